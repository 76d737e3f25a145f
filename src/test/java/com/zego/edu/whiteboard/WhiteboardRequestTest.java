/*
 * Tests the whiteboard requests and their answers through a CallRecorder registered as the
 * whiteboard callback. Most requests return a number that the matching answer echoes after its
 * error code, which is 0 on success and nonzero for an unknown whiteboard or operator. Setup
 * clears the callback, uninitialises and initialises the engine again so no whiteboard exists,
 * then registers the recorder. resize and setViewportSize instead report their result directly as
 * the return value.
 */
package com.zego.edu.whiteboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zego.edu.CallRecorder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardRequestTest {

    private final ZegoWhiteboard mWhiteboard = ZegoWhiteboard.getInstance();
    private final CallRecorder mRecorder = new CallRecorder();

    @Before
    public void startFromNoWhiteboard() {
        System.loadLibrary("eduengine");
        // Clearing before the reset keeps setup's own onInit from reaching the recorder, which
        // initAnswersWithoutError relies on when it expects exactly one onInit.
        mWhiteboard.setCallback(null);
        ZegoWhiteboard.unInit();
        ZegoWhiteboard.init();
        mWhiteboard.setCallback(mRecorder.as(IZegoWhiteboardCallback.class));
    }

    private ZegoWhiteboardModel create() {
        ZegoWhiteboardModel model = mWhiteboard.createModel(ZegoWhiteboard.kZegoWhiteboardModeRealTime);
        int seq = mWhiteboard.create(model, false, 1600, 900);
        List<Object[]> created = mRecorder.calls("onCreate");
        // The last onCreate is taken because earlier creates in the same test are still in the
        // recorder.
        assertArrayEquals(new Object[] { 0, seq, model }, created.get(created.size() - 1));
        return model;
    }

    @Test
    public void initAnswersWithoutError() {
        // Initialising an engine that is already initialised is still answered with error 0 and a
        // nonzero value in the second argument.
        ZegoWhiteboard.init();
        Object[] args = mRecorder.only("onInit");
        assertEquals(0, args[0]);
        assertNotEquals(0, args[1]);
    }

    @Test
    public void createdWhiteboardsAreListed() {
        ZegoWhiteboardModel first = create();
        ZegoWhiteboardModel second = create();
        // Each board gets its own id and keeps the mode its model was made with.
        assertNotEquals(first.id(), second.id());
        assertEquals(ZegoWhiteboard.kZegoWhiteboardModeRealTime, second.mode());

        int seq = mWhiteboard.getList();
        // Only this test's two boards exist after the reset, listed in creation order.
        assertArrayEquals(new Object[] { 0, seq, new ZegoWhiteboardModel[] { first, second } }, mRecorder.only("onGetList"));
    }

    @Test
    public void destroyRemovesTheWhiteboardAndAnUnknownIdAnswersAnError() {
        long id = create().id();
        int seq = mWhiteboard.destroy(id);
        assertArrayEquals(new Object[] { 0, seq, id }, mRecorder.only("onDestroy"));

        // Destroying the same id again is answered with a nonzero error code.
        mWhiteboard.destroy(id);
        assertNotEquals(0, mRecorder.calls("onDestroy").get(1)[0]);
        mWhiteboard.getList();
        // The destroyed board no longer appears in the list.
        assertEquals(0, ((Object[]) mRecorder.only("onGetList")[2]).length);
    }

    @Test
    public void operatorsAreAddedChangedAndRemoved() {
        long id = create().id();
        int seq = mWhiteboard.addOperator(id, "user-2", ZegoWhiteboard.kZegoWhiteboardPermissionDraw);
        assertArrayEquals(new Object[] { 0, seq, id, "user-2", ZegoWhiteboard.kZegoWhiteboardPermissionDraw }, mRecorder.only("onAddOperator"));
        seq = mWhiteboard.setOperatorPermissions(id, "user-2", ZegoWhiteboard.kZegoWhiteboardPermissionAll);
        assertArrayEquals(new Object[] { 0, seq, id, "user-2", ZegoWhiteboard.kZegoWhiteboardPermissionAll }, mRecorder.only("onSetPermissions"));
        seq = mWhiteboard.removeOperator(id, "user-2");
        assertArrayEquals(new Object[] { 0, seq, id, "user-2" }, mRecorder.only("onRemoveOperator"));

        mWhiteboard.removeOperator(id, "user-2");
        // Removing an operator twice, and changing permissions of one already removed, both fail.
        mWhiteboard.setOperatorPermissions(id, "user-2", 0);
        assertNotEquals(0, mRecorder.calls("onRemoveOperator").get(1)[0]);
        assertNotEquals(0, mRecorder.calls("onSetPermissions").get(1)[0]);
    }

    @Test
    public void contentExtraAndH5ExtraAreAnswered() {
        long id = create().id();
        int content = mWhiteboard.setContent(id, "{\"page\":1}");
        int extra = mWhiteboard.setExtra(id, "notes");
        int h5Extra = mWhiteboard.appendH5Extra(id, "step 2");
        // These answers carry only error code, request number and board id, not the value that was
        // set.
        assertArrayEquals(new Object[] { 0, content, id }, mRecorder.only("onSetContent"));
        assertArrayEquals(new Object[] { 0, extra, id }, mRecorder.only("onSetExtra"));
        assertArrayEquals(new Object[] { 0, h5Extra, id }, mRecorder.only("onAppendH5Extra"));
    }

    @Test
    public void scrollIsAnsweredWithTheSameValues() {
        long id = create().id();
        int seq = mWhiteboard.scrollCanvas(id, 0.25f, 0.5f, 3);
        // The scroll values come back exactly as sent, compared as boxed Float and Integer.
        assertArrayEquals(new Object[] { 0, seq, id, 0.25f, 0.5f, 3 }, mRecorder.only("onScrollCanvas"));
    }

    @Test
    public void resizeAndViewportSizeFailOnlyForAnUnknownId() {
        long id = create().id();
        // 0 here is the returned result, with no answer through the callback.
        assertEquals(0, mWhiteboard.resize(id, 800, 600));
        assertEquals(0, mWhiteboard.setViewportSize(id, 400, 300));
        // Only one board exists after the reset, so id + 1 is unknown and both calls return
        // nonzero.
        assertNotEquals(0, mWhiteboard.resize(id + 1, 800, 600));
        assertNotEquals(0, mWhiteboard.setViewportSize(id + 1, 400, 300));
    }
}
