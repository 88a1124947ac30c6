/*
 * Layout that shows the current user's avatar, name, sex and uid next to an embedded QrCodeView.
 * At construction, init picks one of three layouts from the view's styled attribute and binds the
 * child views to it. All IQrCode calls are then forwarded unchanged to the QrCodeView. initShare
 * fills the user fields from AccountManager and relies on the views that init has already bound.
 */
package com.tencent.solromex.social.core.widget.qrcodeshareview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.user.AccountManager;

import java.util.Locale;

public class QrCodeBottomView extends RelativeLayout implements IQrCodeBottomView {


    /**
     * Layout mode values compared against the first attribute of the QrCodeBottomView styleable.
     */
    private static final int MODE_ONE = 0x00111;
    private static final int MODE_TWO = 0x00222;
    private static final int MODE_THREE = 0x00333;


    @Bind(R.id.avatar)
    AvatarRoundImageView mUserImageView;          //头像
    @Bind(R.id.tv_name)
    AvatarTextView mUserNameTextView;            //名字
    @Bind(R.id.iv_sex)
    AvatarSexImageView mUserSexImageView;          //性别
    @Bind(R.id.uid_tv)
    TextView mUidTextView;         //id
    @Bind(R.id.qr_code)
    QrCodeView mQrCodeView;
    public QrCodeBottomView(Context context) {
        super(context);
        init(context,null);
    }

    public QrCodeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QrCodeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }



    private void init(Context context,AttributeSet attrs){
        // With null attrs, as from the one-argument constructor, the default mode applies unless
        // the theme supplies the attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QrCodeBottomView);
        // The default equals MODE_ONE. MODE_TWO picks the second layout, and any other value,
        // MODE_THREE included, falls to the third.
        int layoutMode = typedArray.getInt(0,0x00111);
        typedArray.recycle();
        if(layoutMode == MODE_ONE){
            LayoutInflater.from(getContext()).inflate(R.layout.view_qr_code_bottom_mode_one,this,true);
        } else  if(layoutMode == MODE_TWO){
            LayoutInflater.from(getContext()).inflate(R.layout.view_qr_code_bottom_mode_second,this,true);
        }else{
            LayoutInflater.from(getContext()).inflate(R.layout.view_qr_code_bottom_mode_three,this,true);
        }
        // Binding must follow inflation, because the annotated ids are looked up among the
        // children just inflated.
        ButterKnife.bind(this,this);
    }

    @Override
    public void initShare() {
        // Reads AccountManager's current user id once and gives the same value to the avatar, name
        // and sex views.
        long uid = AccountManager.getInstance().getUserId2();
        mUserImageView.setUserId(uid);
        mUserNameTextView.setUserId(uid);
        mUserSexImageView.setUserId(uid);
        // Locale.CHINA fixes how %d is formatted, whatever the device locale.
        mUidTextView.setText(String.format(Locale.CHINA,"有乐ID：%d",uid));
    }

    @Override
    public void setHeadBitmap(Bitmap bitmap) {
        mUserImageView.setImageBitmap(bitmap);
    }

    @Override
    public void setNameTextColor(int color) {
        mUserNameTextView.setTextColor(color);
    }

    @Override
    public void setUidTextColor(int color) {
        mUidTextView.setTextColor(color);
    }

    @Override
    public void setQrCodeVisibility(boolean flag) {
        // false uses GONE, so the QR code also gives up its layout space.
        mQrCodeView.setVisibility(flag?VISIBLE:GONE);
    }

    @Override
    public void loadQrCode(String QrCodeUrl) {
        mQrCodeView.loadQrCode(QrCodeUrl);
    }

    @Override
    public void appendParam(String key, String value) {
        mQrCodeView.appendParam(key,value);
    }

    @Override
    public void setQrCodeTextColor(int color) {
        mQrCodeView.setQrCodeTextColor(color);
    }

    @Override
    public void setQrCodeBitmap(Bitmap bitmap) {
        mQrCodeView.setQrCodeBitmap(bitmap);
    }
}
