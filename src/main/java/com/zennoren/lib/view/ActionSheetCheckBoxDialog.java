/*
 * Shows a single-choice action sheet that marks one row with a check icon. The builder inflates
 * the checkbox layout, runs init, then adds one row per item, tagged with its list index and
 * stored in innerItemMap under that index. A row tap moves the check to that row, reports the
 * index and item, and dismisses. Lists longer than three rows get a scroll area with a capped
 * height.
 */
package com.zennoren.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennoren.lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import cn.finalteam.galleryfinal.dlg.DialogConstants;

public class ActionSheetCheckBoxDialog extends AbstractActionSheetDialog implements View.OnClickListener {
    public ActionSheetCheckBoxDialog(Context context) {
        super(context);
    }

    public static class ActionSheetInnerItem{
        public ViewGroup contentContainer;
        public TextView nameTextView;
        public ImageView nameImageView;
        public ImageView checkedIcon;
    }

    protected HashMap<Integer, ActionSheetInnerItem> innerItemMap = new HashMap<>();
    /**
     * Only the row whose key equals position shows its check, and every other row is hidden. A
     * position with no row, such as the builder's default of -1, hides every check.
     */
    private void select(int position){
        Iterator<Integer> it = innerItemMap.keySet().iterator();
        while (it.hasNext()){
            int key = it.next();
            ActionSheetInnerItem innerItem = innerItemMap.get(key);
            if (position == key){
                innerItem.checkedIcon.setVisibility(View.VISIBLE);
            }else {
                innerItem.checkedIcon.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.content_container) {
            // The tag is the Integer index set by the builder, unboxed here, and it is the key
            // into both itemMap and innerItemMap.
            int tag = (int) v.getTag();
            ActionSheetItem item = itemMap.get(tag);
            ActionSheetInnerItem innerItem = innerItemMap.get(tag);
            if (item != null && innerItem != null){
                // The check moves before onItemClick is called, and dismiss starts last.
                select(tag);
                if (outerOnCLickListener != null){
                    outerOnCLickListener.onItemClick(tag, item);
                }
                dismiss();
            }
        }
    }


    public static class Builder {
        public ActionSheetCheckBoxDialog create(Context context, ArrayList<ActionSheetItem> itemList, OnClickListener onClickListener) {
            return create(context, itemList, -1, onClickListener);
        }

        public ActionSheetCheckBoxDialog create(Context context, ArrayList<ActionSheetItem> itemList, int checkedPosition, OnClickListener onClickListener) {
            ActionSheetCheckBoxDialog dialog = new ActionSheetCheckBoxDialog(context);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.dialog_checkbox_actionsheet, null, false);
            dialog.setContentView(viewGroup);

            // Rows are added afterwards into the contentLayout that init found.
            dialog.init(itemList, onClickListener);

            ScrollView menuScrollView = (ScrollView) viewGroup.findViewById(R.id.actionsheet_scroll_view);
            int height = (int) context.getResources().getDimension(R.dimen.action_sheet_item_height);


            for (int i=0; i < itemList.size(); i++){
                final ViewGroup itemLayout = (ViewGroup) layoutInflater.inflate(R.layout.actionsheet_checkbox_item, null, false);
                dialog.contentLayout.addView(itemLayout);

                ActionSheetInnerItem innerItem = new ActionSheetInnerItem();
                innerItem.contentContainer = (ViewGroup) itemLayout.findViewById(R.id.content_container);
                innerItem.nameTextView = (TextView) itemLayout.findViewById(R.id.name_textview);
                innerItem.nameImageView = (ImageView) itemLayout.findViewById(R.id.name_imageview);
                innerItem.checkedIcon = (ImageView) itemLayout.findViewById(R.id.checkbox_checked_icon);

                innerItem.contentContainer.setTag(i);
                innerItem.contentContainer.setOnClickListener(dialog);

                dialog.innerItemMap.put(i, innerItem);

                ActionSheetItem item = itemList.get(i);
                // A nonzero drawable id for the name shows that image instead of the text. Zero
                // falls back to the plain name.
                int imageId = DialogConstants.getDrawableId(item.name);
                if (imageId == 0){
                    innerItem.nameTextView.setVisibility(View.VISIBLE);
                    innerItem.nameImageView.setVisibility(View.GONE);
                    innerItem.nameTextView.setText(item.name);
                }else {
                    innerItem.nameTextView.setVisibility(View.GONE);
                    innerItem.nameImageView.setVisibility(View.VISIBLE);
                    innerItem.nameImageView.setImageResource(imageId);
                }
            }

            // Example: with 120 px rows and five items, the scroll view becomes 420 px, three full
            // rows and half of a fourth. Three or fewer items keep the layout's height.
            if (itemList.size() > 3){
                ViewGroup.LayoutParams params = menuScrollView.getLayoutParams();
                params.height = (int) (height * 3.5);
                menuScrollView.setLayoutParams(params);
            }

            // Runs after all rows exist, because select only touches rows already in innerItemMap.
            dialog.select(checkedPosition);

            return dialog;
        }
    }
}
