/*
 * Backs a list of exchange records: updateData replaces the records and every game's role data in
 * one call and then asks the list to redraw, and getView turns each record into a row with an
 * icon, goods name, role, server, time and price. Role data for one game is kept in a map keyed by
 * partition. The other three games are kept in lists that are searched by area, platform id and
 * partition. getView reports each shown goods id to the listener from setCallback, so that
 * listener has to be set before the list is drawn.
 */
package com.tencent.cymini.social.module.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.shop.ExchangeRecordModel;
import com.tencent.cymini.social.module.config.CfmConfigUtil;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.config.QsmConfigUtil;
import com.tencent.cymini.social.module.config.SnakeConfigUtil;
import com.tencent.cymini.social.module.shop.listener.GoodsShownListener;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {

    /**
     * Holds the rows the list shows, in order; getCount and getRecord read only this list.
     */
    public ArrayList<ExchangeRecordModel> records = new ArrayList<>();
    LayoutInflater inflater;
    GoodsShownListener callback;
    /**
     * Keyed by partition alone, so two roles with the same partition cannot both be kept.
     */
    private HashMap<Integer, GameRoleInfoOuterClass.GameRoleAbsInfo> gameRoleInfos = new HashMap<>();

    private List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> cfmRoleInfos = new ArrayList<>();

    private List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> snakeRoleInfos = new ArrayList<>();

    private List<QsmRoleInfoOuterClass.QsmRoleAbsInfo> qsmRoleInfos = new ArrayList<>();;

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    public ExchangeRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each call replaces the adapter's data rather than merging into it. A null argument leaves
     * its collection empty, so those records show no role.
     */
    public void updateData(Collection<ExchangeRecordModel> newGoods, List<GameRoleInfoOuterClass.GameRoleAbsInfo> gamRoleAbsInfoList, List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> cfmRoleAbsInfoList, List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> snakeRoleAbsInfoList, List<QsmRoleInfoOuterClass.QsmRoleAbsInfo> qsmRoleAbsInfoList) {
        this.records.clear();
        if (newGoods != null) {
            this.records.addAll(newGoods);
        }

        gameRoleInfos.clear();
        cfmRoleInfos.clear();
        snakeRoleInfos.clear();
        qsmRoleInfos.clear();

        if (gamRoleAbsInfoList != null) {
            for (GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleAbsInfo : gamRoleAbsInfoList) {
                // With duplicate partitions the later entry overwrites the earlier one in the map.
                gameRoleInfos.put(gameRoleAbsInfo.getPartition(), gameRoleAbsInfo);
            }
        }

        if (cfmRoleAbsInfoList != null) {
            cfmRoleInfos.addAll(cfmRoleAbsInfoList);
        }

        if (snakeRoleAbsInfoList != null) {
            snakeRoleInfos.addAll(snakeRoleAbsInfoList);
        }

        if (qsmRoleAbsInfoList != null) {
            qsmRoleInfos.addAll(qsmRoleAbsInfoList);
        }

        // Runs only after records and all role data are filled, so a redraw never pairs new
        // records with old roles.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public ExchangeRecordModel getRecord(int position) {
        // Out-of-range positions give null instead of throwing; for example, position 5 with 5
        // records returns null.
        if (records == null || position < 0 || records.size() <= position) {
            return null;
        }
        return records.get(position);
    }

    @Override
    public long getItemId(int i) {
        return getRecord(i).id;
    }

    public void setCallback(GoodsShownListener callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ExchangeRecordModel exchangeRecordModel = getRecord(i);

        ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag, so findViewById runs only when a
        // row is first inflated.
        if(view == null) {
            view = inflater.inflate(R.layout.item_exchange_record, null);
            holder = new ViewHolder();
            holder.goodsIcon = view.findViewById(R.id.goods_icon_image);
            holder.goodsName = view.findViewById(R.id.goods_name_text);
            holder.roleName = view.findViewById(R.id.role_name_text);
            holder.partition = view.findViewById(R.id.role_partition_text);
            holder.exchangeTime = view.findViewById(R.id.exchange_time_text);
            holder.price = view.findViewById(R.id.goods_price_text);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        if (exchangeRecordModel != null) {
            // Fires on every bind of a non-null record, so scrolling back to a row reports its
            // goods id again.
            callback.onGoodsShown(exchangeRecordModel.goodsId);
            ImageLoadManager.getInstance().loadImage(holder.goodsIcon, ShopConfigUtil.getSmallImageUrl(exchangeRecordModel.resourceName), 0, 0, null);
            holder.goodsName.setText(exchangeRecordModel.goodsName);
            holder.goodsName.setText(exchangeRecordModel.goodsName);

            // Goods of type 1 show a fixed notice in place of a role, with the server text cleared
            // and the divider hidden.
            if(exchangeRecordModel.goodsType == 1){
                holder.roleName.setText("领取详情请在有乐小助手查看");
                holder.partition.setText("");
                holder.divider.setVisibility(View.INVISIBLE);
            }else {
                String roleName = null;
                String gamePartitionName = null;
                // The game id selects the role source. This first branch ignores area and platform
                // in the lookup and uses area only to build the server name.
                if (exchangeRecordModel.gameId == 101) {
                    GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleInfo = gameRoleInfos.get(exchangeRecordModel.partition);
                    if (gameRoleInfo != null) {
                        roleName = gameRoleInfo.getRoleName();
                        gamePartitionName = ConfigUtil.getServerName(exchangeRecordModel.area, exchangeRecordModel.partition);
                    }
                } else if (exchangeRecordModel.gameId == 102) {
                    // This game and the next two need an exact match on area, platform id and
                    // partition.
                    CfmRoleInfoOuterClass.CfmRoleAbsInfo cfmRoleAbsInfo = findCfmRole(exchangeRecordModel.area, exchangeRecordModel.platId, exchangeRecordModel.partition);
                    if (cfmRoleAbsInfo != null) {
                        roleName = cfmRoleAbsInfo.getRoleName();
                        gamePartitionName = CfmConfigUtil.getPlatformName(exchangeRecordModel.area, exchangeRecordModel.partition, exchangeRecordModel.platId);
                    }
                } else if (exchangeRecordModel.gameId == 103) {
                    SnakeRoleInfoOuterClass.SnakeRoleAbsInfo snakeRoleAbsInfo = findSnakeRole(exchangeRecordModel.area, exchangeRecordModel.platId, exchangeRecordModel.partition);
                    if (snakeRoleAbsInfo != null) {
                        // For this game the nickname is used as the role name.
                        roleName = snakeRoleAbsInfo.getNick();
                        gamePartitionName = SnakeConfigUtil.buildChannelTag(exchangeRecordModel.area, exchangeRecordModel.partition, exchangeRecordModel.platId);
                    }
                } else if (exchangeRecordModel.gameId == 104) {
                    QsmRoleInfoOuterClass.QsmRoleAbsInfo qsmRoleAbsInfo = findQsmRole(exchangeRecordModel.area, exchangeRecordModel.platId, exchangeRecordModel.partition);
                    if (qsmRoleAbsInfo != null) {
                        roleName = qsmRoleAbsInfo.getRoleName();
                        gamePartitionName = QsmConfigUtil.getPlatformName(exchangeRecordModel.area, exchangeRecordModel.partition, exchangeRecordModel.platId);
                    }
                }

                // The row shows no role when no branch matched or no role was found. The divider
                // is then hidden and both texts are cleared, so a recycled row keeps no stale
                // role.
                if(roleName != null){
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.roleName.setText(roleName);
                    holder.partition.setText(gamePartitionName);
                }else{
                    holder.divider.setVisibility(View.INVISIBLE);
                    holder.roleName.setText("");
                    holder.partition.setText("");
                }
            }


            // buyTime is in seconds. It is widened to long before multiplying because, for
            // example, 1,600,000,000 × 1000 would overflow int.
            holder.exchangeTime.setText(TimeUtils.formatDateStringForCommonList((long)exchangeRecordModel.buyTime * 1000));
            // Shows the price followed by a fixed unit suffix.
            holder.price.setText(exchangeRecordModel.price + "乐贝");
        }

        return view;
    }

    /**
     * Linear search that returns the first role matching all three keys, or null when the list is
     * empty or nothing matches.
     */
    private CfmRoleInfoOuterClass.CfmRoleAbsInfo findCfmRole(int area, int platId, int partition) {
        for (CfmRoleInfoOuterClass.CfmRoleAbsInfo cfmRoleAbsInfo : cfmRoleInfos) {
            if (cfmRoleAbsInfo.getArea() == area && cfmRoleAbsInfo.getPlatId() == platId && cfmRoleAbsInfo.getPartition() == partition) {
                return cfmRoleAbsInfo;
            }
        }
        return null;
    }

    private SnakeRoleInfoOuterClass.SnakeRoleAbsInfo findSnakeRole(int area, int platId, int partition) {
        for (SnakeRoleInfoOuterClass.SnakeRoleAbsInfo snakeRoleAbsInfo : snakeRoleInfos) {
            if (snakeRoleAbsInfo.getArea() == area && snakeRoleAbsInfo.getPlatId() == platId && snakeRoleAbsInfo.getPartition() == partition) {
                return snakeRoleAbsInfo;
            }
        }
        return null;
    }

    private QsmRoleInfoOuterClass.QsmRoleAbsInfo findQsmRole(int area, int platId, int partition) {
        for (QsmRoleInfoOuterClass.QsmRoleAbsInfo qsmRoleAbsInfo : qsmRoleInfos) {
            if (qsmRoleAbsInfo.getArea() == area && qsmRoleAbsInfo.getPlatId() == platId && qsmRoleAbsInfo.getPartition() == partition) {
                return qsmRoleAbsInfo;
            }
        }
        return null;
    }


    /**
     * Caches a row's child views so that binding a recycled row only sets their contents.
     */
    public class ViewHolder{
        public ImageView goodsIcon;
        public TextView goodsName;
        public TextView roleName;
        public TextView partition;
        public TextView exchangeTime;
        public TextView price;
        public View divider;
    }
}
