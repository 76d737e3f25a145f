/*
 * Read-only holder for one graphic's properties: it has only getters and a package-private
 * constructor, so code outside this package can receive instances but not build them.
 */
package com.zego.edu.whiteboard;

import android.graphics.Point;

public final class ZegoWhiteboardGraphicProperties {
    
    private int mSize;
    private Point mPos;
    private int mColor;
    private long mZOrder;
    private String mOperatorId;
    private String mOperatorName;
    private boolean mBold;
    private boolean mItalic;
    
    /**
     * No Java code in this class assigns the fields, so unless they are set elsewhere the getters
     * return 0, null and false.
     */
    ZegoWhiteboardGraphicProperties() {
        
    }
    
    public int size() {
        return mSize;
    }
    
    public Point pos() {
        return mPos;
    }
    
    public int color() {
        return mColor;
    }
    
    public long zOrder() {
        return mZOrder;
    }
    
    public String operatorId() {
        return mOperatorId;
    }
    
    public String operatorName() {
        return mOperatorName;
    }
    
    public boolean bold() {
        return mBold;
    }
    
    public boolean italic() {
        return mItalic;
    }
    
}
