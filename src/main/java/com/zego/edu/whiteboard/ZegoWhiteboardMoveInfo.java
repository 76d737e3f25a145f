package com.zego.edu.whiteboard;

/**
 * One entry of ZegoWhiteboardCanvas.moveItems: the graphic and its new position. The native
 * engine reads the private fields.
 */
public final class ZegoWhiteboardMoveInfo {
    
    private long mGraphicId;
    private int mX;
    private int mY;
    
    public ZegoWhiteboardMoveInfo(long graphicId, int x, int y) {
        
        mGraphicId = graphicId;
        mX = x;
        mY = y;
    }
    
}
