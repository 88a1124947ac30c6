/*
 * Fills an already parsed component tree with values from a JSON object whose keys are view IDs. A
 * plain component gets its JSON object through its own bind method. A repeat component gets a JSON
 * array instead: for each element, the repeat's stored XML template is parsed again by
 * LayoutParser, and the new subtree is shifted down by its index. That subtree is then bound
 * recursively with the element's data and added to the repeat, which is finally stretched to fit
 * its rows.
 */
package com.melbelor.layout.tools;

import android.util.Log;

import com.melbelor.vitualdom.component.repeat.RepeatComponent;
import com.melbelor.vitualdom.component.repeat.RepeatProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutBinder {
    private static final String TAG = "LayoutBinder";

    /**
     * Keys with no matching view are skipped. A JSON type mismatch outside an item is caught by
     * the outer handler and stops all remaining keys, for example a plain view whose value is not
     * an object.
     */
    public static void bind(ViewComponent viewComponent, JSONObject data) {
        try {
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                String viewID = iterator.next();
                ViewComponent subViewComponent = viewComponent.findViewById(viewID);
                if (subViewComponent != null) {
                    if (!(subViewComponent instanceof RepeatComponent)) {
                        JSONObject bindDataOfSubViewComponent = data.getJSONObject(viewID);
                        bindProp(subViewComponent, bindDataOfSubViewComponent);
                    } else {
                        if (subViewComponent.prop != null && subViewComponent.prop instanceof RepeatProp) {
                            if (((RepeatProp) subViewComponent.prop).template != null) {
                                JSONArray bindDataOfRepeatComponent = data.getJSONArray(viewID);
                                float totalHeight = subViewComponent.height;
                                for (int i = 0; i < bindDataOfRepeatComponent.length(); i++) {
                                    JSONObject bindDataOfItem = bindDataOfRepeatComponent.getJSONObject(i);
                                    InputStream is = null;
                                    try {
                                        is = new ByteArrayInputStream(((RepeatProp) subViewComponent.prop).template.getBytes());
                                        ViewComponent item = LayoutParser.parse(is);
                                        float itemHeight;
                                        // A positive itemHeight from the prop is scaled by screen
                                        // density, so 40 at density 2 gives 80 pixels per row.
                                        // Otherwise the row takes the height of the parsed
                                        // template's bounds.
                                        if (((RepeatProp) subViewComponent.prop).itemHeight > 0) {
                                            itemHeight = (((RepeatProp) subViewComponent.prop).itemHeight * VitualDom.getDensity());
                                        } else {
                                            itemHeight = item.bounds.height();
                                        }
                                        // Rows are stacked by index, so with 80-pixel rows item 2
                                        // moves down 160. The offset uses i, not the number of
                                        // items added, so an item that fails inside this try
                                        // leaves its slot empty.
                                        item.bounds.top += (i * itemHeight);
                                        item.bounds.bottom += (i * itemHeight);
                                        bind(item, bindDataOfItem);
                                        totalHeight += itemHeight;
                                        subViewComponent.addView(item);
                                    } catch (Exception e) {
                                        Log.e(TAG, e.toString(), e);
                                    } finally {
                                        if (is != null) {
                                            is.close();
                                        }
                                    }
                                }
                                // The repeat's bottom is recomputed from its top. The summed
                                // height began at the repeat's own height and gained one row for
                                // each item that reached the accumulation step.
                                subViewComponent.bounds.bottom = subViewComponent.bounds.top + totalHeight;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    private static void bindProp(ViewComponent component, JSONObject data) {
        component.bind(data);
    }
}
