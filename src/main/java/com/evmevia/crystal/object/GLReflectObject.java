/*
 * Scrolls the seventh float of each 8-float vertex by an offset that accumulates but stays in
 * [0,1), recomputing each value from the initial vertices so errors do not build up across frames.
 */
package com.evmevia.crystal.object;

public class GLReflectObject extends GLSingleObject
{
	public GLReflectObject(String path)
	{
		super(path);
	}

	@Override
	protected void initModel(String path)
	{
		super.initModel(path);
		mVertices = getVertices();
		mDefaultVertices = getVertices();
	}
	
	@Override
	public void draw(float reflStepAngle)
	{
		if (isDraw)
		{
			mAngle += reflStepAngle / 360f;
			// For example, 0.99 + 0.02 = 1.01 wraps to 0.01.
			if (mAngle >= 1) mAngle -= 1;
			
			// With a zero step the vertices are not rewritten; the object is still drawn.
			if (reflStepAngle != 0)
			{
				int k = 0;
				for (int i = 0; i < mVertices.length; i ++)
				{
					if ((++k) == 7) mVertices[i] = mDefaultVertices[i] + mAngle;
					if (k == 8) k = 0;
				}
				setVertices(mVertices);
			}
			super.draw();
		}
	}
	
	private float mAngle;
	
	private float[] mDefaultVertices;
	private float[] mVertices;
}
