/*
 * Unchecked exception that AppFeatures throws when a feature resource string has a value it does
 * not recognise.
 */
package com.app.download;

public class AppFeatureException extends RuntimeException {
  public AppFeatureException() {
  }

  public AppFeatureException(String msg) {
    super(msg);
  }
}
