package com.badlogic.gdx.graphics.g2d;

/**
 * Stand-in for libGDX's SpriteBatch: the project only names the type.
 */
public class SpriteBatch {
}
