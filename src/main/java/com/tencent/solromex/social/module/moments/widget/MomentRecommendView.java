/*
 * Shows a horizontally scrolling strip of recommended users, one vertical card per entry with
 * avatar, name and follow button, all keyed by the entry's uid. setRecommendList throws away every
 * card and rebuilds from the new list, so cards keep no state across calls. Tapping a card opens
 * that user's profile; tapping its follow button sends a follow request carrying the public
 * followSource field, which is read at click time.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;

import java.util.List;

/**
 * Row of recommended users inside a moments feed: avatar, name and a follow button per user.
 * followSource is the follow source sent with the follow request.
 */
public class MomentRecommendView extends HorizontalScrollView {

    /**
     * Read inside each follow click, not when the card is built, so a change after
     * setRecommendList still applies to existing cards.
     */
    public int followSource;

    private final LinearLayout container;

    public MomentRecommendView(Context context) {
        super(context);
        // The scroll view gets a single LinearLayout child and all cards go into it, since a
        // HorizontalScrollView holds only one direct child.
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    /**
     * Rebuilds the row; an empty or null list hides it.
     */
    public void setRecommendList(List<RecommendFriendInfoModel> recommendList) {
        // Old cards are dropped first so repeated calls never stack rows, even when the new list
        // is empty.
        container.removeAllViews();
        if (recommendList == null || recommendList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (RecommendFriendInfoModel model : recommendList) {
            // Each entry yields one card in list order; duplicate uids give duplicate cards.
            container.addView(createItem(model.uid));
        }
    }

    private View createItem(final long uid) {
        Context context = getContext();
        // Avatar is 50dp square and card padding 10dp; at density 2 that is 100px and 20px.
        int size = (int) (50 * VitualDom.getDensity());
        int padding = (int) (10 * VitualDom.getDensity());

        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(padding, padding, padding, padding);

        AvatarRoundImageView avatar = new AvatarRoundImageView(context);
        // Avatar and name get only the uid; no image or name is passed from the model here.
        avatar.setUserId(uid);
        item.addView(avatar, new LinearLayout.LayoutParams(size, size));

        AvatarTextView name = new AvatarTextView(context);
        name.setUserId(uid);
        name.setTextSize(12);
        name.setGravity(Gravity.CENTER);
        item.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final TextView followButton = new TextView(context);
        followButton.setText("关注");
        followButton.setTextSize(12);
        followButton.setTextColor(getResources().getColor(R.color.color_6));
        followButton.setGravity(Gravity.CENTER);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so further taps cannot send a second follow while
                // one is pending.
                followButton.setEnabled(false);
                FriendProtocolUtil.follow(uid, followSource, new IResultListener<FollowRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(FollowRequest.ResponseInfo result) {
                        // On success the button stays disabled and shows the followed label, so
                        // this card cannot follow again until setRecommendList rebuilds it.
                        followButton.setText("已关注");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // On failure the button is enabled again so the user can retry, and the
                        // error text is shown as a toast.
                        followButton.setEnabled(true);
                        CustomToastView.showErrorToastView(errorMessage);
                    }
                });
            }
        });
        item.addView(followButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile opens only when the view's context is a BaseFragmentActivity;
                // otherwise the tap does nothing. A tap on the follow button is handled by its own
                // listener and does not reach here.
                if (getContext() instanceof BaseFragmentActivity) {
                    PersonalFragment.launchByUid(uid, (BaseFragmentActivity) getContext());
                }
            }
        });
        return item;
    }
}
