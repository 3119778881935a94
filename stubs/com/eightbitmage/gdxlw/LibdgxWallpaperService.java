package com.eightbitmage.gdxlw;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;

/**
 * Stand-in for the live-wallpaper backend's service. Its engine turns the callbacks that the phone
 * delivers into the application's lifecycle: surface created, the application is made and the
 * subclass initializes it, then the listener learns whether this is a preview; surface changed,
 * resize; visible, onResume (frames run); hidden, onPause (frames stop); offsets, offsetChange;
 * destroyed, dispose.
 */
public abstract class LibdgxWallpaperService extends WallpaperService {

	public abstract class LibdgxWallpaperEngine extends Engine {
		protected LibdgxWallpaperListener wallpaperListener;
		private final LibdgxWallpaperService mService;
		private AndroidApplicationLW mApplication;

		public LibdgxWallpaperEngine(LibdgxWallpaperService wallpaper) {
			mService = wallpaper;
		}

		/** The subclass sets its listeners and calls application.initialize here. */
		protected abstract void initialize(AndroidApplicationLW application);

		public void setWallpaperListener(LibdgxWallpaperListener listener) {
			wallpaperListener = listener;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mApplication = new AndroidApplicationLW(mService);
			initialize(mApplication);
			synchronized (mApplication) {
				wallpaperListener.setIsPreview(isPreview());
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mApplication.onSurfaceChanged(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				onResume();
			} else {
				onPause();
			}
		}

		public void onResume() {
			mApplication.onResume();
		}

		public void onPause() {
			mApplication.onPause();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			synchronized (mApplication) {
				wallpaperListener.offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
						yPixelOffset);
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (mApplication != null)
				mApplication.onDestroy();
		}
	}
}
