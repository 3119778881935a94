package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX's AndroidApplicationConfiguration: the options the wallpaper sets. This
 * stand-in reads no sensors and draws with no GPU, so none of them changes what it does.
 */
public class AndroidApplicationConfiguration {
	public boolean useAccelerometer = true;
	public boolean useCompass = true;
	public boolean useGL20 = false;
}
