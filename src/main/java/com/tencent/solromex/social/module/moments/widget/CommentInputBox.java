/*
 * Builds its row in code: an input field, a send button and a like icon, with only one of the last
 * two visible at a time. Focus and clicks on the input go through setPanelShowing, which swaps
 * send for like and tells the listener once per change. Sending hands the current reply target and
 * the text to the listener, then empties the input and closes the keyboard. The reply target stays
 * set until setReplyTarget is called again. A like tap asks the listener and ignores further taps
 * until the answer arrives, then draws the state it reports.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.SafeLottieAnimationView;

/**
 * The comment bar under an article or a news page: an input line, a send button while typing and
 * a like button otherwise. It remembers whom the next comment answers (setReplyTarget) and hands
 * that back with the text on send; the page publishes it. Like taps go to the page too, which
 * answers the new like state through the given listener.
 */
public class CommentInputBox extends LinearLayout {

    /**
     * Each method is called only while a listener is set.
     */
    public interface OnActionListener {
        /**
         * The keyboard opened (true) or closed (false).
         */
        void onPanelToggled(boolean isShowing);

        /**
         * targetUid, targetCommentId and replyToUid as set by setReplyTarget (0 for a comment on
         * the article itself).
         */
        void onCommentSubmit(long targetUid, long targetCommentId, long replyToUid, String content);

        /**
         * The listener gets the like state after the change.
         */
        void onLikeRequested(IResultListener<Boolean> listener, LottieAnimationView animView);
    }

    /**
     * The length filter cuts typed or pasted text at 500 characters.
     */
    private static final int MAX_INPUT_LENGTH = 500;

    private EditText inputText;
    private TextView sendButton;
    private SafeLottieAnimationView likeView;

    private OnActionListener actionListener;
    /**
     * targetUid, targetCommentId and replyToUid are sent unchanged with each comment. submit does
     * not reset them.
     */
    private long targetUid;
    private long targetCommentId;
    private long replyToUid;
    /**
     * The like state drawn by refreshLikeIcon. It changes only through setLikeStatus.
     */
    private boolean isLike;
    /**
     * 1 selects the news page icons; any other value selects the moments icons.
     */
    private int likeBtnStyle = 0;
    /**
     * The last state given to the listener. It starts false, which matches the hidden send button
     * and the visible like icon.
     */
    private boolean panelShowing;
    /**
     * True from a like request until the listener answers through onSuccess or onError. Taps in
     * between are dropped.
     */
    private boolean likeRequesting;

    /**
     * Every constructor calls initViews, so the child views exist whichever one is used.
     */
    public CommentInputBox(Context context) {
        super(context);
        initViews();
    }

    public CommentInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * "回复 nick" for a reply to a user, a plain prompt for a comment on the article (uid 0).
     */
    public static String getReplyHint(long uid) {
        // Example: uid 0 gives "写评论...".
        if (uid == 0) {
            return "写评论...";
        }
        // Only local user info is consulted. A missing user or empty name gives the bare "回复".
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);
        String name = userInfo != null ? userInfo.getShowName() : null;
        return TextUtils.isEmpty(name) ? "回复" : "回复 " + name;
    }

    /**
     * Truncates toward zero, e.g. 15 at density 2.75 is 41.25, giving 41 px.
     */
    private int dp(float value) {
        return (int) (value * VitualDom.getDensity());
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(dp(15), dp(8), dp(15), dp(8));
        // A clickable bar keeps taps on its padding from reaching views beneath it.
        setClickable(true);

        inputText = new EditText(getContext());
        // Starts with the prompt for a comment on the article itself, matching the zeroed reply
        // target.
        inputText.setHint(getReplyHint(0));
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The input grows to four lines, then scrolls.
        inputText.setMaxLines(4);
        inputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
        // Translucent black gives the field a light grey fill on the white bar.
        inputText.setBackgroundColor(0x0c000000);
        inputText.setPadding(dp(10), dp(6), dp(10), dp(6));
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        sendButton = new TextView(getContext());
        sendButton.setText("发送");
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setPadding(dp(12), 0, 0, 0);
        // Hidden at first because the panel starts closed.
        sendButton.setVisibility(GONE);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        likeView = new SafeLottieAnimationView(getContext());
        LayoutParams likeParams = new LayoutParams(dp(36), dp(36));
        likeParams.leftMargin = dp(12);
        addView(likeView, likeParams);
        // Draws the unliked moments icon, since isLike is false and the style is 0 at this point.
        refreshLikeIcon();

        // Gaining or losing focus opens or closes the panel. A tap on an input that already has
        // focus changes nothing here, so the click listener below shows the keyboard.
        inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPanelShowing(hasFocus);
            }
        });
        inputText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while there is at least one character.
                sendButton.setEnabled(s.length() > 0);
            }
        });
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's send action; other actions fall through
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLike();
            }
        });
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The next comment answers targetUid's comment targetCommentId (replying to replyToUid inside
     * it); all 0 for a comment on the article. The hint is shown in the empty input.
     */
    public void setReplyTarget(long targetUid, long targetCommentId, long replyToUid, String hint) {
        // The hint shows only while the input is empty.
        this.targetUid = targetUid;
        this.targetCommentId = targetCommentId;
        this.replyToUid = replyToUid;
        inputText.setHint(hint);
    }

    /**
     * Reply without an inner reply-to user: replyToUid becomes 0.
     */
    public void setReplyTarget(long targetUid, long targetCommentId, String hint) {
        setReplyTarget(targetUid, targetCommentId, 0, hint);
    }

    public void setLikeStatus(boolean isLike) {
        this.isLike = isLike;
        refreshLikeIcon();
    }

    /**
     * 0: the moments icons; 1: the news page icons.
     */
    public void setLikeBtnStyle(int style) {
        this.likeBtnStyle = style;
        refreshLikeIcon();
    }

    private void refreshLikeIcon() {
        if (likeBtnStyle == 1) {
            // Style 1 picks the news icons; any other value picks the moments icons. isLike picks
            // the filled or empty one.
            likeView.setImageResource(isLike ? R.drawable.zixun_icon_dianzan_dianjitai : R.drawable.zixun_icon_dianzan_baise);
        } else {
            likeView.setImageResource(isLike ? R.drawable.faxian_zixun_icon_zan_yixuan : R.drawable.faxian_zixun_icon_zan_weixuan);
        }
    }

    /**
     * One request at a time; the icon follows the state the page reports back.
     */
    private void requestLike() {
        // With no listener, or a request still open, the tap does nothing.
        if (actionListener == null || likeRequesting) {
            return;
        }
        likeRequesting = true;
        actionListener.onLikeRequested(new IResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean like) {
                likeRequesting = false;
                // A null answer counts as not liked.
                setLikeStatus(like != null && like);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On error the flag clears and the icon keeps its old state.
                likeRequesting = false;
            }
        }, likeView);
    }

    private void submit() {
        // The text is passed as typed; it is not trimmed or checked here.
        String content = inputText.getText().toString();
        if (actionListener != null) {
            actionListener.onCommentSubmit(targetUid, targetCommentId, replyToUid, content);
        }
        // Cleared even with no listener set, so text typed then is dropped on send.
        inputText.setText("");
        hidePanels();
    }

    public void showKeyboard() {
        // Gaining focus here already fires the focus listener, so the setPanelShowing call below
        // may find the state unchanged and return at once.
        inputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        }
        setPanelShowing(true);
    }

    /**
     * Closes the keyboard and leaves the input.
     */
    public void hidePanels() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
        // Losing focus fires the focus listener, which closes the panel first. The next call then
        // returns at once, and the listener still hears only one change.
        inputText.clearFocus();
        setPanelShowing(false);
    }

    /**
     * While typing, send replaces the like button; listeners hear each change once.
     */
    private void setPanelShowing(boolean showing) {
        // Repeated calls with the same state return here, so send and like are not toggled again
        // and the listener is not told twice.
        if (panelShowing == showing) {
            return;
        }
        panelShowing = showing;
        sendButton.setVisibility(showing ? VISIBLE : GONE);
        likeView.setVisibility(showing ? GONE : VISIBLE);
        if (actionListener != null) {
            actionListener.onPanelToggled(showing);
        }
    }
}
