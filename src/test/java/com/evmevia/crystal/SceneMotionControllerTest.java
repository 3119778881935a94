/*
 * Checks SceneMotionController alone, without Android: how a swipe target from 0 to 1 picks a
 * point of its trajectory, how an inactive camera stays parked, and that the preview animation
 * stops. Each controller gets resize before use, which sets the usable range of the 1501-point
 * trajectory. cameraAt sets a target and runs update(0), and the tests expect the camera to land
 * exactly on the point in that one zero-time step. The trajectory is read by reflection so
 * expected points come from the controller itself.
 */
package com.evmevia.crystal;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

import java.util.List;

public class SceneMotionControllerTest {

	private static final float[] TARGETS = { 0f, 0.5f, 1f };

	@Test
	public void targetsPickTheFirstMiddleAndLastUsablePoint() {
		// The trajectory holds 1501 points; landscape trims 100 from each end.
		assertTargets(480, 800, 0, 750, 1500);
		// Landscape keeps 100 to 1400, so target 0.5 still gives 750, the middle of either range.
		assertTargets(800, 480, 100, 750, 1400);
	}

	@Test
	public void inactiveCameraStaysParkedAtOneEnd() {
		// Inactive, the inverse camera sits at point 0 and the direct one at point 1500, whatever
		// the target.
		SceneMotionController inverse = controller(false, false, 480, 800);
		SceneMotionController direct = controller(true, false, 480, 800);
		for (float target : TARGETS) {
			assertEquals(trajectory(inverse).get(0), cameraAt(inverse, target));
			assertEquals(trajectory(direct).get(1500), cameraAt(direct, target));
		}
	}

	@Test
	public void previewAnimationEndsAtTheFirstPoint() {
		SceneMotionController controller = controller(false, true, 480, 800);
		controller.startPreviewAnimation();
		// At most 1000 frames of 0.05 s, 50 s in all, so an animation that never ends fails the
		// assertion instead of hanging.
		for (int frame = 0; frame < 1000 && controller.isAnimation(); frame++)
			controller.update(0.05f);
		assertEquals(false, controller.isAnimation());
		assertEquals(trajectory(controller).get(0), controller.camera.position);
	}

	private static void assertTargets(int width, int height, int... indices) {
		SceneMotionController inverse = controller(false, true, width, height);
		SceneMotionController direct = controller(true, true, width, height);
		for (int i = 0; i < TARGETS.length; i++) {
			assertEquals(trajectory(inverse).get(indices[i]), cameraAt(inverse, TARGETS[i]));
			// Direct mode mirrors the index within the range.
			assertEquals(trajectory(direct).get(indices[TARGETS.length - 1 - i]), cameraAt(direct, TARGETS[i]));
		}
	}

	private static SceneMotionController controller(boolean isDirect, boolean isActive, int width, int height) {
		SceneMotionController controller = new SceneMotionController(true, isDirect, isActive);
		controller.resize(width, height, false);
		return controller;
	}

	private static Vector3 cameraAt(SceneMotionController controller, float target) {
		controller.setTarget(target);
		controller.update(0);
		// Copied because the controller keeps changing its own position vector.
		return new Vector3(controller.camera.position);
	}

	@SuppressWarnings("unchecked")
	private static List<Vector3> trajectory(SceneMotionController controller) {
		return (List<Vector3>) Fields.get(controller, "mActiveTrajectory");
	}
}
