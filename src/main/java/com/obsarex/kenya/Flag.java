package com.obsarex.kenya;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Textured 256×256 grid drawn as one indexed triangle strip with alpha blending. The constructor
 * issues GL calls too, so it needs a current GLES 2.0 context on the rendering thread.
 */
public class Flag 
{	
	private final Context mActivityContext;
	
	private  float u_Time = 0f;

	final float[] heightMapVertexData;
	final int floatsPerVertex;
	final int xLength;
	final int yLength;
	
    // Variables to store the mesh vertex and index data in the GPU.
    final int[] vbo = new int[1];
    final int[] ibo = new int[1];
    int indexCount;
        		
	private static final int BYTES_PER_FLOAT = 4;
	private static final int BYTES_PER_SHORT = 2;

	/** Bytes per vertex (position + texture coordinates). */
	private static final int STRIDE = (3 + 2) * BYTES_PER_FLOAT;

	/** Size of the position data in elements. */
	private static final int POSITION_DATA_SIZE_IN_ELEMENTS = 3;
	
	private int _Width; 
	private int mWidthUniformHandle;
	private int _Height; 
	private int mHeightUniformHandle;
	private float worldX = 0;
	private float worldY = 0;
	private int mXposUniformHandle;
	private int mYposUniformHandle;

	/** This is a handle to our shader program. */
	private int program;

	/** Uniform names. */
	private static final String MV_MATRIX_UNIFORM = "u_MVMatrix";
	private static final String MVP_MATRIX_UNIFORM = "u_MVPMatrix";

	private static final String TEXTURE_UNIFORM = "u_Texture";
	private static final String TEXTURE_ATTRIBUTE = "a_Texture";
	private static final String TIME_UNIFORM = "u_Time";
	
	/** Attribute names. */
	private static final String POSITION_ATTRIBUTE = "a_Position";

	/** This will be used to pass in the combined MVP matrix. */
	private int mvpMatrixUniform;

	/** This will be used to pass in the texture. */
	private int textureUniform;

	/** This is a handle to our texture coordinate data. */
	private int textureAttribute;


	/** Size of the texture coordinate data in elements. */
	private static final int TEXTURE_DATA_SIZE_IN_ELEMENTS = 2;



	/** This will be used to pass in the transformation matrix. */
	private int mvMatrixUniform;
	
	private int timeUniform;
	/** This is a handle to our texture data. */
	private int textureDataHandle;

	private int positionAttribute;
	static final int SIZE_PER_SIDE = 256;
	
	static final float POSITION_RANGE = 70.0f;
	static final float MIN_POSITION = -POSITION_RANGE / 2;
	
    public Flag(final Context activityContext)
    {
    	mActivityContext = activityContext;
    	
        floatsPerVertex = POSITION_DATA_SIZE_IN_ELEMENTS + TEXTURE_DATA_SIZE_IN_ELEMENTS;

        
        // Load the data
        xLength = SIZE_PER_SIDE;
        yLength = SIZE_PER_SIDE;

        // 256 × 256 vertices × 5 floats = 327,680 floats, or 1,310,720 bytes. 65,536 vertices is
        // the most that 16-bit indices can address.
        heightMapVertexData = new float[xLength * yLength * floatsPerVertex];     
        
		int offset = 0;
		for (int y = 0; y < yLength; y++)
		{
			for (int x = 0; x < xLength; x++)
			{	
				final float xRatio = x / (float) (xLength - 1);
				
				// Build our heightmap from the top down, so that our triangles are counter-clockwise.
				final float yRatio = 1.0f - (y / (float) (yLength - 1));

				// Maps a ratio of 0..1 onto −35..35, so x = 0 gives −35 and x = 255 gives 35.
				final float xPosition = MIN_POSITION + (xRatio * POSITION_RANGE);
				final float yPosition = MIN_POSITION + (yRatio * POSITION_RANGE);
			
				
				heightMapVertexData[offset++] = xPosition;
				heightMapVertexData[offset++] = yPosition;
				
				// Depth tilts along x + y. The corners reach −7 and 7, and the centre is 0.
				heightMapVertexData[offset++] = (xPosition + yPosition) / 10;

				// Texture coordinates
				heightMapVertexData[offset++] = xRatio;
				heightMapVertexData[offset++] = yRatio;
 
				
			}
		}
		
		// 255 strips of 512 indices plus 508 degenerate indices gives 131,068 indices.
		int numStripsRequired = yLength - 1;
		int numDegensRequired = 2 * (numStripsRequired - 1);		
		int verticesPerStrip = 2 * xLength;
		
		short[] heightMapIndexData = new short[(verticesPerStrip * numStripsRequired) + numDegensRequired];

		
		offset = 0;
		
		// Rows use yLength as the stride, which equals xLength only because the grid is square.
		// Indices above 32767 turn negative in the short cast, but GL reads them as unsigned.
		for (int y = 0; y < yLength - 1; y++)
		{
			if (y > 0)
			{
				// Degenerate begin: repeat first vertex
				heightMapIndexData[offset++] = (short) (y * yLength);					
			}
			
			for (int x = 0; x < xLength; x++)
			{
				// One part of the strip
				heightMapIndexData[offset++] = (short) ((y * yLength) + x);					
				heightMapIndexData[offset++] = (short) (((y + 1) * yLength) + x);
			}
				
			// The last strip gets no trailing degenerate, so the index array fills exactly to its
			// computed length.
			if (y < yLength - 2)	
			{
				// Degenerate end: repeat last vertex
				heightMapIndexData[offset++] = (short) (((y + 1) * yLength) + (xLength - 1));
			}			
		}
		
		
       
        
		
		 // How many indices we will be reading
        indexCount = heightMapIndexData.length;

        // Put our buffers into a float and short buffer
        FloatBuffer vertexDataBuffer = ByteBuffer.allocateDirect(heightMapVertexData.length * BYTES_PER_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexDataBuffer.put(heightMapVertexData).position(0);

        ShortBuffer heightMapIndexDataBuffer = ByteBuffer.allocateDirect(heightMapIndexData.length * BYTES_PER_SHORT).order(ByteOrder.nativeOrder()).asShortBuffer();
        heightMapIndexDataBuffer.put(heightMapIndexData).position(0);
        
     
        // Generate a buffer for the buffer objects.
        glGenBuffers(1, vbo, 0);
        glGenBuffers(1, ibo, 0);

        // A buffer name of zero means no buffer was generated. render checks the same condition
        // and draws nothing in that case.
        if (vbo[0] > 0 && ibo[0] > 0)
        {
            // Bind to the buffer. Future commands will affect this buffer specifically.
            glBindBuffer(GL_ARRAY_BUFFER, vbo[0]);

            // Transfer data from client memory to the buffer.
            glBufferData(GL_ARRAY_BUFFER, vertexDataBuffer.capacity() * BYTES_PER_FLOAT, vertexDataBuffer, GL_STREAM_DRAW);

            // Bind to the buffer. Future commands will affect this buffer specifically.
            glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, ibo[0]);

            // Transfer data from client memory to the buffer.
            glBufferData(GL_ELEMENT_ARRAY_BUFFER, heightMapIndexDataBuffer.capacity() * BYTES_PER_SHORT, heightMapIndexDataBuffer, GL_STREAM_DRAW);

            // IMPORTANT: Unbind from the buffers when we're done with them.
            glBindBuffer(GL_ARRAY_BUFFER, 0);
            glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
        }


        
    	final String vertexShader = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.flag_vertex_shader);   		
		final String fragmentShader = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.flag_fragment_shader);

		final int vertexShaderHandle = ShaderHelper.compileShader(GL_VERTEX_SHADER, vertexShader);
		final int fragmentShaderHandle = ShaderHelper.compileShader(GL_FRAGMENT_SHADER, fragmentShader);
		program = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, 
				new String[] {POSITION_ATTRIBUTE, TEXTURE_ATTRIBUTE});
		
        textureDataHandle = TextureHelper.loadTexture(mActivityContext, R.drawable.flagtwo);
    }
        
	public void render(float[] mvpMatrix) 
	{			
		// The program must be current before any glUniform call, because those calls apply to the
		// current program.
		glUseProgram(program);
		
		// Look up the uniform locations.
		mvpMatrixUniform = glGetUniformLocation(program, MVP_MATRIX_UNIFORM);
		mvMatrixUniform = glGetUniformLocation(program, MV_MATRIX_UNIFORM);
		textureUniform = glGetUniformLocation(program, TEXTURE_UNIFORM);
		
		timeUniform = glGetUniformLocation(program, TIME_UNIFORM);
		// This must follow the timeUniform lookup, since it writes to that location.
		updateTime();
		
		mXposUniformHandle = glGetUniformLocation(program, "u_Xpos");
		glUniform1f(mXposUniformHandle, worldX);
		
		mYposUniformHandle = glGetUniformLocation(program, "u_Ypos");
		glUniform1f(mYposUniformHandle, worldY);

		mWidthUniformHandle = glGetUniformLocation(program, "u_Width");
        mHeightUniformHandle = glGetUniformLocation(program, "u_Height");

		// Reads the renderer's static surface size, which is set in onSurfaceChanged.
		updateResolution();

		
		positionAttribute = glGetAttribLocation(program, POSITION_ATTRIBUTE);
		textureAttribute  = glGetAttribLocation(program, TEXTURE_ATTRIBUTE);	

	        if (vbo[0] > 0 && ibo[0] > 0)
	        {
	            glBindBuffer(GL_ARRAY_BUFFER, vbo[0]);

	            // Set the active texture unit to texture unit 0.
	    		glActiveTexture(GL_TEXTURE0);
	    		
	    		// Bind the texture to this unit.
	    		glBindTexture(GL_TEXTURE_2D, textureDataHandle);

	    		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
	    		glUniform1i(textureUniform, 0);
				
	    		// Pass in the position information
	            glVertexAttribPointer(positionAttribute, POSITION_DATA_SIZE_IN_ELEMENTS, GL_FLOAT, false, STRIDE, 0);      
	            glEnableVertexAttribArray(positionAttribute);  
	    		
	            // Texture coordinates start 12 bytes into each 20-byte vertex, after the three
	            // position floats.
	            glVertexAttribPointer(textureAttribute, TEXTURE_DATA_SIZE_IN_ELEMENTS, GL_FLOAT, false, STRIDE, POSITION_DATA_SIZE_IN_ELEMENTS * BYTES_PER_FLOAT);
	 	        glEnableVertexAttribArray(textureAttribute);
	    				

	    		// Pass in the combined matrix.
	    		glUniformMatrix4fv(mvpMatrixUniform, 1, false, mvpMatrix, 0);

	            // Depth writes are off while blending so the translucent flag does not hide
	            // anything drawn behind it later. Both settings are restored after drawing.
	            glDepthMask(false);
	    		glEnable(GL_BLEND);
	    		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

	            glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, ibo[0]);
	            // GL_UNSIGNED_SHORT matches the 16-bit index buffer.
	            glDrawElements(GL_TRIANGLE_STRIP, indexCount , GL_UNSIGNED_SHORT, 0);

	            // IMPORTANT: Unbind from the buffer when we're done with it.
	            glBindBuffer(GL_ARRAY_BUFFER, 0);
	            glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);

		
	            glDisable(GL_BLEND);
	    		glDepthMask(true);
	        }
}
	
    void release() 
    {
        // Names are zeroed after deletion, so a second release does nothing and render stops
        // drawing.
        if (vbo[0] > 0)
        {
            glDeleteBuffers(vbo.length, vbo, 0);
            vbo[0] = 0;
        }
        
        if (ibo[0] > 0)
        {
            glDeleteBuffers(ibo.length, ibo, 0);
            ibo[0] = 0;
        }
    }
	
	/**
	 * Advances by 5 on every rendered frame, so animation speed follows the frame rate.
	 */
	private void updateTime()
	{
		u_Time += 5.0f;
		GLES20.glUniform1f(timeUniform, u_Time);
	}
	
	/**
	 * Unprojects a touch into worldX/worldY, which render sends as u_Xpos/u_Ypos.
	 */
	public void GetWorldCoords(float touchX, float touchY, float scrWidth, float scrHeight, float[] currentProjection, float[] currentModelView)
	{
		int oglTouchY;
		final float[] m = new float[16], im = new float[16], in = new float[4], out = new float[4];

		oglTouchY = (int) (touchY);
		// X is mirrored: on a 1080-wide screen, touch 0 maps to 1.0 and touch 1080 maps to −1.0. Y
		// is not flipped.
		in[0] =(float) ((( ((int)(scrWidth-touchX) )*2.0f )   / scrWidth) - 1.0);
		in[1] =(float) (( oglTouchY*2.0f )        / scrHeight - 1.0);
		// z = −1 is the near plane in normalized device coordinates, and w = 1 marks a point.
		in[2] = -1.0f;
		in[3] = 1.0f;

		Matrix.multiplyMM(m, 0, currentProjection, 0, currentModelView, 0);
		Matrix.invertM(im, 0, m, 0);
		
		Matrix.multiplyMV(out, 0, im, 0, in, 0);
	      
		if (out[3] == 0) {
			worldX =  out[0];
			worldY = out[1];
		}
		// Perspective divide by w.
		worldX = out[0] / out[3];
		worldY = out[1] / out[3];
		
	}
	
	private void updateResolution()
	{        
		_Width = OnoroRenderer.mWidth;
		_Height = OnoroRenderer.mHeight;
		
		 GLES20.glUniform1f(mWidthUniformHandle, _Width );
		 GLES20.glUniform1f(mHeightUniformHandle, _Height );
	}
}
