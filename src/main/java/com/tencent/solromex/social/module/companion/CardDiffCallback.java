/*
 * Tells DiffUtil how an old and a new list of companion candidates line up, so the adapter
 * receives per-item updates instead of a full refresh. Items match by serial id, and their
 * contents count as unchanged only when both positions hold the very same object.
 */
package com.tencent.solromex.social.module.companion;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class CardDiffCallback extends DiffUtil.Callback {
    private List<CompanionCandidate> oldCards;
    private List<CompanionCandidate> newCards;

    public CardDiffCallback(@NonNull List<CompanionCandidate> oldCards, @NonNull List<CompanionCandidate> newCards) {
        this.oldCards = oldCards;
        this.newCards = newCards;
    }

    @Override
    public int getOldListSize() {
        return oldCards.size();
    }

    @Override
    public int getNewListSize() {
        return newCards.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests on the serial id alone; other fields play no part in matching.
        long oldId = oldCards.get(oldItemPosition).getSerialId();
        long newId = newCards.get(newItemPosition).getSerialId();
        return oldId == newId;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CompanionCandidate newItem = newCards.get(newItemPosition);
        CompanionCandidate oldItem = oldCards.get(oldItemPosition);
        // Reference comparison: a new object with the same serial id counts as changed and its
        // card is rebound, while entries reused from the old list compare equal.
        return oldItem == newItem;
    }
}
