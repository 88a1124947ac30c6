/*
 * Builds one row of a circle list: the constructor inflates the item layout and keeps its icon,
 * name, description and join views, and bindData fills them from a circle config and optional
 * local stats, passing the circle id last to JoinCircleWidget, which redraws itself from it.
 */
package com.tencent.solromex.social.module.circle.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.module.circle.CircleManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.ArticleConf;

public class CircleListItemView extends FrameLayout {
    public static final int ICON_SIZE = (int) VitualDom.getPixel(80f);
    private RoundedImageView iconView;
    private TextView nameView;
    private TextView descView;
    private JoinCircleWidget joinWidget;

    public CircleListItemView(Context context) {
        super(context);
        initViews();

    }

    void initViews() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.item_circle_list, this, false));
        this.iconView = (RoundedImageView) findViewById(R.id.circle_list_item_icon);
        this.nameView = (TextView) findViewById(R.id.circle_list_item_name);
        this.descView = (TextView) findViewById(R.id.circle_list_item_desc);
        this.joinWidget = (JoinCircleWidget) findViewById(R.id.circle_list_item_join_widget);
    }

    public void bindData(ArticleConf.ArticleCircleConf conf, CircleInfoModel info, boolean showSameGame) {
        if (conf != null) {
            // TextUtils.isEmpty also catches null, so a missing logo name shows the default icon;
            // otherwise the name is appended to a fixed base path, with the default icon as both
            // placeholder and error image.
            if (!TextUtils.isEmpty(conf.getCircleLogoPng())) {
                ImageLoadManager.getInstance().loadImage(iconView, "https://cdn.example/business/" + conf.getCircleLogoPng(), CircleManager.defaultIcon, CircleManager.defaultIcon, null);
            } else {
                iconView.setImageResourceWithoutUrl(CircleManager.defaultIcon);
            }
            nameView.setText(conf.getCircleName());
            // With showSameGame the description shows counts from info, e.g. memberNum 12 and
            // articleNum 5 give 成员12    动态5, and is blanked when info is null; without
            // showSameGame the config's intro text is used.
            if (showSameGame) {
                if (info != null) {
                    descView.setText("成员" + info.memberNum + "    动态" + info.articleNum);
                } else {
                    descView.setText("");
                }
            } else {
                descView.setText(conf.getIntro());
            }
            joinWidget.setCircleId(conf.getCircleId());
        } else {
            iconView.setImageResourceWithoutUrl(CircleManager.defaultIcon);
            nameView.setText("");
            descView.setText("");
            joinWidget.setCircleId(0);
        }
    }
}
