/*
 * Runs a live wallpaper whose engine draws the scene with an OpenGL ES 2.0 renderer on the
 * wallpaper surface. onCreateEngine loads the default preference values and hands back an engine,
 * and the engine's onCreate builds the renderer, listens for preference changes and wires a GL
 * view to the engine's own surface. The view starts paused, visibility changes resume or pause it,
 * touches go straight to the renderer, and onDestroy unhooks the listener and stops the view.
 */
package com.obsarex.kenya;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class FlagService extends WallpaperService
{
	@Override
	public Engine onCreateEngine()
	{
        PreferenceManager.setDefaultValues(this, R.xml.prefs, true);
		return new WallpaperEngine();
	}
	
	private final class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		private WallpaperGLSurfaceView mWallpaperGLSurfaceView;
		private SharedPreferences prefs;
		
		private OnoroRenderer mRenderer;
	    
		private WallpaperEngine()
		{
            super();
		}
		
		/**
		 * GL view that draws into the wallpaper engine's surface instead of a window of its own.
		 */
		private final class WallpaperGLSurfaceView extends GLSurfaceView
		{
			public WallpaperGLSurfaceView(final Context context) { super(context); }
	
			/**
			 * Returning the engine's holder makes the GL thread create its EGL surface on the
			 * wallpaper surface.
			 */
			public final SurfaceHolder getHolder() { return WallpaperEngine.this.getSurfaceHolder(); }
	
			/**
			 * The view is never attached to a window here, so calling onDetachedFromWindow
			 * directly is what ends its GL thread.
			 */
			public final void onDestroy() { super.onDetachedFromWindow(); }
	
			public final void onResume() { super.onResume(); }
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{ 
			super.onCreate(surfaceHolder);
			mRenderer = new OnoroRenderer(FlagService.this);
			prefs = PreferenceManager.getDefaultSharedPreferences(FlagService.this);
            prefs.registerOnSharedPreferenceChangeListener(this);
			        
			mWallpaperGLSurfaceView = new WallpaperGLSurfaceView(FlagService.this);
	        // Must come before setRenderer, which GLSurfaceView rejects once a renderer is set.
	        mWallpaperGLSurfaceView.setEGLContextClientVersion(2);
	        
			mWallpaperGLSurfaceView.setRenderer(mRenderer);
			mWallpaperGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			// Starts paused, so frames are drawn only after onVisibilityChanged(true) resumes the
			// view.
			mWallpaperGLSurfaceView.onPause();
			
			// Without this the engine gets no touches and the renderer's tap handling never runs.
			setTouchEventsEnabled(true);
		}
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences pref, String key)
		{
			mRenderer.setPreferences(pref);
		}
		
		public final void onDestroy()
		{   
		     super.onDestroy();
		        
		     // Unregister before dropping prefs, or the listener stays registered and keeps
		     // calling into a destroyed engine.
		     prefs.unregisterOnSharedPreferenceChangeListener(this);
		     prefs = null;
		     mWallpaperGLSurfaceView.onDestroy();
		     mWallpaperGLSurfaceView = null;
		     mRenderer = null;
		}
		
		@Override
		public void onTouchEvent(MotionEvent me)
		{
			mRenderer.onTouchEvent(me);
		}
		
		@Override
		public final void onVisibilityChanged(boolean visible)
		{
			super.onVisibilityChanged(visible);        
	    
			if (visible) { mWallpaperGLSurfaceView.onResume(); mWallpaperGLSurfaceView.requestRender(); }
			else mWallpaperGLSurfaceView.onPause();
		}
	}

}
