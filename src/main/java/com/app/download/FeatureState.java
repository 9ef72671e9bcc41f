/*
 * Resolved meaning of a feature resource: forced on, forced off, or left to the caller's default.
 */
package com.app.download;

public enum FeatureState {
  Default, Enabled, Disabled
}
