// Stand-in for link.fls.swipestack.util.AnimationUtils of SwipeStack (not served by any registry):
// an animator listener where only the end needs handling. SwipeStack's R (styleable SwipeStack)
// comes from the resource build, not from here.
package link.fls.swipestack.util;

import android.animation.Animator;

public class AnimationUtils {

    public abstract static class AnimationEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
