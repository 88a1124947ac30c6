/*
 * Shows the current user's joined circles in a horizontal list, with an entry that opens circle
 * discovery. refreshCircleList turns an AllUserInfoModel into MyCircleEntry rows, hands them to an
 * anonymous MultiItemTypeAdapter and switches the view-more text and the mask between shown and
 * hidden. It runs once while the widget is built, from locally stored user info, and again
 * whenever the database observer reports a change to the current user's row. Observer and EventBus
 * registration happen on attach and are undone on detach. The has_new_circle preference decides
 * whether the discovery entry shows its badge, and a MainPageEvent rebinds the items so that flag
 * is read again.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.circle.CircleManager;
import com.tencent.solromex.social.module.circle.CircleListFragment;
import com.tencent.solromex.social.module.circle.detail.CircleDetailFragment;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.main.MainVisibleEvent;
import com.tencent.solromex.social.module.main.MainPageEvent;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.ArticleConf;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MomentsMyCircleWidget extends RelativeLayout {

    /**
     * Horizontal list whose items come from the adapter below, one per MyCircleEntry.
     */
    private RecyclerView recyclerView;
    private MultiItemTypeAdapter adapter;
    /**
     * Visible only when the user has at least one valid circle; the title click checks this
     * visibility before it opens the circle list.
     */
    private View viewMoreText;
    /**
     * Shown instead of the view-more text when the user has no valid circles; tapping it behaves
     * like the discovery entry.
     */
    private View myCircleMask;
    private View myCircleTitle;
    /**
     * True when the last refresh put the discovery entry into the list; reportExpose reads it.
     */
    private boolean hasMoreEntry = false;

    public MomentsMyCircleWidget(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MomentsMyCircleWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MomentsMyCircleWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_moment_my_circle, this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        viewMoreText = findViewById(R.id.view_more_text);
        myCircleMask = findViewById(R.id.my_circle_mask);
        myCircleTitle = findViewById(R.id.moments_mycircle_title);
        // The title acts as a link only while the view-more text is visible, so a user with no
        // circles gets no response from tapping it.
        myCircleTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMoreText != null && viewMoreText.getVisibility() == View.VISIBLE) {
                    //点击更多圈子
                    if (getContext() instanceof BaseFragmentActivity) {
                        CircleListFragment.open((BaseFragmentActivity) getContext(), 1, AccountManager.getInstance().getUid());
                    }
                }
            }
        });
        myCircleMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFindMoreClick();
            }
        });

        // Every item is a MyCircleEntry, and its type field is used directly as the view type: 0
        // for a joined circle, 1 for the discovery entry.
        adapter = new MultiItemTypeAdapter(getContext()) {

            @Override
            public int getViewType(Object obj, int position) {
                MyCircleEntry entry = (MyCircleEntry) obj;
                // A null entry is treated as a joined circle.
                return entry != null ? entry.type : 0;
            }

            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                // Types 0 and 1 share one layout and differ only in bind; any other view type
                // leaves the holder null.
                switch (viewType) {
                    case 0:
                    case 1:
                        FrameLayout frame = new FrameLayout(MomentsMyCircleWidget.this.getContext());
                        holder = new BaseViewHolder(frame) {

                            private RoundedImageView logoView;
                            private TextView titleView;
                            private ImageView badgeView;

                            @Override
                            protected void bind(final Object object, int position) {
                                // viewType here is the value passed to onCreateItemViewHolder, so
                                // each holder binds the way it was created.
                                if (viewType == 0) {
                                    MyCircleEntry entry = (MyCircleEntry) object;
                                    // A circle with no ArticleCircleConf from ArticleConfigUtil
                                    // still binds, with the default logo and an empty title.
                                    if (entry != null && entry.articleCircleConf != null) {
                                        if (!TextUtils.isEmpty(entry.articleCircleConf.getCircleLogoPng())) {
                                            ImageLoadManager.getInstance().loadImage(logoView,
                                                    "https://cdn.solromex.qq.com/business/" + entry.articleCircleConf.getCircleLogoPng(),
                                                    CircleManager.defaultIcon, CircleManager.defaultIcon, null);
                                        } else {
                                            logoView.setImageResourceWithoutUrl(CircleManager.defaultIcon);
                                        }
                                        titleView.setText(entry.articleCircleConf.getCircleName());
                                    } else {
                                        logoView.setImageResourceWithoutUrl(CircleManager.defaultIcon);
                                        titleView.setText("");
                                    }
                                    // The badge is only for the discovery entry, and a recycled
                                    // holder may have shown it before.
                                    badgeView.setVisibility(GONE);
                                } else if (viewType == 1) {
                                    logoView.setImageResourceWithoutUrl(R.drawable.faxian_bg_faxianquanzi);
                                    titleView.setText("发现圈子");
                                    // The flag is read again on every bind, so rebinding after the
                                    // preference changes updates the badge.
                                    boolean hasNew = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_new_circle", false);
                                    badgeView.setVisibility(hasNew ? View.VISIBLE : View.GONE);
                                }
                            }

                            @Override
                            public void initView(View view) {
                                // Each cell is a fixed-width column: a square logo at the top, the
                                // badge at its top right, and a single-line title placed below the
                                // logo by a top margin slightly larger than the logo height.
                                RecyclerView.LayoutParams layout = new RecyclerView.LayoutParams((int) VitualDom.getPixel(70), ViewGroup.LayoutParams.MATCH_PARENT);
                                frame.setLayoutParams(layout);

                                logoView = new RoundedImageView(getContext());
                                logoView.setCornerRadius(VitualDom.getPixel(5));
                                FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams((int) VitualDom.getPixel(70), (int) VitualDom.getPixel(70));
                                logoView.setLayoutParams(logoParams);
                                frame.addView(logoView);

                                badgeView = new ImageView(getContext());
                                badgeView.setImageResource(R.drawable.faxian_state_new);
                                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                badgeParams.gravity = Gravity.RIGHT;
                                badgeView.setLayoutParams(badgeParams);
                                frame.addView(badgeView);
                                // Hidden by default; only bind for the discovery entry can show
                                // it.
                                badgeView.setVisibility(GONE);

                                titleView = new TextView(getContext());
                                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                textParams.gravity = Gravity.CENTER_HORIZONTAL;
                                textParams.topMargin = (int) VitualDom.getPixel(76);
                                titleView.setLayoutParams(textParams);
                                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                                titleView.setSingleLine(true);
                                titleView.setEllipsize(TextUtils.TruncateAt.END);
                                // The dimension is already in pixels, so the size unit is set to
                                // pixels to avoid scaling it again.
                                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fsize_6_hint1));
                                titleView.setTextColor(getResources().getColor(R.color.color_6));
                                frame.addView(titleView);
                            }
                        };
                        break;
                }
                return holder;
            }

            @Override
            public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
                // The adapter has no header or footer, so these holders and their bind methods do
                // nothing.
                return null;
            }

            @Override
            public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

            }

            @Override
            public void onBindFootViewHolder(BaseViewHolder holder, int position) {

            }

            @Override
            public void onItemClick(Object object, int position, View v) {
                // Clicks follow the entry type: a joined circle opens its detail page by circle
                // id, and the discovery entry runs the same path as the mask.
                MyCircleEntry entry = (MyCircleEntry) object;
                if (entry != null) {
                    switch (entry.type) {
                        case 0:
                            //点击我加入的圈子
                            if (MomentsMyCircleWidget.this.getContext() instanceof BaseFragmentActivity && entry.circleItem != null) {
                                CircleDetailFragment.open(entry.circleItem.getCircleId(), (BaseFragmentActivity) MomentsMyCircleWidget.this.getContext());
                            }
                            break;
                        case 1:
                            //点击发现圈子
                            onFindMoreClick();
                            break;
                    }
                }
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Spacing goes only between items plus a trailing gap. With three items, position
                // 0 gets left 0, position 1 gets left 15, and position 2 gets left 15 and right
                // 15, all passed through VitualDom.getPixel.
                outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : (int) VitualDom.getPixel(15);
                outRect.right = parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 ? (int) VitualDom.getPixel(15) : 0;
            }
        });
        recyclerView.setAdapter(adapter);

        // The adapter and the views are assigned above, so this first refresh can fill them. When
        // no local info exists for the uid, the list holds only the discovery entry and the mask
        // is shown.
        refreshCircleList(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid()), true);
    }

    /**
     * Shared by the mask click and the discovery item click.
     */
    private void onFindMoreClick() {
        //点击发现圈子
        if (getContext() instanceof BaseFragmentActivity) {
            CircleListFragment.open((BaseFragmentActivity) getContext(), 2, AccountManager.getInstance().getUid());
            // The preference and the events are touched only when the flag is set, so repeated
            // clicks after the first do not post again. The click event is tracked every time.
            boolean hasNew = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_new_circle", false);
            //点击发现圈子则不再显示红点
            if (hasNew) {
                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_new_circle", false);
                MainVisibleEvent.postVisible(false);
                // A MainPageEvent reaching onEventMainThread below rebinds the items, so the badge
                // disappears.
                MainPageEvent.post(false);
            }
            MtaReporter.trackCustomEvent("findmore_circles_click", true);
        }
    }

    /**
     * Builds the entries from userInfo and pushes them into the adapter and the two header views.
     * The adapter and view null checks cover a call made before initViews has assigned them.
     */
    private List<MyCircleEntry> refreshCircleList(AllUserInfoModel userInfo, boolean first) {
        boolean isValid = false;
        boolean hasMore = false;
        List<MyCircleEntry> datas = new ArrayList<>();
        if (userInfo != null) {
            // Limit on joined-circle entries; circles past the sixth are left out of the list but
            // still count toward hasMore.
            int size = 6;
            List tags = ArticleConfigUtil.getVisibleArticleCircles();
            List<Profile.CircleItem> circleList = userInfo.getValidCircleList();
            // isValid and hasMore can only become true here, so a null userInfo or an empty circle
            // list gives only the discovery entry.
            if (circleList != null && circleList.size() > 0) {
                for (Profile.CircleItem circle : circleList) {
                    datas.add(new MyCircleEntry(0, ArticleConfigUtil.getCircle(circle.getCircleId()), circle));
                    if (datas.size() >= size) {
                        break;
                    }
                }
                isValid = true;
                if (tags != null && tags.size() > 0) {
                    // hasMore is true once the user has joined at least as many circles as
                    // ArticleConfigUtil.getVisibleArticleCircles() returns. For example, 8 joined against 8 tags
                    // hides the find-circles entry. An empty or null tag list never sets it.
                    if (circleList.size() >= tags.size()) {
                        hasMore = true;
                    }
                }
            }
        }
        if (!hasMore) {
            // The discovery entry goes first. For example, 10 joined circles against 12 visible
            // tags gives the discovery entry followed by 6 circle entries, 7 items in all.
            datas.add(0, new MyCircleEntry(1, null, null));
        }
        if (adapter != null) {
            adapter.setDatas(datas);
        }
        if (viewMoreText != null) {
            // The view-more text and the mask are always set to opposite states.
            viewMoreText.setVisibility(isValid ? View.VISIBLE : View.GONE);
        }
        if (myCircleMask != null) {
            myCircleMask.setVisibility(isValid ? View.GONE : View.VISIBLE);
        }
        // Records whether the discovery entry was added, for reportExpose.
        hasMoreEntry = !hasMore;
        return datas;
    }

    private AllUserInfoModel.AllUserInfoDao allUserInfoDao;
    /**
     * Reacts to database changes for the user row. Only the first model in the list is used, and
     * only when its uid matches the current account.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(final ArrayList<AllUserInfoModel> list) {
            if (list != null && list.size() > 0) {
                final AllUserInfoModel model = list.get(0);
                if (model != null && model.uid == AccountManager.getInstance().getUid()) {
                    // The refresh replaces adapter data and changes view visibility, so it is
                    // handed to ThreadPool.postUI rather than run in the observer callback.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            refreshCircleList(model, false);
                        }
                    });
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The DAO is fetched once and kept, so later attaches reuse the same instance.
        if (allUserInfoDao == null) {
            allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        }
        // The constraint uses the uid at attach time, while the callback checks the current uid
        // again, so a change must pass both filters. Each registration here is matched by the
        // unregister in onDetachedFromWindow.
        allUserInfoDao.registerObserver(userInfoObserver, ObserverConstraint.create()
                .addEqual("uid", AccountManager.getInstance().getUid()));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (allUserInfoDao != null) {
            allUserInfoDao.unregisterObserver(userInfoObserver);
        }
        // Matches the register in onAttachedToWindow, so the widget stops getting events once it
        // leaves the window.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called through EventBus on the main thread for every MainPageEvent. Rebinding all items
     * makes the discovery entry read has_new_circle again.
     */
    public void onEventMainThread(MainPageEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A row of the list. Type 0 carries the joined CircleItem and the ArticleCircleConf looked up
     * for its id, which may be null. Type 1 is the discovery entry and leaves both null.
     */
    static private class MyCircleEntry {
        public int type;//0我加入的圈子，1发现圈子入口
        public ArticleConf.ArticleCircleConf articleCircleConf;
        public Profile.CircleItem circleItem;

        public MyCircleEntry(int type, ArticleConf.ArticleCircleConf circleConf, Profile.CircleItem circleItem) {
            this.type = type;
            this.articleCircleConf = circleConf;
            this.circleItem = circleItem;
        }
    }

    /**
     * Reports exposure of the discovery entry only when the caller forces it and the last refresh
     * included that entry.
     */
    public void reportExpose(boolean forceReport) {
        if (forceReport && hasMoreEntry) {
            MtaReporter.trackCustomEvent("findmore_circles_expose", true);
        }
    }
}
