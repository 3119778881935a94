package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libGDX's Texture: the image is read from the app's assets for its size, and a
 * missing or unreadable file fails as it does in the engine. Each load and dispose is logged.
 * There is no GPU, so filters, wrapping and binding change nothing.
 */
public class Texture {
	public enum TextureFilter {
		Linear
	}

	public enum TextureWrap {
		Repeat
	}

	private final String mPath;
	private final int mWidth;
	private final int mHeight;

	public Texture(String internalPath) {
		mPath = internalPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = Gdx.files.internal(internalPath).read();
		try {
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load file: " + internalPath, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0)
			throw new RuntimeException("Couldn't load file: " + internalPath);
		mWidth = options.outWidth;
		mHeight = options.outHeight;
		System.out.println("load " + internalPath);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void setWrap(TextureWrap u, TextureWrap v) {
	}

	public void bind() {
	}

	public void dispose() {
		System.out.println("dispose " + mPath);
	}
}
