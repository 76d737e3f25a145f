/*
 * Stand-in for the native engine: the whiteboards it keeps. See engine.h.
 */
#ifndef EDU_WHITEBOARD_H
#define EDU_WHITEBOARD_H

#include "engine.h"

/* The graphic types of ZegoWhiteboard. */
enum {
    kGraphicPath = 1,
    kGraphicText = 2,
    kGraphicLine = 4,
    kGraphicRect = 8,
    kGraphicEllipse = 16,
    kGraphicLaser = 128
};

typedef struct {
    int x;
    int y;
} Position;

typedef struct {
    jlong id;
    int type;
    /* A path's every point, the start first; the start of a text; the start and end of the rest. */
    Position* points;
    int count;
    char* text;
    jlong zOrder;
} Graphic;

/* A whiteboard's graphics in z order. */
typedef struct {
    Graphic* items;
    int count;
} Graphics;

/* The graphics before and after one change, which undo and redo restore. */
typedef struct {
    Graphics before;
    Graphics after;
} Change;

typedef struct {
    Change* items;
    int count;
} Changes;

typedef struct Board {
    jlong id;
    /* The model that create was given, kept as a global reference and listed by getList. */
    jobject model;
    Operators operators;
    Graphics graphics;
    /* The graphic between beginDraw and endDraw; its id is 0 when there is none. */
    Graphic drawing;
    jlong lastZOrder;
    Changes undo;
    Changes redo;
    struct Board* next;
} Board;

/* The live whiteboard of that id, or NULL. */
Board* whiteboard_find(jlong id);
/* Frees the whiteboard's graphics and its undo and redo. */
void canvas_free(Board* board);

#endif
