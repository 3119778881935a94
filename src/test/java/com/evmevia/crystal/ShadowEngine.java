package com.evmevia.crystal;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The wallpaper picker's part: Robolectric cannot attach an engine as the system does, so the
 * preview flag is given here.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowEngine {
	public static boolean preview;

	@Implementation
	protected boolean isPreview() {
		return preview;
	}
}
