/*
 * Shows adapter items as a stack of cards. Each layout pass fills the stack up to maxVisibleCount
 * children from the adapter, inserting each new view at the back, and places every card with a
 * vertical offset, scale and alpha that depend on its slot. The front (last) child is handed to
 * the SwipeHelper, which reports drag progress back so the cards behind can follow, and calls
 * notifySwipedLeft or notifySwipedRight when a swipe completes. Those move the front view into a
 * reuse pool, and the relayout that follows pulls in the next item. currentIndex counts items
 * taken from the adapter, so the front card's position is currentIndex minus the child count.
 */
package com.tencent.solromex.social.module.soundwave.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Random;

import link.fls.swipestack.R;

public class CustomSwipeStack extends FrameLayout{

	private Adapter adapter;
	private SwipeHelper swipeHelper;
	private View topView;

	private DataSetObserver dataSetObserver;
	private Random random;

	private SwipeListener listener;

	/**
	 * SwipeHelper compares this with 1 and 2 to block one direction: 1 allows only left swipes and
	 * 2 only right swipes, and any other value allows both.
	 */
	private int allowedSwipeDirections;
	private int animationDuration;
	private int maxVisibleCount;
	private int stackSpacing;
	private int rotationRange;
	private float maxSwipeRotation;
	private float swipeFadeFactor;
	private float depthScaleFactor;
	private boolean useHardwareLayers;

	/**
	 * Number of adapter items already turned into views. getCurrentPosition subtracts the child
	 * count from it to get the front card's adapter position.
	 */
	private int currentIndex;
	private SwipeProgressListener progressListener;
	/**
	 * True until the first layout pass finishes, and again after reset. While it is set, cards are
	 * placed without animation and onTopViewChanged fires at once instead of after
	 * animationDuration.
	 */
	private boolean firstLayout = true;
	/**
	 * Multiplies each card's vertical slot offset. It is read on the next layout or swipe update.
	 */
	private float contentScale = 1;

	public CustomSwipeStack(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		loadAttributes(attrs);
		setUp();
	}

	public CustomSwipeStack(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public CustomSwipeStack(Context context){
		this(context, null);
	}

	private void loadAttributes(AttributeSet attrs){
		// Attributes are read by position, so indexes 0 to 8 must match the styleable's declared
		// order. Each getter falls back to the given default when the attribute is absent.
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeStack);
		try {
			allowedSwipeDirections = attributes.getInt(0, 0);
			animationDuration = attributes.getInt(1, 300);
			maxVisibleCount = attributes.getInt(2, 3);
			stackSpacing = attributes.getDimensionPixelSize(3, getResources().getDimensionPixelSize(com.tencent.solromex.R.dimen.default_stack_spacing));
			rotationRange = attributes.getInt(4, 8);
			maxSwipeRotation = attributes.getFloat(5, 30);
			swipeFadeFactor = attributes.getFloat(6, 1.0f);
			depthScaleFactor = attributes.getFloat(7, 1.0f);
			useHardwareLayers = attributes.getBoolean(8, true);
		} finally {
			attributes.recycle();
		}
	}

	private void setUp(){
		random = new Random();
		setClipToPadding(false);
		setClipChildren(false);

		// The helper gets its duration, rotation and fade values once here. It is reattached to
		// each new front card during layout.
		swipeHelper = new SwipeHelper(this);
		swipeHelper.setAnimationDuration(animationDuration);
		swipeHelper.setMaxRotation(maxSwipeRotation);
		swipeHelper.setFadeFactor(swipeFadeFactor);

		// Any adapter change just forces a new layout. onLayout only adds views for empty slots,
		// so cards already on screen are not rebound.
		dataSetObserver = new DataSetObserver(){
			@Override
			public void onChanged(){
				super.onChanged();
				invalidate();
				requestLayout();
			}
		};
	}

	@Override
	public Parcelable onSaveInstanceState(){
		// Only the front card's position is saved, not the child views. The stack is rebuilt from
		// that position by the next onLayout.
		Bundle bundle = new Bundle();
		bundle.putParcelable("superState", super.onSaveInstanceState());
		bundle.putInt("currentIndex", currentIndex - getChildCount()); // the cards that are animating are counted as not swiped
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state){
		// Non-Bundle state is passed through as is, so the superclass still gets its own state.
		if(state instanceof Bundle){
			Bundle bundle = (Bundle) state;
			currentIndex = bundle.getInt("currentIndex");
			state = bundle.getParcelable("superState");
		}

		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		// Marks the pass so that recycleTopView ignores removals made while children are added and
		// laid out.
		inLayout = true;
		// With no adapter or no items, the index is rewound and the stack cleared, and listeners
		// hear about each view before it is removed.
		if(adapter == null || adapter.isEmpty()){
			currentIndex = 0;
			notifyAllViewsRemoved();
			removeAllViewsInLayout();
		}else{
			int visibleChildCount = getChildCount();
			// Fills free slots up to maxVisibleCount and stops early when the adapter runs out.
			// For example, with 3 slots, 1 child and 10 items, two views are added.
			while(visibleChildCount < maxVisibleCount && currentIndex < adapter.getCount()){
				addNextView();
				visibleChildCount++;
			}

			layoutChildren();
			firstLayout = false;
			inLayout = false;
		}
	}

	/**
	 * Pool of swiped-off views. addNextView takes the oldest one as convertView for the adapter.
	 */
	public ArrayList<View> recycledViews = new ArrayList<>();

	/**
	 * Turns the item at currentIndex into a child at index 0, behind every existing card, so the
	 * last child stays the front card. It does nothing once all items are used.
	 */
	private void addNextView(){
		if(currentIndex < adapter.getCount()){
			View convertView = null;
			if(recycledViews.size() > 0){
				convertView = recycledViews.remove(0);
				// A recycled view may still carry the swipe-off end listener and the translation
				// and rotation left from its fling, so those are cleared before it is rebound.
				convertView.animate().setListener(null);
				convertView.setTranslationX(0);
				convertView.setRotation(0);
			}
			View newTopView = adapter.getView(currentIndex, convertView, this);
			// Flags the view so the next animated layout fades it in from alpha 0 at its slot.
			newTopView.setTag(com.tencent.solromex.R.id.new_view, true);
			if(!useHardwareLayers){
				newTopView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}

			if(rotationRange > 0){
				// Random tilt in whole degrees; with range 8 it falls between -4 and 3. The front
				// card loses it when SwipeHelper.attach sets rotation to 0.
				newTopView.setRotation(random.nextInt(rotationRange) - rotationRange / 2);
			}

			ViewGroup.LayoutParams params = newTopView.getLayoutParams();
			if(params == null){
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			// A negative width or height means MATCH_PARENT or WRAP_CONTENT, so the parent's inner
			// size is used as the limit.
			int width = params.width < 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : params.width;
			int height = params.height < 0 ? getHeight() - getPaddingTop() - getPaddingBottom() : params.height;

			// Only MATCH_PARENT is measured EXACTLY. WRAP_CONTENT and fixed sizes become AT_MOST
			// that size, so a fixed 200 px width may measure smaller.
			newTopView.measure((params.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST) | width,
					(params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST) | height);
			// Added without requesting a new layout, since this already runs inside onLayout.
			addViewInLayout(newTopView, 0, params, false);
			currentIndex++;
		}
	}

	boolean inLayout = false;

	/**
	 * childRight is the centred x, and childBottom is the top y: paddingTop plus the slot offset.
	 * For n children, index i is offset by stackSpacing*(n-1-i), plus half the height lost when
	 * scaling by depthScaleFactor^(n-1-i), all times contentScale. For example, n=3, spacing 20
	 * and factor 1 give offsets 40, 20 and 0 from back to front.
	 */
	private void layoutChildren(){
		for(int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);

			int childLeft = (int) ((int) (stackSpacing * (getChildCount() - 1) - stackSpacing * (i) + (child.getMeasuredHeight() * (1.0f - (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - i - 1, 0))) / 2)) * contentScale);
			int childRight = (getWidth() - child.getMeasuredWidth()) / 2;
			int childBottom = getPaddingTop() + childLeft;

			float scaleX = (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - i - 1, 0));

			// Layout bounds stay at the unscaled top. The visible stacking comes from the setY and
			// scale calls below.
			child.layout(childRight, getPaddingTop(), child.getMeasuredWidth() + childRight, getPaddingTop() + child.getMeasuredHeight());

			// Only indexes 0 to 2 get a fixed alpha; higher indexes keep their current alpha. The
			// front card is set to 1 by attach before its alpha is read below.
			switch(i){
				case 0:
					child.setAlpha(0.1f);
					break;
				case 1:
					child.setAlpha(0.2f);
					break;
				case 2:
					child.setAlpha(1.0f);
					break;
			}


			boolean isNewView = (boolean) child.getTag(com.tencent.solromex.R.id.new_view);
			// Only the last child, which is drawn on top, is attached to the helper and can be
			// swiped.
			if(i == getChildCount() - 1){
				if(topView != child){
					// The position callback waits for the advance animation. Removing any pending
					// callback first means a quick series of layouts reports only once.
					if(!firstLayout){
						removeCallbacks(notifyPositionRunnable);
						postDelayed(notifyPositionRunnable, animationDuration);
					}else{
						notifyPositionRunnable.run();
					}
				}
				// The helper is reattached on every pass so that its origin matches the front
				// card's current slot.
				swipeHelper.detach();
				topView = child;
				swipeHelper.attach(topView, childRight, childBottom);
			}

			if(!firstLayout){
				// Read after the alpha switch and after attach, so this holds the slot's target
				// alpha.
				float alpha = child.getAlpha();
				// New cards start invisible at their target position and scale, so they only fade
				// in.
				if(isNewView){
					child.setTag(com.tencent.solromex.R.id.new_view, false);
					child.setAlpha(0);
					child.setY(childBottom);
					child.setScaleY(scaleX);
					child.setScaleX(scaleX);
				}

				child.animate().y(childBottom).scaleX(scaleX).scaleY(scaleX).alpha(alpha).setDuration(animationDuration);

			}else{
				// First pass: everything is set directly, with no animation.
				child.layout(childRight, getPaddingTop(), child.getMeasuredWidth() + childRight, getPaddingTop() + child.getMeasuredHeight());
				child.setTag(com.tencent.solromex.R.id.new_view, false);
				child.setY(childBottom);
				child.setScaleY(scaleX);
				child.setScaleX(scaleX);
			}
		}
	}

	/**
	 * Skipped while inLayout is set. removeView triggers a new layout, which fills the slot with
	 * the next item. onStackEmpty fires whenever no children remain, even if there was no top
	 * view.
	 */
	private void recycleTopView(){
		if(!inLayout){
			if(topView != null){
				removeView(topView);
				if(listener != null){
					listener.onViewRemoved(topView);
				}
				recycledViews.add(topView);
				topView = null;
			}
			if(getChildCount() == 0 && listener != null){
				listener.onStackEmpty();
			}
		}
	}

	float swipeProgress;
	/**
	 * Eases alpha in updateSwipeProgress. With factor 4 the curve is 1-(1-t)^8, so at t=0.5 alpha
	 * has covered about 99.6% of its change.
	 */
	DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(4);

	public void notifySwipeStart(){
		if(progressListener != null){
			progressListener.onSwipeStart(getCurrentPosition());
		}
	}

	/**
	 * Moves each card behind the front one part of the way to the next slot forward, by the
	 * absolute drag progress, with zero duration so it tracks the finger. Example: 3 cards,
	 * spacing 20, factor 1, no padding and progress -0.5 take the middle card from y 20 to 10 and
	 * its alpha from 0.2 to about 0.997.
	 */
	public void updateSwipeProgress(float progress){
		if(progressListener != null){
			progressListener.onSwipeProgress(getCurrentPosition(), progress);
		}
		for(int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);


			if(getChildCount() - 1 == i){
				//是最顶层，暂时不用变化
				continue;
			}else{
				//当前view
				int childLeft = (int) ((int) (stackSpacing * (getChildCount() - 1) - stackSpacing * (i) + (child.getMeasuredHeight() * (1.0f - (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - i - 1, 0))) / 2)) * contentScale);
				int childRight = (getWidth() - child.getMeasuredWidth()) / 2;
				int childBottom = getPaddingTop() + childLeft;
				float scaleX = (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - i - 1, 0));
				float alpha = 1;
				switch(i){
					case 0:
						alpha = 0.1f;
						break;
					case 1:
						alpha = 0.2f;
						break;
					case 2:
						alpha = 1.0f;
						break;
				}
				//后一个view
				int currentPosition = i + 1;
				int childLeftNext = (int) ((int) (stackSpacing * (getChildCount() - 1) - stackSpacing * (currentPosition) + (child.getMeasuredHeight() * (1.0f - (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - currentPosition - 1, 0))) / 2)) * contentScale);
				int childRightNext = (getWidth() - child.getMeasuredWidth()) / 2;
				int childBottomNext = getPaddingTop() + childLeftNext;
				float scaleXNext = (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - currentPosition - 1, 0));
				float alphaNext = 1;
				switch(currentPosition){
					case 0:
						alphaNext = 0.1f;
						break;
					case 1:
						alphaNext = 0.2f;
						break;
					case 2:
						alphaNext = 1.0f;
						break;
				}
				swipeProgress = Math.abs(progress);
				float topDiff = childBottomNext - childBottom;
				float top = childBottom + topDiff * swipeProgress;
				float scaleDiffX = scaleXNext - scaleX;
				float scaleX4Pro = scaleX + scaleDiffX * swipeProgress;
				float alphaDiff = alphaNext - alpha;
				float alpha4Pro = alpha + alphaDiff * decelerateInterpolator.getInterpolation(swipeProgress);

				child.animate().y(top).scaleX(scaleX4Pro).scaleY(scaleX4Pro).alpha(alpha4Pro).setDuration(0);

			}
		}
	}

	/**
	 * Runs when a fly-off starts. It moves every card behind the front one fully into the next
	 * slot over animationDuration, with alpha changing linearly, while the front card leaves.
	 */
	public void animateStackAdvance(){
		for(int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);

			if(getChildCount() - 1 != i){
				//当前view
				int childLeft = (int) ((int) (stackSpacing * (getChildCount() - 1) - stackSpacing * (i) + (child.getMeasuredHeight() * (1.0f - (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - i - 1, 0))) / 2)) * contentScale);
				int childRight = (getWidth() - child.getMeasuredWidth()) / 2;
				int childBottom = getPaddingTop() + childLeft;
				float scaleX = (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - i - 1, 0));
				float alpha = 1;
				switch(i){
					case 0:
						alpha = 0.1f;
						break;
					case 1:
						alpha = 0.2f;
						break;
					case 2:
						alpha = 1.0f;
						break;
				}
				//后一个view
				int currentPosition = i + 1;
				int childLeftNext = (int) ((int) (stackSpacing * (getChildCount() - 1) - stackSpacing * (currentPosition) + (child.getMeasuredHeight() * (1.0f - (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - currentPosition - 1, 0))) / 2)) * contentScale);
				int childRightNext = (getWidth() - child.getMeasuredWidth()) / 2;
				int childBottomNext = getPaddingTop() + childLeftNext;
				float scaleXNext = (float) Math.pow(depthScaleFactor, Math.max(getChildCount() - currentPosition - 1, 0));
				float alphaNext = 1;
				switch(currentPosition){
					case 0:
						alphaNext = 0.1f;
						break;
					case 1:
						alphaNext = 0.2f;
						break;
					case 2:
						alphaNext = 1.0f;
						break;
				}
				// the stack advances all the way to the next position
				float advanceProgress = Math.abs(1);
				float topDiff = childBottomNext - childBottom;
				float top = childBottom + topDiff * advanceProgress;
				float scaleDiffX = scaleXNext - scaleX;
				float scaleX4Pro = scaleX + scaleDiffX * advanceProgress;
				float alphaDiff = alphaNext - alpha;
				float alpha4Pro = alpha + alphaDiff * advanceProgress;

				// Progress is fixed at 1, so this is always the full animationDuration.
				child.animate().y(top).scaleX(scaleX4Pro).scaleY(scaleX4Pro).alpha(alpha4Pro).setDuration((long) Math.max(0, animationDuration * advanceProgress));
			}
		}
	}

	public void notifySwipeEnd(){
		if(progressListener != null){
			progressListener.onSwipeEnd(getCurrentPosition());
		}
	}

	public void notifySwipedLeft(){
		if(listener != null){
			// The listener is told before recycling, so getCurrentPosition still counts the swiped
			// card and returns its position.
			listener.onSwipedLeft(getCurrentPosition());
		}
		recycleTopView();
	}

	public void notifySwipedRight(){
		if(listener != null){
			listener.onSwipedRight(getCurrentPosition());
		}
		recycleTopView();
	}

	public int getCurrentPosition(){
		return currentIndex - getChildCount();
	}

	public Adapter getAdapter(){
		return adapter;
	}

	/**
	 * Expects a non-null adapter because its observer is registered at once. The old adapter's
	 * observer is removed first so that adapter stops triggering layouts.
	 */
	public void setAdapter(Adapter adapter){
		if(this.adapter != null){
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataSetObserver);
	}

	public SwipeHelper getSwipeHelper(){
		return swipeHelper;
	}

	public int getAllowedSwipeDirections(){
		return allowedSwipeDirections;
	}

	public void setAllowedSwipeDirections(int allowedSwipeDirections){
		this.allowedSwipeDirections = allowedSwipeDirections;
	}

	public void setListener(@Nullable SwipeListener listener){
		this.listener = listener;
	}

	public void setSwipeProgressListener(@Nullable SwipeProgressListener listener){
		this.progressListener = listener;
	}

	public View getTopView(){
		return topView;
	}

	/**
	 * Resets the stack and lays it out again from the first item.
	 */
	public void reset(){
		// With firstLayout set, the rebuilt stack appears without animation and the top-change
		// callback runs at once.
		firstLayout = true;
		currentIndex = 0;
		notifyAllViewsRemoved();
		removeAllViewsInLayout();
		requestLayout();
	}

	void notifyAllViewsRemoved(){
		if(listener != null){
			for(int i = 0; i < getChildCount(); i++){
				listener.onViewRemoved(getChildAt(i));
			}
		}
	}

	/**
	 * Reports the front card's position as it is when the runnable runs, which is after
	 * animationDuration except on the first layout.
	 */
	Runnable notifyPositionRunnable = new Runnable(){
		@Override
		public void run(){
			if(listener != null){
				listener.onTopViewChanged(getCurrentPosition());
			}
		}
	};


	public interface SwipeProgressListener{

		void onSwipeStart(int position);

		void onSwipeProgress(int position, float progress);

		void onSwipeEnd(int position);
	}

	public interface SwipeListener{

		void onViewRemoved(View view);

		void onStackEmpty();

		void onSwipedLeft(int position);

		void onSwipedRight(int position);

		void onTopViewChanged(int position);
	}

	public void setContentScale(float contentScale){
		this.contentScale = contentScale;
	}
}
