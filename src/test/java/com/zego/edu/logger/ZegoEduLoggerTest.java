/*
 * Checks that the logger writes its head info as the first line of eduengine.log in the folder it
 * is given, followed by each entry as "[level] message" in call order.
 */
package com.zego.edu.logger;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZegoEduLoggerTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void writesTheHeadInfoAndEachLineToTheLogFile() throws Exception {
        System.loadLibrary("eduengine");
        // The nested folder does not exist yet, so the test only passes if the logger creates it.
        File folder = new File(mFolder.getRoot(), "logs/class-1");
        ZegoEduLogger.setFolder(folder.getPath(), 0, 1024);
        ZegoEduLogger.setHeadinfo("device: test");
        ZegoEduLogger.writeLog(1, "joined");
        ZegoEduLogger.writeLog(2, "left");

        // The expected list doubles as the exact line format and order of the file.
        assertEquals(Arrays.asList("device: test", "[1] joined", "[2] left"),
                Files.readAllLines(new File(folder, "eduengine.log").toPath()));
    }
}
