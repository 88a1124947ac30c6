/*
 * Displays share actions as icon-and-label buttons in a RecyclerView. The constructor copies the
 * action list. Binding tags each item view with its ShareItem under R.id.data_tag. One click
 * listener shared by all items reads that tag and forwards the view and item to ItemClickListener.
 */
package com.tencent.solromex.social.module.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

import java.util.ArrayList;

public class ShareButtonAdapter extends RecyclerView.Adapter<ShareButtonAdapter.ActionViewHolder> {
    /**
     * A private copy, so later changes to the caller's list do not alter what is shown.
     */
    private ArrayList<CommonShareDialog.ShareItem> actions = new ArrayList<>();
    private boolean fillWidth;

    public class ActionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            label = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, CommonShareDialog.ShareItem action);
    }

    private ItemClickListener itemClickListener;

    private Context context;
    private LayoutInflater inflater;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonShareDialog.ShareItem action = (CommonShareDialog.ShareItem) v.getTag(R.id.data_tag);
            // Clicks are dropped when no listener is set or the view has no bound item yet.
            if (itemClickListener != null && action != null) {
                itemClickListener.onItemClick(v, action);
            }
        }
    };


    public ShareButtonAdapter(Context context, ArrayList<CommonShareDialog.ShareItem> actions, boolean fillWidth) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.actions.addAll(actions);
        this.fillWidth = fillWidth;
    }

    @Override
    public @NonNull
    ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_share_dialog_action_button, null);
        int width;
        // Six or fewer items with fillWidth stretch to the parent width; otherwise each button is
        // 59.5 dp wide. For example, at density 3.0 the width is (int) 178.5 = 178 px and the
        // height is 285 px.
        if (getItemCount() <= 6 && fillWidth) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            width = (int) (VitualDom.getDensity() * 59.5);
        }
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                width,
                (int) (VitualDom.getDensity() * 95)
        ));

        itemView.setOnClickListener(clickListener);
        return new ActionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
        CommonShareDialog.ShareItem action = actions.get(position);

        // The tag is reset on every bind because holders are recycled, so a click always reports
        // the item currently shown.
        holder.itemView.setTag(R.id.data_tag, action);

        holder.icon.setImageResource(action.iconRes);
        holder.label.setText(action.label);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }
}
