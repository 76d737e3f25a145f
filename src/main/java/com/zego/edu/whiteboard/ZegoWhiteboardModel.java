package com.zego.edu.whiteboard;

/**
 * One whiteboard as the native engine describes it. There are no setters: the engine writes the
 * id into the private field when the whiteboard is created.
 */
public final class ZegoWhiteboardModel {
    
    private long mId;
    private int mMode;
    
    /**
     * Package-private, so outside the package models come from ZegoWhiteboard.createModel. The id
     * stays 0 until the engine fills it.
     */
    ZegoWhiteboardModel(int mode) {
        
        mMode = mode;
    }
    
    public long id() {
        return mId;
    }
    
    public int mode() {
        return mMode;
    }
    
}
