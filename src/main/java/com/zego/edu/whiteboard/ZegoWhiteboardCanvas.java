/*
 * Per-whiteboard handle for drawing and editing: each method calls the matching static
 * WhiteboardCanvasJNI method with mWhiteboardId as its first argument. beginDraw returns a long,
 * while endDraw and the draw* calls take only the whiteboard id and coordinates. editText,
 * moveItem and deleteItem identify shapes by a long graphicId.
 */
package com.zego.edu.whiteboard;

public final class ZegoWhiteboardCanvas {
    
    /**
     * Set only by the constructor, so a canvas stays bound to one whiteboard for its whole life.
     */
    private long mWhiteboardId = 0;
    
    ZegoWhiteboardCanvas (long whiteboardId) {
        
        mWhiteboardId = whiteboardId;
    }
    
    /**
     * The listener is not tied to this canvas's id. It is the same static slot used by every
     * canvas and by ZegoWhiteboard.setCanvasCallback.
     */
    public void setCallback(IZegoWhiteboardCanvasCallback callback) {
        WhiteboardCanvasJNI.setCallback(callback);
    }
    
    public void undo() {
        WhiteboardCanvasJNI.undo(mWhiteboardId);
    }
    
    public void redo() {
        WhiteboardCanvasJNI.redo(mWhiteboardId);
    }

    /**
     * The only canvas method that returns a value; it forwards the graphic type and starting
     * point.
     */
    public long beginDraw(int graphicType, int x, int y) { return WhiteboardCanvasJNI.beginDraw(mWhiteboardId, graphicType, x, y); }
    public void endDraw() { WhiteboardCanvasJNI.endDraw(mWhiteboardId); }

    public void drawPath(int x, int y) {
        WhiteboardCanvasJNI.drawPath(mWhiteboardId, x, y);
    }
    
    public void drawText(String text) {
        WhiteboardCanvasJNI.drawText(mWhiteboardId, text);
    }
    
    public void editText(long graphicId, String text) {
        WhiteboardCanvasJNI.editText(mWhiteboardId, graphicId, text);
    }
    
    public void drawLine(int x, int y) {
        WhiteboardCanvasJNI.drawLine(mWhiteboardId, x, y);
    }
    
    public void drawRect(int x, int y) {
        WhiteboardCanvasJNI.drawRect(mWhiteboardId, x, y);
    }
    
    public void drawEllipse(int x, int y) {
        WhiteboardCanvasJNI.drawEllipse(mWhiteboardId, x, y);
    }
    
    public void moveItem(long graphicId, int x, int y) {
        WhiteboardCanvasJNI.moveItem(mWhiteboardId, graphicId, x, y);
    }
    
    public void moveItems(ZegoWhiteboardMoveInfo[] operatingItems) {
        WhiteboardCanvasJNI.moveItems(mWhiteboardId, operatingItems);
    }
    
    public void deleteItem(long graphicId) {
        WhiteboardCanvasJNI.deleteItem(mWhiteboardId, graphicId);
    }
    
    public void deleteItems(long[] graphicIds) {
        WhiteboardCanvasJNI.deleteItems(mWhiteboardId, graphicIds);
    }
    
    public void clear() {
        WhiteboardCanvasJNI.clear(mWhiteboardId);
    }
    
}
