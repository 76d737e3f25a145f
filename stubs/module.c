/*
 * Stand-in for the native engine: the requests of ZegoModuleJNI, answered through its relays. It
 * keeps the model that create was given and stores each change in it through its own setters.
 * See engine.h.
 */
#include "engine.h"

#include <stdio.h>
#include <stdlib.h>
#include <time.h>

#define JNI(name) JNICALL Java_com_zego_edu_module_ZegoModuleJNI_##name

#define MODEL "Lcom/zego/edu/module/ZegoCustomModuleModel;"

typedef struct Module {
    jlong id;
    /* The model that create was given, kept as a global reference. */
    jobject model;
    Operators operators;
    struct Module* next;
} Module;

/* The live modules in creation order. */
static Module* sModules = NULL;
static jlong sLastModuleId = 0;

static Module* module_find(jlong id) {
    for (Module* module = sModules; module != NULL; module = module->next) {
        if (module->id == id) {
            return module;
        }
    }
    return NULL;
}

static void module_call(JNIEnv* env, jobject model, const char* setter, const char* sig, const jvalue* value) {
    (*env)->CallVoidMethodA(env, model, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, model), setter, sig), value);
}

/*
 * Stores the new values, of the given signature, in the module's model through its setter (one
 * setter for each value, or one for all when only one is named), then answers through the relay
 * with them.
 */
static jint module_set(JNIEnv* env, jclass cls, jlong id, const char* relay, const char* type, const char* setter, const char* setter2, jvalue value, jvalue value2) {
    int seq = engine_next_seq();
    Module* module = module_find(id);
    char sig[64];
    if (module != NULL) {
        snprintf(sig, sizeof(sig), setter2 != NULL ? "(%.1s)V" : "(%s)V", type);
        module_call(env, module->model, setter, sig, &value);
        if (setter2 != NULL) {
            module_call(env, module->model, setter2, sig, &value2);
        }
    }
    jvalue args[] = { { .i = seq }, { .i = module != NULL ? 0 : kEngineErrorNotFound }, { .j = id }, value, value2 };
    snprintf(sig, sizeof(sig), "(IIJ%s)V", type);
    (*env)->CallStaticVoidMethodA(env, cls, (*env)->GetStaticMethodID(env, cls, relay, sig), args);
    return seq;
}

/* Nothing to answer: ZegoModuleJNI has no relay for it. */
JNIEXPORT void JNI(init)(JNIEnv* env, jclass cls) {
}

JNIEXPORT jint JNI(create)(JNIEnv* env, jclass cls, jobject model, jboolean creatorLeaveDelete) {
    int seq = engine_next_seq();
    Module* module = calloc(1, sizeof(Module));
    module->id = ++sLastModuleId;
    module->model = (*env)->NewGlobalRef(env, model);
    struct timespec now;
    clock_gettime(CLOCK_REALTIME, &now);
    module_call(env, model, "setId", "(J)V", &(jvalue) { .j = module->id });
    (*env)->SetLongField(env, model, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, model), "mCreateTime", "J"),
                         (jlong) now.tv_sec * 1000 + now.tv_nsec / 1000000);

    Module** last = &sModules;
    while (*last != NULL) {
        last = &(*last)->next;
    }
    *last = module;
    engine_relay(env, cls, "onCreate", "(II" MODEL ")V", seq, 0, model);
    return seq;
}

JNIEXPORT jint JNI(destroy)(JNIEnv* env, jclass cls, jlong id) {
    int seq = engine_next_seq();
    int errorCode = kEngineErrorNotFound;
    for (Module** module = &sModules; *module != NULL; module = &(*module)->next) {
        if ((*module)->id == id) {
            Module* gone = *module;
            *module = gone->next;
            (*env)->DeleteGlobalRef(env, gone->model);
            operators_free(&gone->operators);
            free(gone);
            errorCode = 0;
            break;
        }
    }
    engine_relay(env, cls, "onDestroy", "(IIJ)V", seq, errorCode, id);
    return seq;
}

/* The kept models of the type given are listed. */
JNIEXPORT jint JNI(getList)(JNIEnv* env, jclass cls, jint type) {
    int seq = engine_next_seq();
    int count = 0;
    jobject* found = NULL;
    for (Module* module = sModules; module != NULL; module = module->next) {
        jmethodID typeMethod = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, module->model), "type", "()I");
        if ((*env)->CallIntMethod(env, module->model, typeMethod) == type) {
            found = realloc(found, (count + 1) * sizeof(jobject));
            found[count++] = module->model;
        }
    }
    jobjectArray list = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "com/zego/edu/module/ZegoCustomModuleModel"), NULL);
    for (int i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, list, i, found[i]);
    }
    free(found);
    engine_relay(env, cls, "onGetList", "(II[" MODEL ")V", seq, 0, list);
    return seq;
}

/* The second value of a request that has only one. */
#define NONE ((jvalue) { .j = 0 })

JNIEXPORT jint JNI(setTitle)(JNIEnv* env, jclass cls, jlong id, jstring title) {
    return module_set(env, cls, id, "onSetTitle", "Ljava/lang/String;", "setTitle", NULL, (jvalue) { .l = title }, NONE);
}

JNIEXPORT jint JNI(setContent)(JNIEnv* env, jclass cls, jlong id, jstring content) {
    return module_set(env, cls, id, "onSetContent", "Ljava/lang/String;", "setContent", NULL, (jvalue) { .l = content }, NONE);
}

JNIEXPORT jint JNI(setReserved)(JNIEnv* env, jclass cls, jlong id, jint reserved) {
    return module_set(env, cls, id, "onSetReserved", "I", "setReserved", NULL, (jvalue) { .i = reserved }, NONE);
}

JNIEXPORT jint JNI(setExtraInfo)(JNIEnv* env, jclass cls, jlong id, jstring extra) {
    return module_set(env, cls, id, "onSetExtraInfo", "Ljava/lang/String;", "setExtraInfo", NULL, (jvalue) { .l = extra }, NONE);
}

JNIEXPORT jint JNI(resize)(JNIEnv* env, jclass cls, jlong id, jint width, jint height) {
    return module_set(env, cls, id, "onResize", "II", "setWidth", "setHeight", (jvalue) { .i = width }, (jvalue) { .i = height });
}

JNIEXPORT jint JNI(move)(JNIEnv* env, jclass cls, jlong id, jobject position) {
    return module_set(env, cls, id, "onMove", "Landroid/graphics/Point;", "setPosition", NULL, (jvalue) { .l = position }, NONE);
}

JNIEXPORT jint JNI(setZOrder)(JNIEnv* env, jclass cls, jlong id, jint zOrder) {
    return module_set(env, cls, id, "onSetZOrder", "I", "setZOrder", NULL, (jvalue) { .i = zOrder }, NONE);
}

JNIEXPORT jint JNI(setEnable)(JNIEnv* env, jclass cls, jlong id, jboolean enable) {
    return module_set(env, cls, id, "onSetEnabled", "Z", "setEnabled", NULL, (jvalue) { .z = enable }, NONE);
}

JNIEXPORT jint JNI(setVisible)(JNIEnv* env, jclass cls, jlong id, jboolean visible) {
    return module_set(env, cls, id, "onSetVisible", "Z", "setVisible", NULL, (jvalue) { .z = visible }, NONE);
}

JNIEXPORT jint JNI(setWindowState)(JNIEnv* env, jclass cls, jlong id, jint windowState) {
    return module_set(env, cls, id, "onSetWindowState", "I", "setWindowState", NULL, (jvalue) { .i = windowState }, NONE);
}

static Operators* module_operators(jlong id) {
    Module* module = module_find(id);
    return module != NULL ? &module->operators : NULL;
}

JNIEXPORT jint JNI(addOperator)(JNIEnv* env, jclass cls, jlong id, jstring userId, jint permissions) {
    return operators_request(env, cls, module_operators(id), kOperatorAdd, id, userId, permissions);
}

JNIEXPORT jint JNI(removeOperator)(JNIEnv* env, jclass cls, jlong id, jstring userId) {
    return operators_request(env, cls, module_operators(id), kOperatorRemove, id, userId, 0);
}

JNIEXPORT jint JNI(setOperatorPermissions)(JNIEnv* env, jclass cls, jlong id, jstring userId, jint permissions) {
    return operators_request(env, cls, module_operators(id), kOperatorSetPermissions, id, userId, permissions);
}
