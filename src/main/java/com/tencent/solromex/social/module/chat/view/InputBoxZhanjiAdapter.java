/*
 * Turns InputBoxAdditionItem entries into icon-and-label cells that wrap their content, and turns
 * taps into send requests on an ActionListener. Every item uses view type 0, and no header or
 * footer holders are created. Resource icons are drawn small on a rounded background, while URL
 * icons are drawn large on a transparent one. On a tap, type 2 sends straight away; any other type
 * first checks the current user's stored game-account fields for the item's id, and calls
 * onSendWithType only if those fields add up to more than zero, otherwise showing a toast.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class InputBoxZhanjiAdapter extends MultiItemTypeAdapter {
    /**
     * Null until setListener is called; while null, every tap is ignored, including the account
     * checks and their toasts.
     */
    private ActionListener listener;

    /**
     * The small and large icon sizes in pixels, 25 dp and 54 dp; for example, 50 px and 108 px at
     * density 2.
     */
    private float smallIconSize = 25 * VitualDom.getDensity();
    private float bigIconSize = 54 * VitualDom.getDensity();
    public InputBoxZhanjiAdapter(Context context) {
        super(context);
    }


    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int viewType) {

    }


    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int viewType) {

    }

    @Override
    public int getViewType(Object item, int position) {
        return resolveViewType((InputBoxAdditionView.InputBoxAdditionItem) item, position);
    }

    public int resolveViewType(InputBoxAdditionView.InputBoxAdditionItem itemWrapper, int position) {
        return 0;
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.view_inputbox_addition_item, parent, false)) {

            private ImageView icon;
            private TextView title;
            private ViewGroup container;

            @Override
            protected void bind(Object item, int position) {
                bindItem((InputBoxAdditionView.InputBoxAdditionItem) item, position);
            }

            @Override
            public void initView(View rootView) {
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so each cell takes the width of its
                // content rather than the width from the inflated layout.
                rootView.getLayoutParams().width = -2;
                container = (ViewGroup) findViewById(R.id.container);
                icon = (ImageView) findViewById(R.id.inputbox_addition_item_icon);
                title = (TextView) findViewById(R.id.inputbox_addition_item_name);
            }

            protected void bindItem(InputBoxAdditionView.InputBoxAdditionItem itemWrapper, int position) {
                title.setText(itemWrapper.name);

                // Both branches set the size and the background on every bind, because a recycled
                // holder may still carry the other branch's values. When neither a resource nor a
                // URL is set, the icon and background stay as the previous binding left them.
                if (itemWrapper.iconRes > 0) {
                    ViewGroup.LayoutParams params = icon.getLayoutParams();
                    if (params.width != smallIconSize) {
                        params.width = (int) smallIconSize;
                        params.height = (int) smallIconSize;
                        icon.setLayoutParams(params);
                    }
                    icon.setImageResource(itemWrapper.iconRes);
                    container.setBackgroundResource(R.drawable.common_bg_color_9_corner_5);
                } else if (!TextUtils.isEmpty(itemWrapper.iconUrl)) {
                    ViewGroup.LayoutParams params = icon.getLayoutParams();
                    if (params.width != bigIconSize) {
                        params.width = (int) bigIconSize;
                        params.height = (int) bigIconSize;
                        icon.setLayoutParams(params);
                    }

                    // A bitmap already held by the loader is shown at once; otherwise an
                    // asynchronous load starts, with a transparent drawable passed for both
                    // fallback images.
                    Bitmap bitmap = ImageLoadManager.getBitmapIfExist(itemWrapper.iconUrl);
                    if (bitmap != null) {
                        icon.setImageBitmap(bitmap);
                    } else {
                        ImageLoadManager.getInstance().loadImage(icon, itemWrapper.iconUrl,R.drawable.transparent, R.drawable.transparent);
                    }
                    container.setBackgroundResource(R.drawable.transparent);
                }
            }

        };
    }

    /**
     * Branches on type first, and then, for every type except 2, on id.
     */
    public void dispatchItemClick(InputBoxAdditionView.InputBoxAdditionItem itemWrapper, int position, View view) {
        if (listener != null) {
            switch (itemWrapper.type) {
                case 2:
                    listener.onSendClick(view);
                    break;
                default:
                    // Only send the record when the user has a game account for that game
                    AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid());
                    boolean canClick = false;
                    // Only ids 101, 102 and 103 are checked; any other id leaves canClick false,
                    // so the tap does nothing and shows no toast.
                    switch (itemWrapper.id) {
                        case 101:
                            // The fields are added together rather than checked one by one, so the
                            // account counts as present whenever the sum is above 0. For example,
                            // partition 0 and platform 1 sum to 1 and pass, while all zeros fail
                            // and show the toast.
                            int gameAreaCode = model.gamePartition + model.gamePlatform;
                            if(gameAreaCode <= 0){
                                CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                            }else {
                                canClick = true;
                            }
                            break;

                        case 102:
                            // The same sum-above-zero rule, applied here to three fields.
                            int cfmAreaCode = model.cfmPlatfrom + model.cfmPartition + model.cfmAreaCode;
                            if(cfmAreaCode <= 0){
                                CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                            }else {
                                canClick = true;
                            }
                            break;

                        case 103:
                            int snakeAreaCode = model.snakePlatfrom + model.snakePartition + model.snakeAreaCode;
                            if(snakeAreaCode <= 0){
                                CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                            }else {
                                canClick = true;
                            }
                            break;
                    }
                    // Passes the item id through as the send type.
                    if(canClick)
                        listener.onSendWithType(view, itemWrapper.id);
                    break;
            }
        }
    }

    /**
     * Implemented by the host: onSendClick receives type 2 taps, and onSendWithType receives taps
     * that passed the account check.
     */
    public interface ActionListener {

        void onSendClick(View view);

        void onSendWithType(View view, int sendType);
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        dispatchItemClick((InputBoxAdditionView.InputBoxAdditionItem) item, position, view);
    }

}
