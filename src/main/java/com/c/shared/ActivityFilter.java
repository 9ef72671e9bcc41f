/*
 * Callback for visiting activities one at a time; returning false stops the visit.
 */
package com.c.shared;

import android.content.pm.ActivityInfo;

interface ActivityFilter {
	boolean matches(ActivityInfo activity);
}
