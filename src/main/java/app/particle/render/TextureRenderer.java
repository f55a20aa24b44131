/*
 * Draws one textured quad per call through a shader program shared by every call on the single
 * instance. On its first call, drawTexture builds and links the program. Each call then writes the
 * rectangle's corners into the position buffer and pairs them with the fixed texture coordinates.
 * It loads the transform, binds the texture to unit 0 and draws a four-vertex triangle strip with
 * alpha blending. The program and both buffers are reused, so calls must come from the thread that
 * holds the GL context.
 */
package app.particle.render;

import android.opengl.GLES20;

import com.google.fpl.liquidfunpaint.shader.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture on an axis-aligned rectangle of the particle world with OpenGL ES 2.
 */
public class TextureRenderer {
  private static TextureRenderer instance = new TextureRenderer();

  private static final String VERTEX_SHADER =
      "uniform mat4 uTransform;\n"
          + "attribute vec4 aPosition;\n"
          + "attribute vec2 aTexCoord;\n"
          + "varying vec2 vTexCoord;\n"
          + "void main() {\n"
          + "  gl_Position = uTransform * aPosition;\n"
          + "  vTexCoord = aTexCoord;\n"
          + "}\n";

  private static final String FRAGMENT_SHADER =
      "precision mediump float;\n"
          + "uniform sampler2D uTexture;\n"
          + "varying vec2 vTexCoord;\n"
          + "void main() {\n"
          + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
          + "}\n";

  /**
   * Pairs in the same corner order as drawTexture's positions: (x1,y1) gets (0,0), (x1,y2) gets
   * (0,1), (x2,y1) gets (1,0) and (x2,y2) gets (1,1).
   */
  private static final float[] TEX_COORDS = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

  private final FloatBuffer positions = newBuffer(8);
  private final FloatBuffer texCoords = newBuffer(8);
  private int program;

  public static TextureRenderer getInstance() {
    return instance;
  }

  private static FloatBuffer newBuffer(int floats) {
    return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
  }

  private static int compile(int type, String source) {
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    return shader;
  }

  private void ensureProgram() {
    // Zero is the id before the program exists, so creating and linking happen only once.
    if (program != 0) {
      return;
    }
    program = GLES20.glCreateProgram();
    GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
    GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
    GLES20.glLinkProgram(program);
    // Texture coordinates never change, so they are written once; position(0) rewinds so GL reads
    // from the first float.
    texCoords.put(TEX_COORDS).position(0);
  }

  /**
   * Draws the texture on the rectangle from (x1, y1) top-left to (x2, y2) bottom-right, in world
   * units mapped to clip space by the transform, inside a viewport of the given pixel size.
   */
  public void drawTexture(Texture texture, float[] transform, float x1, float y1, float x2, float y2,
      int viewportWidth, int viewportHeight) {
    ensureProgram();
    GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
    GLES20.glUseProgram(program);

    // This order gives a strip whose two triangles cover the whole rectangle; the rewind is needed
    // because put advances the position.
    positions.put(new float[] {x1, y1, x1, y2, x2, y1, x2, y2}).position(0);
    int position = GLES20.glGetAttribLocation(program, "aPosition");
    int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
    GLES20.glEnableVertexAttribArray(position);
    GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
    GLES20.glEnableVertexAttribArray(texCoord);
    GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);

    GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTransform"), 1, false, transform, 0);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId());
    // The sampler reads unit 0, the unit the texture was just bound to.
    GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);

    GLES20.glEnable(GLES20.GL_BLEND);
    // Blending by source alpha lets transparent texels show what is already drawn.
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisableVertexAttribArray(position);
    GLES20.glDisableVertexAttribArray(texCoord);
  }
}
