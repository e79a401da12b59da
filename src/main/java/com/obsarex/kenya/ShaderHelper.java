package com.obsarex.kenya;

import static android.opengl.GLES20.*;

/**
 * Compiles shaders and links them into a program. Both need a current GLES 2.0 context.
 */
public class ShaderHelper
{
	/**
	 * Returns the handle of the compiled shader of the given type (GL_VERTEX_SHADER or
	 * GL_FRAGMENT_SHADER).
	 */
	public static int compileShader(final int shaderType, final String shaderSource)
	{
		final int shaderHandle = glCreateShader(shaderType);
		if (shaderHandle == 0)
		{
			throw new RuntimeException("Error creating shader.");
		}

		glShaderSource(shaderHandle, shaderSource);
		glCompileShader(shaderHandle);

		final int[] compileStatus = new int[1];
		glGetShaderiv(shaderHandle, GL_COMPILE_STATUS, compileStatus, 0);
		if (compileStatus[0] == 0)
		{
			final String log = glGetShaderInfoLog(shaderHandle);
			glDeleteShader(shaderHandle);
			throw new RuntimeException("Error compiling shader: " + log);
		}

		return shaderHandle;
	}

	/**
	 * Links both shaders into a program, binding attribute i of the array to location i.
	 */
	public static int createAndLinkProgram(final int vertexShaderHandle, final int fragmentShaderHandle, final String[] attributes)
	{
		final int programHandle = glCreateProgram();
		if (programHandle == 0)
		{
			throw new RuntimeException("Error creating program.");
		}

		glAttachShader(programHandle, vertexShaderHandle);
		glAttachShader(programHandle, fragmentShaderHandle);

		for (int i = 0; i < attributes.length; i++)
		{
			glBindAttribLocation(programHandle, i, attributes[i]);
		}

		glLinkProgram(programHandle);

		final int[] linkStatus = new int[1];
		glGetProgramiv(programHandle, GL_LINK_STATUS, linkStatus, 0);
		if (linkStatus[0] == 0)
		{
			final String log = glGetProgramInfoLog(programHandle);
			glDeleteProgram(programHandle);
			throw new RuntimeException("Error linking program: " + log);
		}

		return programHandle;
	}
}
