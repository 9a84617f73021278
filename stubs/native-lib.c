/*
 * Stand-in for the native renderer "native-lib" that JniBridge loads. It draws nothing: each of
 * JniBridge's natives logs its name and arguments through android.util.Log (tag "native-lib"),
 * so a run shows what reached the renderer.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "native-lib"),
                                (*env)->NewStringUTF(env, message));
}

static void logText(JNIEnv *env, const char *name, jstring text) {
    const char *chars = text == NULL ? "(null)" : (*env)->GetStringUTFChars(env, text, NULL);
    size_t size = strlen(name) + strlen(chars) + 2;
    char *message = malloc(size);
    snprintf(message, size, "%s %s", name, chars);
    logCall(env, message);
    free(message);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_lorriren_wallpapers_leaves001_JniBridge_##name

NATIVE(nativeInit)(JNIEnv *env, jclass cls, jstring filesDir) {
    logText(env, "nativeInit", filesDir);
}

NATIVE(nativeOnSurfaceCreated)(JNIEnv *env, jclass cls) {
    logCall(env, "nativeOnSurfaceCreated");
}

NATIVE(nativeOnSurfaceChanged)(JNIEnv *env, jclass cls, jint width, jint height) {
    char message[64];
    snprintf(message, sizeof message, "nativeOnSurfaceChanged %d %d", (int) width, (int) height);
    logCall(env, message);
}

NATIVE(nativeSetSystemTime)(JNIEnv *env, jclass cls, jlong msec) {
    char message[64];
    snprintf(message, sizeof message, "nativeSetSystemTime %lld", (long long) msec);
    logCall(env, message);
}

NATIVE(nativeOnResume)(JNIEnv *env, jclass cls) {
    logCall(env, "nativeOnResume");
}

NATIVE(nativeOnDrawFrame)(JNIEnv *env, jclass cls) {
    logCall(env, "nativeOnDrawFrame");
}

NATIVE(nativeOnTouch)(JNIEnv *env, jclass cls, jint action, jfloat x, jfloat y) {
    char message[96];
    snprintf(message, sizeof message, "nativeOnTouch %d %.1f %.1f", (int) action, (double) x, (double) y);
    logCall(env, message);
}

NATIVE(nativeStoreSetting)(JNIEnv *env, jclass cls, jstring key) {
    logText(env, "nativeStoreSetting", key);
}

NATIVE(nativeOnSurfaceDestroyed)(JNIEnv *env, jclass cls) {
    logCall(env, "nativeOnSurfaceDestroyed");
}

NATIVE(nativeOnServiceDestroyed)(JNIEnv *env, jclass cls) {
    logCall(env, "nativeOnServiceDestroyed");
}
