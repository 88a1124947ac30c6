/*
 * Shows the extra-actions panel under the chat input box and switches one RecyclerView between two
 * modes. Grid mode lays out additionAdapter's items four per row with a bottom gap. List mode
 * shows iconAdapter's entries, a fixed first entry followed by game shortcuts, in a horizontal row
 * with its own spacing. In view type 0, picking a grid item moves to list mode; a simple click in
 * the row returns to grid, and becoming visible always resets to grid. The grid items come from
 * buildItems for the current chat type and view type, and the other taps are forwarded to the
 * AdditionButtonListener set from outside.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.chat.kaihei.NormalChatCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 聊天输入框附加区域
 */
public class InputBoxAdditionView extends FrameLayout {

    /**
     * Filled by InputBoxAdditionView$$ViewBinder during setUpViews. Every mode switch changes its
     * manager, adapter and decorations.
     */
    @Bind(R.id.inpubox_addtional_recyclerview)
    RecyclerView additionRecyclerView;

    private InputBoxAdditionAdapter additionAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private InputBoxAdditionIconAdapter iconAdapter;

    /**
     * Both start at 0 and change only through setChatType and setViewType, which rebuild the grid
     * items.
     */
    private int chatType = 0;
    private int viewType = 0;


    /**
     * Each decoration should be attached at most once. showGridMode and showListMode swap them as
     * the mode changes.
     */
    private RecyclerView.ItemDecoration bottomSpaceDecor;
    private RecyclerView.ItemDecoration iconDecor;

    public InputBoxAdditionView(@NonNull Context context) {
        super(context);
        setUpViews();
    }

    private void setUpViews() {
        inflate(getContext(), R.layout.view_inputbox_addtional_panel_v2, this);
        ButterKnife.bind(this, this);
        // Both layout managers are created once here and reused on every mode switch.
        this.gridLayoutManager = new GridLayoutManager(getContext(), 4);
        this.linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.iconDecor = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The first item gets VitualDom.getPixel(15) on its left and every other item gets
                // VitualDom.getPixel(35). Only the last item gets VitualDom.getPixel(15) on its
                // right. For example, three items get left offsets of 15, 35 and 35 and right
                // offsets of 0, 0 and 15.
                outRect.set((int) (position == 0 ? VitualDom.getPixel(15) : VitualDom.getPixel(35)), 0, (int) (position == parent.getAdapter().getItemCount() - 1 ? VitualDom.getPixel(15) : 0), 0);
            }
        };
        this.bottomSpaceDecor = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a gap of 5 density units under every grid cell. For example, a density of 3
                // gives 15 px.
                outRect.set(0, 0, 0, (int) (5 * VitualDom.getDensity()));
            }
        };
        additionRecyclerView.removeItemDecoration(iconDecor);
        // The panel starts in grid mode, with the grid manager, only the bottom gap and
        // additionAdapter.
        additionRecyclerView.setLayoutManager(gridLayoutManager);
        additionRecyclerView.addItemDecoration(bottomSpaceDecor);
        additionRecyclerView.removeItemDecoration(iconDecor);
        additionRecyclerView.setAdapter(additionAdapter = new InputBoxAdditionAdapter(getContext()));
        additionAdapter.setItemClickListener(new AdditionButtonListener() {
            @Override
            public void onPanelClick(View view) {
                if (additionalButtonListener != null) {
                    additionalButtonListener.onPanelClick(view);
                }
            }

            @Override
            public void onItemSelected(View view, int code) {
                // The code from the adapter is not used. View types 1 and 2 forward 101 to the
                // outer listener, and any other view type opens the game shortcut row instead.
                if (viewType == 1 || viewType == 2) {
                    if (additionalButtonListener != null) {
                        additionalButtonListener.onItemSelected(view, 101);
                    }
                } else {
                    showListMode();
                }
            }

            @Override
            public void onItemNeedLogin(View view) {
                // The outer listener is called only once checkProfileCard reports onReady. If the
                // card step is dismissed, the tap is dropped.
                NormalChatCore.checkProfileCard(new NormalChatCore.ProfileCardCallback() {
                    @Override
                    public void onReady() {
                        if (additionalButtonListener != null) {
                            additionalButtonListener.onItemNeedLogin(view);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }

            @Override
            public void onItemSecondaryClick(View view) {
                if (additionalButtonListener != null) {
                    additionalButtonListener.onItemSecondaryClick(view);
                }
            }

            @Override
            public void onItemAction(View view, int type, String dialogTitle) {
                if (additionalButtonListener != null) {
                    additionalButtonListener.onItemAction(view, type, dialogTitle);
                }
            }

            @Override
            public void onItemLongClick(View view, AdditionItem clickedItem) {
                if (additionalButtonListener != null) {
                    additionalButtonListener.onItemLongClick(view, clickedItem);
                }
            }
        });
        iconAdapter = new InputBoxAdditionIconAdapter(getContext());
        // The first entry has type 2, itemId -1, no title and a fixed drawable. Each game shortcut
        // follows with type 1, its gameId as itemId, its extra value in the icon slot and its
        // iconUrl in the subtitle slot. The shortcut list is read only here.
        iconAdapter.setDatas(new ArrayList<AdditionItem>() {{
            add(new AdditionItem(2, -1, "", R.drawable.tongyong_fanhui, ""));
            List<CreateRoomWindow.GameShortcutItem> gameShortcutItems = CreateRoomWindow.getGameShortcutItems();
            for (int i = 0; i < gameShortcutItems.size(); i++) {
                add(new AdditionItem(1, gameShortcutItems.get(i).gameId, gameShortcutItems.get(i).name, gameShortcutItems.get(i).extra, gameShortcutItems.get(i).iconUrl));
            }
        }});
        iconAdapter.setListener(new InputBoxAdditionIconAdapter.ItemClickListener() {
            @Override
            public void onSimpleClick(View view) {
                // Returns to grid mode without telling the outer listener.
                showGridMode();
            }

            @Override
            public void onCodeClick(View view, int code) {
                // Codes picked in list mode reach the outer listener's onItemSelected unchanged.
                if (additionalButtonListener != null) {
                    additionalButtonListener.onItemSelected(view, code);
                }
            }
        });
        // Fills the grid with the default chat type 0 and view type 0.
        refreshItems(chatType);
    }

    private void showGridMode() {
        additionRecyclerView.setLayoutManager(gridLayoutManager);
        // Removing before adding keeps bottomSpaceDecor attached once. addItemDecoration does not
        // check for duplicates, so repeated calls would otherwise stack the gaps.
        additionRecyclerView.removeItemDecoration(bottomSpaceDecor);
        additionRecyclerView.addItemDecoration(bottomSpaceDecor);
        additionRecyclerView.removeItemDecoration(iconDecor);
        additionRecyclerView.setAdapter(additionAdapter);
    }

    private void showListMode() {
        // iconDecor is added here without a prior remove, and showGridMode takes it off again.
        additionRecyclerView.setLayoutManager(linearLayoutManager);
        additionRecyclerView.removeItemDecoration(bottomSpaceDecor);
        additionRecyclerView.addItemDecoration(iconDecor);
        additionRecyclerView.setAdapter(iconAdapter);
    }

    public void setViewType(int type) {
        // Setting the current value again is ignored, so no rebuild happens.
        if (viewType == type) {
            return;
        }
        this.viewType = type;
        refreshItems(chatType);
    }

    public void setChatType(int type) {
        if (this.chatType == type) {
            return;
        }
        this.chatType = type;
        refreshItems(chatType);
    }

    private void refreshItems(int type) {
        List<AdditionItem> mItems = buildItems(type, viewType);
        additionAdapter.setDatas(mItems);
        additionAdapter.notifyDataSetChanged();

        // Only view type 2 changes the grid's background and text colour.
        if (viewType == 2) {
            additionAdapter.setBackgroundRes(R.drawable.bg_white_alpha_10_corner_5);
            additionAdapter.setTextColorRes(R.color.white);
        }
    }

    /**
     * In view type 0, chat type 1 gives five items: image, camera, battle, card and group rank.
     * Chat types 0 and 8 give the first four, and any other chat type gives an empty list. Every
     * other view type gives battle, image and card in that order, whatever the chat type.
     */
    public static List<AdditionItem> buildItems(int type, int viewType) {
        List<AdditionItem> mItems = new ArrayList<>();
        int battleIcon;
        // View type 2 swaps in other drawables for the battle, card and image items.
        if (viewType == 2) {
            battleIcon = R.drawable.tongyong_daohang_wode_chufa_white;
        } else {
            battleIcon = R.drawable.tongyong_daohang_wode_chufa;
        }
        AdditionItem battleItem = new AdditionItem(2, -1, "秀战绩", battleIcon, "");

        int cardIcon;
        if (viewType == 2) {
            cardIcon = R.drawable.xiaoxi_icon_famingpian_2;
        } else {
            cardIcon = R.drawable.xiaoxi_icon_famingpian;
        }
        AdditionItem cardItem = new AdditionItem(4, -1, "甩名片", cardIcon, "");

        AdditionItem onmiChatItem = new AdditionItem(3, -1, "群排行", R.drawable.xiaoxi_icon_qunpaihang, "");

        int imageIcon;
        if (viewType == 2) {
            imageIcon = R.drawable.xiaoxi_icon_xiangce_2;
        } else {
            imageIcon = R.drawable.xiaoxi_icon_tupian;
        }

        AdditionItem imageItem = new AdditionItem(5, -1, "发图片", imageIcon, "");
        // The camera item reuses the image item's icon.
        AdditionItem cameraItem = new AdditionItem(6, -1, "拍照", imageIcon, "");

        if (viewType == 0) {
            if (type == 1) {
                mItems.add(imageItem);
                mItems.add(cameraItem);
                mItems.add(battleItem);
                mItems.add(cardItem);
                mItems.add(onmiChatItem);
            } else if (type == 0) {
                mItems.add(imageItem);
                mItems.add(cameraItem);
                mItems.add(battleItem);
                mItems.add(cardItem);
            } else if (type == 8) {
                mItems.add(imageItem);
                mItems.add(cameraItem);
                mItems.add(battleItem);
                mItems.add(cardItem);
            }
        } else {
            mItems.add(battleItem);
            mItems.add(imageItem);
            mItems.add(cardItem);
        }
        return mItems;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of ancestors also arrive here, and only this view's own change is
        // handled.
        if (changedView != this) {
            return;
        }
        // Every time the panel becomes visible it starts again in grid mode.
        if (visibility == VISIBLE) {
            showGridMode();
        }
    }

    /**
     * Stays null until setOnAdditionalButtonClickListener is called. Every forward checks for
     * null, so events before that are dropped.
     */
    private AdditionButtonListener additionalButtonListener;

    public void setOnAdditionalButtonClickListener(AdditionButtonListener listener) {
        this.additionalButtonListener = listener;
    }

    /**
     * Callbacks the panel forwards to its owner. onItemSelected receives both the fixed 101 from
     * the grid and shortcut codes from list mode.
     */
    public interface AdditionButtonListener {
        void onPanelClick(View view);

        void onItemSelected(View view, int code);

        void onItemAction(View view, int type, String dialogTitle);

        void onItemLongClick(View view, AdditionItem clickedItem);

        void onItemNeedLogin(View view);

        void onItemSecondaryClick(View view);
    }

    /**
     * Holds one grid or list entry, with type picking its action and itemId set to -1 for the
     * built-in items. For built-in items iconRes is a drawable resource, while game shortcuts put
     * their extra value there and their iconUrl in subtitle.
     */
    public static class AdditionItem {
        public int type;
        public int itemId;
        public String title;
        public int iconRes;
        public String subtitle;


        public AdditionItem(int type, int itemId, String title, int iconRes, String subtitle) {
            this.type = type;
            this.itemId = itemId;
            this.title = title;
            this.iconRes = iconRes;
            this.subtitle = subtitle;
        }
    }

    /**
     * One entry of the record (zhanji) panel: a local icon (iconRes) or a remote one (iconUrl),
     * its name, and the type and id handed to the listener on a tap.
     */
    public static class InputBoxAdditionItem {
        public int type;
        public int id;
        public String name;
        public int iconRes;
        public String iconUrl;
    }
}
