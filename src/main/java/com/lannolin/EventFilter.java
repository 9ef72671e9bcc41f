/*
 * Yes-or-no test on an arbitrary object, passed around through FilterRegistrar.
 */
package com.lannolin;

public interface EventFilter {
    boolean accepts(Object obj);
}
