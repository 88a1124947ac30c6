/*
 * Caches the empty-state text and anchor avatar image of a list row, looked up once in the
 * constructor so binding code can set them through the public fields.
 */
package com.tencent.solromex.social.module.room.views.speaker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;

public class AnchorViewHolder extends RecyclerView.ViewHolder {
    public TextView emptyText;
    public ImageView anchorAvatar;

    public AnchorViewHolder(@NonNull View itemView) {
        super(itemView);


        emptyText = itemView.findViewById(R.id.empty_text);
        anchorAvatar = itemView.findViewById(R.id.anchor_avatar);
    }
}
