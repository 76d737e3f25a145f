/*
 * Uses the whiteboard, canvas, custom-module and logger APIs in the order an app would, and prints
 * each step followed by the callbacks that step caused. One dynamic proxy implements all three
 * callback interfaces and prints each method name with its arguments, rendered by describe.
 * Callbacks arrive through the main looper, so step prints its label first and then idles the
 * looper; each callback line therefore appears under the step that caused it. Most requests return
 * a number, printed here, that the matching callback echoes as its second argument. At the end the
 * logger writes into a temporary folder, and the log file is printed back.
 */
package com.zego.edu.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import com.zego.edu.logger.ZegoEduLogger;
import com.zego.edu.module.IZegoCustomModuleCallback;
import com.zego.edu.module.ZegoCustomModule;
import com.zego.edu.module.ZegoCustomModuleModel;
import com.zego.edu.whiteboard.IZegoWhiteboardCallback;
import com.zego.edu.whiteboard.IZegoWhiteboardCanvasCallback;
import com.zego.edu.whiteboard.ZegoWhiteboard;
import com.zego.edu.whiteboard.ZegoWhiteboardCanvas;
import com.zego.edu.whiteboard.ZegoWhiteboardGraphicProperties;
import com.zego.edu.whiteboard.ZegoWhiteboardModel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example. It does the host's part, loading the engine's stand-in (stubs/) and
 * printing every callback with its arguments, then uses the library as an app would. Run it with
 * mvn -q test -Dtest=WhiteboardExample
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardExample {

    @Test
    public void run() throws Exception {
        // Loaded before the first call into the library, as each test does in its setup.
        System.loadLibrary("eduengine");
        // A single handler serves the whiteboard, canvas and module callbacks, so all three can be
        // registered with this one object.
        Object printer = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IZegoWhiteboardCallback.class, IZegoWhiteboardCanvasCallback.class, IZegoCustomModuleCallback.class },
                (proxy, method, args) -> {
                    List<String> values = new ArrayList<>();
                    // Each argument goes through describe, so models, points and arrays print as
                    // readable text rather than as object identities.
                    for (Object arg : args) {
                        values.add(describe(arg));
                    }
                    // Indented so that callback output sits under the step label printed before
                    // it.
                    System.out.println("    " + method.getName() + "(" + String.join(", ", values) + ")");
                    return null;
                });
        ZegoWhiteboard whiteboard = ZegoWhiteboard.getInstance();
        // Registered before init() so that init's own onInit answer is printed under the first
        // step.
        whiteboard.setCallback((IZegoWhiteboardCallback) printer);
        whiteboard.setCanvasCallback((IZegoWhiteboardCanvasCallback) printer);

        ZegoWhiteboard.init();
        step("ZegoWhiteboard.init()");
        // A new model's id stays 0 until create fills it, so first.id() and second.id() are only
        // meaningful after the next line.
        ZegoWhiteboardModel first = whiteboard.createModel(ZegoWhiteboard.kZegoWhiteboardModeRealTime);
        ZegoWhiteboardModel second = whiteboard.createModel(ZegoWhiteboard.kZegoWhiteboardModeFullUpdate);
        // Both create calls run while the string is built, before step idles the looper, so both
        // onCreate lines print under this one label.
        step("create two whiteboards: requests " + whiteboard.create(first, false, 1600, 900) + " and " + whiteboard.create(second, true, 1600, 900));
        step("getList: request " + whiteboard.getList());

        ZegoWhiteboardCanvas canvas = whiteboard.getCanvas(first.id());
        // beginDraw returns the new graphic's id; the start point (10, 10) plus the two drawPath
        // points are the three points the path reports, start first.
        long path = canvas.beginDraw(ZegoWhiteboard.kZegoWhiteboardGraphicPath, 10, 10);
        canvas.drawPath(20, 15);
        canvas.drawPath(30, 25);
        canvas.endDraw();
        step("draw a path on whiteboard " + first.id() + ": graphic " + path);
        long text = canvas.beginDraw(ZegoWhiteboard.kZegoWhiteboardGraphicText, 100, 40);
        canvas.drawText("Hello, class");
        canvas.endDraw();
        step("draw a text: graphic " + text);
        // The position is absolute, not an offset: every point of the path shifts by the same
        // amount so that its start lands on (60, 70).
        canvas.moveItem(path, 60, 70);
        step("move the path to (60, 70)");
        // Reverts the most recent change, which is the move, so the path goes back to starting at
        // (10, 10).
        canvas.undo();
        step("undo the move");
        // Replays the graphics the board still holds through the canvas callback in z order, so
        // the path and the text print again with their current state.
        whiteboard.loadCurrentGraphics(first.id(), 0, 0);
        step("loadCurrentGraphics");
        step("destroy whiteboard " + second.id() + ": request " + whiteboard.destroy(second.id()));

        ZegoCustomModule modules = ZegoCustomModule.getInstance();
        modules.setCallback((IZegoCustomModuleCallback) printer);
        // The module gets its id from create on the next line, like a whiteboard model.
        ZegoCustomModuleModel module = modules.createModel(ZegoCustomModule.kZegoModuleCustomTypeLiveStreamPlayer, 1);
        step("create a module: request " + modules.create(module, true));
        step("setTitle: request " + modules.setTitle(module.id(), "Live class"));
        // Lists only modules of the given type.
        step("getList of its type: request " + modules.getList(module.type()));
        step("destroy module " + module.id() + ": request " + modules.destroy(module.id()));

        File folder = Files.createTempDirectory("edu-example").toFile();
        // A fresh temporary folder per run, so the file read back below holds only this run's
        // lines.
        ZegoEduLogger.setFolder(folder.getPath(), 0, 1024);
        // The head info becomes the first line of the log, ahead of every entry.
        ZegoEduLogger.setHeadinfo("example run");
        // Each entry is written as "[level] message", so this line appears as "[1] whiteboard <id>
        // ready".
        ZegoEduLogger.writeLog(1, "whiteboard " + first.id() + " ready");
        ZegoEduLogger.writeLog(2, "module " + module.id() + " closed");
        step("the log file " + new File(folder, "eduengine.log"));
        for (String line : Files.readAllLines(new File(folder, "eduengine.log").toPath())) {
            System.out.println("    " + line);
        }
    }

    /** Prints the step, then runs the main looper so that its callbacks arrive. */
    private static void step(String what) {
        System.out.println(what);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders one callback argument: arrays element by element inside brackets, whiteboard and
     * module models by their fields, graphic properties by position, z order and operator name,
     * strings in quotes, points as (x, y); anything else, including null and boxed numbers, goes
     * through String.valueOf.
     */
    private static String describe(Object value) {
        // Arrays are checked first so that a model array, as onGetList delivers, prints each model
        // through the branches below.
        if (value instanceof Object[]) {
            List<String> items = new ArrayList<>();
            for (Object item : (Object[]) value) {
                items.add(describe(item));
            }
            return "[" + String.join(", ", items) + "]";
        } else if (value instanceof ZegoWhiteboardModel) {
            return "whiteboard " + ((ZegoWhiteboardModel) value).id() + " (mode " + ((ZegoWhiteboardModel) value).mode() + ")";
        } else if (value instanceof ZegoCustomModuleModel) {
            ZegoCustomModuleModel module = (ZegoCustomModuleModel) value;
            return "module " + module.id() + " (type " + module.type() + ", title " + module.title() + ")";
        } else if (value instanceof ZegoWhiteboardGraphicProperties) {
            ZegoWhiteboardGraphicProperties properties = (ZegoWhiteboardGraphicProperties) value;
            // The position is a Point, so it reuses the Point branch and prints as (x, y).
            return "{pos " + describe(properties.pos()) + ", zOrder " + properties.zOrder() + ", by " + properties.operatorName() + "}";
        } else if (value instanceof String) {
            // Quoted so that text arguments stand apart from numbers and from null.
            return "\"" + value + "\"";
        } else if (value instanceof Point) {
            return "(" + ((Point) value).x + ", " + ((Point) value).y + ")";
        }
        return String.valueOf(value);
    }
}
