/*
 * Hosts a swipeable image pager with a page indicator, built from XML: onFinishInflate finds the
 * pager and indicator, and setContentData must then be called to copy the images, build the
 * adapter and attach the page listener. One shared image list drives the adapter, the indicator
 * and the end-of-list callback. While attached to a window, the view receives image revocation
 * events from the event bus. A revoked image other than the one on screen is dropped, and the
 * pager and indicator are realigned. Revoking the image on screen opens a dialog, and dismissing
 * it finishes the hosting activity.
 */
package com.zennoren.lib.imageviewer.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zennoren.lib.R;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.imageviewer.data.ImageViewerPagerAdapter;
import com.zennoren.lib.imageviewer.event.ImageMessageRevocationEvent;
import com.zennoren.lib.view.ApolloDialogFacade;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerContainer extends RelativeLayout{

    private CustomViewPager mViewPager;
    private CustomPagerIndicator mCustomPagerIndicator;
    /**
     * Holds a copy of the caller's images; the adapter is given this same list, and revocation
     * removes entries from it.
     */
    private List<ImageDataBean> mDataList = new ArrayList();
    private ImageViewerPagerAdapter mViewPagerAdapter;
    /**
     * Survives a call to setContentData with a null or empty list, which keeps the earlier index.
     */
    private int mDefaultIndex = 0;
    private CustomPagerListener mCustomPagerListener;
    /**
     * Page last selected; set to the default page by setContentData and updated on each page
     * selection.
     */
    public int mLastIndex = -1;
    /**
     * Latest scroll state reported by the pager, read by onPageScrolled to tell a user drag apart
     * from settling.
     */
    private int mPagerStatus;
    public ImageViewerContainer(Context context) {
        super(context);
    }

    public ImageViewerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the lookups run here rather than in the
        // constructors.
        initView();
    }

    private void initView() {
        mViewPager = (CustomViewPager) findViewById(R.id.imageviewer_container_viewpager);
        mCustomPagerIndicator = (CustomPagerIndicator) findViewById(R.id.imageviewer_container_indicator);
    }


    /**
     * Only works after setContentData, since the adapter is created there and is null before.
     */
    public void setImageAdapterCallback(ImageViewerPagerAdapter.ImageAdapterCallback callback) {
        mViewPagerAdapter.setImageAdapterCallback(callback);
    }


    /**
     * 设置数据集和默认显示的索引，其余参数传给 ImageViewerPagerAdapter
     * @param list
     * @param defaultIndex
     * @param isShowNext
     * @param isBigImage
     * @param showTextId
     * @param agreeId
     * @param cancleId
     */
    public void setContentData(List<ImageDataBean> list, int defaultIndex,
                               boolean isShowNext, boolean isBigImage, int showTextId, int agreeId, int cancleId) {
        // A null or empty list keeps the earlier data and default index, but the adapter is still
        // rebuilt over them.
        if (null != list && list.size() > 0) {
            mDataList.clear();
            mDataList.addAll(list);
            mDefaultIndex = defaultIndex;
        }
        // Clamps into the list: with 5 images and defaultIndex 7, min(7, 4) gives 4; with an empty
        // list, min(0, -1) is -1 and max raises it to 0.
        mDefaultIndex = Math.max(Math.min(mDefaultIndex, mDataList.size() - 1), 0);
        mViewPagerAdapter = new ImageViewerPagerAdapter(getContext(), mDataList, isShowNext, isBigImage, showTextId, agreeId, cancleId);
        /**
         * 只缓存当前页左右各一页
         */
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(mDefaultIndex);
        mLastIndex = mDefaultIndex;
        renderIndicator(mDefaultIndex);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A drag while resting on the last page with zero offset means the user is pulling
                // past the final image, so the listener is told the end was reached.
                if(mPagerStatus == ViewPager.SCROLL_STATE_DRAGGING && position == mDataList.size() - 1
                        && positionOffset == 0 && positionOffsetPixels == 0) {
                    if(mCustomPagerListener != null) {
                        mCustomPagerListener.onScrolledToEnd();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPagerStatus = state;
            }

            @Override
            public void onPageSelected(int position) {
                if (mCustomPagerIndicator.getVisibility() == View.VISIBLE) {
                    mCustomPagerIndicator.setCurrentIndex(position);
                }

                /**
                 * 遍历ViewPager 把ImageView 的缩放复位
                 */
                for (int i = 0; i < mViewPager.getChildCount(); ++i) {
                    View view = null;
                    if (mViewPager.getChildAt(i) != null) {
                        view = mViewPager.getChildAt(i).findViewById(R.id.imageview_content);
                    }
                    if (view != null && view instanceof CustomPhotoView) {
                        ((CustomPhotoView) view).reset();
                    }
                }

                mLastIndex = position;
            }
        });
    }

    public void setCustomPagerListener(CustomPagerListener customPagerListener) {
        // A null listener is ignored, so any earlier listener stays in place.
        if(customPagerListener != null) {
            mCustomPagerListener = customPagerListener;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so revocation events are only handled while the
        // view is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the screen only when the view's context is an Activity; otherwise it does nothing.
     */
    private void finish() {
        Context context = getContext();
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

	public interface CustomPagerListener {
        void onScrolledToEnd();
    }

    /**
     * EventBus calls this on the main thread because of the method name; images are matched by
     * URL, and only the first match is handled.
     */
    public void onEventMainThread(ImageMessageRevocationEvent event) {
        int removeIndex = -1;
        for (int i = 0; i < mDataList.size(); ++i) {
            if (mDataList.get(i).getUrl().equals(event.imageDataBean.getUrl())) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex >= 0) {
            int currentIndex = mViewPager.getCurrentItem();
            // The image on screen is not removed in place; the dialog's dismiss listener finishes
            // the activity instead.
            if (currentIndex == removeIndex) {
                new ApolloDialogFacade.ApolloDialog(getContext())
                        .setTitle("\u8be5\u56fe\u7247\u5df2\u88ab\u64a4\u56de")
                        .setPositiveButton("\u77e5\u9053\u4e86", null)
                        .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                }).show();
            } else {
                mDataList.remove(removeIndex);
                mViewPagerAdapter.setDataList(mDataList);
                // Example: while viewing index 3, removing index 1 shifts that image to index 2,
                // so the pager moves there to stay on it; a removal after the current page needs
                // no move.
                if (currentIndex > removeIndex) {
                    mViewPager.setCurrentItem(currentIndex - 1);
                }
                renderIndicator(mViewPager.getCurrentItem());
            }
        }
    }

    /**
     * 绘制页码指示器，只有一张图时隐藏
     * @param currentIndex
     */
    private void renderIndicator(int currentIndex) {
        // With one image or none the indicator is hidden; otherwise it is sized to the list and
        // marked at the given page.
        if (mDataList.size() <= 1) {
            mCustomPagerIndicator.setVisibility(View.GONE);
        } else {
            mCustomPagerIndicator.initCount(mDataList.size(), currentIndex);
        }
    }

}
