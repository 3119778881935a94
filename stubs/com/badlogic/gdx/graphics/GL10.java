package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX's GL10: Android's GL ES 1.0 interface has the same calls and constants.
 * AndroidApplicationLW puts a renderer behind it that draws nothing, as there is no GPU here.
 */
public interface GL10 extends javax.microedition.khronos.opengles.GL10 {
}
