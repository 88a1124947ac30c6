/*
 * Builds the personal page title bar as a Yoga node tree inside a RelativeLayout. setUserId builds
 * a row with a back button, a title and a right-hand container holding a settings or more icon, a
 * relation node for other users and a GM icon when the stored flag is set. It tags these nodes
 * "title", "setting", "relation" and "gm". The other methods find those nodes by id in the
 * rendered root, so they belong after setUserId. updateLiteStyle switches to the lite style, which
 * has a background color, a visible title and a visible relation node.
 */
package com.tencent.solromex.social.module.personal.widget.v2;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ImageNode;
import com.drararen.node.LayoutSetter;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.property.Gravity;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.sketch.node.RelationNode;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.view.AbstractActionSheetDialog;

import java.util.ArrayList;

public class PersonalTitleView extends RelativeLayout {
    private YogaLayout rootLayout;

    public PersonalTitleView(Context context) {
        super(context);
        initLayout();
    }

    public PersonalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public PersonalTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    void initLayout() {
        rootLayout = new YogaLayout(getContext());
        rootLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        addView(rootLayout);
        liteStyle = false;
    }

    /**
     * False means a transparent bar with title and relation hidden; true means the lite background
     * color with them shown. setUserId reads it when building, and only updateLiteStyle changes it
     * afterwards.
     */
    boolean liteStyle = false;

    public void setUserId(long userId) {
        ViewNode root = LayoutSnipper.rect(-1, 70, 0, 0, null);
        // The top padding is the status bar height converted from px to dp, keeping the row's
        // content below the status bar.
        LayoutSetter.setPadding(root, 0, getResources().getDimensionPixelSize(R.dimen.statusbar_height) / VitualDom.getDensity(), 0, 0);
        root.setFlexDirection(YogaFlexDirection.ROW);
        root.backgroundColor = liteStyle ? ResUtils.getColor(R.color.titlebar_lite_bg_color) : 0;

        ImageNode back = LayoutSnipper.image(42, -1, VitualDom.getDrawable(R.drawable.icon_custom_fanhui), Gravity.CENTER_LEFT, root);
        back.drawableOffsetX = 12;
        back.onClickListener = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object param) {
                // Closes the top fragment of the host activity, which must be a
                // BaseFragmentActivity; with no top fragment the tap does nothing.
                BaseFragment fragment = ((BaseFragmentActivity) getContext()).getTopFragment();
                if (fragment != null) {
                    fragment.finishSelf();
                }
            }
        };

        // The size is converted from px to dp like the padding; flex shrink 1 with a single line
        // lets a long name shrink rather than push the right-hand icons out of the row.
        TextNode title = LayoutSnipper.text(-999, -999, "", getResources().getDimensionPixelSize(R.dimen.titlebar_title_size) / VitualDom.getDensity(),
                0xffffffff, TextNode.Align.CENTER_LEFT, root);
        title.setFlexShrink(1);
        title.id = "title";
        title.singleLine = true;
        LayoutSetter.setVisible(title, liteStyle);

        ViewNode extraContainer = LayoutSnipper.rect(-999, -1, 0, 0, root);
        // ROW_REVERSE fills from the right edge, so the first child added (settings) is rightmost,
        // then the relation node, then the GM icon; flex grow 1 lets the container take the width
        // left after back and title.
        extraContainer.setFlexDirection(YogaFlexDirection.ROW_REVERSE);
        extraContainer.setAlignItems(YogaAlign.CENTER);
        extraContainer.setFlexGrow(1);

        LayoutSetter.setMargin(extraContainer, 5, 0, 5, 0);

        int settingRes = 0;
        // Icon choice: a userId of zero or below gets no icon, the signed-in user's own id gets
        // the edit drawable, and any other positive id gets the more drawable.
        if (userId <= 0) {
            settingRes = 0;
        } else if (userId == AccountManager.getInstance().getUserId()) {
            settingRes = R.drawable.gerenzhuye_button_genggai;
        } else {
            settingRes = R.drawable.gerenzhuye_icon_gengduo;
        }

        if (settingRes > 0) {
            ImageNode settingImage = LayoutSnipper.image(VitualDom.getDrawable(settingRes), extraContainer);
            settingImage.gravity = Gravity.CENTER;
            // The width is the drawable's own width plus 20, widening the tap area around a
            // centered icon.
            LayoutSetter.setSize(settingImage, settingImage.getWidth().value + 20, -1);
            settingImage.id = "setting";
            // On the user's own profile the node exists but starts hidden; for others it starts
            // visible until updateSettingVisibility or updateLiteStyle changes it.
            LayoutSetter.setVisible(settingImage, userId != AccountManager.getInstance().getUserId());

        }

        // The relation node exists only for another user with a positive id, and starts visible
        // only in lite style. For example, if liteStyle was false at build time, it stays hidden
        // until updateLiteStyle(true, false, ...).
        if (userId != AccountManager.getInstance().getUserId()) {
            if (userId > 0) {
                RelationNode relationNew = new RelationNode();
                extraContainer.addChild(relationNew);
                LayoutSetter.setSize(relationNew, 50, 24);
                LayoutSetter.setMargin(relationNew, 0, 0, 5, 0);
                LayoutSetter.setVisible(relationNew, false);
                relationNew.setUserId(userId);
                LayoutSetter.setVisible(relationNew, liteStyle && userId != AccountManager.getInstance().getUserId());
                relationNew.id = "relation";
            }

        }
        // The GM icon depends only on the "isGM" flag in the user preferences, default false, not
        // on userId; its tap action comes later through setGMClickListner.
        boolean isGm = SharePreferenceManager.getInstance().getUserSP().getBoolean("isGM", false);
        if (isGm) {
            ImageNode gmImg = LayoutSnipper.image(VitualDom.getDrawable(R.drawable.icon_gm), extraContainer);
            gmImg.gravity = Gravity.CENTER;
            LayoutSetter.setSize(gmImg, gmImg.getWidth().value + 20, -1);
            gmImg.id = "gm";
        }
        rootLayout.render(root);
    }

    public void setAllUserInfo(AllUserInfoModel allUserInfoModel) {
        // Only the title text changes, and the render recomputes layout. It needs a root from
        // setUserId and a non-null model.
        TextNode title = (TextNode) rootLayout.getRoot().findViewById("title");
        if (title != null) {
            title.text = allUserInfoModel.getShowName();
        }
        rootLayout.render(rootLayout.getRoot());
    }


    /**
     * If the node was not created, for example with no GM flag, the listener is dropped. setUserId
     * creates new nodes without listeners, so this must be called again after each rebuild; the
     * same holds for the setting and relation setters.
     */
    public void setGMClickListner(ViewNode.OnClickListener listener) {
        ViewNode gmNode = rootLayout.getRoot().findViewById("gm");
        if (gmNode != null) {
            gmNode.onClickListener = listener;
        }
    }

    public void setSettingClickListner(ViewNode.OnClickListener listener) {
        ViewNode settingNode = rootLayout.getRoot().findViewById("setting");
        if (settingNode != null) {
            settingNode.onClickListener = listener;
        }
    }

    /**
     * Does nothing until setUserId has rendered a root. When it does, the icon shows only when the
     * user is not the current gang-up user and shouldShowSettingIcon is true.
     */
    public void updateSettingVisibility(boolean isCurrentGangUpUser, boolean shouldShowSettingIcon) {
        if (rootLayout != null && rootLayout.getRoot() != null) {
            ViewNode settingNode = rootLayout.getRoot().findViewById("setting");
            if (settingNode != null) {
                LayoutSetter.setVisible(settingNode, !isCurrentGangUpUser && shouldShowSettingIcon);
            }
        }
    }

    public void setRelationClickListner(ViewNode.OnClickListener listener) {
        RelationNode relationNode = (RelationNode) rootLayout.getRoot().findViewById("relation");
        if (relationNode != null) {
            relationNode.onClickListener = listener;
        }
    }

    /**
     * Acts only when the style actually changes; a repeat call with the same style skips all
     * updates even if the other arguments differ. Settings shows when the user is not the current
     * gang-up user and the item list is non-empty. Relation shows only for (lite true, gang-up
     * false); any other pair hides it.
     */
    public void updateLiteStyle(boolean liteStyle, boolean isCurrentGangUpUser, ArrayList<AbstractActionSheetDialog.ActionSheetItem> morePageActionItemList) {
        if (this.liteStyle != liteStyle) {
            this.liteStyle = liteStyle;
            ViewNode root = rootLayout.getRoot();
            root.backgroundColor = liteStyle ? ResUtils.getColor(R.color.titlebar_lite_bg_color) : 0;
            TextNode title = (TextNode) root.findViewById("title");
            if (title != null) {
                LayoutSetter.setVisible(title, liteStyle);
            }
            ViewNode setting = root.findViewById("setting");
            if (setting != null) {
                LayoutSetter.setVisible(setting, !isCurrentGangUpUser && morePageActionItemList.size() > 0);
            }

            RelationNode relationNode = (RelationNode) root.findViewById("relation");
            if (relationNode != null) {
                LayoutSetter.setVisible(relationNode, !liteStyle || isCurrentGangUpUser ? false : true);
            }
            rootLayout.render(root);
        }
    }


}
