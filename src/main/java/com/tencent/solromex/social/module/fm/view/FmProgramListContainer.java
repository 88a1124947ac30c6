/*
 * Panel that slides the program list in from the right and out again. onFinishInflate finds the
 * child views, makes the left empty area close the panel, and attaches a vertical list with
 * FmProgramListAdapter; show and hide depend on it having run. show first fills the list from
 * FmProgramManager's current list and scrolls to the live program. At most every 10 seconds it
 * also fetches from the server, refreshes the list and posts PROGRAM_LIST_CHANGED, then plays the
 * slide-in and the fade-in of the left area. hide is ignored while isAnimating is set, and
 * otherwise reverses this and sets the container to GONE.
 */
package com.tencent.solromex.social.module.fm.view;

import com.tencent.solromex.social.module.fm.FmProgramManager;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.fm.FmActionEvent;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Fm;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FmProgramListContainer extends RelativeLayout {

    private boolean initialized = false;

    /**
     * Area to the left of the list; a tap on it calls hide.
     */
    private View leftEmpty;
    private RecyclerView programList;
    /**
     * The part that slides horizontally; both show and hide animate this view.
     */
    private View rightContent;

    private ImageView leftShadow;

    /**
     * Set at the start and cleared at the end of each slide animation; only hide reads it, and
     * show never checks it.
     */
    private boolean isAnimating;

    private FmProgramListAdapter adapter;
    /**
     * Wall-clock milliseconds when the last fetch was started; it starts at 0, so the first show
     * always fetches.
     */
    private long lastRequestTime;

    public FmProgramListContainer(Context context) {
        super(context);
    }

    public FmProgramListContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FmProgramListContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftEmpty = findViewById(R.id.fm_programlist_left_empty);
        programList = (RecyclerView) findViewById(R.id.fm_programlist_list);
        rightContent = findViewById(R.id.fm_programlist_right_content);

        leftShadow = (ImageView) findViewById(R.id.fm_programlist_left_shadow);
        // Alpha 77 of 255 draws the shadow at about 30% opacity.
        leftShadow.setImageAlpha(77);

        leftEmpty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        initialized = true;

        // Must stay a LinearLayoutManager, because scrollToCurrentProgram casts to that type.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        programList.setLayoutManager(layoutManager);
        adapter = new FmProgramListAdapter(getContext());
        programList.setAdapter(adapter);
    }

    public void show() {

        // The current list is shown at once, so the panel has content before any server reply
        // comes back.
        List<Fm.FmProgramInfo> currentProgramList = FmProgramManager.getInstance().getProgramList();
        adapter.setDatas(currentProgramList);
        scrollToCurrentProgram(currentProgramList);
        // refresh from the server at most every 10 seconds
        if(System.currentTimeMillis() - lastRequestTime >= 10000) {
            // The time is stored before the request goes out, so repeated shows do not refetch
            // even if that request fails. Example: a show at 0 s fetches, one at 4 s does not, and
            // one at 12 s does.
            lastRequestTime = System.currentTimeMillis();
            FmProgramManager.getInstance().fetchPrograms(true, new FmProgramManager.FmProgramCallback() {
                @Override
                public void onProgramsLoaded(List<Fm.FmProgramInfo> programList, String nextPageCookie, int offset) {
                    // A successful reply replaces the list, scrolls again to the live program, and
                    // posts PROGRAM_LIST_CHANGED on the default EventBus.
                    adapter.setDatas(programList);
                    scrollToCurrentProgram(programList);
                    EventBus.getDefault().post(new FmActionEvent(FmActionEvent.ActionType.PROGRAM_LIST_CHANGED));
                }

                @Override
                public void onProgramsFailed(int errCode, String strMsg) {
                    // On failure the error is only logged, and the list filled from
                    // FmProgramManager stays on screen.
                    Logger.e("FmProgramListContainer", "requestProgramList error - "+strMsg+" "+errCode);
                }
            });
        }

        // X moves from one full width of rightContent to 0, so it slides in from its right edge
        // over 300 ms; Y does not change.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // isAnimating is cleared when the slide ends, before the fade, so hide is already
                // allowed during the fade-in of the left area.
                isAnimating = false;
                leftEmpty.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
                alphaAnimation.setDuration(100);
                // Fades in after a 100 ms delay.
                alphaAnimation.setStartOffset(100);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                leftEmpty.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // show does not change the container's own visibility, though hide sets it to GONE.
        rightContent.startAnimation(translateAnimation);
    }

    /**
     * Finds the first program whose inclusive millisecond range contains the server time, and
     * scrolls it to the top with no offset. With no such program the position stays where it was.
     * Example: ranges [0,10] and [10,20] with now 10 choose index 0.
     */
    private void scrollToCurrentProgram(List<Fm.FmProgramInfo> list) {
        if(list == null || list.size() <= 0) {
            return;
        }
        long now = TimeUtils.getCurrentServerTime();
        int pos = -1;
        for(int i=0;i<list.size();i++) {
            Fm.FmProgramInfo item = list.get(i);

            long start = (item.getStartTime() & 0xFFFFFFFFL) * 1000;
            long end = (item.getEndTime() & 0xFFFFFFFFL) * 1000;
            if(now >= start && now <= end) {
                pos = i;
                break;
            }
        }
        if(pos >= 0 && programList != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) programList.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    public void hide() {
        // Also ignores hide while show's slide-in is still running.
        if (isAnimating) {
            Logger.e("FmProgramListContainer", "hide but already mIsAnimationing");
            return;
        }
        // Reverse slide: X goes from 0 to one full width of rightContent, over 250 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(250);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // The whole container becomes GONE only after the slide has finished.
                FmProgramListContainer.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightContent.startAnimation(translateAnimation);
        // The left area fades out in 50 ms and then becomes GONE, running while the slide is still
        // going.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(50);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leftEmpty.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        leftEmpty.startAnimation(alphaAnimation);
    }
}
