// Stand-in for Google LiquidFun (Java/SWIG bindings of a native physics engine), which no registry
// serves. A plain Java stand-in with only the members the app calls: it keeps bodies, shapes and
// particle groups as data and does not simulate.
package com.google.fpl.liquidfun;

public enum BodyType {
    staticBody,
    kinematicBody,
    dynamicBody
}
