/*
 * A floating, draggable debug window that keeps a log list per category and shows the selected
 * category as colored, timestamped lines. The static i, d, w and e methods send each message to
 * Logger, tagged with the category's display name. They then queue it through postAfterCreated,
 * which lazily creates the single instance on the main thread and runs the work only while the
 * enable flag is on. That flag is stored in shared preferences. Entries go into logMap under
 * logMapLock, and are appended to the text view at once when their category is the one picked in
 * the spinner. Errors also call triggerError, which brings a hidden window up as a red dot and
 * marks the category unread. The three window states are turned into view visibility by
 * renderByCurrentState.
 */
package com.tencent.solromex.social.core.tools.tracelogger;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.MonitorWindow.DragableWindow;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.TraceView;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TraceLogger extends DragableWindow implements View.OnClickListener {

    /**
     * The single instance, created only by initInstance; every static entry point reaches it
     * through postAfterCreated, so it is never used before it exists.
     */
    private static TraceLogger instance;

    /**
     * Category codes used as keys in logMap and as TraceItem.type; only codes registered in the
     * constructor have a list in logMap, so callers pass one of these.
     */
    public static final int TYPE_NETWORK = 0;
    public static final int TYPE_OUTBOX = 1;
    public static final int TYPE_PUBLISH_FEEDS = 2;
    public static final int TYPE_MATCH = 3;
    public static final int TYPE_DIALOG = 4;
    public static final int TYPE_GAME_VOICE = 5;
    public static final int TYPE_GAME = 6;
    public static final int TYPE_DB = 8;
    public static final int TYPE_BLOCK = 9;
    public static final int TYPE_MEMORY_MONITOR = 7;//内存监控
    private static final String NAME_NETWORK = "网络";
    private static final String NAME_DB = "数据库";
    private static final String NAME_OUTBOX = "发件箱";
    private static final String NAME_BLOCK = "卡顿";
    private static final String NAME_PUBLISH_FEEDS = "发表动态";

    private static final boolean TRACE_LOGGER_ENABLE = false;

    private static final String NAME_MATCH = "匹配";
    private static final String NAME_DIALOG = "Dialog";
    private static final String NAME_GAME_VOCE = "游戏语音";
    private static final String NAME_GAME = "游戏";
    private static final String NAME_MEMORY_MONITOR = "内存监控";

    /**
     * Shared formatter for entry timestamps; it is used from getColoredText, which runs inside
     * main-thread runnables.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    /**
     * Static and copy-on-write, so logging threads can search it in getTraceItem while the
     * constructor clears and refills it; the spinner adapter takes its own copy of these item
     * references.
     */
    private static CopyOnWriteArrayList<TraceItem> itemsArrayList = new CopyOnWriteArrayList<>();

    /**
     * One list per registered category, guarded by logMapLock; entries stay here until clearText,
     * even for categories not on screen.
     */
    private HashMap<Integer, ArrayList<LogInfo>> logMap = new HashMap<>();
    private final Object logMapLock = new Object();//抢占锁

    /**
     * The category picked in the spinner; only entries of this type are appended to the text view
     * as they arrive.
     */
    public int currentType = TYPE_NETWORK;

    private TraceView traceView;//panel
    private TextView reddotView;
    private Spinner spinner;
    private TraceSpinnerAdapter adapter;
    private TextView textView;
    private View copyView;
    private View closeView;
    private View clearView;
    /**
     * Bound to the main looper, so the show and unread updates posted from triggerError touch
     * views on the UI thread.
     */
    private Handler uiHandler;

    /**
     * unShown hides both views, redDot shows only the small badge, and logPanel shows the full
     * trace panel.
     */
    private enum WINDOW_STATE {
        unShown, redDot, logPanel
    }


    /**
     * Clears the shared item list first so that re-creating the logger does not duplicate spinner
     * entries; the order of the calls below is the order of the spinner rows, starting with
     * network.
     */
    public TraceLogger() {
        itemsArrayList.clear();
        registerType(TYPE_NETWORK, NAME_NETWORK);
        registerType(TYPE_BLOCK, NAME_BLOCK);
        registerType(TYPE_DB, NAME_DB);
        registerType(TYPE_MEMORY_MONITOR, NAME_MEMORY_MONITOR);
        registerType(TYPE_OUTBOX, NAME_OUTBOX);
        registerType(TYPE_PUBLISH_FEEDS, NAME_PUBLISH_FEEDS);
        registerType(TYPE_MATCH, NAME_MATCH);
        registerType(TYPE_DIALOG, NAME_DIALOG);
        registerType(TYPE_GAME_VOICE, NAME_GAME_VOCE);
        registerType(TYPE_GAME, NAME_GAME);
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Cached copy of the preference; null means it has not been read yet, and setTraceLoggerEnable
     * overwrites it directly.
     */
    private Boolean LoggerEnable = null;
    private WINDOW_STATE currentState = WINDOW_STATE.unShown;

    /**
     * Reads the preference once and then answers from the cache, so a preference changed elsewhere
     * is seen only through setTraceLoggerEnable.
     */
    @Override
    protected boolean getEnable() {
        if (LoggerEnable == null) {
            LoggerEnable = SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("is_tracing_logger_open", false);
        }
        return LoggerEnable;
    }

    @Override
    protected String getTitle() {
        return "日志、告警";
    }

    /**
     * Builds the window content and wires the red dot and the copy, clear and close buttons to
     * onClick; each of these is also handed to setDragable from the base window.
     */
    @Override
    protected ViewGroup inflateContentView(LayoutInflater inflater) {

        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.trace_view_dialog, null);

        traceView = (TraceView) contentView.findViewById(R.id.trace_view);

        reddotView = (TextView) contentView.findViewById(R.id.read_dot_view);
        reddotView.setOnClickListener(this);
        setDragable(reddotView);

        spinner = (Spinner) contentView.findViewById(R.id.spinner);

        textView = (TextView) contentView.findViewById(R.id.text);
        // Lets the text view scroll on its own, since the log text can grow longer than the panel.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        copyView = contentView.findViewById(R.id.copy);
        copyView.setOnClickListener(this);
        setDragable(copyView);

        clearView = contentView.findViewById(R.id.clear);
        clearView.setOnClickListener(this);
        setDragable(clearView);

        closeView = contentView.findViewById(R.id.close);
        closeView.setOnClickListener(this);
        setDragable(closeView);

        // The adapter and listener are set up only once and only while enabled; the adapter
        // snapshots itemsArrayList at this moment.
        if (getEnable() && adapter == null) {
            adapter = new TraceSpinnerAdapter(BaseAppLike.getGlobalContext(), itemsArrayList);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    int newType = adapter.getItemType(position);
                    currentType = newType;
                    adapter.unreadStateChange(newType, false);
                    refreshText();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

        return contentView;
    }

    /**
     * A phone-type overlay window that does not take key focus, sized to its content and pinned to
     * the top-right corner with no offset.
     */
    @Override
    protected WindowManager.LayoutParams getInitialLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    /**
     * Registering a type again replaces its list with a new empty one and adds a second spinner
     * item for it.
     */
    private void registerType(int type, String name) {
        synchronized (logMapLock) {
            logMap.put(type, new ArrayList<LogInfo>());
        }
        itemsArrayList.add(new TraceItem(type, name));
    }

    /**
     * Persists the flag and updates the live instance's cache before acting, so the getEnable
     * check inside postAfterCreated already sees the new value. Disabling hides the window.
     * Enabling opens the full panel through performShow, creating the instance first if needed.
     */
    public static void setTraceLoggerEnable(boolean enable) {

        SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean("is_tracing_logger_open", enable);
        if (instance != null) {
            instance.LoggerEnable = enable;
        }
        if (!enable) {
            if (instance != null) {
                instance.hide();
            }
        }
        if (enable) {
            postAfterCreated(new Runnable() {
                @Override
                public void run() {
                    performShow();
                }
            });
        }
    }

    /**
     * Reads the stored preference directly instead of the instance cache, so it works before any
     * instance exists.
     */
    public static boolean getTraceLoggerEnable() {
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("is_tracing_logger_open", false);
    }

    /**
     * Runs the runnable at once when called on the main thread and otherwise posts it to the UI
     * thread; in both cases the instance is created first. The runnable is dropped while logging
     * is disabled, so messages sent then are not kept in logMap.
     */
    private static void postAfterCreated(final Runnable runnable) {

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            initInstance();
            if (instance.getEnable() && runnable != null) {
                runnable.run();
            }
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    initInstance();
                    if (instance.getEnable() && runnable != null) {
                        runnable.run();
                    }
                }
            });
        }

    }

    /**
     * Locks on the class so two threads cannot both create an instance; because the constructor
     * clears itemsArrayList, a second construction would reset the categories.
     */
    private static void initInstance() {
        synchronized (TraceLogger.class) {
            if (instance == null) {
                instance = new TraceLogger();
            }
        }
    }


    /**
     * One stored entry; timeStamp is epoch milliseconds from System.currentTimeMillis and is
     * formatted only when the entry is drawn.
     */
    public static class LogInfo {
        public LOG_LEVEL logLevel;
        public String text;
        public long timeStamp;

        public LogInfo(LOG_LEVEL logLevel, String text, long timeStamp) {
            this.logLevel = logLevel;
            this.text = text;
            this.timeStamp = timeStamp;
        }
    }

    /**
     * Each level selects its own font color in getLogText.
     */
    public static enum LOG_LEVEL {
        info, debug, warning, error
    }

    /**
     * Runs on the main thread via postAfterCreated. A hidden window is shown as a red dot, and a
     * category that cannot currently be seen is marked unread.
     */
    private void triggerError(final int type) {

        // The switch to redDot is posted, so currentState is still unShown for the check below and
        // the first error always marks its category unread.
        if (currentState == WINDOW_STATE.unShown) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                    currentState = WINDOW_STATE.redDot;
                    renderByCurrentState();
                }
            });
        }

        // Example: with the panel open on TYPE_NETWORK, an error for TYPE_DB leaves the window as
        // it is but puts the unread dot on the database row.
        if (currentState == WINDOW_STATE.unShown || currentType != type) {
            // The adapter holds these same TraceItem objects, so this flag is what its rows draw;
            // the posted call below also makes the spinner redraw.
            TraceItem traceItem = getTraceItem(type);
            if (traceItem != null) {
                traceItem.hasUnread = true;
            }
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.unreadStateChange(type, true);
                    }

                }
            });
        }

    }

    /**
     * Opens the full panel regardless of the current state, creating the instance first when
     * needed.
     */
    public static void performShow() {

        postAfterCreated(new Runnable() {
            @Override
            public void run() {
                instance.show();
                instance.currentState = WINDOW_STATE.logPanel;
                instance.renderByCurrentState();
            }
        });
    }


    /**
     * Linear search over the registered items; returns null for an unknown type, and callers then
     * fall back to the number as the tag.
     */
    private static TraceItem getTraceItem(int type) {

        for (TraceItem item : itemsArrayList) {
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }

    /**
     * Example: i(8, "x") logs "x" under the database category's display name, while a type with no
     * registered item is tagged with its number as a string, e.g. 42 becomes "42".
     */
    public static void i(int tag, String text) {

        LogInfo logInfo = new LogInfo(LOG_LEVEL.info, text, System.currentTimeMillis());
        String tagString = String.valueOf(tag);
        TraceItem traceItem = getTraceItem(tag);
        Logger.i(traceItem != null ? traceItem.name : tagString, text);
        append(tag, logInfo);
    }

    public static void d(int tag, String text) {

        LogInfo logInfo = new LogInfo(LOG_LEVEL.debug, text, System.currentTimeMillis());
        append(tag, logInfo);

        String tagString = String.valueOf(tag);
        TraceItem traceItem = getTraceItem(tag);
        Logger.d(traceItem != null ? traceItem.name : tagString, text);
    }

    public static void w(int tag, String text) {

        LogInfo logInfo = new LogInfo(LOG_LEVEL.warning, text, System.currentTimeMillis());
        append(tag, logInfo);

        String tagString = String.valueOf(tag);
        TraceItem traceItem = getTraceItem(tag);
        Logger.w(traceItem != null ? traceItem.name : tagString, text);
    }

    /**
     * A non-null throwable has its full stack trace added after a line break, so it appears in
     * both Logger and the panel; a null throwable leaves the text unchanged.
     */
    public static void e(int tag, String text, Throwable throwable) {

        if (throwable != null) {
            text += "\n" + Log.getStackTraceString(throwable);
        }
        e(tag, text);
    }

    /**
     * Besides storing and forwarding the entry like the other levels, schedules triggerError so
     * the window reports the error.
     */
    public static void e(final int type, String text) {

        LogInfo logInfo = new LogInfo(LOG_LEVEL.error, text, System.currentTimeMillis());
        append(type, logInfo);

        String tagString = String.valueOf(type);
        TraceItem traceItem = getTraceItem(type);
        Logger.e(traceItem != null ? traceItem.name : tagString, text);

        postAfterCreated(new Runnable() {
            @Override
            public void run() {
                instance.triggerError(type);
            }
        });
    }

    /**
     * The store happens on the main thread under the lock, and the text is appended only when the
     * entry's category is the one on screen; otherwise it waits in logMap until that category is
     * picked.
     */
    private static void append(final int type, final LogInfo logInfo) {

        postAfterCreated(new Runnable() {
            @Override
            public void run() {
                synchronized (instance.logMapLock) {
                    instance.logMap.get(type).add(logInfo);
                }
                if (instance.currentType == type) {
                    doAppend(getLogText(logInfo));
                }
            }
        });

    }

    /**
     * Another pass through postAfterCreated; when already on the main thread it runs at once, so
     * the append keeps the order of the entries.
     */
    private static void doAppend(final CharSequence charSequence) {

        postAfterCreated(new Runnable() {
            @Override
            public void run() {
                instance.appendOnUIThread(charSequence);
            }
        });
    }

    /**
     * Stops while disabled. textView stays null until inflateContentView has run, so entries that
     * arrive before that exist only in logMap.
     */
    private void appendOnUIThread(final CharSequence charSequence) {

        if (!getEnable()) {
            return;
        }

        postAfterCreated(new Runnable() {
            @Override
            public void run() {
                if (instance != null && instance.textView != null) {
                    instance.textView.append(charSequence);
                }
            }
        });


    }

    /**
     * Empties the text view and rebuilds it from the whole stored list of the selected category.
     * The builder is filled under the lock, but the text view is touched outside it.
     */
    private void refreshText() {

        textView.setText("");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Holding the lock stops a concurrent append or clear from changing the list during
        // iteration.
        synchronized (logMapLock) {
            for (LogInfo i : logMap.get(currentType)) {
                spannableStringBuilder.append(getLogText(i));
            }
        }
        appendOnUIThread(spannableStringBuilder);

    }

    /**
     * A null entry renders as empty text, and any level other than info, debug or warning takes
     * the error color.
     */
    private static Spanned getLogText(LogInfo logInfo) {
        if (logInfo == null) {
            return new SpannableString("");
        }
        if (logInfo.logLevel == LOG_LEVEL.info) {
            return getInfoText(logInfo);
        } else if (logInfo.logLevel == LOG_LEVEL.debug) {
            return getDebugText(logInfo);
        } else if (logInfo.logLevel == LOG_LEVEL.warning) {
            return getWarningText(logInfo);
        } else {
            return getErrorText(logInfo);
        }
    }

    /**
     * Each level helper only picks the font color passed to getColoredText.
     */
    private static Spanned getInfoText(LogInfo logInfo) {
        return getColoredText(logInfo, "FFFFFF");
    }

    private static Spanned getDebugText(LogInfo logInfo) {
        return getColoredText(logInfo, "57B535");
    }

    private static Spanned getWarningText(LogInfo logInfo) {
        return getColoredText(logInfo, "DFBF3E");
    }

    private static Spanned getErrorText(LogInfo logInfo) {
        return getColoredText(logInfo, "D93934");
    }

    /**
     * Text is escaped before it goes into HTML, and line breaks are kept as <br/>.
     * The date pattern gives e.g. "03-07 14:05:09.042".
     */
    private static Spanned getColoredText(LogInfo logInfo, String colorHexValue) {
        // String.valueOf turns a null text into "null" before escaping; example: "a<b\nc" becomes
        // "a&lt;b<br/>c".
        String escapedText = TextUtils.htmlEncode(String.valueOf(logInfo.text)).replace("\n", "<br/>");
        // The trailing break ends each entry on its own line, so successive appends and
        // refreshText build one line per entry.
        return Html.fromHtml("<font color='#" + colorHexValue + "'>" + simpleDateFormat.format(logInfo.timeStamp) + " " + escapedText + "</font><br/>");
    }

    /**
     * Empties the lists of every category, not just the selected one, and then blanks the view.
     */
    private void clearText() {
        synchronized (logMapLock) {
            for (ArrayList<LogInfo> i : logMap.values()) {
                i.clear();
            }
        }
        textView.setText("");
    }

    /**
     * Copies only what the text view shows, that is, the entries of the selected category.
     */
    private void copyText() {
        Utils.copyToClipBoard(textView.getText());

        Toast.makeText(BaseAppLike.getGlobalContext(), "已复制", Toast.LENGTH_SHORT).show();

    }

    /**
     * Tapping the red dot expands it to the full panel; close hides the window through the base
     * class, and ids not handled here go to the base class handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy: {
                copyText();
                break;
            }
            case R.id.clear: {
                clearText();
                break;
            }
            case R.id.close: {
                hide();
                break;
            }
            case R.id.read_dot_view: {
                currentState = WINDOW_STATE.logPanel;
                renderByCurrentState();
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    /**
     * logPanel is the fallback branch, so any state other than unShown and redDot shows the full
     * panel.
     */
    private void renderByCurrentState() {

        if (currentState == WINDOW_STATE.unShown) {
            hideElements();
        } else if (currentState == WINDOW_STATE.redDot) {
            switchToReddot();
        } else {
            switchToPanel();
        }
    }

    /**
     * Both views are null until inflateContentView has run, hence the checks here and in the two
     * methods below.
     */
    public void switchToPanel() {

        if (reddotView != null) {
            reddotView.setVisibility(View.GONE);
        }
        if (traceView != null) {
            traceView.setVisibility(View.VISIBLE);
        }
    }

    public void switchToReddot() {

        if (traceView != null) {
            traceView.setVisibility(View.GONE);
        }
        if (reddotView != null) {
            reddotView.setVisibility(View.VISIBLE);
        }
    }


    private void hideElements() {

        if (traceView != null) {
            traceView.setVisibility(View.GONE);
        }

        if (reddotView != null) {
            reddotView.setVisibility(View.GONE);
        }


    }

}
