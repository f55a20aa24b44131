// Stand-in for Google LiquidFun (Java/SWIG bindings of a native physics engine), which no registry
// serves. A plain Java stand-in with only the members the app calls: it keeps bodies, shapes and
// particle groups as data and does not simulate.
package com.google.fpl.liquidfun;

import java.util.ArrayList;
import java.util.List;

public class World {
    private final List<Body> bodies = new ArrayList<>();
    private final List<ParticleSystem> particleSystems = new ArrayList<>();
    private float gravityX;
    private float gravityY;

    public World(float gravityX, float gravityY) {
        setGravity(gravityX, gravityY);
    }

    public Body createBody(BodyDef def) {
        Body body = new Body();
        bodies.add(body);
        return body;
    }

    public ParticleSystem createParticleSystem(ParticleSystemDef def) {
        ParticleSystem system = new ParticleSystem();
        particleSystems.add(system);
        return system;
    }

    public void setGravity(float x, float y) {
        gravityX = x;
        gravityY = y;
    }

    /** No simulation here: the step leaves everything where it is. */
    public void step(float timeStep, int velocityIterations, int positionIterations, int particleIterations) {
    }

    public void delete() {
        bodies.clear();
        particleSystems.clear();
    }
}
