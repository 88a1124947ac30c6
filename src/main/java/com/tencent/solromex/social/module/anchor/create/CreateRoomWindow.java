/*
 * Shows a full-screen popup for creating a room. It has two four-column grids of game entrances,
 * buttons for add friend, group chat, scan, report and close, and an audiobook entry. The
 * constructor builds everything through initView. show() places the window over the activity's
 * decor view, refreshes the audiobook badge, reports exposure and registers for EventBus events,
 * and dismiss() unregisters. Grid items and buttons forward an ActionType to the listener set by
 * setActionListener, then close the window. When the guide flag is set and game 10008 has playable
 * modes, that game moves first and a masked overlay with a looping finger animation points at it
 * until tapped or for 10 seconds.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieDrawable;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.RoundMaskGuideView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.widget.SmoothScrollGridLayoutManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CreateRoomWindow extends PopupWindow implements View.OnClickListener {

	private View dimContainer;
	private RecyclerView appGameRecyclerView;
	private RecyclerView gameRecyclerView;
	private CreateEntranceAdapter gameAdapter;
	private CreateEntranceAdapter appGameAdapter;
	private ScrollView scrollView;

	private Context context;
	private OnActionClickListener listener;

	/**
	 * True only while the guide overlay is attached; cleared by the tap handler or the timeout, so
	 * the other one does not remove the overlay a second time.
	 */
	private boolean guideShowing;
	/**
	 * Read once, in initView, to decide whether the guide overlay is built.
	 */
	private boolean showGuide;

	private TextView titleView;  //窗口顶部标题
	private FrameLayout titleLayout;
	/**
	 * initView runs inside the constructor, before any setter can be called, so at build time this
	 * is always false and the title starts hidden.
	 */
	private boolean titleVisible;
	private FrameLayout redDot;                          // 有声书小红点
	private TextView audiobookText;                      // 有声书入口文字
	private ImageView audiobookIcon;                     // 有声书图标
	private ImageView newIcon;
	/**
	 * Preference key that stays unset (read as false) until the audiobook entry is clicked; while
	 * unset, refreshNewIcon shows the badge.
	 */
	private String newReadKey = "you_sheng_shu_new_read_key";   // 有声书红点键
	/**
	 * Passed to getGameEntrancesByMode and turned into a LimitType through fromValue for every
	 * entry in the lower grid.
	 */
	private int source = 0;
	/**
	 * Sent as the data of GROUP_CHAT; it is null unless setChatId was called before the click.
	 */
	private String chatId;

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public CreateRoomWindow(Context context, boolean hasFunctionFreeDataInFirstScreen) {
		this(context, hasFunctionFreeDataInFirstScreen, 0);
	}

	/**
	 * Fields are assigned before initView because initView reads showGuide and source.
	 */
	public CreateRoomWindow(Context context, boolean hasFunctionFreeDataInFirstScreen, int source) {
		super(context);

		this.context = context;
		this.showGuide = hasFunctionFreeDataInFirstScreen;
		this.source = source;
		initView();
	}

	/**
	 * Takes effect at once, because the title views were already bound during construction.
	 */
	public void setTitleVisible(boolean isVisible) {
		titleVisible = isVisible;
		updateTitleVisibility(isVisible);
	}

	/**
	 * 通过标题是否显示更新列表
	 */
	private void updateTitleVisibility(boolean isVisible) {
		if (titleView != null) {
			titleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
		// 根据标题是否显示决定列表的位置
		int padding = isVisible ? 15 : 0;
		// titleLayout is used without a null check, so this may only run after initView has bound
		// it, which is why initView calls it after the lookup.
		titleLayout.setPadding(0, 0, 0, (int) VitualDom.getPixel(padding));
	}

	private void initView() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_anchor_create_window, null, false);
		setContentView(rootView);
		// Lets the content lay out behind the system bars; together with MATCH_PARENT size and
		// disabled clipping, the popup covers the whole screen.
		rootView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		);
		// An alpha-0 background keeps only the inflated layout visible; with outside touch and
		// focus enabled, outside taps and the back key can close the window.
		setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.pop_window_anim_createwindow);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setClippingEnabled(false);
		rootView.findViewById(R.id.root_create_close_img).setOnClickListener(this);
		rootView.findViewById(R.id.root_add_friend_icon).setOnClickListener(this);
		rootView.findViewById(R.id.root_group_chat_icon).setOnClickListener(this);
		rootView.findViewById(R.id.root_scan_qrcode_icon).setOnClickListener(this);
		rootView.findViewById(R.id.root_user_report_icon).setOnClickListener(this);
		rootView.findViewById(R.id.tianmei_youshengshu_icon).setOnClickListener(this);
		newIcon = (ImageView) rootView.findViewById(R.id.tianmei_youshengshu_new_icon);
		redDot = (FrameLayout) rootView.findViewById(R.id.tianmei_youshengshu_red_dot);
		audiobookIcon = (ImageView) rootView.findViewById(R.id.tianmei_youshengshu_icon);
		audiobookText = (TextView) rootView.findViewById(R.id.tianmei_youshengshu_txt);
		// Must follow the four audiobook lookups, since it writes to redDot, audiobookText and
		// audiobookIcon.
		refreshAudiobookEntry();
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
		dimContainer = rootView.findViewById(R.id.dimcontainer);
		appGameRecyclerView = (RecyclerView) rootView.findViewById(R.id.root_create_appgame_recyclerview);

		titleLayout = (FrameLayout) rootView.findViewById(R.id.fl_title);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		// 更新标题，列表位置
		updateTitleVisibility(titleVisible);
		gameRecyclerView = (RecyclerView) rootView.findViewById(R.id.root_create_game_recyclerview);
		gameRecyclerView.setLayoutManager(new SmoothScrollGridLayoutManager(context, 4));
		gameAdapter = new CreateEntranceAdapter(context);
		// Only the lower game grid gets a footer; the upper grid has none.
		gameAdapter.showFoot();
		gameRecyclerView.setAdapter(gameAdapter);
		gameRecyclerView.setHasFixedSize(true);
		// 16 dp converted to pixels, for example 48 px at density 3. Both grids add this gap below
		// every cell.
		final int itemSpacing = (int) (16 * VitualDom.getDensity());
		gameRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(0, 0, 0, itemSpacing);
			}
		});

		appGameRecyclerView.setLayoutManager(new SmoothScrollGridLayoutManager(context, 4));
		appGameRecyclerView.setAdapter(appGameAdapter = new CreateEntranceAdapter(context));
		appGameRecyclerView.setHasFixedSize(true);
		appGameRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(0, 0, 0, itemSpacing);
			}
		});

		// Every non-hidden game from the filtered config list, clickable and without a limit; its
		// size also sets the guide's vertical position.
		List<GameEntranceIconView.EntranceData> appgames = getAllGameEntrances(true, true, GameEntranceIconView.EntranceData.LimitType.NO_LIMIT);
		List<GameEntranceIconView.EntranceData> gameEntrances;

		//修改全屏时recyclerView的宽度
		int screenWidth = (int) (VitualDom.getWidthDp()*VitualDom.getDensity());
		RelativeLayout.LayoutParams appLayoutParams = (RelativeLayout.LayoutParams) appGameRecyclerView.getLayoutParams();
		appLayoutParams.width = screenWidth;
		appGameRecyclerView.setLayoutParams(appLayoutParams);

		RelativeLayout.LayoutParams gameLayoutParams = (RelativeLayout.LayoutParams) gameRecyclerView.getLayoutParams();
		gameLayoutParams.width = screenWidth;
		gameRecyclerView.setLayoutParams(gameLayoutParams);

		RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
		titleLayoutParams.width = screenWidth;
		titleLayout.setLayoutParams(titleLayoutParams);

		appGameAdapter.setDatas(appgames);
		gameEntrances = getGameEntrancesByMode(true, source);

		// 满足条件时把游戏10008放到首位并显示点击引导
		if (showGuide && !(ConfigUtil.isSingleGame(10008) || !ConfigUtil.hasAvailableMode(10008)) && getContentView() != null) {
			final float guideMarginX = VitualDom.getPixel(20) + VitualDom.getPixel(31);
			final float guideMarginY = VitualDom.getPixel(31);

			// 出现教学
			gameEntrances = sortByMode(gameEntrances, 10008);
			// (size − 1) / 4 + 1 is the row count of the upper grid, and each row adds 87. For
			// example, 9 games give 8 / 4 + 1 = 3 rows, so 89 + 261 + 63 = 413, then times
			// density. An empty list still counts one row, because −1 / 4 truncates to 0.
			float guideY = (89 + ((appgames.size() - 1) / 4 + 1) * 87 + 30 + 4 + 15 + 14) * VitualDom.getDensity();
			final ViewGroup root = (ViewGroup) getContentView();
			final RelativeLayout guideView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_1v1_game_guide_window_click, null, false);
			final RoundMaskGuideView clickArea = (RoundMaskGuideView) guideView.findViewById(R.id.singlebattle_game_guide_click_area);
			clickArea.setMaskCircleLocation(
					guideMarginX, guideY,
					guideMarginY,
					false
					);

			View clickAreaFake = guideView.findViewById(R.id.singlebattle_game_guide_click_area_fake);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clickAreaFake.getLayoutParams();
			lp.leftMargin = (int) (guideMarginX - guideMarginY);
			lp.topMargin = (int) (guideY - guideMarginY);
			// The margins only take effect once they are pushed back through updateViewLayout.
			guideView.updateViewLayout(clickAreaFake, lp);

			SafeLottieAnimationView lottieView = (SafeLottieAnimationView) guideView.findViewById(R.id.singlebattle_game_guide_finger);
			lottieView.setAnimation("lottie/new_game_guide/EffectsAnima_Guidefinger_loop.json");
			lottieView.setImageAssetsFolder("lottie/new_game_guide/images");
			// Progress is set before playback starts, and the animation then restarts endlessly
			// until the overlay is removed.
			lottieView.setProgress(1f);
			lottieView.setRepeatCount(LottieDrawable.INFINITE);
			lottieView.setRepeatMode(LottieDrawable.RESTART);
			lottieView.playAnimation();

			guideShowing = true;

			clickArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The overlay is removed before Utils.simulateClickView gets the recorded
					// touch-down point, so that point no longer lands on the overlay.
					root.removeView(guideView);

					Utils.simulateClickView(root, clickArea.getLastDownX(), clickArea.getLastDownY());
					guideShowing = false;
				}
			});
			root.addView(guideView);
			// After 10 seconds the overlay is removed only if the window is still showing and the
			// tap handler has not already removed it.
			ThreadPool.postUIDelayed(new Runnable() {
				@Override
				public void run() {
					if (guideView != null && isShowing() && guideShowing) {
						root.removeView(guideView);

						guideShowing = false;
					}
				}
			}, 10000);
		}

		gameAdapter.setDatas(gameEntrances);

		// Both grids forward the action first and then close through closeSelf, so the listener
		// sees the action before the window goes away.
		appGameAdapter.setClickListener(new OnActionClickListener() {
			@Override public void onClick(ActionType actionType, Object data) {
				if (listener != null) {
					listener.onClick(actionType, data);
				}

				closeSelf();
			}
		});
		gameAdapter.setClickListener(new OnActionClickListener() {
			@Override public void onClick(ActionType actionType, Object data) {
				if (listener != null) {
					listener.onClick(actionType, data);
				}

				closeSelf();
			}
		});

	}

	/**
	 * Each opening scrolls back to the top. The context must be an Activity, because its window's
	 * decor view is the anchor.
	 */
	public void show() {
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}

		showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
		refreshNewIcon();
		MtaReporter.trackCustomEvent("plus_createroom_expose", true);
		// Registration happens on each show and is undone in dismiss, so every show should be
		// paired with a dismiss.
		EventBus.getDefault().register(this);
	}

	@Override public void dismiss() {
		super.dismiss();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this method on the main thread by naming convention; a logout closes the
	 * window if it is open.
	 */
	public void onEventMainThread(UserLogoutEvent event) {
		Logger.i("CreateRoomWindow", "UserLogoutEvent");
		if(isShowing()) {
			dismiss();
		}
	}

	public void setActionListener(OnActionClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The close icon has no case and falls straight through to dismiss; every path ends by closing
	 * the window, whether or not a listener is set.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.root_add_friend_icon:
				if (listener != null) {
					listener.onClick(ActionType.ADD_FRIENDS, null);
				}
				break;
			case R.id.root_group_chat_icon:
				if (listener != null) {
					listener.onClick(ActionType.GROUP_CHAT, chatId);
				}
				break;
			case R.id.root_scan_qrcode_icon:
				if (listener != null) {
					listener.onClick(ActionType.SCAN_QRCODE, null);
				}
				break;
			case R.id.root_user_report_icon:
				if (listener != null) {
					listener.onClick(ActionType.USER_REPORT, null);
				}
				break;
			case R.id.tianmei_youshengshu_icon:  // 有声书
				SolromexGameActivity.launchYouShengShuPage(BaseFragmentActivity.sTopActivity, 30101);
				// Marking the key as read hides the badge the next time show() calls
				// refreshNewIcon.
				SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean(newReadKey, true); // 点击后，完成已读
				MtaReporter.trackCustomEvent("plus_audiobook_click");
				break;
		}
		dismiss();
	}

	/**
	 * Used by the grid callbacks; it logs and swallows any exception from dismiss instead of
	 * passing it on.
	 */
	public void closeSelf() {
		try {
			dismiss();
		} catch (Exception e) {
			Logger.e("CreateRoomWindow", "closeSelf error ", e);
		}
	}

	// 游戏快捷入口项
	public static class GameShortcutItem {

		public int type; // 5：来自配置表
		public int gameId;
		public String name;
		public int extra;
		public String iconUrl; // 游戏对应的iconurl

		public GameShortcutItem(int type, int gameId, String name, int extra, String iconUrl) {
			this.type = type;
			this.gameId = gameId;
			this.name = name;
			this.extra = extra;
			this.iconUrl = iconUrl;
		}
	}

	public enum ActionType {
		CREATE_KAIHEI,
		CREATE_PAIDUI,
		CREATE_CLOUD_GAME,
		CREATE_APP_GAME,        // 应用游戏
		CREATE_KTV_ROOM,        // ktv房
		CREATE_MOVIE_ROOM,      // 电影房

		ADD_FRIENDS,
		GROUP_CHAT,
		USER_REPORT,
		SCAN_QRCODE,

		CLOSE_WINDOW,
		CONSOLE_WEB_GAME,
		SPECIAL_ICON,
	}

	public interface OnActionClickListener {
		void onClick(ActionType actionType, Object data);
	}

	/**
	 * 获取配置表的所有游戏入口
	 *
	 * @param filterHidden 为true时跳过被隐藏的游戏
	 */
	public static List<GameEntranceIconView.EntranceData> getAllGameEntrances(boolean canClick, boolean filterHidden, GameEntranceIconView.EntranceData.LimitType limitType) {
		List<GameEntranceIconView.EntranceData> dataList = new ArrayList<>();

		List<GameConf.GameListConf> allGames = ConfigUtil.getGameListFiltered(false, true);
		if (allGames != null && allGames.size() > 0) {
			for (GameConf.GameListConf gameConfItem : allGames) {
				if (filterHidden && ConfigUtil.isGameHidden(gameConfItem)) {
					continue;
				}
				dataList.add(new GameEntranceIconView.EntranceData(gameConfItem, canClick, limitType));
			}
		}

		return dataList;
	}

	public static List<GameShortcutItem> getGameShortcutItems() {
		List<GameShortcutItem> shortcutItems = new ArrayList<>();

		List<GameConf.GameListConf> allGames = ConfigUtil.getGameListFiltered(false, true);
		if (allGames != null && allGames.size() > 0) {
			for (GameConf.GameListConf gameConfItem : allGames) {
				// Every item gets type 5 and extra −1, and its icon URL is the fixed prefix
				// followed by the configured icon name.
				shortcutItems.add(new GameShortcutItem(5, gameConfItem.getGameId(), gameConfItem.getGameName(), -1, "https://cdn.example/business/" + gameConfItem.getGameIcon()));
			}
		}

		return shortcutItems;
	}

	/**
	 * 获取开房/匹配游戏与单机游戏的入口
	 */
	public static List<GameEntranceIconView.EntranceData> getGameEntrances(boolean canClick, GameEntranceIconView.EntranceData.LimitType limitType) {
		List<GameEntranceIconView.EntranceData> dataList = new ArrayList<>();

		List<GameConf.GameListConf> mainGames = ConfigUtil.getRoomAndMatchGames();
		if (mainGames != null && mainGames.size() > 0) {
			for (GameConf.GameListConf gameConfItem : mainGames) {
				dataList.add(new GameEntranceIconView.EntranceData(gameConfItem, canClick, limitType));
			}
		}

		List<GameConf.GameListConf> singleGames = ConfigUtil.getSinglePlayerGames();
		if (singleGames != null && singleGames.size() > 0) {
			for (GameConf.GameListConf gameConfItem : singleGames) {
				dataList.add(new GameEntranceIconView.EntranceData(gameConfItem, canClick, limitType));
			}
		}

		return dataList;
	}

	/**
	 * 获取按限制模式生成的游戏入口列表
	 */
	private static List<GameEntranceIconView.EntranceData> getGameEntrancesByMode(boolean canClick, int limitMode) {
		List<GameEntranceIconView.EntranceData> dataList = new ArrayList<>();

		List<GameConf.GameListConf> mainGames = ConfigUtil.getRoomAndMatchGames();
		if (mainGames != null && mainGames.size() > 0) {
			for (GameConf.GameListConf gameConfItem : mainGames) {
				if (ConfigUtil.isSingleGameModeOnly(gameConfItem.getGameId()))
					continue;
				if(canClick && ConfigUtil.isGameHidden(gameConfItem)){
					continue;
				}
				dataList.add(new GameEntranceIconView.EntranceData(gameConfItem, true, GameEntranceIconView.EntranceData.LimitType.fromValue(limitMode)));
			}
		}

		// 两个固定入口置于列表最前
		GameConf.GameListConf game_30001 = ConfigUtil.getGame30001Conf();
		if (game_30001 != null) {
			// 30001 goes to index 0 first, then 30002 goes in front of it, so the list starts
			// 30002, 30001. Both are added as non-clickable.
			dataList.add(0, new GameEntranceIconView.EntranceData(game_30001, false, GameEntranceIconView.EntranceData.LimitType.fromValue(limitMode)));
		}
		GameConf.GameListConf game_30002 = ConfigUtil.getGame30002Conf();
		if (game_30002 != null) {
			dataList.add(0, new GameEntranceIconView.EntranceData(game_30002, false, GameEntranceIconView.EntranceData.LimitType.fromValue(limitMode)));
		}

		return dataList;
	}

	/**
	 * 排序时候把指定游戏的入口放到第一
	 */
	private static List<GameEntranceIconView.EntranceData> sortByMode(List<GameEntranceIconView.EntranceData> list, int modeLimit) {
		List<GameEntranceIconView.EntranceData> sortedList = new ArrayList<>();

		if (list != null && list.size() > 0) {
			for (GameEntranceIconView.EntranceData item : list) {
				if (item.gameId == modeLimit) {
					sortedList.add(0, item);
				} else {
					sortedList.add(item);
				}
			}
		}
		return sortedList;
	}

	// 更新有声书的新标识
	private void refreshNewIcon() {
		// Hidden first, then shown only while the read key is false, so the badge shows until the
		// audiobook entry has been clicked once.
		newIcon.setVisibility(View.GONE);
		if (!SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean(newReadKey, false)) {
			newIcon.setVisibility(View.VISIBLE);
		}
	}

	// 更新有声书入口按钮
	private void refreshAudiobookEntry() {
		// When the switch is not 1, only the red dot is hidden; the icon and text keep their
		// layout defaults. The local drawable serves as both placeholder and error image.
		if (ConfigUtil.getYoushengshu() == 1) {     // 打开有声书入口
			redDot.setVisibility(View.VISIBLE);
			audiobookText.setText(ConfigUtil.getYoushengshuRuKou());
			ImageLoadManager.getInstance().loadImage(audiobookIcon, CDNConstant.getCompleteUrl(ConfigUtil.getYoushengshuIcon()), R.drawable.heihei_icon_youshengshu, R.drawable.heihei_icon_youshengshu);
		} else {
			redDot.setVisibility(View.GONE);
		}
	}

}
