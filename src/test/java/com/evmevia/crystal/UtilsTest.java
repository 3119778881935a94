package com.evmevia.crystal;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class UtilsTest {

	@Test
	public void jumpsInATrajectoryAreSmoothedOver() {
		// One point off the line takes its neighbours' midpoint.
		List<Vector3> spike = Arrays.asList(new Vector3(0, 0, 0), new Vector3(20, 0, 0), new Vector3(2, 0, 0),
				new Vector3(3, 0, 0));
		Utils.checkTrajectory(spike);
		assertEquals(new Vector3(1, 0, 0), spike.get(1));

		// Two points off the line, whose next step jumps too, both take the midpoint around them.
		List<Vector3> step = Arrays.asList(new Vector3(0, 0, 0), new Vector3(0, 20, 0), new Vector3(0, 40, 0),
				new Vector3(0, 4, 0), new Vector3(0, 5, 0));
		Utils.checkTrajectory(step);
		assertEquals(new Vector3(0, 2, 0), step.get(1));
		assertEquals(new Vector3(0, 2, 0), step.get(2));
	}

	@Test
	public void colourIsReadFromItsHexDigits() {
		Color color = Utils.getColor("#FF8000");
		assertEquals(1f, color.r, 0);
		assertEquals(128 / 255f, color.g, 0);
		assertEquals(0f, color.b, 0);
		assertEquals(1f, color.a, 0);
	}
}
