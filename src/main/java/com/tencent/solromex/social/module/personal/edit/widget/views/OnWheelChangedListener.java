package com.tencent.solromex.social.module.personal.edit.widget.views;

/**
 * Told when the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
