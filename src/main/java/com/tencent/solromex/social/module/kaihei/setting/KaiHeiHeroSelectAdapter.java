/*
 * Drives the hero picker list: hero cells are treated in groups of five, and once a hero is chosen
 * a single lane-choice row is inserted into the same data list right after that hero's group. A
 * null entry in the list marks the lane row, which the adapter renders as a nested five-column
 * RecyclerView backed by HeroSideAdapter. Clicking a hero records its id, rebuilds the list with
 * the null moved, and smooth-scrolls the parent list to it. The chosen lane lives in the static
 * HeroSideAdapter.selectedLane. Both adapters write it and every lane adapter instance reads it,
 * so it outlives any single lane row holder.
 */
package com.tencent.solromex.social.module.kaihei.setting;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.kaihei.model.HostSexItem;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.FlashVH;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class KaiHeiHeroSelectAdapter extends MultiItemTypeAdapter {

    /**
     * Hero found by the last successful selectHeroAndInsertSide. It is null until then, and
     * setHeroDatas does not change it.
     */
    private KaiheiSettingHeroFragment.HeroItem selectedHero;

    /**
     * Id of the chosen hero, or -1 when none. Selection ignores ids of zero or below.
     */
    private int selectedHeroId = -1;

    public KaiHeiHeroSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(Object o, int i) {
        KaiheiSettingHeroFragment.HeroItem hero = (KaiheiSettingHeroFragment.HeroItem) o;
        return getHeroViewType(hero, i);
    }

    /**
     * A null entry is the inserted lane row (type 1), and every real hero is type 0.
     */
    public int getHeroViewType(KaiheiSettingHeroFragment.HeroItem hero, int i) {
        return hero == null ? 1 : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 gets a bare RecyclerView built in code as its item view. Clipping is turned off
        // so its children can draw into the padding area, and nested scrolling is off.
        if (viewType == 0) {
            return new HeroListItemVH(mLayoutInflater.inflate(R.layout.item_kaihei_hero_select, viewGroup, false));
        } else {
            RecyclerView recyclerView = new RecyclerView(viewGroup.getContext());
            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
            recyclerView.setNestedScrollingEnabled(false);
            return new HeroSideChooseItemVH(recyclerView);
        }
    }

    /**
     * No header or footer holders are created by this adapter.
     */
    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public void onItemClick(Object o, int position, View view) {
        KaiheiSettingHeroFragment.HeroItem data = (KaiheiSettingHeroFragment.HeroItem) o;
        scrollToHero(data, position, view);
    }

    /**
     * Selects only while no hero has been chosen. Once selectedHeroId is positive it returns -1
     * and leaves the list unchanged; otherwise heroType is passed on as the lane to force.
     */
    public int resolveSelectPosition(int heroId, int heroType) {
        if(selectedHeroId>0) {
            return -1;
        } else {
            return selectHeroAndInsertSide(heroId, heroType);
        }
    }

    /**
     * Returns the index where the lane row was inserted. It returns -1 when heroId is not positive
     * or is already selected, and in that case the data is untouched.
     */
    public int selectHeroAndInsertSide(int heroId, int heroType) {
        //选择英雄
        int selectPosition = -1;
        if (heroId != selectedHeroId && heroId > 0) {
            int oldHeroId = selectedHeroId;
            selectedHeroId = heroId;
            // Setting the shared lane here makes the next lane-row bind force this lane.
            // scrollToHero passes -1, so the lane then comes from the selected hero's own lane
            // type. Example: clicking a hero whose lane number is 4 leaves selectedLane at -1,
            // bindLaneList flags the type-4 item, and HeroSideAdapter.setDatas adopts it and sets
            // selectedLane to 4.
            HeroSideAdapter.selectedLane = heroType;
            List<KaiheiSettingHeroFragment.HeroItem> newDatas = new ArrayList<>();
            int posA = 0;
            // Rebuilding drops the old null lane row and any item without hero config, so posA is
            // counted in the filtered list.
            for (int i = 0; i < mDatas.size(); i++) {
                KaiheiSettingHeroFragment.HeroItem item = (KaiheiSettingHeroFragment.HeroItem) mDatas.get(i);
                if (item != null && item.heroConf != null) {
                    newDatas.add(item);
                    if (item.heroConf.getHeroId() == selectedHeroId) {
                        // If the id is not found, posA stays 0 and selectedHero keeps its previous
                        // value, so the lane row goes after the first group of five.
                        posA = newDatas.size() - 1;
                        selectedHero = item;
                    }
                }
            }
            //添加选择英雄
            int rawSelectPosition = (posA / 5 + 1) * 5;
            // The lane row goes after the last cell of the hero's group of five. Example: posA 7
            // gives (7/5+1)*5 = 10, right after cells 5 to 9. With only 8 heroes the min caps it
            // to 8, which appends it at the end.
            selectPosition = Math.min(rawSelectPosition, newDatas.size());
            newDatas.add(selectPosition, null);
            // Replacing the data makes the null at selectPosition render as the lane row.
            setDatas(newDatas);
        }
        return selectPosition;
    }

    /**
     * Takes a fresh hero list and drops its nulls. If the current selectedHeroId is in it, the
     * lane row is put back after that hero's group of five, using the same arithmetic as
     * selectHeroAndInsertSide. Every non-null item must carry hero config, since its id is read.
     */
    public void setHeroDatas(List<KaiheiSettingHeroFragment.HeroItem> data) {
        List<KaiheiSettingHeroFragment.HeroItem> newDatas = new ArrayList<>();
        int posA = -1;
        for (int i = 0; i < data.size(); i++) {
            KaiheiSettingHeroFragment.HeroItem item = data.get(i);
            if (item != null) {
                newDatas.add(item);
                if (item.heroConf.getHeroId() == selectedHeroId) {
                    posA = i;
                }
            }
        }
        //没有选择英雄时无须处理
        if (posA >= 0) {
            //添加选择英雄
            int rawSelectPosition = (posA / 5 + 1) * 5;
            int selectPosition = Math.min(rawSelectPosition, newDatas.size());
            newDatas.add(selectPosition, null);
        }
        setDatas(newDatas);
    }

    public KaiheiSettingHeroFragment.HeroItem getSelectedHero() {
        return selectedHero;
    }

    /**
     * Selects the clicked hero with lane -1. If a lane row was inserted at a valid index, it
     * smooth-scrolls the RecyclerView holding the clicked cell to that row. Clicking the hero that
     * is already selected returns -1, so nothing scrolls.
     */
    public void scrollToHero(KaiheiSettingHeroFragment.HeroItem data, int position, View view) {
        int selectPosition = selectHeroAndInsertSide(data.heroConf.getHeroId(), -1);
        if (selectPosition >= 0 && selectPosition < getDataCount()) {
            // view is the clicked item view, so its parent is the list that holds it, or null once
            // it is detached.
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                if (viewParent instanceof RecyclerView) {
                    ((RecyclerView) viewParent).smoothScrollToPosition(selectPosition);
                }
            }
        }
    }

    /**
     * Grid cell for one hero, showing the avatar and name, plus the selected marker and collapse
     * tag that appear only on the chosen hero.
     */
    public class HeroListItemVH extends BaseViewHolder {

        public NetworkImageView avatarImage;
        public TextView nameText;
        public ImageView selectedIcon;
        public View collapseTag;

        public HeroListItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object o, int position) {
            bindHero((KaiheiSettingHeroFragment.HeroItem) o, position);
        }

        @Override
        public void initView(View viewRoot) {
            avatarImage = (NetworkImageView) findViewById(R.id.item_kaihei_hero_avatar);
            nameText = (TextView) findViewById(R.id.item_kaihei_hero_name);
            selectedIcon = (ImageView) findViewById(R.id.item_kaihei_hero_avatar_selected);
            collapseTag = (View) findViewById(R.id.item_kaihei_hero_avatar_collaspe_tag);
        }

        public void bindHero(KaiheiSettingHeroFragment.HeroItem data, int position) {
            if (data != null && data.heroConf != null) {
                // The avatar URL is built from the hero id.
                ImageLoadManager.getInstance().loadImage(avatarImage,
                        CDNConstant.getSmobaHeroUrl(data.heroConf.getHeroId()),
                        UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID,
                        UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);
                nameText.setText(data.heroConf.getHeroName());
                // Selection is compared by id, so the chosen hero keeps its highlight after the
                // list is rebuilt.
                if (selectedHeroId == data.heroConf.getHeroId()) {
                    selectedIcon.setVisibility(View.VISIBLE);
                    collapseTag.setVisibility(View.VISIBLE);
                    nameText.setTextColor(ResUtils.sAppTxtColor_1);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                    collapseTag.setVisibility(View.GONE);
                    nameText.setTextColor(ResUtils.sAppTxtColor_6);
                }
                // Heroes without role info are dimmed to 40% but can still be selected.
                if (data.heroRoleInfo != null) {
                    avatarImage.setAlpha(1.0f);
                    nameText.setAlpha(1.0f);
                } else {
                    avatarImage.setAlpha(0.4f);
                    nameText.setAlpha(0.4f);
                }
            }
        }
    }

    /**
     * Holder for the lane row. Its item view is the nested RecyclerView itself, and each holder
     * owns its own HeroSideAdapter.
     */
    public class HeroSideChooseItemVH extends BaseViewHolder {

        private HeroSideAdapter sideAdapter;
        private RecyclerView sideRecycler;

        public HeroSideChooseItemVH(View view) {
            super(view);
            this.sideRecycler = (RecyclerView) view;
        }

        @Override
        public void bind(Object o, int position) {
            bindLaneList((KaiheiSettingHeroFragment.HeroItem) o, position);
        }

        /**
         * Makes the lane row full width and 60 dp tall (density times 60). A five-column grid puts
         * the five lane buttons in one line, with short 100 ms change, move and remove animations
         * for selection updates.
         */
        @Override
        public void initView(View viewRoot) {
            //添加英雄选择分路
            viewRoot.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (ScreenManager.getInstance().getDensity() * 60)));
            viewRoot.setBackgroundColor(ResUtils.sAppTxtColor_10);
            sideRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
            sideRecycler.setAdapter(sideAdapter = new HeroSideAdapter(getContext()));
            sideRecycler.setHasFixedSize(true);
            sideRecycler.setNestedScrollingEnabled(false);
            sideRecycler.setPadding(ViewUtils.dpToPx(7), ViewUtils.dpToPx(13), ViewUtils.dpToPx(7), 0);
            if (sideRecycler.getItemAnimator() != null) {
                RecyclerView.ItemAnimator itemAnimator = sideRecycler.getItemAnimator();
                itemAnimator.setChangeDuration(100);
                itemAnimator.setMoveDuration(100);
                itemAnimator.setRemoveDuration(100);
            }
        }

        /**
         * Builds the five lane items in display order 1, 4, 2, 5, 3. Each is flagged selected when
         * the selected hero's lane number equals its type, and none is flagged while selectedHero
         * is null. HeroSideAdapter.setDatas then overrides these flags when a shared lane is
         * already set.
         */
        public void bindLaneList(KaiheiSettingHeroFragment.HeroItem data, int i) {
            ArrayList<HostSexItem> list = new ArrayList<HostSexItem>() {
                {
                    add(new HostSexItem() {
                        {
                            type = 1;
                            name = GameConfManager.getLaneName(type);
                            selected = selectedHero != null && selectedHero.heroConf.getHeroLaneType().getNumber() == type;
                        }
                    });
                    add(new HostSexItem() {
                        {
                            type = 4;
                            name = GameConfManager.getLaneName(type);
                            selected = selectedHero != null && selectedHero.heroConf.getHeroLaneType().getNumber() == type;
                        }
                    });
                    add(new HostSexItem() {
                        {
                            type = 2;
                            name = GameConfManager.getLaneName(type);
                            selected = selectedHero != null && selectedHero.heroConf.getHeroLaneType().getNumber() == type;
                        }
                    });
                    add(new HostSexItem() {
                        {
                            type = 5;
                            name = GameConfManager.getLaneName(type);
                            selected = selectedHero != null && selectedHero.heroConf.getHeroLaneType().getNumber() == type;
                        }
                    });
                    add(new HostSexItem() {
                        {
                            type = 3;
                            name = GameConfManager.getLaneName(type);
                            selected = selectedHero != null && selectedHero.heroConf.getHeroLaneType().getNumber() == type;
                        }
                    });
                }
            };
            sideAdapter.setDatas(list);
        }
    }

    /**
     * Adapter for the single row of lane buttons shown inside the lane row.
     */
    public static class HeroSideAdapter extends MultiItemTypeAdapter {

        /**
         * Position of the selected lane in this instance's list, or -1 when none. It is kept per
         * instance.
         */
        private int selectedIndex = -1;
        /**
         * Lane type shared by every instance and written by the outer adapter. -1 means no lane is
         * forced.
         */
        private static int selectedLane = -1;

        public HeroSideAdapter(Context context) {
            super(context);
        }

        /**
         * When a shared lane is set, each item's flag is rewritten so only the item of that type
         * is selected. Otherwise the flags are kept, and a flagged item becomes selectedIndex and
         * sets the shared lane. If several are flagged the last one wins; if none is,
         * selectedIndex keeps its previous value.
         */
        @Override
        public void setDatas(List list) {
            for (int i = 0; i < list.size(); i++) {
                if (HeroSideAdapter.selectedLane >= 0) {
                    if (((HostSexItem) list.get(i)).type == HeroSideAdapter.selectedLane) {
                        ((HostSexItem)list.get(i)).selected = true;
                        selectedIndex = i;
                    } else {
                        ((HostSexItem)list.get(i)).selected = false;
                    }
                } else {
                    if (((HostSexItem)list.get(i)).selected) {
                        selectedIndex = i;
                        HeroSideAdapter.selectedLane = ((HostSexItem) list.get(i)).type;
                    }
                }
            }
            super.setDatas(list);
        }

        @Override
        public int getViewType(Object o, int position) {
            return getLaneViewType((HostSexItem) o, position);
        }

        /**
         * All lane items use a single view type.
         */
        public int getLaneViewType(HostSexItem data, int position) {
            return 0;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            // Each holder renders through a provider that builds a virtual-dom component from the
            // item and its index.
            return FlashVH.create(mContext, viewGroup, new FlashVH.ComponentProvider() {
                @Override
                public ViewComponent getViewComponent(Object o, int index) {
                    HostSexItem data = (HostSexItem) o;
                    return buildComponent(data, index);
                }
            });
        }

        /**
         * Places a 65 x 35 button inside its grid cell. cellWidth is VitualDom.getWidthDp() less
         * 30, split five ways, and spanWidth is half of a cell's spare width. The button in column
         * n is shifted by n times spanWidth. Example: a width of 360 gives cellWidth 66 and
         * spanWidth 0.5, so column 3 is offset by 1.5.
         */
        private ViewComponent buildComponent(final HostSexItem sideItem, int position) {
            ViewComponent component;
            float cellWidth = (VitualDom.getWidthDp() - 30) / 5;
            float spanWidth = (cellWidth - 65) / 2;
            float lazyOffset;
            // The cases equal spanWidth times position % 5, and a negative position falls to the
            // default of 0.
            switch (position % 5) {
                case 1:
                    lazyOffset = spanWidth;
                    break;
                case 2:
                    lazyOffset = spanWidth * 2;
                    break;
                case 3:
                    lazyOffset = spanWidth * 3;
                    break;
                case 4:
                    lazyOffset = spanWidth * 4;
                    break;
                default:
                    lazyOffset = 0;
                    break;
            }
            component = ViewComponent.create(lazyOffset, 0, 65, 35);
            // A null item gets the bare 65 x 35 frame with no styling or text.
            if (sideItem == null) {
                return component;
            }
            component.setProp(new Prop() {
                {
                    // Selected and unselected buttons differ in border colour, background and text
                    // colour. Corners are rounded by 6 on all four sides.
                    lineColor = sideItem.selected ? 0x6968AA : 0x373856;
                    backgroundColor = sideItem.selected ? ResUtils.sAppTxtColor_1 : ResUtils.sAppTxtColor_9;
                    lineWeight = 3;
                    lineStyle = LineStyle.MIDDLE;
                    backgroundCorner = 6;
                    backgroundCornerSpec = new boolean[]{true, true, true, true};
                }
            }).addView(TextComponent.create(0, 0, 65, 35)
                    .setProp(new TextProp() {
                        {
                            text = sideItem.name;
                            textColor = sideItem.selected ? ResUtils.sAppTxtColor_9 : ResUtils.sAppTxtColor_7;
                            textSizeDp = 14;
                            align = Align.CENTER;
                            typeface = FontUtils.getTypeface(mContext);
                        }
                    }));
            return component;
        }

        /**
         * Moves the selection: it clears the old item's flag, sets the new one, and records its
         * type as the shared lane. Only the two changed positions are refreshed, and reselecting
         * the current position does nothing.
         */
        public void selectItem(int position) {
            if (position != selectedIndex) {
                int oldSelected = selectedIndex;
                selectedIndex = position;
                if (getItem(oldSelected) != null) {
                    ((HostSexItem) getItem(oldSelected)).selected = false;
                }
                if (getItem(selectedIndex) != null) {
                    ((HostSexItem) getItem(selectedIndex)).selected = true;
                    HeroSideAdapter.selectedLane = ((HostSexItem) getItem(selectedIndex)).type;
                }
                // An old index of -1 means there is no previous button to refresh.
                if (oldSelected >= 0) {
                    notifyItemChanged(oldSelected);
                }
                if (selectedIndex >= 0) {
                    notifyItemChanged(selectedIndex);
                }
            }
        }

        /**
         * Lane type currently shared by all lane adapters, or -1 if none has been chosen.
         */
        public static int getSelectedLane() {
            return selectedLane;
        }

        public void selectLaneItem(HostSexItem data, int position, View view) {
            selectItem(position);
        }

        /**
         * A tap on a lane button selects it by its position.
         */
        @Override
        public void onItemClick(Object data, int index, View view) {
            selectLaneItem((HostSexItem) data, index, view);
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup viewGroup, int viewType) {
            return null;
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup viewGroup, int viewType) {
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder baseViewHolder, int position) {

        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder baseViewHolder, int position) {

        }

    }

}
