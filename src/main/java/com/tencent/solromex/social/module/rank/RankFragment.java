/*
 * Shows a chat group's leaderboard in one of three modes from the rank_type argument: 4 by ladder
 * grade and stars, 5 by fight score on one hero, 6 by call count. loadRank gets a list from
 * requestRank, at once and possibly again through a listener. showRank then runs buildRankItems,
 * which assigns tied ranks and records the user's entry in selfEntry. showRank fills the three
 * podium slots, gives the remaining entries to RankAdapter and fills the self footer. In mode 5 a
 * database observer reloads on hero-data changes, and flaunt shares the user's standing to the
 * group chat.
 */
package com.tencent.solromex.social.module.rank;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.rank.RankInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.GameRoleDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.widget.AlphaGradientImageView;

import solromex.Message;
import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {
    /**
     * Podium views come in first, second and third sets; showRank fills the first set from the
     * entry at index 0 of the ranked list, the second from index 1 and the third from index 2.
     */
    @Bind(R.id.rank_head_bg)
    public AlphaGradientImageView rankHeadBg;
    @Bind(R.id.change_hero_bg)
    public RelativeLayout changeHeroBg;
    @Bind(R.id.hero_name)
    public TextView changeHeroName;
    @Bind(R.id.second)
    public FrameLayout second;
    @Bind(R.id.avatar_second)
    public AvatarRoundImageView avatarSecond;
    @Bind(R.id.second_name)
    public AvatarTextView nameSecond;
    @Bind(R.id.second_score)
    public TextView scoreSecond;
    @Bind(R.id.second_value_name)
    public TextView valueNameSecond;
    @Bind(R.id.icon_second)
    public ImageView iconSecond;
    @Bind(R.id.first)
    public FrameLayout first;
    @Bind(R.id.avatar_first)
    public AvatarRoundImageView avatarFirst;
    @Bind(R.id.first_name)
    public AvatarTextView nameFirst;
    @Bind(R.id.first_score)
    public TextView scoreFirst;
    @Bind(R.id.icon_first)
    public ImageView iconFirst;
    @Bind(R.id.first_value_name)
    public TextView valueNameFirst;
    @Bind(R.id.third)
    public FrameLayout third;
    @Bind(R.id.avatar_third)
    public AvatarRoundImageView avatarThird;
    @Bind(R.id.third_name)
    public AvatarTextView nameThird;
    @Bind(R.id.third_score)
    public TextView scoreThird;
    @Bind(R.id.icon_third)
    public ImageView iconThird;
    @Bind(R.id.third_value_name)
    public TextView valueNameThird;
    @Bind(R.id.rank_recycler)
    public RecyclerView recycler;

    /**
     * Footer views for the current user, filled from selfEntry and hidden when the user is absent
     * from the data.
     */
    @Bind(R.id.rank_self_container)
    public RelativeLayout rankSelfContainer;
    @Bind(R.id.rank_num_self)
    public TextView rankNumSelf;
    @Bind(R.id.rank_sex)
    public AvatarSexImageView rankSexSelf;
    @Bind(R.id.avatar_self)
    public AvatarRoundImageView avatarSelf;
    @Bind(R.id.name_self)
    public AvatarTextView nameSelf;
    @Bind(R.id.rank_value_name_self)
    public TextView rankValueNameSelf;
    @Bind(R.id.rank_value_self)
    public TextView rankValueSelf;
    @Bind(R.id.flaunt)
    public TextView flaunt;

    /**
     * From the group_id argument. At zero or below, requestRank loads nothing and only
     * placeholders appear.
     */
    public long groupId;
    /**
     * Set by loadTopHero to the hero on the user's highest fight_score row; requestRank copies it
     * into heroId when heroId is 0.
     */
    public int topHeroId;
    /**
     * 4, 5 and 6 select the grade, hero-power and call boards; showRank treats any value other
     * than 4 and 5 like 6 for its header image and label.
     */
    public int rankType;
    /**
     * Starts from the hero_id argument. It is filled from topHeroId, or replaced by the hero
     * picker, and a positive value shows the hero bar.
     */
    public int heroId;

    /**
     * Holds only ranked entries beyond the podium's three.
     */
    private RankAdapter adapter;

    /**
     * rank is 1-based and shared by tied scores; 0 marks only the user's own zero-score entry,
     * which never enters the list.
     */
    public static class RankEntry {
        public RankInfoModel info;
        public int rank;
    }

    /**
     * Converts server rows into ranked entries: rows with a zero score are dropped and the rest
     * are numbered so that equal scores share a number. As a side effect it sets selfEntry to the
     * current user's row, ranked or not.
     */
    private List<RankEntry> buildRankItems(List<RankInfoModel> rankInfos) {
        List<RankEntry> entries = new ArrayList<>();
        // Cleared first, so a user missing from this list does not keep a footer from an earlier
        // load.
        selfEntry = null;
        // A null input gives an empty list and no selfEntry.
        if (rankInfos == null) {
            return entries;
        }
        List<Long> uidList = new ArrayList<>();
        int rank = 0;
        // Starting below any real score makes the first nonzero score (unless it is exactly -1)
        // open rank 1.
        double lastScore = -1;
        for (RankInfoModel info : rankInfos) {
            uidList.add(info.uid);
            boolean isSelf = info.uid == AccountManager.getInstance().getUserId();
            double rankScore = info.score;
            // Example: grade_level 2 with 7 stars gives 2 × 2147483648 + 7 = 4294967303, above
            // every level-1 value.
            if (info.rank_type == RankInfoModel.TableRankType.kGroupGradeLevelRankRank.getNumber()) {
                // Grade rankings fold stars into a single sortable value, so that any star count
                // stays within its own level's range.
                rankScore = info.grade_level * ((double) Integer.MAX_VALUE + 1) + info.ranking_star;
            }
            // A zero score keeps a row out of the board. The user's own row is still kept, with
            // rank 0, so the footer can say unranked.
            if (rankScore == 0) {
                if (isSelf) {
                    selfEntry = new RankEntry();
                    selfEntry.rank = 0;
                    selfEntry.info = info;
                }
                continue;
            }
            // Example: scores 90, 90, 75 give ranks 1, 1, 2. Only the previous row is compared, so
            // the ranks hold only if the rows arrive sorted by score.
            RankEntry entry = new RankEntry();
            // Double.compare is used so that identical scores share a rank. Only a change in score
            // moves the counter forward.
            if (Double.compare(rankScore, lastScore) != 0) {
                rank++;
                lastScore = rankScore;
            }

            entry.rank = rank;
            entry.info = info;
            if (isSelf) {
                selfEntry = entry;
            }
            entries.add(entry);
        }
        // Every uid seen is passed, including those of dropped zero-score rows, with no callback;
        // nothing here waits for the result.
        UserInfoManager.fetchUserInfos(uidList, null);
        return entries;
    }

    /**
     * Builds text such as "<grade name> 5星" from the ladder grade name and star count; a null row
     * gives an empty string.
     */
    private static String formatGrade(RankInfoModel info) {
        if (info == null) {
            return "";
        }
        return ConfigUtil.getLadderGradeName(info.grade_level, true) + " " + info.ranking_star + "星";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the caller places the returned view.
        return inflater.inflate(R.layout.fragment_rank, null, false);
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        // Without arguments, all three keys stay at 0, so requestRank returns null and the page
        // shows placeholders.
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getLong("group_id", 0);
            rankType = bundle.getInt("rank_type", 0);
            heroId = bundle.getInt("hero_id", 0);
        }

        // The adapter is created with rankType before the first load, because showRank passes the
        // list tail to it.
        adapter = new RankAdapter(mActivity, rankType);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setClipToPadding(false);
        recycler.setClipChildren(false);

        // The number typeface is applied only to the footer rank, after loadRank returns.
        loadRank();
        rankNumSelf.setTypeface(com.zennoren.lib.utils.FontUtils.getNumberTypeface(getContext()));
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onRoleChanged(long uin) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Removes the observer that loadTopHero registers in mode 5; in other modes heroInfoDao stays
     * null.
     */
    @Override
    protected void destroyOnDetach() {
        if (heroInfoDao != null) {
            heroInfoDao.unregisterObserver(heroInfoObserver);
        }
    }

    /**
     * Shows whatever requestRank returns directly, and shows again whenever the listener's
     * onSuccess delivers a list. onError leaves the current display unchanged.
     */
    private void loadRank() {
        List<RankInfoModel> localRank = requestRank(new IResultListener<List<RankInfoModel>>() {
            @Override
            public void onSuccess(List<RankInfoModel> data) {
                handleResult(data);
            }

            void handleResult(List<RankInfoModel> rankInfos) {
                showRank(rankInfos);
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        // A null result, as when groupId is not positive, still reaches showRank and resets the
        // screen to placeholders.
        showRank(localRank);
    }


    /**
     * This is rewritten as a side effect of buildRankItems and read by showRank and buildRankMsg.
     * It is cleared at the start of each build.
     */
    private RankEntry selfEntry = null;

    /**
     * Redraws the whole screen from one list. It runs on every load, so each view it might have
     * set earlier is set again or reset here.
     */
    private void showRank(List<RankInfoModel> rankInfos) {
        List<RankEntry> items = buildRankItems(rankInfos);
        boolean isListRoleSelf = selfEntry != null;
        // A positive heroId shows the hero bar, its name when config knows the hero, and the hero
        // banner as header background.
        if (heroId > 0) {
            changeHeroBg.setVisibility(View.VISIBLE);
            changeHeroName.setVisibility(View.VISIBLE);
            SmobaConf.SmobaHeroInfoConf heroConf = ConfigUtil.getHeroInfo(heroId);
            if (heroConf != null) {
                changeHeroName.setText(heroConf.getHeroName());
            }
            // In modes 4 and 6 the header image is set again from a drawable further down.
            ImageLoadManager.getInstance().loadImage(rankHeadBg, CDNConstant.getSmobaHeroBannerUrl(heroId), -1, -1, null);
        } else {
            changeHeroBg.setVisibility(View.GONE);
            changeHeroName.setVisibility(View.GONE);
        }
        // The footer appears whenever buildRankItems found the user, even with rank 0.
        if (isListRoleSelf) {
            rankSelfContainer.setVisibility(View.VISIBLE);
            // An unranked user keeps the footer and is shown as unranked.
            if (selfEntry.rank != 0) {
                rankNumSelf.setText(String.format("%d", selfEntry.rank));
            } else {
                rankNumSelf.setText("未上榜");
            }
            avatarSelf.setUserId(selfEntry.info.uid);
            nameSelf.setUserId(selfEntry.info.uid);
            rankSexSelf.setUserId(selfEntry.info.uid);

            // Modes other than 4 show the raw score in bold. Mode 4 shows grade text with the
            // typeface reset to normal, because the same view may have been bolded before.
            if (rankType != 4) {
                rankValueSelf.setText(selfEntry.info.score + "");
                rankValueSelf.setTypeface(rankValueSelf.getTypeface(), Typeface.BOLD);
            } else {
                rankValueSelf.setTypeface(null, Typeface.NORMAL);
                rankValueSelf.setText(formatGrade(selfEntry.info));
            }
            // INVISIBLE rather than GONE hides the share button for unranked users but keeps its
            // space in the layout.
            if (selfEntry.rank == 0) {
                flaunt.setVisibility(View.INVISIBLE);
            } else {
                flaunt.setVisibility(View.VISIBLE);
            }

            if (rankType == 4) {
                MtaReporter.trackCustomEvent("selflevelranking_exp_group");
            } else if (rankType == 5) {
                MtaReporter.trackCustomEvent("selfheroranking_exp_group");
            } else if (rankType == 6) {
                MtaReporter.trackCustomEvent("selfcallranking_exp_group");
            }

        } else {
            rankSelfContainer.setVisibility(View.GONE);
        }


        // Mode 4 uses an empty label, mode 5 the power label and every other mode the call label;
        // the footer and all three podium slots share this string.
        String rank = null;
        if (rankType == 4) {
            rankHeadBg.setImageResource(R.drawable.qunliaoshezhi_paihangbang_ditu_duanwei);
            rank = "";
        } else if (rankType == 5) {
            rank = "战力  ";
        } else {
            rankHeadBg.setImageResource(R.drawable.qunliaoshezhi_paihangbang_ditu_dacall);
            rank = "CALL  ";
        }
        rankValueNameSelf.setText(rank);
        // Slots beyond the list length get a 0 uid, the default avatar and placeholder text, so a
        // shorter reload leaves no stale podium data. A 0 uid also makes onClick ignore taps on
        // those avatars.
        if (items.size() == 0) {
            avatarFirst.setUserId(0);
            avatarFirst.setImageResource(R.drawable.tongyong_icon_morentouxiang);
            nameFirst.setText("虚位以待");
            scoreFirst.setText("");
            valueNameFirst.setText("");
            iconFirst.setVisibility(View.INVISIBLE);

            avatarSecond.setUserId(0);
            avatarSecond.setImageResource(R.drawable.tongyong_icon_morentouxiang);
            nameSecond.setText("虚位以待");
            scoreSecond.setText("");
            valueNameSecond.setText("");
            iconSecond.setVisibility(View.INVISIBLE);

            avatarThird.setUserId(0);
            avatarThird.setImageResource(R.drawable.tongyong_icon_morentouxiang);
            nameThird.setText("虚位以待");
            scoreThird.setText("");
            valueNameThird.setText("");
            iconThird.setVisibility(View.INVISIBLE);
        } else if (items.size() == 1) {
            avatarSecond.setUserId(0);
            avatarSecond.setImageResource(R.drawable.tongyong_icon_morentouxiang);
            nameSecond.setText("虚位以待");
            valueNameSecond.setText("");
            scoreSecond.setText("");
            iconSecond.setVisibility(View.INVISIBLE);

            avatarThird.setUserId(0);
            avatarThird.setImageResource(R.drawable.tongyong_icon_morentouxiang);
            nameThird.setText("虚位以待");
            valueNameThird.setText("");
            scoreThird.setText("");
            iconThird.setVisibility(View.INVISIBLE);

        } else if (items.size() == 2) {
            avatarThird.setUserId(0);
            avatarThird.setImageResource(R.drawable.tongyong_icon_morentouxiang);
            nameThird.setText("虚位以待");
            scoreThird.setText("");
            valueNameThird.setText("");
            iconThird.setVisibility(View.INVISIBLE);

        } else if (items.size() >= 3) {

        }

        // Index 0 fills the first slot, 1 the second and 2 the third, each in turn overwriting the
        // placeholders where data exists.
        for (int index = 0; index < items.size() && index < 3; ++index) {
            RankEntry info = items.get(index);
            if (index == 0) {
                // Setting 0 before the real uid replaces the slot's previous user; a non-positive
                // uid skips this and leaves the slot's avatar and name as they were.
                if (info.info.uid > 0) {
                    avatarFirst.setUserId(0);
                    nameFirst.setUserId(0);
                    avatarFirst.setUserId(info.info.uid);
                    nameFirst.setUserId(info.info.uid);
                }
                valueNameFirst.setText(rank);
                // Only modes 5 and 6 write a raw score, and mode 4 writes grade text, so any other
                // mode leaves the score text unchanged.
                if (rankType != 4) {
                    if (rankType == 6) {
                        scoreFirst.setText(info.info.score + "");
                    } else if (rankType == 5) {
                        scoreFirst.setText(info.info.score + "");
                    }
                } else {
                    scoreFirst.setText(formatGrade(info.info));
                }

                // The icon follows the rank, not the slot. With scores 90, 90, 75 the first two
                // slots both get the first-place icon and the third gets the second-place icon.
                if (info.rank > 0 && info.rank < 4) {
                    iconFirst.setImageResource(getRankIconRes(info.rank));
                }
                iconFirst.setVisibility(View.VISIBLE);
            } else if (index == 1) {
                if (info.info.uid > 0) {
                    avatarSecond.setUserId(0);
                    nameSecond.setUserId(0);
                    avatarSecond.setUserId(info.info.uid);
                    nameSecond.setUserId(info.info.uid);
                }
                valueNameSecond.setText(rank);

                if (rankType != 4) {
                    if (rankType == 6) {
                        scoreSecond.setText(info.info.score + "");
                    } else if (rankType == 5) {
                        scoreSecond.setText(info.info.score + "");
                    }
                } else {
                    scoreSecond.setText(formatGrade(info.info));
                }

                if (info.rank > 0 && info.rank < 4) {
                    iconSecond.setImageResource(getRankIconRes(info.rank));
                }
                iconSecond.setVisibility(View.VISIBLE);
            } else {
                if (info.info.uid > 0) {
                    avatarThird.setUserId(0);
                    nameThird.setUserId(0);
                    avatarThird.setUserId(info.info.uid);
                    nameThird.setUserId(info.info.uid);
                }
                valueNameThird.setText(rank);

                if (rankType != 4) {
                    if (rankType == 6) {
                        scoreThird.setText(info.info.score + "");
                    } else if (rankType == 5) {
                        scoreThird.setText(info.info.score + "");
                    }
                } else {
                    scoreThird.setText(formatGrade(info.info));
                }

                if (info.rank > 0 && info.rank < 4) {
                    iconThird.setImageResource(getRankIconRes(info.rank));
                }
                iconThird.setVisibility(View.VISIBLE);
            }
        }

        // items is a new list from buildRankItems, so removing the podium's three entries here
        // changes no other list. Three or fewer entries give the adapter an empty list.
        if (adapter != null && items.size() > 3) {
            items.remove(0);
            items.remove(0);
            items.remove(0);
            adapter.setDatas(items);
        } else if (adapter != null) {
            adapter.setDatas(new ArrayList<RankEntry>());
        }
    }

    /**
     * Returns the medal drawable for ranks 1 to 3 and 0 for anything else.
     */
    private int getRankIconRes(int rank) {
        int res = 0;
        switch (rank) {
            case 1:
                res = R.drawable.qunliaoshezhi_paihangbang_icon_diyiming;
                break;
            case 2:
                res = R.drawable.qunliaoshezhi_paihangbang_icon_dierming;
                break;
            case 3:
                res = R.drawable.qunliaoshezhi_paihangbang_icon_disanming;
                break;
        }
        return res;
    }

    /**
     * Returns the locally available list for the chosen board and passes the listener on for later
     * delivery. Without a positive groupId, and in hero mode without any hero id, it returns null.
     */
    private List<RankInfoModel> requestRank(IResultListener<List<RankInfoModel>> listener) {
        if (groupId > 0) {
            // Runs before the hero branch so that topHeroId can supply a hero when no hero id was
            // passed.
            loadTopHero();
            if (rankType == 4) {
                //群分段排行榜
                return RankListLoader.loadGroupGradeLevelRank(groupId, listener);
            } else if (rankType == 6) {
                //群Call排行榜
                return RankListLoader.loadGroupCallRank(groupId, listener);
            } else {
                // Once filled here, heroId stays set, so later reloads keep the same hero until
                // the picker changes it.
                if (heroId == 0) {
                    heroId = topHeroId;
                }
                if (heroId > 0) {
                    //群英雄排行榜
                    return RankListLoader.loadGroupHeroRank(groupId, heroId, listener);
                }
            }
        }
        return null;
    }

    private GameRoleHeroInfoModel.GameRoleHeroInfoDao heroInfoDao;
    /**
     * Reacts only in mode 5, and only when the first changed row belongs to the current user. It
     * then finds the top hero again and reloads, which lets a hero list fetched by loadTopHero
     * reach the screen.
     */
    private IDBObserver<GameRoleHeroInfoModel> heroInfoObserver = new IDBObserver<GameRoleHeroInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleHeroInfoModel> gameRoleHeroInfoModelList) {
            if (rankType == 5 && gameRoleHeroInfoModelList != null && gameRoleHeroInfoModelList.size() > 0) {
                if (gameRoleHeroInfoModelList.get(0).uid == AccountManager.getInstance().getUserId()) {
                    loadTopHero();
                    loadRank();
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Used only in mode 5. It registers the observer and then reads the user's best hero from the
     * local table; when no row is found, it starts a fetch of the user's hero list from the
     * network.
     */
    private void loadTopHero() {
        if (rankType == 5) {
            heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
            // This runs on each requestRank call in mode 5, so the registration is repeated on
            // every reload.
            heroInfoDao.registerObserver(heroInfoObserver);
            AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
            List<GameRoleHeroInfoModel> list = null;
            try {
                // Takes the single row with the highest fight_score for this user's uid, area and
                // partition. With no local user info, the field access throws inside this try and
                // is logged.
                list = DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(1L)
                        .orderBy("fight_score", false).where()
                        .eq("uid", userInfoModel.uid).and()
                        .eq("area", userInfoModel.gamePlatform).and()
                        .eq("partition", userInfoModel.gamePartition).query();
            } catch (Exception e) {
                // On failure, list stays null and the network request below runs if userInfoModel is set.
                Logger.d(GameRoleDataManager.class.getName(), "query failed", e);
            }

            if (list != null && list.size() > 0) {
                GameRoleHeroInfoModel heroInfoModel = list.get(0);
                topHeroId = heroInfoModel.heroId;
            } else if (userInfoModel != null) {
                // No callback is passed; the screen only updates if heroInfoObserver later sees
                // new rows for this user.
                GameRoleDataManager.requestGameRoleHeroList(AccountManager.getInstance().getUserId(), userInfoModel.gamePlatform, userInfoModel.gamePartition, "", null);
            }
        }
    }

    /**
     * The hero bar opens the hero picker, the podium avatars open the clicked user's profile, and
     * flaunt shares the user's standing to the group.
     */
    @OnClick({R.id.change_hero_bg, R.id.avatar_second, R.id.avatar_first, R.id.avatar_third, R.id.flaunt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_hero_bg:
                // NoDoubleClickUtils adds a second guard against repeated taps on top of the
                // binder's debounce.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    MtaReporter.trackCustomEvent("selecthero_group");
                    RankHeroSelectFragment fragment = new RankHeroSelectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("curHero", heroId);
                    fragment.setOnHeroSelectListener(new RankHeroSelectFragment.OnHeroSelectListener() {
                        @Override
                        public void onHeroSelected(int heroId, GameRoleHeroInfoModel model) {
                            MtaReporter.trackCustomEvent("confirmhero_group");
                            // The picked hero replaces heroId, so the following loadRank requests
                            // that hero's board.
                            RankFragment.this.heroId = heroId;
                            loadRank();
                        }
                    });
                    mActivity.startFragment(fragment, bundle, false, 2, true);
                }
                break;
            case R.id.avatar_second:
            case R.id.avatar_first:
            case R.id.avatar_third:
                // Placeholder avatars hold uid 0 and open nothing.
                long uid = ((AvatarRoundImageView) v).getUserId();
                if (uid > 0) {
                    MtaReporter.trackCustomEvent("viewotherprofile_ranking_group");
                    PersonalFragment.launch(uid, mActivity);
                }
                break;
            case R.id.flaunt:
                if (groupId > 0) {
                    if (rankType == 4) {
                        MtaReporter.trackCustomEvent("shareselflevelranking_group");
                    } else if (rankType == 5) {
                        MtaReporter.trackCustomEvent("shareselfheroranking_group");
                    } else if (rankType == 6) {
                        MtaReporter.trackCustomEvent("shareselfcallranking_group");
                    }

                    // The button is disabled before the send so that further taps cannot queue
                    // another share.
                    flaunt.setEnabled(false);
                    // The stack is popped back to ChatFragment before sending, and both send
                    // callbacks are empty, so the result of the send is not reported on this
                    // screen.
                    mActivity.popUntilClass(ChatFragment.class);
                    ChatMessageHelper.sendGroupRank(groupId, buildRankMsg(), new SocketRequest.RequestListener() {
                        @Override
                        public void onSuccess(BaseResponseInfo baseResponseInfo) {

                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    }, 0);
                }
                break;
        }
    }

    /**
     * Packs the board type, hero id and the user's standing into a group message; without a
     * selfEntry only the type and hero id are set.
     */
    private Message.GroupRankMsg buildRankMsg() {
        Message.GroupRankMsg.Builder msgBuilder = Message.GroupRankMsg.newBuilder();
        if (heroId > 0) {
            msgBuilder.setHeroId(heroId);
        }
        // Modes 4, 5 and 6 map to message types 1, 2 and 3; other modes leave the type unset.
        if (rankType == 4) {
            msgBuilder.setRankType(1);
        } else if (rankType == 5) {
            msgBuilder.setRankType(2);
        } else if (rankType == 6) {
            msgBuilder.setRankType(3);
        }
        if (selfEntry != null) {
            msgBuilder.setRankNo(selfEntry.rank);
            // The same score goes into both the call count and the fight score, and the grade
            // fields are copied as well, whatever the board type.
            msgBuilder.setCallNum(selfEntry.info.score);
            msgBuilder.setFightScore(selfEntry.info.score);
            msgBuilder.setGradeLevel(selfEntry.info.grade_level);
            msgBuilder.setRankingStar(selfEntry.info.ranking_star);
        }
        return msgBuilder.build();
    }

    /**
     * Lists the ranked entries after the podium. It has a single view type and no header or footer
     * holders.
     */
    public static class RankAdapter extends MultiItemTypeAdapter<RankEntry> {
        private int rankType;

        @Override
        public int getViewType(RankEntry entry, int pos) {
            return 0;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // rankType is fixed when the adapter is built and handed to each holder for its
            // layout.
            return new RankItemVH(mLayoutInflater.inflate(R.layout.item_rank_view, parent, false), rankType);
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
            //ignore
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {
            //ignore
        }

        @Override
        public void onItemClick(RankEntry data, int position, View view) {
            openProfile(data, position, view);
        }

        public RankAdapter(Context context, int rankType) {
            super(context);
            this.rankType = rankType;
        }

        /**
         * A null entry does nothing. The view's context is cast to BaseFragmentActivity, so the
         * list has to live in such an activity.
         */
        public void openProfile(RankEntry data, int position, View view) {
            if (data != null) {
                PersonalFragment.launch(data.info.uid, (BaseFragmentActivity) view.getContext());
            }
        }

        /**
         * Finds its views in initView and fills them in bindEntry from one RankEntry.
         */
        public static class RankItemVH extends BaseViewHolder {
            AvatarSexImageView sexView;
            TextView rankNumView;
            TextView rankValueNameView;
            AvatarRoundImageView avatarView;
            AvatarTextView nameView;
            TextView rankValueView;
            int rankType;

            public RankItemVH(View itemView, int rankType) {
                super(itemView);
                this.rankType = rankType;
            }

            @Override
            public void initView(View convertView) {
                sexView = (AvatarSexImageView) findViewById(R.id.rank_sex);
                rankNumView = (TextView) findViewById(R.id.rank_num);
                rankValueNameView = (TextView) findViewById(R.id.rank_value_name);
                avatarView = (AvatarRoundImageView) findViewById(R.id.avatar);
                nameView = (AvatarTextView) findViewById(R.id.rank_name);
                rankValueView = (TextView) findViewById(R.id.rank_value);
                rankNumView.setTypeface(com.zennoren.lib.utils.FontUtils.getNumberTypeface(getContext()));
                // On the grade board the value column is set to 90 dp to fit the longer grade
                // text.
                if (rankType == 4) {
                    ViewGroup.LayoutParams params = rankValueView.getLayoutParams();
                    params.width = (int) (90 * VitualDom.getDensity());
                    rankValueView.setLayoutParams(params);
                }
            }

            @Override
            protected void bind(Object data, int position) {
                bindEntry((RankEntry) data, position);
            }

            /**
             * The value and its label follow the row's own rank_type rather than the holder's
             * rankType; a rank_type outside 4 to 6 leaves the label a recycled view last showed.
             */
            protected void bindEntry(RankEntry info, int position) {
                rankNumView.setText(info.rank + "");
                avatarView.setUserId(info.info.uid);
                nameView.setUserId(info.info.uid);
                sexView.setUserId(info.info.uid);

                // Grade rows use formatGrade like the podium; every other row shows the raw score.
                if (info.info.rank_type != RankInfoModel.TableRankType.kGroupGradeLevelRankRank.getNumber()) {
                    rankValueView.setText(info.info.score + "");
                } else {
                    rankValueView.setText(formatGrade(info.info));
                }

                switch (info.info.rank_type) {
                    case 4:
                        rankValueNameView.setText("");
                        break;
                    case 5:
                        rankValueNameView.setText("战力  ");
                        break;
                    case 6:
                        rankValueNameView.setText("CALL  ");
                        break;
                }
            }
        }
    }

    public static class RankItem {
        public int rank;
        public RankInfoModel info;
    }
}
