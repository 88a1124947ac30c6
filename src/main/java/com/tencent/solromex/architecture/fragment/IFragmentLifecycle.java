/*
 * Declares the staged callbacks a fragment implements: inflating its view, reading arguments,
 * rendering the first screen synchronously, loading data and posting network requests
 * asynchronously, a separate start-load hook, and reacting to visibility changes and view
 * destruction. It also carries two integer status codes and a set of string labels for these
 * stages. The interface enforces no call order, so whatever drives a fragment decides when each
 * method runs.
 */
package com.tencent.solromex.architecture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public interface IFragmentLifecycle {


    /**
     * Fragment 进入状态
     */
    int STATUS_ENTRY        = 0;
    /**
     * Fragment Entry 状态处理完成
     */
    int STATUS_DONE         = 1;

    /**
     * These are plain string labels for the stages, and the compiler does not link them to the
     * method declarations, so renaming a method leaves these texts unchanged.
     */
    String METHOD_RENDER_PAGE = "syncRenderFirstScreen";
    String METHOD_INFlATE_VIEW = "initInflateView";
    String METHOD_LOAD_DATA = "aSyncLoadDataAndPostNetReq";
    String METHOD_START_LOAD = "startRealLoad";
    String METHOD_READ_ARGUMENTS = "readArguments";
    String METHOD_VISIBLE_CHANGE = "doWhenVisibleChanged";
    String METHOD_DESTROY = "doWhenDestroy";

    /**
     * view初始化
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    View onInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            @Nullable Bundle savedInstanceState);

    /**
     * 读取参数
     *
     * @param args
     * @param savedInstanceState
     */
    void onReadArguments(@Nullable Bundle args, @Nullable Bundle savedInstanceState);


    /**
     * 同步渲染内容
     *
     * @param activity
     * @param view
     * @param savedInstanceState
     */
    void onRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View view,
            @Nullable Bundle savedInstanceState);

    /**
     * 异步加载数据
     *
     * @param activity
     * @param view
     * @param savedInstanceState
     */
    void onLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View view,
            @Nullable Bundle savedInstanceState);

    void startRealLoad();

    /**
     * 视图可见情况变化
     *
     * @param visible
     */
    void onVisibleChanged(boolean visible);

    /**
     * View销毁
     */
    void onViewDestroy();


}
