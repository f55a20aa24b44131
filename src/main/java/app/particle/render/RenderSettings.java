package app.particle.render;

/**
 * Size in pixels of the GL viewport the particle world is drawn into.
 */
public class RenderSettings {
  private static RenderSettings instance = new RenderSettings();

  public int viewportWidth;
  public int viewportHeight;

  public static RenderSettings getInstance() {
    return instance;
  }
}
