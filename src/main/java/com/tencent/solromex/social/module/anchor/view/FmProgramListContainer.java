/*
 * Shows a slide-in list of FM programs. show first fills the adapter with the programs
 * FmProgramManager already holds and scrolls to the one airing now. At most once every 10 seconds
 * it also asks the manager for a fresh list; the callback refills the rows, scrolls again and
 * posts PROGRAM_LIST_CHANGED on EventBus. The right panel then slides in, and the left area fades
 * in after it. hide plays the reverse and sets the container GONE. onFinishInflate creates the
 * adapter and list, so it must run before show.
 */
package com.tencent.solromex.social.module.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.fm.FmRoomEvent;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Fm;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FmProgramListContainer extends RelativeLayout {
    /**
     * Area to the left of the panel. A click on it calls hide. show makes it visible and fades it
     * in only after the slide-in ends.
     */
    private View leftEmpty;
    private ImageView leftShadow;
    private RecyclerView programList;
    private View rightContent;
    private boolean isInflated = false;
    private ProgramListAdapter adapter;
    /**
     * Set while a slide-in or slide-out runs. Only hide checks it, returning early while it is
     * set.
     */
    private boolean isAnimating;
    /**
     * Wall-clock millis of the last program request. It starts at 0, so the first show always
     * sends a request.
     */
    private long lastRefreshTime;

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
        leftShadow.setImageAlpha(77);

        leftEmpty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        isInflated = true;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        programList.setLayoutManager(linearLayoutManager);
        // The adapter starts empty. Rows appear once show passes in the manager's programs.
        adapter = new ProgramListAdapter(getContext());
        programList.setAdapter(adapter);
    }

    public void show() {
        // Cached programs are bound first so the list appears at once. The request below may later
        // replace them.
        List<Fm.FmProgramInfo> programs = FmProgramManager.getInstance().getPrograms();
        adapter.setDatas(programs);
        scrollToCurrentProgram(programs);
        // Throttle: a request goes out only when at least 10000 ms have passed since the last one.
        // Example: show at t=0 requests, show at t=4000 reuses the cached list, and show at
        // t=12000 requests again. The timestamp is stored before the request is made.
        if (System.currentTimeMillis() - lastRefreshTime >= 10000) {
            lastRefreshTime = System.currentTimeMillis();
            FmProgramManager.getInstance().requestPrograms(false, new FmProgramManager.ProgramsCallback() {
                @Override
                public void onProgramsLoaded(List<Fm.FmProgramInfo> programs, String errorMsg, int code) {
                    // The callback does not look at errorMsg or code. It hands the programs
                    // straight to the adapter and the scroll, then tells EventBus listeners the
                    // list changed.
                    adapter.setDatas(programs);
                    scrollToCurrentProgram(programs);

                    EventBus.getDefault().post(new FmRoomEvent(FmRoomEvent.FmEventType.PROGRAM_LIST_CHANGED));
                }
            });
        }

        // The panel starts one full width to the right and slides to its place over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // The left area becomes visible only here. It then fades from clear to opaque over
                // 100 ms after a 100 ms delay, so it appears after the panel has settled.
                leftEmpty.setVisibility(View.VISIBLE);

                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(100);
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


        rightContent.startAnimation(translateAnimation);
    }

    /**
     * Finds the first program whose start-to-end window contains the current server time,
     * inclusive at both ends, and scrolls it to the top. Nothing scrolls when the list is null or
     * empty, or when no program is airing.
     */
    private void scrollToCurrentProgram(List<Fm.FmProgramInfo> programs) {
        if (programs != null && programs.size() > 0) {
            long currentTime = TimeUtils.getCurrentServerTime();

            int currentRoomPosition = -1;
            for (int i = 0; i < programs.size(); i++) {
                Fm.FmProgramInfo roomInfo = programs.get(i);
                // Masking with 0xFFFFFFFFL keeps the low 32 bits as a non-negative long, so an int
                // value of -2 reads as 4294967294 rather than a negative time. The values are then
                // scaled by 1000 before being compared with getCurrentServerTime; for example, 120
                // becomes 120000.
                long startTime = roomInfo.getStartTime() & 0xFFFFFFFFL;
                long endTime = roomInfo.getEndTime() & 0xFFFFFFFFL;

                startTime = startTime * 1000;
                endTime = endTime * 1000;

                // The break keeps the earliest matching program when windows overlap.
                if (currentTime >= startTime && currentTime <= endTime) {
                    currentRoomPosition = i;
                    break;
                }
            }

            if (currentRoomPosition >= 0 && programList != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) programList.getLayoutManager();
                // Offset 0 aligns the airing program's top edge with the top of the list.
                layoutManager.scrollToPositionWithOffset(currentRoomPosition, 0);
            }
        }
    }

    /**
     * Reverse of show: the panel slides right by its own width in 250 ms and then the container
     * goes GONE, while the left area fades out in 50 ms and goes GONE. A call made during a
     * running slide is logged and dropped.
     */
    public void hide() {
        if (isAnimating) {
            Logger.e("FmProgramListContainer", "hide but already mIsAnimationing");
            return;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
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
                // The whole container is hidden here. show never sets this container's own
                // visibility back.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rightContent.startAnimation(translateAnimation);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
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
