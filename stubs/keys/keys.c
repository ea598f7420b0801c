/*
 * Stand-in for the app's native library "keys" (libkeys.so), which AppMainApplication loads.
 * It exports the 13 natives that the app declares. Every value is returned Base64-encoded, as the
 * callers decode it. It holds no hidden value: the base URL is the stand-in content server's
 * address from the system property "thumbnail.server.url" (default on loopback), the paths are
 * that server's own file folders, the package value is the app's package name, and getToken1 is
 * the public half of the key pair whose private half the stand-in server keeps
 * (stubs/server/keys/private_key.pk8.b64), encoded twice as RsaEncryptor decodes it twice.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_BASE_URL "http://127.0.0.1:8765/"
#define PUBLIC_KEY_X509 "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvWpH+wwjQ6nwskFM6wKF9toz7/WkR3YJCQZ8w6UxPOrPLoymh6P2wDXhAVu73SdNsfP0tnoaUUfeTECfBteOXJIvk1u3qxAITG62IjxMgQamZZSYjaRana30occ1NN2He3vNqboPx7kR0qbCw9IUkBWPxBakPJ9STnuGs8dRHrlA8WqiVeeRAuF0RCdOfw2jERAe061OhssbcYZwviENBJ1O4NVJTlYbfY9pdrmO15TO+C0cpxyvmpu5DROMcoihEMjNCV3taxRyEfRZVrr8TIFVvbjpFGeGT0iQyCNO4ZFUpeeqndqR6bYmGdGJl4V5V9/XAHezAqzPwnV6Q7H2cQIDAQAB"

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static jstring encoded(JNIEnv *env, const char *text) {
    size_t n = strlen(text), i, o = 0;
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    for (i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) text[i] << 16;
        if (i + 1 < n) v |= (unsigned char) text[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) text[i + 2];
        out[o++] = B64[(v >> 18) & 63];
        out[o++] = B64[(v >> 12) & 63];
        out[o++] = i + 1 < n ? B64[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < n ? B64[v & 63] : '=';
    }
    out[o] = 0;
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* The setting: System.getProperty("thumbnail.server.url", DEFAULT_BASE_URL), with the suffix added. */
static jstring server(JNIEnv *env, const char *suffix) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, "thumbnail.server.url"), (*env)->NewStringUTF(env, DEFAULT_BASE_URL));
    const char *base = (*env)->GetStringUTFChars(env, value, NULL);
    char *url = malloc(strlen(base) + strlen(suffix) + 1);
    strcpy(url, base);
    strcat(url, suffix);
    (*env)->ReleaseStringUTFChars(env, value, base);
    jstring result = encoded(env, url);
    free(url);
    return result;
}

#define NATIVE(name) JNIEXPORT jstring JNICALL \
    Java_com_dramelio_thumbnailcreator_thumbnailmaker_AppMainApplication_##name(JNIEnv *env, jclass cls)

NATIVE(getNativeBaseUrl) { return server(env, ""); }
NATIVE(getNativeImageUrl) { return server(env, "assets/"); }
NATIVE(getNativePk) { return encoded(env, "com.dramelio.thumbnailcreator.thumbnailmaker"); }
NATIVE(getNativeTEMPCAT) { return encoded(env, "category/"); }
NATIVE(getNativeTEMPTHUM) { return encoded(env, "images/"); }
NATIVE(getNativeTEMPBG) { return encoded(env, "bg/"); }
NATIVE(getNativeAD) { return encoded(env, "ads/"); }
NATIVE(getNativeTEMPST) { return encoded(env, "st/"); }
NATIVE(getNativeTEMPSTICKER) { return encoded(env, "sticker/"); }
NATIVE(getNativeTEMPBACKGROUND) { return encoded(env, "background/"); }
NATIVE(getNativeTHSTICKER) { return encoded(env, "thumbsticker/"); }
NATIVE(getNativeTHBACKGROUND) { return encoded(env, "thumbs/"); }

JNIEXPORT jstring JNICALL
Java_com_dramelio_thumbnailcreator_thumbnailmaker_AppMainApplication_getToken1(JNIEnv *env, jobject self) {
    return encoded(env, PUBLIC_KEY_X509);
}
