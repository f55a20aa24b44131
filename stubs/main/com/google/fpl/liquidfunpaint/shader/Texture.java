// Stand-in for LiquidFun Paint (the LiquidFun sample renderer shipped inside LiquidSurfaceView),
// which no registry serves. Only the members the app calls, under the names it uses (minified
// ones included).
package com.google.fpl.liquidfunpaint.shader;

import android.content.Context;

/** An image from the app's assets for drawing on a body. No GL texture is made here. */
public class Texture {
    private final String assetPath;

    public Texture(Context context, String assetPath) {
        this.assetPath = assetPath;
    }

    /** The GL texture name; 0, as no texture is uploaded. */
    public int getTextureId() {
        return 0;
    }
}
