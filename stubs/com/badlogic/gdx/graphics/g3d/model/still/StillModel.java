package com.badlogic.gdx.graphics.g3d.model.still;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.materials.Material;

/**
 * Stand-in for libGDX's StillModel: one sub-mesh. There is no GPU, so materials and render change
 * nothing; dispose is logged.
 */
public class StillModel {
	public static class StillSubMesh {
		public final Mesh mesh;

		public StillSubMesh(Mesh mesh) {
			this.mesh = mesh;
		}
	}

	public final StillSubMesh[] subMeshes;
	private final String mPath;

	public StillModel(String path, Mesh mesh) {
		mPath = path;
		subMeshes = new StillSubMesh[] { new StillSubMesh(mesh) };
	}

	public void setMaterial(Material material) {
	}

	public void render() {
	}

	public void dispose() {
		System.out.println("dispose " + mPath);
	}
}
