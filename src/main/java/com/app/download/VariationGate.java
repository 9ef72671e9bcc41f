/*
 * Reads block_variation_id once, accepts only 1, 2 or 4, and answers which variation is active.
 * Every query first calls isBlocked, which asks the condition and AppFeatures afresh, and any
 * query returns false while blocked.
 */
package com.app.download;

import android.content.res.Resources;

import info.slice82cut.soediv.R;

/**
 * Answers feature checks by the configured block variation id.
 */
public class VariationGate {
  private Condition condition;
  private int variationId;

  /**
   * Validation happens at construction, so a value such as 3 throws when
   * AppFeatures.getVariationGate first builds the gate.
   */
  public VariationGate(Resources resources, Condition condition) {
    this.condition = condition;
    variationId = resources.getInteger(R.integer.block_variation_id);
    switch (variationId) {
      case 1:
      case 2:
      case 4:
        // okay
        break;
      default:
        throw new IllegalArgumentException("invalid variationId: " + variationId);
    }
  }

  private boolean isBlocked() {
    // Blocked only when the condition holds and always-block is off; with always-block on, the
    // gate is never blocked.
    return condition.check() && !AppFeatures.getInstance().isAlwaysBlockYoutube();
  }

  public boolean isVariantOne() {
    boolean ret;
    if (isBlocked()) {
      ret = false;
    } else {
      switch (variationId) {
        case 1:
          ret = true;
          break;
        default:
          ret = false;
          break;
      }
    }
    return ret;
  }

  /**
   * Example: with id 4 and not blocked, this and isVariantFour return true, while isVariantOne
   * returns false.
   */
  public boolean isVariantOneOrFour() {
    boolean ret;
    if (isBlocked()) {
      ret = false;
    } else {
      switch (variationId) {
        case 1:
        case 4:
          ret = true;
          break;
        default:
          ret = false;
          break;
      }
    }
    return ret;
  }

  public boolean isVariantTwo() {
    boolean ret;
    if (isBlocked()) {
      ret = false;
    } else {
      switch (variationId) {
        case 2:
          ret = true;
          break;
        default:
          ret = false;
          break;
      }
    }
    return ret;
  }

  public boolean isVariantFour() {
    boolean ret;
    if (isBlocked()) {
      ret = false;
    } else {
      switch (variationId) {
        case 4:
          ret = true;
          break;
        default:
          ret = false;
          break;
      }
    }
    return ret;
  }
}
