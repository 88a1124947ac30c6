/*
 * Runs keyword searches over articles and shows the results in a RecyclerView, in one of three
 * modes read from the search_type argument. Mode 0 requests both square and news results at once
 * and stores them in MomentSearchCache. It then shows at most three of each kind, with a header
 * and a more row. Modes 1 and 2 fetch a single kind page by page as the list nears its end. Every
 * query goes through search(), which resets paging and bumps searchGeneration before calling
 * searchAllArticles or searchArticles. Both paths get article keys with titles, then fetch details
 * in one batch and join the two in buildResults.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.SearchAllArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.SearchAllArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.SearchArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.SearchArticleRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.search.ArticleKeyItem;
import com.tencent.solromex.social.module.friend.momentrecommend.search.MomentItem;
import com.tencent.solromex.social.module.friend.momentrecommend.search.MomentSearchAdapter;
import com.tencent.solromex.social.module.friend.momentrecommend.search.MomentSearchCache;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.group.widget.LoadingView;

import solromex.Common;
import solromex.Search;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MomentSearchFragment extends BaseTitleBarFragment implements View.OnClickListener {

    /**
     * Opens a new search screen of the given mode; the fourth startFragment argument is 2 for mode
     * 0 and 1 otherwise. No default keyword is passed, so modes 1 and 2 fill their input from
     * MomentSearchCache.keyword, which searchAllArticles stores.
     */
    public static void launch(BaseFragmentActivity fragmentActivity, int type) {
        MomentSearchFragment fragment = new MomentSearchFragment();
        Bundle args = new Bundle();
        args.putInt("search_type", type);
        fragmentActivity.startFragment(fragment, args, true,
                type == 0 ? 2 : 1, true);
    }

    @Bind(R.id.search_head_rl)
    RelativeLayout head;
    @Bind(R.id.input)
    EditText input;
    @Bind(R.id.iv_back)
    ImageView backImageView;
    @Bind(R.id.clear)
    View clearImageView;
    @Bind(R.id.cancel)
    TextView cancel;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created in initViews; showEmptyMessage and every result callback use it, so none of them can
     * run before initViews.
     */
    private MomentSearchAdapter adapter;
    @Bind(R.id.empty)
    TextView emptyView;
    @Bind(R.id.loading)
    LoadingView loadingView;


    /**
     * Trimmed text of the last query sent; searchArticles reuses it for each following page.
     */
    private String keyword;
    /**
     * Pages already shown in modes 1 and 2: the request asks for pageIndex + 1, and success
     * increments it. So 0 means the next reply replaces the list instead of appending to it.
     */
    private int pageIndex;
    /**
     * Taken from each page reply (has-more equal to 1). search() clears it, so a new query cannot
     * page until its first reply arrives.
     */
    private boolean hasMore;
    /**
     * True while a paged request is in flight; loadMoreIfNeeded checks it so scrolling does not
     * ask for the same page twice.
     */
    private boolean loading;
    /**
     * Counts paged searches. A page response that belongs to an earlier search is ignored.
     */
    private int searchGeneration;

    /**
     * 0 is combined, 1 square only, 2 news only, as the headers and request types below show; read
     * from the arguments before initViews.
     */
    private int searchType;
    /**
     * Kept current by the keyboard listener set in initViews; afterTextChanged reads it so it does
     * not reopen a keyboard already shown.
     */
    private boolean keyboardVisible;

    /**
     * Limits the automatic keyboard opening in doWhenVisibleChanged to the first time the screen
     * becomes visible.
     */
    private boolean keyboardShown;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moment_search, null, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        // A missing Bundle is replaced by an empty one so the reads below fall back to their
        // defaults: mode 0, no back button, empty keyword.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        searchType = getArguments().getInt("search_type", 0);

        boolean showBack = getArguments().getBoolean("show_back_button", false);
        if (showBack) {
            backImageView.setVisibility(View.VISIBLE);
            // With the back button shown, only the header's left padding is set to zero; top,
            // right and bottom keep their values.
            head.setPadding(0, head.getPaddingTop(), head.getPaddingRight(), head.getPaddingBottom());
        }

        keyword = getArguments().getString("default_keyword", "");
        // The keyword goes into the shared cache because initViews fills the input from
        // MomentSearchCache.keyword, not from this field.
        if (!TextUtils.isEmpty(keyword)) {
            MomentSearchCache.keyword = keyword;
        }

        initViews();
        // Walks the whole content tree so that touching anywhere outside the text field and clear
        // button hides the keyboard.
        setupTouchToHideKeyboard(contentView);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
    }

    private void initViews() {
        clearImageView.setOnClickListener(this);
        cancel.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning true consumes it,
                // and any other action gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideSoftKeyboard(getContext(), v);
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            // Longest text kept in the field; longer input, such as a paste, is cut back to this
            // many characters.
            private int maxLength = 25;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();

                if (content.length() > maxLength) {
                    // setText fires this watcher again with exactly 25 characters, which passes
                    // the check, so the cut does not repeat. The cursor is then moved to the end.
                    input.setText(content.substring(0, maxLength));
                    input.requestFocus();
                    input.setSelection(input.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field, by typing or by the clear button, reopens a hidden keyboard
                // and calls search(""), which only shows the searchable hint.
                if (s.length() == 0) {
                    if (!keyboardVisible) {
                        KeyboardUtil.showSoftKeyboard(getContext(), input);
                    }
                }
                if (s.length() == 0) {
                    search("");
                }

                // INVISIBLE rather than GONE keeps the clear button's layout space while it is
                // hidden.
                clearImageView.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        adapter = new MomentSearchAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Paging is checked only once scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreIfNeeded();
                }
            }
        });
        KeyboardUtil.attachListener(this.getActivity(), new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean keyboardVisible) {
                MomentSearchFragment.this.keyboardVisible = keyboardVisible;
            }
        });

        // Mode 0 with no preset keyword starts empty and shows the searchable hint. Otherwise the
        // cached keyword fills the input and is searched at once. MomentKeywordSearchFragment, for
        // example, passes mode 0 with a keyword and so takes the else branch.
        if (searchType == 0 && TextUtils.isEmpty(keyword)) {
            search("");
        } else {
            hideEmptyMessage();
            input.setText(MomentSearchCache.keyword);
            // setText has already run the text watcher; the cursor is then placed after the text.
            input.setSelection(input.getText().length());
            search(MomentSearchCache.keyword);
        }

    }

    /**
     * Asks for the next page when the last fully visible row is one of the last two rows. With 20
     * rows, position 19 triggers a load and 18 does not. Mode 0 never pages, and hasMore and
     * loading block the request when there is nothing more or a page is already loading.
     */
    private void loadMoreIfNeeded() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (!hasMore || adapter == null || layoutManager == null || loading) {
            return;
        }
        if (searchType == 0) {
            return;
        }
        if (layoutManager.findLastCompletelyVisibleItemPosition() > adapter.getItemCount() - 2) {
            // The load-more row appears before the request. The detail callbacks and the search
            // error callback hide it again, unless the reply belongs to an older search.
            adapter.showLoadMore();
            searchArticles();
        }
    }

    /**
     * Sets a touch listener on this view and, recursively, on every descendant except EditText
     * views and the clear button. Each listener replaces one already set on that view. It returns
     * false, so the touch still reaches the view's own handling.
     */
    public void setupTouchToHideKeyboard(View view) {
        if (!(view instanceof EditText) && view != clearImageView) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The keyboard is hidden only when the view's context is an Activity.
                    if (view.getContext() instanceof Activity) {
                        hideKeyboard((Activity) view.getContext());
                    }
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupTouchToHideKeyboard(innerView);
            }
        }
    }

    public void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing is done.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void readArguments(Bundle arguments, Bundle last) {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);

        // Only mode 0 manages the keyboard here. It opens the keyboard the first time the screen
        // becomes visible and closes it each time the screen is hidden. isAdded and the null check
        // stop calls before the views are bound or after the fragment is detached.
        if (isAdded() && input != null && searchType == 0) {
            if (isVisible && !keyboardShown) {
                KeyboardUtil.showSoftKeyboard(getContext(), input);
                keyboardShown = true;
            }
            if (!isVisible) {
                KeyboardUtil.hideSoftKeyboard(getContext(), input);
            }
        }
    }

    /**
     * Blank or whitespace-only text shows the mode's hint and sends no request. Otherwise paging
     * is reset and searchGeneration rises, so paged replies from an earlier query are dropped. For
     * example, searching again while page 3 is loading makes page 3's callbacks see an old
     * generation and return.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            showEmptyMessage(getSearchableHint());
            return;
        }
        pageIndex = 0;
        hasMore = false;
        searchGeneration++;
        this.keyword = keyword.trim();
        // Each result and error callback below hides this spinner again.
        loadingView.show(true);

        if (searchType == 0) {
            searchAllArticles();
        } else {
            searchArticles();
        }
    }

    private void showEmptyMessage(String hint) {
        // The list is emptied too, so old results never stay under the hint.
        adapter.setItems(new ArrayList<>());
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(hint);
    }

    private void hideEmptyMessage() {
        emptyView.setVisibility(View.GONE);
    }


    /**
     * Combined search: it empties the cache and records the keyword for later mode 1 and 2
     * screens. It then gets both result lists, fetches their details and fills the cache by item
     * type before refreshResults rebuilds the list.
     */
    private void searchAllArticles() {
        MomentSearchCache.clear();
        MomentSearchCache.keyword = keyword;

        SearchAllArticleRequestUtil.SearchAllArticle(keyword.trim(), new IResultListener<SearchAllArticleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(SearchAllArticleRequestBase.ResponseInfo data) {
                ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
                List<ArticleKeyItem> items = new ArrayList<>();

                // The item list is used only when its count is positive; otherwise an empty list
                // is looped over.
                List<Search.SearchItem> searchItems = data.response.getSearchArticleItemListCount() > 0 ? data.response.getSearchArticleItemListList() : new ArrayList<>();
                for (Search.SearchItem item : searchItems) {
                    articleKeys.add(item.getArticleKey());
                    // Square results are tagged type 1 and news results type 2, so buildResults
                    // and the cache can split them again.
                    items.add(new ArticleKeyItem(item.getArticleKey(), item.getAbs(), 1));
                }

                List<Search.SearchItem> searchNewsItemList = data.response.getSearchNewsItemListCount() > 0 ? data.response.getSearchNewsItemListList() : new ArrayList<>();
                for (Search.SearchItem item : searchNewsItemList) {
                    articleKeys.add(item.getArticleKey());
                    items.add(new ArticleKeyItem(item.getArticleKey(), item.getAbs(), 2));
                }

                // Keys from both lists go in one batch; buildResults matches details back to items
                // by article id, so the order of the reply does not matter.
                ArticleDataManager.batchGetArticleDetail(articleKeys, new IResultListener<ArrayList<ArticleDetailModel>>() {
                    @Override
                    public void onSuccess(ArrayList<ArticleDetailModel> data) {
                        List<MomentItem> relateItems = buildResults(items, data);

                        for (int i = 0; i < relateItems.size(); i++) {
                            MomentItem item = relateItems.get(i);
                            // Type 1 goes to momentItems and any other type to newsItems. The
                            // cache was emptied when this search began.
                            if (item.type == 1) {
                                MomentSearchCache.momentItems.add(item);
                            } else {
                                MomentSearchCache.newsItems.add(item);
                            }
                        }
                        loading = false;
                        loadingView.hide();

                        refreshResults();

                    }

                    @Override
                    public void onError(int errCode, String errorMsg) {
                        // A failed detail fetch shows the empty hint; refreshResults then finds
                        // nothing added to the cache and shows it again.
                        showEmptyMessage(getEmptyHint());
                        loadingView.hide();
                        loading = false;

                        refreshResults();
                    }
                });

            }

            @Override
            public void onError(int errCode, String errorMsg) {
                loading = false;
                // For error code 2001002 the empty hint is shown; any other code shows errorMsg in
                // a toast.
                if (errCode == 2001002) {
                    showEmptyMessage(getEmptyHint());
                } else {
                    CustomToastView.showErrorToastView(errorMsg);
                }
                loadingView.hide();
                refreshResults();
            }
        });
    }

    /**
     * Fetches page pageIndex + 1 of one kind: mode 2 asks with type 2, other modes with type 1.
     * The generation captured here is compared in each callback, so a reply arriving after a newer
     * search() returns without changing any state.
     */
    private void searchArticles() {
        loading = true;
        final int generation = searchGeneration;
        SearchArticleRequestUtil.SearchArticle(keyword.trim(), pageIndex + 1, searchType == 2 ? 2 : 1, new IResultListener<SearchArticleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(SearchArticleRequestBase.ResponseInfo data) {
                ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
                List<ArticleKeyItem> items = new ArrayList<>();

                if (generation != searchGeneration) {
                    return;
                }
                // hasMore is set before the details arrive; loading stays true until then, which
                // still blocks another page request.
                hasMore = data.response.getHasMore() == 1;

                List<Search.SearchItem> searchItems = data.response.getSearchItemListCount() > 0 ? data.response.getSearchItemListList() : new ArrayList<>();
                for (Search.SearchItem item : searchItems) {
                    articleKeys.add(item.getArticleKey());
                    // Items are tagged 1 in mode 1 and 2 otherwise, matching the header added
                    // below for a first page.
                    items.add(new ArticleKeyItem(item.getArticleKey(), item.getAbs(), searchType == 1 ? 1 : 2));
                }

                ArticleDataManager.batchGetArticleDetail(articleKeys, new IResultListener<ArrayList<ArticleDetailModel>>() {
                    @Override
                    public void onSuccess(ArrayList<ArticleDetailModel> data) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        // A first page replaces the list and gets the mode's header in front, or
                        // shows the empty hint when no detail matched. Later pages are appended
                        // with no header.
                        if (pageIndex == 0) {
                            List<MomentItem> relateItems = buildResults(items, data);
                            if (relateItems.isEmpty()) {
                                showEmptyMessage(getEmptyHint());
                            } else {
                                hideEmptyMessage();
                                relateItems.add(0, searchType == 1 ? adapter.squareHeader : adapter.newsHeader);
                                adapter.setItems(relateItems);
                            }
                        } else {
                            adapter.addItems(buildResults(items, data));
                        }
                        // Incremented only after a page is shown, so a failed page is asked for
                        // again on the next scroll while hasMore stays true.
                        pageIndex++;
                        loading = false;
                        loadingView.hide();
                        adapter.hideLoadMore();
                    }

                    @Override
                    public void onError(int errCode, String errorMsg) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        // A failed later page keeps the rows already shown; only a failed first
                        // page clears the list to the empty hint.
                        if (pageIndex == 0) {
                            showEmptyMessage(getEmptyHint());
                        }
                        loadingView.hide();
                        loading = false;
                        adapter.hideLoadMore();
                    }
                });

            }

            @Override
            public void onError(int errCode, String errorMsg) {
                if (generation != searchGeneration) {
                    return;
                }
                loading = false;
                if (errCode == 2001002) {
                    // Same rule as the detail error: 2001002 on a later page leaves the list as it
                    // is, and other codes show a toast.
                    if (pageIndex == 0) {
                        showEmptyMessage(getEmptyHint());
                    }
                } else {
                    CustomToastView.showErrorToastView(errorMsg);
                }
                loadingView.hide();
                adapter.hideLoadMore();
            }
        });
    }


    /**
     * Builds the mode 0 list from the cache: the square section, then the news section. Each
     * section has a header and at most three rows, plus a more row when it holds over three. A
     * divider goes between them only when both exist. For example, 5 square and 2 news items give
     * header, 3 rows, more, divider, header, 2 rows: 9 entries.
     */
    private void refreshResults() {
        List<MomentItem> items = new ArrayList<>();

        if (!MomentSearchCache.momentItems.isEmpty()) {
            items.add(adapter.squareHeader);
            if (MomentSearchCache.momentItems.size() > 3) {
                // subList is a view of the cache list; addAll copies its first three elements into
                // items.
                items.addAll(MomentSearchCache.momentItems.subList(0, 3));
                items.add(adapter.squareMore);
            } else {
                items.addAll(MomentSearchCache.momentItems);
            }
        }

        if (!MomentSearchCache.newsItems.isEmpty()) {
            if (!MomentSearchCache.momentItems.isEmpty()) {
                items.add(adapter.divider);
            }
            items.add(adapter.newsHeader);
            if (MomentSearchCache.newsItems.size() > 3) {
                items.addAll(MomentSearchCache.newsItems.subList(0, 3));
                items.add(adapter.newsMore);
            } else {
                items.addAll(MomentSearchCache.newsItems);
            }
        }

        // With both cache lists empty, the mode's empty hint is shown instead of an empty list.
        if (items.isEmpty()) {
            showEmptyMessage(getEmptyHint());
        } else {
            hideEmptyMessage();
            adapter.setItems(items);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and back both close the screen; clear empties the input and shows the searchable
        // hint.
        switch (v.getId()) {
            case R.id.cancel:
                finishSelf();
                break;
            case R.id.iv_back:
                finishSelf();
                break;
            case R.id.clear:
                input.setText("");
                search("");
                break;
        }
    }


    /**
     * Hint shown before a query, one text per mode; any value other than 0 or 1 gets the mode 2
     * text.
     */
    private String getSearchableHint() {
        if (searchType == 0) {
            return "可搜索广场/关注/资讯内容";
        } else if (searchType == 1) {
            return "可搜索广场/关注内容";
        } else {
            return "可搜索资讯内容";
        }
    }

    /**
     * Hint shown when a search finds nothing, chosen by mode the same way.
     */
    private String getEmptyHint() {
        if (searchType == 0) {
            return "没有搜索到包含该关键词的动态/资讯";
        } else if (searchType == 1) {
            return "没有搜索到包含该关键词的动态";
        } else {
            return "没有搜索到包含该关键词的资讯";
        }
    }

    /**
     * Joins detail records with search items by article id, keeping the order of data, not of the
     * search items. Each detail takes the title and type of the first search item with the same
     * id. A detail with no match is skipped, and null or empty data gives an empty list.
     */
    private List<MomentItem> buildResults(List<ArticleKeyItem> articleKeyItems, ArrayList<ArticleDetailModel> data) {
        List<MomentItem> items = new ArrayList<>();

        if (data == null || data.isEmpty()) {
            return items;
        }
        for (ArticleDetailModel item : data) {
            for (int i = 0; i < articleKeyItems.size(); i++) {
                ArticleKeyItem keyItem = articleKeyItems.get(i);
                if (keyItem.articleKey.getArticleId() == item.getArticleKey().getArticleId()) {
                    // Any type other than 1 becomes 2.
                    items.add(new MomentItem(item, keyItem.title, keyItem.type == 1 ? 1 : 2));
                    break;
                }
            }
        }
        return items;
    }


}
