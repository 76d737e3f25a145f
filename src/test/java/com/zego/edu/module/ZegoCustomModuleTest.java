/*
 * Tests the custom-module API against the native engine, with a CallRecorder registered as the
 * module callback. Each request returns a number; the matching answer arrives as error code, that
 * number, then the module id and any value, with 0 meaning success, and the tests check both. The
 * engine keeps modules for the JVM's life, so each test creates and lists its own module type,
 * from 2001 to 2005. Room events raised through ZegoModuleJNI reach the callback only once the
 * main looper runs.
 */
package com.zego.edu.module;

import static com.zego.edu.module.ZegoCustomModule.kZegoModulePermissionAll;
import static com.zego.edu.module.ZegoCustomModule.kZegoModulePermissionGeneral;
import static com.zego.edu.module.ZegoCustomModuleModel.kZegoModuleWindowStateMaximize;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
public class ZegoCustomModuleTest {

    private final CallRecorder mRecorder = new CallRecorder();
    private ZegoCustomModule mModule;

    @Before
    public void registerTheCallback() {
        System.loadLibrary("eduengine");
        mModule = ZegoCustomModule.getInstance();
        // The module object is shared, so setting the callback here replaces any recorder a
        // previous test registered.
        mModule.setCallback(mRecorder.as(IZegoCustomModuleCallback.class));
    }

    /** Each test lists its own module type, as the engine keeps modules for the JVM's life. */
    private ZegoCustomModuleModel create(int type) {
        ZegoCustomModuleModel model = mModule.createModel(type, 1);
        // The second argument passed to create is true in every call here.
        int seq = mModule.create(model, true);
        List<Object[]> created = mRecorder.calls("onCreate");
        // The last onCreate is taken because the recorder keeps every earlier one from the same
        // test; calls has already run the looper.
        assertArrayEquals(new Object[] { 0, seq, model }, created.get(created.size() - 1));
        return model;
    }

    /**
     * Lists one module type and returns the models from the newest onGetList, after checking that
     * it succeeded and echoes this request's number.
     */
    private ZegoCustomModuleModel[] list(int type) {
        int seq = mModule.getList(type);
        List<Object[]> lists = mRecorder.calls("onGetList");
        Object[] args = lists.get(lists.size() - 1);
        assertEquals(Arrays.asList(0, seq), Arrays.asList(args[0], args[1]));
        return (ZegoCustomModuleModel[]) args[2];
    }

    @Test
    public void createdModulesAreListedByType() {
        // Taken before creating, so createTime must fall between this and the time after create,
        // in milliseconds since the epoch.
        long before = System.currentTimeMillis();
        ZegoCustomModuleModel first = create(2001);
        ZegoCustomModuleModel second = create(2001);
        // A module of another type exists only to show that listing 2001 leaves it out.
        create(2002);

        assertNotEquals(first.id(), second.id());
        assertTrue(first.createTime() >= before && first.createTime() <= System.currentTimeMillis());
        // Listed in creation order, with the 2002 module excluded.
        assertArrayEquals(new ZegoCustomModuleModel[] { first, second }, list(2001));
    }

    @Test
    public void destroyRemovesTheModuleAndAnUnknownIdAnswersAnError() {
        long id = create(2003).id();
        int seq = mModule.destroy(id);
        assertArrayEquals(new Object[] { 0, seq, id }, mRecorder.only("onDestroy"));

        // Destroying the same id again and retitling the destroyed module are both answered with a
        // nonzero error code; get(1) is the second onDestroy.
        mModule.destroy(id);
        mModule.setTitle(id, "gone");
        assertNotEquals(0, mRecorder.calls("onDestroy").get(1)[0]);
        assertNotEquals(0, mRecorder.only("onSetTitle")[0]);
        // The destroyed module is gone from its type's list.
        assertEquals(0, list(2003).length);
    }

    @Test
    public void changesAreAnsweredAndStoredInTheModel() {
        long id = create(2004).id();
        Point position = new Point(30, 40);
        int title = mModule.setTitle(id, "Live");
        mModule.setContent(id, "rtmp://local/1");
        mModule.setReserved(id, 5);
        mModule.setExtraInfo(id, "extra");
        int size = mModule.resize(id, 640, 360);
        mModule.move(id, position);
        mModule.setZOrder(id, 2);
        mModule.setEnable(id, true);
        mModule.setVisible(id, true);
        // Each setter is called once so that only() finds exactly one answer per callback name.
        int windowState = mModule.setWindowState(id, kZegoModuleWindowStateMaximize);

        assertArrayEquals(new Object[] { 0, title, id, "Live" }, mRecorder.only("onSetTitle"));
        assertArrayEquals(new Object[] { 0, size, id, 640, 360 }, mRecorder.only("onResize"));
        assertArrayEquals(new Object[] { 0, windowState, id, kZegoModuleWindowStateMaximize }, mRecorder.only("onSetWindowState"));
        // For these answers index 3 holds the new value, after error code, request number and
        // module id.
        assertEquals(Arrays.asList("rtmp://local/1", 5, "extra", position, 2, true, true),
                Arrays.asList(mRecorder.only("onSetContent")[3], mRecorder.only("onSetReserved")[3], mRecorder.only("onSetExtraInfo")[3],
                        mRecorder.only("onMove")[3], mRecorder.only("onSetZOrder")[3], mRecorder.only("onSetEnabled")[3], mRecorder.only("onSetVisible")[3]));

        // The listed model carries every value set above, so each change is stored in the engine's
        // model, not only echoed.
        ZegoCustomModuleModel listed = list(2004)[0];
        assertEquals(Arrays.asList("Live", "rtmp://local/1", 5, "extra", 640, 360, position, 2, true, true, kZegoModuleWindowStateMaximize),
                Arrays.asList(listed.title(), listed.content(), listed.reserved(), listed.extraInfo(), listed.width(), listed.height(),
                        listed.position(), listed.zOrder(), listed.isEnabled(), listed.isVisible(), listed.windowState()));
    }

    @Test
    public void operatorsAreAddedChangedAndRemoved() {
        long id = create(2005).id();
        int seq = mModule.addOperator(id, "user-2", kZegoModulePermissionGeneral);
        // The answer repeats the operator and the permission that was granted.
        assertArrayEquals(new Object[] { 0, seq, id, "user-2", kZegoModulePermissionGeneral }, mRecorder.only("onAddOperator"));
        seq = mModule.setOperatorPermissions(id, "user-2", kZegoModulePermissionAll);
        assertArrayEquals(new Object[] { 0, seq, id, "user-2", kZegoModulePermissionAll }, mRecorder.only("onSetPermissions"));
        seq = mModule.removeOperator(id, "user-2");
        assertArrayEquals(new Object[] { 0, seq, id, "user-2" }, mRecorder.only("onRemoveOperator"));

        // Removing an operator that is already gone is answered with a nonzero error code.
        mModule.removeOperator(id, "user-2");
        assertNotEquals(0, mRecorder.calls("onRemoveOperator").get(1)[0]);
    }

    @Test
    public void roomEventsReachTheCallback() {
        // These simulate engine events; before the looper runs nothing has been recorded yet, and
        // only() then idles it.
        ZegoModuleJNI.onOperatorAdded(9, "user-3", kZegoModulePermissionGeneral);
        ZegoModuleJNI.onTitleChanged(9, "Quiz");
        assertTrue(mRecorder.names.isEmpty());

        // The module id arrives boxed as a Long, so the expected value is 9L, while the permission
        // stays an int.
        assertArrayEquals(new Object[] { 9L, "user-3", kZegoModulePermissionGeneral }, mRecorder.only("onOperatorAdded"));
        assertArrayEquals(new Object[] { 9L, "Quiz" }, mRecorder.only("onTitleChanged"));
    }
}
