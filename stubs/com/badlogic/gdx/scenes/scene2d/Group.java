package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX's old scene2d Group: actors in the order they were added, the last on top.
 */
public class Group extends Actor {
	private final ArrayList<Actor> mActors = new ArrayList<Actor>();

	public Group(String name) {
		super(name);
	}

	public void addActor(Actor actor) {
		mActors.add(actor);
	}

	public void clear() {
		mActors.clear();
	}

	public List<Actor> getActors() {
		return mActors;
	}

	/** The actor last added under that name, or null. */
	public Actor findActor(String name) {
		for (int i = mActors.size() - 1; i >= 0; i--) {
			if (name.equals(mActors.get(i).name))
				return mActors.get(i);
		}
		return null;
	}

	/** The topmost visible actor under the point, looking into groups; a group is not hit itself. */
	@Override
	public Actor hit(float x, float y) {
		if (!visible)
			return null;
		for (int i = mActors.size() - 1; i >= 0; i--) {
			Actor hit = mActors.get(i).hit(x - this.x, y - this.y);
			if (hit != null)
				return hit;
		}
		return null;
	}
}
