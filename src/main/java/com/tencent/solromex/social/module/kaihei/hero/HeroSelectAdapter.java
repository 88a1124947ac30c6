/*
 * Shows a list of hero cells treated as rows of five, with one extra row inserted after the
 * selected hero's row that holds a nested five-column lane picker. A null entry in the data list
 * stands for that extra row: getHeroViewType maps null to view type 1, and onCreateItemViewHolder
 * builds a HeroLaneViewHolder for it. selectHero and setHeroDatas rebuild the list and place the
 * null marker. The chosen lane lives in the static LaneAdapter.selectedLane, which selectHero
 * writes and LaneAdapter.setDatas reads when the lane row binds. A tap on a hero goes through
 * scrollToHero to selectHero, then smooth-scrolls the parent RecyclerView to the new lane row.
 */
package com.tencent.solromex.social.module.kaihei.hero;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.filter.PairInfo;
import com.tencent.solromex.social.module.kaihei.hero.HeroSelectDialog.HeroItem;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class HeroSelectAdapter extends BaseListAdapter2 {
    /**
     * -1 means nothing is selected; selectHero rejects ids of zero or below, so any stored
     * selection is positive.
     */
    private int selectedHeroId = -1;
    private HeroItem selectedItem;

    public HeroSelectAdapter(Context context) {
        super(context);
    }

    /**
     * Selects only when no hero is selected yet. Once a positive id is stored it returns -1 and
     * leaves the list untouched.
     */
    public int trySelectHero(int heroId, int lane) {
        if (selectedHeroId > 0) {
            return -1;
        } else {
            return selectHero(heroId, lane);
        }
    }

    /**
     * Returns the index of the inserted null marker, or -1 if the id is non-positive or already
     * selected. Rebuilding from mDatas drops the previous marker and any entry without conf. If
     * the id is not found, newPosition stays 0, so the marker goes in after the first row, and
     * selectedItem keeps its previous value.
     */
    public int selectHero(int heroId, int lane) {
        if (heroId == selectedHeroId || heroId <= 0) {
            return -1;
        }
        int oldHeroId = this.selectedHeroId;
        this.selectedHeroId = heroId;
        // With a lane of -1, LaneAdapter.setDatas falls back to each entry's ready flag, which
        // bindLanes derives from the selected hero's own lane type. A value of 0 or above forces
        // that lane instead.
        LaneAdapter.selectedLane = lane;
        int newPosition = 0;
        List<HeroItem> data = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            HeroItem heroItem = (HeroItem) mDatas.get(i);
            if (heroItem != null && heroItem.conf != null) {
                data.add(heroItem);
                if (heroItem.conf.getHeroId() == selectedHeroId) {
                    newPosition = data.size() - 1;
                    selectedItem = heroItem;
                }
            }
        }

        // a null entry marks the lane row, inserted after the grid row of the selected hero
        newPosition = Math.min((newPosition / 5 + 1) * 5, data.size());
        data.add(newPosition, null);
        setDatas(data);
        return newPosition;
    }

    /**
     * Replaces the list while keeping the current selection's lane row in place. A marker is added
     * only if selectedHeroId is found in the new list, so with no selection (-1) the list has no
     * lane row. selectedItem is not updated here.
     */
    public void setHeroDatas(List<HeroItem> list) {
        int newPosition = -1;
        List<HeroItem> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                data.add(list.get(i));
                if (list.get(i).conf.getHeroId() == selectedHeroId) {
                    newPosition = data.size() - 1;
                }
            }
        }
        if (newPosition >= 0) {
            // newPosition is an index into the data list, which has the nulls of the input list
            // dropped.
            data.add(Math.min((newPosition / 5 + 1) * 5, data.size()), null);
        }
        setDatas(data);
    }

    /**
     * Returns the hero last matched in selectHero. It can be non-null while no lane row is shown.
     */
    public HeroItem getSelectedItem() {
        return selectedItem;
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
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a hero cell. Any other type is the lane row, built in code as a
        // RecyclerView. Turning off clipping lets the lane boxes draw into its padding. Turning
        // off nested scrolling keeps the inner list from taking scroll gestures from the outer
        // one.
        if (viewType == 0) {
            return new HeroViewHolder(mLayoutInflater.inflate(R.layout.item_kaihei_hero_select, parent, false));
        } else {
            RecyclerView laneLayout = new RecyclerView(parent.getContext());
            laneLayout.setClipToPadding(false);
            laneLayout.setClipChildren(false);
            laneLayout.setNestedScrollingEnabled(false);
            return new HeroLaneViewHolder(laneLayout);
        }
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder viewHolder, int position) {

    }

    /**
     * Holds the inner lane RecyclerView. Each holder owns its own LaneAdapter, but they all share
     * the static selectedLane.
     */
    public class HeroLaneViewHolder extends BaseViewHolder {

        private RecyclerView laneList;
        private LaneAdapter laneAdapter;

        public HeroLaneViewHolder(View view) {
            super(view);
            laneList = (RecyclerView) view;
        }

        @Override
        public void initView(View convertView) {
            // The row height is fixed at 60dp, computed from screen density. The lane boxes are
            // 35dp tall, with 13dp of top padding set below.
            convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (ScreenManager.getDensity() * 60)));
            convertView.setBackgroundColor(ResUtils.sAppTxtColor_10);
            laneList.setLayoutManager(new GridLayoutManager(getContext(), 5));
            laneList.setAdapter(laneAdapter = new LaneAdapter(getContext()));
            laneList.setHasFixedSize(true);
            laneList.setNestedScrollingEnabled(false);
            laneList.setPadding(ViewUtils.dpToPx(7), ViewUtils.dpToPx(13), ViewUtils.dpToPx(7), 0);
            // Change, move and remove animations are shortened to 100ms, so the ready toggles from
            // lane clicks animate quickly.
            if (laneList.getItemAnimator() != null) {
                RecyclerView.ItemAnimator animation = laneList.getItemAnimator();
                animation.setChangeDuration(100);
                animation.setMoveDuration(100);
                animation.setRemoveDuration(100);

            }
        }

        @Override
        public void bind(Object itemData, int position) {
            // Only null entries get this view type, so item is null here. bindLanes reads the
            // outer selectedItem for the hero's lane instead.
            HeroItem item = (HeroItem) itemData;
            bindLanes(item, position);
        }

        public void bindLanes(HeroItem item, int position) {
            // Entries are added in the display order 1, 4, 2, 5, 3; count is the lane number
            // passed to ConfigUtil.getLaneName. The ready flag marks the entry equal to the
            // selected hero's lane type, or none when no hero is selected.
            ArrayList<PairInfo> lanes = new ArrayList<PairInfo>() {
                {
                    add(new PairInfo() {{
                        count = 1;
                        message = ConfigUtil.getLaneName(count);
                        ready = selectedItem != null && selectedItem.conf.getHeroLaneType().getNumber() == count;
                    }});
                    add(new PairInfo() {{
                        count = 4;
                        message = ConfigUtil.getLaneName(count);
                        ready = selectedItem != null && selectedItem.conf.getHeroLaneType().getNumber() == count;
                    }});
                    add(new PairInfo() {{
                        count = 2;
                        message = ConfigUtil.getLaneName(count);
                        ready = selectedItem != null && selectedItem.conf.getHeroLaneType().getNumber() == count;
                    }});
                    add(new PairInfo() {{
                        count = 5;
                        message = ConfigUtil.getLaneName(count);
                        ready = selectedItem != null && selectedItem.conf.getHeroLaneType().getNumber() == count;
                    }});
                    add(new PairInfo() {{
                        count = 3;
                        message = ConfigUtil.getLaneName(count);
                        ready = selectedItem != null && selectedItem.conf.getHeroLaneType().getNumber() == count;
                    }});
                }
            };
            // LaneAdapter.setDatas may override these ready flags with the shared selectedLane
            // before showing them.
            laneAdapter.setDatas(lanes);
        }
    }

    /**
     * Lane picker in the extra row, drawn with FlashViewHolder view components. A click moves the
     * ready flag to the tapped entry and records its count in selectedLane.
     */
    public static class LaneAdapter extends BaseListAdapter2<PairInfo> {
        /**
         * Static, so one value is shared by every LaneAdapter instance and by the outer adapter;
         * -1 means no lane is forced.
         */
        private static int selectedLane = -1;
        /**
         * Index in this adapter's list of the entry marked ready, or -1.
         */
        private int selectedPosition = -1;

        public LaneAdapter(Context context) {
            super(context);
        }

        /**
         * Mutates the given entries before passing them on. If selectedLane is 2, only the entry
         * with count 2 (index 2) becomes ready and selectedPosition becomes 2. If selectedLane is
         * -1 and the entry with count 5 (index 3) came in ready, selectedPosition becomes 3 and
         * selectedLane becomes 5. If nothing is ready, selectedPosition keeps its old value.
         */
        @Override
        public void setDatas(List<PairInfo> list) {
            for (int i = 0; i < list.size(); i++) {
                if (selectedLane >= 0) {
                    if (list.get(i).count == selectedLane) {
                        list.get(i).ready = true;
                        selectedPosition = i;
                    } else {
                        list.get(i).ready = false;
                    }
                } else {
                    if (list.get(i).ready) {
                        selectedPosition = i;
                        selectedLane = list.get(i).count;
                    }
                }
            }
            super.setDatas(list);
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
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return FlashViewHolder.create(mContext, parent, new FlashViewHolder.ViewComponentProvider() {
                @Override
                public ViewComponent getViewComponent(Object data, int position) {
                    return getLaneComponent((PairInfo) data, position);
                }

                public ViewComponent getLaneComponent(final PairInfo item, int position) {
                    return createLaneItem(item, position);
                }
            });
        }

        private ViewComponent createLaneItem(final PairInfo item, int position) {
            // Spare dp per column: the screen width minus 30, split into five, minus the 65dp box
            // width. At 360dp this is (360-30)/5 - 65 = 1. The left offset is then half of that
            // times the column index, so column 3 gets 1.5.
            int parentWidth = (VitualDom.getWidthDp() - 30) / 5 - 65;
            float left = 0;
            switch (position % 5) {
                case 1:
                    left = parentWidth / 2f;
                    break;
                case 2:
                    left = parentWidth / 2f * 2;
                    break;
                case 3:
                    left = parentWidth / 2f * 3;
                    break;
                case 4:
                    left = parentWidth / 2f * 4;
                    break;
            }
            // A 65x35 box at the computed offset. A null item leaves it empty, with no border or
            // text.
            ViewComponent com = ViewComponent.create(left, 0, 65, 35);
            if (item != null) {
                com.setProp(new Prop() {{
                            // The ready flag switches the border, background and text colors
                            // together with the text component below.
                            lineColor = item.ready ? 0x6968AA : 0x373856;
                            backgroundColor = item.ready ? ResUtils.sAppTxtColor_1 : ResUtils.sAppTxtColor_9;
                            lineWeight = 3;
                            lineStyle = LineStyle.MIDDLE;
                            backgroundCorner = 6;
                            backgroundCornerSpec = new boolean[]{true, true, true, true};
                        }})
                        .addView(TextComponent.create(0, 0, 65, 35)
                        .setProp(new TextProp() {{
                            text = item.message;
                            textColor = item.ready ? ResUtils.sAppTxtColor_9 : ResUtils.sAppTxtColor_7;
                            textSizeDp = 14;
                            align = Align.CENTER;
                            typeface = FontUtils.getTypeface(mContext);
                        }}));
            }
            return com;
        }

        /**
         * Delegates to getLaneViewType, which always returns 0.
         */
        @Override
        public int getViewType(PairInfo data, int position) {
            return getLaneViewType(data, position);
        }

        @Override
        public void onItemClick(PairInfo item, int position, View view) {
            onLaneClick(item, position, view);
        }

        /**
         * Clears ready on the old entry and sets it on the new one. selectedLane is copied only
         * when the new index has an item. Only non-negative positions are redrawn. Passing the
         * current position does nothing.
         */
        public void setSelectedPosition(int selectedPosition) {
            if (selectedPosition != this.selectedPosition) {
                int oldSelectedPosition = this.selectedPosition;
                this.selectedPosition = selectedPosition;
                if (getItem(oldSelectedPosition) != null) {
                    getItem(oldSelectedPosition).ready = false;
                }
                if (getItem(this.selectedPosition) != null) {
                    getItem(this.selectedPosition).ready = true;
                    selectedLane = getItem(this.selectedPosition).count;
                }
                if (oldSelectedPosition >= 0) {
                    notifyItemChanged(oldSelectedPosition);
                }
                if (this.selectedPosition >= 0) {
                    notifyItemChanged(this.selectedPosition);
                }
            }
        }

        /**
         * Read by code outside this adapter to get the chosen lane; -1 if none.
         */
        public static int getSelectedLane() {
            return selectedLane;
        }


        /**
         * Tapping the lane that is already selected does nothing, because setSelectedPosition
         * ignores an unchanged position.
         */
        public void onLaneClick(PairInfo item, int position, View view) {
            setSelectedPosition(position);
        }

        /**
         * All lanes share one view type, so the single FlashViewHolder path builds every entry.
         */
        public int getLaneViewType(PairInfo data, int position) {
            return 0;
        }
    }

    @Override
    public int getViewType(Object data, int position) {
        return getHeroViewType((HeroItem) data, position);
    }

    /**
     * A tap on a hero cell selects that hero and scrolls its lane row into view.
     */
    @Override
    public void onItemClick(Object item, int position, View view) {
        scrollToHero((HeroItem) item, position, view);
    }

    public int getHeroViewType(HeroItem data, int position) {
        return data != null ? 0 : 1;
    }

    /**
     * Passes lane -1, so the lane row starts on the hero's own lane type. Tapping the hero that is
     * already selected makes selectHero return -1, so nothing changes or scrolls. The scroll
     * happens only when the cell's parent is a RecyclerView, and it targets the inserted marker
     * row.
     */
    public void scrollToHero(HeroItem data, int position, View itemRoot) {
        int newselectedPosi = this.selectHero(data.conf.getHeroId(), -1);
        if (newselectedPosi >= 0 && newselectedPosi < getDataCount()) {
            ViewParent parent = itemRoot.getParent();
            if (parent != null && parent instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) parent;
                recyclerView.smoothScrollToPosition(newselectedPosi);
            }
        }
    }

    /**
     * Cell for one hero: avatar, name, selected mark and the collapse tag.
     */
    public class HeroViewHolder extends BaseViewHolder {
        public NetworkImageView avatar;
        public TextView nameView;
        public ImageView selectedMark;
        public View collapseTag;

        public HeroViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View convertView) {
            avatar = (NetworkImageView) findViewById(R.id.item_kaihei_hero_avatar);
            nameView = (TextView) findViewById(R.id.item_kaihei_hero_name);
            selectedMark = (ImageView) findViewById(R.id.item_kaihei_hero_avatar_selected);
            collapseTag = (View) findViewById(R.id.item_kaihei_hero_avatar_collaspe_tag);
        }

        @Override
        public void bind(Object itemData, int position) {
            HeroItem item = (HeroItem) itemData;
            bindHero(item, position);
        }

        /**
         * A null item or conf leaves the recycled views as they were. The highlight follows
         * selectedHeroId, so after selectHero calls setDatas only the matching cell shows the mark
         * and tag.
         */
        public void bindHero(HeroItem item, int position) {
            if (item != null && item.conf != null) {
                // The avatar URL is built from the hero id, with the default avatar id passed for
                // both fallback image arguments.
                ImageLoadManager.getInstance().loadImage(avatar, CDNConstant.getSmobaHeroUrl(item.conf.getHeroId()),
                        UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);
                nameView.setText(item.conf.getHeroName());
                if (selectedHeroId == item.conf.getHeroId()) {
                    selectedMark.setVisibility(View.VISIBLE);
                    collapseTag.setVisibility(View.VISIBLE);
                    nameView.setTextColor(ResUtils.sAppTxtColor_1);
                } else {
                    selectedMark.setVisibility(View.GONE);
                    collapseTag.setVisibility(View.GONE);
                    nameView.setTextColor(ResUtils.sAppTxtColor_6);
                }
                // Entries without a model are dimmed to 40% opacity. They still bind normally and
                // can be tapped.
                if (item.model != null) {
                    avatar.setAlpha(1f);
                    nameView.setAlpha(1f);
                } else {
                    avatar.setAlpha(0.4f);
                    nameView.setAlpha(0.4f);
                }
            }
        }
    }
}
