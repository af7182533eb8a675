/* Stand-in for the native GPA library of com.JallaVex.Ws.WsConnection: plain, non-secret key, IV and cookie values. */
#include <jni.h>

/* Cookie fragment appended to every request's Cookie header. */
JNIEXPORT jstring JNICALL
Java_com_JallaVex_Ws_WsConnection_getNative(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "GPAClient=stand-in");
}

/* Name of the received cookie whose value carries the key digits. */
JNIEXPORT jstring JNICALL
Java_com_JallaVex_Ws_WsConnection_getAppIdNative(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "GPAKeyPart");
}

/* 16-byte AES IV. */
JNIEXPORT jstring JNICALL
Java_com_JallaVex_Ws_WsConnection_getNativeIV(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "GPAStandInIV0000");
}

/* The l-th character of x ('0' when x is null or too short). */
JNIEXPORT jint JNICALL
Java_com_JallaVex_Ws_WsConnection_getPartCode(JNIEnv *env, jobject self, jstring x, jint l)
{
    jchar c = '0';
    if (x != NULL && l >= 0 && l < (*env)->GetStringLength(env, x)) {
        (*env)->GetStringRegion(env, x, l, 1, &c);
    }
    return (jint) c;
}

/* 16-byte AES key: "GPAStandInK" followed by the five key digits (all 0 for the default key). */
JNIEXPORT jstring JNICALL
Java_com_JallaVex_Ws_WsConnection_GetGPA(JNIEnv *env, jobject self, jboolean defaultKey,
                                         jint k1, jint k2, jint k3, jint k4, jint k5)
{
    char key[17] = "GPAStandInK00000";
    jint parts[5] = { k1, k2, k3, k4, k5 };
    int i;
    if (!defaultKey) {
        for (i = 0; i < 5; i++) {
            key[11 + i] = (char) ('0' + ((parts[i] % 10) + 10) % 10);
        }
    }
    return (*env)->NewStringUTF(env, key);
}
