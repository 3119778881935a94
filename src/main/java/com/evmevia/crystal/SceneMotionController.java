/*
 * Moves a libGDX perspective camera along one of two sampled spline paths, far and near, while it
 * looks at a fixed target point. The camera position is an index into the active path's points.
 * setTarget maps a 0..1 swipe fraction into the [minimum, maximum] window that resize sets, and
 * update moves the index for auto-rotation or a one-way preview sweep, then applies it to the
 * camera. resize must run before update, because it creates the camera and sets the window. Direct
 * mode mirrors the index across the window, and an inactive camera is pinned to one end.
 */
package com.evmevia.crystal;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;

import java.util.List;

public class SceneMotionController {

	/**
	 * Passed to getPath as the sampling density; landscape also trims this many indices off each
	 * end of the window.
	 */
	private static final int INTERVAL = 100;

	private static final float NEAR_FOV = 70f;
	private static final float FAR_FOV = 58f;
	
	private static final float SWIPE_VELOCITY = 2.0f;
	/**
	 * Fraction of the window, at each end, where auto-rotation speed eases or where the preview
	 * speed ramps.
	 */
	private static final float AUTOROTATE_VELOCITY_DOWNGRADE_EDGE = 0.25f;
	private static final float AUTOROTATE_VELOCITY = 0.1f;
	/**
	 * Change in velocity per elapsed millisecond while inside an edge zone.
	 */
	private static final float AUTOROTATE_VELOCITY_DOWNGRADE = 0.00015f;	
	private static final float PREVIEWROTATE_MAX_VELOCITY = 4.0f;
	private static final float PREVIEWROTATE_MIN_VELOCITY = 0.1f;
	
	private boolean inProgress = false;
	private boolean autoRotate = false;
	
	private final Vector3 mNearCameraTarget = new Vector3(0, 50, 0);
	private final Vector3 mFarCameraTarget = new Vector3(0, 0, 0);
	
	private Vector3 mActiveCameraTarget;
	
	public PerspectiveCamera camera;	
	private int minimum, maximum;
	private float leftEdge, rightEdge;
	private Vector3 point;
	/**
	 * Index units per millisecond; during auto-rotation its sign gives the direction of travel.
	 */
	private float mPointsVelocity;

	private boolean mIsFar;
	private boolean mIsDirect;
	private boolean mIsActiveCamera;
	private boolean mIsPreviewAnimation;
	private boolean mIsPreview;
	
	private float pointPos;
	/**
	 * Old index minus new index from the last move; negated in direct mode and zeroed once the
	 * camera sits on the point.
	 */
	public float pointPosStep;
	
	public SceneMotionController(boolean isFar, boolean isDirect, boolean isActiveCamera) {
		mIsFar = isFar;
		mIsDirect = isDirect;
		mIsActiveCamera = isActiveCamera;
		mIsPreviewAnimation = false;
		// Runs before the active path is chosen, because it assigns both path lists.
		initTrajectory();
		mActiveTrajectory = isFar ? mFarTrajectory : mNearTrajectory;
		mActiveCameraTarget = isFar ? mFarCameraTarget : mNearCameraTarget;
	}
	
	public void applyFarCamera(){
		mIsFar = true;
		mActiveTrajectory = mFarTrajectory; 
		mActiveCameraTarget = mFarCameraTarget;
		// The index carries over, so the camera jumps to the same index on the far path.
		setCameraPosition(Math.round(pointPos));
		if(camera != null)
			camera.fieldOfView = FAR_FOV;
	}
	
	public void applyNearCamera(){
		mIsFar = false;
		mActiveTrajectory = mNearTrajectory;
		mActiveCameraTarget = mNearCameraTarget;
		setCameraPosition(Math.round(pointPos));
		if(camera != null)
			camera.fieldOfView = NEAR_FOV;
	}

	private float mTargetOffset;
	public void setAutoRotate(boolean rotate) {
		// Ignored during the preview; turning rotation off snaps back to the last swipe offset.
		if(!mIsPreviewAnimation){
			if (rotate) {
				autoRotate = true;
				mPointsVelocity = AUTOROTATE_VELOCITY;
			} else {
				autoRotate = false;
				mPointsVelocity = SWIPE_VELOCITY;
				setTarget(mTargetOffset);
			}
		}
	}

	public void setTarget(float p) {
		// Stored even when ignored, so setAutoRotate and setActiveCamera can apply it later.
		// Example: window 100..1600 with p=0.5 gives index 100+750=850.
		mTargetOffset = p;
		if (!autoRotate && !mIsPreviewAnimation && !mIsPreview) {
			inProgress = true;
			setCameraPosition(minimum + Math.round((maximum - minimum) * p));
			inProgress = false;
		}
	}

	private void setCameraPosition(int p) {
		// pointPos keeps the unclamped value; only the lookup below uses the clamped index.
		pointPosStep = pointPos - p;
		pointPos = p;
		if (p > maximum) {
			p = maximum;
		} else if (p < minimum) {
			p = minimum;
		}

		// An inactive camera outside the preview stays at the minimum end, or at the maximum end
		// when direct, and reports no step.
		if (!mIsActiveCamera && !mIsPreviewAnimation) {
			if (!mIsDirect) {
				point = mActiveTrajectory.get(minimum);
			} else {
				point = mActiveTrajectory.get(maximum);
			}
			pointPosStep = 0;			
		} else {
			if (!mIsDirect) {
				point = mActiveTrajectory.get(p);
			} else {
				// Mirrors the index: in window 100..1600, p=400 looks up 1300.
				point = mActiveTrajectory.get((minimum + maximum) - p);
				pointPosStep = -pointPosStep;
			}
		}
	}

	public Vector3 getCentralCameraPosition() {
		// Returns a copy so callers cannot move a point of the path.
		return new Vector3(mActiveTrajectory.get(mActiveTrajectory.size() / 2));
	}

	public void update(float deltaTime) {
		if (autoRotate) {

			// Elapsed milliseconds; a frame longer than 60 ms counts as only 3 ms, so a pause does
			// not make the camera jump.
			float diffUpdate = (deltaTime) * 1000;
			if (diffUpdate > 60.0f) {
				diffUpdate = 3.0f;
			}
			float curPointPos = pointPos + mPointsVelocity * diffUpdate;

			// Past rightEdge a positive velocity shrinks by diff*0.00015 per frame. At 16 ms
			// frames that is 0.0024, so 0.1 reaches zero in about 42 frames. The negative branch
			// then keeps shrinking it to -0.1, which turns the camera around smoothly.
			if (mPointsVelocity > 0) {
				if (curPointPos > rightEdge) {
					mPointsVelocity -= diffUpdate
							* AUTOROTATE_VELOCITY_DOWNGRADE;
				} else if (curPointPos < leftEdge) {
					mPointsVelocity += diffUpdate
							* AUTOROTATE_VELOCITY_DOWNGRADE;
					if (mPointsVelocity > AUTOROTATE_VELOCITY) {
						mPointsVelocity = AUTOROTATE_VELOCITY;
					}
				}

				// Hard bounce if the eased turn has not stopped the camera before the end of the
				// window.
				if (curPointPos > maximum) {
					curPointPos = maximum;
					mPointsVelocity = -mPointsVelocity;
				}
			} else if (mPointsVelocity < 0) {
				if (curPointPos > rightEdge) {
					mPointsVelocity -= diffUpdate
							* AUTOROTATE_VELOCITY_DOWNGRADE;
					if (mPointsVelocity < -AUTOROTATE_VELOCITY) {
						mPointsVelocity = -AUTOROTATE_VELOCITY;
					}
				} else if (curPointPos < leftEdge) {
					mPointsVelocity += diffUpdate
							* AUTOROTATE_VELOCITY_DOWNGRADE;
				}
				if (curPointPos < minimum) {
					curPointPos = minimum;
					mPointsVelocity = -mPointsVelocity;
				}
			} else {
				// Exactly zero velocity restarts forward motion at full auto speed.
				mPointsVelocity = AUTOROTATE_VELOCITY;
			}

			setCameraPosition(Math.round(curPointPos));
		} else if (mIsPreviewAnimation) {

			float diffUpdate = (deltaTime) * 1000;
			if (diffUpdate > 60.0f) {
				diffUpdate = 3.0f;
			}
			// The preview runs from maximum down toward minimum.
			float curPointPos = pointPos
					- mPointsVelocity * diffUpdate;

			// Speed rises from 0.1 at maximum to 4 at rightEdge, stays at 4 in the middle, then
			// falls toward 0.1 at minimum. With window 100..1600 the edge zones are 375 wide: at
			// index 287.5, 187.5*4/375+0.1 = 2.1.
			if (curPointPos > rightEdge) {
				mPointsVelocity = PREVIEWROTATE_MAX_VELOCITY - ((curPointPos - rightEdge) * (PREVIEWROTATE_MAX_VELOCITY-PREVIEWROTATE_MIN_VELOCITY))/(leftEdge - minimum);
			} else if (curPointPos < leftEdge) {
				mPointsVelocity = (curPointPos-minimum)*PREVIEWROTATE_MAX_VELOCITY/(leftEdge - minimum) + PREVIEWROTATE_MIN_VELOCITY;
			}else{
				mPointsVelocity = PREVIEWROTATE_MAX_VELOCITY;
			}
			
			// Ends the sweep, but mIsPreview stays true, so setTarget keeps ignoring swipes.
			if (curPointPos <= minimum) {
				curPointPos = minimum;
				mPointsVelocity = 0f;
				mIsPreviewAnimation = false;
			}
			setCameraPosition(Math.round(curPointPos));
		}
		
		
		// The step is cleared once the camera already sits on the target point.
		if(pointPosStep != 0f && camera.position.equals(point)){
			pointPosStep = 0;
		}
		
		// Position and look-at are applied again on every frame after each move.
		camera.position.set(point);
		camera.lookAt(mActiveCameraTarget.x, mActiveCameraTarget.y,
				mActiveCameraTarget.z);
		camera.update();

	}

	private List<Vector3> mFarTrajectory;
	private List<Vector3> mNearTrajectory;
	private List<Vector3> mActiveTrajectory;

	// builds the far and near camera trajectories
	private void initTrajectory() {
		CatmullRomSpline spline = new CatmullRomSpline();
		spline.add(new Vector3(-538.32684f, 0.000088f, 537.62024f));
		spline.add(new Vector3(-537.9624f, 0.000088f, 537.9626f));
		spline.add(new Vector3(-478.8514f, 0.000096f, 591.2569f));
		spline.add(new Vector3(-415.7749f, 0.000104f, 637.2712f));
		spline.add(new Vector3(-349.314f, 0.000110f, 676.0052f));
		spline.add(new Vector3(-280.0505f, 0.000115f, 707.4595f));
		spline.add(new Vector3(-208.5655f, 0.000119f, 731.6334f));
		spline.add(new Vector3(-135.4406f, 0.000122f, 748.5276f));
		spline.add(new Vector3(-61.2571f, 0.000124f, 758.1415f));
		spline.add(new Vector3(13.4034f, 0.000124f, 760.4756f));
		spline.add(new Vector3(87.9597f, 0.000123f, 755.5294f));
		spline.add(new Vector3(161.8302f, 0.000121f, 743.3033f));
		spline.add(new Vector3(234.4336f, 0.000118f, 723.7971f));
		spline.add(new Vector3(305.1884f, 0.000114f, 697.0109f));
		spline.add(new Vector3(373.5132f, 0.000108f, 662.9446f));
		spline.add(new Vector3(438.8267f, 0.000101f, 621.5984f));
		spline.add(new Vector3(500.5471f, 0.000093f, 572.972f));
		spline.add(new Vector3(501.61545f, 0.000093f, 571.9828f));

		// sample the spline into camera positions
		mFarTrajectory = spline.getPath(INTERVAL);
		Utils.checkTrajectory(mFarTrajectory);

		CatmullRomSpline splineZoomed = new CatmullRomSpline();
		// The near path runs at height about 60, at roughly half the far path's radius, around a
		// target raised to y=50.
		splineZoomed.add(new Vector3(-269.36182f, 59.999958f, 268.60068f));
		splineZoomed.add(new Vector3(-268.9812f, 59.999958f, 268.9813f));
		splineZoomed.add(new Vector3(-239.4257f, 59.999950f, 295.6284f));
		splineZoomed.add(new Vector3(-207.8874f, 59.999947f, 318.6355f));
		splineZoomed.add(new Vector3(-174.6570f, 59.999947f, 338.0026f));
		splineZoomed.add(new Vector3(-140.0252f, 59.999943f, 353.7297f));
		splineZoomed.add(new Vector3(-104.2827f, 59.999930f, 365.8167f));
		splineZoomed.add(new Vector3(-67.7202f, 59.999940f, 374.2638f));
		splineZoomed.add(new Vector3(-30.6285f, 59.999940f, 379.0708f));
		splineZoomed.add(new Vector3(6.7018f, 59.999940f, 380.2378f));
		splineZoomed.add(new Vector3(43.9799f, 59.999940f, 377.7647f));
		splineZoomed.add(new Vector3(80.9152f, 59.999940f, 371.6517f));
		splineZoomed.add(new Vector3(117.2168f, 59.999943f, 361.8986f));
		splineZoomed.add(new Vector3(152.5943f, 59.999943f, 348.5054f));
		splineZoomed.add(new Vector3(186.7567f, 59.999947f, 331.4723f));
		splineZoomed.add(new Vector3(219.4134f, 59.999950f, 310.7992f));
		splineZoomed.add(new Vector3(250.2736f, 59.999954f, 286.486f));
		splineZoomed.add(new Vector3(252.52386f, 59.999954f, 284.50848f));

		mNearTrajectory = splineZoomed.getPath(INTERVAL);
		Utils.checkTrajectory(mNearTrajectory);
	}

	public void resize(int width, int height, boolean isPreview) {
		float fov;
		if(mIsFar){
			fov = SceneMotionController.FAR_FOV;
		}else{
			fov = SceneMotionController.NEAR_FOV;
		}
		// Creates a new camera on each resize, with the field of view of the current far or near
		// mode.
		camera = new PerspectiveCamera(fov, width, height);
		camera.lookAt(mActiveCameraTarget.x, mActiveCameraTarget.y,
				mActiveCameraTarget.z);
		camera.up.set(0f, 1f, 0f);
		camera.near = 1f;
		camera.far = 8000.0f;
		camera.update();
		
		// Portrait uses the whole path; landscape drops INTERVAL indices from each end.
		if(width<height){
			maximum = mActiveTrajectory.size()-1;
			minimum = 0;
		}else{
			maximum = mActiveTrajectory.size()-1-INTERVAL;
			minimum = INTERVAL;
		}
		leftEdge = minimum + (maximum - minimum)*AUTOROTATE_VELOCITY_DOWNGRADE_EDGE;
		rightEdge = maximum - (maximum - minimum)*AUTOROTATE_VELOCITY_DOWNGRADE_EDGE;
		
		// Keeps the stored index inside the new window.
		if (pointPos > maximum) {
			pointPos = maximum;
		} else if (pointPos < minimum) {
			pointPos = minimum;
		}
		
		// A running preview restarts from the maximum end after a resize.
		if (mIsPreviewAnimation) {
			pointPos = maximum;
		}
		setCameraPosition(Math.round(pointPos));
	}

	/**
	 * The preview starts at maximum and moves toward minimum, where it ends.
	 */
	public void startPreviewAnimation() {
		// Relies on maximum from an earlier resize; before that, maximum is still 0.
		mIsPreviewAnimation = true;
		mIsPreview = true;
		autoRotate = false;		
		mPointsVelocity = AUTOROTATE_VELOCITY;
		pointPos = maximum;
		setCameraPosition(Math.round(pointPos));
	}

	public boolean isAnimation() {
		// inProgress is true only while setTarget is moving the camera.
		return mIsPreviewAnimation || autoRotate || inProgress;
	}
	
	public void updateDirection(boolean isDirect) {
		mIsDirect = isDirect;		
		// Looks up the current index again so the new direction takes effect at once.
		setCameraPosition(Math.round(pointPos));
	}
	
	public void setActiveCamera(boolean isActiveCamera){
		mIsActiveCamera = isActiveCamera;
		// Applies the last swipe offset again; it only moves the camera when neither auto-rotation
		// nor the preview is active.
		setTarget(mTargetOffset);
	}
}
