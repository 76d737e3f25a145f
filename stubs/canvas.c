/*
 * Stand-in for the native engine: the requests of WhiteboardCanvasJNI, and
 * WhiteboardJNI.loadCurrentGraphics, answered through WhiteboardCanvasJNI's relays. A request for
 * an id that names no live whiteboard is ignored. See engine.h.
 */
#include "whiteboard.h"

#include <stdlib.h>
#include <string.h>

#define JNI(name) JNICALL Java_com_zego_edu_whiteboard_WhiteboardCanvasJNI_##name

#define PROPERTIES "Lcom/zego/edu/whiteboard/ZegoWhiteboardGraphicProperties;"
#define POINT "Landroid/graphics/Point;"
#define STRING "Ljava/lang/String;"

/* Graphic ids are unique across whiteboards. */
static jlong sLastGraphicId = 0;

static Graphic graphic_copy(const Graphic* graphic) {
    Graphic copy = *graphic;
    copy.points = malloc(graphic->count * sizeof(Position));
    memcpy(copy.points, graphic->points, graphic->count * sizeof(Position));
    copy.text = graphic->text != NULL ? strdup(graphic->text) : NULL;
    return copy;
}

static void graphic_free(Graphic* graphic) {
    free(graphic->points);
    free(graphic->text);
    memset(graphic, 0, sizeof(Graphic));
}

static Graphics graphics_copy(const Graphics* graphics) {
    Graphics copy = { malloc(graphics->count * sizeof(Graphic)), graphics->count };
    for (int i = 0; i < graphics->count; i++) {
        copy.items[i] = graphic_copy(&graphics->items[i]);
    }
    return copy;
}

static void graphics_free(Graphics* graphics) {
    for (int i = 0; i < graphics->count; i++) {
        graphic_free(&graphics->items[i]);
    }
    free(graphics->items);
    graphics->items = NULL;
    graphics->count = 0;
}

static int graphics_find(const Graphics* graphics, jlong id) {
    for (int i = 0; i < graphics->count; i++) {
        if (graphics->items[i].id == id) {
            return i;
        }
    }
    return -1;
}

static void changes_free(Changes* changes) {
    for (int i = 0; i < changes->count; i++) {
        graphics_free(&changes->items[i].before);
        graphics_free(&changes->items[i].after);
    }
    free(changes->items);
    changes->items = NULL;
    changes->count = 0;
}

static void changes_push(Changes* changes, Change change) {
    changes->items = realloc(changes->items, (changes->count + 1) * sizeof(Change));
    changes->items[changes->count++] = change;
}

void canvas_free(Board* board) {
    graphics_free(&board->graphics);
    graphic_free(&board->drawing);
    changes_free(&board->undo);
    changes_free(&board->redo);
}

/* Keeps what the graphics were before a change for undo, and empties redo. */
static void change_done(Board* board, Graphics before) {
    changes_push(&board->undo, (Change) { before, graphics_copy(&board->graphics) });
    changes_free(&board->redo);
}

/* The local user of the room login that the real engine holds: EDU_USER_ID or EDU_USER_NAME. */
static jstring local_user(JNIEnv* env, const char* variable) {
    const char* value = getenv(variable);
    return value != NULL ? (*env)->NewStringUTF(env, value) : NULL;
}

static jobject point(JNIEnv* env, Position position) {
    jclass cls = (*env)->FindClass(env, "android/graphics/Point");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(II)V"), position.x, position.y);
}

static jobject properties(JNIEnv* env, const Graphic* graphic) {
    jclass cls = (*env)->FindClass(env, "com/zego/edu/whiteboard/ZegoWhiteboardGraphicProperties");
    jobject properties = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->SetObjectField(env, properties, (*env)->GetFieldID(env, cls, "mPos", POINT), point(env, graphic->points[0]));
    (*env)->SetLongField(env, properties, (*env)->GetFieldID(env, cls, "mZOrder", "J"), graphic->zOrder);
    (*env)->SetObjectField(env, properties, (*env)->GetFieldID(env, cls, "mOperatorId", STRING), local_user(env, "EDU_USER_ID"));
    (*env)->SetObjectField(env, properties, (*env)->GetFieldID(env, cls, "mOperatorName", STRING), local_user(env, "EDU_USER_NAME"));
    return properties;
}

/* Reports a graphic through the relay of its type. */
static void report(JNIEnv* env, jclass cls, jlong whiteboardId, const Graphic* graphic) {
    (*env)->PushLocalFrame(env, 16);
    jobject props = properties(env, graphic);
    jobject start = point(env, graphic->points[0]);
    jobject end = point(env, graphic->points[graphic->count - 1]);
    jstring text = graphic->text != NULL ? (*env)->NewStringUTF(env, graphic->text) : NULL;
    jobjectArray points;

    switch (graphic->type) {
    case kGraphicPath:
        points = (*env)->NewObjectArray(env, graphic->count, (*env)->GetObjectClass(env, start), NULL);
        for (int i = 0; i < graphic->count; i++) {
            jobject each = point(env, graphic->points[i]);
            (*env)->SetObjectArrayElement(env, points, i, each);
            (*env)->DeleteLocalRef(env, each);
        }
        engine_relay(env, cls, "onPathUpdated", "(JJ" PROPERTIES "[" POINT ")V", whiteboardId, graphic->id, props, points);
        break;
    case kGraphicText:
        engine_relay(env, cls, "onTextUpdated", "(JJ" PROPERTIES POINT STRING ")V", whiteboardId, graphic->id, props, start, text);
        break;
    case kGraphicLaser:
        engine_relay(env, cls, "onLaserUpdated", "(JJ" PROPERTIES POINT ")V", whiteboardId, graphic->id, props, start);
        break;
    case kGraphicLine:
    case kGraphicRect:
    case kGraphicEllipse:
        engine_relay(env, cls, graphic->type == kGraphicLine ? "onLineUpdated" : graphic->type == kGraphicRect ? "onRectUpdated" : "onEllipseUpdated",
                     "(JJ" PROPERTIES POINT POINT ")V", whiteboardId, graphic->id, props, start, end);
        break;
    }
    (*env)->PopLocalFrame(env, NULL);
}

static void report_moved(JNIEnv* env, jclass cls, jlong whiteboardId, const Graphic* graphic) {
    engine_relay(env, cls, "onItemMoved", "(JJ" POINT STRING STRING ")V", whiteboardId, graphic->id,
                 point(env, graphic->points[0]), local_user(env, "EDU_USER_ID"), local_user(env, "EDU_USER_NAME"));
}

static void report_deleted(JNIEnv* env, jclass cls, jlong whiteboardId, jlong id) {
    engine_relay(env, cls, "onItemDeleted", "(JJ" STRING STRING ")V", whiteboardId, id,
                 local_user(env, "EDU_USER_ID"), local_user(env, "EDU_USER_NAME"));
}

/* Makes the whiteboard's graphics those given, reporting each graphic that goes, comes back, moves or changes its text. */
static void restore(JNIEnv* env, jclass cls, Board* board, const Graphics* graphics) {
    for (int i = 0; i < board->graphics.count; i++) {
        if (graphics_find(graphics, board->graphics.items[i].id) < 0) {
            report_deleted(env, cls, board->id, board->graphics.items[i].id);
        }
    }
    for (int i = 0; i < graphics->count; i++) {
        const Graphic* graphic = &graphics->items[i];
        int now = graphics_find(&board->graphics, graphic->id);
        const Graphic* current = now >= 0 ? &board->graphics.items[now] : NULL;
        if (current == NULL) {
            report(env, cls, board->id, graphic);
        } else if (current->points[0].x != graphic->points[0].x || current->points[0].y != graphic->points[0].y) {
            report_moved(env, cls, board->id, graphic);
        } else if (strcmp(current->text != NULL ? current->text : "", graphic->text != NULL ? graphic->text : "") != 0) {
            report(env, cls, board->id, graphic);
        }
    }
    graphics_free(&board->graphics);
    board->graphics = graphics_copy(graphics);
}

JNIEXPORT void JNI(undo)(JNIEnv* env, jclass cls, jlong whiteboardId) {
    Board* board = whiteboard_find(whiteboardId);
    if (board != NULL && board->undo.count > 0) {
        Change change = board->undo.items[--board->undo.count];
        restore(env, cls, board, &change.before);
        changes_push(&board->redo, change);
    }
}

JNIEXPORT void JNI(redo)(JNIEnv* env, jclass cls, jlong whiteboardId) {
    Board* board = whiteboard_find(whiteboardId);
    if (board != NULL && board->redo.count > 0) {
        Change change = board->redo.items[--board->redo.count];
        restore(env, cls, board, &change.after);
        changes_push(&board->undo, change);
    }
}

JNIEXPORT jlong JNI(beginDraw)(JNIEnv* env, jclass cls, jlong whiteboardId, jint type, jint x, jint y) {
    Board* board = whiteboard_find(whiteboardId);
    if (board == NULL) {
        return 0;
    }
    graphic_free(&board->drawing);
    board->drawing.id = ++sLastGraphicId;
    board->drawing.type = type;
    board->drawing.points = malloc(sizeof(Position));
    board->drawing.points[0] = (Position) { x, y };
    board->drawing.count = 1;
    if (type == kGraphicLaser) {
        report(env, cls, whiteboardId, &board->drawing);
    }
    return board->drawing.id;
}

JNIEXPORT void JNI(endDraw)(JNIEnv* env, jclass cls, jlong whiteboardId) {
    Board* board = whiteboard_find(whiteboardId);
    if (board == NULL || board->drawing.id == 0) {
        return;
    }
    if (board->drawing.type == kGraphicLaser) {
        graphic_free(&board->drawing);
        return;
    }
    Graphics before = graphics_copy(&board->graphics);
    board->drawing.zOrder = ++board->lastZOrder;
    board->graphics.items = realloc(board->graphics.items, (board->graphics.count + 1) * sizeof(Graphic));
    board->graphics.items[board->graphics.count++] = board->drawing;
    memset(&board->drawing, 0, sizeof(Graphic));
    change_done(board, before);
    report(env, cls, whiteboardId, &board->graphics.items[board->graphics.count - 1]);
}

/* Adds a point to a path, or moves a laser and reports it. */
JNIEXPORT void JNI(drawPath)(JNIEnv* env, jclass cls, jlong whiteboardId, jint x, jint y) {
    Board* board = whiteboard_find(whiteboardId);
    if (board == NULL || board->drawing.id == 0) {
        return;
    }
    Graphic* drawing = &board->drawing;
    if (drawing->type == kGraphicLaser) {
        drawing->points[0] = (Position) { x, y };
        report(env, cls, whiteboardId, drawing);
    } else {
        drawing->points = realloc(drawing->points, (drawing->count + 1) * sizeof(Position));
        drawing->points[drawing->count++] = (Position) { x, y };
    }
}

JNIEXPORT void JNI(drawText)(JNIEnv* env, jclass cls, jlong whiteboardId, jstring text) {
    Board* board = whiteboard_find(whiteboardId);
    if (board != NULL && board->drawing.id != 0) {
        free(board->drawing.text);
        board->drawing.text = engine_string(env, text);
    }
}

/* Sets the end point of a line, a rectangle or an ellipse. */
static void draw_end(jlong whiteboardId, jint x, jint y) {
    Board* board = whiteboard_find(whiteboardId);
    if (board != NULL && board->drawing.id != 0) {
        board->drawing.points = realloc(board->drawing.points, 2 * sizeof(Position));
        board->drawing.points[1] = (Position) { x, y };
        board->drawing.count = 2;
    }
}

JNIEXPORT void JNI(drawLine)(JNIEnv* env, jclass cls, jlong whiteboardId, jint x, jint y) {
    draw_end(whiteboardId, x, y);
}

JNIEXPORT void JNI(drawRect)(JNIEnv* env, jclass cls, jlong whiteboardId, jint x, jint y) {
    draw_end(whiteboardId, x, y);
}

JNIEXPORT void JNI(drawEllipse)(JNIEnv* env, jclass cls, jlong whiteboardId, jint x, jint y) {
    draw_end(whiteboardId, x, y);
}

JNIEXPORT void JNI(editText)(JNIEnv* env, jclass cls, jlong whiteboardId, jlong itemId, jstring text) {
    Board* board = whiteboard_find(whiteboardId);
    int index = board != NULL ? graphics_find(&board->graphics, itemId) : -1;
    if (index < 0 || board->graphics.items[index].type != kGraphicText) {
        return;
    }
    Graphics before = graphics_copy(&board->graphics);
    free(board->graphics.items[index].text);
    board->graphics.items[index].text = engine_string(env, text);
    change_done(board, before);
    report(env, cls, whiteboardId, &board->graphics.items[index]);
}

/* Moves a graphic's start point to (x, y) and its other points alike; 0 when there is no such graphic. */
static int move_one(JNIEnv* env, jclass cls, Board* board, jlong itemId, jint x, jint y) {
    int index = graphics_find(&board->graphics, itemId);
    if (index < 0) {
        return 0;
    }
    Graphic* graphic = &board->graphics.items[index];
    int dx = x - graphic->points[0].x;
    int dy = y - graphic->points[0].y;
    for (int i = 0; i < graphic->count; i++) {
        graphic->points[i].x += dx;
        graphic->points[i].y += dy;
    }
    report_moved(env, cls, board->id, graphic);
    return 1;
}

/* Removes a graphic; 0 when there is no such graphic. */
static int delete_one(JNIEnv* env, jclass cls, Board* board, jlong itemId) {
    int index = graphics_find(&board->graphics, itemId);
    if (index < 0) {
        return 0;
    }
    graphic_free(&board->graphics.items[index]);
    memmove(&board->graphics.items[index], &board->graphics.items[index + 1], (board->graphics.count - index - 1) * sizeof(Graphic));
    board->graphics.count--;
    report_deleted(env, cls, board->id, itemId);
    return 1;
}

/* Keeps a change that changed something, so that undo can revert it. */
static void change_end(Board* board, Graphics before, int changed) {
    if (changed) {
        change_done(board, before);
    } else {
        graphics_free(&before);
    }
}

JNIEXPORT void JNI(moveItem)(JNIEnv* env, jclass cls, jlong whiteboardId, jlong itemId, jint x, jint y) {
    Board* board = whiteboard_find(whiteboardId);
    if (board != NULL) {
        Graphics before = graphics_copy(&board->graphics);
        change_end(board, before, move_one(env, cls, board, itemId, x, y));
    }
}

JNIEXPORT void JNI(moveItems)(JNIEnv* env, jclass cls, jlong whiteboardId, jobjectArray moveInfoArr) {
    Board* board = whiteboard_find(whiteboardId);
    if (board == NULL) {
        return;
    }
    Graphics before = graphics_copy(&board->graphics);
    int changed = 0;
    for (int i = 0; i < (*env)->GetArrayLength(env, moveInfoArr); i++) {
        jobject info = (*env)->GetObjectArrayElement(env, moveInfoArr, i);
        jclass infoClass = (*env)->GetObjectClass(env, info);
        changed |= move_one(env, cls, board, (*env)->GetLongField(env, info, (*env)->GetFieldID(env, infoClass, "mGraphicId", "J")),
                            (*env)->GetIntField(env, info, (*env)->GetFieldID(env, infoClass, "mX", "I")),
                            (*env)->GetIntField(env, info, (*env)->GetFieldID(env, infoClass, "mY", "I")));
        (*env)->DeleteLocalRef(env, infoClass);
        (*env)->DeleteLocalRef(env, info);
    }
    change_end(board, before, changed);
}

JNIEXPORT void JNI(deleteItem)(JNIEnv* env, jclass cls, jlong whiteboardId, jlong itemId) {
    Board* board = whiteboard_find(whiteboardId);
    if (board != NULL) {
        Graphics before = graphics_copy(&board->graphics);
        change_end(board, before, delete_one(env, cls, board, itemId));
    }
}

JNIEXPORT void JNI(deleteItems)(JNIEnv* env, jclass cls, jlong whiteboardId, jlongArray itemIdArr) {
    Board* board = whiteboard_find(whiteboardId);
    if (board == NULL) {
        return;
    }
    Graphics before = graphics_copy(&board->graphics);
    int changed = 0;
    jsize count = (*env)->GetArrayLength(env, itemIdArr);
    jlong* ids = (*env)->GetLongArrayElements(env, itemIdArr, NULL);
    for (int i = 0; i < count; i++) {
        changed |= delete_one(env, cls, board, ids[i]);
    }
    (*env)->ReleaseLongArrayElements(env, itemIdArr, ids, JNI_ABORT);
    change_end(board, before, changed);
}

JNIEXPORT void JNI(clear)(JNIEnv* env, jclass cls, jlong whiteboardId) {
    Board* board = whiteboard_find(whiteboardId);
    if (board == NULL) {
        return;
    }
    Graphics before = board->graphics;
    memset(&board->graphics, 0, sizeof(Graphics));
    change_end(board, before, before.count > 0);
    engine_relay(env, cls, "onClear", "(J" STRING STRING ")V", whiteboardId, local_user(env, "EDU_USER_ID"), local_user(env, "EDU_USER_NAME"));
}

/* Reports every kept graphic of the whiteboard, in z order. */
JNIEXPORT void JNICALL Java_com_zego_edu_whiteboard_WhiteboardJNI_loadCurrentGraphics(JNIEnv* env, jclass cls, jlong id, jfloat percentHorizontal, jfloat percentVertical) {
    Board* board = whiteboard_find(id);
    jclass canvas = (*env)->FindClass(env, "com/zego/edu/whiteboard/WhiteboardCanvasJNI");
    for (int i = 0; board != NULL && i < board->graphics.count; i++) {
        report(env, canvas, id, &board->graphics.items[i]);
    }
}
