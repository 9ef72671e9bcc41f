/*
 * Declares an empty package-private class with no members.
 */
package com.app.shared.resolver;

class SClosure {
}
