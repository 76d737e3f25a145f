/*
 * Sends requests about modules to native code and passes the native side's replies back to one
 * registered listener on the Android main thread. Requests go out through the static native
 * methods. Replies come back through the public static on* methods, which native code calls on
 * whatever thread it uses. Each relay checks the listener under mCallbackLock, posts a Runnable to
 * the main looper, and checks again under the same lock before calling it, so a listener that is
 * replaced or cleared in between never sees a stale event. setCallback and every relay share only
 * the static mCallback field and its lock.
 */
package com.zego.edu.module;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds only static members and cannot be subclassed; all of its state is the two fields at the
 * bottom, and every thread that calls in shares them.
 */
final class ZegoModuleJNI {
    /**
     * Swaps the listener under the same lock the relays use, so the swap waits until any listener
     * call running on the main thread returns. Passing null stops delivery: events already posted
     * but not yet run find null at their second check and are dropped. Because the lock is
     * reentrant, a listener may call this from inside one of its own callbacks without blocking
     * itself.
     */
    public static void setCallback(IZegoCustomModuleCallback callback) {
        mCallbackLock.lock();

        mCallback = callback;

        mCallbackLock.unlock();
    }

    /**
     * Takes no arguments and returns nothing, so any setup it performs is held on the native side
     * rather than in this class.
     */
    public static native void init();

    /**
     * The int results of these request methods come straight from native code and are returned
     * unchanged; this class neither reads nor checks them. The relays further down that take seq
     * and errorCode have names that match these requests, for example onCreate for create and
     * onSetPermissions for setOperatorPermissions.
     */
    public static native int create(ZegoCustomModuleModel module, boolean creatorLeaveDelete);
    public static native int destroy(long id);
    public static native int getList(int type);
    /**
     * commitModify takes no id and returns no status, so this class keeps nothing that ties it to
     * an earlier beginModify call.
     */
    public static native int beginModify(long id);
    public static native void commitModify();

    /**
     * Strings are handed to native code as given; no null or empty check is made here.
     */
    public static native int setTitle(long id, String title);
    public static native int setContent(long id, String content);
    public static native int setReserved(long id, int reserved);
    public static native int setExtraInfo(long id, String extra);

    /**
     * Width and height are passed through as plain ints with no range check in Java.
     */
    public static native int resize(long id, int width, int height);
    /**
     * The Point object itself is passed to native code; onMove and onPositionChanged likewise hand
     * a Point back.
     */
    public static native int move(long id, Point position);

    public static native int setZOrder(long id, int zOrder);
    public static native int setEnable(long id, boolean enable);
    public static native int setVisible(long id, boolean visible);
    public static native int setWindowState(long id, int windowState);

    /**
     * permissions is an int passed through untouched; this class gives its bits no meaning.
     */
    public static native int addOperator(long id, String userId, int permissions);
    public static native int removeOperator(long id, String userId);
    public static native int setOperatorPermissions(long id, String userId, int permissions);

    // Called from native code; each callback is forwarded to the main thread.
    public static void onGetList(final int seq, final int errorCode, final ZegoCustomModuleModel[] moduleList) {

        // Holding the lock keeps setCallback from changing the listener between the null check and
        // the post.
        mCallbackLock.lock();

        // If no listener is set when the reply arrives, the event is discarded, not kept for a
        // listener set later.
        if (mCallback != null) {
            // A new Handler bound to the main looper is built for each event. Posting queues the
            // Runnable on the main thread's message queue, so this method returns without waiting
            // for the listener.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    // Second check on the main thread: setCallback may have run after the post,
                    // and if it set null the event is skipped.
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        // The swap happens here: errorCode goes first, then seq. The listener runs
                        // while the lock is held, so a setCallback from another thread waits until
                        // it returns.
                        mCallback.onGetList(errorCode, seq, moduleList);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        // Released once the post is queued; the Runnable may not have run yet.
        mCallbackLock.unlock();
    }

    /**
     * Same relay as onGetList, carrying the created module model; the reference is forwarded
     * without a copy.
     */
    public static void onCreate(final int seq, final int errorCode, final ZegoCustomModuleModel module) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        // errorCode and seq are swapped here too, as in onGetList.
                        mCallback.onCreate(errorCode, seq, module);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Relays the result for a destroy request. The long id is captured by value, so later changes
     * on the native side cannot alter what the listener gets.
     */
    public static void onDestroy(final int seq, final int errorCode, final long id) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onDestroy(errorCode, seq, id);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Worked trace: native calls onSetTitle(7, 0, 42, "A"), and the listener later receives
     * onSetTitle(0, 7, 42, "A") on the main thread.
     */
    public static void onSetTitle(final int seq, final int errorCode, final long id, final String title) {

        mCallbackLock.lock();

        // With a null listener this method does nothing beyond taking and releasing the lock.
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetTitle(errorCode, seq, id, title);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Result relay for setContent; content is forwarded as the same String reference.
     */
    public static void onSetContent(final int seq, final int errorCode, final long id, final String content) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetContent(errorCode, seq, id, content);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Result relay for setReserved; reserved travels as a captured int.
     */
    public static void onSetReserved(final int seq, final int errorCode, final long id, final int reserved) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetReserved(errorCode, seq, id, reserved);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Result relay for setExtraInfo, following the same two-check pattern.
     */
    public static void onSetExtraInfo(final int seq, final int errorCode, final long id, final String extraInfo) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetExtraInfo(errorCode, seq, id, extraInfo);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * width and height are captured as finals and forwarded in the same order they arrive.
     */
    public static void onResize(final int seq, final int errorCode, final long id, final int width, final int height) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onResize(errorCode, seq, id, width, height);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * The Point from native code is passed on by reference, so the listener sees the same object
     * native code supplied.
     */
    public static void onMove(final int seq, final int errorCode, final long id, final Point position) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onMove(errorCode, seq, id, position);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Result relay for setZOrder; the zOrder value is not checked here.
     */
    public static void onSetZOrder(final int seq, final int errorCode, final long id, final int zOrder) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetZOrder(errorCode, seq, id, zOrder);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * The name differs from setEnable, but it relays the same boolean shape and swaps errorCode
     * and seq like the others.
     */
    public static void onSetEnabled(final int seq, final int errorCode, final long id, final boolean enable) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetEnabled(errorCode, seq, id, enable);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Result relay for setVisible.
     */
    public static void onSetVisible(final int seq, final int errorCode, final long id, final boolean visible) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetVisible(errorCode, seq, id, visible);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * windowState is an int passed through unchanged; this class does not map it to named states.
     */
    public static void onSetWindowState(final int seq, final int errorCode, final long id, final int windowState) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetWindowState(errorCode, seq, id, windowState);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Result relay carrying the userId and permissions reported by native code, in that order
     * after the id.
     */
    public static void onAddOperator(final int seq, final int errorCode, final long id,
                                                     final String userId, final int permissions) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onAddOperator(errorCode, seq, id, userId, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Result relay for removeOperator; no permissions value comes with it.
     */
    public static void onRemoveOperator(final int seq, final int errorCode, final long id,
                                                        final String userId) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onRemoveOperator(errorCode, seq, id, userId);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Named onSetPermissions, while the request is setOperatorPermissions; the arguments are
     * forwarded with the usual errorCode-first swap.
     */
    public static void onSetPermissions(final int seq, final int errorCode, final long id, final String userId,
                                                           final int permissions) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetPermissions(errorCode, seq, id, userId, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }
    
    /**
     * From here on the relays take no seq or errorCode. They pass on changes that native code
     * reports, with the same lock, post and re-check pattern.
     */
    public static void onAdded(final ZegoCustomModuleModel info) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        // Called with the lock held, like every listener call in this class.
                        mCallback.onAdded(info);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Reports that a module id is gone; only the id is forwarded.
     */
    public static void onRemoved(final long id) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onRemoved(id);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Change notices reach the listener in the order their Runnables leave the main thread's
     * queue, not at the moment native code reports them.
     */
    public static void onTitleChanged(final long id, final String title ) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onTitleChanged(id, title);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Content change notice; the String reference is forwarded as is.
     */
    public static void onContentChanged(final long id, final String content) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onContentChanged(id, content);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Reserved value change notice.
     */
    public static void onReservedChanged(final long id, final int reserved) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onReservedChanged(id, reserved);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Extra info change notice, using the same pattern as onTitleChanged.
     */
    public static void onExtraInfoChanged(final long id, final String extraInfo) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onExtraInfoChanged(id, extraInfo);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Size change notice; width then height, the same order native code supplies.
     */
    public static void onSizeChanged(final long id, final int width, final int height) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSizeChanged(id, width, height);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Position change notice; the Point is shared with native code rather than copied.
     */
    public static void onPositionChanged(final long id, final Point position) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onPositionChanged(id, position);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Z-order change notice.
     */
    public static void onZOrderChanged(final long id, final int zOrder) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onZOrderChanged(id, zOrder);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Enabled state change notice; the boolean is captured by value.
     */
    public static void onEnabledChanged(final long id, final boolean enabled) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onEnabledChanged(id, enabled);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Visibility change notice.
     */
    public static void onVisibleChanged(final long id, final boolean visible) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onVisibleChanged(id, visible);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Window state change notice; the int is forwarded without interpretation.
     */
    public static void onWindowStateChanged(final long id, final int windowState) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onWindowStateChanged(id, windowState);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Operator added notice, with the userId and permissions int passed through.
     */
    public static void onOperatorAdded(final long id, final String userId, final int permissions) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onOperatorAdded(id, userId, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Operator removed notice.
     */
    public static void onOperatorRemoved(final long id, final String userId) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onOperatorRemoved(id, userId);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Permissions change notice for one userId on module id; it is the last of the relays and
     * follows the same pattern.
     */
    public static void onPermissionsChanged(final long id, final String userId, final int permissions) {

        mCallbackLock.lock();

        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onPermissionsChanged(id, userId, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }

        mCallbackLock.unlock();
    }

    /**
     * Every read and write of it in this class happens while mCallbackLock is held; volatile also
     * makes writes visible to any read made without the lock.
     */
    private static volatile IZegoCustomModuleCallback mCallback = null;
    /**
     * Taken on native threads to post and on the main thread to deliver. Because it is reentrant,
     * a thread that already holds it, such as the main thread inside a listener call, can take it
     * again.
     */
    private static Lock mCallbackLock = new ReentrantLock();
}
