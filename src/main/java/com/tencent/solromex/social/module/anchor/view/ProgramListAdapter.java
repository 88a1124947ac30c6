/*
 * Lists FM programs in rows inflated from item_fm_programlist, with no header or footer holders
 * and a single view type. Each bind shows the anchor's avatar, nick and noted name when the
 * program has anchor info, and only the program name otherwise. It then colors the name and sets
 * the status by comparing server time with the program's start and end. Clicks are cast to
 * FmProgramInfo and passed to onProgramClicked.
 */
package com.tencent.solromex.social.module.anchor.view;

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
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Fm;

public class ProgramListAdapter extends BaseListAdapter2 {
    public ProgramListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // Returns null, so no head holder is created here.
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_fm_programlist, parent, false);
        return new BaseViewHolder(view) {

            // These views are cached by initView. Every bind sets their visibility again, because
            // holders are reused across programs.
            AvatarRoundImageView avatar;
            AvatarTextView nick;
            AvatarNotesTextView name;

            TextView statusText;

            @Override
            public void initView(View view) {
                avatar = (AvatarRoundImageView) view.findViewById(R.id.fm_program_item_avatar);
                nick = (AvatarTextView) view.findViewById(R.id.fm_program_item_nick);
                name = (AvatarNotesTextView) view.findViewById(R.id.fm_program_item_name);
                statusText = (TextView) view.findViewById(R.id.fm_program_item_status_txt);
                // VIP marking on the avatar is turned off for every program row.
                avatar.setShowVip(false);
            }

            @Override
            protected void bind(Object data, int position) {
                // The data must be an Fm.FmProgramInfo; any other type fails the cast.
                bindProgramInfo((Fm.FmProgramInfo) data, position);
            }

            protected void bindProgramInfo(Fm.FmProgramInfo programInfo, int position) {
                //基础信息
                {
                    // Without anchor info the row shows only the program name (its uid reset, so the
                    // recycled holder's anchor cannot redraw it); avatar and nick are hidden.
                    name.setVisibility(View.VISIBLE);
                    if (programInfo.hasAnchorInfo()) {
                        avatar.setVisibility(View.VISIBLE);
                        nick.setVisibility(View.VISIBLE);
                        name.setUserIdWithDefaultNotes(programInfo.getAnchorInfo().getAnchorUid(), programInfo.getName());
                        avatar.setUserId(programInfo.getAnchorInfo().getAnchorUid());
                        nick.setUserId(programInfo.getAnchorInfo().getAnchorUid());
                    } else {
                        name.setUserId(0);
                        name.setText(programInfo.getName());
                        // INVISIBLE rather than GONE keeps the space of the avatar and nick, so
                        // rows without an anchor keep the same layout as rows with one.
                        avatar.setVisibility(View.INVISIBLE);
                        nick.setVisibility(View.INVISIBLE);
                    }

                }

                //结束，直播中，未开始
                {
                    // Uses the same unsigned 32-bit read and scaling by 1000 as the container's
                    // scroll search, so rows marked as airing pass the same window test that picks
                    // the scroll target.
                    long startTime = programInfo.getStartTime() & 0xFFFFFFFFL;
                    long endTime = programInfo.getEndTime() & 0xFFFFFFFFL;

                    startTime = 1000 * startTime;
                    endTime = 1000 * endTime;

                    long currentTime = TimeUtils.getCurrentServerTime();
                    // There are three cases by server time: after the end is ended, between start
                    // and end inclusive is airing, and before the start shows the time range.
                    // Ended and upcoming share one color, and airing uses another. Example: start
                    // 100 and end 200 scale to 100000 and 200000; now 200000 is still airing,
                    // 200001 is ended, and 99999 shows the range.
                    if (currentTime > endTime) {
                        name.setTextColor(Color.parseColor("#9c9ba6"));
                        statusText.setTextColor(Color.parseColor("#9c9ba6"));
                        statusText.setText("已结束");
                    } else if (currentTime >= startTime && currentTime <= endTime) {
                        name.setTextColor(Color.parseColor("#ff7289"));
                        statusText.setTextColor(Color.parseColor("#ff7289"));
                        statusText.setText("直播中");
                    } else if (currentTime < startTime) {
                        name.setTextColor(Color.parseColor("#9c9ba6"));
                        statusText.setTextColor(Color.parseColor("#9c9ba6"));
                        // Both ends are formatted with TimeUtils.formatDateForFMProgram and joined
                        // with a dash.
                        statusText.setText(TimeUtils.formatDateForFMProgram(startTime) + "-" + TimeUtils.formatDateForFMProgram(endTime));
                    }

                }
            }
        };
    }

    @Override
    public int getViewType(Object model, int position) {
        // getProgramViewType returns 0 for every program.
        return getProgramViewType((Fm.FmProgramInfo) model, position);
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onItemClick(Object data, int position, View view) {
        // Casts the clicked data to Fm.FmProgramInfo before forwarding, so click data of any other
        // type fails here.
        onProgramClicked((Fm.FmProgramInfo) data, position, view);
    }

    public void onProgramClicked(Fm.FmProgramInfo programInfo, int position, View view) {
        if (mContext instanceof BaseFragmentActivity) {

        }
    }

    public int getProgramViewType(Fm.FmProgramInfo programInfo, int position) {
        return 0;
    }
}
