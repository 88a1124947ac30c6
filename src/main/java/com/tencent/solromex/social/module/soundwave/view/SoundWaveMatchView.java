/*
 * Renders a sound-wave match card in a chat: the matched user's avatar and play button, the match
 * percentage, up to two configured tip lines and, for locally created messages, a row of three
 * suggested replies. All the binding happens in bindModel, which stores the model so that
 * getStageId and the asynchronous city lookups know which message the view shows now. Taps start
 * playback through AudioPlayList under that stage id. The AudioPlaybackManager callbacks swap the
 * play icon between two drawables, and the click handler compares them by identity to report "on"
 * or "off". Suggested-reply taps go to the SendRectClickListener set beforehand; with none set
 * they do nothing.
 */
package com.tencent.solromex.social.module.soundwave.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.LocationConfigUtil;
import com.tencent.solromex.social.module.config.SoundWaveConfigUtil;
import com.zennoren.lib.utils.FontUtils;

import solromex.Message;
import solromex.SoundWaveConf;

import java.util.Properties;
import java.util.Random;

public class SoundWaveMatchView extends RelativeLayout implements IUserInfoView, AudioPlaybackManager.AudioPlaybackCallback, ChatMessageView {
    private ViewGroup rootView;
    private RelativeLayout matchCard;
    private AvatarRoundImageView playAvatar;
    private ImageView playIcon;
    private TextView matchPoint;
    private AvatarRoundImageView matcherAvatar;
    private AvatarRoundImageView selfAvatar;
    private TextView kaiheiText;
    private TextView otherText;

    private RelativeLayout tryArea;
    private TextView recomText1;
    private TextView recomText2;
    private TextView recomText3;

    /**
     * Both drawables are loaded once per view, and the click handler tests getDrawable() against
     * these exact references, so putting any other Drawable object on the icon leaves the reported
     * status empty.
     */
    private Drawable playDrawable = ResUtils.getDrawable(R.drawable.gerenzhuye_shengbo_icon_bofang);
    private Drawable stopDrawable = ResUtils.getDrawable(R.drawable.gerenzhuye_shengbo_icon_guanbi);

    /**
     * Holds the model from the latest bindModel; the city callbacks compare it with the model they
     * were created for, and getStageId derives the playback key from it.
     */
    private BaseChatModel chatModel;
    /**
     * Stays null until setOnSoundWaveSendRectClick is called; every suggested-reply handler checks
     * it and does nothing while it is null.
     */
    private SendRectClickListener sendRectClickListener;

    /**
     * msg carries the text to send; directExchange is true only for the second suggestion, which
     * passes an empty msg.
     */
    public interface SendRectClickListener {
        void onSendRectClick(BaseChatModel model, String msg, boolean directExchange);
    }

    public void setOnSoundWaveSendRectClick(SendRectClickListener listener) {
        sendRectClickListener = listener;
    }

    public SoundWaveMatchView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // With this view passed as the parent, the layout is attached to this RelativeLayout and
        // inflate returns this same view, so rootView and this are one object.
        rootView = (ViewGroup) inflate(getContext(), R.layout.view_chat_soungwave_match, this);
        matchCard        = (RelativeLayout) rootView.findViewById(R.id.match_card);
        playAvatar       = (AvatarRoundImageView) rootView.findViewById(R.id.play_avatar);
        playIcon         = (ImageView) rootView.findViewById(R.id.play_icon);
        matchPoint       = (TextView) rootView.findViewById(R.id.match_point);
        matcherAvatar    = (AvatarRoundImageView) rootView.findViewById(R.id.matcher_avatar);
        selfAvatar       = (AvatarRoundImageView) rootView.findViewById(R.id.self_avatar);
        kaiheiText       = (TextView) rootView.findViewById(R.id.match_text_kaihei);
        otherText        = (TextView) rootView.findViewById(R.id.match_text_other);

        tryArea          = (RelativeLayout) rootView.findViewById(R.id.try_area);
        recomText1       = (TextView) rootView.findViewById(R.id.recom_text_1);
        recomText2       = (TextView) rootView.findViewById(R.id.recom_text_2);
        recomText3       = (TextView) rootView.findViewById(R.id.recom_text_3);
    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        // The model is stored before the validity checks, so even a message without a usable card
        // changes the stage id and makes pending city callbacks from the previous bind drop their
        // result.
        this.chatModel = chatModel;

        // A missing record, content or card returns at once without touching any view.
        if (chatModel.getMsgRecord() == null || chatModel.getMsgRecord().getContent() == null
                || chatModel.getMsgRecord().getContent().getSoundWaveCard() == null) {
            return ;
        }

        Message.SoundWaveCard card = chatModel.getMsgRecord().getContent().getSoundWaveCard();
        // Both the sound-wave info and the match-degree info are read below, so either one missing
        // stops the bind.
        if (card.getSoundWaveInfo() == null || card.getMatchDegreeInfo() == null) {
            return;
        }


        // The card's sound-wave owner appears in both the play avatar and the matcher avatar,
        // while the third avatar shows the message sender.
        long uin = card.getSoundWaveInfo().getUid();
        playAvatar.setUserId(uin);
        matcherAvatar.setUserId(uin);
        selfAvatar.setUserId(chatModel.getSendUid());

        // Each bind resets the icon to the play drawable, so a reused view starts as not playing
        // until a playback callback says otherwise.
        playIcon.setImageDrawable(playDrawable);
        // The file id is resolved once per bind and captured by the click listener together with
        // the sender uid.
        final String fileId = AudioPlayList.getSoundWaveFileId(card.getSoundWaveInfo().getSoundWaveMsg());
        final long sendUid = chatModel.getSendUid();
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = "";
                // A play icon means this tap is reported as "on" and a stop icon as "off"; any
                // other drawable skips the report, but playSoundWave is still called.
                if (playIcon.getDrawable() == playDrawable) {
                    status = "on";
                } else if (playIcon.getDrawable() == stopDrawable) {
                    status = "off";
                }
                if (!TextUtils.isEmpty(status)) {
                    final String statusValue = status;
                    MtaReporter.trackCustomEvent("chat_soundcard_click", new Properties() {
                        {
                            put("status", statusValue);
                        }
                    });
                }
                Logger.e("SoundWaveMatchMsg", " play audio, getFileId" + fileId + " getSendUid " + sendUid);
                // The key getStageId() matches the one registered at the end of bindModel, so the
                // playback callbacks for this message reach this icon.
                AudioPlayList.playSoundWave(getStageId(), fileId, AudioPlayList.resolveAudioPath(fileId));
            }
        });

        // A FAKE message gets an empty percentage and no tip lines. The tip views are cleared
        // first, so a reused view does not show tips from an earlier message.
        kaiheiText.setText("");
        kaiheiText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        otherText.setText("");
        otherText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The state is an int compared with the enum's ordinal, so reordering BaseChatModel.State
        // changes which messages count as FAKE or LOCAL here.
        if (chatModel.getState() == BaseChatModel.State.FAKE.ordinal()) {
            FontUtils.setText(getContext(), matchPoint, "");
        } else {
            // A match degree of 87, for example, shows as "87%".
            FontUtils.setText(getContext(), matchPoint, card.getMatchDegreeInfo().getMatchDegreeNum() + "%");

            // The social match id picks the tip for kaiheiText; when no config is found that line
            // stays cleared.
            SoundWaveConf.WaveMatchTipsConf openFieldConf = SoundWaveConfigUtil.findMatchTipsConf(card.getMatchDegreeInfo().getSocialMatchId());
            if (openFieldConf != null) {
                // replaceTokens already fills $City from the local area table when it finds a
                // name, so $City remains here only when that lookup was empty, and the display
                // string is then fetched asynchronously.
                final String kaihei = replaceTokens(card, openFieldConf.getText());
                if (kaihei.contains("$City")) {
                    LocationResUtil.getLocationDisplayString(card.getMatchDegreeInfo().getAreaCode(), new IAsyncListener() {
                        @Override
                        public void onResult(Object o) {
                            // The lookup result is cast straight to String. The text is only set
                            // once the callback runs, so until then the line stays empty.
                            onLocationResult((String) o);
                        }

                        public void onLocationResult(String kaiheiCity) {
                            // The callback captured the model parameter of this bind; if the view
                            // has been rebound since, the field holds another model and the late
                            // city text is discarded.
                            if (SoundWaveMatchView.this.chatModel != chatModel) {
                                return;
                            }
                            kaiheiText.setText(kaihei.replace("$City" , kaiheiCity));
                            kaiheiText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_wave_card_tip_dot, 0, 0, 0);
                        }
                    });
                } else {
                    kaiheiText.setText(kaihei);
                    kaiheiText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_wave_card_tip_dot, 0, 0, 0);
                }
            }

            // The game match id picks the second tip, handled the same way as the first but
            // written to otherText.
            SoundWaveConf.WaveMatchTipsConf matchFieldConf = SoundWaveConfigUtil.findMatchTipsConf(card.getMatchDegreeInfo().getGameMatchId());
            if (matchFieldConf != null) {
                final String other = replaceTokens(card, matchFieldConf.getText());
                if (other.contains("$City")) {
                    LocationResUtil.getLocationDisplayString(card.getMatchDegreeInfo().getAreaCode(), new IAsyncListener() {
                        @Override
                        public void onResult(Object o) {
                            onLocationResult((String) o);
                        }

                        public void onLocationResult(String otherCity) {
                            // Uses the same rebind check as the social tip, so a late result
                            // cannot overwrite another message's text.
                            if (SoundWaveMatchView.this.chatModel != chatModel) {
                                return;
                            }
                            otherText.setText(other.replace("$City" ,otherCity));
                            otherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_wave_card_tip_dot, 0, 0, 0);
                        }
                    });
                } else {
                    otherText.setText(other);
                    otherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_wave_card_tip_dot, 0, 0, 0);
                }
            }

        }

        // Only LOCAL messages show the suggested-reply row; every other state hides it.
        final boolean updateState = (chatModel.getState() == BaseChatModel.State.LOCAL.ordinal()) ? true : false;

        if (updateState) {
            tryArea.setVisibility(VISIBLE);
            recomText1.setText("告诉TA喜欢TA的声音");
            recomText2.setText("分享自己的声波");

            // A SuitableForGangup of zero picks the first label and any other value the second;
            // the recomText3 handler reads the same field again, so label and action always agree.
            if (card.getMatchDegreeInfo().getSuitableForGangup() == 0) {
               recomText3.setText("撩一下");
            } else {
                recomText3.setText("邀请开黑");
            }

            recomText1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendRectClickListener != null) {
                        // nextInt(100) yields 0 to 99, and the config chooses a like text from
                        // that roll; a null result means no event is reported and nothing is sent.
                        SoundWaveConf.WaveLikeTextConf likeTextConf = SoundWaveConfigUtil.getLikeTextConf(new Random().nextInt(100));
                        if (likeTextConf != null) {
                            MtaReporter.trackCustomEvent("chat_guide_select", new Properties() {
                                {
                                    put("action", "like");
                                }
                            });
                            sendRectClickListener.onSendRectClick(chatModel, likeTextConf.getText(), false);
                        }
                    }
                }
            });
            recomText2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendRectClickListener != null) {
                        MtaReporter.trackCustomEvent("chat_guide_select", new Properties() {
                            {
                                put("action", "exchange");
                            }
                        });
                        // The empty text with directExchange set to true is the only send that
                        // asks the listener for a direct exchange rather than a text message.
                        sendRectClickListener.onSendRectClick(chatModel, "", true);
                    }
                }
            });
            recomText3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This test matches the one that chose the label at bind time, so the tap does
                    // what the label offered.
                    if (card.getMatchDegreeInfo().getSuitableForGangup() == 0) {
                        if (sendRectClickListener != null) {
                            // The same 0 to 99 roll selects an attract text; a null config skips
                            // both the event and the send.
                            SoundWaveConf.WaveAttractTextConf attractTextConf = SoundWaveConfigUtil.getAttractTextConf(new Random().nextInt(100));
                            if (attractTextConf != null) {
                                MtaReporter.trackCustomEvent("chat_guide_select", new Properties() {
                                    {
                                        put("action", "icebreak");
                                    }
                                });
                                sendRectClickListener.onSendRectClick(chatModel, attractTextConf.getText(), false);
                            }
                        }
                    } else {
                        if (sendRectClickListener != null) {
                            MtaReporter.trackCustomEvent("chat_guide_select", new Properties() {
                                {
                                    put("action", "battle");
                                }
                            });
                            // The team-up branch sends a fixed text and needs no config lookup.
                            sendRectClickListener.onSendRectClick(chatModel, "互关加好友，一起开黑上分吧！", false);
                        }
                    }
                }
            });
        } else {
            // Hiding the row matters for reused views, which would otherwise keep the buttons and
            // listeners from an earlier LOCAL message.
            tryArea.setVisibility(GONE);
        }

        // Registers under the message-id stage id, so playback events for this message reach
        // onStart, onStop and onDownload. This call runs on every successful bind.
        AudioPlaybackManager.register(getStageId(), AudioPlaybackManager.PlayerType.GCLOUD, this);
    }

    /**
     * 替换随机标签里的Token
     */
    private String replaceTokens(Message.SoundWaveCard card, String input) {
        // Null or empty template text comes back unchanged.
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        if (input.contains("$City")) {
            // When no area name is found, $City stays in the text and bindModel resolves it
            // asynchronously through LocationResUtil.
            String cityName = LocationConfigUtil.getAreaNameByCode(card.getMatchDegreeInfo().getAreaCode(), true);
            if (!TextUtils.isEmpty(cityName)) {
                input = input.replace("$City", cityName);
            }
        }
        if (input.contains("$Taglist")) {
            // ConfigUtil turns the tag ids into one string of names, and String.replace
            // substitutes every $Taglist occurrence with it.
            if (card.getMatchDegreeInfo().getTagIdListList() != null) {
                String tagList = ConfigUtil.getUserTagNames(card.getMatchDegreeInfo().getTagIdListList());
                input = input.replace("$Taglist", tagList);
            }
        }
        return input;
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel allUserInfoModel) {

    }

    @Override
    public void renderIfUidInvalid() {

    }

    @Override
    public void renderIfUidNotReady() {
        // Both user-info hooks are empty here, so this delegation changes nothing on screen.
        renderIfUidInvalid();
    }

    @Override
    public void onStart() {
        // The stop icon marks this card as playing, so the next tap is reported as "off".
        playIcon.setImageDrawable(stopDrawable);
    }

    @Override
    public void onStop() {
        // Restoring the play icon makes the next tap report "on" again.
        playIcon.setImageDrawable(playDrawable);
    }

    /**
     * A download in progress already shows the stop icon, so the next tap is reported as "off".
     */
    @Override
    public void onDownload() {
        playIcon.setImageDrawable(stopDrawable);
    }

    @Override
    public String getStageId() {
        // Before any bind the key is "0"; after it, the message id as decimal text, so id 42 gives
        // "42".
        return chatModel != null ? chatModel.getId() + "" : "0";
    }

    @Override
    public boolean isViewContentEmpty() {
        // Returns false in every case, so this card is never treated as empty content.
        return false;
    }
}
