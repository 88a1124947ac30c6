/*
 * Touch handler for the stack's front card, attached with the slot's origin and detached before
 * the next front card is attached. A drag moves the card with the finger, reports clamped
 * horizontal progress to the stack and tilts the card. On release the card either flies off left
 * or right, advancing the stack and then telling it to recycle the card, or springs back to its
 * origin. The active flag allows one fly-off per attachment.
 */
package com.tencent.solromex.social.module.soundwave.widget;

import android.animation.Animator;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.tencent.solromex.R;

import link.fls.swipestack.util.AnimationUtils;

public class SwipeHelper implements View.OnTouchListener{

	private final CustomSwipeStack swipeStack;

	private View targetView;

	private float originX;
	private float originY;
	private float touchDownX;
	private float touchDownY;
	private float maxRotation = 30f;
	private float fadeFactor = 1.0f;

	private int pointerId;
	private boolean active;
	private int animationDuration = 300;

	public SwipeHelper(CustomSwipeStack swipeStack){
		this.swipeStack = swipeStack;
	}

	public View getTargetView(){
		return targetView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent){

		switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Ignored until attached, after a fly-off has started, or while the stack is
				// disabled.
				if(!active || !swipeStack.isEnabled()){
					return false;
				}
				try{
					// Stops the parents from intercepting the rest of the gesture while it is
					// dragged.
					view.getParent().requestDisallowInterceptTouchEvent(true);
					swipeStack.notifySwipeStart();
					pointerId = motionEvent.getPointerId(0);
					touchDownX = motionEvent.getX(pointerId);
					touchDownY = motionEvent.getY(pointerId);
				}catch(Exception e){
					Log.e("Ferris", "正常保护:" + e.toString(), e);
					return false;
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				int pointerIndex = motionEvent.findPointerIndex(pointerId);
				if(pointerIndex < 0){
					return false;
				}
				// Touch coordinates are relative to the card, which moves with the finger, so
				// adding this delta to the card's x and y keeps the touched point under the
				// finger.
				float dx = motionEvent.getX(pointerIndex) - touchDownX;
				float dy = motionEvent.getY(pointerIndex) - touchDownY;

				float newX = targetView.getX() + dx;
				float newY = targetView.getY() + dy;

				float dragDistanceX = newX - originX;
				// Progress is the horizontal offset from the origin as a fraction of the stack's
				// width, clamped to -1..1. For example, 300 px right on a 600 px stack gives 0.5.
				float swipeProgress = Math.min(Math.max(dragDistanceX / swipeStack.getWidth(), -1), 1);

				swipeStack.updateSwipeProgress(swipeProgress);

				float rotation = swipeProgress * maxRotation;
				if(maxRotation > 0){
					targetView.setRotation(rotation);
				}

				// The card may not rise above the stack's top edge in parent terms, lowered by the
				// lift from turning maxRotation*0.15 degrees over the width times the optional
				// R.id.scale tag. For example, maxRotation 30, width 300 and tag 0.1 give
				// 30*sin(4.5 degrees), about 2.35 px.
				float maxTop = swipeStack.getTop() * -1;

				float addm = targetView.getTag(R.id.scale) != null ? (float) targetView.getTag(R.id.scale) : 0;
				float rot = Math.abs(maxRotation * 0.15f);
				float dis = targetView.getWidth() * addm;
				float s = (float) (dis * Math.sin(rot / 180 * Math.PI));
				float offset = -s;

				newY = Math.max(newY, maxTop - (offset));
				targetView.setX(newX);
				targetView.setY(newY);

				// With fading on, alpha reaches 0 at half progress; for example, 0.25 gives 0.5.
				if(fadeFactor < 1.0){
					float alpha = 1.0f - Math.min(Math.abs(swipeProgress * 2), 1.0f);
					targetView.setAlpha(alpha);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				view.getParent().requestDisallowInterceptTouchEvent(false);
				swipeStack.notifySwipeEnd();
				finishSwipe();
				return true;
		}

		return false;
	}

	private void finishSwipe(){

		if(!swipeStack.isEnabled()){
			resetPosition();
		}else{
			// The stack's width is split into thirds and the card's centre decides. On 900 px, a
			// centre under 300 goes left unless directions is 2, a centre over 600 goes right
			// unless directions is 1, and anything else springs back.
			float centerX = targetView.getX() + (targetView.getWidth() / 2);
			float leftEdge = swipeStack.getWidth() / 3f;
			float rightEdge = leftEdge * 2f;

			if(centerX < leftEdge && swipeStack.getAllowedSwipeDirections() != 2){
				swipeOffLeft(animationDuration / 2);
			}else if(centerX > rightEdge && swipeStack.getAllowedSwipeDirections() != 1){
				swipeOffRight(animationDuration / 2);
			}else{
				resetPosition();
			}
		}
	}

	private void resetPosition(){
		// The overshoot gives a small bounce on return. Clearing the listener keeps an earlier
		// swipe-off end callback from firing.
		targetView.animate().x(originX).y(originY).rotation(0).alpha(1).setDuration(animationDuration).setInterpolator(new OvershootInterpolator(1.4f)).setListener(null);
	}

	private void swipeOffLeft(int duration){

		if(active){
			// Clearing active first stops a second release from starting another fly-off.
			active = false;

			targetView.animate().cancel();
			// Slides the card one stack width further left while it turns and fades. The stack is
			// told only at the end, when it recycles the card.
			targetView.animate().x(-swipeStack.getWidth() + targetView.getX()).rotation(-maxRotation).alpha(0).setDuration(duration).setListener(new AnimationUtils.AnimationEndListener(){
				@Override
				public void onAnimationEnd(Animator animation){
					swipeStack.notifySwipedLeft();
				}
			});
			swipeStack.animateStackAdvance();
		}
	}

	private void swipeOffRight(int duration){
		if(active){
			active = false;

			targetView.animate().cancel();
			targetView.animate().x(swipeStack.getWidth() + targetView.getX()).rotation(maxRotation).alpha(0).setDuration(duration).setListener(new AnimationUtils.AnimationEndListener(){
				@Override
				public void onAnimationEnd(Animator animation){
					swipeStack.notifySwipedRight();
				}
			});
			swipeStack.animateStackAdvance();
		}
	}

	/**
	 * Puts the card at the origin, untilted and opaque, cancels running animations and re-arms
	 * fly-off. A null view leaves the previous state.
	 */
	public void attach(View targetView, float originX, float originY){
		if(targetView != null){
			this.targetView = targetView;
			this.targetView.setOnTouchListener(this);
			this.originX = originX;
			this.originY = originY;

			active = true;
			this.targetView.animate().cancel();
			this.targetView.setX(originX);
			this.targetView.setY(originY);
			this.targetView.setRotation(0);
			this.targetView.setAlpha(1);
			this.targetView.animate().setDuration(0).setListener(null);
		}
	}

	public void detach(){
		if(targetView != null){
			targetView.setOnTouchListener(null);
			// The touch listener is removed first, so this synthetic cancel reaches the view
			// without running finishSwipe.
			targetView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
			targetView.animate().cancel();
		}

		targetView = null;
		active = false;
	}

	public void setAnimationDuration(int duration){
		this.animationDuration = duration;
	}

	public void setMaxRotation(float maxRotation){
		this.maxRotation = maxRotation;
	}

	public void setFadeFactor(float factor){
		fadeFactor = factor;
	}
}
