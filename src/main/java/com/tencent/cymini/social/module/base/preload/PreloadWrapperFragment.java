/*
 * Hosts a child fragment inside a container and, while the page is not visible, can run preload
 * callbacks instead of attaching that child. setPreloadParams must supply the child and listener
 * before onActivityCreated, which either attaches the child at once or stores the preloaded view,
 * database data and network result. The stored results and error state are read back through the
 * getters, and setResultListener relays the network outcome if it is set before that outcome
 * arrives. Once the wrapper is added, a visible hint attaches the child, and lifecycle and
 * visibility calls are passed on to the child only after it has been added.
 */
package com.tencent.cymini.social.module.base.preload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.tools.ViewPagerPreLoadAdapter;

import java.util.List;

public class PreloadWrapperFragment extends Fragment {
    private Fragment mPreloadFragment;
    private ViewPagerPreLoadAdapter.PreloadListener mPreloadListener;
    private View mPreloadView;
    private Object mPreloadDbData;
    private Object mPreloadNetData;
    private IResultListener mResultListener;
    /**
     * The value -2 marks that no error has been reported; hasNoError compares against it, so
     * onError with code -2 is not told apart from no error.
     */
    private int mErrorCode = -2;
    private String mErrorMessage = "";
    public RecyclerView.RecycledViewPool mRecycledViewPool = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout must contain fl_root, because attachPreloadFragment adds the child into that
        // container.
        View view = inflater.inflate(R.layout.fragment_wrapper, container, false);
        ViewGroup fl = (ViewGroup) view.findViewById(R.id.fl_root);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The preload path runs only when a listener exists, it does not ask for normal loading,
        // and the page is hidden; in every other case, including a null listener, the child is
        // attached immediately.
        if (mPreloadListener != null && !mPreloadListener.shouldNormalLoad(mPreloadFragment) && !getUserVisibleHint()) {
            if (mPreloadListener != null) {
                mPreloadView = mPreloadListener.onPreloadUI(mPreloadFragment);
                mPreloadDbData = mPreloadListener.onPreloadDB(mPreloadFragment);
                // The outcome is passed to mResultListener before it is stored, so a listener set
                // after the callback has fired is never called and must read getPreloadNetData or
                // hasNoError instead.
                mPreloadListener.onPreloadNetWork(mPreloadFragment, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (mResultListener != null) {
                            mResultListener.onSuccess(data);
                        }
                        mPreloadNetData = data;
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (mResultListener != null) {
                            mResultListener.onError(errorCode, errorMessage);
                        }
                        mErrorCode = errorCode;
                        mErrorMessage = errorMessage;
                    }
                });
            }
        } else {
            attachPreloadFragment();
        }
    }

    private void attachPreloadFragment() {
        if (mPreloadFragment != null) {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null) {
                List<Fragment> fragments = fm.getFragments();
                // If the child manager already holds fragments, the child is re-attached instead
                // of being added a second time; otherwise it is added into fl_root, and the commit
                // is allowed even after state has been saved.
                if (fragments != null && fragments.size() > 0) {
                    getChildFragmentManager().beginTransaction().attach(mPreloadFragment).commitAllowingStateLoss();
                } else {
                    fm.beginTransaction().add(R.id.fl_root, mPreloadFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public void setPreloadParams(Fragment fragment, ViewPagerPreLoadAdapter.PreloadListener preloadListener) {
        mPreloadFragment = fragment;
        mPreloadListener = preloadListener;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume, pause and destroy calls are passed on only once the child has been added.
        if (mPreloadFragment != null && mPreloadFragment.isAdded()) {
            mPreloadFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPreloadFragment != null && mPreloadFragment.isAdded()) {
            mPreloadFragment.onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (mPreloadFragment != null && mPreloadFragment.isAdded()) {
            // Hiding maps to the child's onPause, and showing maps to its onResume.
            if (hidden) {
                mPreloadFragment.onPause();
            } else {
                mPreloadFragment.onResume();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This is where a preloaded page finally attaches its child; the isAdded check covers
        // hints that arrive before the wrapper itself has been added.
        if (isVisibleToUser && isAdded()) {
            attachPreloadFragment();
        }

        if (mPreloadFragment != null && mPreloadFragment.isAdded()) {
            mPreloadFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onDestroy() {
        if (mPreloadFragment != null && mPreloadFragment.isAdded()) {
            mPreloadFragment.onDestroy();
        }
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        if (mPreloadFragment != null && mPreloadFragment.isAdded()) {
            mPreloadFragment.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (mPreloadFragment != null && mPreloadFragment.isAdded()) {
            mPreloadFragment.onDestroyView();
        }
        super.onDetach();
    }


    public void setRecycledViewPool(RecyclerView.RecycledViewPool mRecycledViewPool) {
        this.mRecycledViewPool = mRecycledViewPool;
    }

    public View getPreloadView() {
        return mPreloadView;
    }

    public Object getPreloadDbData() {
        return mPreloadDbData;
    }

    /**
     * Stays true until onError stores a code other than -2.
     */
    public boolean hasNoError() {
        return mErrorCode == -2;
    }

    public Object getPreloadNetData() {
        return mPreloadNetData;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setResultListener(IResultListener mResultListener) {
        this.mResultListener = mResultListener;
    }
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return mRecycledViewPool;
    }
}
