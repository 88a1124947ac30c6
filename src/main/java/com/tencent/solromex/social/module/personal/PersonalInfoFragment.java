/*
 * Shows one user's profile: id, original nick, location, friend-making purpose, signature, charm
 * with received gifts, medals and tags. Clicks on it lead to the edit, medal showcase, tag edit or
 * medal detail screens. syncRenderFirstScreen builds the five medal slots, the five gift slots and
 * the tag grid, reads the uid argument, and renders the cached user info through bindUserInfo.
 * bindUserInfo fills the text rows, then calls renderGifts, renderMedals and renderTags. Each
 * section is shown with content, shown empty with an add control for the profile's owner, or
 * hidden for other viewers. The userId field, set from the arguments, is what the click handler
 * copies and passes to the screens it opens.
 */
package com.tencent.solromex.social.module.personal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.create.CreateOptionAdapter;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ShopConfigUtil;
import com.tencent.solromex.social.module.medal.MedalDetailFragment;
import com.tencent.solromex.social.module.medal.MedalShowcaseFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.tag.TagChipAdapter;
import com.tencent.solromex.social.module.tag.TagEditFragment;
import com.tencent.solromex.social.module.tag.TagUserListFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.Profile;
import solromex.ShopConfOuterClass;
import solromex.UserConf;
import solromex.UserMedalConfOuterClass;
import solromex.UserMedalConfOuterClass.ResUserMedalUpgradeType;
import solromex.UserMedalConfOuterClass.UserMedalConf;
import solromex.UserMedalOuterClass.UserMedal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PersonalInfoFragment extends BaseTitleBarFragment implements AppBarOffsetListener, PersonalFragment.PersonalRefreshable {

    @Bind(R.id.container)
    ViewGroup container;

    @Bind(R.id.info_id_value)
    TextView idValueView;
    @Bind(R.id.info_id_copy)
    TextView infoIdCopyView;
    @Bind(R.id.origin_nick)
    TextView originNick;
    @Bind(R.id.info_location_value)
    TextView locationValueView;
    @Bind(R.id.info_purpose_value)
    TextView purposeValueView;
    @Bind(R.id.info_signature_value)
    TextView signatureValueView;
    @Bind(R.id.owner_add_location)
    ImageView ownerAddLocationView;
    @Bind(R.id.owner_add_purpose)
    ImageView ownerAddPurposeView;
    @Bind(R.id.owner_add_signature)
    ImageView ownerAddSignatureView;

    @Bind(R.id.charm_value)
    TextView charmValueView;

    @Bind(R.id.medal_value)
    TextView medalValueView;

    @Bind(R.id.main_medal)
    ImageView mainMedalView;

    @Bind(R.id.gift_container)
    ViewGroup giftContainer;
    @Bind(R.id.gift_container_divider)
    View giftContainerDivider;
    @Bind(R.id.gift_list_container)
    View giftListContainer;

    @Bind(R.id.owner_gift_empty)
    View ownerGiftEmptyView;

    @Bind(R.id.medal_container)
    ViewGroup medalContainer;
    @Bind(R.id.medal_container_divider)
    View medalContainerDivider;
    @Bind(R.id.medal_list_container)
    View medalListContainer;

    @Bind(R.id.owner_add_medal)
    View ownerAddMedalView;
    @Bind(R.id.owner_more_medal)
    View ownerMoreMedalView;

    @Bind(R.id.tag_container)
    ViewGroup tagContainer;
    @Bind(R.id.tag_container_divider)
    View tagContainerDivider;

    @Bind(R.id.owner_add_tag)
    View ownerAddTagView;
    @Bind(R.id.owner_more_tag)
    View ownerMoreTagView;

    /**
     * Fixed slots of five each: renderMedals and renderGifts fill them from index 0 and make the
     * rest INVISIBLE, so at most five medal groups and five gifts are ever shown.
     */
    private List<ImageView> medalViews;
    private List<ImageView> giftViews;

    /**
     * Created once in syncRenderFirstScreen; renderTags only replaces the adapter's data.
     */
    private RecyclerView tagRecyclerView;
    private TagChipAdapter tagAdapter;
    /**
     * Stays 0 when the uid argument is absent, and onClick then copies and passes 0.
     */
    private long userId;

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent returns the layout unattached and without parent-based
        // layout params; the caller is left to attach it.
        View rootLayout = inflater.inflate(R.layout.fragment_personal_info, null);
        return rootLayout;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // A missing arguments bundle is replaced by an empty one, so the uid lookup below yields 0
        // and the container is hidden instead of throwing.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // Both counters use the number typeface from FontUtils.
        charmValueView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        medalValueView.setTypeface(FontUtils.getNumberTypeface(getContext()));

        // List order matches slot order, so slot i shows medal group i after sorting; gifts follow
        // the same rule.
        medalViews = new ArrayList<>();
        medalViews.add(((ImageView) findViewById(R.id.medal1)));
        medalViews.add(((ImageView) findViewById(R.id.medal2)));
        medalViews.add(((ImageView) findViewById(R.id.medal3)));
        medalViews.add(((ImageView) findViewById(R.id.medal4)));
        medalViews.add(((ImageView) findViewById(R.id.medal5)));

        giftViews = new ArrayList<>();
        giftViews.add(((ImageView) findViewById(R.id.gift1)));
        giftViews.add(((ImageView) findViewById(R.id.gift2)));
        giftViews.add(((ImageView) findViewById(R.id.gift3)));
        giftViews.add(((ImageView) findViewById(R.id.gift4)));
        giftViews.add(((ImageView) findViewById(R.id.gift5)));


        tagRecyclerView = (RecyclerView) findViewById(R.id.recycler_tag_select);
        // Three chips per row, with the decoration adding 5dp above every chip to space the rows.
        tagRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        tagRecyclerView.setHasFixedSize(true);

        tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, ViewUtils.dpToPx(5.0F), 0, 0);
            }
        });

        // A tag chip click opens the list of users who carry that tag id. The cast assumes every
        // adapter item is an OptionItem wrapping a UserTagConf, as renderTags builds them. If the
        // context is not a BaseFragmentActivity the click is ignored.
        tagAdapter = new TagChipAdapter(mActivity, new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, View itemView) {
                openTagUserList((CreateOptionAdapter.OptionItem<UserConf.UserTagConf>) item, position, itemView);
            }

            public void openTagUserList(CreateOptionAdapter.OptionItem<UserConf.UserTagConf> item, int position, View itemView) {
                Context context = getContext();
                if (context instanceof BaseFragmentActivity) {
                    TagUserListFragment.open(((BaseFragmentActivity) context), item.data.getId());
                }
            }
        });
        tagRecyclerView.setAdapter(tagAdapter);

        // Any uid of 0 or less, absent included, hides the whole container and renders nothing. A
        // positive uid renders from the local cache, and if that gives null, bindUserInfo returns
        // and the views keep their layout defaults.
        userId = arguments.containsKey("uid") ? arguments.getLong("uid", 0) : 0;
        if (userId > 0) {
            bindUserInfo(UserInfoManager.getLocalUserInfo(userId));
        } else {
            container.setVisibility(View.GONE);
        }
    }


    /**
     * Renders one model, and returns without touching any view when the model is null or the views
     * are unbound. isOwner compares the logged-in id with model.uid, not with the userId field, so
     * ownership follows the model passed in.
     */
    public void bindUserInfo(AllUserInfoModel model) {
        if (model == null || charmValueView == null) {
            return;
        }
        boolean isOwner = AccountManager.getInstance().getUserId2() == model.uid;
        // Concatenating with an empty string shows the uid as decimal text.
        idValueView.setText("" + model.uid);
        infoIdCopyView.setVisibility(View.VISIBLE);

        // The original nick appears in parentheses only when a non-empty remark name differs from
        // it; for example, remark "Bob" and nick "Robert" show "(Robert)". INVISIBLE rather than
        // GONE keeps its space in the row.
        if (!TextUtils.isEmpty(model.remarkName) && !model.remarkName.equals(model.nick)) {
            originNick.setText("(" + model.nick + ")");
            originNick.setVisibility(View.VISIBLE);
        } else {
            originNick.setVisibility(View.INVISIBLE);
        }


        //地区
        LocationResUtil.getLocationDisplayString(model.areaCode, new IAsyncListener<String>() {
            @Override
            public void onResult(String data) {
                showLocation(data);
            }

            // An empty result hides the text and shows the add-location icon for the owner, while
            // other viewers see a fixed placeholder text. A non-empty result shows the text and
            // always hides the icon. isOwner is the value captured when bindUserInfo ran.
            public void showLocation(String data) {
                if (TextUtils.isEmpty(data)) {
                    locationValueView.setVisibility(isOwner ? View.GONE : View.VISIBLE);
                    locationValueView.setText(isOwner ? "" : "来自火星");
                    ownerAddLocationView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
                } else {
                    locationValueView.setVisibility(View.VISIBLE);
                    locationValueView.setText(data);
                    ownerAddLocationView.setVisibility(View.GONE);
                }
            }
        });

        //交友目的
        String makeTypeofFriendreason = ProfileEditFragment.getMakeFriendCauseName(model.getMakeTypeofFriend());
        // The purpose text may be empty. The add icon appears only when the viewer is the owner
        // and the text is empty.
        purposeValueView.setText(makeTypeofFriendreason);
        ownerAddPurposeView.setVisibility(isOwner && TextUtils.isEmpty(makeTypeofFriendreason) ? View.VISIBLE : View.GONE);

        //个性签名
        if (TextUtils.isEmpty(model.userNotes)) {
            // Same pattern as location, except signatureValueView's visibility is never changed:
            // the owner gets an empty text plus the add icon, and others get a fixed placeholder.
            ownerAddSignatureView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            signatureValueView.setText(isOwner ? "" : "此人很懒，什么都没留下");
        } else {
            signatureValueView.setText(model.userNotes);
            ownerAddSignatureView.setVisibility(View.GONE);
        }

        // The three sections are independent; each sets its own container, divider and add-control
        // visibility.
        renderGifts(model, isOwner);

        renderMedals(model, isOwner);

        renderTags(model, isOwner);

    }

    /**
     * Looks up each tag id in config and drops ids with no entry; for example, ids [3, 7, 9] with
     * no config for 7 give two chips. When the list is null the adapter keeps its previous data,
     * but optionItems stays empty, so the grid is hidden below.
     */
    private void renderTags(AllUserInfoModel model, boolean isOwner) {
        //tag
        List<Integer> tagIdList = model.getTagList();

        List<CreateOptionAdapter.OptionItem<UserConf.UserTagConf>> optionItems = new ArrayList<>();
        if (tagIdList != null) {
            if (tagIdList.size() > 0) {
                for (int i = 0; i < tagIdList.size(); i++) {
                    UserConf.UserTagConf conf = ConfigUtil.getUserTagConf(tagIdList.get(i));
                    if (conf != null) {
                        optionItems.add(new TagChipAdapter.TagChipItem(conf));
                    }
                }
                tagAdapter.setDatas(optionItems);
            } else {
                tagAdapter.setDatas(new ArrayList<CreateOptionAdapter.OptionItem<UserConf.UserTagConf>>());
            }
        }
        // The more-tag control is shown to the owner whatever the tag count.
        ownerMoreTagView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // With no chips the section stays visible only for the owner, who gets the add control and
        // no grid. With chips the grid shows and the add control hides.
        if (optionItems.size() == 0) {
            tagContainer.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            tagContainerDivider.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            tagRecyclerView.setVisibility(View.GONE);
            ownerAddTagView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        } else {
            tagContainer.setVisibility(View.VISIBLE);
            tagContainerDivider.setVisibility(View.VISIBLE);
            tagRecyclerView.setVisibility(View.VISIBLE);
            ownerAddTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts and groups medals, then fills the five slots with the top medal of each of the first
     * five groups. Only medals whose config has images and whose status equals 3 are counted. They
     * are grouped by category id, and medalNum counts medals, not groups: three qualifying medals
     * in category 10 and one in category 12 give a count of 4 and two filled slots.
     */
    private void renderMedals(AllUserInfoModel model, boolean isOwner) {
        List<MedalGroup> medalGroups;
        int medalNum = 0;
        // Hidden first and made visible below only if a displayed group holds the main medal.
        mainMedalView.setVisibility(View.INVISIBLE);
        int mainMedalId = model.mainMedalId;
        List<UserMedal> userMedals = model.getMedalList();
        medalGroups = new ArrayList<MedalGroup>();
        HashMap<Integer, MedalGroup> medalGroupMap = new HashMap<Integer, MedalGroup>();
        if (userMedals != null) {
            for (UserMedal userMedal : userMedals) {
                UserMedalConfOuterClass.UserMedalConf medalConf = ConfigUtil.getUserMedalConf(userMedal.getId());
                //有icon
                if (ConfigUtil.hasMedalImages(medalConf) && userMedal.getStatus() == 3) {
                    medalNum++;
                    UserMedalConfOuterClass.MedalCategoryConf categoryConf = ConfigUtil.getMedalCategoryConf(medalConf.getMedalCategoryId());
                    // Medals whose category config is missing all fall into one group with id 0.
                    int cateGoryId = categoryConf == null ? 0 : categoryConf.getId();

                    MedalGroup medalGroup = medalGroupMap.get(cateGoryId);
                    if (medalGroup == null) {
                        medalGroup = new MedalGroup();
                        medalGroup.categoryId = cateGoryId;
                        // The group's upgrade type comes from whichever medal created the group,
                        // and it decides the inner sort for the whole group.
                        medalGroup.upgradeType = medalConf.getMedalUpgradeType();
                        medalGroupMap.put(cateGoryId, medalGroup);
                    }
                    // latestUpdateTime starts at 0 and keeps the largest update time seen in the
                    // group; the group sort uses it.
                    if (userMedal.getUpdateTime() > medalGroup.latestUpdateTime) {
                        medalGroup.latestUpdateTime = userMedal.getUpdateTime();
                    }
                    if (userMedal.getId() == model.mainMedalId) {
                        medalGroup.containsMainMedal = true;
                    }
                    medalGroup.medals.add(userMedal);
                }
            }

            //组内排序,更新时间降序
            for (MedalGroup medalGroup : medalGroupMap.values()) {
                // After this sort, index 0 is the medal the slot shows. The main medal always
                // comes first. Ladder groups then sort by level descending, with a missing config
                // counting as level 0, so levels 2 and 5 put level 5 first. Other groups sort by
                // update time descending.
                Collections.sort(medalGroup.medals, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareMedals((UserMedal) lhs, (UserMedal) rhs);
                    }

                    public int compareMedals(UserMedal lhs, UserMedal rhs) {
                        if (lhs.getId() == mainMedalId) {
                            return -1;
                        }
                        if (rhs.getId() == mainMedalId) {
                            return 1;
                        }
                        if (medalGroup.upgradeType == ResUserMedalUpgradeType.RES_USER_MEDAL_UPGRADE_TYPE_LADDER) {
                            UserMedalConf conf1 = ConfigUtil.getUserMedalConf(lhs.getId());
                            int level1 = (conf1 != null ? conf1.getMedalLevel() : 0);
                            UserMedalConf conf2 = ConfigUtil.getUserMedalConf(rhs.getId());
                            int level2 = (conf2 != null ? conf2.getMedalLevel() : 0);
                            return level1 < level2 ? 1 : level1 > level2 ? -1 : 0;
                        }
                        int latest1 = lhs.getUpdateTime();
                        int latest2 = rhs.getUpdateTime();
                        return latest1 < latest2 ? 1 : latest1 > latest2 ? -1 : 0;
                    }
                });
            }

            //根据更新时间降排序
            medalGroups.addAll(medalGroupMap.values());
            // Groups are ordered with the main medal's group first, then by newest update time
            // descending. Collections.sort is stable, but groups that tie keep HashMap iteration
            // order, which is not defined.
            Collections.sort(medalGroups, new Comparator<MedalGroup>() {
                @Override
                public int compare(MedalGroup lhs, MedalGroup rhs) {
                    if (lhs.containsMainMedal != rhs.containsMainMedal) {
                        return lhs.containsMainMedal ? -1 : 1;
                    } else {
                        int latest1 = lhs.latestUpdateTime;
                        int latest2 = rhs.latestUpdateTime;
                        return latest1 < latest2 ? 1 : latest1 > latest2 ? -1 : 0;
                    }
                }
            });
        }
        // The count is shown only when at least one group exists, though its text is always set.
        medalValueView.setVisibility(medalGroups.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        medalValueView.setText(String.valueOf(medalNum));

        // Same empty-state rule as gifts and tags: the owner sees the section with an add control,
        // and other viewers see nothing.
        if (medalGroups.size() == 0) {
            medalContainer.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            medalContainerDivider.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            medalListContainer.setVisibility(View.GONE);
            ownerAddMedalView.setVisibility(isOwner ? View.VISIBLE : View.GONE);

        } else {
            medalContainer.setVisibility(View.VISIBLE);
            medalContainerDivider.setVisibility(View.VISIBLE);
            medalListContainer.setVisibility(View.VISIBLE);
            ownerAddMedalView.setVisibility(View.GONE);
        }

        for (int i = 0; i < medalViews.size(); i++) {
            ImageView imageView = medalViews.get(i);
            if (medalGroups.size() > i) {
                MedalGroup medalGroup = medalGroups.get(i);
                // Because the main medal's group sorts first, it lands in slot 0 whenever it
                // exists, so the marker becomes visible exactly when the main medal qualified.
                if (medalGroup.containsMainMedal) {
                    mainMedalView.setVisibility(View.VISIBLE);
                }
                UserMedal userMedal = medalGroup.medals.get(0);
                imageView.setVisibility(View.VISIBLE);
                // The image URL depends on both the medal id and the profile's sex.
                String url = CDNConstant.getMedalImgUrl(userMedal.getId(), model.sex);
                ImageLoadManager.getInstance().loadImage(imageView, url);
                // The medal id stored under data_tag is what onClick reads to open the medal's
                // detail.
                imageView.setTag(R.id.data_tag, userMedal.getId());
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The charm number is shown only when above 0. Gift ids are taken in list order, skipping any
     * with no config or an empty image path, and the loop stops once five slots are full. For
     * example, ids [a, b, c] with no config for b fill slot 0 with a and slot 1 with c, and slots
     * 2 to 4 are hidden below.
     */
    private void renderGifts(AllUserInfoModel model, boolean isOwner) {
        charmValueView.setVisibility(model.charmNum > 0 ? View.VISIBLE : View.INVISIBLE);
        charmValueView.setText(com.zennoren.lib.utils.Utils.generateNumberShownString(model.charmNum));
        int giftNum = 0;
        Profile.ReceivedGiftList receivedGiftList = model.getReceivedGiftList();
        if (receivedGiftList != null && receivedGiftList.getGiftIdListCount() > 0) {
            for (int i = 0; i < receivedGiftList.getGiftIdListCount(); i++) {
                int giftId = receivedGiftList.getGiftIdList(i);
                ShopConfOuterClass.GiftConf giftConf = ShopConfigUtil.getGiftConf(giftId);
                if (giftConf == null) {
                    continue;
                }
                // The image path is looked up from the config's resource name with ".png"
                // appended.
                String giftImgPath = ResourceProxy.getDrawableImagePath(giftConf.getResourceName() + ".png");
                if (TextUtils.isEmpty(giftImgPath)) {
                    continue;
                } else {
                    if (giftNum < giftViews.size()) {
                        giftViews.get(giftNum).setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadImage(giftViews.get(giftNum), giftImgPath);
                        giftNum++;
                    } else {
                        break;
                    }
                }
            }
        }
        if (giftNum == 0) {
            giftContainer.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            giftContainerDivider.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            giftListContainer.setVisibility(View.GONE);
            ownerGiftEmptyView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        } else {
            giftContainer.setVisibility(View.VISIBLE);
            giftContainerDivider.setVisibility(View.VISIBLE);
            giftListContainer.setVisibility(View.VISIBLE);
            ownerGiftEmptyView.setVisibility(View.GONE);
        }

        // Slots past the last filled one are made INVISIBLE, so gifts from an earlier render don't
        // linger.
        for (int i = giftNum; i < giftViews.size(); i++) {
            giftViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    /**
     * Does nothing: the content changes only when bindUserInfo is called.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {

    }

    @Override
    public void doWhenDestroy() {

    }


    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onAccountLogin(long oldUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    /**
     * One per medal category. medals is sorted so that index 0 is the medal shown, and
     * containsMainMedal lifts the whole group to the front.
     */
    private class MedalGroup {
        public int categoryId;
        public UserMedalConfOuterClass.ResUserMedalUpgradeType upgradeType;
        public ArrayList<UserMedal> medals = new ArrayList<>();
        public int latestUpdateTime;
        public boolean containsMainMedal;
    }

    @OnClick({
            R.id.info_id_copy, R.id.medal1, R.id.medal2, R.id.medal3, R.id.medal4, R.id.medal5,
            R.id.owner_add_location, R.id.owner_add_purpose, R.id.owner_add_signature, R.id.owner_add_medal, R.id.owner_more_medal,
            R.id.owner_add_tag, R.id.owner_more_tag,
    })
    public void onClick(View view) {
        // Handles every id the binder wires a listener to. The screen-opening branches cast the
        // host activity to BaseFragmentActivity and fail if it is another type.
        switch (view.getId()) {
            case R.id.info_id_copy:
                // Copies the userId field from the arguments, not the rendered model's uid, and
                // reports a different event for one's own profile than for another's.
                Utils.copyToClipBoard("" + userId);
                CustomToastView.showToastView("已复制");
                if (userId == AccountManager.getInstance().getUserId2()) {
                    MtaReporter.trackCustomEvent("copyid_selfprofile");
                } else {
                    MtaReporter.trackCustomEvent("copyid_otherprofile");
                }
                break;
            case R.id.owner_add_location:
            case R.id.owner_add_purpose:
            case R.id.owner_add_signature:
                ProfileEditFragment.open(((BaseFragmentActivity) getActivity()));
                break;
            case R.id.owner_add_medal:
            case R.id.owner_more_medal:
                MedalShowcaseFragment.open(((BaseFragmentActivity) getActivity()), userId);
                break;
            case R.id.owner_add_tag:
            case R.id.owner_more_tag:
                TagEditFragment.launch(((BaseFragmentActivity) getActivity()));
                break;
            case R.id.medal1:
            case R.id.medal2:
            case R.id.medal3:
            case R.id.medal4:
            case R.id.medal5:
                // A slot that has never shown a medal has no data_tag, so the click does nothing.
                Object tag = view.getTag(R.id.data_tag);
                if (tag == null) {
                    return;
                }
                // Unboxes the Integer medal id stored in renderMedals, then opens that medal's
                // detail for this user.
                int medalId = (int) tag;
                MedalDetailFragment.start(((BaseFragmentActivity) getActivity()), userId, medalId, false, false, false);
                break;
        }
    }
}
