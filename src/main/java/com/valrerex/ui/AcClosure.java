/*
 * Empty package-private class with no members or behavior.
 */
package com.valrerex.ui;

class AcClosure {}
