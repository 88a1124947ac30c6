/*
 * Builds the standard action sheet from the dialog_actionsheet layout. Both create variants run
 * doCreate, which inflates the layout, sets it and calls init, then add an optional header, then
 * call doAddItems and adjustContentHeight. The header is either a title and message block or a
 * view the caller supplies, and is followed by a split line. Vertical items get a full-width row
 * each, while horizontal items share one horizontal strip. Every row is tagged with its list index
 * and recorded in innerItemMap, which onClick uses to resolve taps.
 */
package com.zennoren.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoren.lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import cn.finalteam.galleryfinal.dlg.DialogConstants;

public class ActionSheetDialog extends AbstractActionSheetDialog implements View.OnClickListener {
    public ActionSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Vertical and horizontal rows share the content_container id, so this one branch handles
        // both.
        if (id == R.id.content_container) {
            int tag = (int) v.getTag();
            ActionSheetItem actionSheetItem = itemMap.get(tag);
            ActionSheetInnerItem innerItem = innerItemMap.get(tag);
            if (actionSheetItem != null && innerItem != null){
                // The slide-out is started before the listener is called, which is the reverse of
                // the checkbox and icon sheets.
                dismiss();
                if (outerOnCLickListener != null){
                    outerOnCLickListener.onItemClick(tag, actionSheetItem);
                }
            }
        }
    }

    public static class ActionSheetInnerItem{
        public ViewGroup contentContainer;
        public TextView nameTextView;
        public ImageView nameImageView;
    }

    /**
     * Filled by doAddItems with one entry per list position, matching the itemMap keys.
     */
    protected HashMap<Integer, ActionSheetInnerItem> innerItemMap = new HashMap<>();

    public static class Builder {

        /**
         * @param context 页面的上下文
         * @param itemList 选项列表
         * @param title 标题
         * @param message 说明文案
         * @param onClickListener 点击事件
         * @return ActionSheetDialog 弹窗实例
         */
        public ActionSheetDialog create(Context context, ArrayList<ActionSheetItem> itemList, String title, String message, OnClickListener onClickListener) {
            ActionSheetDialog dialog = doCreate(context,itemList,onClickListener);

            // The header is built when either text is nonempty, and each TextView is made visible
            // only for its own nonempty text.
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                ViewGroup titleLayout = (ViewGroup) layoutInflater.inflate(R.layout.actionsheet_item_title, null, false);
                dialog.contentLayout.addView(titleLayout);

                TextView titleText = (TextView) titleLayout.findViewById(R.id.actionsheet_title);
                TextView statusText = (TextView) titleLayout.findViewById(R.id.actionsheet_title_message);

                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                    titleText.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(message)) {
                    statusText.setText(message);
                    statusText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(title)) {
                        LinearLayout.LayoutParams statusTextLayoutParams = (LinearLayout.LayoutParams) statusText.getLayoutParams();
                        // The message gets a 12 dp gap above it only when the title also shows,
                        // for example 36 px at density 3.
                        statusTextLayoutParams.topMargin = (int) (12 * context.getResources().getDisplayMetrics().density);
                        statusText.setLayoutParams(statusTextLayoutParams);
                    }
                }

                ViewGroup splitLineLayout = (ViewGroup) layoutInflater.inflate(R.layout.actionsheet_split_line, null, false);
                dialog.contentLayout.addView(splitLineLayout);
            }
            doAddItems(dialog,itemList,onClickListener);

            adjustContentHeight(dialog);

            return dialog;
        }

        /**
         * 自定义View的情况
         *
         */
        public ActionSheetDialog create(Context context,List<ActionSheetItem> list,View customView,OnClickListener onClickListener){
            ActionSheetDialog dialog = doCreate(context,list,onClickListener);

            // A null view adds neither header nor split line, so the items start the content.
            if (customView != null){
                //扩展View
                dialog.contentLayout.addView(customView);

                //分隔线
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                ViewGroup splitLineLayout = (ViewGroup) layoutInflater.inflate(R.layout.actionsheet_split_line, null, false);
                dialog.contentLayout.addView(splitLineLayout);
            }

            doAddItems(dialog,list,onClickListener);

            adjustContentHeight(dialog);

            return dialog;
        }

        private ActionSheetDialog doCreate(Context context,List<ActionSheetItem> itemList,OnClickListener onClickListener){
            ActionSheetDialog dialog = new ActionSheetDialog(context);

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.dialog_actionsheet, null, false);
            dialog.setContentView(viewGroup);
            // init must follow setContentView, because it finds the container views in the
            // inflated layout.
            dialog.init(itemList,onClickListener);
            return dialog;
        }


        private ActionSheetDialog doAddItems(ActionSheetDialog dialog,List<ActionSheetItem> itemList,OnClickListener onClickListener){
            // Created by the first horizontal item and never reset. Every horizontal item
            // therefore lands in this one strip, placed where the first horizontal item occurs,
            // even when vertical items come between them.
            LinearLayout horizonalMenuLayout = null;
            LayoutInflater layoutInflater = LayoutInflater.from(dialog.getContext());
            ListIterator<ActionSheetItem> it = itemList.listIterator();
            while (it.hasNext()){
                final int position = it.nextIndex();
                final ActionSheetItem item = it.next();
                //水平类型
                if (item.menuOrientation == ActionSheetItem.MENU_ORIENTATION.HORIZONAL){
                    if (horizonalMenuLayout == null){
                        horizonalMenuLayout = new LinearLayout(dialog.getContext());
                        horizonalMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizonalMenuLayout.setClipChildren(false);
                        horizonalMenuLayout.setClipToPadding(false);
                        horizonalMenuLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        horizonalMenuLayout.setLayoutParams(params);

                        dialog.contentLayout.addView(horizonalMenuLayout);
                    }

                    final ViewGroup itemLayout = (ViewGroup) layoutInflater.inflate(R.layout.actionsheet_item_horizonal_new, null, false);
                    horizonalMenuLayout.addView(itemLayout);

                    ActionSheetInnerItem innerItem = new ActionSheetInnerItem();
                    innerItem.contentContainer = (ViewGroup) itemLayout.findViewById(R.id.content_container);
                    innerItem.nameTextView = (TextView) itemLayout.findViewById(R.id.name_textview);
                    innerItem.nameImageView = (ImageView) itemLayout.findViewById(R.id.name_imageview);

                    // The tag is the list position, not the child index, so taps stay aligned with
                    // itemMap even though rows sit in different parents.
                    innerItem.contentContainer.setTag(position);
                    innerItem.contentContainer.setOnClickListener(dialog);
                    dialog.innerItemMap.put(position, innerItem);

                    innerItem.nameTextView.setText(item.name);
                    // Horizontal items show both name and iconRes; the drawable lookup by name
                    // used for vertical rows is not applied here.
                    innerItem.nameImageView.setImageResource(item.iconRes);
                }else {
                    final ViewGroup itemLayout = (ViewGroup) layoutInflater.inflate(R.layout.actionsheet_item, null, false);
                    dialog.contentLayout.addView(itemLayout);

                    // A split line follows each vertical row except one at the last list position.
                    // The test counts the whole list, so if the last entry is horizontal, the
                    // final vertical row still gets a line.
                    if (position < itemList.size() - 1){
                        ViewGroup splitLineLayout = (ViewGroup) layoutInflater.inflate(R.layout.actionsheet_split_line, null, false);
                        dialog.contentLayout.addView(splitLineLayout);
                    }

                    ActionSheetInnerItem innerItem = new ActionSheetInnerItem();
                    innerItem.contentContainer = (ViewGroup) itemLayout.findViewById(R.id.content_container);
                    innerItem.nameTextView = (TextView) itemLayout.findViewById(R.id.name_textview);
                    innerItem.nameImageView = (ImageView) itemLayout.findViewById(R.id.name_imageview);

                    innerItem.contentContainer.setTag(position);
                    innerItem.contentContainer.setOnClickListener(dialog);
                    dialog.innerItemMap.put(position, innerItem);

                    // A nonzero drawable id for the name replaces the text with that image.
                    int imageId = DialogConstants.getDrawableId(item.name);
                    if (imageId == 0){
                        innerItem.nameTextView.setVisibility(View.VISIBLE);
                        innerItem.nameImageView.setVisibility(View.GONE);
                        String nameStr = item.name;
                        // A two-character name gets a space between its characters, so "OK"
                        // becomes "O K"; other lengths are shown unchanged.
                        if (!TextUtils.isEmpty(nameStr) && nameStr.length() == 2){
                            nameStr = nameStr.substring(0,1) + " " + nameStr.substring(1, 2);
                        }
                        innerItem.nameTextView.setText(nameStr);
                    }else {
                        innerItem.nameTextView.setVisibility(View.GONE);
                        innerItem.nameImageView.setVisibility(View.VISIBLE);
                        innerItem.nameImageView.setImageResource(imageId);
                    }

                    // Only RED changes anything, setting the text colour to 0xffff488b; GREEN and
                    // CANCEL keep the colour from the layout.
                    switch (item.bgType) {
                        case GREEN:
                            break;
                        case RED:
                            innerItem.nameTextView.setTextColor(0xffff488b);
                            break;
                    }
                }
            }
            return dialog;

        }

        //调整dialog的高度
        private void adjustContentHeight(final ActionSheetDialog dialog){
            if (dialog.contentLayout != null) {
                // Posted to the content layout so the height is read after layout has run.
                dialog.contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = dialog.contentLayout.getHeight();
                        // Example: at density 2 the limit is 800 px. Content measuring 500 px
                        // fixes its parent at exactly 500 px, while content of 800 px or more
                        // leaves the parent's declared height unchanged.
                        if (height < 400 * dialog.getContext().getResources().getDisplayMetrics().density){
                            ViewGroup contentLayoutContainer = (ViewGroup) dialog.contentLayout.getParent();
                            if (contentLayoutContainer != null){
                                ViewGroup.LayoutParams layoutParams = contentLayoutContainer.getLayoutParams();
                                if (layoutParams != null){
                                    layoutParams.height = height;
                                }
                                contentLayoutContainer.setLayoutParams(layoutParams);
                            }
                        }

                    }
                });
            }
        }
    }
}
