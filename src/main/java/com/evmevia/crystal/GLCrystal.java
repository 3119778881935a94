/*
 * Draws a lit, blended crystal from three meshes (inner body, outer shell and a reflective copy of
 * the shell) with fixed-function OpenGL ES 1.x, spinning it about the Y axis and bobbing it up and
 * down each frame. Material and light colours live in direct FloatBuffers held by the nested
 * CrystalMaterial and CrystalLight. The setUpdate methods only store a requested colour or type
 * and raise a flag; doUpdate applies whatever is pending, so it must run before draw for a change
 * to show. draw loads the caller's camera and light 0, advances both animations on the modelview
 * matrix, then picks drawSH for SH_TYPE or drawUsual otherwise, each layering several passes of
 * the same meshes.
 */
package com.evmevia.crystal;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.evmevia.crystal.object.GLSingleObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GLCrystal {

	/**
	 * Bob direction: UP makes mOffset grow each frame, DOWN makes it shrink.
	 */
	private static final int DIRECTION_UP = 0;

	private static final int DIRECTION_DOWN = 1;

	/**
	 * Only SH_TYPE and HR_TYPE are tested by value; any other int, CR_TYPE included, gets the
	 * default emission and the drawUsual path.
	 */
	public static final int CR_TYPE = 0;

	public static final int HR_TYPE = 1;

	public static final int SH_TYPE = 2;

	/**
	 * Base inner pass: white diffuse and emission with black specular, so it shows no highlight of
	 * its own.
	 */
	private final CrystalMaterial mInnerCrystalMaterial;

	/**
	 * Inner highlight pass: specular only, recoloured by updateCrystalColor.
	 */
	private final CrystalMaterial mInnerCrystalMaterialLight;

	/**
	 * Emission and shininess of this shell are rewritten by updateCrystalType.
	 */
	private final CrystalMaterial mOuterCrystalMaterial;

	/**
	 * Outer highlight pass; its specular follows the scene colour.
	 */
	private final CrystalMaterial mOuterCrystalMaterialLight;

	/**
	 * Reflection pass with half-grey emission, added on top of the inner pass by blending.
	 */
	private final CrystalMaterial mOuterCrystalMaterialRefl;

	private final CrystalMaterial mOuterCrystalMaterialFlip;

	/**
	 * GL_SPECULAR of light 0 is switched between defaultSpecular (black) for base passes and
	 * innerSpecular or outerSpecular for the matching highlight pass.
	 */
	private final CrystalLight mCrystalLight;
	
	/**
	 * Colours waiting for doUpdate; they are read when doUpdate runs, not when the setter is
	 * called.
	 */
	private Color mCrystalColor, mSceneColor;

	/**
	 * Shininess values sent as GL_SHININESS, which GL accepts only in 0..128.
	 */
	private static final int OUTER_SHININESS = 30;

	private static final int OUTER_SHININESS_SH = 120;

	private static final int INNER_SHININESS = 9;

	/**
	 * Width of the easing zone at each end of the 0..2*MAX_OFFSET range, giving zones 0..1.2 and
	 * 8.8..10.
	 */
	private static final float DOWNEDGE_OFFSET = 1.2f;

	/**
	 * Smallest per-frame offset step allowed while slowing down in an easing zone.
	 */
	private static final float MIN_OFFSET_STEP = 0.01f;

	private static final float OFFSET_STEP_INC = 0.003f;

	/**
	 * The offset runs from 0 to 2*MAX_OFFSET = 10 and is drawn shifted by -MAX_OFFSET, so the
	 * crystal moves between -5 and +5.
	 */
	private static final float MAX_OFFSET = 5.0f;

	/**
	 * Offset units per second; times deltaTime it gives the full per-frame step.
	 */
	private static final float OFFSET_VELOCITY = 4.903226f;

	/**
	 * 18 degrees per second; at deltaTime 1/60 the angle grows by 0.3 per frame.
	 */
	private static final float ROTATE_VELOCITY = 0.3f * 60f;

	/**
	 * Built by resize with its own fixed pose; draw takes its camera as a parameter.
	 */
	private PerspectiveCamera mCamera;

	private int mCrystalType;

	/**
	 * Raised by setUpdateCrystalType and cleared by doUpdate once the type is applied.
	 */
	public boolean isNeedToUpdateCrystalType;

	private boolean isNeedToUpdateCrystalColor, isNeedToUpdateSceneColor;
	
	/**
	 * Recomputed in draw as 0.1 * scenePointStep and added to the reflection's angle.
	 */
	private float mSceneAngleStep;

	/**
	 * mAngle accumulates in degrees without wrapping; mOffset stays within 0..10 after each
	 * translate update.
	 */
	private float mAngle = 0.0f, mOffset = 0.0f;
	private float mOffsetStep = MIN_OFFSET_STEP;
	private int mOffsetDirection = DIRECTION_UP;

	/**
	 * Rotation added during the latest frame, also passed to the reflection mesh.
	 */
	private float mAngleStep;

	/**
	 * The type actually in effect; draw branches on this value, so a type passed to
	 * setUpdateCrystalType does nothing until doUpdate copies it here.
	 */
	public int crystalType;

	public GLCrystal(Color sceneColor, Color crystalColor, int crystalType) {
		// These arrays are passed to many setters; putArray copies their values into each buffer,
		// so sharing them ties no buffers together.
		float[] color = { 1f, 1f, 1f, 1f };
		float[] colorBlack = { 0f, 0f, 0f, 1f };

		mInnerCrystalMaterial = new CrystalMaterial();
		mInnerCrystalMaterial.setDiffuse(color);
		mInnerCrystalMaterial.setAmbient(colorBlack);
		mInnerCrystalMaterial.setSpecular(colorBlack);
		mInnerCrystalMaterial.setEmission(color);
		mInnerCrystalMaterial.setShininess(INNER_SHININESS);

		mInnerCrystalMaterialLight = new CrystalMaterial();
		mInnerCrystalMaterialLight.setDiffuse(colorBlack);
		mInnerCrystalMaterialLight.setAmbient(colorBlack);
		mInnerCrystalMaterialLight.setSpecular(color);
		mInnerCrystalMaterialLight.setEmission(colorBlack);
		mInnerCrystalMaterialLight.setShininess(INNER_SHININESS);

		mOuterCrystalMaterial = new CrystalMaterial();
		mOuterCrystalMaterial.setDiffuse(color);
		mOuterCrystalMaterial.setAmbient(colorBlack);
		mOuterCrystalMaterial.setSpecular(colorBlack);
		mOuterCrystalMaterial.setEmission(colorBlack);
		mOuterCrystalMaterial.setShininess(OUTER_SHININESS);

		mOuterCrystalMaterialLight = new CrystalMaterial();
		mOuterCrystalMaterialLight.setDiffuse(colorBlack);
		mOuterCrystalMaterialLight.setAmbient(colorBlack);
		mOuterCrystalMaterialLight.setSpecular(color);
		mOuterCrystalMaterialLight.setEmission(colorBlack);
		mOuterCrystalMaterialLight.setShininess(OUTER_SHININESS);

		mOuterCrystalMaterialRefl = new CrystalMaterial();
		mOuterCrystalMaterialRefl.setDiffuse(colorBlack);
		mOuterCrystalMaterialRefl.setAmbient(colorBlack);
		mOuterCrystalMaterialRefl.setSpecular(color);
		mOuterCrystalMaterialRefl.setEmission(new float[] { 0.5f, 0.5f, 0.5f, 1f });
		mOuterCrystalMaterialRefl.setShininess(OUTER_SHININESS);

		mOuterCrystalMaterialFlip = new CrystalMaterial();
		mOuterCrystalMaterialFlip.setDiffuse(color);
		mOuterCrystalMaterialFlip.setAmbient(colorBlack);
		mOuterCrystalMaterialFlip.setSpecular(colorBlack);
		mOuterCrystalMaterialFlip.setEmission(color);
		mOuterCrystalMaterialFlip.setShininess(OUTER_SHININESS);

		mCrystalLight = new CrystalLight();

		mCrystalLight.setDiffuse(color);
		mCrystalLight.setAmbient(colorBlack);
		mCrystalLight.setInnerSpecular(color);
		mCrystalLight.setOuterSpecular(color);
		mCrystalLight.setDefaultSpecular(colorBlack);

		// The three calls write disjoint buffers and fields, so their order does not matter; they
		// run directly so the object can draw at once, and a null Color throws here.
		updateCrystalType(crystalType);
		updateCrystalColor(crystalColor);
		updateSceneColor(sceneColor);
	}

	/**
	 * Each pending change is applied once and its flag cleared; with no flags set the call does
	 * nothing.
	 */
	public void doUpdate() {
		if (isNeedToUpdateCrystalColor) {
			updateCrystalColor(mCrystalColor);
			isNeedToUpdateCrystalColor = false;
		}
		if (isNeedToUpdateSceneColor) {
			updateSceneColor(mSceneColor);
			isNeedToUpdateSceneColor = false;
		}
		if (isNeedToUpdateCrystalType) {
			updateCrystalType(mCrystalType);
			isNeedToUpdateCrystalType = false;
		}
	}

	private void updateSceneColor(Color sceneColor) {
		
		// The same rgba goes to the outer highlight material and to the light specular used for
		// that pass; both take part in the product GL computes.
		mOuterCrystalMaterialLight.setSpecular(new float[] { sceneColor.r, sceneColor.g, sceneColor.b, sceneColor.a });
	  	mCrystalLight.setOuterSpecular(new float[] {  sceneColor.r, sceneColor.g, sceneColor.b, sceneColor.a });		
	}
	
	public void setUpdateSceneColor(Color sceneColor) {
		this.mSceneColor = sceneColor;
		isNeedToUpdateSceneColor = true;	
	}
	
	private void updateCrystalColor(Color crystalColor) {
		
		mInnerCrystalMaterialLight.setSpecular(new float[] {  crystalColor.r, crystalColor.g, crystalColor.b, crystalColor.a });
		mCrystalLight.setInnerSpecular(new float[] {  crystalColor.r, crystalColor.g, crystalColor.b, crystalColor.a });

	}

	public void setUpdateCrystalColor(Color crystalColor) {
		this.mCrystalColor = crystalColor;
		isNeedToUpdateCrystalColor = true;
	}

	/**
	 * SH: white emission, shininess 120 on the shell and its highlight; HR: black emission,
	 * shininess 30; any other value: 0.15 grey emission, shininess 30.
	 */
	private void updateCrystalType(int crystalType) {
		this.crystalType = crystalType;
		if (crystalType == SH_TYPE) { // sh
			mOuterCrystalMaterial.setEmission(new float[] { 1f, 1f, 1f, 1f });
			mOuterCrystalMaterialLight.setShininess(OUTER_SHININESS_SH);
			mOuterCrystalMaterial.setShininess(OUTER_SHININESS_SH);
		}
		else
			if (crystalType == HR_TYPE) { // hr
				mOuterCrystalMaterial.setEmission(new float[] { 0f, 0f, 0f, 1f });
				mOuterCrystalMaterialLight.setShininess(OUTER_SHININESS);
				mOuterCrystalMaterial.setShininess(OUTER_SHININESS);
			}
			else {// cr
				mOuterCrystalMaterial.setEmission(new float[] { 0.15f, 0.15f, 0.15f, 1f });
				mOuterCrystalMaterialLight.setShininess(OUTER_SHININESS);
				mOuterCrystalMaterial.setShininess(OUTER_SHININESS);
			}
	}

	public void setUpdateCrystalType(int crystalType) {
		this.mCrystalType = crystalType;
		isNeedToUpdateCrystalType = true;
	}

	/**
	 * Allocates size * 4 bytes in native order, e.g. size 4 gives 16 bytes holding four zeroed
	 * floats, in the direct form GL reads.
	 */
	private static FloatBuffer makeBuffer(int size) {
		final int N_BYTES_TO_FLOAT = 4;
		ByteBuffer bb = ByteBuffer.allocateDirect(size * N_BYTES_TO_FLOAT);
		bb.order(ByteOrder.nativeOrder());
		final FloatBuffer fb = bb.asFloatBuffer();
		((Buffer) fb).position(0);
		return fb;

	}

	/**
	 * Perspective camera with a 58 degree field of view over the given viewport, clipping from 1
	 * to 8000; up is reset to world Y after lookAt has adjusted it.
	 */
	public void resize(int width, int height) {
		mCamera = new PerspectiveCamera(58.0f, width, height);
		mCamera.position.set(87.9597f, 0.000123f, 755.5294f);
		mCamera.lookAt(0.0f, 0.0f, 0.0f);
		mCamera.up.set(0.0f, 1.0f, 0.0f);
		mCamera.near = 1.0f;
		mCamera.far = 8000.0f;

	}

	public void draw(GL10 gl, GLSingleObject inner, GLSingleObject outer, GLSingleObject outerReflect, Camera cameraInput, float scenePointStep, float deltaTime) {
				
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		// The light position is uploaded after the camera is applied, so GL transforms it by the
		// current modelview into eye space.
		cameraInput.apply(gl);

		// Only x, y and z are written; w stays 0 from allocation, which GL treats as a directional
		// light shining from the camera's direction.
		mCrystalLight.setPosition(new float[] { cameraInput.position.x, cameraInput.position.y, cameraInput.position.z });
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, mCrystalLight.position);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, mCrystalLight.diffuse);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, mCrystalLight.ambient);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, mCrystalLight.defaultSpecular);

		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);

		// Both calls multiply onto the modelview that apply just loaded, so the absolute mAngle
		// and mOffset are used rather than the steps.
		updateRotateAnimation(gl, deltaTime);
		updateTranslateAnimation(gl, deltaTime);
		
		// For example scenePointStep 2 gives 0.2 degrees more reflection rotation this frame.
		mSceneAngleStep = 0.1f * scenePointStep;
		
		if (crystalType == SH_TYPE) {
			drawSH(gl, inner, outer, outerReflect);
		}else{
			drawUsual(gl, inner, outer, outerReflect);
		}

		// Leaves texturing on, blending, lighting and culling off and the usual alpha blend
		// function set for whatever draws next.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}
	
	/**
	 * Pass order: inner body with depth test, reflection added with ONE,ONE, outer shell
	 * alpha-blended with depth test off so it overlays the inner body, then additive specular
	 * passes for inner and outer.
	 */
	private void drawUsual(GL10 gl, GLSingleObject inner, GLSingleObject outer, GLSingleObject outerReflect) {
		
		gl.glEnable(GL10.GL_CULL_FACE); 
		gl.glCullFace(GL10.GL_BACK);
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		setMaterial(gl, mInnerCrystalMaterial, GL10.GL_FRONT_AND_BACK);
		inner.draw();

		setMaterial(gl, mOuterCrystalMaterialRefl, GL10.GL_FRONT_AND_BACK);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				
		outerReflect.draw(mAngleStep + mSceneAngleStep);

		// With depth test off the shell is blended over the inner body whatever its depth.
		gl.glDisable(GL10.GL_DEPTH_TEST);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		setMaterial(gl, mOuterCrystalMaterial, GL10.GL_FRONT_AND_BACK);
		outer.draw();

		gl.glEnable(GL10.GL_DEPTH_TEST);

		gl.glDisable(GL10.GL_DEPTH_TEST);

		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		// The highlight passes add lit colour only, so texturing is turned off for them.
		gl.glDisable(GL10.GL_TEXTURE_2D);

		// The light's specular takes the crystal colour for the inner highlight and is switched to
		// the scene colour before the outer one.
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, mCrystalLight.innerSpecular);
		setMaterial(gl, mInnerCrystalMaterialLight, GL10.GL_FRONT_AND_BACK);
		inner.draw();
		
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, mCrystalLight.outerSpecular);
		setMaterial(gl, mOuterCrystalMaterialLight, GL10.GL_FRONT_AND_BACK);
		outer.draw();
	}

	/**
	 * Draws the shell first with front faces culled, so its far side sits behind the inner body;
	 * the reflection uses a screen-like blend; only the shell gets a highlight pass.
	 */
	private void drawSH(GL10 gl, GLSingleObject inner, GLSingleObject outer, GLSingleObject outerReflect) {
		
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_FRONT);

		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		setMaterial(gl, mOuterCrystalMaterial, GL10.GL_FRONT_AND_BACK);
		outer.draw();

		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);

		setMaterial(gl, mInnerCrystalMaterial, GL10.GL_FRONT_AND_BACK);
		inner.draw();

		setMaterial(gl, mOuterCrystalMaterialRefl, GL10.GL_FRONT);
		// Result is src*(1-dst)+dst: with dst 0.5 and src 0.4 that gives 0.7, so bright pixels
		// gain less and inputs within 0..1 stay within 0..1.
		gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
		outerReflect.draw(mAngleStep + mSceneAngleStep);

		gl.glDisable(GL10.GL_DEPTH_TEST);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		setMaterial(gl, mOuterCrystalMaterial, GL10.GL_FRONT_AND_BACK);
		outer.draw();

		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		gl.glDisable(GL10.GL_DEPTH_TEST);

		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, mCrystalLight.outerSpecular);
		setMaterial(gl, mOuterCrystalMaterialLight, GL10.GL_FRONT_AND_BACK);
		outer.draw();
	}

	/**
	 * Four 4-float colour buffers and a shininess; setters overwrite the buffer contents in place,
	 * keeping the same buffer objects.
	 */
	class CrystalMaterial {
		public FloatBuffer diffuse;
		public FloatBuffer ambient;
		public FloatBuffer specular;
		public FloatBuffer emission;
		public float shininess;

		public CrystalMaterial() {
			diffuse = makeBuffer(4);
			ambient = makeBuffer(4);
			specular = makeBuffer(4);
			emission = makeBuffer(4);
		}

		public void setDiffuse(float[] vals) {
			putArray(vals, diffuse);
		}

		public void setAmbient(float[] vals) {
			putArray(vals, ambient);
		}

		public void setSpecular(float[] vals) {
			putArray(vals, specular);
		}

		public void setEmission(float[] vals) {
			putArray(vals, emission);
		}

		public void setShininess(float shininess) {
			this.shininess = shininess;
		}

	}

	/**
	 * Light 0 settings; the three specular buffers are swapped into GL_SPECULAR per pass.
	 */
	class CrystalLight {
		public FloatBuffer diffuse;
		public FloatBuffer ambient;
		public FloatBuffer innerSpecular;
		public FloatBuffer outerSpecular;
		public FloatBuffer defaultSpecular;
		public FloatBuffer position;

		public CrystalLight() {
			diffuse = makeBuffer(4);
			ambient = makeBuffer(4);
			innerSpecular = makeBuffer(4);
			outerSpecular = makeBuffer(4);
			defaultSpecular = makeBuffer(4);
			position = makeBuffer(4); // x,y,z,w for position
		}

		public void setDiffuse(float[] vals) {
			putArray(vals, diffuse);
		}

		public void setAmbient(float[] vals) {
			putArray(vals, ambient);
		}

		public void setInnerSpecular(float[] vals) {
			putArray(vals, innerSpecular);
		}

		public void setOuterSpecular(float[] vals) {
			putArray(vals, outerSpecular);
		}

		public void setDefaultSpecular(float[] vals) {
			putArray(vals, defaultSpecular);
		}

		public void setPosition(float[] vals) {
			putArray(vals, position);
		}
	}

	/**
	 * set the values for a FloatBuffer put values from array into FB
	 */
	public static void putArray(float[] vals, FloatBuffer fb) {
		((Buffer) fb).clear();
		// clear sets position 0 so put writes from the start; more values than capacity throw
		// BufferOverflowException, fewer leave the rest unchanged; position is then reset to 0 so
		// GL reads from index 0.
		fb.put(vals);
		((Buffer) fb).position(0);
	}
	
	/**
	 * Uploads all five material properties to the given face; state stays in GL until the next
	 * call.
	 */
	private void setMaterial(GL10 gl, CrystalMaterial material, int face) {
		gl.glMaterialfv(face, GL10.GL_AMBIENT, material.ambient);
		gl.glMaterialfv(face, GL10.GL_DIFFUSE, material.diffuse);
		gl.glMaterialfv(face, GL10.GL_SPECULAR, material.specular);
		gl.glMaterialf(face, GL10.GL_SHININESS, material.shininess);
		gl.glMaterialfv(face, GL10.GL_EMISSION, material.emission);
	}

	/**
	 * Single-path variant: culling is off for SH_TYPE and back-face otherwise, every type uses the
	 * drawUsual pass order, and the scene step is kept local instead of in mSceneAngleStep.
	 */
	public void draw1(GL10 gl, GLSingleObject inner, GLSingleObject outer,
			GLSingleObject outerReflect, Camera cameraInput, float scenePointStep, float deltaTime) {
		gl.glDisable(GL10.GL_DITHER);
		
		if (crystalType != SH_TYPE) 
		{
			gl.glEnable(GL10.GL_CULL_FACE); 
			gl.glCullFace(GL10.GL_BACK);
		}
		else
		{
			gl.glDisable(GL10.GL_CULL_FACE);
		}
	
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		cameraInput.apply(gl);

		mCrystalLight.setPosition(new float[] { cameraInput.position.x, cameraInput.position.y, cameraInput.position.z });
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, mCrystalLight.position);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, mCrystalLight.diffuse);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, mCrystalLight.ambient);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, mCrystalLight.defaultSpecular);

		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);

		updateRotateAnimation(gl, deltaTime);
		updateTranslateAnimation(gl, deltaTime);
			
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		setMaterial(gl, mInnerCrystalMaterial, GL10.GL_FRONT_AND_BACK);
		inner.draw();

		setMaterial(gl, mOuterCrystalMaterialRefl, GL10.GL_FRONT_AND_BACK);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		
		float sceneAngleStep = scenePointStep * 0.1f;
		
		outerReflect.draw(mAngleStep + sceneAngleStep);

		gl.glDisable(GL10.GL_DEPTH_TEST);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		setMaterial(gl, mOuterCrystalMaterial, GL10.GL_FRONT_AND_BACK);
		outer.draw();

		gl.glEnable(GL10.GL_DEPTH_TEST);

		gl.glDisable(GL10.GL_DEPTH_TEST);

		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, mCrystalLight.innerSpecular);
		setMaterial(gl, mInnerCrystalMaterialLight, GL10.GL_FRONT_AND_BACK);
		inner.draw();
		
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, mCrystalLight.outerSpecular);
		setMaterial(gl, mOuterCrystalMaterialLight, GL10.GL_FRONT_AND_BACK);
		outer.draw();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}
	
	private void updateRotateAnimation(GL10 gl, float deltaTime){
		// Animation of rotation
		mAngleStep = ROTATE_VELOCITY * deltaTime;
		// Example: deltaTime 1/60 gives a step of 0.3, so after 60 frames mAngle is 18 degrees.
		mAngle += mAngleStep;
	
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glRotatef(mAngle, 0.0f, 1.0f, 0.0f);
	}
	
	private void updateTranslateAnimation(GL10 gl, float deltaTime){
		
		// At deltaTime 1/60 this is about 0.0817 units per frame.
		float offsetVelocity = OFFSET_VELOCITY * deltaTime;
		
		// translate: ease in/out near both ends of the 0..2*MAX_OFFSET range
		if (mOffset >= 0.0f && mOffset <= DOWNEDGE_OFFSET) {
			// Bottom zone: going up the step grows by 0.003 per frame from 0.01 toward
			// offsetVelocity, about 24 frames at 60 fps; going down it shrinks toward 0.01, so
			// motion slows near the bottom end.
			if (mOffsetDirection == DIRECTION_UP) {
				mOffsetStep += OFFSET_STEP_INC;
				if (mOffsetStep > offsetVelocity)
					mOffsetStep = offsetVelocity;
			}
			else
				if (mOffsetDirection == DIRECTION_DOWN) {
					mOffsetStep -= OFFSET_STEP_INC;
					if (mOffsetStep < MIN_OFFSET_STEP)
						mOffsetStep = MIN_OFFSET_STEP;
				}

		}
		else
			if (mOffset >= (2.0f * MAX_OFFSET) - DOWNEDGE_OFFSET && mOffset <= (2.0f * MAX_OFFSET)) {
				// Top zone mirrors the bottom one: slowing on the way up, speeding up on the way
				// down.
				if (mOffsetDirection == DIRECTION_UP) {
					mOffsetStep -= OFFSET_STEP_INC;
					if (mOffsetStep < MIN_OFFSET_STEP)
						mOffsetStep = MIN_OFFSET_STEP;
				}
				else
					if (mOffsetDirection == DIRECTION_DOWN) {
						mOffsetStep += OFFSET_STEP_INC;
						if (mOffsetStep > offsetVelocity)
							mOffsetStep = offsetVelocity;
					}
			}
			else {
				// Outside both zones the step snaps straight to full speed.
				mOffsetStep = offsetVelocity;
			}

		if (mOffsetDirection == DIRECTION_UP) {
			mOffset += mOffsetStep;
		}
		else {
			mOffset -= mOffsetStep;
		}

		// Overshoot is clamped to the end and the direction flipped, so mOffset never leaves
		// 0..10.
		if (mOffset >= 2.0f * MAX_OFFSET) {
			mOffset = 2.0f * MAX_OFFSET;
			mOffsetDirection = DIRECTION_DOWN;
		}
		else if (mOffset <= 0.0f) {
			mOffset = 0.0f;
			mOffsetDirection = DIRECTION_UP;
		}
	
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Subtracting MAX_OFFSET centres the bob on the origin, from -5 to +5.
		gl.glTranslatef(0.0f, mOffset - MAX_OFFSET, 0.0f);
	
	}
}
