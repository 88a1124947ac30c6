/*
 * Adapter for a row of input box icons that reuses the addition item layout with each item sized
 * to its content width. Each AdditionItem is bound either as a small resource icon on a card
 * background, or as a large image loaded from its subtitle on a transparent background. Clicks of
 * type 2 go straight to onSimpleClick. Any other click is gated on the local user's game account
 * fields for the item id, and onCodeClick is called only when that check passes.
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
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class InputBoxAdditionIconAdapter extends BaseListAdapter2 {

    private InputBoxAdditionIconAdapter.ItemClickListener listener;

    public InputBoxAdditionIconAdapter(Context context) {
        super(context);
    }

    public void setListener(InputBoxAdditionIconAdapter.ItemClickListener listener) {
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
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.view_inputbox_addition_item, parent, false)) {

            private ImageView iconView;
            private TextView nameView;
            private ViewGroup container;

            @Override
            protected void bind(Object data, int position) {
                bindAdditionItem((InputBoxAdditionView.AdditionItem) data, position);
            }


            @Override
            public void initView(View rootView) {
                // Set once when the holder is created, so every item takes its content width
                // instead of the width given in the shared layout.
                rootView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                container = (ViewGroup) findViewById(R.id.container);
                iconView = (ImageView) findViewById(R.id.inputbox_addition_item_icon);
                nameView = (TextView) findViewById(R.id.inputbox_addition_item_name);
            }

            protected void bindAdditionItem(InputBoxAdditionView.AdditionItem data, int position) {
                nameView.setText(data.title);
                // Clears any Glide request or image on the recycled icon before it is rebound.
                GlideApp.with(GlideUtils.getContext()).clear(iconView);
                // Resource icons are shown at 25 density units on the card background. Subtitle
                // images are shown at 54 units on a transparent background.
                if (data.iconRes > 0) {
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    // The size is reset only when it differs, because a recycled view may have
                    // been sized by the other branch.
                    if (layoutParams.width != iconSize) {
                        layoutParams.width = (int) iconSize;
                        layoutParams.height = (int) iconSize;
                        iconView.setLayoutParams(layoutParams);
                    }
                    iconView.setImageResource(data.iconRes);
                    container.setBackgroundResource(R.drawable.common_bg_color_9_corner_5);
                } else if (!TextUtils.isEmpty(data.subtitle)) {
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    if (layoutParams.width != largeIconSize) {
                        layoutParams.width = (int) largeIconSize;
                        layoutParams.height = (int) largeIconSize;
                        iconView.setLayoutParams(layoutParams);
                    }
                    // A cached bitmap is shown immediately; otherwise an asynchronous load starts
                    // with transparent placeholder and error images.
                    Bitmap bitmap = ImageLoadManager.getBitmapIfExist(data.subtitle);
                    if (bitmap != null) {
                        iconView.setImageBitmap(bitmap);
                    } else {
                        ImageLoadManager.getInstance().loadImage(iconView, data.subtitle, R.drawable.transparent, R.drawable.transparent);
                    }
                    container.setBackgroundResource(R.drawable.transparent);
                }
            }
        };
    }

    /**
     * Both sizes are in pixels: 25 and 54 times the screen density.
     */
    private float iconSize = VitualDom.getDensity() * 25;
    private float largeIconSize = VitualDom.getDensity() * 54;

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getViewType(Object data, int position) {
        return resolveViewType((InputBoxAdditionView.AdditionItem) data, position);
    }

    /**
     * 用于具有多项的情况, 当子类需要特殊布局表现的时候使用
     */
    public int resolveViewType(InputBoxAdditionView.AdditionItem itemData, int position) {
        return 0;
    }

    @Override
    public void onItemClick(Object data, int position, View rootView) {
        dispatchItemClick((InputBoxAdditionView.AdditionItem) data, position, rootView);
    }


    /**
     * 子类可覆写此方法处理点击事件
     *
     * @param itemData 点击事件对应的数据
     * @param position 数据对应的位置
     * @param rootView 根布局
     */
    public void dispatchItemClick(InputBoxAdditionView.AdditionItem itemData, int position, View rootView) {
        if (listener != null) {
            // Type 2 items skip the account check entirely.
            if (itemData.type == 2) {
                listener.onSimpleClick(rootView);
            } else {
                boolean sendFlag = true;

                // Looks up the stored profile of the currently signed-in user; the account fields
                // checked below come from it.
                AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                // 判断游戏是否创建
                switch (itemData.itemId) {
                    case 102:
                        if (userInfo.cfmAreaCode + userInfo.cfmPartition + userInfo.cfmPlatfrom <= 0) {
                            sendFlag = false;
                            CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                        }
                        break;
                    case 104:
                        if (userInfo.qsmAreaCode + userInfo.qsmPartition + userInfo.qsmPlatfrom <= 0) {
                            sendFlag = false;
                            CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                        }
                        break;
                    case 103:
                        if (userInfo.snakeAreaCode + userInfo.snakePartition + userInfo.snakePlatfrom <= 0) {
                            sendFlag = false;
                            CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                        }
                        break;
                    case 101:
                        if (userInfo.gamePartition + userInfo.gamePlatform <= 0) {
                            sendFlag = false;
                            CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                        }
                        break;
                    default:
                        sendFlag = false;
                        break;
                }

                if (sendFlag) {
                    listener.onCodeClick(rootView, itemData.itemId);
                }
            }
        }
    }

    /**
     * Callbacks to the row's owner: onSimpleClick for type 2 items, and onCodeClick with the item
     * id once the account check passes.
     */
    public interface ItemClickListener {
        void onSimpleClick(View rootView);

        void onCodeClick(View rootView, int codeId);
    }
}
