/*
 * Static logging entry points that pass each call unchanged to the native methods in
 * ZegoEduLoggerJNI; this class holds no state of its own.
 */
package com.zego.edu.logger;

public final class ZegoEduLogger {

    public static final void setFolder(String folder, int subFolderType, int logCacheSize) {
        ZegoEduLoggerJNI.setFolder(folder, subFolderType, logCacheSize);
    }

    public static final void writeLog(int chatType, String log) {
        ZegoEduLoggerJNI.writeLog(chatType, log);
    }

    public static final void setHeadinfo(String headinfo) {
        ZegoEduLoggerJNI.setHeadinfo(headinfo);
    }
}
