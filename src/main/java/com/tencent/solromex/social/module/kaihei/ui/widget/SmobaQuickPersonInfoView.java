/*
 * Card showing one quick-match teammate: avatar, name, sex icon, rank stars and rank name, server
 * area with level, and a fixed line naming the source game in highlight colour. initViews inflates
 * the layout and routes the close button to the listener from setOnCloseClick. setTeamMemberInfo
 * copies the fields of a Room.SmobaTeamMemberInfo into these views.
 */
package com.tencent.solromex.social.module.kaihei.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.record.view.GradeStarView;

import solromex.GameRoleInfoOuterClass;
import solromex.Room;

public class SmobaQuickPersonInfoView extends FrameLayout {

    TextView titleView;
    ImageView                closeButton;
    AvatarRoundImageView     avatarView;
    AvatarTextView nameView;
    AvatarSexImageView sexView;
    TextView areaView;
    GradeStarView        gradeStarView;
    TextView         gradeView;
    TextView fromView;
    View.OnClickListener closeClickListener;


    public SmobaQuickPersonInfoView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SmobaQuickPersonInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SmobaQuickPersonInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        inflate(context, R.layout.view_smoba_personal_info, this);
        titleView = findViewById(R.id.title);
        closeButton = findViewById(R.id.close);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.tv_name);
        sexView = findViewById(R.id.iv_sex);
        areaView = findViewById(R.id.tv_area);
        gradeStarView = findViewById(R.id.grade_start);
        gradeView = findViewById(R.id.grade);
        fromView = findViewById(R.id.decs_from);
        // The span covers only the game name. Start 3 is the prefix length, and end 9 is measured
        // before the suffix is appended, so the trailing words keep the default colour.
        String sourceText = "来自 " + "王者荣耀游戏";
        String preStr = "来自 ";
        int start = preStr.length();
        int end = sourceText.length();
        sourceText += " 中的队友";
        SpannableString sp = new SpannableString(sourceText);
        sp.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_5), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        fromView.setText(sp);

        // Scaling enlarges the stars about the view's centre without changing the space the view
        // takes in the layout.
        gradeStarView.setScaleX(1.375f);
        gradeStarView.setScaleY(1.375f);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping close does nothing.
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
            }
        });
    }


    public void setOnCloseClick(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    public void setTeamMemberInfo(Room.SmobaTeamMemberInfo info) {
        // A null info leaves every view unchanged.
        if (info != null) {
            avatarView.setAvatarUrl(info.getHeadurl());
            gradeStarView.setGrade(info.getGradeLevel(), info.getRankingStar());
            String gradeText = ConfigUtil.getLadderGradeName(info.getGradeLevel(), true);
            gradeView.setText("" + gradeText);
            nameView.setText("" + info.getNickname());
            sexView.setImageDrawable(ResUtils.getSexDrawable(info.getSex()));
            // Without a role id the area line keeps its previous text. Otherwise area and
            // partition are widened to long for the server-name lookup, giving for example
            // "<server name> Lv.30" at pvp level 30.
            if (info.hasRoleId()) {
                GameRoleInfoOuterClass.GameRoleId roldId = info.getRoleId();
                String areaText = ConfigUtil.getServerNameWithZone((long) roldId.getArea(), (long) roldId.getPartition()) + " Lv." + info.getPvplevel();
                areaView.setText(areaText);
            }
        }
    }
}
