/*
 * Tests drawing and editing on one whiteboard canvas by recording what the canvas callback
 * receives. Before each test the engine is uninitialised and initialised again, one whiteboard is
 * created, and a CallRecorder is registered as its canvas callback. A graphic is started with
 * beginDraw and extended with draw calls; a finished graphic is reported once, while a laser is
 * reported once per point. loadCurrentGraphics replays what the board holds, so a second update
 * for an item shows its stored state. Every local change is attributed to operator "user-1" named
 * "Teacher".
 */
package com.zego.edu.whiteboard;

import static com.zego.edu.whiteboard.ZegoWhiteboard.kZegoWhiteboardGraphicEllipse;
import static com.zego.edu.whiteboard.ZegoWhiteboard.kZegoWhiteboardGraphicLaser;
import static com.zego.edu.whiteboard.ZegoWhiteboard.kZegoWhiteboardGraphicLine;
import static com.zego.edu.whiteboard.ZegoWhiteboard.kZegoWhiteboardGraphicPath;
import static com.zego.edu.whiteboard.ZegoWhiteboard.kZegoWhiteboardGraphicRect;
import static com.zego.edu.whiteboard.ZegoWhiteboard.kZegoWhiteboardGraphicText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.zego.edu.CallRecorder;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardCanvasTest {

    /**
     * The whiteboard is shared by every test; the reset in setup is what makes tests independent
     * of one another.
     */
    private final ZegoWhiteboard mWhiteboard = ZegoWhiteboard.getInstance();
    private final CallRecorder mRecorder = new CallRecorder();
    private long mId;
    private ZegoWhiteboardCanvas mCanvas;

    @Before
    public void startFromOneEmptyWhiteboard() {
        System.loadLibrary("eduengine");
        // Clearing the whiteboard callback first keeps the reset's and the create's answers from
        // reaching any recorder.
        mWhiteboard.setCallback(null);
        ZegoWhiteboard.unInit();
        ZegoWhiteboard.init();
        ZegoWhiteboardModel model = mWhiteboard.createModel(ZegoWhiteboard.kZegoWhiteboardModeRealTime);
        mWhiteboard.create(model, false, 1600, 900);
        // Read only after create, which fills the id.
        mId = model.id();
        mCanvas = mWhiteboard.getCanvas(mId);
        mWhiteboard.setCanvasCallback(mRecorder.as(IZegoWhiteboardCanvasCallback.class));
    }

    /** Draws a line, a rectangle or an ellipse from the start to the end point. */
    private long shape(int type, int x, int y, int endX, int endY) {
        long id = mCanvas.beginDraw(type, x, y);
        if (type == kZegoWhiteboardGraphicLine) {
            mCanvas.drawLine(endX, endY);
        } else if (type == kZegoWhiteboardGraphicRect) {
            mCanvas.drawRect(endX, endY);
        } else {
            mCanvas.drawEllipse(endX, endY);
        }
        mCanvas.endDraw();
        return id;
    }

    /**
     * Checks a graphic's reported properties: its position is its start point, its z order, and
     * the local operator's id and name.
     */
    private void assertLocalUser(ZegoWhiteboardGraphicProperties properties, Point pos, long zOrder) {
        assertEquals(pos, properties.pos());
        assertEquals(zOrder, properties.zOrder());
        assertEquals("user-1", properties.operatorId());
        assertEquals("Teacher", properties.operatorName());
    }

    @Test
    public void aPathReportsEveryPointWithTheStartFirst() {
        // The first graphic on an empty board gets z order 1.
        long id = mCanvas.beginDraw(kZegoWhiteboardGraphicPath, 10, 20);
        mCanvas.drawPath(15, 25);
        mCanvas.drawPath(30, 40);
        mCanvas.endDraw();

        Object[] path = mRecorder.only("onPathUpdated");
        assertEquals(Arrays.asList(mId, id), Arrays.asList(path[0], path[1]));
        assertLocalUser((ZegoWhiteboardGraphicProperties) path[2], new Point(10, 20), 1);
        // The start point comes first in the point array, followed by each drawPath point in call
        // order.
        assertArrayEquals(new Point[] { new Point(10, 20), new Point(15, 25), new Point(30, 40) }, (Point[]) path[3]);
        // A board id that does not exist gives a canvas whose beginDraw returns 0, so 0 never
        // names a drawn graphic.
        assertEquals(0, mWhiteboard.getCanvas(mId + 1).beginDraw(kZegoWhiteboardGraphicPath, 0, 0));
    }

    @Test
    public void aTextIsReportedAndItsEditToo() {
        long id = mCanvas.beginDraw(kZegoWhiteboardGraphicText, 5, 6);
        mCanvas.drawText("hi");
        mCanvas.endDraw();
        mCanvas.editText(id, "hello");

        List<Object[]> texts = mRecorder.calls("onTextUpdated");
        // The first answer has the start position at index 3 and the text at index 4; the edit's
        // answer at index 1 carries the new text "hello" in the same slot.
        assertEquals(Arrays.asList(mId, id, new Point(5, 6), "hi"), Arrays.asList(texts.get(0)[0], texts.get(0)[1], texts.get(0)[3], texts.get(0)[4]));
        assertEquals("hello", texts.get(1)[4]);
    }

    @Test
    public void linesRectanglesAndEllipsesReportTheirStartAndEnd() {
        // Three graphics on an empty board get z orders 1, 2 and 3, so the ellipse, drawn last,
        // reports 3.
        long line = shape(kZegoWhiteboardGraphicLine, 1, 2, 3, 4);
        long rect = shape(kZegoWhiteboardGraphicRect, 5, 6, 7, 8);
        long ellipse = shape(kZegoWhiteboardGraphicEllipse, 9, 10, 11, 12);

        // Answer layout: board id, graphic id, properties, start point, end point.
        Object[] args = mRecorder.only("onLineUpdated");
        assertEquals(Arrays.asList(line, new Point(1, 2), new Point(3, 4)), Arrays.asList(args[1], args[3], args[4]));
        args = mRecorder.only("onRectUpdated");
        assertEquals(Arrays.asList(rect, new Point(5, 6), new Point(7, 8)), Arrays.asList(args[1], args[3], args[4]));
        args = mRecorder.only("onEllipseUpdated");
        assertEquals(Arrays.asList(ellipse, new Point(9, 10), new Point(11, 12)), Arrays.asList(args[1], args[3], args[4]));
        assertLocalUser((ZegoWhiteboardGraphicProperties) args[2], new Point(9, 10), 3);
    }

    @Test
    public void aLaserReportsEachPointAndIsNotKept() {
        long id = mCanvas.beginDraw(kZegoWhiteboardGraphicLaser, 1, 1);
        mCanvas.drawPath(2, 3);
        mCanvas.endDraw();
        // The laser is reported once for its start and once for its drawPath point, and the replay
        // adds nothing, so exactly two calls arrive.
        mWhiteboard.loadCurrentGraphics(mId, 0, 0);

        List<Object[]> lasers = mRecorder.calls("onLaserUpdated");
        assertEquals(Arrays.asList(id, new Point(1, 1)), Arrays.asList(lasers.get(0)[1], lasers.get(0)[3]));
        assertEquals(Arrays.asList(id, new Point(2, 3)), Arrays.asList(lasers.get(1)[1], lasers.get(1)[3]));
        assertEquals(Arrays.asList("onLaserUpdated", "onLaserUpdated"), mRecorder.delivered());
    }

    @Test
    public void movingShiftsEveryPointOfOneItemOrSeveral() {
        long line = shape(kZegoWhiteboardGraphicLine, 0, 0, 10, 10);
        long rect = shape(kZegoWhiteboardGraphicRect, 50, 50, 60, 70);
        // moveItem sets the start point and shifts every other point by the same offset: the line
        // from (0,0)-(10,10) ends at (15,15) after moving to (5,5), then at (30,30) after moving
        // to (20,20).
        mCanvas.moveItem(line, 5, 5);
        // Moving the rect from (50,50)-(60,70) to (0,0) shifts it by (-50,-50), so its end becomes
        // (10,20).
        mCanvas.moveItems(new ZegoWhiteboardMoveInfo[] { new ZegoWhiteboardMoveInfo(line, 20, 20), new ZegoWhiteboardMoveInfo(rect, 0, 0) });

        List<Object[]> moves = mRecorder.calls("onItemMoved");
        assertArrayEquals(new Object[] { mId, line, new Point(5, 5), "user-1", "Teacher" }, moves.get(0));
        assertArrayEquals(new Object[] { mId, line, new Point(20, 20), "user-1", "Teacher" }, moves.get(1));
        assertArrayEquals(new Object[] { mId, rect, new Point(0, 0), "user-1", "Teacher" }, moves.get(2));
        mWhiteboard.loadCurrentGraphics(mId, 0, 0);
        // Index 1 is the replay, since index 0 was the original draw.
        assertEquals(new Point(30, 30), mRecorder.calls("onLineUpdated").get(1)[4]);
        assertEquals(new Point(10, 20), mRecorder.calls("onRectUpdated").get(1)[4]);
    }

    @Test
    public void deletingRemovesOneItemOrSeveral() {
        long line = shape(kZegoWhiteboardGraphicLine, 0, 0, 1, 1);
        long rect = shape(kZegoWhiteboardGraphicRect, 0, 0, 1, 1);
        long ellipse = shape(kZegoWhiteboardGraphicEllipse, 0, 0, 1, 1);
        mCanvas.deleteItem(rect);
        // The three items are deleted in the order given, one onItemDeleted each.
        mCanvas.deleteItems(new long[] { line, ellipse });

        List<Object[]> deleted = mRecorder.calls("onItemDeleted");
        assertArrayEquals(new Object[] { mId, rect, "user-1", "Teacher" }, deleted.get(0));
        assertEquals(Arrays.asList(line, ellipse), Arrays.asList(deleted.get(1)[1], deleted.get(2)[1]));
        mWhiteboard.loadCurrentGraphics(mId, 0, 0);
        // Three draws plus three deletions make six calls; the replay of an empty board adds none.
        assertEquals(6, mRecorder.delivered().size());
    }

    @Test
    public void clearRemovesEveryItem() {
        shape(kZegoWhiteboardGraphicLine, 0, 0, 1, 1);
        shape(kZegoWhiteboardGraphicRect, 0, 0, 1, 1);
        // One clear removes both items and is answered with a single onClear.
        mCanvas.clear();
        mWhiteboard.loadCurrentGraphics(mId, 0, 0);

        assertArrayEquals(new Object[] { mId, "user-1", "Teacher" }, mRecorder.only("onClear"));
        // The replay after clear reports nothing.
        assertEquals(Arrays.asList("onLineUpdated", "onRectUpdated", "onClear"), mRecorder.delivered());
    }

    @Test
    public void undoAndRedoRevertAndReapplyADrawAndADelete() {
        long line = shape(kZegoWhiteboardGraphicLine, 0, 0, 1, 1);
        // Undoing a draw is reported as a deletion and redoing it as a new line update; undoing a
        // delete brings the line back with its end (1, 1).
        mCanvas.undo();
        mCanvas.redo();
        mCanvas.deleteItem(line);
        mCanvas.undo();
        mCanvas.redo();
        // The second redo in a row has nothing left to reapply and reports nothing, so six calls
        // arrive, not seven.
        mCanvas.redo();

        assertEquals(Arrays.asList("onLineUpdated", "onItemDeleted", "onLineUpdated", "onItemDeleted", "onLineUpdated", "onItemDeleted"),
                mRecorder.delivered());
        assertEquals(new Point(1, 1), mRecorder.calls("onLineUpdated").get(2)[4]);
    }

    @Test
    public void aNewChangeEmptiesRedo() {
        shape(kZegoWhiteboardGraphicLine, 0, 0, 1, 1);
        mCanvas.undo();
        // A new change after an undo empties the redo history, so the redo below reports nothing.
        shape(kZegoWhiteboardGraphicRect, 0, 0, 1, 1);
        mCanvas.redo();

        assertEquals(Arrays.asList("onLineUpdated", "onItemDeleted", "onRectUpdated"), mRecorder.delivered());
    }

    @Test
    public void currentGraphicsAreLoadedInZOrder() {
        // A path with only its start point still becomes a graphic and is replayed.
        long path = mCanvas.beginDraw(kZegoWhiteboardGraphicPath, 1, 1);
        mCanvas.endDraw();
        long line = shape(kZegoWhiteboardGraphicLine, 0, 0, 1, 1);
        mWhiteboard.loadCurrentGraphics(mId, 0, 0);

        // Drawn in z order path then line, and replayed in the same order.
        assertEquals(Arrays.asList("onPathUpdated", "onLineUpdated", "onPathUpdated", "onLineUpdated"), mRecorder.delivered());
        assertEquals(path, mRecorder.calls("onPathUpdated").get(1)[1]);
        assertEquals(line, mRecorder.calls("onLineUpdated").get(1)[1]);
    }

    @Test
    public void theZOrderRoomEventReachesTheCanvasCallback() {
        // Arguments are board id, graphic id and z order; the engine event is recorded only once
        // the looper runs.
        WhiteboardCanvasJNI.onItemZOrderChanged(mId, 7, 3);
        assertTrue(mRecorder.names.isEmpty());
        assertArrayEquals(new Object[] { mId, 7L, 3L }, mRecorder.only("onItemZOrderChanged"));
    }
}
