package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

/**
 * Stand-in for libGDX's Gdx: the globals that AndroidApplicationLW.initialize sets up.
 */
public class Gdx {
	public static GL10 gl10;
	public static Graphics graphics;
	public static Files files;
}
