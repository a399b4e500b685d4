/*
 * Evaluates a cubic Bezier curve for property animations of PointF values: the animator supplies
 * the fraction and the two end points, while the two control points stay fixed from construction.
 * Each call writes into the same PointF and returns it, so a caller that keeps a result across
 * frames must copy its coordinates.
 */
package com.jalnelix.android.wdb.business.ui;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    private PointF startControl;
    private PointF endControl;

    private PointF tempPoint = new PointF();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return computePoint(fraction, (PointF)startValue, (PointF)endValue);
    }

    /**
     *
     * @param startControl 位于带弯曲的两端点之间，
     *                     用于控制曲线弯曲的幅度大小和方向（当然不止一个，通常用到三次贝塞尔曲线就需要两个点）
     */
    public BezierEvaluator(PointF startControl, PointF endControl) {
        this.startControl = startControl;
        this.endControl = endControl;
    }

    /**
     *
     * @param startPoint 起始点，位于要绘制的曲线两端
     * @param endpoint 终点
     */
    public PointF computePoint(float t, PointF startPoint, PointF endpoint) {
        // These are the Bernstein weights. At t = 0.5 they are 0.125, 0.375, 0.375 and 0.125. At t
        // = 0 the result is exactly startPoint, and at t = 1 exactly endpoint.
        float omt = 1.0f - t;
        PointF point = tempPoint;
        point.x = omt * omt * omt * (startPoint.x) + //通过起始点×系数
                3 * omt * omt * t * (startControl.x) +  //通过第一个控制点×系数
                3 * omt * t * t * (endControl.x) + //通过第二个控制点×系数
                t * t * t * (endpoint.x); //通过终点×系数
        point.y = omt * omt * omt * (startPoint.y) +
                3 * omt * omt * t * (startControl.y) +
                3 * omt * t * t * (endControl.y) +
                t * t * t * (endpoint.y);
        return point;
    }
}
