/*
 * Declares static native canvas operations (drawing, text editing, moving, deleting, clearing) and
 * Java relay methods that hand canvas events to one registered IZegoWhiteboardCanvasCallback. The
 * listener is static state guarded by one lock. setCallback writes it under that lock. Each relay
 * method reads it under the same lock twice: once on the calling thread before posting, and once
 * inside the posted task. An event is posted only if a listener exists at call time, and it is
 * delivered only if a listener still exists when the task runs, so clearing the listener in
 * between drops it.
 */
package com.zego.edu.whiteboard;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class links the canvases of all whiteboards to a single static listener that they share.
 * The native methods take the whiteboard id as their first argument. The on* methods forward
 * each event to the listener on the main thread.
 */
final class WhiteboardCanvasJNI {

    /**
     * The lock is also held while the listener runs on the main thread, so a setCallback call from
     * another thread waits until any delivery in progress returns. Because it is reentrant, a
     * listener that calls setCallback from inside its own callback does not block itself.
     */
    private static Lock mCallbackLock = new ReentrantLock();
    /**
     * Static, so one listener serves every whiteboard id. Tasks read this field when they run, not
     * when they are posted, so replacing the listener redirects already queued events to the new
     * one.
     */
    private volatile static IZegoWhiteboardCanvasCallback mCallback = null;

    /**
     * Passing null unregisters the listener. Later relay calls then post nothing, and tasks
     * already queued find null on their inner check and skip delivery.
     */
    public static void setCallback(IZegoWhiteboardCanvasCallback callback) {
        mCallbackLock.lock();
        mCallback = callback;
        mCallbackLock.unlock();
    }

    public static native void init(long whiteboardId);

    public static native void undo(long whiteboardId);

    public static native void redo(long whiteboardId);

    /**
     * Of the drawing calls, only this one returns a value: a long produced by the native side.
     */
    public static native long beginDraw(long whiteboardId, int type, int x, int y);

    public static native void endDraw(long whiteboardId);

    /**
     * x and y are whole pixels, unlike the float offsets used for scrolling.
     */
    public static native void drawPath(long whiteboardId, int x, int y);

    public static native void drawText(long whiteboardId, String text);

    /**
     * Unlike drawText, this targets an existing item by its itemId.
     */
    public static native void editText(long whiteboardId, long itemId, String text);

    public static native void drawLine(long whiteboardId, int x, int y);

    public static native void drawRect(long whiteboardId, int x, int y);

    public static native void drawEllipse(long whiteboardId, int x, int y);

    public static native void moveItem(long whiteboardId, long itemId, int x, int y);

    /**
     * Batch counterpart of moveItem: it passes the whole array in a single native call instead of
     * one call per item.
     */
    public static native void moveItems(
            long whiteboardId,
            ZegoWhiteboardMoveInfo[] moveInfoArr);

    public static native void deleteItem(long whiteboardId, long itemId);

    /**
     * Batch counterpart of deleteItem: it takes all item ids in one array.
     */
    public static native void deleteItems(long whiteboardId, long[] itemIdArr);

    public static native void clear(long whiteboardId);

    /**
     * Relays a finished path. The task captures pointArr by reference, so the listener receives
     * the same array object the caller passed, not a copy.
     */
    public static void onPathUpdated(
            final long whiteboardId,
            final long itemId,
            final ZegoWhiteboardGraphicProperties graphicProperties,
            final Point[] pointArr) {
        // Held across the null check and the post, so setCallback cannot run between deciding to
        // post and queuing the task.
        mCallbackLock.lock();
        if (mCallback != null) {
            // A new Handler bound to the main looper is created per call. Every relay posts with
            // no delay to that one queue, so tasks run on the main thread in the order they were
            // enqueued.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Taken again on the main thread because the task runs later. By then the
                    // listener may have been replaced or cleared.
                    mCallbackLock.lock();
                    // If the listener was cleared after the post, the event is silently dropped
                    // here.
                    if (mCallback != null) {
                        mCallback.onPathUpdated(whiteboardId, itemId, graphicProperties, pointArr);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        // Released right after queuing, so the calling thread never waits for the main thread to
        // deliver the event.
        mCallbackLock.unlock();
    }

    /**
     * Same post-then-recheck pattern as onPathUpdated, carrying the text start point and its
     * string.
     */
    public static void onTextUpdated(
            final long whiteboardId,
            final long itemId,
            final ZegoWhiteboardGraphicProperties graphicProperties,
            final Point point,
            final String text) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onTextUpdated(whiteboardId, itemId, graphicProperties, point, text);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Same pattern for a single laser pointer position with its graphic properties.
     */
    public static void onLaserUpdated(
            final long whiteboardId,
            final long itemId,
            final ZegoWhiteboardGraphicProperties graphicProperties,
            final Point point) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onLaserUpdated(whiteboardId, itemId, graphicProperties, point);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * The line, rect and ellipse relays share one shape: graphic properties plus a start point and
     * an end point, each forwarded unchanged.
     */
    public static void onLineUpdated(
            final long whiteboardId,
            final long itemId,
            final ZegoWhiteboardGraphicProperties graphicProperties,
            final Point startPoint,
            final Point endPoint) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onLineUpdated(whiteboardId, itemId, graphicProperties, startPoint, endPoint);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onRectUpdated(
            final long whiteboardId,
            final long itemId,
            final ZegoWhiteboardGraphicProperties graphicProperties,
            final Point startPoint,
            final Point endPoint) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onRectUpdated(whiteboardId, itemId, graphicProperties, startPoint, endPoint);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onEllipseUpdated(
            final long whiteboardId,
            final long itemId,
            final ZegoWhiteboardGraphicProperties graphicProperties,
            final Point startPoint,
            final Point endPoint) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onEllipseUpdated(whiteboardId, itemId, graphicProperties, startPoint, endPoint);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Relays an item move with its new position, plus the id and name of whoever made the move.
     */
    public static void onItemMoved(
            final long whiteboardId,
            final long itemId,
            final Point point,
            final String operateId,
            final String operateName) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onItemMoved(whiteboardId, itemId, point, operateId, operateName);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Relays a deletion of one item. Unlike the draw relays, it passes operator id and name rather
     * than graphic properties.
     */
    public static void onItemDeleted(
            final long whiteboardId,
            final long itemId,
            final String operateId,
            final String operateName) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onItemDeleted(whiteboardId, itemId, operateId, operateName);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Relays a full canvas clear. It carries no item id, only the whiteboard and the operator.
     */
    public static void onClear(
            final long whiteboardId,
            final String operateId,
            final String operateName) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onClear(whiteboardId, operateId, operateName);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * z arrives here and is forwarded as the dstHierarchyLevel argument of the listener method.
     * itemId becomes graphicId, as in the other relays.
     */
    public static void onItemZOrderChanged(
            final long whiteboardId,
            final long itemId,
            final long z) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onItemZOrderChanged(whiteboardId, itemId, z);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
}
