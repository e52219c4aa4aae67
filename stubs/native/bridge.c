/* Stand-in for the game's native library "bridge" (Unity's plug-in and the engine's JNI side):
   the test adders that A1GameActivity and UnityBridge declare, and the engine entry points
   that CommonUtils calls directly. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_com_minelor_N2_GooglePlay_A1GameActivity_TestAddInt(JNIEnv *env, jobject self, jint a, jint b) {
    return a + b;
}

JNIEXPORT jfloat JNICALL Java_com_minelor_N2_GooglePlay_A1GameActivity_TestAddFloat(JNIEnv *env, jobject self, jfloat a, jfloat b) {
    return a + b;
}

JNIEXPORT jint JNICALL Java_com_minelor_N2_GooglePlay_UnityBridge_TestAddInt(JNIEnv *env, jobject self, jint a, jint b) {
    return a + b;
}

JNIEXPORT jfloat JNICALL Java_com_minelor_N2_GooglePlay_UnityBridge_TestAddFloat(JNIEnv *env, jobject self, jfloat a, jfloat b) {
    return a + b;
}

JNIEXPORT void JNICALL Java_com_minelor_enginenew_utils_system_CommonUtils_initJNI(JNIEnv *env, jclass cls) {
    printf("[bridge] CommonUtils.initJNI: engine initialised\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_minelor_enginenew_utils_system_CommonUtils_disconnectChat(JNIEnv *env, jclass cls) {
    printf("[bridge] CommonUtils.disconnectChat: chat disconnected\n");
    fflush(stdout);
}
