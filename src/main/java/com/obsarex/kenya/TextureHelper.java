package com.obsarex.kenya;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

/**
 * Uploads a drawable as a GL texture. Needs a current GLES 2.0 context.
 */
public class TextureHelper
{
	/**
	 * Returns the texture name that holds the drawable, decoded at its own size.
	 */
	public static int loadTexture(final Context context, final int resourceId)
	{
		final int[] textureHandle = new int[1];
		glGenTextures(1, textureHandle, 0);
		if (textureHandle[0] == 0)
		{
			throw new RuntimeException("Error generating texture name.");
		}

		// No density scaling: the texture keeps the image's own size.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

		glBindTexture(GL_TEXTURE_2D, textureHandle[0]);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

		// The pixels now live in GL, so the bitmap's memory can go.
		bitmap.recycle();

		return textureHandle[0];
	}
}
