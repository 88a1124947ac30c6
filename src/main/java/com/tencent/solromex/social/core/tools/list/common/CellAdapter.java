/*
 * Adapts a list of CommonCell items to RecyclerView by letting each cell pick its view type, build
 * its own holder and bind itself. A view type is a cell's getType value, so creating a holder
 * means finding the first cell with that type and asking it for one. Binding with payloads also
 * hands the cell to the holder as its recycle listener, and onViewRecycled calls that listener
 * before the base class runs. Head cells are kept in a separate list that this adapter does not
 * feed into item positions.
 */
package com.tencent.solromex.social.core.tools.list.common;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CellAdapter<R, E> extends BaseListAdapter2<CommonCell<R, E>> {

    public CellAdapter(Context context) {
        super(context);
    }

    /**
     * A null item maps to view type 0.
     */
    @Override
    public int getViewType(CommonCell item, int position) {
        return item != null ? item.getType() : 0;
    }

    @Deprecated
    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Deprecated
    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int viewType) {

    }

    @Deprecated
    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Deprecated
    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int viewType) {

    }

    /**
     * RecyclerView supplies only the view type here, so a matching cell is looked up. Because
     * types come from the cell class, any cell of that class builds the same kind of holder.
     * Returns null when no data item has this type.
     */
    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int position = getFirstPositionByType(viewType);
        if (position < 0) {
            return null;
        }
        CommonCell<R, E> cell = getItem(position);
        return cell.createViewHolder(parent);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        CommonCell<R, E> cell = getItem(position);
        if (cell != null && holder instanceof CellBaseViewHolder) {
            cell.onBindViewHolder((CellBaseViewHolder) holder);
        }
        super.onBindItemViewHolder(holder, position);
    }

    /**
     * Registering the cell as the holder's listener is what lets onViewRecycled later clear the
     * cell's stored holder.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        CommonCell<R, E> cell = getItem(position);

        if (cell != null && holder instanceof CellBaseViewHolder) {
            ((CellBaseViewHolder) holder).onViewRecycledListener = cell;
            cell.onBindViewHolder((CellBaseViewHolder) holder, payloads);
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    List<CommonHeadCell<R, E>> headCells = new ArrayList<>();

    public  void instertHead(int index, CommonHeadCell<R, E> headCell) {
        if ( headCells.size() > 0 ) {
            for (int i = 0; i < headCells.size(); i++)  {

            }
        }
    }

    public void addHead(CommonHeadCell<R, E> headCell) {
        if (headCell != null) {
            headCells.add(headCell);
        }
    }

    public void removeHeadCell(CommonHeadCell<R, E> headCell) {
        if (headCell != null) {
            headCells.remove(headCell);
        }
    }

    /**
     * Indices at or past the end give null.
     */
    public CommonHeadCell<R, E> getHeadCell(int index) {
        if (index < headCells.size()) {
            return headCells.get(index);
        }
        return null;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        if (holder instanceof CellBaseViewHolder && ((CellBaseViewHolder) holder).onViewRecycledListener != null) {
            ((CellBaseViewHolder) holder).onViewRecycledListener.onViewRecycled();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Linear scan from position 0; returns -1 when no non-null cell has the type.
     */
    private int getFirstPositionByType(int viewType) {
        int c = getDataCount();
        for (int i = 0; i < c; i++) {
            CommonCell<R, E> cell = getItem(i);
            if (cell != null && cell.getType() == viewType) {
                return i;
            }
        }
        return -1;
    }
}
