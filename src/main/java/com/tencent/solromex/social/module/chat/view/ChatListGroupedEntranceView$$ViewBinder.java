/*
 * Connects the views of ChatListGroupedEntranceView to its fields and its click handler, and
 * releases those fields again. bind looks up each id in source. Where the field is not a plain
 * View, it casts the found view to the field's type before storing it on target. The five
 * containers also get a click listener that calls target.onViewClicked. unbind nulls the twelve
 * fields and leaves the listeners on the views.
 */
package com.tencent.solromex.social.module.chat.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

/**
 * ButterKnife.bind finds this class by adding $$ViewBinder to the target's class name, so renaming
 * either class breaks binding.
 */
public class ChatListGroupedEntranceView$$ViewBinder<T extends com.tencent.solromex.social.module.chat.view.ChatListGroupedEntranceView> implements ButterKnife.ViewBinder<T> {
    /**
     * Must run after the layout has been inflated into source, because every lookup searches
     * source by id.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from source, and this text, which names
        // the field and the method, goes into that error message.
        view = finder.findRequiredView(source, R.id.new_friend_container, "field 'newFriendContainer' and method 'onViewClicked'");
        target.newFriendContainer = view;
        // DebouncingOnClickListener ignores a tap that arrives before its posted re-enable has
        // run, so a fast double tap opens a screen once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.voice_container, "field 'voiceContainer' and method 'onViewClicked'");
        target.voiceContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.friend_recommend_container, "field 'friendRecommendContainer' and method 'onViewClicked'");
        target.friendRecommendContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // castView casts the found view to the field's declared type and throws if the view is of
        // another class.
        target.newFriendAvatar = finder.castView(finder.findRequiredView(source, R.id.new_friend_avatar, "field 'newFriendAvatar'"), R.id.new_friend_avatar, "field 'newFriendAvatar'");
        target.newFriendDescTextView = finder.castView(finder.findRequiredView(source, R.id.new_friend_desc_text, "field 'newFriendDescTextView'"), R.id.new_friend_desc_text, "field 'newFriendDescTextView'");
        target.soundWaveNumTextView = finder.castView(finder.findRequiredView(source, R.id.sound_wave_num_text, "field 'soundWaveNumTextView'"), R.id.sound_wave_num_text, "field 'soundWaveNumTextView'");
        target.friendRecommendAvatarContainer = finder.castView(finder.findRequiredView(source, R.id.friend_recommend_avatar_container, "field 'friendRecommendAvatarContainer'"), R.id.friend_recommend_avatar_container, "field 'friendRecommendAvatarContainer'");
        target.unreadTextView = finder.castView(finder.findRequiredView(source, R.id.unread_text, "field 'unreadTextView'"), R.id.unread_text, "field 'unreadTextView'");
        target.renderFriendNumTextView = finder.castView(finder.findRequiredView(source, R.id.friend_recommend_num_text, "field 'renderFriendNumTextView'"), R.id.friend_recommend_num_text, "field 'renderFriendNumTextView'");
        target.onlineUserAvatarContainer = finder.castView(finder.findRequiredView(source, R.id.online_user_avatar_container, "field 'onlineUserAvatarContainer'"), R.id.online_user_avatar_container, "field 'onlineUserAvatarContainer'");
        view = finder.findRequiredView(source, R.id.online_user_container, "field 'onlineUserContainer' and method 'onViewClicked'");
        target.onlineUserContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nearbyUserAvatarContainer = finder.castView(finder.findRequiredView(source, R.id.nearby_user_avatar_container, "field 'nearbyUserAvatarContainer'"), R.id.nearby_user_avatar_container, "field 'nearbyUserAvatarContainer'");
        // nearby_user_container has no field, so only its click listener is set here and unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.nearby_user_container, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.newFriendContainer = null;
        target.voiceContainer = null;
        target.friendRecommendContainer = null;
        target.newFriendAvatar = null;
        target.newFriendDescTextView = null;
        target.soundWaveNumTextView = null;
        target.friendRecommendAvatarContainer = null;
        target.unreadTextView = null;
        target.renderFriendNumTextView = null;
        target.onlineUserAvatarContainer = null;
        target.onlineUserContainer = null;
        target.nearbyUserAvatarContainer = null;
    }
}
