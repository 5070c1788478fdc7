/*
 * Stand-in for the app's native library "https" (utils/http/HttpUtils: encrypt, setToken).
 * encrypt hands the text back in a plain reversible form: Base64 of its (modified) UTF-8 bytes.
 * setToken keeps the token; nothing else reads it.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static char *token;

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

JNIEXPORT jstring JNICALL
Java_com_selrelin_jiading_utils_http_HttpUtils_encrypt(JNIEnv *env, jclass cls, jstring data) {
    if (data == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, data, NULL);
    if (in == NULL) return NULL;
    size_t n = strlen(in);
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    size_t o = 0;
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < n) v |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) in[i + 2];
        out[o++] = B64[(v >> 18) & 63];
        out[o++] = B64[(v >> 12) & 63];
        out[o++] = i + 1 < n ? B64[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < n ? B64[v & 63] : '=';
    }
    out[o] = '\0';
    (*env)->ReleaseStringUTFChars(env, data, in);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT void JNICALL
Java_com_selrelin_jiading_utils_http_HttpUtils_setToken(JNIEnv *env, jclass cls, jstring data) {
    free(token);
    token = NULL;
    if (data == NULL) return;
    const char *in = (*env)->GetStringUTFChars(env, data, NULL);
    if (in == NULL) return;
    token = strdup(in);
    (*env)->ReleaseStringUTFChars(env, data, in);
}
