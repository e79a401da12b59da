/*
 * Drives OnoroRenderer on the test thread by calling its surface callbacks directly. It then
 * checks the flag mesh and shader names, the anthem's double-tap start and single-tap stop, and
 * how taps map to the flag's touch point. Private state is read through WallpaperTest.field, so
 * renaming those fields breaks these tests.
 */
package com.obsarex.kenya;

import static com.obsarex.kenya.WallpaperTest.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OnoroRendererTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private OnoroRenderer renderer;

	/** Plays the host's part: media info for the anthem, and the GL thread's callbacks. */
	@Before
	public void startSurface()
	{
		// Every data source reports a 60000 ms duration and no preparation delay, so the anthem
		// player can prepare and play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		renderer = new OnoroRenderer(context);
		renderer.onSurfaceCreated(null, null);
		// A 1080 by 1920 portrait surface; the touch mapping and mHeight expectations depend on
		// this size.
		renderer.onSurfaceChanged(null, 1080, 1920);
		renderer.onDrawFrame(null);
	}

	private Flag flag() throws Exception
	{
		return (Flag) field(OnoroRenderer.class, renderer, "mFlag");
	}

	/**
	 * A single ACTION_DOWN at the current uptime; two quick calls at one point make the double
	 * tap.
	 */
	private void tap(float x, float y)
	{
		renderer.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void drawsFlagBuiltFromResources() throws Exception
	{
		renderer.onDrawFrame(null);
		Flag flag = flag();

		// Top-left and bottom-right vertices: position, depth tilt, texture coordinates.
		assertArrayEquals(new float[] {-35, 35, 0, 0, 1}, Arrays.copyOfRange(flag.heightMapVertexData, 0, 5), 1e-4f);
		// Each vertex takes five floats, so the last one starts five from the end.
		int last = flag.heightMapVertexData.length - 5;
		assertArrayEquals(new float[] {35, -35, 0, 1, 0}, Arrays.copyOfRange(flag.heightMapVertexData, last, last + 5), 1e-4f);
		assertEquals(255 * 512 + 508, flag.indexCount);
		assertEquals(10f, (float) field(Flag.class, flag, "u_Time"), 0f);
		assertEquals(1920, OnoroRenderer.mHeight);

		// The shaders that Flag compiles declare everything it sets.
		String shaders = RawResourceReader.readTextFileFromRawResource(context, R.raw.flag_vertex_shader)
				+ RawResourceReader.readTextFileFromRawResource(context, R.raw.flag_fragment_shader);
		for (String name : new String[] {"a_Position", "a_Texture", "u_MVPMatrix", "u_Texture", "u_Time", "u_Xpos", "u_Ypos", "u_Width", "u_Height"})
		{
			// Requiring a following semicolon keeps a longer name that only begins with this one
			// from passing.
			assertTrue(name, shaders.contains(name + ";"));
		}
	}

	@Test
	public void doubleTapPlaysAnthemAndTapStopsIt()
	{
		MediaPlayer player = renderer.mediaPlayer;
		tap(10, 10);
		assertFalse(player.isPlaying());
		tap(10, 10);
		assertTrue(player.isPlaying());

		// Moves Robolectric's clock 1.5 s so the playing player's position passes 0.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		assertTrue(player.getCurrentPosition() > 0);
		// The next tap is expected to stop this same player even after the surface is created
		// again.
		renderer.onSurfaceCreated(null, null);
		tap(10, 10);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		assertEquals(0, player.getCurrentPosition());
	}

	@Test
	public void tapsFarApartPlayNothing() throws Exception
	{
		// The renderer times taps by the wall clock.
		tap(10, 10);
		// A 400 ms gap is expected to count as two single taps, so nothing plays.
		Thread.sleep(400);
		tap(10, 10);
		assertFalse(renderer.mediaPlayer.isPlaying());
	}

	@Test
	public void touchMovesFlagTouchPoint() throws Exception
	{
		// The centre maps to (0, 0) and the top-left corner to x 1, y -1, so world x runs opposite
		// to screen x.
		tap(540, 960);
		assertEquals(0f, (float) field(Flag.class, flag(), "worldX"), 1e-5f);
		assertEquals(0f, (float) field(Flag.class, flag(), "worldY"), 1e-5f);

		tap(0, 0);
		assertEquals(1f, (float) field(Flag.class, flag(), "worldX"), 1e-5f);
		assertEquals(-1f, (float) field(Flag.class, flag(), "worldY"), 1e-5f);
	}
}
