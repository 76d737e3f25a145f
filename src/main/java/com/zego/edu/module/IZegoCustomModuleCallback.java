package com.zego.edu.module;

import android.graphics.Point;

/**
 * @hide
 * The education room module custom feature callback
 */
public interface IZegoCustomModuleCallback {

    /**
     * The callback of creating module, The one who create receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param customModule The module model of this event
     */
    void onCreate(int errorCode, int sequence, ZegoCustomModuleModel customModule);

    /**
     * The callback of destroying module, The one who create receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param id The module Id of this event
     */
    void onDestroy(int errorCode, int sequence, long id);

    /**
     * The callback of getting module list, The one who request receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param customModules The module list of this event
     */
    void onGetList(int errorCode, int sequence, ZegoCustomModuleModel[] customModules);

    /**
     * The callback of setting module title, the one who change title of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param title The module title of this event
     */
    void onSetTitle(int errorCode, int sequence, long ModuleId, String title);

    /**
     * The callback of setting module content, the one who change content of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param content The module content of this event
     */
    void onSetContent(int errorCode, int sequence, long ModuleId, String content);

    /**
     * The callback of setting module reserved value, the one who change reserved value of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param reserved The module reserved value of this event
     */
    void onSetReserved(int errorCode, int sequence, long ModuleId, int reserved);

    /**
     * The callback of setting module extra information, the one who change extra information of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param extraInfo The extra information of module
     */
    void onSetExtraInfo(int errorCode, int sequence, long ModuleId, String extraInfo);

    /**
     * The callback of setting module size, the one who change size of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param width The width of module
     * @param height The height of module
     */
    void onResize(int errorCode, int sequence, long ModuleId, int width, int height);

    /**
     * The callback of setting module position, the one who change position of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param position The position of module
     */
    void onMove(int errorCode, int sequence, long ModuleId, Point position);

    /**
     * The callback of setting module z order, the one who change z order of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param zOrder The z order of module
     */
    void onSetZOrder(int errorCode, int sequence, long ModuleId, int zOrder);

    /**
     * The callback of setting module enabled, the one who change enabled of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param enabled The mark of enabled
     */
    void onSetEnabled(int errorCode, int sequence, long ModuleId, boolean enabled);

    /**
     * The callback of setting module visible, the one who change visible of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param visible The mark of visible
     */
    void onSetVisible(int errorCode, int sequence, long ModuleId, boolean visible);

    /**
     * The callback of setting module window status, the one who change window status of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param windowState The state of window
     */
    void onSetWindowState(int errorCode, int sequence, long ModuleId, int windowState);

    /**
     * The callback of setting module operator, the one who change operator of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param UserId The user id of operator
     * @param operate The operation
     */
    void onAddOperator(int errorCode, int sequence, long ModuleId, String UserId, int operate);

    /**
     * The callback of setting module operator, the one who change operator of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param UserId The user id of operator
     */
    void onRemoveOperator(int errorCode, int sequence, long ModuleId, String UserId);

    /**
     * The callback of setting module operator permission, the one who change operator permission of module receive this callback
     * @param errorCode The error code of this event
     * @param sequence The sequence of request
     * @param ModuleId The module Id of this event
     * @param UserId The user id of operator
     * @param operate The operation
     */
    void onSetPermissions(int errorCode, int sequence, long ModuleId, String UserId, int operate);

    // How others receive module

    /**
     * The other receive this callback when module added
     * @param customModule The module model of event
     */
    void onAdded(ZegoCustomModuleModel customModule);

    /**
     * The other receive this callback when module removed
     * @param ModuleId The module Id of this event
     */
    void onRemoved(long ModuleId);

    /**
     * The other receive this callback when module title changed
     * @param ModuleId The module Id of this event
     * @param title The module title of this event
     */
    void onTitleChanged(long ModuleId, String title);

    /**
     * The other receive this callback when module content changed
     * @param ModuleId The module Id of this event
     * @param content The module content of this event
     */
    void onContentChanged(long ModuleId, String content);

    /**
     * The other receive this callback when module reserved value changed
     * @param ModuleId The module Id of this event
     * @param reserved The reserved value of this event
     */
    void onReservedChanged(long ModuleId, int reserved);

    /**
     * The other receive this callback when module extra information changed
     * @param ModuleId The module Id of this event
     * @param extraInfo The module extra information of this event
     */
    void onExtraInfoChanged(long ModuleId, String extraInfo);

    /**
     * The other receive this callback when module size changed
     * @param ModuleId The module Id of this event
     * @param width The module width of this event
     * @param height The module height of this event
     */
    void onSizeChanged(long ModuleId, int width, int height);

    /**
     * The other receive this callback when module position changed
     * @param ModuleId The module Id of this event
     * @param position The module position of this event
     */
    void onPositionChanged(long ModuleId, Point position);

    /**
     * The other receive this callback when module z order changed
     * @param ModuleId The module Id of this event
     * @param zOrder The module z order of this event
     */
    void onZOrderChanged(long ModuleId, int zOrder);

    /**
     * The other receive this callback when module enable status changed
     * @param ModuleId The module Id of this event
     * @param enable The module enable status of this event
     */
    void onEnabledChanged(long ModuleId, boolean enable);

    /**
     * The other receive this callback when module visible changed
     * @param ModuleId The module Id of this event
     * @param visible The module visible of this event
     */
    void onVisibleChanged(long ModuleId, boolean visible);

    /**
     * The other receive this callback when module window status changed
     * @param ModuleId The module Id of this event
     * @param windowState The module window status of this event
     */
    void onWindowStateChanged(long ModuleId, int windowState);

    /**
     * The other receive this callback when module operator added
     * @param ModuleId The module Id of this event
     * @param operatorId The operator id of this event
     * @param operate The operation of this event
     */
    void onOperatorAdded(long ModuleId, String operatorId, int operate);

    /**
     * The other receive this callback when module operator removed
     * @param ModuleId The module Id of this event
     * @param operatorId The operator id of this event
     */
    void onOperatorRemoved(long ModuleId, String operatorId);

    /**
     * The other receive this callback when module operator permission changed
     * @param ModuleId The module Id of this event
     * @param operatorId The operator id of this event
     * @param operate The operation of this event
     */
    void onPermissionsChanged(long ModuleId, String operatorId, int operate);
}
