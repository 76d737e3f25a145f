/*
 * Stand-in for the native engine's logger: one log file in the folder given, each line flushed at
 * once so that the file can be read while the program runs. See engine.h.
 */
#include "engine.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define JNI(name) JNICALL Java_com_zego_edu_logger_ZegoEduLoggerJNI_##name

/* The name of the log file in the folder that setFolder names. */
#define kLogFileName "eduengine.log"

static FILE* sLog = NULL;

static void log_line(const char* line) {
    if (sLog != NULL) {
        fprintf(sLog, "%s\n", line);
        fflush(sLog);
    }
}

JNIEXPORT void JNI(setFolder)(JNIEnv* env, jclass cls, jstring folderName, jint subFolderType, jint logCacheSize) {
    char* folder = engine_string(env, folderName);
    for (char* slash = strchr(folder, '/'); slash != NULL; slash = strchr(slash + 1, '/')) {
        *slash = '\0';
        mkdir(folder, 0755);
        *slash = '/';
    }
    mkdir(folder, 0755);

    char* path = malloc(strlen(folder) + sizeof(kLogFileName) + 1);
    sprintf(path, "%s/%s", folder, kLogFileName);
    if (sLog != NULL) {
        fclose(sLog);
    }
    sLog = fopen(path, "a");
    free(path);
    free(folder);
}

JNIEXPORT void JNI(writeLog)(JNIEnv* env, jclass cls, jint chatType, jstring log) {
    char* text = engine_string(env, log);
    char* line = malloc(strlen(text) + 16);
    sprintf(line, "[%d] %s", chatType, text);
    log_line(line);
    free(line);
    free(text);
}

JNIEXPORT void JNI(setHeadinfo)(JNIEnv* env, jclass cls, jstring headinfo) {
    char* text = engine_string(env, headinfo);
    log_line(text);
    free(text);
}
