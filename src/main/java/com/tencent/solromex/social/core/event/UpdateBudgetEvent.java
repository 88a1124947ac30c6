/*
 * Event carrying one private flag telling whether to show the budget; it is read through
 * isShowBudget and can be changed later through setShowBudget.
 */
package com.tencent.solromex.social.core.event;

public class UpdateBudgetEvent {
    private boolean isShowBudget;

    public UpdateBudgetEvent(boolean isShowBudget) {
        this.isShowBudget = isShowBudget;
    }

    public boolean isShowBudget() {
        return isShowBudget;
    }

    public void setShowBudget(boolean showBudget) {
        isShowBudget = showBudget;
    }
}
