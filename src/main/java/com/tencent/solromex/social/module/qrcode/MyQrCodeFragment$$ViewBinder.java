/*
 * Connects MyQrCodeFragment to its layout: bind finds six views by id, casts each to its field's
 * type and stores it on the fragment, then attaches click listeners to the save, scan and share
 * buttons. All three listeners call the same target.onClick, which tells the buttons apart by view
 * id. unbind later sets the six fields back to null.
 */
package com.tencent.solromex.social.module.qrcode;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;

/**
 * Because T is bounded by MyQrCodeFragment, the same binder also accepts subclasses of the
 * fragment as targets.
 */
public class MyQrCodeFragment$$ViewBinder<T extends MyQrCodeFragment>
    implements ButterKnife.ViewBinder<T>
{

    public MyQrCodeFragment$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object obj)
    {
        // findRequiredView fails binding when an id is absent from the layout, so each field is
        // non-null after bind.
        target.mAvatarIv = (AvatarRoundImageView)finder.castView((View)finder.findRequiredView(obj, R.id.avatar, "field 'mAvatarIv'"), R.id.avatar, "field 'mAvatarIv'");
        target.mNickTv = (AvatarTextView)finder.castView((View)finder.findRequiredView(obj, R.id.user_name_text, "field 'mNickTv'"), R.id.user_name_text, "field 'mNickTv'");
        target.mUserIdTv = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.user_id_text, "field 'mUserIdTv'"), R.id.user_id_text, "field 'mUserIdTv'");
        target.mQrCodeIv = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.qr_code, "field 'mQrCodeIv'"), R.id.qr_code, "field 'mQrCodeIv'");
        target.mHintTv = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.hint_text, "field 'mHintTv'"), R.id.hint_text, "field 'mHintTv'");
        // The fragment casts this view's layout params to RelativeLayout.LayoutParams, so its
        // parent in the layout has to be a RelativeLayout.
        target.mContainerFl = (FrameLayout)finder.castView((View)finder.findRequiredView(obj, R.id.fl_container, "field 'mContainerFl'"), R.id.fl_container, "field 'mContainerFl'");
        ((View)finder.findRequiredView(obj, R.id.save_btn, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            // ButterKnife's debouncing listener ignores a second click that arrives before the
            // first one's handling has been posted through, so rapid repeated taps run only once.
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        ((View)finder.findRequiredView(obj, R.id.scan_btn, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                // Scan and share reuse the same handler; adding a new button also means adding its
                // id as a case in onClick.
                target.onClick(view);
            }
        });
        ((View)finder.findRequiredView(obj, R.id.share_btn, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the fields are cleared; click listeners stay on the views.
     */
    @Override
    public void unbind(T myqrcodefragment)
    {
        // bindUserInfo and composePoster read these fields, so they only work between bind and
        // unbind.
        myqrcodefragment.mAvatarIv = null;
        myqrcodefragment.mNickTv = null;
        myqrcodefragment.mUserIdTv = null;
        myqrcodefragment.mQrCodeIv = null;
        myqrcodefragment.mHintTv = null;
        myqrcodefragment.mContainerFl = null;
    }
}
