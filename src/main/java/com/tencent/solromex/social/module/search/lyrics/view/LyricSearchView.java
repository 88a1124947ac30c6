/*
 * Shows lyric search results as a panel: it inflates a title and a RecyclerView, asks
 * LyricsSearcher for pages of five matches, and lists each match with highlighted words and a play
 * button. search starts a query, and its callback fills the adapter. loadNextPage then chains more
 * requests when a page is short, when nothing has been found yet, or when the list is scrolled to
 * its end. The keyword, searchActive, hasResults, loading, pager, notFoundCount and pendingAction
 * fields are shared by all these callbacks, and reset clears them and hides the view. Tapping play
 * looks up the lyric's time window and queues a clip, and each row swaps its play, pause or
 * spinner icon from playback callbacks.
 */
package com.tencent.solromex.social.module.search.lyrics.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.audio.MusicClipPlaylist;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.lyrics.LyricItem;
import com.tencent.solromex.social.module.search.lyrics.LyricMatch;
import com.tencent.solromex.social.module.search.lyrics.LyricsSearcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LyricSearchView extends RelativeLayout {
    private RecyclerView recyclerView;
    private LyricClickListener clickListener;
    private String keyword;
    private TextView titleView;
    /**
     * Last PageInfo received. It stays null until the first page answers, and loadNextPage and the
     * footer read curPage, curNum and totalNum from it.
     */
    private LyricsSearcher.PageInfo pager;

    private LyricResultAdapter adapter;
    /**
     * Stops loadNextPage from issuing overlapping requests. Only loadNextPage sets it; the
     * first-page request in search does not.
     */
    private boolean loading = false;
    /**
     * Six blank LyricItem placeholders. They go into the adapter at init and again whenever a
     * search restarts or the view resets.
     */
    private List<LyricItem> datas = new ArrayList<>();
    /**
     * Counts pages that came back without any result before the first hit. In loadNextPage's
     * callback it grows from 0 to 10, and the next empty page after that shows the not-found toast
     * and stops chaining.
     */
    private int notFoundCount = 0;
    /**
     * Runnable passed to search. It runs once, when the first results appear or when a toast ends
     * the search, and is then cleared.
     */
    private Runnable pendingAction;
    /**
     * True once a non-empty page is in the adapter. It decides between replacing and appending
     * rows, and whether errors produce a toast.
     */
    private boolean hasResults = false;
    private String from = "";
    /**
     * Set by show and by a play tap, and cleared only by reset. While it is true, requestLayout
     * below drops layout requests.
     */
    boolean layoutLocked = false;

    public void setClickListener(LyricClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public LyricSearchView(Context context) {
        super(context);
        initViews();
    }

    public LyricSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LyricSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private void initViews() {
        setBackgroundResource(R.drawable.lyric_search_view_bg);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_lyric_search_view, this, true);
            titleView = (TextView) findViewById(R.id.title);
            recyclerView = findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            adapter = new LyricResultAdapter(getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ExcludeDividerDecoration(0x00FFFFFF, 0.0f));
            recyclerView.setHasFixedSize(true);

            // Placeholder rows, so the list has content before any search answers.
            for (int i = 0; i < 6; i++) {
                datas.add(new LyricItem());
            }

            // When scrolling settles with the last adapter position visible, the next page is
            // requested. For example, with 6 items and last visible position 5, 5 < 5 is false, so
            // isLastAll is true.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // keyword is null after reset, so no paging happens on a reset view.
                        if (adapter == null || layoutManager == null || TextUtils.isEmpty(keyword)) {
                            return;
                        }

                        boolean isLastAll = !(layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1);
                        if (pager != null && isLastAll) {
                            loadNextPage();
                        }
                    }
                }
            });

            adapter.setDatas(datas);

        }


    }

    /**
     * Asks for page curPage + 1 (five per page) while curNum < totalNum, and expects pager to be
     * set. When no pages remain, it shows the not-found toast if nothing was ever found, or else
     * rebinds the last row so the footer drops its loading text.
     */
    private void loadNextPage() {
        if (loading) return;
        if (pager.curNum < pager.totalNum) {
            loading = true;
            // Captures the keyword so a late response for an older query can be recognised and
            // ignored.
            final String current = keyword;
            LyricsSearcher.searchLyrics(current, pager.curPage + 1, 5, new LyricsSearcher.LyricsCallback<List<LyricItem>>() {
                @Override
                public void onSuccess(List<LyricItem> result, LyricsSearcher.PageInfo pageInfo) {
                    if (!searchActive || !TextUtils.equals(current, keyword)) {
                        return;
                    }

                    // Keeps the previous pager when the response carries none.
                    if (pageInfo != null) {
                        pager = pageInfo;
                    }

                    if (adapter == null) return;
                    if (result != null && result.size() > 0) {
                        // The first non-empty page replaces the placeholders, notifies the caller,
                        // and makes the panel visible if it is hidden.
                        if (!hasResults) {
                            hasResults = true;
                            if (pendingAction != null) {
                                pendingAction.run();
                                pendingAction = null;
                            }
                            adapter.setDatas(result);
                            if (getVisibility() != View.VISIBLE) {
                                show();
                            }
                        } else {
                            adapter.appendDatas(result);
                        }
                    }

                    loading = false;
                    // With every page fetched, rebinding the last item lets the footer switch from
                    // its loading text to a blank.
                    if (pager.curNum >= pager.totalNum && adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }

                    // Keeps fetching while fewer than five data rows are shown, nothing has been
                    // found yet, or this page was empty. Before any hit, this recursion is capped
                    // by notFoundCount.
                    if (adapter.getDataCount() < 5 || !hasResults || result == null || result.size() == 0) {//需要主动加载更多
                        if (!hasResults) {
                            Logger.e("LyricsSearch", "page not find " + notFoundCount);
                            if (notFoundCount < 10) {
                                notFoundCount++;
                            } else {
                                Logger.e("LyricsSearch", "keyword " + keyword + " page not find ten times,let it go");
                                showNotFound();
                                return;
                            }
                        }

                        loadNextPage();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // Clearing loading here lets a later scroll to the end try again.
                    loading = false;
                    Logger.e("LyricsSearch", "keyword " + keyword + " searchLyrics error " + message);
                    if (!hasResults) {
                        // Code -8000 gets the network-disconnected toast, and any other code gets
                        // the not-found toast. Both happen only while nothing has been shown yet.
                        if (code == -8000) {
                            showToast("网络已断开，请检查网络");
                        } else {
                            showNotFound();
                        }
                    }
                }
            });
        } else {
            if (!hasResults) {
                showNotFound();
                return;
            }


            // Nothing left to fetch, so the last row is rebound to refresh the footer text.
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }
        }
    }


    /**
     * The lock is posted rather than set at once, so requests made in the current message,
     * including the one from setVisibility, still reach the parent.
     */
    private void show() {
        setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                lockLayout();
            }
        });
    }

    private void lockLayout() {
        layoutLocked = true;
    }

    private void unlockLayout() {
        layoutLocked = false;
    }

    // Layout requests are ignored while the layout is locked
    @Override
    public void requestLayout() {
        // The lock lasts from show or a play tap until reset, so row and icon changes during that
        // span do not relayout the views above this one.
        if (!layoutLocked) {
            super.requestLayout();
        }
    }

    /**
     * Set by search and cleared by reset. Both search callbacks check it so that responses
     * arriving after reset are thrown away.
     */
    boolean searchActive = false;

    /**
     * Requests page 1 with five rows for a non-empty query. Repeating the current keyword while
     * the panel is visible does nothing. A different earlier keyword restores the placeholders,
     * hides the footer and clears the counters. pager is nulled so the scroll listener will not
     * page until the first response arrives.
     */
    public void search(final String query, Runnable action) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        searchActive = true;
        if (!TextUtils.isEmpty(keyword)) {
            if (TextUtils.equals(keyword, query) && this.getVisibility() == View.VISIBLE) {
                return;
            }
            adapter.hideFoot();
            adapter.setDatas(datas);
            hasResults = false;
            loading = false;
            notFoundCount = 0;
        }
        keyword = query;

        pager = null;
        pendingAction = action;
        LyricsSearcher.searchLyrics(query, 1, 5, new LyricsSearcher.LyricsCallback<List<LyricItem>>() {
            @Override
            public void onSuccess(List<LyricItem> result, LyricsSearcher.PageInfo pageInfo) {
                if (!searchActive) {
                    return;
                }
                // Drops responses for a query that has since been replaced.
                if (!TextUtils.equals(query, keyword)) {
                    return;
                }
                pager = pageInfo;

                // The footer is shown even when the first page is empty, so the loading text can
                // appear while more pages are fetched.
                adapter.showFoot();


                if (result != null && result.size() > 0) {


                    hasResults = true;
                    adapter.setDatas(result);

                    show();
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                }

                // A short first page (0 to 4 rows) chains loadNextPage and counts as one miss. For
                // example, 3 rows out of 12 total fetches page 2 at once. A null result chains
                // nothing.
                if (result != null && result.size() < 5) {//需要主动加载更多

                    loadNextPage();
                    notFoundCount++;
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.e("LyricsSearch", "keyword " + keyword + " searchLyrics error " + message);
                // Same error handling as in loadNextPage, but loading is left untouched because
                // this request never set it.
                if (!hasResults) {
                    if (code == -8000) {
                        showToast("网络已断开，请检查网络");
                    } else {
                        showNotFound();
                    }
                }
            }
        });
    }

    private void showNotFound() {
        showToast("没搜到哦~换个词试试？");
    }

    /**
     * Running pendingAction here means the caller is notified even when a search ends in a toast
     * instead of results.
     */
    private void showToast(String s) {
        CustomToastView.showToastView(s);
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Returns the view to its unsearched state. Playback is stopped only if the panel was visible,
     * and it ends hidden with its layout unlocked.
     */
    public void reset() {
        unlockLayout();
        if (adapter != null) {
            adapter.setDatas(datas);
        }
        searchActive = false;
        pager = null;
        keyword = null;
        notFoundCount = 0;
        pendingAction = null;
        hasResults = false;
        loading = false;
        if (getVisibility() == VISIBLE) {
            MusicClipPlayer.stop();
        }
        setVisibility(GONE);
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * One item view type, no header, and a footer row that shows loading text while more pages
     * remain. Taps are forwarded to the outer click listener.
     */
    private class LyricResultAdapter extends BaseListAdapter2 {

        private TextView footText;

        @Override
        public int getViewType(Object o, int i) {
            return getLyricViewType((LyricItem) o, i);
        }

        @Override
        public void onItemClick(Object data, int position, View view) {
            handleItemClick((LyricItem) data, position, view);
        }


        public int getLyricViewType(LyricItem item, int position) {
            return 0;
        }


        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

        }


        public LyricResultAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new LyricItemHolder(mLayoutInflater.inflate(R.layout.view_lyric_search_item_view, parent, false));
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            FrameLayout footView = new FrameLayout(mContext);
            // The footer is 35 dp tall, converted to pixels through VitualDom's density.
            footView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (35 * VitualDom.getDensity())));
            footText = new TextView(mContext);
            footText.setTextColor(ResUtils.sAppTxtColor_7);
            footText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            footText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (35 * VitualDom.getDensity())));
            footText.setGravity(Gravity.CENTER);
            footView.addView(footText);
            return new BaseViewHolder(footView) {
                TextView label;

                @Override
                public void initView(View itemView) {
                    if (itemView instanceof FrameLayout) {
                        label = (TextView) ((FrameLayout) itemView).getChildAt(0);
                    }
                }

                @Override
                protected void bind(Object data, int pos) {
                    // With pager null the label keeps its text. For example, totalNum 12 and
                    // curNum 10 shows the loading text, and 12 of 12 shows a single space.
                    // Comparing first avoids setting the same text again.
                    if (pager != null) {
                        String text;
                        if (pager.totalNum > pager.curNum) {
                            text = "正在拼命加载中...";
                        } else {
                            text = " ";
                        }
                        if (!TextUtils.equals(label.getText(), text)) {
                            label.setText(text);
                        }
                    }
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
         * Only rows with a non-null item reach the listener.
         */
        public void handleItemClick(LyricItem item, int position, View v) {
            if (clickListener != null) {
                if (item != null) {
                    clickListener.onItemClick(item);
                }
            }
        }
    }


    /**
     * One lyric row. At each bind it registers with AudioPlaybackManager under getStageId, so
     * playback events for its clip arrive through onStart, onStop and onDownload.
     */
    public class LyricItemHolder extends BaseViewHolder implements AudioPlaybackManager.AudioPlaybackCallback {
        LyricItem item;
        TextView lyricView;
        TextView nameView;
        ImageView playButton;
        boolean attached = false;
        boolean animating = false;

        @Override
        protected void bind(Object o, int i) {
            bindLyric((LyricItem) o, i);
        }

        public LyricItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            lyricView = (TextView) findViewById(R.id.content);
            nameView = (TextView) findViewById(R.id.title);
            playButton = (ImageView) findViewById(R.id.play);
        }

        /**
         * An item with an empty resultId leaves this.item null and skips the text, icon and
         * registration updates, so getStageId falls back to the holder's hash code.
         */
        protected void bindLyric(LyricItem item, int pos) {
            if (TextUtils.isEmpty(item.resultId)) {
                this.item = null;
                return;
            }

            this.item = item;

            // Name is the first singer, a dash, and the song name, for example "A-B" for singers
            // [A] and song B.
            String nameText;
            if (item.singers != null && item.singers.size() > 0) {
                nameText = item.singers.get(0) + "-" + item.songName;
            } else {
                nameText = item.songName;
            }

            nameView.setText(nameText);


            // The highlighted lyric is cached on the item, so the spans are built once per item
            // rather than on every bind.
            if (item.highlightedLyric != null) {
                lyricView.setText(item.highlightedLyric);
            } else if (item.highlightWords != null && !TextUtils.isEmpty(item.lyric)) {
                String s = item.lyric;
                SpannableString spannableString = new SpannableString(s);
                int lastIndex = 0;
                // Each word is searched from the end of the previous match, so words are
                // highlighted in order. For example, in "la la land" with words [la, land], "la"
                // is found at 0 and "land" at 6. A word that is not found is skipped and does not
                // move lastIndex.
                for (String n : item.highlightWords) {
                    int index = s.indexOf(n, lastIndex);
                    if (index < 0) {
                        continue;
                    }
                    lastIndex = index + n.length();
                    spannableString.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_3), index, index + n.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                item.highlightedLyric = spannableString;
                lyricView.setText(spannableString);
            }

            // Recycled holders may still carry a spinner or rotation from another row, so the play
            // icon is reset before rebinding.
            itemView.removeCallbacks(spinner);
            playButton.setRotation(0);
            ViewCompat.animate(playButton).setListener(null).cancel();
            playButton.setImageResource(R.drawable.yuyingfangjian_button_bofang);

            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout is locked before playback starts, so the icon changes that follow
                    // cannot trigger a relayout.
                    lockLayout();
                    playLyric(item);
                }
            });
            AudioPlaybackManager.register(getStageId(), AudioPlaybackManager.PlayerType.MUSIC, this);
        }

        /**
         * Reports a music_audit event tagged with the from value, then asks LyricsSearcher for the
         * time window of this lyric line within the song, and plays that window as a clip.
         */
        private void playLyric(LyricItem item) {
            MtaReporter.trackCustomEvent("music_audit", new Properties(){
                {
                    put("musicplace", from);
                }
            });
            LyricsSearcher.findLyricTime(item.lyric, Long.valueOf(item.songId), new LyricsSearcher.LyricCallback() {
                @Override
                public void onResult(LyricMatch result) {
                    int offset;
                    int duration;
                    // A missing match plays the first 10 seconds. A window under one second is
                    // stretched to 5 seconds, for example start 30000 and end 30400 gives 400 ms,
                    // which becomes 5000.
                    if (result.found) {
                        offset = (int) result.startMillis;
                        duration = (int) (result.endMillis - result.startMillis);
                    } else {
                        offset = 0;
                        duration = 10000;
                    }
                    if (duration < 1000) {
                        duration = 5000;
                    }
                    String clipPath = MusicClipPlayer.getClipPath(item.mediaMid, offset, duration);
                    MusicClipPlaylist.playClip(item.mediaMid, getStageId(), clipPath, offset, duration, null);
                }
            });
        }


        @Override
        public void onStart() {
            itemView.removeCallbacks(spinner);
            ViewCompat.animate(playButton).setListener(null).cancel();
            playButton.setRotation(0);
            playButton.setImageResource(R.drawable.yuyingfangjian_button_zanting);
        }

        @Override
        public void onStop() {
            itemView.removeCallbacks(spinner);
            ViewCompat.animate(playButton).setListener(null).cancel();
            playButton.setRotation(0);
            playButton.setImageResource(R.drawable.yuyingfangjian_button_bofang);
        }

        @Override
        public void onDownload() {
            itemView.removeCallbacks(spinner);
            // The spinner appears only if loading is still in progress after one second. onStart
            // and onStop cancel it.
            itemView.postDelayed(spinner, 1000);
        }

        /**
         * Shows the loading icon and spins it 36000 degrees over 100 seconds at a linear rate,
         * which is one turn per second, until onStart, onStop or a rebind cancels it.
         */
        Runnable spinner = new Runnable() {
            @Override
            public void run() {
                playButton.setImageResource(R.drawable.kaihei_icon_loding);
                ViewCompat.animate(playButton).rotationBy(360 * 100).setInterpolator(new LinearInterpolator()).setDuration(1000 * 100).start();
            }
        };

        @Override
        protected void onAttachToWindow() {
            super.onAttachToWindow();
            attached = true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            attached = false;
        }

        @Override
        public String getStageId() {
            return item != null ? item.mediaMid : ("" + hashCode());
        }
    }


    /**
     * Receives the lyric item of a tapped row; set through setClickListener.
     */
    public interface LyricClickListener {
        void onItemClick(LyricItem item);
    }
}
