package com.zego.edu.whiteboard;

/**
 * 互动白板回调
 */
public interface IZegoWhiteboardCallback {

    /**
     * 白板实例初始化结果
     *
     * @param errCode   错误码
     * @param requestId 请求ID
     */
    void onInit(int errCode, int requestId);

    /**
     * 创建白板回调
     *
     * @param errCode        错误码
     * @param requestId      请求ID
     * @param whiteboardInfo 白板信息
     */
    void onCreate(int errCode, int requestId, ZegoWhiteboardModel whiteboardInfo);

    /**
     * 销毁白板回调
     *
     * @param errCode      错误码
     * @param requestId    请求ID
     * @param whiteboardId 白板ID（数据来源于 Create 的回调）
     */
    void onDestroy(int errCode, int requestId, long whiteboardId);

    /**
     * 获取白板列表回调
     *
     * @param errCode       错误码
     * @param requestId     请求ID
     * @param whiteboardArr 白板信息列表
     */
    void onGetList(int errCode, int requestId, ZegoWhiteboardModel[] whiteboardArr);

    /**
     * 添加白板操作者回调
     *
     * @param errCode      错误码
     * @param requestId    请求ID
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     * @param userId       用户ID
     */
    void onAddOperator(int errCode, int requestId, long whiteboardId, String userId, int permissions);

    /**
     * 移除白板操作者回调
     *
     * @param errCode      错误码
     * @param requestId    请求ID
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     * @param userId       用户ID
     */
    void onRemoveOperator(int errCode, int requestId, long whiteboardId, String userId);

    /**
     * 设置白板权限回调
     *
     * @param errCode      错误码
     * @param requestId    请求ID
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     * @param userId       用户ID
     * @param permissions  权限位，见{@link ZegoWhiteboardConstants.ZegoWhiteboardPermission}
     */
    void onSetPermissions(int errCode, int requestId, long whiteboardId, String userId, int permissions);

    /**
     * 移动白板回调
     *
     * @param errCode      错误码
     * @param requestId    请求ID
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     * @param dx           水平方向移动的像素
     * @param dy           垂直方向移动的像素
     * @param mode         移动模式，参考{@link ZegoWhiteboardConstants.ZegoWhiteboardScrollCanvasMode}
     */
    void onScrollCanvas(int errCode, int requestId, long whiteboardId, float dx, float dy, int mode);

    /**
     * 设置白板内容回调
     *
     * @param errCode      错误码
     * @param requestId    请求ID
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     */
    void onSetContent(int errCode, int requestId, long whiteboardId);

    /**
     * 设置白板扩展字段回调
     *
     * @param errCode      错误码
     * @param requestId    请求ID
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     */
    void onSetExtra(int errCode, int requestId, long whiteboardId);

    /**
     * 添加H5白板扩展字段回调
     *
     * @param errCode      错误码
     * @param requestId    请求ID
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     */
    void onAppendH5Extra(int errCode, int requestId, long whiteboardId);

    /**
     * 白板被创建回调
     *
     * @param whiteboardInfo 白板信息
     */
    void onAdded(ZegoWhiteboardModel whiteboardInfo);

    /**
     * 白板被移除回调
     *
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     */
    void onRemoved(long whiteboardId);

    /**
     * 白板被添加操作者回调
     *
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     * @param userId       用户ID
     */
    void onOperatorAdded(long whiteboardId, String userId, int permissions);

    /**
     * 白板被移除操作者回调
     *
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     * @param userId       用户ID
     */
    void onOperatorRemoved(long whiteboardId, String userId);

    /**
     * 白板权限改变回调
     *
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     * @param name         权限拥有者用户名
     * @param permissions  权限位，见{@link ZegoWhiteboardConstants.ZegoWhiteboardPermission}
     */
    void onPermissionsChanged(long whiteboardId, String name, int permissions);

    /**
     * 白板被移动回调
     *
     * @param whiteboardId 白板ID（数据来源于 Create / GetList 的回调）
     * @param dx           水平方向移动的像素
     * @param dy           垂直方向移动的像素
     * @param mode         移动模式，参考{@link ZegoWhiteboardConstants.ZegoWhiteboardScrollCanvasMode}
     */
    void onCanvasScrolled(long whiteboardId, float dx, float dy, int mode);

    /**
     * 白板内容被改变回调
     *
     * @param whiteboardId      白板ID（数据来源于 Create / GetList 的回调）
     * @param whiteboardContent 白板内容
     */
    void onContentChanged(long whiteboardId, String whiteboardContent);

    /**
     * 白板扩展字段被改变回调
     *
     * @param whiteboardId      白板ID（数据来源于 Create / GetList 的回调）
     * @param whiteboardExtra   白板扩展字段
     */
    void onExtraChanged(long whiteboardId, String whiteboardExtra);

    /**
     * H5白板扩展字段被添加回调
     *
     * @param whiteboardId    白板ID（数据来源于 Create / GetList 的回调）
     * @param whiteboardH5Extra 白板扩展字段
     */
    void onH5ExtraAppended(long whiteboardId, String whiteboardH5Extra);
}
