/*
 * Carries the native view that RawComponent draws and its offsets in density-independent units.
 */
package com.melbelor.vitualdom.component.raw;

import android.view.View;

import com.melbelor.vitualdom.component.view.Prop;

/**
 * 原生控件组件属性
 *
 */
public class RawProp extends Prop {


    /**
     * 原生控件对象
     */
    public View view;
    /**
     * x轴偏移量
     */
    public float offsetX;
    /**
     * y轴偏移量
     */
    public float offsetY;

    @Override
    public void reset() {
        // Drops the view so a reused prop keeps no reference.
        super.reset();
        this.view = null;
        this.offsetX = 0;
        this.offsetY = 0;
    }
}
