/*
 * Shows the users who share one profile tag, with a title-bar menu that filters by gender. The tag
 * id arrives in the arguments and is resolved against the tag config before the list is built.
 * Each filter value keeps its own TagUserPage in pageMap. A page is first filled from the database
 * cache and then replaced by a fresh server response, which is also written back to the cache.
 * Scrolling to the bottom asks the server for the next batch, using the page's score as the
 * cursor. The adapter shows the page for the current filter and reads that same page to fill in
 * each row's extra tags.
 */
package com.tencent.solromex.social.module.tag;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.tag.TagUserListModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.tag.GetUserByTagRequestBase;
import com.tencent.solromex.social.core.protocol.request.tag.GetUserByTagRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.menu.CommonMenu;
import com.zennoren.lib.utils.AnimationUtils;

import solromex.Common;
import solromex.Profile;
import solromex.UserConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagUserListFragment extends BaseTitleBarFragment {

    @Bind(R.id.recycler_tag_user)
    RecyclerView recyclerTagUser;

    private int tagId;
    private UserConf.UserTagConf tagConf;
    TagUserListFragment.UserListAdapter userAdapter;
    private boolean loadingMore = false;

    /**
     * Pages keyed by the server filter value, not by the menu index. For example, menu index 0
     * stores its page under key 2.
     */
    private Map<Integer, TagUserListFragment.TagUserPage> pageMap = new HashMap<>();

    // Filter value requested for each menu entry: female, male, any
    private int[] filters = {2, 1, 0};

    /**
     * Index into filters. It starts at 2, which requests filter value 0, the unfiltered list.
     */
    private int filterIndex = 2;

    TextView filterText;
    ImageView filterIcon;
    private CommonMenu filterMenu;

    private boolean animating = false;
    /**
     * On end or cancel it clears the animating flag and detaches itself from filterIcon's
     * animator, so later animations on the icon do not call back into it.
     */
    ViewPropertyAnimatorListener animListener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {
            animating = false;
            ViewCompat.animate(filterIcon).setListener(null);
        }

        @Override
        public void onAnimationCancel(View view) {
            animating = false;
            ViewCompat.animate(filterIcon).setListener(null);
        }
    };

    /**
     * A null activity only shows the error toast and opens nothing. Otherwise the tag id goes into
     * the arguments under "tag_id", which syncRenderFirstScreen reads, and an exposure event is
     * tracked.
     */
    public static void open(BaseFragmentActivity activity, int tagId) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id", tagId);
        activity.startFragment(new TagUserListFragment(), bundle, true, 1, true);
        MtaReporter.trackCustomEvent("same_tag_list_exposed");
    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tag_user, null);
    }


    RawComponent rightComponent;

    /**
     * The menu is built once and reused. Later calls only move its selection to the current index
     * and show it again under the title bar. Both paths run the same zoom-in animation on the
     * popup content.
     */
    private void showFilterMenu(int selectIndex) {
        if (filterMenu != null) {
            filterMenu.setSelectIndex(selectIndex).show(getTitleBar());
            AnimationUtils.defaultZoomShowPopupWindow(filterMenu.getContentView(), VitualDom.getPixel(100f) * 0.8f, 0.f);
            return;
        }
        // The order of the three entries must match filters, because each entry passes its own
        // position to selectFilter.
        filterMenu = new CommonMenu(getContext(), CommonMenu.MenuMode.VERTICAL)
                .setSelectIndex(selectIndex)
                .setOnDismissListener(new CommonMenu.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateFilterText();
                        getTitleBar().setRightComponent(rightComponent);
                    }
                })
                .addMenuItem("女生", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectFilter(0);
                    }
                })
                .addMenuItem("男生", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectFilter(1);
                    }
                })
                .addMenuItem("不限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectFilter(2);
                    }
                })
                .show(getTitleBar());
        AnimationUtils.defaultZoomShowPopupWindow(filterMenu.getContentView(), VitualDom.getPixel(100f) * 0.8f, 0.f);
    }

    /**
     * Fast repeated taps are dropped by the double-click guard. A filter seen before reuses its
     * page. A new filter first shows its cached page and then waits for the fetch to replace it.
     */
    private void selectFilter(int filterIndex) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        this.filterIndex = filterIndex;
        TagUserListFragment.TagUserPage page = pageMap.get(filters[filterIndex]);
        if (page != null) {
            showPage(page);
        } else {
            page = createPage(filters[filterIndex]);
            pageMap.put(filters[this.filterIndex], page);
            fetchFilterPage(filters[this.filterIndex]);
            showPage(page);
        }
        filterMenu.dismiss();
    }

    /**
     * Builds the filter label and arrow, wraps them in a raw component placed 87 dp from the right
     * edge of the title bar, and opens the menu on tap at the current filter index.
     */
    @Override
    protected void initTitleBar() {
        ViewGroup filterView =
                (ViewGroup) getLayoutInflater().inflate(R.layout.tag_user_filter, null);
        filterText = filterView.findViewById(R.id.tag_filter);
        filterIcon = filterView.findViewById(R.id.tag_filter_icon);
        // mutate keeps the MULTIPLY tint on this drawable instance, so other users of the same
        // icon resource are not tinted.
        Drawable icon = ResUtils.getDrawable(R.drawable.icon_xialajiantou).mutate();
        icon.setColorFilter(ResUtils.getColor(R.color.color_5), PorterDuff.Mode.MULTIPLY);
        filterIcon.setImageDrawable(icon);

        rightComponent = RawComponent.create(VitualDom.getWidthDp() - 87f, getTitleBar().getTitleBarPaddingTop(), 75f, 17f);
        RawProp rawProp = PropFactory.createRawProp(filterView);
        rawProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent viewComponent, Object o) {
                showFilterMenu(filterIndex);
            }
        };
        // The label is set before measuring, so the measured size fits the current text. Width is
        // capped at 69 dp and height is left unconstrained.
        updateFilterText();
        filterView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 69), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(17, View.MeasureSpec.UNSPECIFIED));
        rightComponent.setProp(rawProp);
        getTitleBar().setRightComponent(rightComponent);
    }

    /**
     * Indexes 0 and 1 show the two gender labels. Index 2, and any other value, shows the generic
     * filter label.
     */
    private void updateFilterText() {
        String filterString;
        if (filterIndex == 1) {
            filterString = "男生";
        } else if (filterIndex == 0) {
            filterString = "女生";
        } else {
            filterString = "筛选";
        }
        filterText.setText(filterString);
    }

    @Override
    public void readArguments(@Nullable Bundle savedInstanceState, @Nullable Bundle bundle) {
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    /**
     * If the tag id does not resolve to a config entry, the fragment shows an error and closes
     * before the list is set up. Otherwise it titles the bar with the tag name, wires up the list
     * and load-more scrolling, and opens the unfiltered page.
     */
    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = bundle.getInt("tag_id");
            tagConf = ConfigUtil.getUserTagConf(tagId);
            if (tagConf == null) {
                CustomToastView.showErrorToastView("参数异常！");
                finishSelf();
                return;
            }
            getTitleBar().setTitleWithAlign(tagConf.getName(), TextProp.Align.CENTER, 0);
        }

        recyclerTagUser.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerTagUser.addItemDecoration(new ExcludeDividerDecoration(0x0CFFFFFF, 0f));
        userAdapter = new TagUserListFragment.UserListAdapter(mActivity);
        recyclerTagUser.setAdapter(userAdapter);

        recyclerTagUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (userAdapter == null || layoutManager == null) {
                    return;
                }
                // A bottom hit means the last visible position is one of the final two. For
                // example, with 10 items the threshold is 8, so position 9 triggers it. The
                // loadingMore flag keeps more than one request from running at once.
                boolean isBottom = layoutManager.findLastVisibleItemPosition() > userAdapter.getItemCount() - 2;
                TagUserPage page = currentPage();
                if (isBottom && !loadingMore && page != null && page.hasMore) {
                    loadMore(page);
                }
            }
        });

        // The first page always uses index 2, filter value 0. The adapter's filter also starts at
        // 0, so this first showPage does not reset the scroll.
        filterIndex = 2;
        TagUserListFragment.TagUserPage page = createPage(filters[filterIndex]);
        pageMap.put(filters[this.filterIndex], page);
        fetchFilterPage(filters[this.filterIndex]);
        showPage(page);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);

    }

    /**
     * Requests the first batch, cursor 0, for this tag and filter. A success replaces the stored
     * page with one built only from the response, so entries from the cached page or earlier
     * load-mores are dropped. The page is shown only if the user has not switched to another
     * filter meanwhile.
     */
    private void fetchFilterPage(int filter) {
        GetUserByTagRequestUtil.GetUserByTag(tagId, filter, 0L, new IResultListener() {

            @Override
            public void onSuccess(Object responseInfoObj) {
                GetUserByTagRequestBase.ResponseInfo responseInfo = (GetUserByTagRequestBase.ResponseInfo) responseInfoObj;
                if (responseInfo == null || responseInfo.response == null) {
                    return;
                }
                // Caches the raw response per tag and filter under the current account. Any
                // exception here is swallowed, so a cache failure does not stop the page from
                // being shown.
                try {
                    TagUserListModel.TagUserListDao dao = DatabaseHelper.getTagUserListDao();
                    if (dao != null) {
                        TagUserListModel model = dao.query(tagId, filter);
                        if (model == null) {
                            model = new TagUserListModel();
                        }
                        model.uid = AccountManager.getInstance().getUserId2();
                        model.filter = filter;
                        model.tagId = tagId;
                        model.tagUserListRep = responseInfo.response.toByteArray();
                        dao.insertOrUpdate(model);
                    }
                } catch (Exception e) {
                }

                TagUserListFragment.TagUserPage page = new TagUserListFragment.TagUserPage(filter);
                fillPage(page, responseInfo.response);
                pageMap.put(filter, page);
                if (filters[filterIndex] == filter) {
                    showPage(page);
                }
            }

            // Dropping the entry makes the next selection of this filter build and fetch the page
            // again. Until then, currentPage returns null, so no load-more is attempted.
            @Override
            public void onError(int errorCode, String errorMsg) {
                pageMap.remove(filter);
            }
        });
    }

    /**
     * Appends the next batch to the page object it was passed, using that page's serverScore as
     * the cursor. The flag is cleared on both success and error, so later scrolls can trigger
     * loading again.
     */
    private void loadMore(TagUserPage page) {
        loadingMore = true;
        GetUserByTagRequestUtil.GetUserByTag(tagId, page.filter, page.serverScore, new IResultListener() {

            @Override
            public void onSuccess(Object responseInfoObj) {
                loadingMore = false;
                GetUserByTagRequestBase.ResponseInfo responseInfo = (GetUserByTagRequestBase.ResponseInfo) responseInfoObj;
                if (responseInfo == null || responseInfo.response == null) {
                    return;
                }
                fillPage(page, responseInfo.response);
                if (filters[filterIndex] == page.filter) {
                    showPage(page);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                loadingMore = false;
            }
        });
    }

    /**
     * Fills a page from the database copy of the last response, if there is one. hasMore is then
     * forced to false and the score to -1, so a cache-only page never triggers load-more. Only a
     * server response can enable it.
     */
    private TagUserListFragment.TagUserPage createPage(int filter) {
        TagUserListFragment.TagUserPage page = new TagUserListFragment.TagUserPage(filter);
        TagUserListModel.TagUserListDao dao = DatabaseHelper.getTagUserListDao();
        if (dao != null) {
            TagUserListModel model = dao.query(tagId, filter);
            if (model != null) {
                fillPage(page, model.getUserTagRsp());
            }
        }
        page.hasMore = false;
        page.serverScore = -1;
        return page;
    }

    /**
     * Overwrites the page's cursor and hasMore from the response. hasMore is true only when the
     * field equals 1.
     */
    private void fillPage(TagUserListFragment.TagUserPage page, Profile.GetUserByTagRsp rsp) {
        if (rsp == null || page == null) {
            return;
        }
        page.serverScore = rsp.getServerScore();
        page.hasMore = rsp.getHasMore() == 1;
        List<Profile.RetProfileTagList> ret = rsp.getRetUserTagListList();
        if (ret != null) {
            List<Long> uids = new ArrayList<>();
            for (int i = 0; i < ret.size(); i++) {
                Profile.RetProfileTagList tagList = ret.get(i);
                // Only entries with flag 0 are kept. A uid already on the page keeps its list
                // position but gets the newer profile. For example, a page holding [5] plus a
                // response of [5, 7] gives uids [5, 7], and only 7 is sent for user info.
                if (tagList.getFlag() == 0) {
                    if (!page.tagProfiles.containsKey(tagList.getUid())) {
                        page.uids.add(tagList.getUid());
                        uids.add(tagList.getUid());
                    }
                    page.tagProfiles.put(tagList.getUid(), tagList);
                }
            }
            UserInfoManager.fetchUserInfoList(uids, null);
        }
    }

    /**
     * Does nothing before the adapter exists, after the fragment is detached, or for a null page.
     */
    private void showPage(TagUserListFragment.TagUserPage page) {
        if (userAdapter == null || !isAdded() || page == null) {
            return;
        }
        // An empty page shows the head view, which is the empty-state view, and hides the footer.
        // A non-empty page hides the head and shows a footer whose text depends on hasMore.
        if (page.uids == null || page.uids.size() == 0) {
            userAdapter.showHead();
            userAdapter.hideFoot();
        } else {
            userAdapter.hideHead();
            if (page.hasMore) {
                userAdapter.setLoadingFoot(true);
            } else {
                userAdapter.setLoadingFoot(false);
            }
            userAdapter.showFoot();
        }
        userAdapter.setDatas(page.uids);
        // The list scrolls to the top only when the shown filter changes, not on load-more. The
        // adapter's filter also decides which page bindUser reads profiles from.
        if (userAdapter.getSelectedFilter() != page.filter) {
            recyclerTagUser.scrollToPosition(0);
            userAdapter.setFilter(page.filter);
        }
    }

    /**
     * Dismisses the menu if it is still open, so its popup does not stay up after the fragment is
     * destroyed.
     */
    @Override
    public void doWhenDestroy() {
        if (filterMenu != null && filterMenu.isShowing()) {
            filterMenu.dismiss();
        }
    }

    /**
     * Can return null after a failed first fetch removed this filter's page.
     */
    private TagUserPage currentPage() {
        return pageMap.get(filters[filterIndex]);
    }

    /**
     * The data of one filter: uids in display order, each uid's tag-profile entry, the server
     * cursor for the next request, and whether the server has more.
     */
    public class TagUserPage {
        private Map<Long, Profile.RetProfileTagList> tagProfiles = new HashMap<>();
        private List<Long> uids = new ArrayList<>();
        private long serverScore = 0;
        private boolean hasMore = true;
        private int filter = 0;

        public TagUserPage(int filter) {
            this.filter = filter;
        }
    }

    public class UserListAdapter extends BaseListAdapter2 {

        /**
         * Filter value of the page currently bound to the list. showPage compares against it to
         * decide when to scroll to the top.
         */
        private int filter = 0;

        /**
         * When true, the footer shows the loading text. When false, it shows a single space.
         */
        private boolean loadingFoot = true;

        public void setFilter(int filter) {
            this.filter = filter;
        }

        public int getSelectedFilter() {
            return filter;
        }

        public void setLoadingFoot(boolean loadingFoot) {
            this.loadingFoot = loadingFoot;
        }

        public UserListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

            return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_tag_user, parent, false)) {
                AvatarRoundImageView avatarView;
                AvatarMedalImageView medalView;
                AvatarTextView nameView;
                AvatarSexImageView sexView;
                TextView tagOneView;
                TextView tagTwoView;
                TextView tagThreeView;

                @Override
                public void initView(View view) {
                    avatarView = (AvatarRoundImageView) findViewById(R.id.user_avatar);
                    medalView = (AvatarMedalImageView) findViewById(R.id.lbs_item_medal_img);
                    nameView = (AvatarTextView) findViewById(R.id.user_name_text);
                    sexView = (AvatarSexImageView) findViewById(R.id.user_sex_image);
                    tagOneView = (TextView) findViewById(R.id.tag_one);
                    tagTwoView = (TextView) findViewById(R.id.tag_two);
                    tagThreeView = (TextView) findViewById(R.id.tag_three);
                }

                @Override
                protected void bind(Object obj, int position) {
                    bindUser((Long) obj, position);
                }

                // The first tag label is always the tag this list is for. The user's other tags
                // fill at most two more labels. The local tagId shadows the field, so the
                // comparison uses the outer field explicitly.
                protected void bindUser(Long uid, int position) {
                    avatarView.setUserId(uid);
                    medalView.setUserId(uid);
                    nameView.setUserId(uid);
                    sexView.setUserId(uid);
                    boolean hasTwo = false;
                    boolean hasThree = false;
                    tagOneView.setText(tagConf.getName());
                    TagUserListFragment.TagUserPage page = pageMap.get(UserListAdapter.this.filter);
                    Profile.RetProfileTagList tagList;
                    // Tags equal to this list's tag, and ids with no config entry, are skipped.
                    // For example, with ids [3, this tag, 8, 9] and 3 unknown, the second label
                    // shows 8, the third shows 9, and the loop stops.
                    if (page != null && (tagList = page.tagProfiles.get(uid)) != null && tagList.getUserTagList() != null) {
                        Common.ProfileTagList tags = tagList.getUserTagList();
                        for (int i = 0; i < tags.getTagIdListCount(); i++) {
                            int tagId = tags.getTagIdList(i);
                            if (tagId == TagUserListFragment.this.tagId) {
                                continue;
                            }
                            UserConf.UserTagConf tagConf = ConfigUtil.getUserTagConf(tagId);
                            if (tagConf != null) {
                                if (!hasTwo) {
                                    tagTwoView.setText(tagConf.getName());
                                    hasTwo = true;
                                    tagTwoView.setVisibility(View.VISIBLE);
                                } else {
                                    tagThreeView.setText(tagConf.getName());
                                    hasThree = true;
                                    tagThreeView.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                    }
                    // Labels left unfilled are hidden explicitly, because a recycled holder may
                    // still show tags from an earlier user.
                    if (!hasTwo) {
                        tagTwoView.setVisibility(View.GONE);
                    }
                    if (!hasThree) {
                        tagThreeView.setVisibility(View.GONE);
                    }
                }
            };
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
            if (holder != null) {
                holder.bindItem(null, position);
            }
        }

        /**
         * The head view is the empty state, shown by showPage only when the page has no uids.
         */
        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(mLayoutInflater.inflate(R.layout.empty_view_tag_user, parent, false)) {
                ListEmptyView emptyView;

                @Override
                protected void bind(Object obj, int position) {
                    emptyView.setIcon(R.drawable.tongyong_queshengtu_guanxilianlei);
                    emptyView.setBigText("空空如也");
                }

                @Override
                public void initView(View view) {
                    emptyView = (ListEmptyView) view.findViewById(R.id.empty_view);
                }
            };
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {
            if (holder != null) {
                holder.bindItem(null, position);
            }
        }

        /**
         * The footer is built in code as a 35 dp frame with one centred 14 dp text child. initView
         * finds that child at index 0.
         */
        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            FrameLayout layout = new FrameLayout(mContext);
            layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 35)));
            TextView footView = new TextView(mContext);
            footView.setTextColor(ResUtils.getColor(R.color.color_7));
            footView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 35));
            footView.setLayoutParams(params);
            footView.setGravity(Gravity.CENTER);
            layout.addView(footView);
            return new BaseViewHolder(layout) {
                TextView footText;

                @Override
                public void initView(View view) {
                    if (view instanceof FrameLayout) {
                        footText = (TextView) (((FrameLayout) view).getChildAt(0));
                    }
                }

                @Override
                protected void bind(Object obj, int position) {
                    footText.setText(UserListAdapter.this.loadingFoot ? "正在拼命加载中..." : " ");
                }
            };
        }

        @Override
        public int getViewType(Object obj, int position) {
            return resolveViewType((Long) obj, position);
        }

        /**
         * Every user row has type 0, so all rows share the single layout created in
         * onCreateItemViewHolder.
         */
        public int resolveViewType(Long uid, int position) {
            return 0;
        }

        @Override
        public void onItemClick(Object obj, int position, View view) {
            onUserClick((Long) obj, position, view);
        }

        /**
         * Opens the tapped user's personal page, using the uid that the row was bound to.
         */
        public void onUserClick(Long uid, int position, View view) {
            PersonalFragment.launchByUid(uid.longValue(), TagUserListFragment.this.mActivity);
        }
    }

}
