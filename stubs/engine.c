/*
 * Stand-in for the native engine: what its whiteboards and modules share, request numbers, relays
 * and operators. See engine.h.
 */
#include "engine.h"

#include <stdarg.h>
#include <stdlib.h>
#include <string.h>

static int sSeq = 0;

int engine_next_seq(void) {
    return ++sSeq;
}

void engine_relay(JNIEnv* env, jclass cls, const char* name, const char* sig, ...) {
    va_list args;
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, cls, (*env)->GetStaticMethodID(env, cls, name, sig), args);
    va_end(args);
}

char* engine_string(JNIEnv* env, jstring string) {
    if (string == NULL) {
        return NULL;
    }
    const char* chars = (*env)->GetStringUTFChars(env, string, NULL);
    char* copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return copy;
}

static int operators_find(Operators* operators, const char* userId) {
    for (int i = 0; i < operators->count; i++) {
        if (userId != NULL && strcmp(operators->items[i].userId, userId) == 0) {
            return i;
        }
    }
    return -1;
}

jint operators_request(JNIEnv* env, jclass cls, Operators* operators, int kind, jlong id, jstring userId, jint permissions) {
    int seq = engine_next_seq();
    int errorCode = 0;
    char* user = engine_string(env, userId);
    int index = operators == NULL ? -1 : operators_find(operators, user);
    if (operators == NULL) {
        errorCode = kEngineErrorNotFound;
    } else if (kind == kOperatorAdd && index < 0) {
        operators->items = realloc(operators->items, (operators->count + 1) * sizeof(Operator));
        operators->items[operators->count++] = (Operator) { strdup(user != NULL ? user : ""), permissions };
    } else if (index < 0) {
        errorCode = kEngineErrorNotOperator;
    } else if (kind == kOperatorRemove) {
        free(operators->items[index].userId);
        operators->items[index] = operators->items[--operators->count];
    } else {
        operators->items[index].permissions = permissions;
    }
    free(user);

    if (kind == kOperatorRemove) {
        engine_relay(env, cls, "onRemoveOperator", "(IIJLjava/lang/String;)V", seq, errorCode, id, userId);
    } else {
        engine_relay(env, cls, kind == kOperatorAdd ? "onAddOperator" : "onSetPermissions",
                     "(IIJLjava/lang/String;I)V", seq, errorCode, id, userId, permissions);
    }
    return seq;
}

void operators_free(Operators* operators) {
    for (int i = 0; i < operators->count; i++) {
        free(operators->items[i].userId);
    }
    free(operators->items);
    operators->items = NULL;
    operators->count = 0;
}
