// Stand-in for Google LiquidFun (Java/SWIG bindings of a native physics engine), which no registry
// serves. A plain Java stand-in with only the members the app calls: it keeps bodies, shapes and
// particle groups as data and does not simulate.
package com.google.fpl.liquidfun;

public class Body {
    private BodyType type = BodyType.staticBody;
    private PolygonShape shape;

    Body() {
    }

    public void setType(BodyType type) {
        this.type = type;
    }

    public void createFixture(Shape shape, float density) {
        if (shape instanceof PolygonShape) {
            this.shape = (PolygonShape) shape;
        }
    }

    /** The centre of the body's polygon (its vertex average). */
    public Vec2 getWorldCenter() {
        if (shape == null || shape.getVertexCount() == 0) {
            return new Vec2(0f, 0f);
        }
        float x = 0f;
        float y = 0f;
        int count = shape.getVertexCount();
        for (int i = 0; i < count; i++) {
            Vec2 v = shape.getVertex(i);
            x += v.getX();
            y += v.getY();
        }
        return new Vec2(x / count, y / count);
    }

    public void delete() {
        shape = null;
    }
}
