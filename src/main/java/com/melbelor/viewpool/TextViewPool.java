/*
 * Recycles TextViews through one static list shared by all callers: put detaches a view from its
 * parent and appends it, and get takes views from the front.
 */
package com.melbelor.viewpool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class TextViewPool {

    private static ArrayList<TextView> pools = new ArrayList<>();

    private static Context context;

    public static void setContext(Context context) {
        TextViewPool.context = context;
    }


    public static TextView get(Context context, AttributeSet attributeSet) {
        if (pools.size() > 0) {
            // A pooled view is returned with its old state; the context and attributes apply only
            // to newly created views.
            return pools.remove(0);
        }
        return new TextView(context, attributeSet);
    }


    public static void put(TextView textView) {
        if (textView.getParent() != null)
            ((ViewGroup)textView.getParent()).removeView(textView);
        pools.add(textView);
    }

}
