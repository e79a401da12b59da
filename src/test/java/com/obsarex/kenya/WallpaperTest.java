/*
 * Checks the app as the Android host sees it: exactly one wallpaper service, FlagService, with
 * Preferences as its settings, and OpenActivity as launcher. The engine test follows a FlagService
 * engine's GLSurfaceView from creation, through visibility changes that pause and resume it, to
 * destroy, where the GL thread must end. OnoroRendererTest also reads private fields through the
 * helper here.
 */
package com.obsarex.kenya;

import static org.junit.Assert.*;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	/**
	 * getDeclaredField searches only owner itself, not its superclasses, so owner must be the
	 * declaring class; that is why the GL thread is read with GLSurfaceView.class.
	 */
	static Object field(Class<?> owner, Object target, String name) throws Exception
	{
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	@Test
	public void hostFindsWallpaperAndLauncher() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		PackageManager packageManager = context.getPackageManager();

		// GET_META_DATA is needed because WallpaperInfo reads the service's wallpaper metadata and
		// throws if it is absent.
		List<ResolveInfo> services = packageManager.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
		assertEquals(1, services.size());
		WallpaperInfo info = new WallpaperInfo(context, services.get(0));
		assertEquals(FlagService.class.getName(), info.getServiceName());
		assertEquals(Preferences.class.getName(), info.getSettingsActivity());

		ResolveInfo launcher = packageManager.resolveActivity(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), 0);
		assertEquals(OpenActivity.class.getName(), launcher.activityInfo.name);
	}

	/** Robolectric's GLSurfaceView ignores pause and resume; this one remembers the last call. */
	@Implements(GLSurfaceView.class)
	public static class ShadowPausedGLSurfaceView extends ShadowGLSurfaceView
	{
		boolean paused;

		@Implementation
		protected void onPause() { paused = true; }

		@Implementation
		protected void onResume() { paused = false; }
	}

	@Test
	@Config(shadows = ShadowPausedGLSurfaceView.class)
	public void engineDrawsIntoWallpaperSurfaceUntilDestroyed() throws Exception
	{
		FlagService service = Robolectric.setupService(FlagService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		// PreferenceManager.setDefaultValues records this key in a file of the same name once
		// defaults are applied.
		assertTrue("R.xml.prefs defaults applied",
				service.getSharedPreferences("_has_set_default_values", 0).getBoolean("_has_set_default_values", false));

		engine.onCreate(engine.getSurfaceHolder());
		GLSurfaceView view = (GLSurfaceView) field(engine.getClass(), engine, "mWallpaperGLSurfaceView");
		// The view must draw through the engine's surface holder, not a holder of its own.
		assertSame(engine.getSurfaceHolder(), view.getHolder());
		assertTrue(field(engine.getClass(), engine, "mRenderer") instanceof OnoroRenderer);
		// GLSurfaceView starts this thread in setRenderer; it is joined after onDestroy below.
		Thread glThread = (Thread) field(GLSurfaceView.class, view, "mGLThread");
		assertTrue(glThread.isAlive());

		ShadowPausedGLSurfaceView shadow = Shadow.extract(view);
		// The view is expected to stay paused until the wallpaper becomes visible.
		assertTrue(shadow.paused);
		engine.onVisibilityChanged(true);
		assertFalse(shadow.paused);
		engine.onVisibilityChanged(false);
		assertTrue("hidden wallpaper stops rendering", shadow.paused);

		engine.onDestroy();
		// Waits up to 5 s for the GL thread to exit before checking it.
		glThread.join(5000);
		assertFalse("GL thread stopped", glThread.isAlive());
		assertNull(field(engine.getClass(), engine, "mWallpaperGLSurfaceView"));
	}
}
