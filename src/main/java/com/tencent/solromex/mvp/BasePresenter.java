package com.tencent.solromex.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

/**
 * IPresenter with nothing to do on any event; presenters override the events they need.
 */
public abstract class BasePresenter implements IPresenter {

    @Override
    public void onCreate(@NonNull LifecycleOwner provider) {
    }

    @Override
    public void onResume(@NonNull LifecycleOwner provider) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner provider) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner provider) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner provider) {
    }
}
