/*
 * Wraps a content fragment so a pager can show it at once or defer it while preloading its UI,
 * database data and network data. setContent must be called before the wrapper's activity is
 * created. onActivityCreated then either attaches the content as a child fragment or runs the
 * three preload callbacks and keeps their results for the getters. Becoming visible later attaches
 * the content. Once the content is added, the wrapper forwards resume, pause, hidden, visibility
 * and destroy calls to it.
 */
package com.tencent.solromex.social.module.base.preload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.ViewPagerPreLoadAdapter;

import java.util.List;

public class PreloadWrapperFragment extends Fragment {

    private Fragment content;
    private ViewPagerPreLoadAdapter.PreloadListener preloadListener;
    public RecyclerView.RecycledViewPool recycledViewPool = null;
    private View preloadView;
    private Object preloadData;

    private Object networkData;
    /**
     * The initial -2 marks that no error has been recorded; isSuccess compares against it, and
     * onError overwrites it.
     */
    private int errorCode = -2;
    private String errorMessage = "";

    /**
     * Optional listener that receives network results as they arrive. The results are also stored,
     * so code that sets a listener late can still read them through the getters.
     */
    private IResultListener<Object> resultListener;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wrapper, container, false);
        ViewGroup frameLayout = (ViewGroup) root.findViewById(R.id.fl_root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The content attaches now in three cases: there is no preload listener, the listener asks
        // for normal loading, or the page is already visible. Otherwise only the preload steps
        // run, and attachment waits for setUserVisibleHint.
        if ( preloadListener == null || preloadListener.shouldNormalLoad(content) || getUserVisibleHint()) {
            attachContent();
        } else {
            if ( preloadListener != null ) {
                preloadView = preloadListener.onPreloadUI(content);
                preloadData = preloadListener.onPreloadDB(content);
                // Results are passed to resultListener first and then stored in the fields.
                preloadListener.onPreloadNetWork(content, new IResultListener() {

                    @Override
                    public void onSuccess(Object data) {
                        if(resultListener != null) {
                            resultListener.onSuccess(data);
                        }

                        networkData = data;
                    }
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if(resultListener != null) {
                            resultListener.onError(errorCode, errorMsg);
                        }

                        // The qualified name is needed because the errorCode parameter shadows the
                        // field.
                        PreloadWrapperFragment.this.errorCode = errorCode;
                        errorMessage = errorMsg;
                    }
                });
            }
        }
    }

    private void attachContent() {
        // With no content set there is nothing to attach.
        if ( content == null ) {
            return;
        }

        FragmentManager manager = getChildFragmentManager();
        if ( manager != null ) {
            List<Fragment> fragmentList = manager.getFragments();
            // Existing child fragments mean the content was added before, so it is re-attached
            // rather than added a second time into fl_root.
            if ( fragmentList != null && fragmentList.size() > 0 ) {
                // commitAllowingStateLoss lets this run after the state has been saved, at the
                // cost of the transaction being lost on restore.
                getChildFragmentManager().beginTransaction().attach(content).commitAllowingStateLoss();
            } else {
                manager.beginTransaction().add(R.id.fl_root, content).commitAllowingStateLoss();
            }
        }
    }

    public void setContent(Fragment content, ViewPagerPreLoadAdapter.PreloadListener preloadListener) {
        this.content = content;
        this.preloadListener = preloadListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded only once the content is added to a host.
        if (content != null && content.isAdded()) {
            content.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (content != null && content.isAdded()) {
            content.onPause();
        }
    }

    /**
     * Pauses the content when it becomes hidden and resumes it when shown again.
     */
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (content != null && content.isAdded()) {
            if (hidden) {
                content.onPause();
            } else {
                content.onResume();
            }
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isAdded check keeps attachContent from using the child fragment manager before this
        // wrapper is attached.
        if(isVisibleToUser && isAdded()) {
            attachContent();
        }

        // Passing the hint on lets the content track its own visibility.
        if (content != null && content.isAdded()) {
            content.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDestroy() {
        if (content != null && content.isAdded()) {
            content.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (content != null && content.isAdded()) {
            content.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (content != null && content.isAdded()) {
            content.onDestroyView();
        }
        super.onDetach();
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recyclerViewPool)
    {
        this.recycledViewPool = recyclerViewPool;
    }

    public View getPreloadView() {
        return preloadView;
    }

    public Object getPreloadData() {
        return preloadData;
    }

    /**
     * True while errorCode still holds its initial -2, including the time before any network
     * result arrives.
     */
    public boolean isSuccess() {
        return errorCode == -2;
    }

    public Object getNetworkData() {
        return networkData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setResultListener(IResultListener<Object> resultListener) {
        this.resultListener = resultListener;
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }
}
