/*
 * Adds a second "reflect" model, loaded from the same file as the base object, and keeps a copy of
 * its vertex floats. drawReflection shifts one float of every 8-float vertex by stepAngle/360 and
 * renders the reflect model with the object's second material. When update is given a new path,
 * the reflect model is reloaded before the base object updates. The reflect model's load time is
 * added to mLoadTime.
 */
package com.evmevia.crystal.object;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.loaders.g3d.G3dLoader;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;

public class GLCrystalObject extends GLSingleObject
{
	public GLCrystalObject(String path)
	{
		super(path);
		if (mPath != null) initReflectModel(path);
	}
	
	@Override
	public void dispose()
	{
		// The reflect model exists only when a path was given, so it is released only in that
		// case.
		if (mPath != null) mReflectModel.dispose();
	}

	private void initReflectModel(String path)
	{
		if (mReflectModel != null) mReflectModel.dispose();
		
		long time = System.currentTimeMillis();
		mReflectModel = G3dLoader.loadStillModel(Gdx.files.internal(path));
		mLoadTime += System.currentTimeMillis() - time;
		
		Mesh mesh = mReflectModel.subMeshes[0].mesh;
		// getVertexSize is in bytes and each float takes 4, so 100 vertices of 32 bytes give 800
		// floats.
		int verticesCount = mesh.getNumVertices() * mesh.getVertexSize() / 4;
		mReflectVertices = new float[verticesCount];
		mesh.getVertices(mReflectVertices);
	}
	
	@Override
	public boolean update(String path, Texture... textures)
	{
		// compare runs before super.update, so it still sees the old path and detects the change.
		if (!compare(path)) initReflectModel(path);
		return super.update(path, textures);
	}
	
	public void drawReflection(float stepAngle)
	{
		if (isDraw && mMaterials.size() > 1)
		{
			if (stepAngle != 0)
			{
				int k = 0;
				// k runs from 1 to 8 for each vertex, so only the seventh float is changed; the
				// subtraction adds up over calls instead of starting again from the original
				// values.
				for (int i = 0; i < mReflectVertices.length; i ++)
				{
					if ((++k) == 7) mReflectVertices[i] -= stepAngle / 360f;
					if (k == 8) k = 0;
				}
				setVertices(mReflectVertices);
			}
			mReflectModel.render();
		}
	}
	
	@Override
	public void setMaterial(Texture... textures)
	{
		super.setMaterial(textures);
		// The reflect model takes the material at index 1, so it changes only when at least two
		// materials exist.
		if (isDraw && mMaterials.size() > 1) mReflectModel.setMaterial(mMaterials.get(1));
	}
	
	@Override
	public void setVertices(float[] vertices)
	{
		// This override writes to the reflect mesh, not to the base model.
		mReflectModel.subMeshes[0].mesh.setVertices(vertices);
	}
	
	private StillModel mReflectModel;
	private float[] mReflectVertices;
}
