/*
 * Renders one PK match row. The constructor inflates the row layout into this RelativeLayout and
 * binds its status, mode and time TextViews, and bindItem then fills them from a history entry and
 * the game id.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;

import solromex.GameModeConfOuterClass;
import solromex.Profile;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CloudGamePKItemView extends RelativeLayout {
    /**
     * Compared with the entry's flag in bindItem to choose between showing a result and showing a
     * rank.
     */
    public static int FLAG_RESULT = 1;
    public static int FLAG_RANK = 2;

    @Bind(R.id.status)
    TextView status;

    @Bind(R.id.mode)
    TextView mode;

    @Bind(R.id.time)
    TextView time;

    public CloudGamePKItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Attaching to this view makes the layout's views its children, and ButterKnife.bind must
        // follow because it looks the views up by id.
        LayoutInflater.from(context).inflate(R.layout.view_cloud_record, this, true);
        ButterKnife.bind(this);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindItem(Profile.OwnerPKHistoryItem pkHistoryItem, int gameId) {
        // A positive result shows the win text in blue, a negative result shows the loss text, and
        // zero shows the draw text; both loss and draw use red.
        if (pkHistoryItem.getFlag() == FLAG_RESULT) {
            status.setText(pkHistoryItem.getResult() > 0 ? "胜利" : (pkHistoryItem.getResult() < 0 ? "失败" : "平局"));
            status.setTextColor(Color.parseColor(pkHistoryItem.getResult() > 0 ? "#13C5FF" : "#EA5C7B"));
        } else if (pkHistoryItem.getFlag() == FLAG_RANK) {
            status.setText("第" + pkHistoryItem.getRank() + "名");
            status.setTextColor(Color.parseColor(pkHistoryItem.getRank() == 1 ? "#13C5FF" : "#EA5C7B"));
        }
        // The mode name is looked up by game id and mode id, and the text is left empty when no
        // config matches.
        GameModeConfOuterClass.GameModeConf modeConf = GameModeConfigUtil.getGameModeConf(gameId, pkHistoryItem.getModeId());
        mode.setText(modeConf != null ? modeConf.getModeName() : "");
        try {
            // The seconds timestamp is multiplied by 1000 and formatted as month-day hour:minute
            // in the default time zone, so 0 shows as 01-01 00:00 in UTC. Any exception is printed
            // and leaves the time text unchanged.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            time.setText(simpleDateFormat.format(new Date(pkHistoryItem.getTimestamp() * 1000L)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
