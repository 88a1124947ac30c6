// Stand-in for com.yuyakaido.android.cardstackview.CardStackListener of CardStackView (not served by any
// registry): what happens to the cards.
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {

    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
