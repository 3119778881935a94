package com.eightbitmage.gdxlw;

/**
 * Stand-in for the live-wallpaper backend's listener: what the engine tells the wallpaper beside
 * the ApplicationListener lifecycle.
 */
public interface LibdgxWallpaperListener {
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset);

	public void setIsPreview(boolean isPreview);
}
