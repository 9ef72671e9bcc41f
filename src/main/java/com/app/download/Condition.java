/*
 * Yes/no check evaluated fresh on each call; VariationGate uses it to decide whether it is
 * blocked.
 */
package com.app.download;

public interface Condition {
  boolean check();
}
