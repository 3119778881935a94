/*
 * Static helpers for the wallpaper: turning "#RRGGBB" strings into libgdx colors, thinning a point
 * path to roughly even spacing, smoothing jumps in a path, and saving a GL framebuffer region as a
 * PNG file. The path helpers share getDistance, and the spline overload of alignTrajectory feeds
 * the sampled spline path through the list overload. Screenshot numbering lives in static fields,
 * so all callers in the process share it and it restarts at 0 with the process.
 */
package com.evmevia.crystal;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	// largest per-axis jump between neighbouring points not treated as a fault
	private static final float MAX_OFFSET = 10f;
	private static final boolean DEBUG = false;

	/**
	 * Suffix for the next screenshot file; savePNG raises it only after the file has opened.
	 */
	private static int screenshotCount = 0;
	/**
	 * Path of the latest attempted screenshot, set even when the file could not be opened.
	 */
	public static String screenshotName = "";
	
	/**
	 * Reads hex pairs at characters 1-2, 3-4 and 5-6, so the first character is skipped but must
	 * be present. "#FF8000" gives r 1.0, g 128/255 ≈ 0.502 and b 0, and alpha is always 1. Shorter
	 * strings throw StringIndexOutOfBoundsException, and non-hex digits throw
	 * NumberFormatException.
	 */
	public static Color getColor(String curColorValue) {
		float r = Integer.valueOf(curColorValue.substring(1, 3), 16)
				.intValue() / 255f;
		float g = Integer.valueOf(curColorValue.substring(3, 5), 16)
				.intValue() / 255f;
		float b = Integer.valueOf(curColorValue.substring(5, 7), 16)
				.intValue() / 255f;

		return new Color(r, g, b, 1f);
	}

	/**
	 * Keeps the first and last points, plus one point each time the distance walked since the last
	 * kept point passes length / controlPointsNumber. The kept point is the start of the segment
	 * that crossed the threshold and the surplus distance is dropped, so spacing is only roughly
	 * even. With length 100, 4 control points and segments of 10, the target is 25 and point 2 is
	 * kept after 30 units. A zero-length path keeps only its ends, and an empty list throws.
	 */
	public static ArrayList<Vector3> alignTrajectory(
			List<Vector3> trajectory, int controlPointsNumber) 
	{
		ArrayList<Vector3> alignedTrajectory = new ArrayList<Vector3>();
		float trajectoryLength = calculateTrajectoryLength(trajectory);
		
		float dist = trajectoryLength / controlPointsNumber;
		float curDist = 0;
		
		alignedTrajectory.add(trajectory.get(0));
		logPoint(trajectory.get(0));
		for (int i = 0; i < trajectory.size() - 1; i++) {
			curDist += getDistance(trajectory, i, i + 1);

			if (curDist > dist) {
				curDist = 0;
				Vector3 curPoint = trajectory.get(i);
				alignedTrajectory.add(curPoint);
				logPoint(curPoint);
			}
		}

		alignedTrajectory.add(trajectory.get(trajectory.size() - 1));
		logPoint(trajectory.get(trajectory.size() - 1));

		return alignedTrajectory;
	}

	/**
	 * Aligns distances between trajectory points
	 */
	public static ArrayList<Vector3> alignTrajectory(CatmullRomSpline spline,
			int interval, int controlPointsNumber) 
	{
		// The resampled spline path is wrapped in the spline's first and last control points.
		ArrayList<Vector3> alignedTrajectory = new ArrayList<Vector3>();
		List<Vector3> control = spline.getControlPoints();

		// first control point
		alignedTrajectory.add(0, control.get(0));

		logPoint(control.get(0));
		ArrayList<Vector3> trajectory = alignTrajectory(spline.getPath(interval),
				controlPointsNumber);

		for (int i = 0; i < trajectory.size(); i++) {
			alignedTrajectory.add(trajectory.get(i));
		}

		// last control point
		alignedTrajectory.add(control.get(control.size() - 1));
		logPoint(control.get(control.size() - 1));
		
		return alignedTrajectory;
	}

	private static void logPoint(Vector3 point) {
	}

	private static float calculateTrajectoryLength(List<Vector3> trajectory) {
		float length = 0;

		for (int i = 0; i < trajectory.size() - 1; i++) {
			length += getDistance(trajectory, i, i + 1);
		}

		return length;
	}

	/**
	 * Euclidean distance between two listed points. Out-of-range indexes are clamped, but because
	 * of the else-if only one side is clamped per call.
	 */
	private static float getDistance(List<Vector3> trajectory, int point1Pos,
			int point2Pos) {
		if (point1Pos < 0) {
			point1Pos = 0;
		} else if (point2Pos > trajectory.size() - 1) {
			point2Pos = trajectory.size() - 1;
		}

		Vector3 point1 = trajectory.get(point1Pos);
		Vector3 point2 = trajectory.get(point2Pos);

		return (float) Math.sqrt((point1.x - point2.x)
				* (point1.x - point2.x) + (point1.y - point2.y)
				* (point1.y - point2.y) + (point1.z - point2.z)
				* (point1.z - point2.z));
	}

	/**
	 * Smooths the path in place by overwriting coordinates of the shared Vector3 objects. A point
	 * whose jump from its predecessor is a fault becomes the midpoint of its neighbours. If the
	 * following pair also jumps, both that point and the next are set to the midpoint of the
	 * previous point and the one after next. For example, x values 0, 50, 2, 4 turn the 50 into 1.
	 * The loop stops at size - 3 so i + 2 stays valid, lists shorter than four points are left as
	 * they are, and the first point is never changed.
	 */
	public static void checkTrajectory(List<Vector3> trajectory) {
		for (int i = 1; i < trajectory.size() - 2; i++) {
			Vector3 pastPoint = trajectory.get(i - 1);
			Vector3 point = trajectory.get(i);
			Vector3 nextPoint = trajectory.get(i + 1);
			Vector3 nextNextPoint = trajectory.get(i + 2);

			if (isTrajectoryFault(pastPoint, point)) {
				if (!isTrajectoryFault(nextPoint, nextNextPoint)) {
					point.x = (pastPoint.x + nextPoint.x) / 2;
					point.y = (pastPoint.y + nextPoint.y) / 2;
					point.z = (pastPoint.z + nextPoint.z) / 2;
				} else {
					point.x = (pastPoint.x + nextNextPoint.x) / 2;
					point.y = (pastPoint.y + nextNextPoint.y) / 2;
					point.z = (pastPoint.z + nextNextPoint.z) / 2;

					nextPoint.x = (pastPoint.x + nextNextPoint.x) / 2;
					nextPoint.y = (pastPoint.y + nextNextPoint.y) / 2;
					nextPoint.z = (pastPoint.z + nextNextPoint.z) / 2;
				}
			}
		}
	}

	/**
	 * A jump counts as a fault when any single axis differs by more than MAX_OFFSET; a difference
	 * of exactly 10 passes.
	 */
	private static final boolean isTrajectoryFault(Vector3 pastPoint,
			Vector3 point) {
		boolean isFault = false;

		float diffX = Math.abs(pastPoint.x - point.x);
		float diffY = Math.abs(pastPoint.y - point.y);
		float diffZ = Math.abs(pastPoint.z - point.z);

		if ((diffX > MAX_OFFSET || diffY > MAX_OFFSET || diffZ > MAX_OFFSET)) {
			isFault = true;
		}

		return isFault;
	}
	
	/**
	 * Reads a w × h block of RGBA bytes and rebuilds it as a Bitmap. Each int has bits 0-7 and
	 * 16-23 swapped while bits 8-15 and 24-31 stay, so 0xFF332211 becomes 0xFF112233. Row i is
	 * written to row h - i - 1 because GL rows start at the bottom. The RGB_565 config drops
	 * alpha.
	 */
	private static Bitmap savePixels(int x, int y, int w, int h, GL10 gl)   
	{
		int b[] = new int[w * h];
		int bt[] = new int[w * h];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		/*
		 * remember, that OpenGL bitmap is incompatible with Android bitmap and so,
		 * some correction need.
		 */
		for (int i = 0; i < h; i++) {          
			for (int j = 0; j < w; j++) {
				int pix = b[i * w + j];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				bt[(h - i - 1) * w + j] = pix1;
			}
		}
		return Bitmap.createBitmap(bt, w, h, Bitmap.Config.RGB_565);
	}
	
	public static void savePNG(int x, int y, int w, int h, GL10 gl)
	{   
		Bitmap bmp = savePixels(x, y, w, h, gl);
		try {
			// The path is fixed on external storage with a running number, and opening an existing
			// name truncates that file.
			screenshotName = "/mnt/sdcard/crystal_screenshot_" + screenshotCount + ".png";
			FileOutputStream fos = new FileOutputStream(screenshotName);
			// The counter rises only after the stream has opened, so a failed open retries the
			// same number next time.
			screenshotCount++;
			
			// PNG is lossless, so the quality value of 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}   
}
