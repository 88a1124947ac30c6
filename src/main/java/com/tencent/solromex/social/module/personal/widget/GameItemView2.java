/*
 * Builds a fixed icon-and-name row in code and fills it from a GameListConf through bindGame. The
 * icon is loaded with Glide from the config's gameIcon, falling back to its icon field. A null
 * config or a config with no icon clears the image, so a reused row does not keep the previous
 * game's picture.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import solromex.GameConf;

/**
 * A game row on the combat page of one's own profile, for a game without a role: the game's icon
 * and name. The page opens the game's circle on click.
 */
public class GameItemView2 extends LinearLayout {
    private ImageView iconView;
    private TextView nameView;

    public GameItemView2(Context context) {
        this(context, null);
    }

    public GameItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 40 dp to pixels for the square icon, and 12 dp for the padding and the gap
        // between icon and name.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        // CENTER_CROP fills the 40 dp square and cuts off whatever does not fit the square.
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(size, size));
        nameView = new TextView(context);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = padding;
        addView(nameView, nameParams);
    }

    public void bindGame(GameConf.GameListConf gameConf) {
        // A null config blanks both the name and the icon instead of leaving the last bound game
        // shown.
        if (gameConf == null) {
            nameView.setText("");
            iconView.setImageDrawable(null);
            return;
        }
        nameView.setText(gameConf.getGameName());
        // gameIcon is preferred, and icon is used only when gameIcon is null or empty.
        String icon = !TextUtils.isEmpty(gameConf.getGameIcon()) ? gameConf.getGameIcon() : gameConf.getIcon();
        if (TextUtils.isEmpty(icon)) {
            // With no icon URL the image is cleared, so the row shows no icon.
            iconView.setImageDrawable(null);
        } else {
            // Glide loads the URL asynchronously into the ImageView.
            Glide.with(getContext()).load(icon).into(iconView);
        }
    }
}
