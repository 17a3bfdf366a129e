/*
 * Stand-in for the Realtek hearing-aid SDK's native library (librtk-hearing-aid), which no registry
 * serves: the six parsers of Type3/4/5/6/11/12PayloadGenerator. Each builds its effect object from
 * the block that HearingAidEventHandler cuts out of the program settings (12 bytes for the sound
 * effect, 4 for each other one), field by field in the block's order: byte 0 switches the effect on,
 * byte 1 is its mode, and each following pair of bytes one little-endian signed 16-bit parameter.
 * A missing block, or one of another length, gives null. app/prepare.sh builds it with gcc and the
 * JDK's JNI headers into app/target/native, which the tests' java.library.path names.
 */
#include <jni.h>

#define PACKAGE "com/realsil/sdk/audioconnect/hearingaid/algorithm/"
#define MAX_BLOCK 12

static jobject parse(JNIEnv *env, jbyteArray data, const char *type_name, jsize size) {
    if (data == NULL || (*env)->GetArrayLength(env, data) != size) {
        return NULL;
    }
    jbyte bytes[MAX_BLOCK];
    (*env)->GetByteArrayRegion(env, data, 0, size, bytes);

    jclass type = (*env)->FindClass(env, type_name);
    if (type == NULL) {
        return NULL;
    }
    jobject effect = (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "()V"));
    if (effect == NULL) {
        return NULL;
    }
    (*env)->SetBooleanField(env, effect, (*env)->GetFieldID(env, type, "enabled", "Z"),
                            bytes[0] != 0 ? JNI_TRUE : JNI_FALSE);
    (*env)->SetIntField(env, effect, (*env)->GetFieldID(env, type, "mode", "I"),
                        (jint) (unsigned char) bytes[1]);

    jsize count = (size - 2) / 2;
    jint values[MAX_BLOCK / 2];
    for (jsize i = 0; i < count; i++) {
        values[i] = (jshort) ((bytes[2 + 2 * i] & 0xFF) | (bytes[3 + 2 * i] & 0xFF) << 8);
    }
    jintArray parameters = (*env)->NewIntArray(env, count);
    if (parameters == NULL) {
        return NULL;
    }
    (*env)->SetIntArrayRegion(env, parameters, 0, count, values);
    (*env)->SetObjectField(env, effect, (*env)->GetFieldID(env, type, "parameters", "[I"), parameters);
    return effect;
}

#define PARSER(n, type_name, size)                                                                 \
    JNIEXPORT jobject JNICALL                                                                      \
    Java_com_realsil_sdk_audioconnect_hearingaid_algorithm_Type##n##PayloadGenerator_native_1parse_1type##n##_1payload( \
            JNIEnv *env, jclass generator, jbyteArray data) {                                      \
        (void) generator;                                                                          \
        return parse(env, data, PACKAGE type_name, size);                                          \
    }

PARSER(3, "SoundEffect", 12)
PARSER(4, "NoiseReductionEffect", 4)
PARSER(5, "OwnVoiceReduction", 4)
PARSER(6, "BeamformingEffect", 4)
PARSER(11, "WindNoiseReduction", 4)
PARSER(12, "ImpulseNoiseReduction", 4)
