/*
 * Keeps the static physics bodies made for the scene, each with its polygon shape and an optional
 * texture, and draws the textured ones through TextureRenderer. Bodies are created in
 * PhysicsWorld's current world, so that world must exist before any body is added. The bodies list
 * holds every body in creation order, shapes holds a shape for each of them, and walls marks the
 * four boundary bodies so that createWalls can replace them when the surface size changes.
 */
package app.particle.world;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.google.fpl.liquidfun.Body;
import com.google.fpl.liquidfun.BodyDef;
import com.google.fpl.liquidfun.BodyType;
import com.google.fpl.liquidfun.PolygonShape;
import com.google.fpl.liquidfun.Vec2;
import com.google.fpl.liquidfun.World;
import com.google.fpl.liquidfunpaint.shader.Texture;
import com.google.fpl.liquidfunpaint.util.Vector2f;

import app.particle.render.RenderSettings;
import app.particle.render.TextureRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ParticleRenderer implements GLSurfaceView.Renderer {
  /**
   * Every body added here gets a matching shapes entry in addStaticBody; reset and createWalls
   * rely on that entry when they delete a body.
   */
  private final List<Body> bodies = new ArrayList<Body>();
  private final Map<Body, PolygonShape> shapes = new HashMap<Body, PolygonShape>();
  private final Map<Body, Texture> textures = new HashMap<Body, Texture>();
  private final List<Body> walls = new ArrayList<Body>();
  /**
   * A 4x4 matrix from world units to clip space, rebuilt in onSurfaceChanged and passed to every
   * texture draw.
   */
  private final float[] projectionMatrix = new float[16];
  private static ParticleRenderer instance = new ParticleRenderer();
  private Context context;

  public static ParticleRenderer getInstance() {
    return instance;
  }

  /**
   * Used only to load textures in addStaticBody, so it must be set before a textured body is
   * added.
   */
  public void setContext(Context con) {
    context = con.getApplicationContext();
  }

  /**
   * Deletes every shape and body, then empties all the collections before the walls are built
   * again.
   */
  public void reset() {
    for (Body b : bodies) {
      if (b != null) {
        shapes.get(b).delete();
        b.delete();
      }
    }
    bodies.clear();
    shapes.clear();
    textures.clear();
    // Walls must be emptied before createWalls runs, because their bodies were already deleted
    // above; otherwise createWalls would delete them a second time and find no shape to remove.
    walls.clear();
    createWalls();
  }

  private void createWalls() {
    // Removing the old walls first keeps deleted bodies out of the bodies list and keeps the
    // shapes map in step with it.
    for (Body w : walls) {
      bodies.remove(w);
      shapes.remove(w).delete();
      w.delete();
    }
    walls.clear();
    // Marks the index where the four new walls will start, so the subList at the end picks out
    // exactly those bodies.
    int firstWall = bodies.size();
    float wallThickness = 0.2f;
    float wallOffset = 0.1f;
    float worldRight = PhysicsWorld.getInstance().worldWidth;
    float worldLeft = 0;
    float worldBottom = 0;
    float worldTop = PhysicsWorld.getInstance().worldHeight;
    
    // In the default 3 by 3 world this passes the point (1.5, 3.1), 6 and 0.2; the bottom wall
    // mirrors it at y -0.1.
    Vector2f[] topWallBox = com.google.fpl.liquidfunpaint.util.b.b(
        new Vector2f(worldLeft + (worldRight - worldLeft) / 2, worldTop + wallOffset),
        (worldRight - worldLeft) * 2,
        wallThickness);
    addStaticBody(topWallBox, BodyType.staticBody, null);

    Vector2f[] bottomWallBox = com.google.fpl.liquidfunpaint.util.b.b(
        new Vector2f(worldLeft + (worldRight - worldLeft) / 2, worldBottom - wallOffset),
        (worldRight - worldLeft) * 2,
        wallThickness);
    addStaticBody(bottomWallBox, BodyType.staticBody, null);

    // The side walls sit wallThickness outside the world edge; in a 3 by 3 world they get (-0.2,
    // 1.5) and (3.2, 1.5), each with 0.2 and 3.
    Vector2f[] leftWallBox = com.google.fpl.liquidfunpaint.util.b.b(
        new Vector2f(worldLeft - wallThickness, worldBottom + (worldTop - worldBottom) / 2),
        wallThickness,
        worldTop - worldBottom);
    addStaticBody(leftWallBox, BodyType.staticBody, null);

    Vector2f[] rightWallBox = com.google.fpl.liquidfunpaint.util.b.b(
        new Vector2f(worldRight + wallThickness, worldBottom + (worldTop - worldBottom) / 2),
        wallThickness,
        worldTop - worldBottom);
    addStaticBody(rightWallBox, BodyType.staticBody, null);
    walls.addAll(bodies.subList(firstWall, bodies.size()));
  }
  
  /**
   * Creates a body of the given type from a vertex array and records it, and loads a texture only
   * when imageTexturePath is neither null nor empty.
   */
  public void addStaticBody(Vector2f[] vertices, BodyType type, String imageTexturePath) {
    
    // Define the ground body.
    World world = PhysicsWorld.getInstance().getWorld();
    BodyDef groundBodyDef = new BodyDef();
    PolygonShape groundBox = new PolygonShape();
    Body groundBody = world.createBody(groundBodyDef);
    bodies.add(groundBody);
    groundBody.setType(type);
    
    groundBox.set(com.google.fpl.liquidfunpaint.util.b.a(vertices), vertices.length);
    // Density is 0.1. The shape is kept in shapes instead of being deleted, because reset and
    // createWalls delete it together with the body.
    groundBody.createFixture(groundBox, 0.1f);
    // The definition is not needed once createBody has returned, so its native object is released
    // here.
    groundBodyDef.delete();
    shapes.put(groundBody, groundBox);
    
    if (!TextUtils.isEmpty(imageTexturePath)) {
      Texture texture = new Texture(context, imageTexturePath);
      textures.put(groundBody, texture);
    }
  }
  
  @Override
  public void onDrawFrame(GL10 gl) {
    // Only bodies that have a texture are drawn, and walls never get one, so walls are not drawn
    // here.
    for (Body body : bodies) {
      if (body != null && textures.containsKey(body)) {
        PointF dim = com.google.fpl.liquidfunpaint.util.b.d(shapes.get(body));
        Vec2 center = body.getWorldCenter();
        // Corners around the world center, with y pointing up: a center of (1, 1) and dim of (0.4,
        // 0.2) give (0.8, 1.1) and (1.2, 0.9).
        float x1 = center.getX() - dim.x / 2;
        float y1 = center.getY() + dim.y / 2;
        float x2 = center.getX() + dim.x / 2;
        float y2 = center.getY() - dim.y / 2;
        TextureRenderer.getInstance()
        .drawTexture(
            textures.get(body), 
            projectionMatrix, 
            x1, y1, x2, y2, RenderSettings.getInstance().viewportWidth, RenderSettings.getInstance().viewportHeight);
      }
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // Rebuilds the walls from PhysicsWorld's current worldWidth and worldHeight, so setAspectRatio
    // must already have run for the new size.
    createWalls();
    // The shift and scale map x in [0, viewWidth] to [-1, 1] as 2x/viewWidth - 1; with viewWidth
    // 3, x = 1.5 lands at 0. The same holds for y with viewHeight.
    Matrix.setIdentityM(projectionMatrix, 0);
    Matrix.translateM(projectionMatrix, 0, -1f, -1f, 0f);
    Matrix.scaleM(projectionMatrix, 0, 
        2/ PhysicsWorld.getInstance().viewWidth,
        2/ PhysicsWorld.getInstance().viewHeight,
        1f);
  }

  @Override
  public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {
  }
}
