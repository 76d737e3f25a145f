package com.zego.edu.whiteboard;

/**
 * The one settings object that ZegoWhiteboard shares with every caller. It holds nothing yet.
 */
public final class ZegoWhiteboardSettings {
    
}
