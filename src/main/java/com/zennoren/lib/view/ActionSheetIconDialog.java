/*
 * Shows a horizontal action sheet of icons. The builder turns the shared content layout into a
 * wrap-width horizontal row, installs it and runs init. It then adds one icon per item, tagged
 * with its list index, with fixed-width spacers between icons. A tap reports the index and item,
 * then dismisses.
 */
package com.zennoren.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoren.lib.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionSheetIconDialog extends AbstractActionSheetDialog implements View.OnClickListener {
    public ActionSheetIconDialog(Context context) {
        super(context);
    }

    public static class ActionSheetInnerItem{
        public ViewGroup contentContainer;
        public ImageView iconImageView;
    }

    protected HashMap<Integer, ActionSheetInnerItem> innerItemMap = new HashMap<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.content_container) {
            int tag = (int) v.getTag();
            ActionSheetItem item = itemMap.get(tag);
            ActionSheetInnerItem innerItem = innerItemMap.get(tag);
            // The listener runs before dismiss starts.
            if (item != null && innerItem != null){
                if (outerOnCLickListener != null){
                    outerOnCLickListener.onItemClick(tag, item);
                }
                dismiss();
            }
        }
    }

    public static class Builder {
        public ActionSheetIconDialog create(Context context, ArrayList<ActionSheetItem> itemList, OnClickListener onClickListener) {
            ActionSheetIconDialog dialog = new ActionSheetIconDialog(context);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.dialog_actionsheet, null, false);
            LinearLayout menuLayout = (LinearLayout) viewGroup.findViewById(R.id.actionsheet_content);
            // Changed before setContentView; with wrap_content width the row is sized by its icons
            // rather than the screen.
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            menuLayout.setLayoutParams(layoutParams);
            dialog.setContentView(viewGroup);

            dialog.init(itemList, onClickListener);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.action_sheet_icon_item_margin);

            for (int i=0; i < itemList.size(); i++){
                final ViewGroup itemLayout = (ViewGroup) layoutInflater.inflate(R.layout.actionsheet_icon_item, null, false);
                dialog.contentLayout.addView(itemLayout);

                ActionSheetInnerItem innerItem = new ActionSheetInnerItem();
                innerItem.contentContainer = (ViewGroup) itemLayout.findViewById(R.id.content_container);
                innerItem.iconImageView = (ImageView) itemLayout.findViewById(R.id.icon_imageview);

                innerItem.contentContainer.setTag(i);
                innerItem.contentContainer.setOnClickListener(dialog);
                dialog.innerItemMap.put(i, innerItem);

                ActionSheetItem item = itemList.get(i);
                // The item name is used as a drawable resource name in the app package.
                // getIdentifier returns 0 when nothing matches, and then the icon keeps whatever
                // the layout set.
                int resId = context.getResources().getIdentifier(item.name, "drawable", context.getPackageName());
                if (resId > 0){
                    innerItem.iconImageView.setImageResource(resId);
                }
                // Spacers go only between icons, so n items get n-1 spacers, each margin px wide
                // and 10 px tall; four items get three.
                if (i < itemList.size() - 1){
                    View placeHolder = new View(context);
                    placeHolder.setLayoutParams(new LinearLayout.LayoutParams(margin, 10));
                    dialog.contentLayout.addView(placeHolder);
                }
            }
            return dialog;
        }
    }
}
