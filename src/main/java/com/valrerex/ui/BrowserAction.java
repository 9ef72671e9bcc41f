/*
 * Bulk operations the browser fragment passes to its action handler.
 */
package com.valrerex.ui;

public enum BrowserAction {

    Copy,

    Move,

    Delete,

    ;

}
