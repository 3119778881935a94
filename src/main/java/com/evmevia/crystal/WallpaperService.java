/*
 * Runs a libgdx live wallpaper whose engine builds a GLWallpaper renderer from the default shared
 * preferences and feeds it touch input. The renderer is held in a field of the service: it is set
 * in initialize and re-read from the engine's wallpaper listener on each resume. Down events, up
 * events and single taps reach the renderer as integer pixel coordinates, but only while the
 * wallpaper is visible.
 */
package com.evmevia.crystal;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;
import com.eightbitmage.gdxlw.LibdgxWallpaperService;

public class WallpaperService extends LibdgxWallpaperService {

	private GLWallpaper mGLWallpaper;
	private SharedPreferences mPrefs;

	@Override
	public Engine onCreateEngine() {
		// Read before the engine is built, so mPrefs is already set whenever the engine's
		// initialize later passes it to GLWallpaper.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		return new ExampleLibdgxWallpaperEngine(this);
	}

	public class ExampleLibdgxWallpaperEngine extends LibdgxWallpaperEngine implements GestureDetector.OnGestureListener {

		private GestureDetector gestureScanner;
		private boolean mVisible;

		public ExampleLibdgxWallpaperEngine(LibdgxWallpaperService wallpaper) {
			super(wallpaper);
			this.setTouchEventsEnabled(true);
		}

		@Override
		protected void initialize(AndroidApplicationLW application) {
			mGLWallpaper = new GLWallpaper(getApplicationContext(), mPrefs);
			this.setWallpaperListener(mGLWallpaper);
			// Accelerometer, compass and GL 2.0 are all off, so rendering uses OpenGL ES 1.x.
			AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
			config.useAccelerometer = false;
			config.useCompass = false;
			config.useGL20 = false;
			application.initialize(mGLWallpaper, config);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onResume() {
			super.onResume();
			mGLWallpaper = (GLWallpaper) wallpaperListener;
			// The detector exists only between resume and pause. While it is null, taps give no
			// onClick, but down and up events still reach the renderer below.
			gestureScanner = new GestureDetector(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			gestureScanner = null;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mVisible = visible;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			if (gestureScanner != null) {
				gestureScanner.onTouchEvent(event);
			}
			// Only DOWN and UP are forwarded here, and coordinates are truncated, so an x of 120.7
			// becomes 120.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mGLWallpaper != null && mVisible) {
					mGLWallpaper.onTouchDown((int)event.getX(), (int)event.getY());
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mGLWallpaper != null && mVisible) {
					mGLWallpaper.onTouchUp((int)event.getX(), (int)event.getY());
				}
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (mGLWallpaper != null && mVisible) {
				mGLWallpaper.onClick((int)e.getX(), (int)e.getY());
			}
			// Returns true to mark the tap as handled, even when the renderer is absent or hidden
			// and nothing was done.
			return true;
		}
	}
}
