// Stand-in for Google LiquidFun (Java/SWIG bindings of a native physics engine), which no registry
// serves. A plain Java stand-in with only the members the app calls: it keeps bodies, shapes and
// particle groups as data and does not simulate.
package com.google.fpl.liquidfun;

public class ParticleGroupDef {
    private int flags;
    private int groupFlags;
    private Vec2 linearVelocity;
    private ParticleColor color;
    private float strength;
    private Shape shape;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setGroupFlags(int groupFlags) {
        this.groupFlags = groupFlags;
    }

    public void setLinearVelocity(Vec2 linearVelocity) {
        this.linearVelocity = linearVelocity;
    }

    public void setColor(ParticleColor color) {
        this.color = color;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void delete() {
    }
}
