package com.badlogic.gdx.graphics.g3d.loaders.g3d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Stand-in for libGDX's G3dLoader. It reads this project's placeholder models, not the G3D
 * format: one vertex a line, 8 numbers apart by spaces (x y z, normal, u v). An empty file gives
 * an empty mesh. Each load is logged.
 */
public class G3dLoader {
	public static StillModel loadStillModel(FileHandle handle) {
		ArrayList<Float> values = new ArrayList<Float>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(handle.read()));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				for (String value : line.trim().split("\\s+")) {
					if (value.length() > 0)
						values.add(Float.parseFloat(value));
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load file: " + handle.path(), e);
		}
		float[] vertices = new float[values.size()];
		for (int i = 0; i < vertices.length; i++)
			vertices[i] = values.get(i);
		System.out.println("load " + handle.path());
		return new StillModel(handle.path(), new Mesh(vertices));
	}
}
