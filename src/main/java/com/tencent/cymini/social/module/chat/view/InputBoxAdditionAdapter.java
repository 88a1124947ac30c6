/*
 * Turns a list of InputBoxAdditionItem entries into icon-and-label cells and forwards taps to an
 * InputBoxAdditionListener. No header or footer holders are created, and every item gets view type
 * 0, so one holder kind inflated from view_inputbox_addition_item serves all rows. When a cell is
 * bound, its label is set first, then its icon: a drawable resource id takes priority over a URL,
 * and URL icons are forced to a fixed square size. Taps go from onItemClick through
 * dispatchItemClick, which picks one callback by the item's type once setListener has supplied a
 * listener.
 */
package com.tencent.cymini.social.module.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class InputBoxAdditionAdapter extends MultiItemTypeAdapter {
    /**
     * Stays null until setListener is called; while null, dispatchItemClick ignores every tap.
     */
    private InputBoxAdditionView.InputBoxAdditionListener listener;

    /**
     * Square size in pixels for URL icons, 25 dp scaled by density; for example, 75 px at density
     * 3.
     */
    private float iconSize = 25 * VitualDom.getDensity();
    public InputBoxAdditionAdapter(Context context) {
        super(context);
    }


    public void setListener(InputBoxAdditionView.InputBoxAdditionListener listener) {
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
        // The cast means every item handed to this adapter must be an InputBoxAdditionItem.
        return resolveViewType((InputBoxAdditionView.InputBoxAdditionItem) item, position);
    }

    public int resolveViewType(InputBoxAdditionView.InputBoxAdditionItem itemWrapper, int position) {
        // Always 0, so every item is served by the single holder built in onCreateItemViewHolder.
        return 0;
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.view_inputbox_addition_item, parent, false)) {

            private ImageView icon;
            private TextView title;

            @Override
            protected void bind(Object item, int position) {
                bindItem((InputBoxAdditionView.InputBoxAdditionItem) item, position);
            }

            @Override
            public void initView(View rootView) {
                // The child views are looked up once per holder and reused on every later bind.
                icon = (ImageView) findViewById(R.id.inputbox_addition_item_icon);
                title = (TextView) findViewById(R.id.inputbox_addition_item_name);
            }

            protected void bindItem(InputBoxAdditionView.InputBoxAdditionItem itemWrapper, int position) {
                title.setText(itemWrapper.name);

                // A positive resource id wins, and the URL is read only when iconRes is 0 or
                // negative. The resource branch leaves the layout size unchanged, so a recycled
                // holder keeps any size set by an earlier URL binding.
                if (itemWrapper.iconRes > 0) {
                    icon.setImageResource(itemWrapper.iconRes);
                } else if (!TextUtils.isEmpty(itemWrapper.iconUrl)) {
                    ViewGroup.LayoutParams params = icon.getLayoutParams();
                    // The params are reassigned only when the width differs, which avoids a layout
                    // request on each bind once the size matches.
                    if (params.width != iconSize) {
                        params.width = (int) iconSize;
                        params.height = (int) iconSize;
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
                }
            }

        };
    }

    /**
     * Calls at most one callback, chosen by type: 1 passes the id and name, 2 passes only the id,
     * 3 to 5 go to the three action callbacks, and any other type is ignored. The position
     * argument is not used.
     */
    public void dispatchItemClick(InputBoxAdditionView.InputBoxAdditionItem itemWrapper, int position, View view) {
        if (listener != null) {
            switch (itemWrapper.type) {
                case 1:
                    listener.onItemClickWithName(view, itemWrapper.id, itemWrapper.name);
                    break;
                case 2:
                    listener.onItemClickWithId(view, itemWrapper.id);
                    break;
                case 3:
                    listener.onActionClick(view);
                    break;
                case 4:
                    listener.onSecondaryActionClick(view);
                    break;
                case 5:
                    listener.onExtraActionClick(view);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        dispatchItemClick((InputBoxAdditionView.InputBoxAdditionItem) item, position, view);
    }

}
