package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libGDX's FileHandle: an internal file, read from the app's assets.
 */
public class FileHandle {
	private final AssetManager mAssets;
	private final String mPath;

	public FileHandle(AssetManager assets, String path) {
		mAssets = assets;
		mPath = path;
	}

	public String path() {
		return mPath;
	}

	/** A missing file fails, as it does in the engine. */
	public InputStream read() {
		try {
			return mAssets.open(mPath);
		} catch (IOException e) {
			throw new RuntimeException("File not found: " + mPath, e);
		}
	}
}
