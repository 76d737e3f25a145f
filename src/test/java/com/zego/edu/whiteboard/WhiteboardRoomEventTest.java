/*
 * Checks that events raised through WhiteboardJNI reach the whiteboard callback only once the main
 * looper runs, and that an event is dropped when no callback is set at the time the looper runs.
 */
package com.zego.edu.whiteboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zego.edu.CallRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardRoomEventTest {

    private final CallRecorder mRecorder = new CallRecorder();

    @Test
    public void roomEventsReachTheCallbackOnceTheMainLooperRuns() {
        ZegoWhiteboard.getInstance().setCallback(mRecorder.as(IZegoWhiteboardCallback.class));
        ZegoWhiteboardModel model = ZegoWhiteboard.getInstance().createModel(ZegoWhiteboard.kZegoWhiteboardModeRealTime);

        WhiteboardJNI.onAdded(model);
        WhiteboardJNI.onContentChanged(7, "page 2");
        // The events are queued, not delivered, until only() below idles the main looper.
        assertTrue(mRecorder.names.isEmpty());

        assertArrayEquals(new Object[] { model }, mRecorder.only("onAdded"));
        assertArrayEquals(new Object[] { 7L, "page 2" }, mRecorder.only("onContentChanged"));
        // Exactly the two raised events arrive, nothing more.
        assertEquals(2, mRecorder.names.size());
    }

    @Test
    public void nothingIsDeliveredWithoutACallback() {
        ZegoWhiteboard.getInstance().setCallback(null);
        // Raised while no callback is set; after the recorder is registered and the looper runs,
        // it still does not arrive.
        WhiteboardJNI.onRemoved(1);
        ZegoWhiteboard.getInstance().setCallback(mRecorder.as(IZegoWhiteboardCallback.class));
        mRecorder.calls("onRemoved");

        // Raised with a callback set, but the callback is cleared before the looper runs, so this
        // event is dropped as well.
        WhiteboardJNI.onRemoved(2);
        ZegoWhiteboard.getInstance().setCallback(null);
        assertTrue(mRecorder.calls("onRemoved").isEmpty());
    }
}
