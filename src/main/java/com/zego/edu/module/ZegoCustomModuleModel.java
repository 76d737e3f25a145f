package com.zego.edu.module;

import android.graphics.Point;

/** @hide  */
public class ZegoCustomModuleModel {
    // The flags for the unique mask of module
    /** @hide  No information as unique condition, just according to type to return */
    public static final int kZegoModuleUniqueMaskNone = 0;
    /** @hide  Use sub type as unique condition, if same sub type exist, then return current exist module */
    public static final int kZegoModuleUniqueMaskSubType = 1 << 0;
    /** @hide  Use title as unique condition, if same title exist, then return current exist module */
    public static final int kZegoModuleUniqueMaskTitle = 1 << 1;
    /** @hide  Use sub content as unique condition, if same content exist, then return current exist module */
    public static final int kZegoModuleUniqueMaskContent = 1 << 2;
    /** @hide  Use sub extra information as unique condition, if same extra information exist, then return current exist module */
    public static final int kZegoModuleUniqueMaskExtra = 1 << 3;
    /** @hide  Use sub reserved information as unique condition, if same reserved information exist, then return current exist module */
    public static final int kZegoModuleUniqueMaskReserve = 1 << 4;


    // The flags for the delete rule of module
    /** @hide  The module will never be deleted */
    public static final int kZegoModuleDeleteNone = 0;
    /** @hide  The module will be deleted after creator has leaved room */
    public static final int kZegoModuleDeleteCreatorLeave = 1 << 0;

    // The flags for the window state
    /** @hide  Normal window state, means remove relative window effect */
    public static final int kZegoModuleWindowStateNormal = 0;
    /** @hide  Minimize window state, means has minimize window effect */
    public static final int kZegoModuleWindowStateMinimize = 1 << 0;
    /** @hide  Maximize window state, means has max window effect */
    public static final int kZegoModuleWindowStateMaximize = 1 << 1;
    /** @hide  Full screen window state, means has full screen window effect */
    public static final int kZegoModuleWindowStateFullScreen = 1 << 2;

    /**
     * Numeric fields start at 0, while title, content, extra info and position stay null until
     * assigned, so readers must allow for null.
     */
    private long mId = 0;
    private int mType = 0;
    private int mSubType = 0;
    /**
     * Holds kZegoModuleDelete flags: 0 keeps the module, and kZegoModuleDeleteCreatorLeave is 1.
     */
    private int mDeleteFlag = 0;
    /**
     * No setter here writes this, so it reads 0 on a model fresh from createModel.
     */
    private long mCreateTime;

    private String mTitle;
    private String mContent;
    private int mReserved = 0;
    private String mExtraInfo;

    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Stored by reference, not copied, so changing the Point passed to setPosition or returned by
     * position() changes this model.
     */
    private Point mPosition;
    private int mZOrder = 0;

    /**
     * Both start false, so a new model is disabled and hidden until set otherwise.
     */
    private boolean mEnabled = false;
    private boolean mVisible = false;
    /**
     * Takes window-state bits: Minimize 1, Maximize 2 and FullScreen 4, while Normal is 0.
     */
    private int mWindowState = 0;

    /**
     * Type and subType are set only here; no setters exist, so they are fixed for the model's
     * life.
     */
    ZegoCustomModuleModel(int moduleType, int moduleSubType) {
        mType = moduleType;
        mSubType = moduleSubType;
    }

    public long id() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public int type() {
        return mType;
    }

    public int subType() {
        return mSubType;
    }

    public void setDeleteFlag(int deleteFlag) {
        mDeleteFlag = deleteFlag;
    }

    public long createTime() {
        return mCreateTime;
    }

    public String title() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String content() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int reserved() { return mReserved; }

    public void setReserved(int reserved) {
        mReserved = reserved;
    }

    public String extraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public Point position() {
        return mPosition;
    }

    public void setPosition(Point position) {
        mPosition = position;
    }

    public int zOrder() {
        return mZOrder;
    }

    public void setZOrder(int zOrder) {
        mZOrder = zOrder;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public int windowState() {
        return mWindowState;
    }

    public void setWindowState(int windowState) {
        mWindowState = windowState;
    }
}
