// Stand-in for com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer of
// DiscreteScrollView (not served by any registry): changes an item by its distance from the centre
// (0 at the centre, -1 / 1 one item to the left / right).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
