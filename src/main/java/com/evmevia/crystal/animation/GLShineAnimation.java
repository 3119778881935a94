/*
 * Draws two additive shine layers through a private perspective camera: one pulses in size between
 * two bounds and the other spins at a fixed rate. resize must run before the update and draw
 * methods, because it creates that camera from the caller's projection settings and aims it by
 * crystal type and distance. Both draw methods turn depth testing off while drawing, then restore
 * depth testing and standard alpha blending.
 */
package com.evmevia.crystal.animation;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.crystal.GLCrystal;
import com.evmevia.crystal.object.GLSingleObject;

public class GLShineAnimation {

	private static final float ROTATE_VELOCITY = 4.5f; // in degree/sec
	private static final float ANIMATION_TIME = 5.f * 2.f; // sec (5 sec 1 side)
	/**
	 * The bounds are static and rewritten by setSize, so every instance shares whichever size was
	 * chosen last.
	 */
	private static float MAX_SCALE_KOEF = 0.8f; // max scale koef
	private static float MIN_SCALE_KOEF = 0.6f; // min scale koef
	private static float SCALE_KOEF1 = 1.f; // scale koef1
	/**
	 * Computed once at class load from the small bounds: (0.8 - 0.6) / (10 / 2) = 0.04 per second.
	 * setSize leaves it unchanged, so the large range of 0.4 takes 10 seconds per side.
	 */
	private static final float SCALE_VELOCITY = (MAX_SCALE_KOEF - MIN_SCALE_KOEF) / (ANIMATION_TIME / 2.f); // scale koef/sec

	private float mAngle = 0.f;
	private float mScaleKoef;
	private float mScaleKoefStep;

	private Camera mCamera;
    private Vector3 mCameraLookAt;
    private Vector3 mCameraPos;

	public GLShineAnimation(boolean largeShine) {
		setSize(largeShine);
		// Set after setSize so the pulse starts at the chosen lower bound and grows.
		mScaleKoef = MIN_SCALE_KOEF;
		mScaleKoefStep = SCALE_VELOCITY;
		mCameraLookAt = new Vector3();
		mCameraPos = new Vector3();
	}

	public void resize(PerspectiveCamera camera, Vector3 centralCameraPos, boolean isFar, int crystalType) {
		mCamera = new PerspectiveCamera(camera.fieldOfView, camera.viewportWidth, camera.viewportHeight);
		mCamera.near = camera.near;
		mCamera.far = camera.far;
		updateCameraPosition(centralCameraPos);
		updateCameraLookAt(isFar, crystalType);
	}

    public void updateCameraPosition(Vector3 pos) {
        mCameraPos = new Vector3(0, pos.y, pos.z);
        updateCamera();
    }

    public void updateCameraLookAt(boolean isFar, int crystalType) {
        int crystalCameraLookAt;
        if (crystalType == GLCrystal.CR_TYPE) {
            // CR_TYPE looks at y 0 or 50, and any other type at -60 or -10.
            crystalCameraLookAt = isFar ? 0 : 50;
        } else {
            crystalCameraLookAt = isFar ? -60 : -10;
        }
        mCameraLookAt = new Vector3(0, crystalCameraLookAt, 0);
        updateCamera();
    }

    private void updateCamera () {
        mCamera.position.set(mCameraPos.x, mCameraPos.y, mCameraPos.z);
        mCamera.lookAt(mCameraLookAt.x, mCameraLookAt.y, mCameraLookAt.z);
        mCamera.up.set(0f, 1f, 0f);
        mCamera.update();
    }

	public void drawScalingShine(GL10 gl, GLSingleObject shineScaling, float delta) {
		// apply loads this camera's matrices, so the glScalef below acts on the camera's view.
		mCamera.apply(gl);
		// The scale bounces between the bounds. The direction turns at a bound, and each frame
		// moves by its own delta.
		if (mScaleKoef <= MIN_SCALE_KOEF) {
			mScaleKoef = MIN_SCALE_KOEF;
			mScaleKoefStep = SCALE_VELOCITY;
		} else if (mScaleKoef >= MAX_SCALE_KOEF) {
			mScaleKoef = MAX_SCALE_KOEF;
			mScaleKoefStep = - SCALE_VELOCITY;
		}
		// The step is added after the bound check, so a drawn value can pass a bound for one
		// frame: 0.79 with delta 0.5 becomes 0.81, then is clamped and reversed.
		mScaleKoef+= mScaleKoefStep * delta;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glScalef(mScaleKoef, mScaleKoef, 1.f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Adds the shine weighted by how dark the target already is, so bright areas gain less.
		gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR,GL10.GL_ONE);
		gl.glEnable(GL10.GL_BLEND);
		shineScaling.draw();
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void drawRotatingShine(GL10 gl, GLSingleObject shineTurning, float delta) {
		mCamera.apply(gl);
		// The angle grows without wrapping; at 4.5 degrees per second a full turn takes 80
		// seconds.
		mAngle += ROTATE_VELOCITY * delta;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glScalef(SCALE_KOEF1, SCALE_KOEF1, 1.f);
		gl.glRotatef(mAngle, 0.f, 0.f, 1.f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE);
		gl.glEnable(GL10.GL_BLEND);
		shineTurning.draw();
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setSize(boolean largeShine) {
		if (largeShine) {
			MAX_SCALE_KOEF = 1.3f;
			MIN_SCALE_KOEF = 0.9f;
			SCALE_KOEF1 = 1.4f;
		} else {
			MAX_SCALE_KOEF = 0.8f;
			MIN_SCALE_KOEF = 0.6f;
			SCALE_KOEF1 = 1.f;
		}
	}
}
