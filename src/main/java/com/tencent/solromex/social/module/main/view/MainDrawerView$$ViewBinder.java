/*
 * Connects MainDrawerView's view fields and click handlers to the views of its inflated layout,
 * and mirrors the @Bind fields and @OnClick ids declared there. bind looks up each id through the
 * finder, casts it into the matching target field, and gives each clickable view a debounced
 * listener. Every one of those listeners forwards the clicked view to target.onViewClicked, which
 * chooses what to do by the view's id. unbind only sets the fields back to null, so it must come
 * after bind and leaves the listeners in place.
 */
package com.tencent.solromex.social.module.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.personal.widget.SettingItemView;
import com.tencent.solromex.social.module.personal.widget.v2.ScaleBgView;
import com.tencent.solromex.social.module.teenager.TeenagerProtectView;

/**
 * ButterKnife binder for MainDrawerView. Every lookup uses findRequiredView, so any of these ids
 * missing from the inflated layout throws during bind instead of leaving a null field.
 */
public class MainDrawerView$$ViewBinder<T extends MainDrawerView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup that needs a listener. It always holds the view found just before,
    // and that view is cast into its field before the listener is added.
    View view;
    // When a view is both a field and a click target, it is looked up once into view, cast into
    // the field, and then given the listener.
    view = finder.findRequiredView(source, R.id.personal_background_image, "field 'personalBackgroundImage' and method 'onViewClicked'");
    // castView turns the plain View into the field's declared type, here ScaleBgView. If the
    // layout holds a different class under this id, bind fails at this step.
    target.personalBackgroundImage = finder.castView(view, R.id.personal_background_image, "field 'personalBackgroundImage'");
    // DebouncingOnClickListener drops clicks that come too soon after one already handled. Rapid
    // taps therefore open at most one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so one method serves every id. For this id, onViewClicked
        // opens the user's personal page unless teen mode restricts it.
        target.onViewClicked(v);
      }
    });
    // These views are bound as fields only and get no click listener here. drawerExpertHint's
    // listener is set in bindUserInfo.
    target.drawerAvatarImg = finder.castView(finder.findRequiredView(source, R.id.drawer_avatar_img, "field 'drawerAvatarImg'"), R.id.drawer_avatar_img, "field 'drawerAvatarImg'");
    target.drawerNick = finder.castView(finder.findRequiredView(source, R.id.drawer_nick, "field 'drawerNick'"), R.id.drawer_nick, "field 'drawerNick'");
    target.drawerExpertHint = finder.castView(finder.findRequiredView(source, R.id.expert_homepage_hint, "field 'drawerExpertHint'"), R.id.expert_homepage_hint, "field 'drawerExpertHint'");
    // Shares a branch of onViewClicked with personal_background_image, so either view opens the
    // same personal page.
    view = finder.findRequiredView(source, R.id.drawer_homepage_hint, "field 'drawerHomepageHint' and method 'onViewClicked'");
    target.drawerHomepageHint = finder.castView(view, R.id.drawer_homepage_hint, "field 'drawerHomepageHint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four counters are filled later by refreshFriendCount, refreshGroupCount and
    // bindUserInfo. Those methods check the fields for null because unbind clears them.
    target.drawerFriendsNum = finder.castView(finder.findRequiredView(source, R.id.drawer_friends_num, "field 'drawerFriendsNum'"), R.id.drawer_friends_num, "field 'drawerFriendsNum'");
    target.drawerGroupNum = finder.castView(finder.findRequiredView(source, R.id.drawer_group_num, "field 'drawerGroupNum'"), R.id.drawer_group_num, "field 'drawerGroupNum'");
    target.drawerCircleNum = finder.castView(finder.findRequiredView(source, R.id.drawer_circle_num, "field 'drawerCircleNum'"), R.id.drawer_circle_num, "field 'drawerCircleNum'");
    target.drawerVisitorNum = finder.castView(finder.findRequiredView(source, R.id.drawer_visitor_num, "field 'drawerVisitorNum'"), R.id.drawer_visitor_num, "field 'drawerVisitorNum'");
    // onViewClicked has no case for this id, nor for page_count_text or game_brief_container. A
    // click on any of them reaches default and then only closes the drawer once the queue is idle.
    view = finder.findRequiredView(source, R.id.game_icon_image, "field 'gameIconImage' and method 'onViewClicked'");
    target.gameIconImage = finder.castView(view, R.id.game_icon_image, "field 'gameIconImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.page_count_text, "field 'pageCountText' and method 'onViewClicked'");
    target.pageCountText = finder.castView(view, R.id.page_count_text, "field 'pageCountText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.game_brief_container, "field 'gameBriefContainer' and method 'onViewClicked'");
    target.gameBriefContainer = finder.castView(view, R.id.game_brief_container, "field 'gameBriefContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Besides its click, which opens the personal page at index 1, this container is handed to
    // ProfileRecordView.onAttach in init(), together with pageCountText.
    view = finder.findRequiredView(source, R.id.game_container, "field 'gameContainer' and method 'onViewClicked'");
    target.gameContainer = finder.castView(view, R.id.game_container, "field 'gameContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.myarticle_container, "field 'myarticleContainer' and method 'onViewClicked'");
    target.myarticleContainer = finder.castView(view, R.id.myarticle_container, "field 'myarticleContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_medal_container, "field 'mineMedalContainer' and method 'onViewClicked'");
    target.mineMedalContainer = finder.castView(view, R.id.mine_medal_container, "field 'mineMedalContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_favorites_container, "field 'mineFavoritesContainer' and method 'onViewClicked'");
    target.mineFavoritesContainer = finder.castView(view, R.id.mine_favorites_container, "field 'mineFavoritesContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // On click, onViewClicked calls BudgetManager.onBudgetClicked before opening the shop. The
    // description and red dot of this item are also set by updateStoreDesc.
    view = finder.findRequiredView(source, R.id.store_container, "field 'storeContainer' and method 'onViewClicked'");
    target.storeContainer = finder.castView(view, R.id.store_container, "field 'storeContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.checkin_task_container, "field 'checkinTaskContainer' and method 'onViewClicked'");
    target.checkinTaskContainer = finder.castView(view, R.id.checkin_task_container, "field 'checkinTaskContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // In builds where BuildConfig.WEEX_DEBUG_ENABLE is 1, onFinishInflate also adds a long-click
    // listener to this view. That listener exists side by side with this click listener.
    view = finder.findRequiredView(source, R.id.setting_container, "field 'settingContainer' and method 'onViewClicked'");
    target.settingContainer = finder.castView(view, R.id.setting_container, "field 'settingContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This id comes from a different R class than the others. It must exist in the same inflated
    // layout, or bind throws.
    target.mTeenagerProtectView = finder.castView(finder.findRequiredView(source, com.alterex.solromex.R.id.tpv, "field 'mTeenagerProtectView'"), com.alterex.solromex.R.id.tpv, "field 'mTeenagerProtectView'");
    // setTeenModeVisibility shows either this scroll view or mTeenagerProtectView, and never both.
    // Both fields must be bound before init() calls it.
    target.mSettingSv = finder.castView(finder.findRequiredView(source, R.id.sv_settings, "field 'mSettingSv'"), R.id.sv_settings, "field 'mSettingSv'");
    // From here on, views are bound only for clicks and not kept as fields. After unbind they
    // still hold listeners that point to the target.
    view = finder.findRequiredView(source, R.id.drawer_qr_code, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_friends_container, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_group_container, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_circle_container, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_visitor_container, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // onViewClicked returns at once for this id. Giving the view a listener makes it clickable, so
    // taps on it are used up here and neither open a page nor close the drawer.
    view = finder.findRequiredView(source, R.id.drawer_bottom_container, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.personalBackgroundImage = null;
    target.drawerAvatarImg = null;
    target.drawerNick = null;
    target.drawerExpertHint = null;
    target.drawerHomepageHint = null;
    target.drawerFriendsNum = null;
    target.drawerGroupNum = null;
    target.drawerCircleNum = null;
    target.drawerVisitorNum = null;
    target.gameIconImage = null;
    target.pageCountText = null;
    target.gameBriefContainer = null;
    target.gameContainer = null;
    target.myarticleContainer = null;
    target.mineMedalContainer = null;
    target.mineFavoritesContainer = null;
    target.storeContainer = null;
    target.checkinTaskContainer = null;
    target.settingContainer = null;
    // This field was looked up with the id from the other R class, so clearing it here keeps both
    // sides paired.
    target.mTeenagerProtectView = null;
    target.mSettingSv = null;
  }
}
