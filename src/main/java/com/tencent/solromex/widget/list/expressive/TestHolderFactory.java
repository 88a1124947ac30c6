/*
 * Holder factory for tests: type 1 creates an ErrorViewHolder in the given parent, every other
 * type yields null, and no type maps to a class.
 */
package com.tencent.solromex.widget.list.expressive;

import android.view.ViewGroup;

import com.tencent.solromex.widget.list.BaseRecyclerViewHolder;

public class TestHolderFactory implements IExpressiveHolderFactory {
    @Override
    public Class<Object> getHolderClassByType(int type) {
        return null;
    }

    @Override
    public BaseRecyclerViewHolder createViewHolderByType(int type, ViewGroup parent) {
        switch (type) {
            case 1:
                return new ErrorViewHolder(parent);
            default:
                return null;
        }
    }
}
