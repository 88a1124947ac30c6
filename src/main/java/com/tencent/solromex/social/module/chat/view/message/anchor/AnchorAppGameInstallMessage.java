/*
 * Chat row in an anchor room that asks the user to install the game named by the model's gameId
 * and ends in a tappable download label. bindModel stores the FMChatModel and its gameId, then
 * rebuilds the text. Tapping the label looks up the cached game config. If that config has an
 * Android download URL and the hosting activity is not finishing, a dialog appears that opens the
 * URL in a browser; otherwise a toast is shown.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.RoundBackgroundColorSpan;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.BrowserUtil;
import com.zennoren.lib.view.ApolloDialog;

import solromex.GameConf;

public class AnchorAppGameInstallMessage extends RelativeLayout implements ChatMessageView {
    @Bind(R.id.system_text)
    TextView systemTextView;

    @Bind(R.id.container)
    public RelativeLayout container;

    private FMChatModel chatModel;
    /**
     * Read by the click span at tap time, so a rebound row always uses the latest model's game; -1
     * when the model is null.
     */
    private int gameId;


    public AnchorAppGameInstallMessage(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_anchor_room_game, this);
        ButterKnife.bind(this, this);

        // Clickable spans receive taps only with LinkMovementMethod set.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
        systemTextView.setTextColor(ResUtils.sAppTxtColor_9);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // Any model that is not an FMChatModel throws ClassCastException; null leaves the text
        // unchanged.
        chatModel = (FMChatModel) model;
        this.gameId = chatModel == null ? -1 : chatModel.gameId;
        updateSystemText();
    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    private void updateSystemText() {
        if (chatModel != null) {
            String game_name = ConfigUtil.getGameName(chatModel.gameId);
            String firstTxt = "请先下载并安装" + game_name + "，以便参与游戏或观战 ";
            // Both spans start right after the prompt and run to the end of the text. secondTxt
            // adds 1 character and thirdTxt 5, so a prompt of length 20 gives the range 20 to 26,
            // the full string length.
            int spannableStart = firstTxt.length();
            String secondTxt = " ";
            String thirdTxt = " 下载  ";
            int spannableEnd = spannableStart + secondTxt.length() + thirdTxt.length();

            SpannableString spannableString = new SpannableString(firstTxt + secondTxt + thirdTxt);
            // Draws the rounded background behind the label. It shares its range with the click
            // span, so the visible button and the tap target line up.
            RoundBackgroundColorSpan colorSpan = new RoundBackgroundColorSpan(ResUtils.sAppTxtColor_9, ResUtils.sAppTxtColor_4, 5, 2, 2, 18);

            spannableString.setSpan(colorSpan, spannableStart, spannableEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {

                    GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);
                    // Stays empty when no config is cached, which leads to the toast branch.
                    String url = "";
                    if (conf != null) {
                        url = conf.getAndroidDownloadUrl();
                    }
                    // Requires the view to have been created with an Activity context; any other
                    // Context type throws ClassCastException.
                    Activity context = (Activity) getContext();
                    Logger.i("AnchorGameUtil", "AppGameInstallMsg  showDialog - ");
                    // A non-empty url means conf was non-null, so conf.getGameName() below is only
                    // reached with a config.
                    if (context != null && !context.isFinishing() && !TextUtils.isEmpty(url)) {
                        final String downloadUrl = url;
                        new ApolloDialog.Builder(context)
                                .setTitle("请先下载并安装 " + conf.getGameName())
                                .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Logger.i("AnchorGameUtil", "AppGameInstallMsg  gotoDownload - " + downloadUrl);
                                        // Opens the URL through the application context.
                                        BrowserUtil.gotoBrowser(BaseAppLike.getGlobalContext(), downloadUrl);
                                    }
                                })
                                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create()
                                .show();

                    } else {
                        // Covers a missing config, a missing URL or a finishing activity; with no
                        // config, the game name part is empty.
                        CustomToastView.showToastView("请先下载并安装 " + (conf != null ? conf.getGameName() : ""));
                    }
                }
            }, spannableStart, spannableEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            systemTextView.setText(spannableString);
        }
    }
}
