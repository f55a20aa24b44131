// Stand-in for com.iterable:iterableapi, which no reachable registry serves: IterableApi under the
// minified name the app uses (f_2.u() = getInstance(), k() = disablePush()).
package com.iterable.iterableapi;

public class f_2 extends IterableApi {
    f_2() {
    }

    public static f_2 u() {
        return (f_2) getInstance();
    }

    public void k() {
        disablePush();
    }
}
