// Stand-in for Google LiquidFun (Java/SWIG bindings of a native physics engine), which no registry
// serves. A plain Java stand-in with only the members the app calls: it keeps bodies, shapes and
// particle groups as data and does not simulate.
package com.google.fpl.liquidfun;

import java.util.ArrayList;
import java.util.List;

public class ParticleSystem {
    private final List<ParticleGroup> groups = new ArrayList<>();
    private int maxParticleCount;

    ParticleSystem() {
    }

    public void setMaxParticleCount(int count) {
        maxParticleCount = count;
    }

    public ParticleGroup createParticleGroup(ParticleGroupDef def) {
        ParticleGroup group = new ParticleGroup(this);
        groups.add(group);
        return group;
    }

    void remove(ParticleGroup group) {
        groups.remove(group);
    }
}
