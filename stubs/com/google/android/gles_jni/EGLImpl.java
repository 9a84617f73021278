/*
 * Stand-in for the GPU behind EGL (a device). Its one display offers the configs in configAttribs,
 * matches eglChooseConfig's minimum sizes against them, answers eglGetConfigAttrib from them,
 * hands out surface and context handles, and tracks the current context. It draws nothing.
 * EGLContext.getEGL() makes the one instance; it comes before android-all on the class path.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import java.util.ArrayList;
import java.util.List;

public class EGLImpl implements EGL10 {

    /** Red, green, blue, alpha and depth sizes of each config that the display offers. */
    public int[][] configAttribs = {
        {5, 6, 5, 0, 16},
        {8, 8, 8, 8, 16},
        {8, 8, 8, 8, 24},
        {8, 8, 8, 8, 0},
    };

    static final int[] SIZE_ATTRIBUTES = {EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE};

    static class Config extends EGLConfig {
        final int[] sizes;

        Config(int[] sizes) {
            this.sizes = sizes;
        }
    }

    private final EGLDisplay display = new EGLDisplayImpl(1);
    private long lastHandle = 0;
    private EGLContext currentContext = EGL_NO_CONTEXT;
    private EGLSurface currentSurface = EGL_NO_SURFACE;

    static int sizeIndex(int attribute) {
        for (int i = 0; i < SIZE_ATTRIBUTES.length; i++) {
            if (SIZE_ATTRIBUTES[i] == attribute) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        List<Config> matches = new ArrayList<>();
        for (int[] sizes : configAttribs) {
            boolean match = true;
            for (int i = 0; attrib_list[i] != EGL_NONE; i += 2) {
                int index = sizeIndex(attrib_list[i]);
                // Attributes other than the five sizes are ignored here, and matches stay in
                // configAttribs order, unlike EGL, which checks every attribute and sorts the
                // matches by its own rules.
                match &= index < 0 || sizes[index] >= attrib_list[i + 1];
            }
            if (match) {
                matches.add(new Config(sizes));
            }
        }
        int count = configs == null ? matches.size() : Math.min(config_size, matches.size());
        for (int i = 0; configs != null && i < count; i++) {
            configs[i] = matches.get(i);
        }
        num_config[0] = count;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        int index = sizeIndex(attribute);
        if (!(config instanceof Config) || index < 0) {
            return false;
        }
        value[0] = ((Config) config).sizes[index];
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        return eglChooseConfig(display, new int[]{EGL_NONE}, configs, config_size, num_config);
    }

    @Override
    public EGLDisplay eglGetDisplay(Object native_display) {
        return display;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        return display == this.display;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
        return config instanceof Config ? new EGLSurfaceImpl(++lastHandle) : EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
        // No pbuffer surface is ever made in this stub, unlike EGL, which creates one for a
        // fitting config.
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
        return config instanceof Config ? new EGLContextImpl(++lastHandle) : EGL_NO_CONTEXT;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        // Any surfaces and context are accepted and the read surface is dropped, unlike EGL, which
        // fails when they are invalid or do not fit each other.
        currentContext = context;
        currentSurface = draw;
        return true;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return currentContext;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return display;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return currentSurface;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public int eglGetError() {
        // Always success in this stub, whereas EGL reports the error of the last failed call.
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
        return false;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return false;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return false;
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
