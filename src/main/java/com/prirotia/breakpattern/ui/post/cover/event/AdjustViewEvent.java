/*
 * Describes one adjustment to the background view. Each factory builds a new event, sets type to
 * its code and fills only the matching value, leaving the others at their defaults.
 */
package com.prirotia.breakpattern.ui.post.cover.event;

/**
 * 调整背景 View 事件
 */

public class AdjustViewEvent {

    private static AdjustViewEvent event;

    /*
     * 调整的类型
     * 0: 调整角度
     * 1: X方向
     * 2: Y方向
     * 3: 拉散效果
     * 4: 重置为初始状态
     * */
    public int type;

    /**
     * Scales default to 1, and angle and scatter default to 0, so an event of any other type,
     * including the reset event, carries these defaults.
     */
    public int xScale= 1;  // X方向
    public int yScale = 1; // Y方向
    public int coverAngle = 0; //角度
    public int scatterState = 0; //拉散效果

    /**
     * 1.角度事件
     */
    public static AdjustViewEvent getAngleEvent(int coverAngle){
        // Example: getAngleEvent(90) yields type 0, coverAngle 90, xScale and yScale 1, and
        // scatterState 0; calling new directly gives the same type 0 with angle 0.
        AdjustViewEvent event = new AdjustViewEvent();
        event.type = 0;
        event.coverAngle = coverAngle;
        return event;
    }

    /**
     * 2.X轴方向缩放比例
     */
    public static AdjustViewEvent getXScaleEvent(int xScale){
        AdjustViewEvent event = new AdjustViewEvent();
        event.type = 1;
        event.xScale = xScale;
        return event;
    }

    /**
     * 3.Y轴方向缩放比例
     */
    public static AdjustViewEvent getYScaleEvent(int yScale){
        AdjustViewEvent event = new AdjustViewEvent();
        event.type = 2;
        event.yScale = yScale;
        return event;
    }

    /**
     * 4.拉散效果
     */
    public static AdjustViewEvent getScatterEvent(int scatterState){
        AdjustViewEvent event = new AdjustViewEvent();
        event.type = 3;
        event.scatterState = scatterState;
        return event;
    }

    /**
     * 5. 恢复初始化
     */
    public static AdjustViewEvent getResetEvent(){
        AdjustViewEvent event = new AdjustViewEvent();
        event.type = 4;
        return event;
    }
}
