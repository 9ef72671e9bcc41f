/*
 * Supplies a feature's default; AppFeatures asks it only when the resource says "default" or is
 * empty.
 */
package com.app.download;

public interface FeatureFlag {
  boolean evaluate();
}
