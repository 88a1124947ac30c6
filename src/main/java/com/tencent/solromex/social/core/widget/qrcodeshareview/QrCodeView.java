/*
 * Vertical QR code tile with an image and a caption that can draw a code from a URL or rework the
 * code already shown. init inflates the layout, binds the two children and restyles them for the
 * mode read from the view's styled attribute. loadQrCode draws a fresh code. appendParam decodes
 * the code currently in the image and passes its text, with the key and value, to
 * CommentHeaderView.createShareBitmap. When nothing decodes, it falls back to a bundled drawable,
 * so loadQrCode or setQrCodeBitmap must first place a decodable code in the image.
 */
package com.tencent.solromex.social.core.widget.qrcodeshareview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.qrcode.utils.CommentHeaderView;
import com.tencent.qbar.QBar;
import com.tencent.qbar.QRCodeUtil.QRCodeUtil;
import com.tencent.qbar.SyncGalleryDecoder;

import java.util.List;

public class QrCodeView extends LinearLayout implements IQrCode {

    private static final int MODE_ONE = 0x00111;
    private static final int MODE_TWO = 0x00222;
    private static final int MODE_THREE = 0x00333;

    @Bind(R.id.iv_qr_code)
    ImageView mQrCodeImageView;          //二维码
    @Bind(R.id.tv_qr_code)
    TextView mQrCodeTextView;            //二维码描述
    public QrCodeView(Context context) {
        super(context);
        init(null);
    }

    public QrCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public QrCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.view_qr_code,this,true);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QrCodeView);
        // MODE_ONE, the default, keeps the inflated layout. MODE_TWO resizes the image and
        // restyles the caption, and MODE_THREE only changes the caption's size, text and color.
        int layoutMode = a.getInt(0,MODE_ONE);
        a.recycle();
        ButterKnife.bind(this,this);
        setOrientation(LinearLayout.VERTICAL);
        if(layoutMode == MODE_TWO){
            LayoutParams params = new LayoutParams((int) VitualDom.getPixel(40f),(int) VitualDom.getPixel(40f));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            mQrCodeImageView.setLayoutParams(params);

            LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.topMargin = (int) VitualDom.getPixel(2f);
            mQrCodeTextView.setLayoutParams(params1);
            mQrCodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8f);
            mQrCodeTextView.setText("扫一扫 一起玩");
            mQrCodeTextView.setTextColor(ResUtils.getColor(R.color.color_8));
            // Both children got new LayoutParams, so a layout pass is requested for each.
            mQrCodeImageView.requestLayout();
            mQrCodeTextView.requestLayout();
        } else if(layoutMode == MODE_THREE){
            mQrCodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11f);
            mQrCodeTextView.setText("查看我的战绩");
            mQrCodeTextView.setTextColor(Color.parseColor("#b6b4ff"));
        }
    }



    @Override
    public void loadQrCode(String QrCodeUrl) {
        Bitmap appIcon = SnsShareAPI.decodeAppIconWidthWhiteBorderBitmap();
        // The app icon and 0.2f are handed to QRCodeUtil together with a size from
        // VitualDom.getPixelInt(40).
        Bitmap qrcode = QRCodeUtil.createQRCodeBitmap(QrCodeUrl, VitualDom.getPixelInt(40), appIcon,  0.2f);
        // A null or zero-sized bitmap is dropped, leaving the previous image in place.
        if (qrcode != null && qrcode.getWidth() > 0 && qrcode.getHeight() > 0) {
            mQrCodeImageView.setImageBitmap(qrcode);
        }

    }

    /**
     * Returns the text of the code currently shown, or an empty string but never null. Only a
     * decode result of 1 with a bundle yields its dataInfo value.
     */
    private String getDefaultUrl(){
        // The cast throws if the image holds a non-bitmap drawable, and a missing drawable makes
        // getBitmap throw; appendParam catches both.
        BitmapDrawable bitmapDrawable  = (BitmapDrawable) mQrCodeImageView.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        SyncGalleryDecoder.Result result = SyncGalleryDecoder.decode(bitmap);
        if (result != null && result.result == 1 && result.bundle != null) {
            String data = result.bundle.getString("dataInfo");
            return data != null ? data : "";
        }
        return "";
    }

    @Override
    public void appendParam(String key, String value) {
        try {
            // A second call decodes the bitmap left by the first one, so each call acts on the
            // latest image.
            String defaultUrl = getDefaultUrl();
            if (TextUtils.isEmpty(defaultUrl)) {
                mQrCodeImageView.setImageResource(R.drawable.combat_share_qr_code);
            } else {
                    mQrCodeImageView.setImageBitmap(CommentHeaderView.createShareBitmap(defaultUrl, key, value, "2"));
            }
        }catch(Exception e){
            // Any exception, such as a failed cast or decode, shows the same fallback drawable as
            // an empty result.
            mQrCodeImageView.setImageResource(R.drawable.combat_share_qr_code);
        }
    }

    @Override
    public void setQrCodeBitmap(Bitmap bitmap) {
        mQrCodeImageView.setImageBitmap(bitmap);
    }

    @Override
    public void setQrCodeTextColor(int color) {
        mQrCodeTextView.setTextColor(color);
    }
}
