/*
 * Stand-in for programmerr47 navigation-widgets (not served by any registry): MenuAction,
 * minified. c() = execute().
 */
package com.github.programmerr47.navigation.i;

public interface a {
    void c();
}
