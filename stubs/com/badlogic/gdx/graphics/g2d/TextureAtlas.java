package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Stand-in for libGDX's TextureAtlas, reading its pack file format from the app's assets: a page
 * image name, the page's "key: value" lines, then each region's name and its "key: value" lines
 * (size: width, height); a blank line ends a page. Page images are loaded as textures beside the
 * pack file.
 */
public class TextureAtlas {
	private final ArrayList<Texture> mPages = new ArrayList<Texture>();
	private final ArrayList<AtlasRegion> mRegions = new ArrayList<AtlasRegion>();

	public static class AtlasRegion extends TextureRegion {
		public String name;
	}

	public TextureAtlas(String internalPackFile) {
		String folder = internalPackFile.substring(0, internalPackFile.lastIndexOf('/') + 1);
		BufferedReader reader = new BufferedReader(new InputStreamReader(Gdx.files.internal(internalPackFile).read()));
		System.out.println("load " + internalPackFile);
		try {
			boolean inPage = false;
			AtlasRegion region = null;
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = line.trim();
				if (line.length() == 0) {
					inPage = false;
				} else if (!inPage) {
					mPages.add(new Texture(folder + line));
					inPage = true;
					region = null;
				} else if (!line.contains(":")) {
					region = new AtlasRegion();
					region.name = line;
					mRegions.add(region);
				} else if (region != null && line.startsWith("size:")) {
					String[] size = line.substring("size:".length()).split(",");
					region.regionWidth = Integer.parseInt(size[0].trim());
					region.regionHeight = Integer.parseInt(size[1].trim());
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("Error reading pack file: " + internalPackFile, e);
		}
	}

	/** The first region with that name, or null. */
	public AtlasRegion findRegion(String name) {
		for (AtlasRegion region : mRegions) {
			if (region.name.equals(name))
				return region;
		}
		return null;
	}

	public void dispose() {
		for (Texture page : mPages)
			page.dispose();
		mPages.clear();
	}
}
