package com.zego.edu.module;

import android.graphics.Point;

/** @hide  */
public final class ZegoCustomModule {
    /**
     * Lazily created singleton; native init runs only on the call that creates the instance.
     */
    private static ZegoCustomModule sInstance;

    private ZegoCustomModule() { }

    public static ZegoCustomModule getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoCustomModule();
            // Runs once, right after construction, so later getInstance calls return the same
            // object without initialising again.
            init();
        }

        return sInstance;
    }

    /**
     * Custom module types are numbered from this base; the live-stream player is the first, 1001.
     */
    public static final int kZegoModuleCustomTypeBegin = 1000;
    /** @hide The custom module type for creating live view */
    public static final int kZegoModuleCustomTypeLiveStreamPlayer = 1001;

    /** @hide The module permission for none, no operate */
    public static final int kZegoModulePermissionNone = 0;
    /** @hide  The module permission for changing operator */
    public static final int kZegoModulePermissionChangeOperator = 1 << 0;
    /** @hide  The module permission for changing title */
    public static final int kZegoModulePermissionChangeTitle = 1 << 4;
    /** @hide  The module permission for changing position */
    public static final int kZegoModulePermissionChangePosition = 1 << 5;
    /** @hide  The module permission for changing status */
    public static final int kZegoModulePermissionChangeStatus = 1 << 6;
    /** @hide  The module permission for changing content */
    public static final int kZegoModulePermissionChangeContent = 1 << 7;
    /** @hide  The module permission for changing extra information */
    public static final int kZegoModulePermissionChangeExtraInfo = 1 << 8;
    /** @hide  The module permission for changing reserved information */
    public static final int kZegoModulePermissionChangeReseved = 1 << 9;
    /** @hide  The module permission for changing user defined operator */
    public static final int kZegoModulePermissionCustomBegin = 1 << 12;
    /** @hide  The module permission for changing all */
    public static final int kZegoModulePermissionAll = 0xFFFFFFFF;
    /** @hide  The module permission for changing title, position, status, content, extra information */
    public static final int kZegoModulePermissionGeneral = kZegoModulePermissionChangeTitle
            | kZegoModulePermissionChangeContent | kZegoModulePermissionChangePosition
            | kZegoModulePermissionChangeStatus | kZegoModulePermissionChangeExtraInfo
            | kZegoModulePermissionChangeReseved;


    /**
     * Public, so native init can also be run again without going through getInstance.
     */
    public static void init() {
        ZegoModuleJNI.init();
    }

    /**
     * Sets the one shared callback slot in ZegoModuleJNI, replacing any previous callback for all
     * modules.
     */
    public void setCallback(IZegoCustomModuleCallback callback) {
        ZegoModuleJNI.setCallback(callback);
    }

    /**
     * creatorLeaveDelete is passed separately from any delete flag set on the model. Per the
     * callback's contract, the creator learns the outcome via onCreate.
     */
    public int create(ZegoCustomModuleModel customModuleInfo,
                      boolean creatorLeaveDelete) {
        return ZegoModuleJNI.create(customModuleInfo, creatorLeaveDelete);
    }

    public int destroy(long id) {
        return ZegoModuleJNI.destroy(id);
    }

    public int getList(int type) {
        return ZegoModuleJNI.getList(type);
    }

    public int setTitle(long id, String title) {
        return ZegoModuleJNI.setTitle(id, title);
    }

    public int setContent(long id, String content) {
        return ZegoModuleJNI.setContent(id, content);
    }

    public int setReserved(long id, int reserved) {
        return ZegoModuleJNI.setReserved(id, reserved);
    }

    public int setExtraInfo(long id, String extraInfo) {
        return ZegoModuleJNI.setExtraInfo(id, extraInfo);
    }

    public int resize(long id, int width, int height) {
        return ZegoModuleJNI.resize(id, width, height);
    }

    /**
     * The Point is handed over as given, with no null check here.
     */
    public int move(long id, Point position) {
        return ZegoModuleJNI.move(id, position);
    }

    public int setZOrder(long id, int zOrder) {
        return ZegoModuleJNI.setZOrder(id, zOrder);
    }

    public int setEnable(long id, boolean enabled) {
        return ZegoModuleJNI.setEnable(id, enabled);
    }

    public int setVisible(long id, boolean visible) {
        return ZegoModuleJNI.setVisible(id, visible);
    }

    public int setWindowState(long id, int windowState) {
        return ZegoModuleJNI.setWindowState(id, windowState);
    }

    /**
     * modulePermissions is a bit mask of kZegoModulePermission flags. For example, General =
     * 16|32|64|128|256|512 = 1008, and All (0xFFFFFFFF) is -1 as an int.
     */
    public int addOperator(long id, String userId, int modulePermissions) {
        return ZegoModuleJNI.addOperator(id, userId, modulePermissions);
    }

    public int removeOperator(long id, String userId) {
        return ZegoModuleJNI.removeOperator(id, userId);
    }

    public int setOperatorPermissions(long id, String userId, int modulePermissions) {
        return ZegoModuleJNI.setOperatorPermissions(id, userId, modulePermissions);
    }

    /**
     * The model constructor is package-private, so this is how outside code builds one; its id
     * stays 0 until setId.
     */
    public ZegoCustomModuleModel createModel(int type, int subType) {
        return new ZegoCustomModuleModel(type, subType);
    }
}
