/*
 * Lets the fragment on top handle Back; a true return stops BaseActivity from popping the back
 * stack.
 */
package com.app.download;

public interface BackPressConsumer {
  boolean consumeBack();
}
