package com.badlogic.gdx.math;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX's old CatmullRomSpline: the Catmull-Rom curve through a list of control
 * points. The first and last points only shape the curve's ends.
 */
public class CatmullRomSpline {
	private final ArrayList<Vector3> mControlPoints = new ArrayList<Vector3>();

	public void add(Vector3 point) {
		mControlPoints.add(point);
	}

	public List<Vector3> getControlPoints() {
		return mControlPoints;
	}

	/**
	 * numPoints new points for each segment between inner points i and i + 1, at t = k /
	 * numPoints, then the last inner point: 18 control points and 100 give 15 * 100 + 1 = 1501.
	 */
	public List<Vector3> getPath(int numPoints) {
		ArrayList<Vector3> path = new ArrayList<Vector3>();
		for (int i = 1; i < mControlPoints.size() - 2; i++) {
			for (int k = 0; k < numPoints; k++)
				path.add(getPoint(i, (float) k / numPoints));
		}
		path.add(new Vector3(mControlPoints.get(mControlPoints.size() - 2)));
		return path;
	}

	private Vector3 getPoint(int i, float t) {
		Vector3 p0 = mControlPoints.get(i - 1);
		Vector3 p1 = mControlPoints.get(i);
		Vector3 p2 = mControlPoints.get(i + 1);
		Vector3 p3 = mControlPoints.get(i + 2);
		float t2 = t * t;
		float t3 = t2 * t;
		float w0 = -0.5f * t3 + t2 - 0.5f * t;
		float w1 = 1.5f * t3 - 2.5f * t2 + 1;
		float w2 = -1.5f * t3 + 2 * t2 + 0.5f * t;
		float w3 = 0.5f * t3 - 0.5f * t2;
		return new Vector3(w0 * p0.x + w1 * p1.x + w2 * p2.x + w3 * p3.x,
				w0 * p0.y + w1 * p1.y + w2 * p2.y + w3 * p3.y,
				w0 * p0.z + w1 * p1.z + w2 * p2.z + w3 * p3.z);
	}
}
