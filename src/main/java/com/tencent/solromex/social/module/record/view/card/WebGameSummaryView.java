/*
 * Shows a compact card of per-game records for one user. loadRecord stores the user id, subscribes
 * recordObserver to database changes for that uid, reads the cached WebGameRecordModel and calls
 * refreshSlots. refreshSlots pairs each configured room-and-match game with its record, sorts the
 * pairs and fills the fixed row slots from the layout. Later database updates for the uid reach
 * recordObserver, which swaps the model and redraws. Detaching from the window drops the observer
 * and reattaching restores it, but only after loadRecord has run once; a click on the content area
 * reports a visit and opens the detail page for the same user id.
 */
package com.tencent.solromex.social.module.record.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.game.WebGameRecordModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.record.model.PlayerRecordEntry;
import com.tencent.solromex.social.module.record.webgame.WebGameRecordDetailFragment;
import com.tencent.solromex.social.module.record.webgame.WebGameRecordLoader;
import com.tencent.solromex.social.module.record.widget.WebGameGradeSummaryWidget;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.GameConf;
import solromex.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class WebGameSummaryView extends FrameLayout implements RecordCard {
    /**
     * Parent of the slot rows; its child count at inflation fixes how many games the card can
     * show.
     */
    LinearLayout gameListContainer;
    /**
     * One holder per child of gameListContainer, in child order; slot i shows the i-th sorted
     * entry.
     */
    private ArrayList<GameSlot> slots = new ArrayList<>();
    /**
     * Latest cached record for userId; while it is null every game is shown as having no record.
     */
    private WebGameRecordModel record;
    private int slotCount = 0;
    private View contentContainer;
    private long userId;
    /**
     * Set by loadRecord so that onAttachedToWindow only subscribes once a user id is known.
     */
    private boolean recordLoaded = false;
    /**
     * Default source page; while it stays MainFragment every visit is reported with pageid 0.
     */
    protected Class fromClass = MainFragment.class;
    /**
     * Null when the one-argument constructor is used, which selects the regular layout.
     */
    private BaseMiniCardView.LayoutStyle layoutStyle;

    protected BaseMiniCardView.LayoutStyle getLayoutStyle() {
        return layoutStyle;
    }

    protected boolean isDrawerSidebar() {
        return getLayoutStyle() == BaseMiniCardView.LayoutStyle.DRAWER_SIDEBAR;
    }

    public WebGameSummaryView(Context context) {
        super(context);
        setupViews();
    }

    public WebGameSummaryView(Context context, BaseMiniCardView.LayoutStyle style) {
        super(context);
        this.layoutStyle = style;
        setupViews();
    }

    /**
     * Runs from both constructors, so layoutStyle must already be assigned to pick the sidebar
     * layout; each child of the list container must be a ViewGroup holding the four ids that
     * GameSlot looks up.
     */
    private void setupViews() {
        inflate(getContext(), isDrawerSidebar() ? R.layout.mini_card_webgame_summary_item_drawer_sidebar : R.layout.mini_card_webgame_summary_item, this);
        gameListContainer = (LinearLayout) findViewById(R.id.game_list_container);
        slotCount = gameListContainer.getChildCount();
        for (int i = 0; i < slotCount; i++) {
            this.slots.add(new GameSlot((ViewGroup) gameListContainer.getChildAt(i)));
        }
        contentContainer = findViewById(com.alterex.solromex.R.id.content_container);
        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 marks a click, while onVisible reports 0.
                reportVisit(1);
                // Opens on the top activity with the current userId, which is 0 until loadRecord
                // runs.
                WebGameRecordDetailFragment.open(BaseFragmentActivity.sTopActivity, userId);
            }
        });
    }

    public void setFrom(Class fromClass) {
        this.fromClass = fromClass;
    }

    public void setIsHide(boolean isHide) {
    }

    @Override
    public void refresh() {
        // No listener is passed; any change to the card comes through recordObserver.
        WebGameRecordLoader.fetchFromServer(userId, null);
    }

    /**
     * Builds one entry per configured game, with a null record where the model is missing or has
     * none for that game, then sorts and maps the first slotCount entries onto the slots. When the
     * config list is empty nothing is touched, so the slots keep their previous state.
     */
    public void refreshSlots() {
        List<GameConf.GameListConf> confList = ConfigUtil.getRoomAndMatchGames();
        ArrayList<PlayerRecordEntry> entries = new ArrayList<>();
        for (int i = 0; i < confList.size(); i++) {
            GameConf.GameListConf conf = confList.get(i);
            Profile.WebGameRecord r = null;
            if (record != null) {
                r = record.getWebGameRecord(conf.getGameId());
            }
            PlayerRecordEntry entry = new PlayerRecordEntry(userId, conf, r);
            entries.add(entry);
        }
        if (entries.size() > 0) {
            // Entries with a record come before those without; among recorded ones the higher
            // grade score comes first, e.g. scores 8 and 5 give -1 so 8 leads. Collections.sort is
            // stable, so ties keep the config order.
            Collections.sort(entries, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareRecords((PlayerRecordEntry) o, (PlayerRecordEntry) t1);
                }

                public int compareRecords(PlayerRecordEntry o, PlayerRecordEntry t1) {
                    boolean noRecord = false;
                    if (o.webRecord == null && t1.webRecord == null) {
                        noRecord = true;
                    } else if (o.webRecord == null) {
                        return 1;
                    } else if (t1.webRecord == null) {
                        return -1;
                    }
                    if (noRecord) {
                        return 0;
                    }
                    int result = 0;
                    if (o.webRecord.getGradeScore() > t1.webRecord.getGradeScore()) {
                        result = -1;
                    } else if (o.webRecord.getGradeScore() < t1.webRecord.getGradeScore()) {
                        result = 1;
                    }
                    return result;
                }
            });
            // Entries past slotCount are not shown; slots past the entry count become INVISIBLE,
            // so the row keeps its layout space.
            for (int i = 0; i < slotCount; i++) {
                if (entries.size() > i) {
                    slots.get(i).container.setVisibility(View.VISIBLE);
                    PlayerRecordEntry entry = entries.get(i);
                    GameSlot slot = slots.get(i);
                    // The icon URL is the game's icon path appended to a fixed CDN prefix.
                    ImageLoadManager.getInstance().loadImage(slot.icon, "https://cdn.gameapp.example/business/" + entry.gameConf.getGameIcon());
                    if (entry.webRecord != null) {
                        slot.noRecordText.setVisibility(View.GONE);
                        slot.amountText.setText("场次" + entry.webRecord.getPlayTimes());
                        // The grade badge only appears for a record of the current season (flag
                        // 1); other records show just the play count.
                        if (entry.webRecord.getIsCurrentSeason() == 1) {
                            slot.gradeWidget.setVisibility(View.VISIBLE);
                            slot.gradeWidget.setScore(entry.webRecord.getGradeScore());
                        } else {
                            slot.gradeWidget.setVisibility(View.GONE);
                        }
                    } else {
                        // Without a record the row shows the game name in place of the play count,
                        // plus the no-record text.
                        slot.amountText.setText(entry.gameConf.getGameName());
                        slot.gradeWidget.setVisibility(View.GONE);
                        slot.noRecordText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (slots.size() > i) {
                        slots.get(i).container.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void loadRecord(long userId, String qqOpenId, int platId, int areaId, int job) {
        this.userId = userId;
        this.recordLoaded = true;
        // Unregistering first keeps repeated loadRecord calls from stacking observers; the
        // constraint limits notifications to this uid.
        DatabaseHelper.getWebGameRecordDao().unregisterObserver(recordObserver);
        DatabaseHelper.getWebGameRecordDao().registerObserver(recordObserver, new ObserverConstraint()
                .addEqual("uid", userId));
        // This synchronous read draws cached data right away, before any server fetch.
        record = DatabaseHelper.getWebGameRecordDao().query(userId);
        refreshSlots();
    }

    @Override
    public int getGameId() {
        return 103;
    }

    @Override
    public void onVisible() {
        reportVisit(0);
    }

    /**
     * pageid is 0 when coming from MainFragment; otherwise it is 1 when the card shows the id
     * returned by getUserId2 and 2 for anyone else.
     */
    private void reportVisit(final int status) {
        MtaReporter.trackCustomEvent("game_card_visit", new Properties() {{
            put("checkuserid", userId);
            put("gameid", 0);
            put("pageid", fromClass == MainFragment.class ? 0 : (AccountManager.getInstance().getUserId2() == userId ? 1 : 2));
            put("status", status);
        }}, true);
    }

    public void setHasShare(boolean hasShare) {

    }

    public View getView() {
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removed the observer, so a reattached card resubscribes and rereads
        // the database to pick up changes made while it was detached.
        if (recordLoaded) {
            DatabaseHelper.getWebGameRecordDao().unregisterObserver(recordObserver);
            DatabaseHelper.getWebGameRecordDao().registerObserver(recordObserver, new ObserverConstraint()
                    .addEqual("uid", userId));
            record = DatabaseHelper.getWebGameRecordDao().query(userId);
            refreshSlots();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DatabaseHelper.getWebGameRecordDao().unregisterObserver(recordObserver);
    }

    private IDBObserver<WebGameRecordModel> recordObserver = new IDBObserver<WebGameRecordModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WebGameRecordModel> updatedList) {
            // Only the first model is used; a null or empty list leaves the current record in
            // place.
            if (updatedList != null && updatedList.size() > 0) {
                record = updatedList.get(0);
                refreshSlots();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void share() {

    }

    /**
     * Holds the views of one slot row, each looked up once by id within that row.
     */
    public class GameSlot {
        public ViewGroup container;
        public ImageView icon;
        public TextView amountText;
        public WebGameGradeSummaryWidget gradeWidget;
        public TextView noRecordText;

        public GameSlot(ViewGroup container) {
            this.container = container;
            this.icon = (ImageView) container.findViewById(R.id.game_icon_image);
            this.amountText = (TextView) container.findViewById(R.id.game_amount_text);
            this.gradeWidget = (WebGameGradeSummaryWidget) container.findViewById(R.id.grade_widget);
            this.noRecordText = (TextView) container.findViewById(R.id.no_record_text);
        }
    }
}
