package com.obsarex.kenya;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OnoroRenderer implements GLSurfaceView.Renderer 
{
    private final Context mActivityContext;
    private Flag mFlag;
	Lock lock = new ReentrantLock();
	MediaPlayer mediaPlayer;
	long lastTouchUpTime = 0;
	boolean isDoubleClick = false;
	boolean play = false;
	/**
	 * Static so Flag can read the current surface size. Written in onSurfaceChanged on the GL
	 * thread.
	 */
	public static int mWidth , mHeight;

	private float x = 0, y = 0;
	
	private float mOffset = 0;
	private float xAxis = 0;
	
	private float[] mModelMatrix = new float[16];    
    private float[] mViewMatrix = new float[16];
    private float[] mOrthoProjectionMatrix = new float[16];
    private float[] mPersProjectionMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    private float[] currentMVMatrix = new float[16];
    private float[] currentProjMatrix = new float[16];

    public OnoroRenderer(final Context activityContext)
    {
    	mActivityContext = activityContext;
    }
    
	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) 
	{		
		// Flag needs a current GL context, so it is built here rather than in the constructor. A
		// new surface rebuilds it, and keeps the media player so that a tap still stops the anthem.
		mFlag = new Flag(mActivityContext);
		if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(mActivityContext, R.raw.kenyanthem);
        
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);	
		

        // Enable depth testing.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        
        //(unused, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 0f, -.5f, 0.0f, 0.0f, -5.0f, 0.0f, 1.0f, 0.0f);
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) 
	{
        GLES20.glViewport(0, 0, width, height);
        mWidth = width;
        mHeight = height;
        
        // Create a new perspective projection matrix. The height will stay the same
        // while the width will vary as per aspect ratio.
        final float ratio = (float) width / height;
        // The height stays 2 units. For example, 1080×1920 gives a ratio of 0.5625, so the width
        // spans −0.5625..0.5625.
        final float left = -ratio;
        final float right = ratio;
        
        //(matrix, offset, left, right, bottom, top, near, far);
        Matrix.orthoM(mOrthoProjectionMatrix, 0, -1.0f, (1.0f), -1.0f, 1.0f, 1, 1000.0f);
        Matrix.frustumM(mPersProjectionMatrix, 0, left, right, -1.0f, 1.0f, 1f, 1000);
				
	}

	@Override
	public void onDrawFrame(GL10 glUnused) 
	{
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);        
	      
        // Initialize world matrix to an identity matrix.
        Matrix.setIdentityM(mModelMatrix, 0);   
        // Portrait pushes the flag further back (−33 vs −19) so it fits the narrower frustum.
        if (mWidth > mHeight) Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, -19.0f);
        else Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, -33.0f);
        
        // Multiply the view matrix by the model matrix, and store the result in the MVP matrix
        // (which now contains model * view).
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);         
              
        // Multiply the perspective projection matrix by the model-view matrix, and store the result in the MVP matrix.
        Matrix.multiplyMM(mMVPMatrix, 0, mPersProjectionMatrix, 0, mMVPMatrix, 0);       
        // mMVPMatrix now holds projection × view × model. These assignments share the arrays
        // rather than copy them, and here the ortho projection is paired with the model matrix.
        currentMVMatrix = mModelMatrix;
        currentProjMatrix = mOrthoProjectionMatrix;
 
        mFlag.render(mMVPMatrix);
		
	}
	
	public synchronized void setPreferences(SharedPreferences pref){
	}
	
	public void setOffset(float xOffset)
	{
		mOffset = xOffset;
	}
	
	private float getXAxis()
	{
				if(xAxis >= 0.2f) { xAxis = 0.2f; }
				if(xAxis <= -0.2f) { xAxis = -0.2f; }
			
				return xAxis;
	}
	
	public void onTouchEvent(MotionEvent me)
	{
		long currentTime = System.currentTimeMillis();
		x = me.getX();
		y = me.getY();
		mFlag.GetWorldCoords(x, y, mWidth, mHeight, currentProjMatrix, currentMVMatrix);
		
    	// isDoubleClick stays true after a start, so the tap that stops playback takes the else
    	// branch and cannot restart it. A further tap within 300 ms starts playback again.
    	if(me.getAction() == MotionEvent.ACTION_DOWN) {
    		// A tap while the anthem is playing stops it and rewinds.
    		if (play) {
    			// After stop, the player must be prepared again before seeking or starting.
    			mediaPlayer.stop();
    			try {
    				mediaPlayer.prepare();
    			} catch (IllegalStateException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    			mediaPlayer.seekTo(0);
    			play = false;
    		
    		}
	    	// A double tap within 300 ms starts the anthem.
	    	if (play == false && isDoubleClick == false && (currentTime-lastTouchUpTime) < 300 ) {
	    		isDoubleClick = true;
	    		lastTouchUpTime = currentTime;
	    		mediaPlayer.start();
	    		play = true;
	    	}
	    	else  {
	    		lastTouchUpTime = currentTime;	        	 
	    		isDoubleClick = false;
	        }
	        
    	}

	}
	
}
