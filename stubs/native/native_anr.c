/*
 * Stand-in for the app's native library "native_anr" (lib/carsh/NativeCarshHandler): the real one
 * installs a native crash/ANR collector. Inside a JVM host the JVM owns the crash signals, so this
 * stand-in installs nothing; it keeps a global reference to the context and answers 0 (registered).
 */
#include <jni.h>

static jobject savedContext;

JNIEXPORT jint JNICALL
Java_com_selrelin_jiading_lib_carsh_NativeCarshHandler_nativeRegisterHandler(JNIEnv *env, jobject thiz, jobject context) {
    if (savedContext != NULL) (*env)->DeleteGlobalRef(env, savedContext);
    savedContext = context == NULL ? NULL : (*env)->NewGlobalRef(env, context);
    return 0;
}
