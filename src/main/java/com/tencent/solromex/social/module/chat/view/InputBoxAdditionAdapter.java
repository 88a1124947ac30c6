/*
 * Adapter for the input box's addition grid. Each item row is inflated from
 * view_inputbox_addition_item and bound from an InputBoxAdditionView.AdditionItem. Clicks are
 * routed by the item's type to one of the AdditionButtonListener callbacks. Head and foot holders
 * are not provided here: their creators return null and their binders do nothing. Text colour and
 * container background are resource ids that callers may change with the setters; they are read
 * when an item is bound, so only items bound afterwards pick up a change.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class InputBoxAdditionAdapter extends BaseListAdapter2 {

    /**
     * When null, dispatchItemClick ignores every click.
     */
    private InputBoxAdditionView.AdditionButtonListener itemClickListener;
    @ColorRes
    private int textColorRes = R.color.color_7;
    @DrawableRes
    private int backgroundRes = R.drawable.common_bg_color_9_corner_5;

    public InputBoxAdditionAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(InputBoxAdditionView.AdditionButtonListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setTextColorRes(@ColorRes int textColorRes) {
        this.textColorRes = textColorRes;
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
        // Views are looked up once in initView and reused on each bind of the recycled holder.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.view_inputbox_addition_item, parent, false)) {

            private ImageView iconView;
            private TextView nameView;
            private View container;

            @Override
            protected void bind(Object data, int position) {
                bindAdditionItem((InputBoxAdditionView.AdditionItem) data, position);
            }

            @Override
            public void initView(View rootView) {
                iconView = (ImageView) findViewById(R.id.inputbox_addition_item_icon);
                nameView = (TextView) findViewById(R.id.inputbox_addition_item_name);
                container = (View) findViewById(R.id.container);
            }

            protected void bindAdditionItem(InputBoxAdditionView.AdditionItem data, int position) {
                nameView.setText(data.title);
                nameView.setTextColor(ResUtils.getColor(textColorRes));
                // A positive iconRes wins. Otherwise a non-empty subtitle is used as the image
                // address for ImageLoadManager.
                if (data.iconRes > 0) {
                    iconView.setImageResource(data.iconRes);
                } else if (!TextUtils.isEmpty(data.subtitle)) {
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    // The float size is compared with the int width so the layout params are reset
                    // only when they differ, avoiding a relayout on every bind.
                    if (layoutParams.width != iconSize) {
                        layoutParams.width = (int) iconSize;
                        layoutParams.height = (int) iconSize;
                        iconView.setLayoutParams(layoutParams);
                    }
                    // A cached bitmap is shown at once; otherwise an asynchronous load starts with
                    // a transparent placeholder and a transparent error image.
                    Bitmap bitmap = ImageLoadManager.getBitmapIfExist(data.subtitle);
                    if (bitmap != null) {
                        iconView.setImageBitmap(bitmap);
                    } else {
                        ImageLoadManager.getInstance().loadImage(iconView, data.subtitle, R.drawable.transparent, R.drawable.transparent);
                    }
                }
                container.setBackgroundResource(backgroundRes);
            }
        };
    }

    /**
     * Icon edge in pixels, 25 times the screen density; field initialisers run during
     * construction, before any holder binds.
     */
    private float iconSize = VitualDom.getDensity() * 25;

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
        if (itemClickListener != null) {
            // Type 1 passes id and title, type 2 passes the id, types 3 to 5 pass only the view.
            // Any other value, including 0, goes to onItemLongClick with the whole item.
            switch (itemData.type) {
                case 1:
                    itemClickListener.onItemAction(rootView, itemData.itemId, itemData.title);
                    break;
                case 2:
                    itemClickListener.onItemSelected(rootView, itemData.itemId);
                    break;
                case 3:
                    itemClickListener.onPanelClick(rootView);
                    break;
                case 4:
                    itemClickListener.onItemNeedLogin(rootView);
                    break;
                case 5:
                    itemClickListener.onItemSecondaryClick(rootView);
                    break;
                default:
                    itemClickListener.onItemLongClick(rootView, itemData);
                    break;
            }
        }
    }
}
