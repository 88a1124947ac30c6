package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Presenter of a user's game record cards in a container (the drawer's game brief): the role
 * summary card of BriefRoleSection as its one page, with "cur/total" in the page count text when
 * showPageCount is set. The callback hears the current page.
 */
public class ProfileRecordView {

    public interface PageChangeCallback {
        void onPageChanged(int curPage, int totalPage, boolean isSlide, boolean fromTouch);
    }

    private long uid;
    private final boolean fromPersonalPage;
    private final boolean showPageCount;
    private final PageChangeCallback pageChangeCallback;
    private BriefRoleSection section;
    private ViewGroup gameContainer;
    private TextView pageCountText;
    private boolean selected;

    public ProfileRecordView(long uid, boolean fromPersonalPage, boolean showPageCount, PageChangeCallback pageChangeCallback) {
        this.uid = uid;
        this.fromPersonalPage = fromPersonalPage;
        this.showPageCount = showPageCount;
        this.pageChangeCallback = pageChangeCallback;
    }

    public void onAttach(Context context, ViewGroup gameContainer, TextView pageCountText) {
        this.gameContainer = gameContainer;
        this.pageCountText = pageCountText;
        showSection(context);
    }

    private void showSection(Context context) {
        section = new BriefRoleSection(uid, fromPersonalPage);
        View cardView = section.createView(context);
        if (gameContainer != null) {
            gameContainer.removeAllViews();
            gameContainer.addView(cardView);
        }
        showPage(1, 1);
        if (selected) {
            section.onVisibilityChanged(true);
        }
    }

    /**
     * Shows the cards of this user. The card follows its own user's record, so the same uid needs
     * nothing; another uid rebuilds the card in the attached container.
     */
    public void bindUser(long uid) {
        if (uid == this.uid) {
            return;
        }
        this.uid = uid;
        if (section != null && gameContainer != null) {
            section.onDestroy();
            showSection(gameContainer.getContext());
        }
    }

    private void showPage(int curPage, int totalPage) {
        if (pageCountText != null) {
            pageCountText.setText(curPage + "/" + totalPage);
            pageCountText.setVisibility(showPageCount && totalPage > 1 ? View.VISIBLE : View.GONE);
        }
        if (pageChangeCallback != null) {
            pageChangeCallback.onPageChanged(curPage, totalPage, false, false);
        }
    }

    /**
     * Whether the container is on screen; the card reports its statistics when it is hidden.
     */
    public void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        if (section != null) {
            section.onVisibilityChanged(selected);
        }
    }

    /**
     * Loads the role card again (e.g. when the drawer is shown).
     */
    public void onInit() {
        if (section != null && section.briefRoleInfoView != null) {
            section.briefRoleInfoView.reloadRoleInfo();
        }
    }

    public void onRelease() {
        if (section != null) {
            section.onDestroy();
            section = null;
        }
        if (gameContainer != null) {
            gameContainer.removeAllViews();
        }
    }
}
