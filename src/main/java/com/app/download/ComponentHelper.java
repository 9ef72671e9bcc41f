/*
 * Exposes RedirectFactory's class resolution under this package, adding no members.
 */
package com.app.download;

import com.c.shared.compat.RedirectFactory;

public class ComponentHelper extends RedirectFactory {
}
