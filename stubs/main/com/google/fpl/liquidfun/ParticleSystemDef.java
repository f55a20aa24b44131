// Stand-in for Google LiquidFun (Java/SWIG bindings of a native physics engine), which no registry
// serves. A plain Java stand-in with only the members the app calls: it keeps bodies, shapes and
// particle groups as data and does not simulate.
package com.google.fpl.liquidfun;

public class ParticleSystemDef {
    private float radius;
    private float repulsiveStrength;
    private float elasticStrength;
    private float density;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRepulsiveStrength(float repulsiveStrength) {
        this.repulsiveStrength = repulsiveStrength;
    }

    public void setElasticStrength(float elasticStrength) {
        this.elasticStrength = elasticStrength;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void delete() {
    }
}
