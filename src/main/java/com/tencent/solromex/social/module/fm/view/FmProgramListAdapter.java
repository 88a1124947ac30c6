/*
 * Adapter for FM program entries, each shown as a row with the anchor's avatar, nick, the program
 * name and a status text. bind turns the start and end times into milliseconds and compares them
 * with the server clock to pick one of three states: ended, live, or upcoming with its time range.
 * There is one item view type, and no header or footer holders.
 */
package com.tencent.solromex.social.module.fm.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarNotesTextView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Fm;

public class FmProgramListAdapter extends MultiItemTypeAdapter<Fm.FmProgramInfo> {
    public FmProgramListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_fm_programlist, parent, false);
        return new BaseViewHolder<Fm.FmProgramInfo>(rootView) {

            AvatarRoundImageView avatarView;
            AvatarTextView nickText;
            AvatarNotesTextView nameText;
            TextView statusText;

            @Override
            protected void bind(Fm.FmProgramInfo data, int position) {
                // Without anchor info the row shows only the program name (its uid reset, so the
                // recycled holder's anchor cannot redraw it); the avatar and nick views are hidden.
                nameText.setVisibility(View.VISIBLE);
                // With anchor info, the name view gets the anchor uid and falls back to the
                // program name; the avatar and nick views also load from that uid.
                if (data.hasAnchorInfo()) {
                    avatarView.setVisibility(View.VISIBLE);
                    nickText.setVisibility(View.VISIBLE);
                    nameText.setUserIdWithDefaultNotes(data.getAnchorInfo().getAnchorUid(), data.getName());
                    avatarView.setUserId(data.getAnchorInfo().getAnchorUid());
                    nickText.setUserId(data.getAnchorInfo().getAnchorUid());
                } else {
                    nameText.setUserId(0);
                    nameText.setText(data.getName());
                    avatarView.setVisibility(View.INVISIBLE);
                    nickText.setVisibility(View.INVISIBLE);
                }
                // times are unsigned seconds
                long start = (data.getStartTime() & 0xFFFFFFFFL) * 1000;
                long end = (data.getEndTime() & 0xFFFFFFFFL) * 1000;
                long now = TimeUtils.getCurrentServerTime();
                // Example: start 1000 s and end 2000 s give 1,000,000 and 2,000,000 ms. A now of
                // 2,500,000 means ended, 1,500,000 means live (both bounds are inclusive) and
                // 500,000 means upcoming. Between them the three tests cover every value of now,
                // so a recycled holder always gets its status text and colors rewritten.
                if(now > end) {
                    nameText.setTextColor(Color.parseColor("#9c9ba6"));
                    statusText.setTextColor(Color.parseColor("#9c9ba6"));
                    statusText.setText("已结束");
                } else if(now >= start && now <= end) {
                    // Live programs use the pink highlight on both the name and the status; the
                    // other two states use grey.
                    nameText.setTextColor(Color.parseColor("#ff7289"));
                    statusText.setTextColor(Color.parseColor("#ff7289"));
                    statusText.setText("直播中");
                } else if(now < start) {
                    nameText.setTextColor(Color.parseColor("#9c9ba6"));
                    statusText.setTextColor(Color.parseColor("#9c9ba6"));
                    // Upcoming programs show their start and end, each formatted by
                    // TimeUtils.formatDateForFMProgram, joined by "-".
                    statusText.setText(TimeUtils.formatDateForFMProgram(start)+"-"+TimeUtils.formatDateForFMProgram(end));
                }
            }

            @Override
            public void initView(View parent) {
                // Runs before bind uses these fields, which hold the row's subviews.
                avatarView = (AvatarRoundImageView) parent.findViewById(R.id.fm_program_item_avatar);
                nickText = (AvatarTextView) parent.findViewById(R.id.fm_program_item_nick);
                nameText = (AvatarNotesTextView) parent.findViewById(R.id.fm_program_item_name);
                statusText = (TextView) parent.findViewById(R.id.fm_program_item_status_txt);

                avatarView.setShowVip(false);
            }
        };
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
    public int getViewType(Fm.FmProgramInfo data, int position) {
        // Every program row uses view type 0.
        return 0;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public void onItemClick(Fm.FmProgramInfo data, int position, View view) {
        if (mContext != null && mContext instanceof BaseFragmentActivity) {
        }
    }

}
