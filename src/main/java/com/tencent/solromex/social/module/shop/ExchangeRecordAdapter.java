/*
 * Backs an Android list with exchange records. Each row shows a goods icon, name, price and
 * purchase time, plus the role name and server name when a role is known for the record's
 * partition. setData or updateData replaces the records and role lookups, then calls
 * notifyDataSetChanged so rows are rebuilt through getView. Rows reuse a ViewHolder stored as the
 * view tag. Each bound record's goods id goes to the VisibleItemTracker, so setCallback must be
 * called before any row with a record is drawn.
 */
package com.tencent.solromex.social.module.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.shop.ExchangeRecordModel;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.shop.util.VisibleItemTracker;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.GameRoleInfoOuterClass;
import solromex.CfmRoleInfoOuterClass;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {

    /**
     * Caches a row's child views so a recycled row skips repeated findViewById lookups.
     */
    public class ViewHolder {
        public TextView goodsPrice;
        public TextView goodsName;
        public ImageView goodsIcon;
        public TextView roleName;
        public TextView rolePartition;
        public TextView exchangeTime;
    }

    LayoutInflater inflater;
    public ArrayList<ExchangeRecordModel> records = new ArrayList<ExchangeRecordModel>();
    /**
     * Role info keyed by partition, read by getView for each record; when two roles share a
     * partition, the later one replaces the earlier.
     */
    private HashMap<Integer, GameRoleInfoOuterClass.GameRoleAbsInfo> roleInfoByPartition = new HashMap<Integer, GameRoleInfoOuterClass.GameRoleAbsInfo>();

    /**
     * Must be set through setCallback before the first row with a record is bound, since getView
     * calls it for every such row.
     */
    VisibleItemTracker callback;

    public ExchangeRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * Replaces both the records and the role map in full; a null argument leaves that side empty
     * rather than keeping the old content.
     */
    public void setData(Collection<ExchangeRecordModel> records, List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleInfos) {
        this.records.clear();
        if (records != null) {
            this.records.addAll(records);
        }
        roleInfoByPartition.clear();
        if (roleInfos != null) {
            for (GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo : roleInfos) {
                roleInfoByPartition.put(roleInfo.getPartition(), roleInfo);
            }
        }
        notifyDataSetChanged();
    }

    private List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> cfmRoleInfos = new ArrayList<>();
    private List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> snakeRoleInfos = new ArrayList<>();
    private List<QsmRoleInfoOuterClass.QsmRoleAbsInfo> qsmRoleInfos = new ArrayList<>();

    /**
     * Same replacement as setData, but it also refills the three extra role lists; each null list
     * argument leaves its store empty.
     */
    public void updateData(Collection<ExchangeRecordModel> newGoods, List<GameRoleInfoOuterClass.GameRoleAbsInfo> gamRoleAbsInfoList, List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> cfmRoleAbsInfoList, List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> snakeRoleAbsInfoList, List<QsmRoleInfoOuterClass.QsmRoleAbsInfo> qsmRoleAbsInfoList) {
        this.records.clear();
        if (newGoods != null) {
            this.records.addAll(newGoods);
        }

        roleInfoByPartition.clear();
        cfmRoleInfos.clear();
        snakeRoleInfos.clear();
        qsmRoleInfos.clear();

        if (gamRoleAbsInfoList != null) {
            for (GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleAbsInfo : gamRoleAbsInfoList) {
                roleInfoByPartition.put(gameRoleAbsInfo.getPartition(), gameRoleAbsInfo);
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

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public ExchangeRecordModel getRecord(int index) {
        // Returns null instead of throwing for negative or past-the-end indexes, e.g. index 3 with
        // three records.
        return records != null && index >= 0 && records.size() > index ? records.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the record's own id field as the row id.
        return getRecord(position).id;
    }

    public void setCallback(VisibleItemTracker callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        ExchangeRecordModel goods = getRecord(i);
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is stored as the tag; otherwise the stored holder is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.item_exchange_record, null);
            holder = new ViewHolder();
            holder.goodsIcon = (ImageView) view.findViewById(R.id.goods_icon_image);
            holder.goodsName = (TextView) view.findViewById(R.id.goods_name_text);
            holder.roleName = (TextView) view.findViewById(R.id.role_name_text);
            holder.rolePartition = (TextView) view.findViewById(R.id.role_partition_text);
            holder.exchangeTime = (TextView) view.findViewById(R.id.exchange_time_text);
            holder.goodsPrice = (TextView) view.findViewById(R.id.goods_price_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An out-of-range position gives a null record, and the row is returned without being
        // rebound.
        if (goods != null) {

            callback.add(goods.goodsId);
            ImageLoadManager.getInstance().loadImage(holder.goodsIcon, GoodsImageUrls.getSmallImageUrl(goods.resourceName), 0, 0, null);
            holder.goodsName.setText(goods.goodsName);
            holder.goodsName.setText(goods.goodsName);

            // Blanks the role and server text when no role matches the partition, so a recycled
            // row never shows the previous record's role.
            GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = roleInfoByPartition.get(goods.partition);
            if (roleInfo != null) {
                holder.roleName.setText(roleInfo.getRoleName());
                holder.rolePartition.setText(ConfigUtil.getServerNameWithZone(goods.area, goods.partition));
            } else {
                holder.roleName.setText("");
                holder.rolePartition.setText("");
            }
            // Multiplies seconds by 1000L to get milliseconds in long arithmetic, so large values
            // don't overflow int, e.g. 1,700,000,000 becomes 1,700,000,000,000.
            holder.exchangeTime.setText(TimeUtils.formatDateStringForCommonList(1000L * goods.buyTime));
            // Shows the price followed by a fixed currency-unit suffix.
            holder.goodsPrice.setText(goods.price + "黑贝");
        }
        return view;
    }
}
