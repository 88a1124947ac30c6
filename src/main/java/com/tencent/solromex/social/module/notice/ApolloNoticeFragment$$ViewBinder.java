/*
 * Binds the notice fragment's views and click handlers for ButterKnife. bind looks up each
 * required view in source by resource id, casts it to the field's type and stores it on target.
 * The image, both dialog buttons and the cancel icon get debouncing listeners, and all of them
 * forward to target.onViewClicked, which tells them apart by view id. unbind clears the view
 * fields that bind set.
 */
package com.tencent.solromex.social.module.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.solromex.R;

public class ApolloNoticeFragment$$ViewBinder<T extends ApolloNoticeFragment> implements ButterKnife.ViewBinder<T> {
    public ApolloNoticeFragment$$ViewBinder() {
    }

    /**
     * findRequiredView fails with the given description when an id is missing from the bound
     * layout, so every view listed here must exist there, including both containers and the cancel
     * icon.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The field type is plain View, so the found view is stored without a castView step.
        target.noticeDialogBgView = (View)finder.findRequiredView(source, com.tencent.solromex.R.id.notice_dialog_bgView, "field 'noticeDialogBgView'");
        View view;
        // The found view is kept in a local so the same instance gets both the field cast and the
        // click listener; the pattern repeats for both buttons.
        view = (View)finder.findRequiredView(source, com.tencent.solromex.R.id.iv_notice, "field 'mNoticeImageView' and method 'onViewClicked'");
        target.mNoticeImageView = (NetworkImageView)finder.castView(view, com.tencent.solromex.R.id.iv_notice, "field 'mNoticeImageView'");
        // DebouncingOnClickListener ignores a click that arrives before it has been re-enabled
        // after a previous click, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLoadingIv = (ImageView)finder.castView((View)finder.findRequiredView(source, com.tencent.solromex.R.id.iv_loading, "field 'mLoadingIv'"), com.tencent.solromex.R.id.iv_loading, "field 'mLoadingIv'");
        target.noticeContentTxtContainer = (ViewGroup)finder.castView((View)finder.findRequiredView(source, com.tencent.solromex.R.id.notice_content_txt_container, "field 'noticeContentTxtContainer'"), com.tencent.solromex.R.id.notice_content_txt_container, "field 'noticeContentTxtContainer'");
        target.noticeContentTxtTitle = (TextView)finder.castView((View)finder.findRequiredView(source, com.tencent.solromex.R.id.notice_content_txt_title, "field 'noticeContentTxtTitle'"), com.tencent.solromex.R.id.notice_content_txt_title, "field 'noticeContentTxtTitle'");
        target.noticeContentTxtMessage = (TextView)finder.castView((View)finder.findRequiredView(source, com.tencent.solromex.R.id.notice_content_txt_message, "field 'noticeContentTxtMessage'"), com.tencent.solromex.R.id.notice_content_txt_message, "field 'noticeContentTxtMessage'");
        target.webContainer = (FrameLayout)finder.castView((View)finder.findRequiredView(source, com.tencent.solromex.R.id.notice_content_web_container, "field 'webContainer'"), com.tencent.solromex.R.id.notice_content_web_container, "field 'webContainer'");
        target.noticeImgView = (NetworkImageView)finder.castView((View)finder.findRequiredView(source, com.tencent.solromex.R.id.notice_content_img_view, "field 'noticeImgView'"), com.tencent.solromex.R.id.notice_content_img_view, "field 'noticeImgView'");
        view = (View)finder.findRequiredView(source, com.tencent.solromex.R.id.notice_negativeButton, "field 'noticeNegativeButton' and method 'onViewClicked'");
        target.noticeNegativeButton = (TextView)finder.castView(view, com.tencent.solromex.R.id.notice_negativeButton, "field 'noticeNegativeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View)finder.findRequiredView(source, com.tencent.solromex.R.id.notice_positiveButton, "field 'noticePositiveButton' and method 'onViewClicked'");
        target.noticePositiveButton = (TextView)finder.castView(view, com.tencent.solromex.R.id.notice_positiveButton, "field 'noticePositiveButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // These two containers hold the new and old notice layouts; the fragment makes one visible
        // and hides the other.
        target.mNewContainerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_container_new, "field 'mNewContainerLayout'"), R.id.rl_container_new, "field 'mNewContainerLayout'");
        target.mOldContainerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_container_old, "field 'mOldContainerLayout'"), R.id.rl_container_old, "field 'mOldContainerLayout'");

        // iv_cancel has no field, so only a listener is attached; onViewClicked closes the
        // fragment for this id.
        view = (View) finder.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Only view fields are nulled here; the click listeners stay on the views, and iv_cancel has
     * no field to clear.
     */
    @Override
    public void unbind(T target) {
        target.noticeDialogBgView = null;
        target.mNoticeImageView = null;
        target.mLoadingIv = null;
        target.noticeContentTxtContainer = null;
        target.noticeContentTxtTitle = null;
        target.noticeContentTxtMessage = null;
        target.webContainer = null;
        target.noticeImgView = null;
        target.noticeNegativeButton = null;
        target.noticePositiveButton = null;


        target.mNewContainerLayout = null;
        target.mOldContainerLayout = null;
    }
}
