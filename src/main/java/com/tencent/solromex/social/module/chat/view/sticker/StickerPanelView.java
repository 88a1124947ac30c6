/*
 * Builds a tabbed panel: a frame that stacks every page with only one visible, above a
 * horizontally scrolling row of tabs. init adds the emoji pager as page 0, then one sticker grid
 * for each configured package that has stickers. Each page is paired with its tab through addPage,
 * so a page and its tab share an index in the two lists. select shows the chosen page and
 * highlights its tab. The input box and the click listeners are passed on to the child views.
 * Because init runs inside the constructor, setOnStickerClickListener has to reach the grids that
 * already exist.
 */
package com.tencent.solromex.social.module.chat.view.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.chat.view.EmojiGridView;
import com.tencent.solromex.social.module.chat.view.EmojiPagerView;
import com.tencent.solromex.social.module.config.StickerConfigUtil;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The input box's emoji panel: the emoji pages first, then one sticker grid per sticker package
 * from the sticker config, chosen by the tab row at the bottom (emoji tab, then one tab per
 * package showing its first sticker).
 */
public class StickerPanelView extends LinearLayout {

    private FrameLayout pageContainer;
    private LinearLayout tabRow;
    private EmojiPagerView emojiPagerView;
    /**
     * pages and tabs are parallel lists: entry i of each belongs to the same page.
     */
    private final List<View> pages = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    /**
     * Only the sticker grids are kept here, so that a listener set later can be pushed to each of
     * them.
     */
    private final List<StickerListView> stickerLists = new ArrayList<>();
    /**
     * Stored for grids added later; during init it is still null.
     */
    private StickerView.OnStickerClickListener onStickerClickListener;
    /**
     * -1 means nothing is selected yet, so the select(0) at the end of init is not skipped as a
     * repeat.
     */
    private int selectedIndex = -1;

    public StickerPanelView(Context context) {
        super(context);
        init();
    }

    public StickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        pageContainer = new FrameLayout(getContext());
        // Height 0 with weight 1 gives the pages all the height left over after the fixed 40 dp
        // tab row.
        addView(pageContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        HorizontalScrollView tabScroll = new HorizontalScrollView(getContext());
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabRow = new LinearLayout(getContext());
        tabRow.setOrientation(HORIZONTAL);
        tabScroll.addView(tabRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * VitualDom.getDensity())));

        emojiPagerView = new EmojiPagerView(getContext());
        addPage(emojiPagerView, createTab(R.drawable.xiaoxi_icon_biaoqing, null));

        List<ClientConfOuterClass.ClientStickerPackageConf> packages = StickerConfigUtil.getStickerPackageConfList();
        if (packages != null) {
            for (ClientConfOuterClass.ClientStickerPackageConf packageConf : packages) {
                List<ClientConfOuterClass.ClientStickerConf> stickers = StickerConfigUtil.getStickersInPackage(packageConf.getStickerPackageId());
                // A package with no stickers gets no page and no tab, since its tab image comes
                // from its first sticker.
                if (stickers == null || stickers.isEmpty()) {
                    continue;
                }
                StickerListView stickerListView = new StickerListView(getContext());
                stickerListView.setStickers(stickers);
                // This runs during construction, when the field is still null;
                // setOnStickerClickListener supplies the real listener afterwards.
                stickerListView.setOnStickerClickListener(onStickerClickListener);
                stickerLists.add(stickerListView);
                // An icon id of 0 makes createTab load the first sticker's image instead of a
                // drawable.
                addPage(stickerListView, createTab(0, stickers.get(0).getResGif()));
            }
        }
        // Opens on the emoji page; addPage starts every page as GONE, so without this no page
        // would show.
        select(0);
    }

    private ImageView createTab(int iconRes, String stickerGif) {
        ImageView tab = new ImageView(getContext());
        int padding = (int) (8 * VitualDom.getDensity());
        tab.setPadding(padding, padding, padding, padding);
        tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A nonzero resource id is used directly; 0 is the marker for loading the sticker image
        // through Glide.
        if (iconRes != 0) {
            tab.setImageResource(iconRes);
        } else {
            GlideUtils.load(ResourceProxy.getResImagePath(stickerGif)).into(tab);
        }
        return tab;
    }

    private void addPage(View page, View tab) {
        // The index is taken before the page is added, so it equals the page's position in both
        // lists and the tab's click selects that same page.
        final int index = pages.size();
        pages.add(page);
        tabs.add(tab);
        page.setVisibility(GONE);
        pageContainer.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        tabRow.addView(tab, new LayoutParams((int) (52 * VitualDom.getDensity()), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void select(int index) {
        // Clicks on the tab already selected, and indices out of range, are ignored.
        if (index == selectedIndex || index < 0 || index >= pages.size()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
            // The selected tab gets a light grey background; 0 makes every other tab transparent.
            tabs.get(i).setBackgroundColor(i == index ? 0xfff0f0f0 : 0);
        }
    }

    public void setInput(BaseInputBox inputBox) {
        emojiPagerView.setInput(inputBox);
    }

    public void setOnEmojiClickListener(EmojiGridView.OnEmojiClickListener listener) {
        emojiPagerView.setOnEmojiClickListener(listener);
    }

    public void setOnStickerClickListener(StickerView.OnStickerClickListener listener) {
        this.onStickerClickListener = listener;
        // Besides storing the listener for later grids, this updates the grids already built in
        // init, which were created with a null listener.
        for (StickerListView stickerListView : stickerLists) {
            stickerListView.setOnStickerClickListener(listener);
        }
    }
}
