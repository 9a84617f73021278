/*
 * Picks the EGL config for a GLSurfaceView. chooseConfig hands the work to findBestConfig, which
 * asks EGL for every config with at least 8 bits in each of red, green, blue and alpha. It reads
 * each config's sizes through getConfigAttribs and returns a 24-bit depth config if one exists,
 * otherwise a 16-bit one. makeCurrent relies on egl, eglDisplay, eglSurface and eglContext being
 * set elsewhere first; within this class only eglConfig is written.
 */
package app.wallpaper.config;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGLコンフィグ選択クラス.
 */

public class EglConfigChooser
    implements GLSurfaceView.EGLConfigChooser {

    public EGL10 egl = null;
    public EGLContext eglContext = null;
    public EGLDisplay eglDisplay = null;
    public EGLSurface eglSurface = null;
    public EGLConfig eglConfig = null;

    public static EGLConfig findBestConfig(EGL10 egl, EGLDisplay disp) {
        int[] attributes = new int[]{
            EGL10.EGL_RED_SIZE, 8
            , EGL10.EGL_GREEN_SIZE, 8
            , EGL10.EGL_BLUE_SIZE, 8
            , EGL10.EGL_ALPHA_SIZE, 8
            , EGL10.EGL_NONE
        };

        // The first eglChooseConfig call passes a null array, so it only stores the number of
        // matches in num_config. That count then sizes the array the second call fills.
        int[] num_config = new int[1];
        egl.eglChooseConfig(disp, attributes, null, 0, num_config);

        EGLConfig[] configs = new EGLConfig[num_config[0]];
        egl.eglChooseConfig(disp, attributes, configs, configs.length, num_config);

        EGLConfig bestConfigDepth16 = null;
        int blueSizeDepth16 = 0;
        EGLConfig bestConfigDepth24 = null;
        int blueSizeDepth24 = 0;

        for (EGLConfig config : configs) {
            int[] attrib = getConfigAttribs(egl, disp, config);

            // Index 3 is depth and index 2 is blue size. Only depths of exactly 16 or 24 count, so
            // a config with depth 0 or 32 is skipped.
            if (attrib[3] == 16) {

                // The first config seen at a depth is kept unless a later one has a strictly
                // larger blue size. For blue sizes 8, 8 and 10, the third config wins, and ties
                // keep the earlier config.
                if (blueSizeDepth16 == 0 || attrib[2] > blueSizeDepth16) {
                    bestConfigDepth16 = config;
                    blueSizeDepth16 = attrib[2];
                }

            }

            if (attrib[3] == 24) {

                if (blueSizeDepth24 == 0 || attrib[2] > blueSizeDepth24) {
                    bestConfigDepth24 = config;
                    blueSizeDepth24 = attrib[2];
                }

            }
        }

        // 深度24bitのコンフィグがなければ深度16bitのコンフィグを使う。
        if (bestConfigDepth24 != null) {
            return bestConfigDepth24;
        }
        if (bestConfigDepth16 != null) {
            return bestConfigDepth16;
        }

        // Reached when no config has depth exactly 16 or 24; chooseConfig then returns null as
        // well.
        return null;
    }

    /**
     * Returns red, green, blue and depth sizes in the order of intKeys. findBestConfig reads
     * indexes 2 and 3 by position, so the order must not change.
     */
    public static int[] getConfigAttribs(EGL10 egl, EGLDisplay disp, EGLConfig config) {
        int[] intKeys = new int[]{
            EGL10.EGL_RED_SIZE
            , EGL10.EGL_GREEN_SIZE
            , EGL10.EGL_BLUE_SIZE
            , EGL10.EGL_DEPTH_SIZE
        };
        int[] intResults = new int[4];

        int[] result;
        int sizeR = 0;
        int sizeG = 0;   // 見やすいようにローカル変数に入れなおしておく。
        int sizeB = 0;
        int sizeD = 0;

        result = new int[1];
        egl.eglGetConfigAttrib(disp, config, intKeys[0], result);
        sizeR = result[0];

        result = new int[1];
        egl.eglGetConfigAttrib(disp, config, intKeys[1], result);
        sizeG = result[0];

        result = new int[1];
        egl.eglGetConfigAttrib(disp, config, intKeys[2], result);
        sizeB = result[0];

        result = new int[1];
        egl.eglGetConfigAttrib(disp, config, intKeys[3], result);
        sizeD = result[0];

        intResults[0] = sizeR;
        intResults[1] = sizeG;
        intResults[2] = sizeB;
        intResults[3] = sizeD;

        return intResults;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eglDisplay) {

        // The result is kept in eglConfig so other code can read the chosen config after
        // GLSurfaceView calls this.
        eglConfig = findBestConfig(egl10, eglDisplay);

        return eglConfig;
    }

    public void makeCurrent() {
        // eglMakeCurrent is called only when the current context differs from eglContext. The same
        // eglSurface is used for both drawing and reading, and a failure is only logged.
        if (egl.eglGetCurrentContext().equals(eglContext)) {
            // すでに現在のコンテキストになっていたら何もしない
        } else {
            // 自分のSurfaceをCurrentとする。
            logMessage("makeCurrent: egl10.eglMakeCurrent");
            if(egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext) == false) {

                logMessage("makeCurrent:   faild!");
            }
        }
    }

    public final void logMessage(String message) {
        Log.d("WWP GLSettingHelper", "    " + message);
    }
}
