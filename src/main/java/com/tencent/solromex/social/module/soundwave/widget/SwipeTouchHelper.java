/*
 * Touch listener for the front card of a CustomSwipeStack. On down it claims the gesture; on move
 * it drags, tilts and limits the card and reports progress; on up it either flings the card off
 * one side or springs it back. The stack calls attachView and detachView on each layout of a new
 * front card. A fling clears attached, starts the card's exit animation and tells the stack to
 * advance, and when the animation ends it reports the swipe so the stack recycles the card.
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

public class SwipeTouchHelper implements View.OnTouchListener {

    private final CustomSwipeStack swipeStack;

    /**
     * Defaults that CustomSwipeStack's init replaces with its attribute values.
     */
    private float maxRotation = 30f;
    private float scaleFactor = 1f;
    private int pointerId;
    private float touchDownX;
    private float touchDownY;
    /**
     * Rest position passed to attachView; drags measure from it and resetPosition returns to it.
     */
    private float originX;
    private float originY;
    private int animationDuration = 300;
    /**
     * True from attachView until a fling or detachView; it blocks new drags and stops a second
     * fling from starting.
     */
    private boolean attached;

    private View view;

    public SwipeTouchHelper(CustomSwipeStack swipeStack) {
        this.swipeStack = swipeStack;
    }

    public View getView() {
        return view;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The gesture is refused unless a card is attached and the stack is enabled.
                // Parents are asked not to intercept so a scrolling container does not take over
                // the drag, and any exception during this setup ends the gesture.
                if (!attached || !swipeStack.isEnabled()) {
                    return false;
                } else {
                    try {
                        touchedView.getParent().requestDisallowInterceptTouchEvent(true);
                        swipeStack.notifySwipeStart();
                        pointerId = event.getPointerId(0);
                        touchDownX = event.getX(pointerId);
                        touchDownY = event.getY(pointerId);
                    } catch (Exception e) {
                        Log.e("Robin", "正常保护:" + e.toString(), e);
                        return false;
                    }

                    return true;
                }
            }
            // The intercept block is always lifted and the end event sent before handleRelease
            // decides between a fling and a spring-back.
            case MotionEvent.ACTION_UP: {
                touchedView.getParent().requestDisallowInterceptTouchEvent(false);
                swipeStack.notifySwipeEnd();
                handleRelease();


                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move from a pointer that is no longer in the event is ignored.
                int activePointerIndex = event.findPointerIndex(pointerId);
                if (activePointerIndex < 0) {
                    return false;
                }

                float pointerX = event.getX(activePointerIndex);
                float pointerY = event.getY(activePointerIndex);

                // Touch coordinates are relative to the card, which moves with the finger, so the
                // offset from the down point is added to the card's current position.
                float pointerOffsetXFromInitalTouch = (pointerX - touchDownX);
                float pointerOffsetYFromInitalTouch = (pointerY - touchDownY);

                float newViewX = view.getX() + pointerOffsetXFromInitalTouch;
                float newViewY = view.getY() + pointerOffsetYFromInitalTouch;

                float absViewXFromOriginX = newViewX - originX;
                // Horizontal distance from the rest position as a fraction of the stack width,
                // clamped to -1..1. Example: 150 px right in a 600 px stack gives 0.25, which with
                // maxRotation 30 is a 7.5 degree tilt.
                float rotation = Math.min(Math.max(absViewXFromOriginX / swipeStack.getWidth(), -1), 1);

                swipeStack.updateSwipeProgress(rotation);

                float _rotation = rotation * maxRotation;
                if (maxRotation > 0) {
                    view.setRotation(_rotation);
                }

                // Keep the view from being dragged above the top of the stack
                float distance = Math.abs(maxRotation * 0.15f);
                // With maxRotation 30 the angle is 4.5 degrees, and the lift is the view width
                // times the scale tag times sin(4.5 degrees). The view cannot move above minus the
                // stack's top plus that lift, and without a scale tag the lift is 0.
                int onScreenHeight = -1 * swipeStack.getTop();

                float viewScaleY = 0;
                int viewWidth = view.getWidth();
                if (view.getTag(R.id.scale) != null) {
                    viewScaleY = (float) view.getTag(R.id.scale);
                }
                double totalH = viewWidth * viewScaleY;
                double arc = Math.sin(distance / 180f * Math.PI);
                float sinY = (float) (totalH * arc);

                view.setX(newViewX);
                view.setY(Math.max(newViewY, onScreenHeight - sinY * -1));

                // Fading only applies when scaleFactor is below 1; it reaches alpha 0 at half the
                // stack width, so 0.25 gives 0.5.
                if (scaleFactor < 1) {
                    view.setAlpha(1 - Math.min(Math.abs(rotation * 2), 1));
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Uses the card's horizontal centre: in a 900 px stack, below 300 flings left and above 600
     * flings right, unless the allowed directions forbid that side. A disabled stack or a centre
     * in the middle third springs back. Flings take half the animation duration.
     */
    private void handleRelease() {
        if (!swipeStack.isEnabled()) {
            resetPosition();
            return;
        }

        float viewX = view.getX() + view.getWidth() / 2;
        float leftBounds = swipeStack.getWidth() / 3f;
        float rightBounds = 2f * (swipeStack.getWidth() / 3f);

        if (viewX < leftBounds && swipeStack.getAllowedSwipeDirections() != 2) {
            animateOffScreenLeft(animationDuration / 2);
        } else if (viewX > rightBounds && swipeStack.getAllowedSwipeDirections() != 1) {
            animateOffScreenRight(animationDuration / 2);
        } else {
            resetPosition();
        }
    }

    /**
     * Returns the card to its rest position with tilt 0 and alpha 1; the overshoot makes it bounce
     * slightly past the rest position before it settles.
     */
    private void resetPosition() {
        view.animate()
                .x(originX)
                .y(originY)
                .rotation(0)
                .alpha(1)
                .setDuration(animationDuration)
                .setInterpolator(new OvershootInterpolator(1.4f))
                .setListener(null);
    }

    /**
     * Moves the card one stack width further left from where it is now, cancelling any running
     * animation first. The stack is told to advance at once, while the swipe itself is reported
     * only when the exit animation ends.
     */
    private void animateOffScreenLeft(int duration) {
        if (!attached) {
            return;
        }
        attached = false;
        view.animate().cancel();
        view.animate()
                .x(-swipeStack.getWidth() + view.getX())
                .rotation(-maxRotation)
                .alpha(0)
                .setDuration(duration)
                .setListener(new AnimationUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        swipeStack.notifySwipedLeft();
                    }
                });
        swipeStack.animateStackAdvance();
    }

    private void animateOffScreenRight(int duration) {
        if (!attached) {
            return;
        }
        attached = false;
        view.animate().cancel();
        view.animate()
                .x(swipeStack.getWidth() + view.getX())
                .rotation(maxRotation)
                .alpha(0)
                .setDuration(duration)
                .setListener(new AnimationUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        swipeStack.notifySwipedRight();
                    }
                });
        swipeStack.animateStackAdvance();
    }

    /**
     * A null view is ignored and the previous one stays. Otherwise it records the rest position,
     * takes the view's touches, cancels its animations, clears its tilt, sets alpha to 1 and
     * removes any animation listener.
     */
    public void attachView(View view, float x, float y) {
        if (view != null) {
            this.view = view;
            this.view.setOnTouchListener(this);
            originX = x;
            originY = y;
            attached = true;
            this.view.animate().cancel();
            this.view.setTranslationX(originX);
            this.view.setTranslationY(originY);
            this.view.setRotation(0);
            this.view.setAlpha(1);
            this.view.animate().setDuration(0).setListener(null);
        }
    }

    /**
     * Sends a synthetic ACTION_CANCEL so a touch still in progress on the old card ends, and
     * cancels its animations. The fields are cleared even when no view was attached.
     */
    public void detachView() {
        if (view != null) {
            view.setOnTouchListener(null);

            view.dispatchTouchEvent(MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL,
                    0f,
                    0f,
                    0));
            view.animate().cancel();
        }

        view = null;
        attached = false;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setMaxRotation(float maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

}
