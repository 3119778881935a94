package com.evmevia.crystal;

import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector3;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Does what the phone does with the wallpaper: it creates WallpaperService's engine, delivers the
 * engine callbacks and touches, and keeps the engine's log (what it prints) while it runs.
 */
public class Phone {
	public final WallpaperService service;
	public final Engine engine;
	private final PrintStream mOut = System.out;
	private final ByteArrayOutputStream mLog = new ByteArrayOutputStream();

	/** Shows the wallpaper on a surface of that size, on the home screen or in the preview. */
	public Phone(int width, int height, boolean preview) {
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(int b) {
				mOut.write(b);
				mLog.write(b);
			}
		}, true));
		ShadowEngine.preview = preview;
		service = Robolectric.setupService(WallpaperService.class);
		engine = service.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, width, height);
		engine.onVisibilityChanged(true);
		await("the scene to load", () -> wallpaperField("mLogoImage", "visible").equals(false));
	}

	public GLWallpaper wallpaper() {
		return (GLWallpaper) Fields.get(service, "mGLWallpaper");
	}

	/** A field of the wallpaper, or a field of that field and so on. */
	public Object wallpaperField(String... names) {
		Object value = wallpaper();
		for (String name : names)
			value = Fields.get(value, name);
		return value;
	}

	/** Swipes the home screen to that offset; gives where a frame then puts the camera. */
	public Vector3 swipe(float offset) {
		engine.onOffsetsChanged(offset, 0, 0.5f, 0, 0, 0);
		SceneMotionController controller = (SceneMotionController) wallpaperField("mSceneMotionController");
		await("the camera to move", () -> controller.camera.position.equals(Fields.get(controller, "point")));
		return new Vector3(controller.camera.position);
	}

	public void tap(int x, int y) {
		long time = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		engine.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps and waits for the change that the tap makes to reach the scene. */
	public void tapMenu(int x, int y) {
		tap(x, y);
		awaitApplied();
	}

	/** Waits until no change waits for the scene and the frame that applied it is done. */
	public void awaitApplied() {
		await("the change to be applied", () -> wallpaperField("mIsNeedToUpdateScreen").equals(false));
		// A frame holds the application's lock until it is done.
		synchronized (Fields.get(engine, "mApplication")) {
		}
	}

	public List<String> log() {
		return mLog.toString().lines().collect(Collectors.toList());
	}

	public void clearLog() {
		mLog.reset();
	}

	/** Waits up to 10 s for the frames to bring the condition about. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public void awaitLog(String line) {
		await(line, () -> log().contains(line));
	}

	/** Hides and destroys the engine, and stops keeping the log. */
	public void close() {
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(null);
		engine.onDestroy();
		System.setOut(mOut);
	}
}
