/*
 * Tests EglConfigChooser against the EGL10 object that EGLContext.getEGL() gives. Each test may
 * replace that object's configAttribs table to set which configs the display offers. choose()
 * installs a table, runs chooseConfig and reads back the chosen sizes, and tearDown restores the
 * table.
 */
package app.wallpaper.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs on the EGL stand-in that EGLContext.getEGL() gives (stubs/com/google/android/gles_jni).
 */
@RunWith(RobolectricTestRunner.class)
public class EglConfigChooserTest {
    private final EGL10 egl = (EGL10) EGLContext.getEGL();
    /**
     * Kept so that tearDown can restore it, because the EGL object is one shared instance and a
     * replaced table would carry into later tests.
     */
    private final int[][] displayConfigs = ReflectionHelpers.getField(egl, "configAttribs");
    private final EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    private final EglConfigChooser chooser = new EglConfigChooser();

    @After
    public void tearDown() {
        ReflectionHelpers.setField(egl, "configAttribs", displayConfigs);
    }

    /** Red, green, blue and depth sizes of the config chosen among the given red, green, blue, alpha, depth sizes. */
    private int[] choose(int[]... configs) {
        ReflectionHelpers.setField(egl, "configAttribs", configs);
        EGLConfig config = chooser.chooseConfig(egl, display);
        // chooseConfig also stores its result in eglConfig, and that includes null.
        assertSame(config, chooser.eglConfig);
        return config == null ? null : EglConfigChooser.getConfigAttribs(egl, display, config);
    }

    @Test
    public void prefersDepth24WithMostBlueElseDepth16ElseNone() {
        // At depth 24 the 10-bit blue config wins over the 8-bit one. The 16-bit blue configs with
        // alpha 0 or depth 32 are passed over, and so is the depth-16 one.
        assertArrayEquals(new int[]{8, 8, 10, 24}, choose(new int[]{8, 8, 12, 8, 16}, new int[]{8, 8, 8, 8, 24},
                new int[]{8, 8, 10, 8, 24}, new int[]{8, 8, 16, 0, 24}, new int[]{8, 8, 16, 8, 32}));
        // With no depth-24 config on offer, the depth-16 ones are compared and 10-bit blue again
        // beats 8-bit. The depth-0 config is passed over.
        assertArrayEquals(new int[]{8, 8, 10, 16}, choose(new int[]{8, 8, 8, 8, 16}, new int[]{8, 8, 10, 8, 16},
                new int[]{8, 8, 12, 8, 0}));
        // Depth 0, depth 32 and a 5-6-5 config at depth 16 all fail, so the result is null.
        assertNull(choose(new int[]{8, 8, 8, 8, 0}, new int[]{8, 8, 8, 8, 32}, new int[]{5, 6, 5, 0, 16}));
    }

    @Test
    public void makeCurrentSwitchesOnlyWhenAnotherContextIsCurrent() {
        EGLConfig config = chooser.chooseConfig(egl, display);
        chooser.egl = egl;
        chooser.eglDisplay = display;
        chooser.eglSurface = egl.eglCreateWindowSurface(display, config, null, null);
        chooser.eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
        EGLSurface otherSurface = egl.eglCreateWindowSurface(display, config, null, null);
        EGLContext otherContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);

        // Another context is current, so makeCurrent must bind the chooser's surface and context.
        egl.eglMakeCurrent(display, otherSurface, otherSurface, otherContext);
        chooser.makeCurrent();
        assertEquals(chooser.eglContext, egl.eglGetCurrentContext());
        assertEquals(chooser.eglSurface, egl.eglGetCurrentSurface(EGL10.EGL_DRAW));

        // Only the context is compared: the chooser's context is already current, so makeCurrent
        // leaves the other draw surface bound.
        egl.eglMakeCurrent(display, otherSurface, otherSurface, chooser.eglContext);
        chooser.makeCurrent();
        assertEquals(otherSurface, egl.eglGetCurrentSurface(EGL10.EGL_DRAW));
    }
}
