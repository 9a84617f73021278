/*
 * Runs MainWallPaperService's engine through its create, surface, size and visibility callbacks on
 * Robolectric's main looper. It checks which renderer calls were logged under native-lib and in
 * what order. idle() advances the looper's clock so that posted frames run, and calls() and last()
 * read the log by prefix. Each test gets a fresh service whose default SharedPreferences it may
 * seed before start(). The service's activeEngine slot and the engine's state.gl show what stays
 * loaded.
 */
package com.lorriren.wallpapers.leaves001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.wallpaper.config.EglConfigChooser;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the engine through its callbacks as the system calls them and reads what reached the
 * renderer from the native-lib stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWallPaperServiceTest {
    private MainWallPaperService service;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MainWallPaperService.class).create().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(service);
    }

    private static void idle(long millis) {
        // Runs every task posted to the main looper within the next millis of its clock, frames
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> calls(String prefix) {
        return ShadowLog.getLogsForTag("native-lib").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    private static String last(String prefix) {
        List<String> calls = calls(prefix + " ");
        // Returns the text after "prefix " in the newest matching message, for example "1234" from
        // "nativeSetSystemTime 1234". With no match, get(-1) throws IndexOutOfBoundsException.
        return calls.get(calls.size() - 1).substring(prefix.length() + 1);
    }

    private MainWallPaperService.GlWallpaperEngine start() {
        // Creates an engine and takes it to visible at 480x800. The 100 ms idle lets its posted
        // work run, the first frame included.
        MainWallPaperService.GlWallpaperEngine engine = (MainWallPaperService.GlWallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
        engine.onVisibilityChanged(true);
        idle(100);
        return engine;
    }

    @Test
    public void startUpInitsTheRendererAndHandsItTheStoredSettings() throws Exception {
        // The last three keys are seeded so that stored values, not defaults, must reach the
        // renderer.
        prefs.edit().putString("version", "1.30").putString("scene_type", "2").putInt("flowers_num", 7).putBoolean("effect_shadow_type", false).commit();

        MainWallPaperService.GlWallpaperEngine engine = start();

        List<String> calls = calls("native");
        assertEquals(List.of("nativeInit " + JniBridge.getApkPath(service), "nativeOnSurfaceCreated",
                "nativeSetSystemTime 0", "nativeOnSurfaceChanged 480 800"), calls.subList(0, 4));
        // The fifth call hands over the settings as one JSON object, which is read back below.
        assertTrue(calls.get(4).startsWith("nativeStoreSetting "));
        // The first frame after a resume adds nothing to the scene clock.
        assertEquals(List.of("nativeSetSystemTime 0", "nativeOnResume", "nativeSetSystemTime 0", "nativeOnDrawFrame"), calls.subList(5, 9));

        JSONObject settings = new JSONObject(last("nativeStoreSetting"));
        // There are fourteen keys in all. effect_bg_blind_brightness and system_fps_duration
        // arrive as 50 and 30 although the test stored neither.
        assertEquals(14, settings.length());
        assertEquals(2, settings.getInt("scene_type"));
        assertEquals(7, settings.getInt("flowers_num"));
        assertEquals(2, settings.getInt("shadow_mode"));
        assertEquals(50, settings.getInt("effect_bg_blind_brightness"));
        assertEquals(30, settings.getInt("system_fps_duration"));
        assertEquals("updated", settings.getString("PreferenceUpdated"));

        assertSame(engine, service.activeEngine);
        // Under Robolectric the engine's callbacks run on the test's own thread, so the background
        // priority shows on Process.myTid().
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, Process.getThreadPriority(Process.myTid()));
        EglConfigChooser gl = engine.state.gl;
        // Index 3 of getConfigAttribs is the depth size. With the default config table the chooser
        // lands on a depth-24 config.
        assertEquals(24, EglConfigChooser.getConfigAttribs(gl.egl, gl.eglDisplay, gl.eglConfig)[3]);
        assertEquals(gl.eglContext, gl.egl.eglGetCurrentContext());
    }

    @Test
    public void framesFollowTheFpsSettingAndTheSceneClockRunsAt80Percent() throws Exception {
        prefs.edit().putString("system_fps_duration", "50").commit();
        MainWallPaperService.GlWallpaperEngine engine = start();

        ShadowLog.clear();
        idle(500);
        int frames = calls("nativeOnDrawFrame").size();
        // At 50 ms per frame, 500 ms of looper time should give about 10 frames. The range 9 to 12
        // allows for where the first frame falls.
        assertTrue("frames in 500 ms: " + frames, frames >= 9 && frames <= 12);

        // The engine reads the real clock: the frames' real distance lies between these bounds.
        long a0 = System.currentTimeMillis();
        idle(50);
        long a1 = System.currentTimeMillis();
        long before = Long.parseLong(last("nativeSetSystemTime"));
        // Real time must pass here, because the engine measures with the real clock and idle moves
        // only the looper's.
        Thread.sleep(100);
        long b0 = System.currentTimeMillis();
        idle(50);
        long b1 = System.currentTimeMillis();
        long advanced = Long.parseLong(last("nativeSetSystemTime")) - before;
        // The real time between the two reads is at least b0 - a1 and at most b1 - a0. The scene
        // clock must advance 80% of it, with 2 ms of slack on the low side. For example, with b0 -
        // a1 = 100 and b1 - a0 = 160, advanced must lie between 78 and 128.
        assertTrue("scene clock advanced " + advanced, advanced >= (b0 - a1) * 8 / 10 - 2 && advanced <= (b1 - a0) * 8 / 10);

        ShadowLog.clear();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 800, 480);
        idle(50);
        // After the clear, a change to 800x480 logs that size once, and also one nativeOnResume.
        assertEquals(List.of("nativeOnSurfaceChanged 800 480"), calls("nativeOnSurfaceChanged"));
        assertEquals(1, calls("nativeOnResume").size());
    }

    @Test
    public void hiddenStopsTheFramesAndVisibleAgainReReadsTheSettings() throws Exception {
        MainWallPaperService.GlWallpaperEngine engine = start();
        engine.onVisibilityChanged(false);
        ShadowLog.clear();
        idle(300);
        // Once the engine is hidden, 300 ms of looper time pass with no native call at all, not
        // even a clock update.
        assertEquals(0, calls("native").size());

        prefs.edit().putInt("leaves_num", 8).commit();
        engine.onVisibilityChanged(true);
        idle(100);
        // Becoming visible sends the settings again, now with the new leaves_num, and resumes
        // once.
        assertEquals(8, new JSONObject(last("nativeStoreSetting")).getInt("leaves_num"));
        assertEquals(1, calls("nativeOnResume").size());
        assertTrue(calls("nativeOnDrawFrame").size() > 0);
    }

    @Test
    public void aPreviewEngineUnloadsTheActiveOneThenTakesTheSlot() {
        MainWallPaperService.GlWallpaperEngine first = start();
        ShadowLog.clear();

        // A second engine starts while the first holds the slot. The first one's surface and
        // renderer are torn down, in that order, before the new init.
        MainWallPaperService.GlWallpaperEngine preview = start();

        List<String> calls = calls("native");
        int teardown = calls.indexOf("nativeOnServiceDestroyed");
        assertEquals("nativeOnSurfaceDestroyed", calls.get(teardown - 1));
        assertTrue(teardown < calls.indexOf("nativeInit " + JniBridge.getApkPath(service)));
        assertSame(preview, service.activeEngine);
        assertNull(first.state.gl);
        assertTrue(calls("nativeOnDrawFrame").size() > 0);

        // The unloaded engine's own surface going away neither tears the renderer down again nor
        // frees the preview's slot.
        first.onSurfaceDestroyed(first.getSurfaceHolder());
        // The clear after the first start makes this count only the teardown that the preview
        // caused.
        assertEquals(1, calls("nativeOnServiceDestroyed").size());
        assertSame(preview, service.activeEngine);
    }

    @Test
    public void surfaceDestroyedUnloadsAndDisposesEgl() {
        MainWallPaperService.GlWallpaperEngine engine = start();
        ShadowLog.clear();

        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        idle(300);

        // Only call names are compared, without arguments: one clock update, then surface teardown
        // and service teardown.
        assertEquals(List.of("nativeSetSystemTime", "nativeOnSurfaceDestroyed", "nativeOnServiceDestroyed"),
                calls("native").stream().map(call -> call.split(" ")[0]).collect(Collectors.toList()));
        // Losing the surface empties PreferenceUpdated in the store, frees the slot, drops the
        // engine's EGL state and leaves no context current.
        assertEquals("", prefs.getString("PreferenceUpdated", null));
        assertNull(service.activeEngine);
        assertNull(engine.state.gl);
        assertEquals(EGL10.EGL_NO_CONTEXT, ((EGL10) EGLContext.getEGL()).eglGetCurrentContext());
    }

    /**
     * Sends down, move and up at (10,20), (11,21) and (12,22).
     */
    private void touch(MainWallPaperService.GlWallpaperEngine engine) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 11, 21, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 22, 0));
    }

    @Test
    public void touchDownAndUpReachTheRendererOnlyWhileEnabled() {
        MainWallPaperService.GlWallpaperEngine engine = start();
        int windowFlags = ReflectionHelpers.getField(engine, "mWindowFlags");
        // mWindowFlags is a field of WallpaperService.Engine itself. FLAG_NOT_TOUCHABLE is clear
        // there while touch events are enabled.
        assertEquals(0, windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        touch(engine);
        // Down and up reach the renderer with their coordinates as floats; the move does not.
        assertEquals(List.of("nativeOnTouch -1 10.0 20.0", "nativeOnTouch -1 12.0 22.0"), calls("nativeOnTouch"));

        prefs.edit().putBoolean("system_touch_enable", false).commit();
        // Hiding and then showing the engine is where settings are read again, which lets the
        // changed touch setting take effect.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        idle(50);
        ShadowLog.clear();
        touch(engine);
        assertEquals(0, calls("nativeOnTouch").size());
    }
}
