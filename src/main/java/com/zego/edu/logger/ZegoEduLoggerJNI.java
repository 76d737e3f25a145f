/*
 * Native logging methods implemented through JNI; calling one with no linked implementation throws
 * UnsatisfiedLinkError.
 */
package com.zego.edu.logger;

final class ZegoEduLoggerJNI {
    public native static void setFolder(String folderName, int subFolderType, int logCacheSize);
    public native static void writeLog(int chatType, String log);
    public native static void setHeadinfo(String headinfo);
}
