package com.badlogic.gdx.scenes.scene2d;

/**
 * Stand-in for libGDX's old scene2d Stage: the actors over the scene, in screen pixels with y
 * counting up. There is no GPU, so draw shows nothing.
 */
public class Stage {
	private final Group mRoot = new Group("root");

	public Stage(float width, float height, boolean stretch) {
	}

	public void addActor(Actor actor) {
		mRoot.addActor(actor);
	}

	public Actor hit(float x, float y) {
		return mRoot.hit(x, y);
	}

	public void draw() {
	}

	public void dispose() {
	}
}
