/*
 * Stand-in for the native engine: the whiteboards it keeps. See engine.h.
 */
#ifndef EDU_WHITEBOARD_H
#define EDU_WHITEBOARD_H

#include "engine.h"

typedef struct Board {
    jlong id;
    /* The model that create was given, kept as a global reference and listed by getList. */
    jobject model;
    Operators operators;
    struct Board* next;
} Board;

/* The live whiteboard of that id, or NULL. */
Board* whiteboard_find(jlong id);

#endif
