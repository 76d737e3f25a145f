/*
 * Stand-in for the native engine and its room service, which can't be had here. It holds every
 * whiteboard, graphic and module in memory for one local user, with no other room member, so it
 * raises no room event. Each request is answered before it returns, through the Java relay of the
 * same name, as the engine answers: seq is a request number counting up from 1, errorCode is 0 or
 * one of the codes below.
 */
#ifndef EDU_ENGINE_H
#define EDU_ENGINE_H

#include <jni.h>

/* The id names no live whiteboard or module. */
#define kEngineErrorNotFound 1
/* The user named is not an operator of that whiteboard or module. */
#define kEngineErrorNotOperator 2

enum { kOperatorAdd, kOperatorRemove, kOperatorSetPermissions };

typedef struct {
    char* userId;
    int permissions;
} Operator;

typedef struct {
    Operator* items;
    int count;
} Operators;

int engine_next_seq(void);
/* Calls the static relay `name` of cls; the arguments follow its signature. */
void engine_relay(JNIEnv* env, jclass cls, const char* name, const char* sig, ...);
char* engine_string(JNIEnv* env, jstring string);

/*
 * Adds, removes or changes an operator of the whiteboard or module whose operators are given
 * (NULL when the id names none) and answers through onAddOperator, onRemoveOperator or
 * onSetPermissions of cls. Returns the request number.
 */
jint operators_request(JNIEnv* env, jclass cls, Operators* operators, int kind, jlong id, jstring userId, jint permissions);
void operators_free(Operators* operators);

#endif
