// Stand-in for Google LiquidFun (Java/SWIG bindings of a native physics engine), which no registry
// serves. A plain Java stand-in with only the members the app calls: it keeps bodies, shapes and
// particle groups as data and does not simulate.
package com.google.fpl.liquidfun;

public class ParticleColor {
    private final short r;
    private final short g;
    private final short b;
    private final short a;

    public ParticleColor(short r, short g, short b, short a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
