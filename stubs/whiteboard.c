/*
 * Stand-in for the native engine: the requests of WhiteboardJNI, answered through its relays. See
 * engine.h.
 */
#include "whiteboard.h"

#include <stdlib.h>

#define JNI(name) JNICALL Java_com_zego_edu_whiteboard_WhiteboardJNI_##name

/* The live whiteboards in creation order. */
static Board* sBoards = NULL;
static jlong sLastBoardId = 0;

Board* whiteboard_find(jlong id) {
    for (Board* board = sBoards; board != NULL; board = board->next) {
        if (board->id == id) {
            return board;
        }
    }
    return NULL;
}

static void whiteboard_free(JNIEnv* env, Board* board) {
    (*env)->DeleteGlobalRef(env, board->model);
    operators_free(&board->operators);
    canvas_free(board);
    free(board);
}

/* Answers a request that names a whiteboard and carries nothing back but its id. */
static jint whiteboard_answer(JNIEnv* env, jclass cls, const char* relay, jlong id) {
    int seq = engine_next_seq();
    engine_relay(env, cls, relay, "(IIJ)V", seq, whiteboard_find(id) != NULL ? 0 : kEngineErrorNotFound, id);
    return seq;
}

JNIEXPORT void JNI(init)(JNIEnv* env, jclass cls) {
    engine_relay(env, cls, "onInit", "(II)V", engine_next_seq(), 0);
}

JNIEXPORT void JNI(unInit)(JNIEnv* env, jclass cls) {
    while (sBoards != NULL) {
        Board* board = sBoards;
        sBoards = board->next;
        whiteboard_free(env, board);
    }
}

JNIEXPORT jint JNI(resize)(JNIEnv* env, jclass cls, jlong id, jint width, jint height) {
    return whiteboard_find(id) != NULL ? 0 : kEngineErrorNotFound;
}

JNIEXPORT jint JNI(setViewportSize)(JNIEnv* env, jclass cls, jlong id, jint width, jint height) {
    return whiteboard_find(id) != NULL ? 0 : kEngineErrorNotFound;
}

JNIEXPORT jint JNI(create)(JNIEnv* env, jclass cls, jobject model, jboolean populateInAllPPTPages, jint width, jint height) {
    int seq = engine_next_seq();
    Board* board = calloc(1, sizeof(Board));
    board->id = ++sLastBoardId;
    board->model = (*env)->NewGlobalRef(env, model);
    (*env)->SetLongField(env, model, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, model), "mId", "J"), board->id);

    Board** last = &sBoards;
    while (*last != NULL) {
        last = &(*last)->next;
    }
    *last = board;
    engine_relay(env, cls, "onCreate", "(IILcom/zego/edu/whiteboard/ZegoWhiteboardModel;)V", seq, 0, model);
    return seq;
}

JNIEXPORT jint JNI(destroy)(JNIEnv* env, jclass cls, jlong id) {
    int seq = engine_next_seq();
    int errorCode = kEngineErrorNotFound;
    for (Board** board = &sBoards; *board != NULL; board = &(*board)->next) {
        if ((*board)->id == id) {
            Board* gone = *board;
            *board = gone->next;
            whiteboard_free(env, gone);
            errorCode = 0;
            break;
        }
    }
    engine_relay(env, cls, "onDestroy", "(IIJ)V", seq, errorCode, id);
    return seq;
}

JNIEXPORT jint JNI(getList)(JNIEnv* env, jclass cls) {
    int seq = engine_next_seq();
    int count = 0;
    for (Board* board = sBoards; board != NULL; board = board->next) {
        count++;
    }
    jobjectArray list = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "com/zego/edu/whiteboard/ZegoWhiteboardModel"), NULL);
    count = 0;
    for (Board* board = sBoards; board != NULL; board = board->next) {
        (*env)->SetObjectArrayElement(env, list, count++, board->model);
    }
    engine_relay(env, cls, "onGetList", "(II[Lcom/zego/edu/whiteboard/ZegoWhiteboardModel;)V", seq, 0, list);
    return seq;
}

static Operators* whiteboard_operators(jlong id) {
    Board* board = whiteboard_find(id);
    return board != NULL ? &board->operators : NULL;
}

JNIEXPORT jint JNI(addOperator)(JNIEnv* env, jclass cls, jlong id, jstring userId, jint permissions) {
    return operators_request(env, cls, whiteboard_operators(id), kOperatorAdd, id, userId, permissions);
}

JNIEXPORT jint JNI(removeOperator)(JNIEnv* env, jclass cls, jlong id, jstring userId) {
    return operators_request(env, cls, whiteboard_operators(id), kOperatorRemove, id, userId, 0);
}

JNIEXPORT jint JNI(setOperatorPermissions)(JNIEnv* env, jclass cls, jlong id, jstring userId, jint permissions) {
    return operators_request(env, cls, whiteboard_operators(id), kOperatorSetPermissions, id, userId, permissions);
}

JNIEXPORT jint JNI(setContent)(JNIEnv* env, jclass cls, jlong id, jstring content) {
    return whiteboard_answer(env, cls, "onSetContent", id);
}

JNIEXPORT jint JNI(setExtra)(JNIEnv* env, jclass cls, jlong id, jstring extra) {
    return whiteboard_answer(env, cls, "onSetExtra", id);
}

JNIEXPORT jint JNI(appendH5Extra)(JNIEnv* env, jclass cls, jlong id, jstring h5Extras) {
    return whiteboard_answer(env, cls, "onAppendH5Extra", id);
}

JNIEXPORT jint JNI(scrollCanvas)(JNIEnv* env, jclass cls, jlong id, jfloat percentHorizontal, jfloat percentVertical, jint pptStep) {
    int seq = engine_next_seq();
    engine_relay(env, cls, "onScrollCanvas", "(IIJFFI)V", seq, whiteboard_find(id) != NULL ? 0 : kEngineErrorNotFound,
                 id, (double) percentHorizontal, (double) percentVertical, pptStep);
    return seq;
}
