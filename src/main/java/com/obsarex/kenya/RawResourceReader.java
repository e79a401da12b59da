/*
 * Returns a raw resource's text, read line by line; an IOException is rethrown unchecked, carrying
 * the resource id.
 */
package com.obsarex.kenya;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a text file, such as a shader, from res/raw.
 */
public class RawResourceReader
{
	public static String readTextFileFromRawResource(final Context context, final int resourceId)
	{
		final StringBuilder body = new StringBuilder();

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId))))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				// readLine strips line endings, so a newline is added back after every line,
				// including a last line that had none.
				body.append(line).append('\n');
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException("Could not read raw resource " + resourceId, e);
		}

		return body.toString();
	}
}
