// Stand-in for Google LiquidFun (Java/SWIG bindings of a native physics engine), which no registry
// serves. A plain Java stand-in with only the members the app calls: it keeps bodies, shapes and
// particle groups as data and does not simulate.
package com.google.fpl.liquidfun;

public class PolygonShape extends Shape {
    private float[] vertices = new float[0];

    /** Vertices as x,y pairs; count is the number of points. */
    public void set(float[] vertices, int count) {
        this.vertices = java.util.Arrays.copyOf(vertices, count * 2);
    }

    public int getVertexCount() {
        return vertices.length / 2;
    }

    public Vec2 getVertex(int index) {
        return new Vec2(vertices[index * 2], vertices[index * 2 + 1]);
    }
}
