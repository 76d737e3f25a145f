package com.zego.edu.whiteboard;

import android.graphics.Point;

/**
 * 白板画布回调
 */
public interface IZegoWhiteboardCanvasCallback {
    /**
     * 画笔落笔完成的回调
     *
     * @param whiteboardId      白板ID
     * @param graphicId         被操作的图形ID
     * @param graphicProperties 图形属性
     * @param points            路径
     */
    void onPathUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties graphicProperties, Point[] points);

    /**
     * 文本落笔完成的回调
     *
     * @param whiteboardId      白板ID
     * @param graphicId         被操作的图形ID
     * @param graphicProperties 图形属性
     * @param point             文本开始位置
     * @param text              文本内容
     */
    void onTextUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties graphicProperties, Point point, String text);

    /**
     * 激光笔的回调
     *
     * @param whiteboardId      白板ID
     * @param graphicId         被操作的图形ID
     * @param graphicProperties 图形属性
     * @param point             位置
     */
    void onLaserUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties graphicProperties, Point point);

    /**
     * 直线落笔完成的回调
     *
     * @param whiteboardId      白板ID
     * @param graphicId         被操作的图形ID
     * @param graphicProperties 图形属性
     * @param startPoint        图形开始位置
     * @param endPoint          图形结束位置
     */
    void onLineUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties graphicProperties, Point startPoint, Point endPoint);

    /**
     * 矩形落笔完成的回调
     *
     * @param whiteboardId      白板ID
     * @param graphicId         被操作的图形ID
     * @param graphicProperties 图形属性
     * @param startPoint        图形开始位置
     * @param endPoint          图形结束位置
     */
    void onRectUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties graphicProperties, Point startPoint, Point endPoint);

    /**
     * 椭圆落笔完成的回调
     *
     * @param whiteboardId      白板ID
     * @param graphicId         被操作的图形ID
     * @param graphicProperties 图形属性
     * @param startPoint        图形开始位置
     * @param endPoint          图形结束位置
     */
    void onEllipseUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties graphicProperties, Point startPoint, Point endPoint);

    /**
     * 图形移动位置时回调
     *
     * @param whiteboardId 白板ID
     * @param graphicId    重新设置的图形
     * @param point        图形的新位置
     * @param operateId    操作者ID
     * @param operateName  操作者名称
     */
    void onItemMoved(long whiteboardId, long graphicId, Point point, String operateId, String operateName);

    /**
     * 图形被删除回调
     *
     * @param whiteboardId 白板ID
     * @param graphicId    删除的图形ID
     * @param operateId    操作者ID
     * @param operateName  操作者名称
     */
    void onItemDeleted(long whiteboardId, long graphicId, String operateId, String operateName);

    /**
     * 画布被清空回调
     *
     * @param whiteboardId 白板ID
     * @param operateId    操作者ID
     * @param operateName  操作者名称
     */
    void onClear(long whiteboardId, String operateId, String operateName);

    /**
     * 图形Z轴坐标改变时回调
     *
     * @param whiteboardId          白板ID
     * @param graphicId             图形ID
     * @param dstHierarchyLevel     目标等级
     */
    void onItemZOrderChanged(long whiteboardId, long graphicId, long dstHierarchyLevel);
}
