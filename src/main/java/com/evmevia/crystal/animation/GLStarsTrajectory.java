/*
 * Moves a star decal and a glow decal along a list of 3D points, advancing a fractional index by a
 * fixed velocity times each frame's delta so that one pass over the list takes the translate
 * animation time. The glow starts half-way along the list, so the two move together at a fixed
 * offset. The star's scale also swings back and forth between the minimum and maximum scale
 * factors. Call the constructor, then load, then update once per frame, because update uses the
 * decals that load creates.
 */
package com.evmevia.crystal.animation;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.crystal.Utils;

import java.util.List;

public class GLStarsTrajectory
{
	public List<Vector3> mTrajectory;
	
	public GLStarsTrajectory(List<Vector3> trajectory, int defaultAngle)
	{
		mTrajectory = trajectory;
		
		Utils.checkTrajectory(mTrajectory);
		
		minimum = 0;
		maximum = mTrajectory.size() - 1;
		
		// Velocity is measured in list indices per time unit: for example, 100 points and a
		// translate time of 5 give 20 indices per unit.
		mTranslateVelocity = mTrajectory.size() / (float) GLStarsAnimation.TRANSLATE_ANIMATION_TIME;
		mStarPos = 0;
		// With 101 points, maximum is 100 and the glow starts at index 50.
		mGlowPos = (maximum - minimum) / 2;
		// The scale covers the distance from minimum to maximum in half the scale time, so one
		// grow-and-shrink cycle takes the whole scale time.
		mStarScaleVelocity = (GLStarsAnimation.MAX_STAR_SCALE_KOEF - GLStarsAnimation.MIN_STAR_SCALE_KOEF) / (GLStarsAnimation.STAR_SCALE_ANIMATION_TIME / 2f);
		mStarScaleKoef = GLStarsAnimation.MIN_STAR_SCALE_KOEF;
		mStarScaleKoefStep = mStarScaleVelocity;
		mStarDefaultAngle = defaultAngle;
	}
	
	public void load(Texture starTexture, Texture glowTexture)
	{
		starDecal = Decal.newDecal(122, 122, new TextureRegion(starTexture), GL10.GL_ONE, GL10.GL_ONE);
		glowDecal = Decal.newDecal(122, 122, new TextureRegion(glowTexture), GL10.GL_ONE, GL10.GL_ONE);
		glowDecal.setScale(GLStarsAnimation.GLOW_SCALE_KOEF);
	}
	
	public void update(Camera sceneCamera, float delta)
	{
		// star scale
		if (mStarScaleKoef <= GLStarsAnimation.MIN_STAR_SCALE_KOEF)
		{
			mStarScaleKoef = GLStarsAnimation.MIN_STAR_SCALE_KOEF;
			// The step is recomputed from the current delta only at a bound; between the bounds
			// the previous frame's step is reused.
			mStarScaleKoefStep = mStarScaleVelocity * delta;
		}
		else if (mStarScaleKoef >= GLStarsAnimation.MAX_STAR_SCALE_KOEF)
		{
			mStarScaleKoef = GLStarsAnimation.MAX_STAR_SCALE_KOEF;
			mStarScaleKoefStep = -mStarScaleVelocity * delta;
		}
		mStarScaleKoef += mStarScaleKoefStep;
		
		// star decal
		mStarPos += mTranslateVelocity * delta;
		// The index wraps before it reaches maximum, so rounding stays within the list: 99.6 with
		// maximum 100 rounds to 100, which is the last index.
		if (mStarPos >= maximum) mStarPos = minimum;
		
		Vector3 starPoint = mTrajectory.get(Math.round(mStarPos));
		
		starDecal.lookAt(sceneCamera.position, sceneCamera.up);
		starDecal.setPosition(starPoint.x, starPoint.y, starPoint.z);
		starDecal.setScale(mStarScaleKoef);
		// The fixed angle is applied after lookAt on every frame.
		starDecal.rotateZ(mStarDefaultAngle);
		
		// glow decal
		mGlowPos += mTranslateVelocity * delta;
		if (mGlowPos >= maximum) mGlowPos = 0;
		
		Vector3 glowPoint = mTrajectory.get(Math.round(mGlowPos));
		
		glowDecal.lookAt(sceneCamera.position, sceneCamera.up);
		glowDecal.setPosition(glowPoint.x, glowPoint.y, glowPoint.z);
	}
	
	private final int minimum;
	private final int maximum;
	
	private final float mTranslateVelocity;
	
	private final float mStarDefaultAngle;
	
	private final float mStarScaleVelocity;
	private float mStarPos;
	private float mGlowPos;
	private float mStarScaleKoef, mStarScaleKoefStep;
	
	public Decal starDecal, glowDecal;
	public boolean isStarDecal, isGlowDecal;
}
