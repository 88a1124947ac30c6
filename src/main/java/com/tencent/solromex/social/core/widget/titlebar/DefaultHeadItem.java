/*
 * A title-bar item that shows the signed-in user's avatar, inside a red-dot box, next to the
 * user's name. Both parts stay hidden until showUserHead or showUserName is called.
 * getTitleLayoutParams measures the item and reports its size with a hot area of at least 44 each
 * way. getViewComponent then wraps the view in a raw virtual-DOM component, offset and padded so
 * the view sits centred in that area. Clicks come from its own touch listener: a click counts only
 * when both press and release land in mHeadClickRect, which a layout listener rebuilds around the
 * avatar box. The red dot can be set directly through setRedDot, or through a TitleRedDotEvent on
 * EventBus while the view is attached.
 */
package com.tencent.solromex.social.core.widget.titlebar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.titlebar.ITitleBar;
import com.tencent.solromex.widget.titlebar.ITitleItemView;
import com.tencent.solromex.widget.titlebar.RedDotLayout;
import com.tencent.solromex.widget.titlebar.TitleLayoutParams;

import de.greenrobot.event.EventBus;

public class DefaultHeadItem extends LinearLayout implements ITitleItemView {

    private RedDotLayout     mRedDotLayout;
    private AvatarTextView   mUserTv;
    private AvatarRoundImageView mUserIv;
    private Prop.OnClickListener mOnClickListener;

    /**
     * The layout listener in init writes this rect and the touch listener in getViewComponent
     * reads it, so it stays empty until the red-dot box has been laid out at least once.
     */
    private Rect mHeadClickRect;//手动维护包含头像点击区域

    /**
     * Set only by an ACTION_DOWN inside mHeadClickRect and cleared by every UP or CANCEL, so a
     * press that starts outside the avatar and ends on it never fires a click.
     */
    private boolean mHasDownEvent = false;

    public DefaultHeadItem(Context context) {
        super(context);
        init();
    }

    public DefaultHeadItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultHeadItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds a red-dot box holding a 32-unit avatar with 5-unit right and top margins, then a
     * 115-unit single-line bold name label that ellipsizes at the end.
     */
    private void init() {

        setOrientation(LinearLayout.HORIZONTAL);

        mHeadClickRect = new Rect();

        mRedDotLayout = new RedDotLayout(getContext());
        mRedDotLayout.setDotMarginTop((int) VitualDom.getPixel(6));
        mRedDotLayout.setDotMarginRight((int) VitualDom.getPixel(4));
        mRedDotLayout.setDotRadius((int) VitualDom.getPixel(4));
        LinearLayout.LayoutParams boxLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRedDotLayout.setLayoutParams(boxLayoutParams);

        mUserIv = new AvatarRoundImageView(getContext());
        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams((int) VitualDom.getPixel(32), (int) VitualDom.getPixel(32));
        imgLayoutParams.rightMargin = (int) VitualDom.getPixel(5);
        imgLayoutParams.topMargin = (int) VitualDom.getPixel(5);
        mUserIv.setLayoutParams(imgLayoutParams);
        mRedDotLayout.addView(mUserIv);

        // Runs on every layout of the box: it takes the box's hit rect, then grows it evenly until
        // each side is at least 44. Example: a box 37 wide gives xInset (44 - 37) / 2 = 3, so the
        // rect widens to 43, because integer division drops the odd pixel; a box 50 wide is left
        // unchanged.
        mRedDotLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {


            mRedDotLayout.getHitRect(mHeadClickRect);

            int xInset = mHeadClickRect.width() < 44 ? (44 - mHeadClickRect.width()) / 2 : 0;
            int yInset = mHeadClickRect.height() < 44? (44 - mHeadClickRect.height()) / 2 : 0;
            mHeadClickRect.inset(-xInset, -yInset);

        });

        mUserTv = new AvatarTextView(getContext());
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams((int) (VitualDom.getPixel(115)), LayoutParams.WRAP_CONTENT);
        tvLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        tvLayoutParams.topMargin = (int) VitualDom.getPixel(2);
        mUserTv.setLayoutParams(tvLayoutParams);
        mUserTv.setEllipsize(TextUtils.TruncateAt.END);
        mUserTv.setSingleLine();
        mUserTv.setGravity(Gravity.CENTER_VERTICAL);
        mUserTv.setTypeface(Typeface.DEFAULT_BOLD);
        mUserTv.setTextColor(getResources().getColor(R.color.color_6));
        mUserTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        addView(mRedDotLayout);
        addView(mUserTv);

        // Both parts start GONE, so the item shows nothing until one of the show methods is
        // called.
        mUserIv.setVisibility(GONE);
        mUserTv.setVisibility(GONE);
    }

    /**
     * Binds the avatar to the user id that AccountManager holds at call time; calling again
     * rebinds it to the current value.
     */
    public void showUserHead() {
        mUserIv.setVisibility(VISIBLE);
        mUserIv.setUserId(AccountManager.getInstance().getUserId2());
    }

    public void showUserName() {
        mUserTv.setVisibility(VISIBLE);
        mUserTv.setUserId(AccountManager.getInstance().getUserId2());
    }

    /**
     * Unlike the values set in init, these are passed to RedDotLayout without VitualDom.getPixel
     * conversion.
     */
    public void setRedDotMargin(int marginTop, int marginRight) {
        mRedDotLayout.setDotMarginTop(marginTop);
        mRedDotLayout.setDotMarginRight(marginRight);
    }

    /**
     * The view registers only while attached, so TitleRedDotEvent reaches it only while it is in a
     * window; onDetachedFromWindow unregisters to balance this.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus hands every TitleRedDotEvent to each registered item, and the identity check keeps
     * only the ones aimed at this view. Unlike setRedDot, this path does not ask a title bar to
     * refresh.
     */
    public void onEventMainThread(TitleRedDotEvent event){
        if(event.getView() == this) {
            mRedDotLayout.setRedDot(event.isShow());
        }
    }

    @Override
    public void setRedDot(ITitleBar titleBar, boolean isShow) {
        mRedDotLayout.setRedDot(isShow);
        titleBar.refreshUi();
    }

    /**
     * Centring example: if the two widths are 30 and 44, the gap is 7 per side. The component then
     * starts 7 units left of startX, and 7 × density pixels are added to the left and right
     * padding. Padding is added on top of the current padding rather than set outright.
     */
    @Override
    public ViewComponent getViewComponent(int startX, int startY, TitleLayoutParams titleLayoutParams) {
        final float x = startX - Math.abs(titleLayoutParams.getWidth() - titleLayoutParams.getRealWidth()) / 2f;
        final float y = startY - Math.abs(titleLayoutParams.getHeight() - titleLayoutParams.getRealHeight()) / 2f;

        float paddingWidth = Math.abs(titleLayoutParams.getWidth() - titleLayoutParams.getRealWidth()) / 2f;
        float paddingHeight = Math.abs(titleLayoutParams.getHeight() - titleLayoutParams.getRealHeight()) / 2f;

        RawComponent rawComponent = RawComponent.create(x, y, titleLayoutParams.getWidth(), titleLayoutParams.getHeight());
        RawProp rawProp = PropFactory.createRawProp(this);

        setPadding((int) (getPaddingLeft() + paddingWidth * VitualDom.getDensity()),
                (int) (getPaddingTop() + paddingHeight * VitualDom.getDensity()),
                (int) (getPaddingRight() + paddingWidth * VitualDom.getDensity()),
                (int) (getPaddingBottom() + paddingHeight * VitualDom.getDensity()));


        // Touch coordinates are shifted back by the start position times density before they are
        // compared with mHeadClickRect. The listener returns true for every action, so it consumes
        // the whole gesture.
        rawProp.onTouchListener = (v, event, component) -> {

            final int modifiedX = (int) (event.getX() - startX * VitualDom.getDensity());
            final int modifiedY = (int) (event.getY() - startY * VitualDom.getDensity());

            // MOVE and any other action change nothing. A click needs a DOWN and an UP inside the
            // rect and a listener that is set.
            switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (mHeadClickRect.contains(modifiedX, modifiedY)) {
                        mHasDownEvent = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mHasDownEvent = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mHasDownEvent && mHeadClickRect.contains(modifiedX, modifiedY) && mOnClickListener != null) {
                        mOnClickListener.onClick(v, component);
                    }
                    mHasDownEvent = false;
                    break;
            }
            return true;
        };

        rawComponent.setProp(rawProp);

        return rawComponent;
    }

    /**
     * The listener is only stored here; the touch listener reads it when UP arrives, so it may be
     * set before or after getViewComponent.
     */
    @Override
    public void setOnClickListener(Prop.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Both animation hooks do nothing for this item.
     */
    @Override
    public void startAnimate(ITitleBar titleBar) {

    }

    @Override
    public void stopAnimate(ITitleBar titleBar) {

    }

    /**
     * Measures with no constraints, then converts the size by dividing by density and rounding to
     * the nearest value. Example: 100 px at density 3 gives 33.33 + 0.5, which truncates to 33,
     * and the hot area is raised to 44. A 60-unit width would keep 60.
     */
    @Override
    public TitleLayoutParams getTitleLayoutParams() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width = (int) (getMeasuredWidth() / VitualDom.getDensity() + 0.5f);
        int height = (int) (getMeasuredHeight() / VitualDom.getDensity() + 0.5f);

        int hotAreaWidth = Math.max(width, 44);
        int hotAreaHeight = Math.max(height, 44);

        return new TitleLayoutParams(width, height, hotAreaWidth, hotAreaHeight);
    }


}
