/*
 * Builds and renders a RecyclerView list of recent match records. updateItems and showPrivacyState
 * rebuild the shared items list as CombatItem entries, each tagged with a MatchViewType value, and
 * hand it to the base adapter through setDatas. Head and foot entries are added only if
 * setHeadView or setFootView ran before the rebuild. getViewType reads each entry's type, and
 * onCreateItemViewHolder picks one of four holders: a CommonItemVH match card, the stored head
 * view, the stored foot view, or an EmptyItemVH for the no-match and privacy states. Clicks reach
 * the CombatItemClickListener only for entries that carry a summary.
 */
package com.tencent.solromex.social.module.personal.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.shop.util.VisibleItemTracker;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示最近战绩
 */

public class SmobaRecentCombatRecyclerAdapter extends MultiItemTypeAdapter<SmobaRecentCombatRecyclerAdapter.CombatItem> {
	Context context;
	/**
	 * Receives the gameStartTime of each match card as bindData runs.
	 */
	VisibleItemTracker heroBrowseTracker;

	@Override
	public int getViewType(CombatItem combatItem, int position) {
		return resolveViewType(combatItem, position);
	}

	@Override
	public void onItemClick(CombatItem combatItem, int position, View clickedView) {
		dispatchItemClick(combatItem, position, clickedView);
	}

	LayoutInflater inflater;

	CombatItemClickListener listener;

	/**
	 * Loaded once per adapter; initView puts these same Drawable instances on every match card's
	 * hero frame and five-kill icon.
	 */
	private Drawable heroBgDrawable = ResUtils.getDrawable(R.drawable.wode_yingxiongtouxiangmiaobian);
	private Drawable wushaIcon = ResUtils.getDrawable(R.drawable.gerenzhuye_icon_wusha);

	private View headView;
	private View footView;

	/**
	 * Cleared and refilled by updateItems and showPrivacyState; the same list object is passed to
	 * setDatas each time.
	 */
	private ArrayList<CombatItem> items = new ArrayList<>();

	public SmobaRecentCombatRecyclerAdapter(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setListener(CombatItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes effect only on the next updateItems or showPrivacyState, since those calls are what
	 * add the head entry.
	 */
	public void setHeadView(View headView) {
		this.headView = headView;
	}

	/**
	 * Like setHeadView, this needs a later rebuild before a foot entry appears.
	 */
	public void setFootView(View footView) {
		this.footView = footView;
	}

	/**
	 * Head is inserted at the front and foot appended at the end, so this runs after the other
	 * items are added; the placeholders carry a null summary, so clicks on them are ignored.
	 */
	private void addExtraItems() {
		if (footView != null) {
			CombatItem footItem = new CombatItem(MatchViewType.ViewType_FootItem, null);
			items.add(footItem);
		}
		if (headView != null) {
			CombatItem headItem = new CombatItem(MatchViewType.ViewType_HeadItem, null);
			items.add(0, headItem);
		}
	}

	/**
	 * Rebuilds the list from scratch: head item, then one normal item per summary, then the "no
	 * match" placeholder, then foot item. That placeholder only appears when summaries is null or empty and isSelf
	 * is true; another user's empty record shows only head and foot.
	 */
	public void updateItems(List<GameMatchSummaryModel> summaries, boolean isSelf) {
		items.clear();
		if (summaries != null) {
			addGameItems(summaries);
		}
		// 暂无检测到对局: summaries为空且isSelf时才提示
		if ((summaries == null || summaries.size() == 0) && isSelf) {
			// The literal 2 is MatchViewType.ViewType_NoItem.
			items.add(new CombatItem(2, null));
		}
		// Example: with two summaries and both head and foot set, the item types end up as [3, 0,
		// 0, 4]; with no summaries and isSelf true they are [3, 2, 4].
		addExtraItems();
		super.setDatas(items);
	}

	public void showPrivacyState() {
		items.clear();
		// Type 1 is ViewType_PrivacyItem. Any previous match entries are dropped, so only head,
		// the privacy message and foot remain.
		items.add(new CombatItem(1, null));
		addExtraItems();
		super.setDatas(items);
	}

	/**
	 * Each summary becomes a type 0 entry, in input order; a null or empty list adds nothing.
	 */
	private void addGameItems(List<GameMatchSummaryModel> summaries) {
		if (summaries == null || summaries.size() == 0)
			return;

		for (GameMatchSummaryModel gameMatchSummaryModel : summaries) {
			items.add(new CombatItem(0, gameMatchSummaryModel));
		}
	}

	/**
	 * These values are also the RecyclerView view types returned by getViewType.
	 */
	public interface MatchViewType {
		// 对局的视图
		static final int ViewType_NormalItem = 0;
		// 设置隐私的视图
		static final int ViewType_PrivacyItem = 1;
		// 暂无检测到对局的视图
		static final int ViewType_NoItem = 2;
		// 头部视图
		static final int ViewType_HeadItem = 3;
		// 脚部视图
		static final int ViewType_FootItem = 4;
	}

	public void setVisibleItemTracker(VisibleItemTracker heroBrowseTracker) {
		this.heroBrowseTracker = heroBrowseTracker;
	}

	/**
	 * A null entry falls back to the normal match type.
	 */
	public int resolveViewType(CombatItem item, int position) {
		return item != null ? item.type : MatchViewType.ViewType_NormalItem;
	}

	@Override
	public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		// Types 1 and 2, and any type not listed here, fall through to the shared empty-state
		// layout.
		if (viewType == MatchViewType.ViewType_NormalItem) {
			return new CommonItemVH(mLayoutInflater.inflate(
					R.layout.view_personal_recent_game_card, parent, false));
		} else if (viewType == MatchViewType.ViewType_HeadItem) {
			// Each head holder created here wraps the View given to setHeadView, so the same
			// instance is reused.
			return new BaseViewHolder(headView) {
				@Override
				public void initView(View view) {

				}

			};
		} else if (viewType == MatchViewType.ViewType_FootItem) {
			return new BaseViewHolder(footView) {
				@Override
				public void initView(View view) {

				}

			};
		} else {
			return new EmptyItemVH(mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
		}
	}

	/**
	 * Head and foot travel as typed entries through onCreateItemViewHolder, so these separate
	 * hooks build and bind nothing.
	 */
	@Override
	public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindHeadViewHolder(BaseViewHolder holder, int index) {

	}

	@Override
	public void onBindFootViewHolder(BaseViewHolder holder, int index) {

	}

	/**
	 * Privacy and no-match entries also carry a null summary, so those are dropped here too, and
	 * so is every click when no listener is set.
	 */
	public void dispatchItemClick(CombatItem item, int position, View clickedView) {
		if (listener != null && item != null && item.summary != null) {
			listener.onCombatItemClick(item, position);
		}
	}

	public class CommonItemVH extends BaseViewHolder {
		public ImageView heroImage;
		public ImageView flagImage;
		public TextView flagText;
		public TextView resultText;
		public TextView resultTextWujun;
		public TextView gameTypeText;
		public TextView killCountText;
		public TextView deadCountText;
		public TextView assistCountText;
		public TextView gameTimeText;
		public TextView aliveTimeText;
		public ImageView fiveKillImage;
		public ImageView mvpImage;
		public ImageView branchEvaluateImage;
		public TextView resultTextTuwei;
		public TextView gameTypeTextTuwei;
		public ImageView heroBg;
		public View middleDivider;

		public CommonItemVH(View itemView) {
			super(itemView);
		}

		@Override
		public void bind(Object obj, int index) {
			// Relies on the base passing the CombatItem for this position.
			CombatItem item = (CombatItem) obj;
			bindData(item, index);
		}

		@Override
		public void initView(View view) {
			heroBg = (ImageView) view.findViewById(R.id.hero_bg);
			heroImage = (ImageView) findViewById(R.id.game_hero_image);
			flagImage = (ImageView) findViewById(R.id.game_flag_image);
			flagText = (TextView) findViewById(R.id.game_flag_text);
			resultText = (TextView) findViewById(R.id.game_result_text);
			resultTextWujun = (TextView) findViewById(R.id.game_result_text_wujun);
			resultTextTuwei = (TextView) findViewById(R.id.game_result_text_tuwei);
			gameTypeText = (TextView) findViewById(R.id.game_type_text);
			killCountText = (TextView) findViewById(R.id.kill_count_text);
			deadCountText = (TextView) findViewById(R.id.dead_count_text);
			aliveTimeText = (TextView) findViewById(R.id.alive_time);
			assistCountText = (TextView) findViewById(R.id.assist_count_text);
			gameTimeText = (TextView) findViewById(R.id.game_time_text);
			fiveKillImage = (ImageView) findViewById(R.id.five_kill_image);
			mvpImage = (ImageView) findViewById(R.id.mvp_image);
			branchEvaluateImage = (ImageView) findViewById(R.id.branch_evaluate_image);
			middleDivider = (View) findViewById(R.id.middle_divider);
			gameTypeTextTuwei = (TextView) findViewById(R.id.game_type_text_tuwei);

			// Set once per holder instead of on each bind, because these images are the same for
			// every match.
			heroBg.setImageDrawable(heroBgDrawable);
			fiveKillImage.setImageDrawable(wushaIcon);
		}

		public void bindData(CombatItem item, int position) {
			if(item == null || item.summary == null){
				return;
			}

			// heroBrowseTracker must be set through setVisibleItemTracker before any match card binds,
			// since it is dereferenced without a null check.
			heroBrowseTracker.add(item.summary.gameStartTime);

			GameMatchSummaryModel summary = item.summary;

			killCountText.setText(String.valueOf(summary.ownerKill));
			deadCountText.setText(String.valueOf(summary.ownerDead));
			assistCountText.setText(String.valueOf(summary.ownerAssist));
			// A name beginning with the unknown-match prefix is blanked rather than shown.
			String showType = GameConfManager.getShowTypeName(summary.show_type);
			if (showType.startsWith("未知比赛")) {
				showType = "";
			}

			// For gameType 4 with more than one account in the team, a party-size label is
			// appended. For example, team_acnt_num 3 gives showType + "(三排)", and any size of 5 or
			// more gets 五排.
			if (summary.gameType == 4 && summary.team_acnt_num > 1) {
				String teamText = "";
				if (summary.team_acnt_num == 2) {
					teamText = "双排";
				} else if (summary.team_acnt_num == 3) {
					teamText = "三排";
				} else if (summary.team_acnt_num == 4) {
					teamText = "四排";
				} else {
					teamText = "五排";
				}
				showType = showType + "(" + teamText + ")";
			}

			gameTypeText.setText(showType);
			// gameStartTime is in seconds; multiplying by 1000L converts it to milliseconds, and
			// the long literal keeps the product from overflowing int.
			gameTimeText.setText(TimeUtils.formatDateStringForCommonList(summary.gameStartTime * 1000L));
			ImageLoadManager.getInstance().loadImage(heroImage, CDNConstant.getSmobaHeroUrl(summary.heroId),
					UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);

			// The quality tag is hidden when no quality name exists or for either of the two
			// special show types. Otherwise its background drawable follows win or loss.
			String flag = GameConfManager.getQualityTypeName(summary.qualityType);
			if (TextUtils.isEmpty(flag) || GameConfManager.isWujunShowType(summary.show_type) || GameConfManager.isTuweiShowType(summary.show_type)) {
				flagImage.setVisibility(View.GONE);
				flagText.setVisibility(View.GONE);
			} else {
				flagText.setText(flag);
				flagImage.setImageResource(summary.isWin > 0 ? R.drawable.wode_biaoqian_zi : R.drawable.wode_biaoqian_hong);
				flagImage.setVisibility(View.VISIBLE);
				flagText.setVisibility(View.VISIBLE);
			}


			// Survival time in seconds is split into minutes and seconds without zero padding, so
			// 125 gives 2:5. This branch also swaps the type label for its tuwei variant.
			if (GameConfManager.isTuweiShowType(summary.show_type)) {
				deadCountText.setVisibility(View.GONE);
				aliveTimeText.setVisibility(View.VISIBLE);
				int minute = summary.survival_time / 60;
				int second = summary.survival_time - minute * 60;
				aliveTimeText.setText(minute + ":" + second);
				gameTypeTextTuwei.setVisibility(View.VISIBLE);
				gameTypeText.setVisibility(View.INVISIBLE);
			} else {
				deadCountText.setVisibility(View.VISIBLE);
				aliveTimeText.setVisibility(View.GONE);
				gameTypeTextTuwei.setVisibility(View.INVISIBLE);
				gameTypeText.setVisibility(View.VISIBLE);
			}


			// Bit 1 of rongyuFlag turns on the five-kill icon; the show-type branches below may
			// hide it again.
			boolean hasRongyu = Utils.isBitSetted(summary.rongyuFlag, 1);
			fiveKillImage.setVisibility(hasRongyu ? View.VISIBLE : View.GONE);

			// Three layouts follow. The wujun type shows a rank, coloured as a win only for rank
			// 1. The tuwei type shows rank over team count. Every other type shows win or lose
			// with an optional MVP icon and position badge.
			if (GameConfManager.isWujunShowType(summary.show_type)) {
				mvpImage.setVisibility(View.GONE);
				fiveKillImage.setVisibility(View.GONE);
				branchEvaluateImage.setVisibility(View.GONE);

				resultTextWujun.setVisibility(View.VISIBLE);
				resultText.setVisibility(View.INVISIBLE);
				resultTextTuwei.setVisibility(View.INVISIBLE);
				resultTextWujun.setText("第" + summary.camp_ranking + "名");
				if (summary.camp_ranking == 1) {
					resultTextWujun.setTextColor(ResUtils.getColor(R.color.game_result_win));
				} else {
					resultTextWujun.setTextColor(ResUtils.getColor(R.color.game_result_lose));
				}
			} else if (GameConfManager.isTuweiShowType(summary.show_type)) {
				resultTextWujun.setVisibility(View.GONE);
				resultText.setVisibility(View.GONE);
				mvpImage.setVisibility(View.GONE);
				fiveKillImage.setVisibility(View.GONE);
				branchEvaluateImage.setVisibility(View.GONE);

				// These calls override the GONE values set just above, so both texts end up
				// INVISIBLE.
				resultTextWujun.setVisibility(View.INVISIBLE);
				resultText.setVisibility(View.INVISIBLE);
				resultTextTuwei.setVisibility(View.VISIBLE);
				// For example, camp_ranking 3 and total_team_num 20 show 3/20.
				resultTextTuwei.setText(summary.camp_ranking + "/" + summary.total_team_num);
			} else {
				resultTextWujun.setVisibility(View.GONE);
				resultText.setVisibility(View.VISIBLE);
				resultTextTuwei.setVisibility(View.INVISIBLE);
				if (summary.isWin > 0) {
					resultText.setText("胜利");
					resultText.setTextColor(context.getResources().getColor(R.color.game_result_win));
					// Bit 14 selects the winning-side MVP icon; bit 15 selects the losing-side one
					// in the else branch.
					boolean hasFangMvp = Utils.isBitSetted(summary.rongyuFlag, 14);
					if (hasFangMvp) {
						mvpImage.setImageResource(R.drawable.gerenzhuye_icon_mvp_shengfang);
						mvpImage.setVisibility(View.VISIBLE);
					} else {
						mvpImage.setVisibility(View.GONE);
					}
				} else {
					resultText.setText("失败");
					resultText.setTextColor(context.getResources().getColor(R.color.game_result_lose));
					boolean hasBaiMvp = Utils.isBitSetted(summary.rongyuFlag, 15);
					if (hasBaiMvp) {
						mvpImage.setImageResource(R.drawable.gerenzhuye_icon_mvp_baifang);
						mvpImage.setVisibility(View.VISIBLE);
					} else {
						mvpImage.setVisibility(View.GONE);
					}
				}
				// When both the five-kill and MVP icons show, the position badge is hidden.
				// Otherwise the badge shows whenever getMatchBadgeRes returns a non-zero drawable.
				if (fiveKillImage.getVisibility() == View.VISIBLE && mvpImage.getVisibility() == View.VISIBLE) {
					branchEvaluateImage.setVisibility(View.GONE);
				} else {
					int res = getMatchBadgeRes(summary);
					if (res != 0) {
						branchEvaluateImage.setVisibility(View.VISIBLE);
						branchEvaluateImage.setImageResource(res);
					} else {
						branchEvaluateImage.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Serves both the no-match and privacy entries with one layout; renderState picks the icon and
	 * message from the entry's type.
	 */
	public static class EmptyItemVH extends BaseViewHolder {
		public ListEmptyView emptyView;

		public EmptyItemVH(View itemView) {
			super(itemView);
		}

		@Override
		public void bind(Object obj, int index) {
			CombatItem item = (CombatItem) obj;
			renderState(item, index);
		}

		@Override
		public void initView(View view) {
			emptyView = (ListEmptyView) findViewById(R.id.empty_view);
		}

		/**
		 * A type other than NoItem or Privacy leaves the empty view as it was last bound, and item
		 * must be non-null.
		 */
		public void renderState(CombatItem item, int index) {
			int viewType = item.type;
			if (viewType == MatchViewType.ViewType_NoItem) {
				emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
				emptyView.setSmallText("暂时没有检测到对局");
				emptyView.setButton(null, null);
			} else if (viewType == MatchViewType.ViewType_PrivacyItem) {
				emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
				emptyView.setSmallText("这位用户设置了查阅权限哦");
				emptyView.setButton(null, null);
			}
		}
	}

	/**
	 * type holds a MatchViewType value; summary is null for every entry that is not a match.
	 */
	public static class CombatItem {
		public int type;
		public GameMatchSummaryModel summary;

		public CombatItem(int type, GameMatchSummaryModel summary) {
			this.type = type;
			this.summary = summary;
		}
	}

	public interface CombatItemClickListener {
		void onCombatItemClick(CombatItem item, int position);
	}


	/**
	 * Returns a drawable only for branch_evaluate 1 or 2 combined with hero_position 1 to 5, and 0
	 * for any other pair, which bindData treats as no badge. For example, branch_evaluate 2 with
	 * hero_position 3 gives zhanji_biaoqian_yinpaixialu.
	 */
	public static int getMatchBadgeRes(GameMatchSummaryModel summary) {

		if (summary.branch_evaluate == 1) {
			switch (summary.hero_position) {
				case 1:
					return R.drawable.zhanji_biaoqian_jinpaishanglu;
				case 2:
					return R.drawable.zhanji_biaoqian_jinpaizhonglu;
				case 3:
					return R.drawable.zhanji_biaoqian_jinpaixialu;
				case 4:
					return R.drawable.zhanji_biaoqian_jinpaidaye;
				case 5:
					return R.drawable.zhanji_biaoqian_jinpaifuzhu;
				default:
					break;
			}
		} else if (summary.branch_evaluate == 2) {
			switch (summary.hero_position) {
				case 1:
					return R.drawable.zhanji_biaoqian_yinpaishanglu;
				case 2:
					return R.drawable.zhanji_biaoqian_yinpaizhonglu;
				case 3:
					return R.drawable.zhanji_biaoqian_yinpaixialu;
				case 4:
					return R.drawable.zhanji_biaoqian_yinpaidaye;
				case 5:
					return R.drawable.zhanji_biaoqian_yinpaifuzhu;
				default:
					break;
			}
		}
		return 0;
	}

}
