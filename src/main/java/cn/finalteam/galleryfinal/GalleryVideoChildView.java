/*
 * Shows a grid of videos that the hosting PhotoSelectActivity fills, forwarding taps to it; no
 * selection is kept here. The grid is filled lazily: refreshVideoData stores results, but the
 * adapter is only notified once doOnPagerSelected has run, so data can arrive before the page is
 * first shown. setCouldSelectVideo lets the activity change the items' state through the adapter's
 * keepOutState.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.adapter.PhotoListAdapter;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.config.VitualDom;
import com.alterex.solromex.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryVideoChildView extends RelativeLayout implements AdapterView.OnItemClickListener {

    private PhotoListAdapter mPhotoListAdapter;
    private GridView mGvPhotoList;
    private TextView mTvEmptyView;
    private View mEmptyContainer;
    private View mEmptyIconView;

    private ArrayList<PhotoInfo> mCurVideoList = new ArrayList<>();
    /**
     * Set by the first doOnPagerSelected; until then refreshVideoData fills the list without
     * redrawing or re-enabling the grid.
     */
    private boolean mHasInited = false;
    private boolean mCouldSelectVideo = true;

    public GalleryVideoChildView(Context context) {
        super(context);
    }

    public GalleryVideoChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryVideoChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
        initData();
    }

    private PhotoSelectActivity getParentActivity() {
        PhotoSelectActivity activity = null;
        Context context = getContext();
        if (context != null && context instanceof PhotoSelectActivity) {
            activity = (PhotoSelectActivity) context;
        }
        return activity;
    }

    public void setCouldSelectVideo(boolean couldSelectVideo) {
        // Only a real change redraws the grid; keepOutState is the inverse of the flag, so passing
        // false sets it true.
        if (mCouldSelectVideo != couldSelectVideo) {
            mCouldSelectVideo = couldSelectVideo;
            if (mPhotoListAdapter != null) {
                mPhotoListAdapter.keepOutState = !couldSelectVideo;
                mPhotoListAdapter.notifyDataSetChanged();
            }
        }
    }

    public GalleryFinal.StatParams getStatParams() {
        PhotoSelectActivity activity = getParentActivity();
        if (activity != null) {
            return activity.getStatParams();
        }
        return null;
    }

    private void initView() {
        mGvPhotoList = (GridView) findViewById(R.id.gv_video_list);
        mTvEmptyView = (TextView) findViewById(R.id.gv_video_empty_view);
        mEmptyContainer = findViewById(R.id.gv_video_empty_container);
        mEmptyIconView = findViewById(R.id.gv_video_empty_icon);

        mGvPhotoList.setOnItemClickListener(this);
    }

    public void doOnPagerSelected() {
        if (!mHasInited) {
            mHasInited = true;

            // Shows whatever refreshVideoData stored before the page was first selected and lifts
            // the disable set by startLoadPhoto.
            mPhotoListAdapter.notifyDataSetChanged();
            mGvPhotoList.setEnabled(true);
        }
    }

    private void initData() {
        mCurVideoList = new ArrayList<>();
        // The selection list is a fresh empty list that nothing here reads, and the false flag
        // turns off the camera option.
        mPhotoListAdapter = new PhotoListAdapter((Activity) getContext(), mCurVideoList, new ArrayList<PhotoInfo>(), (int)(VitualDom.getWidthDp() * VitualDom.getDensity()), false);
        mGvPhotoList.setAdapter(mPhotoListAdapter);
        mGvPhotoList.setEmptyView(mEmptyContainer);

        mGvPhotoList.setOnScrollListener(GalleryFinal.getCoreConfig().getPauseOnScrollListener());
    }

    /**
     * 权限被拒绝
     * @param perms
     */
    public void onPermissionsDenied(List<String> perms) {
        mTvEmptyView.setText(R.string.permissions_denied_tips);
        mEmptyIconView.setVisibility(View.VISIBLE);
    }

    /**
     * 开始加载图片
     */
    public void startLoadPhoto() {
        mTvEmptyView.setText(R.string.waiting);
        mEmptyIconView.setVisibility(View.INVISIBLE);
        mGvPhotoList.setEnabled(false);
    }

    public void refreshVideoData(ArrayList<PhotoInfo> result) {
        mCurVideoList.clear();
        if (result != null && result.size() > 0) {
            mCurVideoList.addAll(result);
        } else {
            mEmptyIconView.setVisibility(View.VISIBLE);
            mTvEmptyView.setText("暂无视频");
        }
        if (mHasInited) {
            mPhotoListAdapter.notifyDataSetChanged();
            mGvPhotoList.setEnabled(true);
        }
    }

    public void onDestroy() {
        mCurVideoList.clear();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoSelectActivity activity = getParentActivity();
        if (activity != null) {
            // Passes null as the selection, since this view keeps none.
            activity.onPhotoItemClicked(view, position, mPhotoListAdapter.getItemViewType(position), mPhotoListAdapter.getItem(position), null);
        }
    }
}
