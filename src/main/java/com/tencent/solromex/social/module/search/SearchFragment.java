/*
 * Runs a keyword search screen whose mode comes from the integer action in its arguments. Action 1
 * builds a combined list of a numeric-id row, a keyword row, and capped friend, group and chat
 * sections; actions 2 to 4 list one full section; and action 5 lists chat matches for one user or
 * group. open() packs the arguments and starts another instance that is given the same SearchUtil,
 * and syncRenderFirstScreen reads them back before bindListeners wires the input. Each text change
 * feeds search(), which runs one query at a time on ThreadPool and posts results to the adapter on
 * the UI thread. handleItemClick maps a tapped row to reporting and navigation, including
 * reopening this screen in another mode.
 */
package com.tencent.solromex.social.module.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.friend.RelationChangeEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.friend.AddFriendFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentKeywordSearchFragment;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.search.model.ChatSearchItem;
import com.tencent.solromex.social.module.search.model.GroupSearchItem;
import com.tencent.solromex.social.module.search.model.HeaderSearchItem;
import com.tencent.solromex.social.module.search.model.HintSearchItem;
import com.tencent.solromex.social.module.search.model.KeywordSearchItem;
import com.tencent.solromex.social.module.search.model.UserSearchItem;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

@Route(path = "/MainProj/search")
public class SearchFragment extends BaseTitleBarFragment implements View.OnClickListener {

    private EditText inputEditText;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private TextView cancelButton;
    private ImageView backButton;
    private RelativeLayout searchHeadLayout;

    /**
     * Set after the soft keyboard is first shown in mode 1, so later visibility changes do not
     * raise it again.
     */
    private boolean keyboardShown = false;

    private String keyWord;                 //预键入关键词
    private SearchUtil searchManager;        //查询管理类
    private int action;                     //事件类型
    private long targetId;                  //检索目标id-用户
    private long groupId;                  //检索目标id-群
    private String titleName;               //标题
    private String cancelBackTarget;        //点击"取消"后返回至的主页面

    /**
     * True while a background search runs; search() claims it with compareAndSet so only one query
     * runs at a time.
     */
    private AtomicBoolean searching = new AtomicBoolean(false);
    /**
     * Last keyword passed to search(); it is read after a run ends to decide whether a newer query
     * must follow.
     */
    private AtomicReference<String> latestKeyword = new AtomicReference<>();

    /**
     * Empty strings and ids that are not positive are left out of the bundle, so
     * syncRenderFirstScreen falls back to its defaults: -1 for ids, empty strings, and
     * MainFragment's class name for the cancel target. The SearchUtil reference is set on the new
     * fragment directly instead of going through the bundle.
     */
    public void open(int action, String key, long targetId, long groupId, String title, String cancelBackTarget, SearchUtil searchManager){
        Bundle args = new Bundle();
        args.putInt("action", action);
        if (!TextUtils.isEmpty(key)) {
            args.putString("key_word", key);
        }
        if (targetId > 0){
            args.putLong("id", targetId);
        }
        if (groupId > 0) {
            args.putLong("group_id", groupId);
        }
        if (!TextUtils.isEmpty(title)){
            args.putString("title_name", title);
        }
        if (!TextUtils.isEmpty(cancelBackTarget)){
            args.putString("key_cancel_back", cancelBackTarget);
        }

        SearchFragment fragment = new SearchFragment();
        fragment.setSearchManager(searchManager);
        startFragment(fragment, args, true, 1, true);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_search, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(viewGroup.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new SearchAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        //开放padding外区域
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        adapter.setListener(this);

        inputEditText = (EditText) view.findViewById(R.id.input);
        clearButton = (ImageView) view.findViewById(R.id.clear);
        cancelButton = (TextView) view.findViewById(R.id.cancel);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        searchHeadLayout = (RelativeLayout) view.findViewById(R.id.search_head_rl);
        return view;
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // An empty bundle yields action -1, which the check below rejects by closing the screen.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }

        action = getArguments().getInt("action", -1);
        targetId = getArguments().getLong("id", -1);
        groupId = getArguments().getLong("group_id", -1);
        keyWord = getArguments().getString("key_word", "");
        titleName = getArguments().getString("title_name", "");
        // This default is the name that popUntilName receives on cancel when open() was given no
        // target.
        cancelBackTarget = getArguments().getString("key_cancel_back", MainFragment.class.getName());

        if (action < 0) {
            CustomToastView.showToastView("参数错误");
            finishSelf();
            return;
        }

        // Modes other than 1 show the back button and set the header's left padding to zero; mode
        // 1 hides the button.
        if (action != 1) {
            backButton.setVisibility(View.VISIBLE);
            // Right and bottom keep the layout's existing padding.
            searchHeadLayout.setPadding(0, searchHeadLayout.getPaddingTop(), searchHeadLayout.getPaddingRight(), searchHeadLayout.getPaddingBottom());
        } else {
            backButton.setVisibility(View.GONE);
        }

        // Action 5 needs a user or a group id. open() stores only positive ids, so a missing one
        // reads as -1 here.
        if (action == 5 && targetId < 0 && groupId < 0) {
            CustomToastView.showToastView("参数错误");
            finishSelf();
            return;
        }

        // Listeners are bound only after both checks pass. bindListeners sets the preset keyword,
        // which fires the watcher and runs the first search.
        bindListeners();
        setTouchToHideKeyboard(rootView);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Newlines are removed from the end backwards so each replace shifts only
                // characters already checked; scanning forward would skip the character after a
                // removed one. Each removal re-enters this watcher, which runs the search again
                // and may remove further newlines, so indexes past the end are skipped.
                for (int i = s.length(); i > 0; i--) {
                    if (i > s.length()) {
                        continue;
                    }
                    String ss = s.subSequence(i - 1, i).toString();
                    if (ss.equals("\n")) {
                        s.replace(i - 1, i, "");
                    }
                }
                // The trimmed text is what gets searched; when it differs from the field because
                // of leading or trailing spaces, the mismatch is only logged.
                String inputStr = s.toString().trim();
                if (!TextUtils.equals(inputStr, s)) {
                    Logger.e("BaseFragment", "Search keywords not equal!!!" + " \n keywords = " + inputStr + "\n editText = " + s);
                }
                search(inputStr);
            }
        });

        // Setting the preset keyword triggers afterTextChanged, so a screen opened with a keyword
        // searches at once; the cursor then goes to the end of the text.
        inputEditText.setText(keyWord);
        inputEditText.setSelection(keyWord.length());
    }


    /**
     * Walks the view tree depth first, starting at the given view. Each view that is not an
     * EditText gets a listener that hides the keyboard on any touch and returns false, so the view
     * still handles the touch itself.
     */
    public void setTouchToHideKeyboard(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(mActivity);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setTouchToHideKeyboard(innerView);
            }
        }
    }

    public void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        // The window token comes from the focused view, so with nothing focused no hide is
        // requested.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);

        if (isAdded() && inputEditText != null) {
            // The keyboard is raised only in mode 1 and only on the first visible change; leaving
            // the screen hides it in every mode.
            if (1 == action && visible && !keyboardShown) {
                KeyboardUtil.showSoftKeyboard(getContext(), inputEditText);
                keyboardShown = true;
            }
            if (!visible) {
                KeyboardUtil.hideSoftKeyboard(getContext(), inputEditText);
            }
        }
    }

    @Override
    public void doWhenDestroy() {

    }

    private void search(final String keyword) {
        // Only one search runs at a time: a keystroke that arrives while a search is in flight is
        // kept as the latest keyword and searched when the running search ends.
        if (adapter == null || recyclerView == null || !isAdded()){
            return;
        }
        // The keyword is recorded before the claim, so a call that loses the race is still picked
        // up by the running search's follow-up check.
        latestKeyword.set(keyword);
        if (!searching.compareAndSet(false, true)) {
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Stays empty for an empty keyword or for an action outside 1 to 5, which the UI
                // step shows as the footer with no rows.
                final List<BaseSearchItem> resultList = new ArrayList<>();
                if (!TextUtils.isEmpty(keyword)) {
                    // This runs on the worker thread, so the SearchUtil is created there when
                    // open() supplied none.
                    ensureSearchManager();
                    switch (action) {
                        case 1:
                            List<BaseSearchItem> searchResults = buildSearchResults(keyword);
                            resultList.addAll(searchResults);
                            break;
                        case 2: {
                            // Modes 2 to 4 pass -1 as the limit and put one header before the
                            // matches; with no matches, nothing is added.
                            List<BaseSearchItem> groups = searchManager.searchGroup(keyword, -1);
                            if (groups != null && groups.size() > 0) {
                                HeaderSearchItem headerItem = new HeaderSearchItem();
                                headerItem.setHeaderType();
                                headerItem.title = "群聊";

                                resultList.add(headerItem);
                                resultList.addAll(groups);
                            }
                        }
                        break;
                        case 3: {
                            List<BaseSearchItem> chats = searchManager.searchChat(keyword, -1);
                            if (chats != null && chats.size() > 0) {
                                HeaderSearchItem headerItem = new HeaderSearchItem();
                                headerItem.setHeaderType();
                                headerItem.title = "聊天记录";

                                resultList.add(headerItem);
                                resultList.addAll(chats);
                            }
                        }
                        break;
                        case 4: {
                            List<BaseSearchItem> friends = searchManager.searchFriends(keyword, -1);
                            if (friends != null && friends.size() > 0) {
                                HeaderSearchItem headerItem = new HeaderSearchItem();
                                headerItem.setHeaderType();
                                headerItem.title = "我的好友/关注";

                                resultList.add(headerItem);
                                resultList.addAll(friends);
                            }
                        }
                        break;
                        case 5: {
                            // The user id wins when both ids are positive. The header carries the
                            // chosen id and a matching group flag; for example, targetId -1 with
                            // groupId 7 searches 7 and sets isGroup true.
                            List<BaseSearchItem> chats = searchManager.searchChatInGroup(targetId > 0 ? targetId : groupId, keyword, -1);
                            if (chats != null && chats.size() > 0) {
                                HeaderSearchItem headerItem = new HeaderSearchItem();
                                headerItem.setHeaderType();
                                headerItem.title = titleName;
                                if (targetId > 0) {
                                    headerItem.targetId = targetId;
                                    headerItem.isGroup = false;
                                } else {
                                    headerItem.targetId = groupId;
                                    headerItem.isGroup = true;
                                }

                                resultList.add(headerItem);
                                resultList.addAll(chats);
                            }
                        }
                        break;
                    }
                }
                // The flag is cleared before results are posted, so a keystroke handled after this
                // point starts its own search at once.
                searching.set(false);
                if (isAdded()) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment can detach between posting and running, so this side
                            // checks isAdded again.
                            if (!isAdded() || adapter == null){
                                return;
                            }

                            // An empty keyword and a search with no matches both end with no data
                            // and the footer shown; matches hide the footer.
                            if (TextUtils.isEmpty(keyword)) {
                                adapter.setKeyword(keyword);
                                adapter.setDatas(null);
                                adapter.showFoot();
                                return;
                            }

                            if (resultList.size() > 0) {
                                adapter.setKeyword(keyword);
                                adapter.setDatas(resultList);
                                adapter.hideFoot();
                            } else {
                                adapter.setKeyword(keyword);
                                adapter.setDatas(null);
                                adapter.showFoot();
                            }
                        }
                    });
                }
                // A keyword typed while this search ran is searched next, on the UI thread where
                // keystrokes arrive, after this result was posted, so its result is shown last.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        String latest = latestKeyword.get();
                        // Equal keywords mean nothing newer arrived, which ends the chain.
                        if (!TextUtils.equals(latest, keyword)) {
                            search(latest);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the mode 1 list: a type 8 row when the keyword is an all-digit id, a type 9 keyword
     * row every time, then friends, groups and chats, each under a header. For example, 4 friends
     * and 2 groups give: keyword row, header, 3 friends, hint, header, and 2 groups with the
     * second flagged for a divider.
     */
    private List<BaseSearchItem> buildSearchResults(String keyword) {
        List<BaseSearchItem> resultList = new ArrayList<>();
        if (isNumericId(keyword)) {
            BaseSearchItem userItem = new BaseSearchItem();
            userItem.type = 8;
            userItem.keyword = keyword;
            resultList.add(userItem);
        }
        KeywordSearchItem keywordItem = new KeywordSearchItem();
        keywordItem.type = 9;
        keywordItem.keyword = keyword;
        resultList.add(keywordItem);

        // Each hint's count holds the action that handleItemClick passes to open() for the full
        // list: 4 for friends, 2 for groups and 3 for chats.
        int moreCount;
        // Friends and groups are searched with a limit argument of 4. When more than 3 come back,
        // the last row added is swapped for the hint, so 4 results show as 3 rows plus the hint.
        List<BaseSearchItem> friends = searchManager.searchFriends(keyword, 4);
        if (friends != null && friends.size() > 0) {
            moreCount = 4;
            HeaderSearchItem headerItem = new HeaderSearchItem();
            headerItem.setHeaderType();
            headerItem.title = "我的好友/关注";
            HintSearchItem hintItem = new HintSearchItem();
            hintItem.setHintType();
            hintItem.text = "查看更多我的好友/关注";
            hintItem.count = moreCount;

            resultList.add(headerItem);
            resultList.addAll(friends);
            if (friends.size() > 3) {
                //删除最后一个子项
                resultList.remove(resultList.size() - 1);
                resultList.add(hintItem);
            } else {
                // With 3 or fewer, the section's last row gets a divider instead of a hint.
                BaseSearchItem item = resultList.get(resultList.size() - 1);
                item.showDivider = true;
            }
        }

        List<BaseSearchItem> groups = searchManager.searchGroup(keyword, 4);
        if (groups != null && groups.size() > 0) {
            moreCount = 2;
            HeaderSearchItem headerItem = new HeaderSearchItem();
            headerItem.setHeaderType();
            headerItem.title = "群聊";
            HintSearchItem hintItem = new HintSearchItem();
            hintItem.setHintType();
            hintItem.text = "查看更多群聊";
            hintItem.count = moreCount;

            resultList.add(headerItem);
            resultList.addAll(groups);
            if (groups.size() > 3) {
                //删除最后一个子项
                resultList.remove(resultList.size() - 1);
                resultList.add(hintItem);
            } else {
                BaseSearchItem item = resultList.get(resultList.size() - 1);
                item.showDivider = true;
            }
        }

        // Chats are cut to the first 3 with subList, and a hint follows only when there are more;
        // this section sets no divider.
        List<BaseSearchItem> chats = searchManager.searchChat(keyword, 1000);
        if (chats != null && chats.size() > 0) {
            moreCount = 3;
            HeaderSearchItem headerItem = new HeaderSearchItem();
            headerItem.setHeaderType();
            headerItem.title = "聊天记录";
            HintSearchItem hintItem = new HintSearchItem();
            hintItem.setHintType();
            hintItem.text = "查看更多聊天记录";
            hintItem.count = moreCount;

            resultList.add(headerItem);
            if (chats.size() > 3) {
                resultList.addAll(chats.subList(0, 3));
                resultList.add(hintItem);
            } else {
                resultList.addAll(chats);
            }

        }

        // The list always holds the keyword row, so this runs every time; the final row never
        // shows a divider, whichever section it came from.
        if (resultList.size() > 0) {
            BaseSearchItem lastItem = resultList.get(resultList.size() - 1);
            lastItem.showDivider = false;
        }

        return resultList;
    }

    /**
     * find() on this anchored pattern needs the whole string to match, so 12345 passes while 1234
     * and 12a45 fail. Null or empty input returns false without matching.
     */
    private static boolean isNumericId(String key) {
        if (!TextUtils.isEmpty(key)) {
            Pattern pattern = Pattern.compile("^\\d{5,}$"); // 这个正则表达式用来验证字符串是否为至少5位的纯数字
            Matcher matcher = pattern.matcher(key);
            return matcher.find(); // 返回获取是否匹配到
        } else {
            return false;
        }
    }

    public void setSearchManager(SearchUtil searchManager) {
        this.searchManager = searchManager;
    }

    private void ensureSearchManager() {
        if (searchManager == null) {
            searchManager = new SearchUtil();
        }
    }

    /**
     * The keyboard is hidden before the detach check, so it is dismissed even when the click is
     * then ignored.
     */
    public void handleItemClick(BaseSearchItem item, int position, View view) {
        hideKeyboard(mActivity);
        if (!isAdded()) {
            return;
        }
        if (item instanceof HintSearchItem) {
            //切换页面
            HintSearchItem hintItem = (HintSearchItem) item;
            // The hint's count is the action code set in buildSearchResults; it picks both the
            // report event and the mode of the screen opened next.
            switch (hintItem.count) {
                case 3:
                    MtaReporter.trackCustomEvent("search_record_more_click");
                    break;
                case 4:
                    MtaReporter.trackCustomEvent("search_follow_more_click");
                    break;
                case 2:
                    MtaReporter.trackCustomEvent("search_groupchat_more_click");
                    break;
            }
            // The new screen gets the current field text, no ids, and the section title from
            // getGroupTitle.
            open(hintItem.count, inputEditText.getText().toString(), -1, -1, getGroupTitle(hintItem.count, ""), cancelBackTarget, searchManager);
        } else if (item instanceof UserSearchItem) {
            //打开个人页面
            MtaReporter.trackCustomEvent("search_follow_item_click");
            PersonalFragment.launch(((UserSearchItem) item).user.uid, mActivity);
        } else if (item instanceof GroupSearchItem) {
            //进入聊天
            MtaReporter.trackCustomEvent("search_groupchat_item_click");
            Bundle chatBundle = ChatFragment.buildGroupChatBundle(((GroupSearchItem) item).group.groupId, -1);
            ChatFragment.startChat((BaseFragmentActivity) getActivity(), chatBundle);
        } else if (item instanceof ChatSearchItem) {
            //进入消息
            MtaReporter.trackCustomEvent("search_record_item_click");
            ChatSearchItem chatItem = (ChatSearchItem) item;
            if (chatItem.message != null) {
                // 全局搜索的聊天历史跳转到会话
                if (chatItem.sourceType == 1) {
                    Bundle bundle = new Bundle();
                    switch (chatItem.message.type) {
                        case 0: {
                            bundle = ChatFragment.buildMessageBundle(chatItem.message.groupId, chatItem.message.id);
                        }
                        break;
                        case 1: {
                            bundle = ChatFragment.buildGroupMessageBundle(chatItem.message.groupId, chatItem.message.id);
                        }
                        break;
                    }
                    ChatFragment.startChat((BaseFragmentActivity) getActivity(), bundle);

                } else {// 会话内的搜索跳转到消息
                    // Otherwise, a mode 5 search for the current text is opened inside that
                    // conversation. The message's groupId becomes the group id for type 1 and the
                    // user id for any other type.
                    long targetId = -1;
                    long groupId = -1;
                    if (chatItem.message.getType() == 1) {
                        groupId = chatItem.message.groupId;
                    } else {
                        targetId = chatItem.message.groupId;
                    }
                    open(5, inputEditText.getText().toString(), targetId, groupId, getGroupTitle(5, chatItem.title), cancelBackTarget, searchManager);
                }
            }
        } else if (item instanceof KeywordSearchItem) {
            //跳转时光列表
            MomentKeywordSearchFragment.launchWithKeyword((BaseFragmentActivity) getActivity(), item.keyword);
        } else if (item.type == 8) {
            // Type 8 is the numeric-id row from buildSearchResults; its keyword goes to
            // AddFriendFragment under "keywords".
            Bundle bundle = new Bundle();
            bundle.putString("keywords", item.keyword);
            startFragment(new AddFriendFragment(), bundle, true, 1, true);
        }
    }


    /**
     * Relation changes reach the adapter only while this screen is not visible.
     */
    public void onEvent(RelationChangeEvent event) {
        if (event != null && adapter != null) {
            if (!getIsVisible()) {
                adapter.updateFriendRelation(event.mChangedRelationMap);
            }
        }
    }


    /**
     * Maps an action to its header text. Mode 5 quotes the given text and cuts anything over 12
     * characters to its first 11 plus "...", so a 15-character title shows 11 characters and the
     * ellipsis. Actions not listed give an empty string.
     */
    private String getGroupTitle(int groupType, String keyword) {
        if (groupType == 3) {
            return "聊天记录";
        } else if (groupType == 4) {
            return "我的好友/关注";
        } else if (groupType == 2) {
            return "群聊";
        } else if (groupType == 5) {
            String wordShow = keyword;
            if (wordShow.length() > 12) {
                wordShow = wordShow.substring(0, 11) + "...";
            }
            return "“" + wordShow + "”  的记录";
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (!isAdded()) {
            return;
        }
        // Clearing the text fires the watcher with an empty keyword, which empties the list and
        // shows the footer.
        if (id == R.id.clear) {
            inputEditText.setText("");
        } else if (id == R.id.cancel) {
            // Cancel pops back to cancelBackTarget, while back closes only this screen.
            mActivity.popUntilName(cancelBackTarget);
        } else if (id == R.id.iv_back) {
            finishSelf();
        }
    }

    @Override
    protected BaseFragment.DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle initBundle) {
        return BaseFragment.DuplicateInstanceStrategy.ALLOW;
    }

    @Override
    protected String getMTAStatPageName() {
        // Actions not listed report the same page name as mode 1.
        switch (action) {
            case 3:
                return "search_record_more";
            case 4:
                return "search_follow_more";
            case 2:
                return "search_groupchat_more";
            case 1:
                return "message_search";
            case 5:
                return "search_record_multi";
        }
        return "message_search";
    }

    @Override
    public void onAccountLogin(long oldAccount) {

    }

    @Override
    public void onRoleChanged(long changedRoleId) {

    }

    @Override
    public void onLogout() {

    }
}
