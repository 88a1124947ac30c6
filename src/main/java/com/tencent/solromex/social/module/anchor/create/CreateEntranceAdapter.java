/*
 * Lists the room-type entrances of the create-room window as GameEntranceIconView cells and turns
 * taps into CreateRoomWindow actions for one listener set through setClickListener. Item holders
 * inflate the entrance layout and bind each EntranceData to its icon view, mapping the tapped
 * entrance type and sub type to an ActionType. The footer holder shows a fixed icon and label, and
 * both fire CREATE_PAIDUI. No header is created, the adapter's own item-click hook does nothing,
 * and every item reports view type 0.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

public class CreateEntranceAdapter extends BaseListAdapter2 {

    /**
     * Shared by every holder this adapter creates and read at tap time, so it may be set after the
     * list is shown; while it is null, taps are ignored.
     */
    private CreateRoomWindow.OnActionClickListener clickListener;

    public CreateEntranceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated without being attached to the parent. The holder keeps the icon
        // view it finds in initView and rebinds that view for every data item.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.view_anchor_create_window_item, parent, false)) {

            private GameEntranceIconView entranceIconView;

            @Override
            protected void bind(Object data, int realPosition) {
                // The cast is unchecked, so every item in the list must be an EntranceData.
                bindEntry((GameEntranceIconView.EntranceData) data, realPosition);
            }

            @Override
            public void initView(View view) {
                entranceIconView = (GameEntranceIconView) findViewById(R.id.item_game_entrance_view);
            }

            protected void bindEntry(GameEntranceIconView.EntranceData entry, int position) {
                // A new ClickListener is passed on every bind and looks up clickListener only when
                // tapped, so replacing the adapter's listener takes effect without rebinding.
                entranceIconView.bind(entry, new GameEntranceIconView.ClickListener() {
                    @Override
                    public void onClick(int subType, GameEntranceIconView.EntranceData.EntranceType type,
                                        GameEntranceIconView.EntranceData entranceData) {
                        if (clickListener != null) {
                            // Maps the entrance type to a window action and forwards the sub type
                            // unchanged; any type that reaches default produces no action.
                            switch (type) {
                                case TYPE_MOVIE:
                                    clickListener.onClick(CreateRoomWindow.ActionType.CREATE_MOVIE_ROOM, subType);
                                    break;
                                case TYPE_KTV:
                                    clickListener.onClick(CreateRoomWindow.ActionType.CREATE_KTV_ROOM, subType);
                                    break;
                                case TYPE_APP_GAME:
                                    // Among app games, sub type 101 is routed to CREATE_KAIHEI and
                                    // every other sub type to CREATE_APP_GAME. For example, 101
                                    // gives CREATE_KAIHEI with 101, while 5 gives CREATE_APP_GAME
                                    // with 5.
                                    if (subType == 101) {
                                        clickListener.onClick(CreateRoomWindow.ActionType.CREATE_KAIHEI, subType);
                                    } else {
                                        clickListener.onClick(CreateRoomWindow.ActionType.CREATE_APP_GAME, subType);
                                    }
                                    break;
                                case TYPE_SPECIAL_ICON:
                                    clickListener.onClick(CreateRoomWindow.ActionType.SPECIAL_ICON, subType);
                                    break;
                                case TYPE_CHAT_CLOUD_GAME:
                                    clickListener.onClick(CreateRoomWindow.ActionType.CREATE_CLOUD_GAME, subType);
                                    break;
                                case TYPE_CONSOLE_GAME:
                                    clickListener.onClick(CreateRoomWindow.ActionType.CONSOLE_WEB_GAME, subType);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        };
    }
    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        // The footer is a fixed entry inflated from the chatroom entrance icon layout, whose root
        // must be a RelativeLayout for this cast.
        RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.item_chatroom_entrance_icon,parent,false);

        return new BaseViewHolder(relativeLayout){

            private RelativeLayout containerView;
            private ImageView iconView;
            private TextView nameView;

            @Override
            public void initView(View view) {
                containerView = (RelativeLayout) findViewById(R.id.fl_widget_chatroom_entrance_icon_container);
                iconView = (ImageView) findViewById(R.id.widget_game_entrance_icon);
                nameView = (TextView) findViewById(R.id.widget_game_entrance_name);

                // The icon and the name both raise CREATE_PAIDUI with a null sub type, so the
                // listener has to accept null in that argument.
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(CreateRoomWindow.ActionType.CREATE_PAIDUI, null);
                        }
                    }
                });

                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(CreateRoomWindow.ActionType.CREATE_PAIDUI, null);
                        }
                    }
                });
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Header and footer binding are empty: no header is ever created, and the footer's content and
     * click handling are fixed in its holder.
     */
    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }


    @Override
    public int getViewType(Object data, int realPosition) {
        return resolveViewType((GameEntranceIconView.EntranceData) data, realPosition);
    }

    @Override
    public void onItemClick(Object data, int realPosition, View clickView) {
        onEntryItemClick((GameEntranceIconView.EntranceData) data, realPosition, clickView);
    }

    /**
     * Left empty; entry taps are instead handled by the icon view's own listener attached in
     * bindEntry.
     */
    public void onEntryItemClick(GameEntranceIconView.EntranceData entry, int position, View clickView){

    }

    /**
     * Every entry returns view type 0, so all items share one holder kind.
     */
    public int resolveViewType(GameEntranceIconView.EntranceData data, int realPosition) {
        return 0;
    }

    public void setClickListener(CreateRoomWindow.OnActionClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
