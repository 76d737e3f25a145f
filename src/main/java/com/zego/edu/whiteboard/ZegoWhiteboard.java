/*
 * Public entry point for the whiteboard feature: a lazily built singleton whose methods pass
 * straight through to WhiteboardJNI, or to WhiteboardCanvasJNI for the canvas listener, returning
 * native int results unchanged. It also defines the integer constants that callers pass as mode,
 * permission, graphic type, size, font and scroll-direction values. init and unInit are static and
 * separate from getInstance, so nothing here enforces their order relative to the instance
 * methods.
 */
package com.zego.edu.whiteboard;

public final class ZegoWhiteboard {
    
    private static ZegoWhiteboard sInstance;
    /**
     * A single settings object for the process; getSettings returns this same object to every
     * caller.
     */
    private final static ZegoWhiteboardSettings sWhiteboardSettings = new ZegoWhiteboardSettings();
    
    /**
     * Mode values handed to createModel.
     */
    public final static int kZegoWhiteboardModeFullUpdate = 1;
    public final static int kZegoWhiteboardModeRealTime = 2;
    public final static int kZegoWhiteboardModeSingleOperator = 3;
    
    // Whiteboard permissions of signaling
    public static final int kZegoWhiteboardPermissionNone = 0;
    /**
     * Each permission flag is a distinct power of two (1, 128, 512, 4096, 8192), so flags can be
     * combined with bitwise OR without overlap.
     */
    public static final int kZegoWhiteboardPermissionChangeOperator = 1;
    public static final int kZegoWhiteboardPermissionChangeAspectRatio = 128;
    public static final int kZegoWhiteboardPermissionScrollCanvas = 512;
    public static final int kZegoWhiteboardPermissionDraw = 4096;
    public static final int kZegoWhiteboardPermissionImage = 8192;
    /**
     * 4736 equals 128 + 512 + 4096, i.e. ChangeAspectRatio | ScrollCanvas | Draw. Image (8192) and
     * ChangeOperator (1) are not included.
     */
    public static final int kZegoWhiteboardPermissionGeneral = 4736;		
	/**
	 * -1 has every bit set in two's complement, so it contains every flag above.
	 */
	public static final int kZegoWhiteboardPermissionAll = -1;

    // Graphic type
    public static final int kZegoWhiteboardGraphicNone = 0;
    /**
     * These are also distinct powers of two (1, 2, 4, 8, 16, 128), so each has its own bit.
     */
    public static final int kZegoWhiteboardGraphicPath = 1;
    public static final int kZegoWhiteboardGraphicText = 2;
    public static final int kZegoWhiteboardGraphicLine = 4;
    public static final int kZegoWhiteboardGraphicRect = 8;
    public static final int kZegoWhiteboardGraphicEllipse = 16;
    public static final int kZegoWhiteboardGraphicLaser = 128;
    
    // Graphic size
    public static final int kZegoWhiteboardGraphicSizeLevel1 = 2;
    public static final int kZegoWhiteboardGraphicSizeLevel2 = 4;
    public static final int kZegoWhiteboardGraphicSizeLevel3 = 10;
    public static final int kZegoWhiteboardGraphicSizeLevel4 = 20;
    
    // Font size
    public static final int kZegoWhiteboardGraphicFontLevel1 = 16;
    public static final int kZegoWhiteboardGraphicFontLevel2 = 24;
    public static final int kZegoWhiteboardGraphicFontLevel3 = 36;
    public static final int kZegoWhiteboardGraphicFontLevel4 = 48;
    
    // Canvas scroll direction
    public static final int kZegoWhiteboardCanvasScrollDirectionHorizontal = 1;
    public static final int kZegoWhiteboardCanvasScrollDirectionVertical = 2;
    
    private ZegoWhiteboard() {
        
    }
    
    public static ZegoWhiteboard getInstance() {
        
        // Creates the instance on the first call and returns that same instance on every later
        // call.
        if (null == sInstance) {
            sInstance = new ZegoWhiteboard();
        }
        
        return sInstance;
    }
    
    /**
     * Static, so it can be called before any getInstance call.
     */
    public static void init() {
        WhiteboardJNI.init();
    }
    
    public void setCallback(IZegoWhiteboardCallback callback) {
        WhiteboardJNI.setCallback(callback);
    }
    
    /**
     * Goes through the same static WhiteboardCanvasJNI.setCallback that
     * ZegoWhiteboardCanvas.setCallback uses, so whichever is called last sets the canvas listener.
     */
    public void setCanvasCallback(IZegoWhiteboardCanvasCallback callback)
    {
        WhiteboardCanvasJNI.setCallback(callback);
    }
    
    public static void unInit() {
        WhiteboardJNI.unInit();
    }
    
    public ZegoWhiteboardSettings getSettings() {
        return sWhiteboardSettings;
    }
    
    /**
     * Returns a new wrapper on every call. Two calls with the same id give distinct objects that
     * drive the same whiteboard.
     */
    public ZegoWhiteboardCanvas getCanvas(long whiteboardId) {
        return new ZegoWhiteboardCanvas(whiteboardId);
    }
    
    public ZegoWhiteboardModel createModel(final int mode) {
        return new ZegoWhiteboardModel(mode);
    }
    
    public int resize(long whiteboardId, int width, int height) {
        return WhiteboardJNI.resize(whiteboardId, width, height);
    }
    
    public int setViewportSize(long whiteboardId, int width, int height) {
        return WhiteboardJNI.setViewportSize(whiteboardId, width, height);
    }
    
    /**
     * The model, flag and size go straight to native; the int result is returned unchanged.
     */
    public int create(ZegoWhiteboardModel whiteboardModel, boolean populateInAllPPTPages, int width, int height) {
        return WhiteboardJNI.create(whiteboardModel, populateInAllPPTPages, width, height);
    }
    
    public int destroy(long whiteboardId) {
        return WhiteboardJNI.destroy(whiteboardId);
    }
    
    public int getList() {
        return WhiteboardJNI.getList();
    }
    
    public int addOperator(long whiteboardId, String userId, int permissions) {
        return WhiteboardJNI.addOperator(whiteboardId, userId, permissions);
    }
    
    public int removeOperator(long whiteboardId, String userId) {
        return WhiteboardJNI.removeOperator(whiteboardId, userId);
    }
    
    public int setOperatorPermissions(long whiteboardId, String userId, int permissions) {
        return WhiteboardJNI.setOperatorPermissions(whiteboardId, userId, permissions);
    }
    
    public int setContent(long whiteboardId, String content) {
        return WhiteboardJNI.setContent(whiteboardId, content);
    }
    
    public int setExtra(long whiteboardId, String extra) {
        return WhiteboardJNI.setExtra(whiteboardId, extra);
    }
    
    public int appendH5Extra(long whiteboardId, String content) {
        return WhiteboardJNI.appendH5Extra(whiteboardId, content);
    }

    public int scrollCanvas(long whiteboardId, float percentHorizontal, float percentVertical, int pptStep) {
    	return WhiteboardJNI.scrollCanvas(whiteboardId, percentHorizontal, percentVertical, pptStep);
    }

    /**
     * Unlike scrollCanvas, this returns void, so callers get no result code from it.
     */
    public void loadCurrentGraphics(long whiteboardId, float percentHorizontal, float percentVertical) {
    	WhiteboardJNI.loadCurrentGraphics(whiteboardId, percentHorizontal, percentVertical);
    }

}
