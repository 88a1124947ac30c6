/*
 * Builds a role card entirely in code: a vertical layout holds a frame for game-specific content,
 * its description line, and a row of three equal value columns. Each constructor runs initView,
 * which creates all the views and then calls onViewInit. A subclass fills the card from that hook,
 * but the hook runs inside the superclass constructor, so subclass fields with initializers are
 * not yet assigned at that point. After construction, callers fill the card through
 * setContentDesc, setDescTexts, setValueTexts and setTextColor.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

/**
 * Role card of a game's combat record: a game-specific content part (set by the subclass through
 * setContentView, e.g. the grade icon) with its description under it, then three value columns,
 * each a value above its description. A column whose description is null is hidden.
 */
public abstract class BaseCombatRoleInfoView extends FrameLayout {
    protected LinearLayout combatContentLayout;
    protected FrameLayout combatContentContainer;
    protected TextView contentDescView;
    protected TextView leftValueView;
    protected TextView middleValueView;
    protected TextView rightValueView;
    protected TextView leftDescView;
    protected TextView middleDescView;
    protected TextView rightDescView;
    /**
     * Holds the left-to-right value and description columns; setColumnDesc hides a whole column
     * through this array.
     */
    private LinearLayout[] columns = new LinearLayout[3];

    public BaseCombatRoleInfoView(Context context) {
        super(context);
        initView();
    }

    public BaseCombatRoleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseCombatRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseCombatRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        Context context = getContext();
        // Converts 15 dp to pixels; it serves as the card padding on all sides and as the gap
        // above the value row.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        combatContentLayout = new LinearLayout(context);
        combatContentLayout.setOrientation(LinearLayout.VERTICAL);
        combatContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        combatContentLayout.setPadding(padding, padding, padding, padding);
        addView(combatContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        combatContentContainer = new FrameLayout(context);
        // Subclass content sits here at its own size and is centred by the layout's horizontal
        // gravity.
        combatContentLayout.addView(combatContentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentDescView = newText(context, 14);
        combatContentLayout.addView(contentDescView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout valueRow = new LinearLayout(context);
        valueRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = padding;
        combatContentLayout.addView(valueRow, rowParams);
        TextView[] values = new TextView[3];
        TextView[] descs = new TextView[3];
        // Each column stacks a larger value text (18) above a smaller description (12).
        for (int i = 0; i < 3; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            columns[i].setGravity(Gravity.CENTER_HORIZONTAL);
            values[i] = newText(context, 18);
            descs[i] = newText(context, 12);
            columns[i].addView(values[i]);
            columns[i].addView(descs[i]);
            // A width of 0 with weight 1 splits the row into equal columns; a GONE column gives
            // its share to the visible ones.
            valueRow.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // These fields are assigned after the loop, so they are only set once every column exists.
        leftValueView = values[0];
        middleValueView = values[1];
        rightValueView = values[2];
        leftDescView = descs[0];
        middleDescView = descs[1];
        rightDescView = descs[2];

        // Runs last, when every view field is set, so the hook may use any of them.
        onViewInit();
    }

    private static TextView newText(Context context, int sizeDp) {
        TextView textView = new TextView(context);
        // Sizes are in dp, not sp, so the card's text does not follow the system font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Called once the card's views exist: the subclass sets its content and the descriptions here.
     */
    protected abstract void onViewInit();

    /**
     * Inflates the game-specific content into combatContentContainer, replacing what was there.
     */
    protected void setContentView(int layoutRes) {
        // Clearing first means repeated calls replace the content instead of stacking layouts.
        combatContentContainer.removeAllViews();
        // With attachToRoot true, the inflated layout is added straight into the container.
        LayoutInflater.from(getContext()).inflate(layoutRes, combatContentContainer, true);
    }

    public void setContentDesc(String desc) {
        contentDescView.setText(desc);
    }

    /**
     * Colours every text of the card, e.g. for a card drawn on a dark share background.
     */
    public void setTextColor(int color) {
        // Only the seven texts built here are recoloured; content inflated through setContentView
        // keeps its own colours.
        contentDescView.setTextColor(color);
        leftValueView.setTextColor(color);
        middleValueView.setTextColor(color);
        rightValueView.setTextColor(color);
        leftDescView.setTextColor(color);
        middleDescView.setTextColor(color);
        rightDescView.setTextColor(color);
    }

    public void setDescTexts(String left, String middle, String right) {
        // The column index must match the description view passed in, because visibility is set on
        // columns[index].
        setColumnDesc(0, leftDescView, left);
        setColumnDesc(1, middleDescView, middle);
        setColumnDesc(2, rightDescView, right);
    }

    private void setColumnDesc(int index, TextView descView, String desc) {
        descView.setText(desc);
        // Only null hides the column; an empty string keeps it visible with a blank description.
        columns[index].setVisibility(desc == null ? View.GONE : View.VISIBLE);
    }

    public void setValueTexts(String left, String middle, String right) {
        // Null and empty values both become empty text; values never change column visibility,
        // which only the descriptions control.
        leftValueView.setText(TextUtils.isEmpty(left) ? "" : left);
        middleValueView.setText(TextUtils.isEmpty(middle) ? "" : middle);
        rightValueView.setText(TextUtils.isEmpty(right) ? "" : right);
    }
}
