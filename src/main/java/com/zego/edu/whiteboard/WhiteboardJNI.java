/*
 * Forwards whiteboard requests to static native methods and sends their results and change events
 * to one registered IZegoWhiteboardCallback on the Android main thread. Every on* method follows
 * the same pattern. It takes mCallbackLock, and if a listener is set it posts a Runnable to a
 * Handler on the main looper. That Runnable takes the lock again and calls whichever listener is
 * current when it runs. The listener and lock are static, so one listener serves every whiteboard
 * and each setCallback replaces it. Events that arrive while no listener is set are dropped, not
 * queued.
 */
package com.zego.edu.whiteboard;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class WhiteboardJNI {
    
    /**
     * Guards each read and write of mCallback, on the posting thread and on the main thread alike.
     * The lock is reentrant, so a listener running on the main thread can call setCallback on that
     * same thread without blocking itself. Any other thread calling setCallback or an on* method
     * waits until the listener returns.
     */
    private static Lock mCallbackLock = new ReentrantLock();
    /**
     * Shared listener for all whiteboards; while it is null, incoming events are discarded at the
     * point they arrive.
     */
    private static volatile IZegoWhiteboardCallback mCallback = null;
    
    /**
     * Swaps the listener under the lock. Passing null also silences events already posted but not
     * yet run, because each posted Runnable rereads mCallback.
     */
    public static void setCallback(IZegoWhiteboardCallback callback) {
        
        mCallbackLock.lock();
        mCallback = callback;
        mCallbackLock.unlock();
    }
    
    /**
     * Static native entry points. ZegoWhiteboard returns each int result to its caller as is, and
     * loadCurrentGraphics returns nothing.
     */
    public native static void init();
    public native static void unInit();
    public native static int resize(long whiteboardId, int width, int height);
    public native static int setViewportSize(long whiteboardId, int width, int height);
    public native static int create(ZegoWhiteboardModel whiteboardModel, boolean populateInAllPPTPages, int width, int height);
    public native static int destroy(long whiteboardId);
    public native static int getList();
    public native static int addOperator(long whiteboardId, String userId, int permissions);
    public native static int removeOperator(long whiteboardId, String userId);
    public native static int setOperatorPermissions(long whiteboardId, String userId, int permissions);
    public native static int setContent(long whiteboardId, String content);
    public native static int setExtra(long whiteboardId, String extra);
    public native static int appendH5Extra(long whiteboardId, String h5Extras);
    public native static int scrollCanvas(long whiteboardId, float percentHorizontal, float percentVertical, int pptStep);
    public native static void loadCurrentGraphics(long whiteboardId, float percentHorizontal, float percentVertical);

    /**
     * Reports the init result. Arguments arrive as (seq, errorCode) but reach the listener as
     * (errorCode, seq), and every request-result method down to onAppendH5Extra swaps them the
     * same way.
     */
    public static void onInit(final int seq, final int errorCode) {
        
        mCallbackLock.lock();
        // This first check avoids building a Handler and posting when nobody listens. The listener
        // can change before the main thread gets to the Runnable, so the check is repeated there.
        if (mCallback != null) {
            
            // A fresh Handler is built per event, always bound to the main looper. The listener
            // therefore runs on the main thread, queued behind earlier posts, even when this
            // method is itself called on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main thread and reacquires the lock, so setCallback cannot
                    // swap the listener in the middle of a call. Example: if setCallback(null)
                    // runs after the post but before this point, the event is dropped; if listener
                    // B replaced A, B receives it.
                    mCallbackLock.lock();

                    if (null != mCallback) {
                        mCallback.onInit(errorCode, seq);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Delivers the create result with the model object. The Runnable captures the same reference,
     * so the listener sees the object as it is at run time, not a copy taken at post time.
     */
    public static void onCreate(final int seq, final int errorCode, final ZegoWhiteboardModel whiteboard) {
        
        mCallbackLock.lock();
        
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    
                    if (null != mCallback) {
                        mCallback.onCreate(errorCode, seq, whiteboard);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Destroy result for one whiteboard id, forwarded with the same seq/errorCode swap.
     */
    public static void onDestroy(final int seq, final int errorCode, final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    
                    if (null != mCallback) {
                        mCallback.onDestroy(errorCode, seq, whiteboardId);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * getList result. The array reference is handed over as is, so an empty or null array reaches
     * the listener unchanged.
     */
    public static void onGetList(final int seq, final int errorCode, final ZegoWhiteboardModel[] whiteboardList) {
        mCallbackLock.lock();
        
        if (mCallback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    
                    if (null != mCallback) {
                        mCallback.onGetList(errorCode, seq, whiteboardList);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * addOperator result. userId and permissions are passed through untouched, with no check
     * against the permission constants.
     */
    public static void onAddOperator(final int seq, final int errorCode, final long whiteboardId, final String userId, final int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onAddOperator(errorCode, seq, whiteboardId, userId, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * removeOperator result for the given whiteboard and user.
     */
    public static void onRemoveOperator(final int seq, final int errorCode, final long whiteboardId, final String userId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onRemoveOperator(errorCode, seq, whiteboardId, userId);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Permission values pass through unchanged. For example, kZegoWhiteboardPermissionAll arrives
     * at the listener as -1.
     */
    public static void onSetPermissions(final int seq, final int errorCode, final long whiteboardId, final String userId, final int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onSetPermissions(errorCode, seq, whiteboardId, userId, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Scroll result. The percentages and pptStep are forwarded with no clamping or conversion, so
     * out-of-range values reach the listener unchanged.
     */
    public static void onScrollCanvas(final int seq, final int errorCode, final long whiteboardId, final float percentHorizontal, final float percentVertical, final int pptStep) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onScrollCanvas(errorCode, seq, whiteboardId, percentHorizontal, percentVertical, pptStep);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Only errorCode, seq and the id are forwarded; the content text itself is not part of this
     * result.
     */
    public static void onSetContent(final int seq, final int errorCode, final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onSetContent(errorCode, seq, whiteboardId);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Like onSetContent, this carries no extra string, only the id with the swapped seq and
     * errorCode.
     */
    public static void onSetExtra(final int seq, final int errorCode, final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onSetExtra(errorCode, seq, whiteboardId);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Last of the request-result methods. Like the two before it, it forwards only the id.
     */
    public static void onAppendH5Extra(final int seq, final int errorCode, final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onAppendH5Extra(errorCode, seq, whiteboardId);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * From here on the methods take neither seq nor errorCode, so the listener receives only the
     * payload. The locking and posting are the same as above.
     */
    public static void onAdded(final ZegoWhiteboardModel whiteboard) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onAdded(whiteboard);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Only the id is forwarded, so the listener gets no model for the removed whiteboard.
     */
    public static void onRemoved(final long whiteboardId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onRemoved(whiteboardId);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Passes whiteboard id, user and permission mask in the same order they arrive; no swap
     * applies to these event methods.
     */
    public static void onOperatorAdded(final long whiteboardId, final String userId, final int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onOperatorAdded(whiteboardId, userId, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Same delivery as onOperatorAdded but without a permission value.
     */
    public static void onOperatorRemoved(final long whiteboardId, final String userId) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onOperatorRemoved(whiteboardId, userId);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * The new mask is forwarded as received, so a combined value such as 4736 arrives unsplit.
     */
    public static void onPermissionsChanged(final long whiteboardId, final String userId, final int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onPermissionsChanged(whiteboardId, userId, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Same arguments as onScrollCanvas minus seq and errorCode.
     */
    public static void onCanvasScrolled(final long whiteboardId, final float percentHorizontal, final float percentVertical, final int pptStep) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onCanvasScrolled(whiteboardId, percentHorizontal, percentVertical, pptStep);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Forwards the content string reference unchanged, including null.
     */
    public static void onContentChanged(final long whiteboardId, final String content) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onContentChanged(whiteboardId, content);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Extra text is forwarded as received, through the same lock-and-post path.
     */
    public static void onExtraChanged(final long whiteboardId, final String extra) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onExtraChanged(whiteboardId, extra);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    /**
     * Forwards h5Extras as received, through the same lock-and-post path as every other event.
     */
    public static void onH5ExtraAppended(final long whiteboardId, final String h5Extras) {
        mCallbackLock.lock();
        if (mCallback != null) {
            
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback) {
                        mCallback.onH5ExtraAppended(whiteboardId, h5Extras);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
}
