/*
 * Shows a screen where the user records a sound-wave clip beneath a stack of shuffled guide cards,
 * then queues the recording for upload and closes. start packs the from value into the arguments,
 * and syncRenderFirstScreen reads it back before calling setupViews. setupViews needs both @Bind
 * views already filled by the generated binder; it wires the recorder callbacks and hands a
 * shuffled copy of the configured cards to WaveGuideAdapter, which repeats them without end. A
 * confirmed recording goes to uploadRecord, which builds an unsent set-sound-wave task and puts it
 * into the Outbox.
 */
package com.tencent.solromex.social.module.soundwave;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.SetSoundWaveRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.SoundWaveConfigUtil;
import com.tencent.solromex.social.module.moments.publish.inputbox.AudioAdditionView;
import com.tencent.solromex.social.module.soundwave.widget.CustomSwipeStack;
import com.zennoren.lib.view.ApolloDialog;

import solromex.SoundWaveConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SoundWaveRecordFragment extends BaseTitleBarFragment {

    /**
     * A null activity only shows a toast, and nothing starts. The from value travels in the
     * arguments bundle under the key that syncRenderFirstScreen reads back.
     */
    public static void start(BaseFragmentActivity activity, int from) {
        if (activity == null) {
            CustomToastView.showToastView("Activity为空");
            return;
        }

        SoundWaveRecordFragment fragment = new SoundWaveRecordFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("from", from);

        activity.startFragment(fragment, arguments, true, 1, true);
    }

    /**
     * Filled by the generated binder's bind and nulled by its unbind; setupViews needs both of
     * them non-null.
     */
    @Bind(R.id.my_wave_guide_container)
    CustomSwipeStack myWaveGuideSwipeStack;
    @Bind(R.id.my_wave_record_container)
    AudioAdditionView myWaveRecordView;

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("");
    }

    private int from;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_soundwave_record, container, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        // Turning off child and padding clipping on the root lets children draw outside its bounds
        // and padding.
        rootView.setClipChildren(false);
        rootView.setClipToPadding(false);
        // Falls back to 1 when the bundle has no from key.
        from = getArguments().getInt("from", 1);
        setupViews();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onAccountLogin(long currentUid) {

    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long roleId) {
    }

    private void setupViews() {
        // Resource id 0 removes the background from the recorder's inner root view.
        myWaveRecordView.findViewById(R.id.audio_addition_view_root).setBackgroundResource(0);
        // On confirm, the upload is queued first and the screen closes after. uploadRecord is
        // static, so its anonymous listener holds no reference to this fragment.
        myWaveRecordView.setOnAdditionalButtonClickListener(new AudioAdditionView.AdditionalButtonListener() {
            @Override
            public void onRecordStarted() {
                MtaReporter.trackCustomEvent("mysoundcard_record");
            }

            @Override
            public void onRecordCancelled() {

            }

            @Override
            public void onRecordConfirmed(String audioResId, long audioSizeByte, int audioDuration, String fileId, String audioString) {
                Logger.i("SoundWaveRecordFragment", "onAudioRecorded " + audioDuration + "" + audioSizeByte + "byte");
                uploadRecord(audioResId, audioSizeByte, audioDuration, fileId, audioString);
                finishSelf();
            }
        });

        // The list is copied before shuffling, so the list from SoundWaveConfigUtil keeps its
        // order. A null or empty result leaves the copy empty, which gives the adapter a count of
        // 0.
        List<SoundWaveConf.WaveGuideCardConf> confList = SoundWaveConfigUtil.getGuideCardConfList();
        List<SoundWaveConf.WaveGuideCardConf> shuffledConfList = new ArrayList<>();
        if (confList != null && confList.size() > 0) {
            shuffledConfList.addAll(confList);
            Collections.shuffle(shuffledConfList);
        }

        adapter = new WaveGuideAdapter(getContext(), rootView);
        myWaveGuideSwipeStack.setAdapter(adapter);
        adapter.setCards(shuffledConfList);
    }

    @Override
    public void doWhenDestroy() {
        AudioAdditionView.stopPtt();
    }

    /**
     * Calls createSetSoundWaveTask with keep 0 and send false, so nothing is sent here and the
     * local user-info update in SoundWaveRequests is skipped. The task is wrapped, together with
     * the audio id, file id and audio text, in an OutboxInfoModel and put into the Outbox. The
     * byte size is narrowed to int for the request.
     */
    private static void uploadRecord(String audioResId, long audioSizeByte, int audioDuration, String fileId, String audioString) {
        RequestTask task = SoundWaveRequests.createSetSoundWaveTask(audioResId, audioDuration, (int) audioSizeByte, 0, audioString,
                new IResultListener<SetSoundWaveRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(SetSoundWaveRequest.ResponseInfo userInfo) {
                        CustomToastView.showToastView("声波发布成功");
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Unless the code is 108, title and message stay null, so the check below
                        // fails and a toast shows msg and code; for example, msg "busy" with code
                        // 5 gives "busy, 5". Code 108 replaces all three strings before the same
                        // check.
                        String text = msg + ", " + errorCode;
                        String title = null;
                        String message = null;
                        if (errorCode == 108) {
                            title = "";
                            message = "";
                            text = "";
                        }

                        // A non-empty title alone opens the dialog, but a non-empty message opens
                        // it only when ActivityManager reports a current activity, which also
                        // serves as the dialog's context.
                        if (!TextUtils.isEmpty(title) || (!TextUtils.isEmpty(message) && ActivityManager.getInstance().currentActivity() != null)) {
                            new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton("", (dialog, which) -> dialog.dismiss())
                                    .create().show();
                        } else {
                            CustomToastView.showErrorToastView(text);
                        }
                    }
                }, false);

        // The audio id is the only entry in the audio list; the list passed beside it is new and
        // empty, with capacity 1.
        List<String> audioList = new ArrayList<>();
        audioList.add(audioResId);

        List<OutboxInfoModel.ExtraDataAudioInfo> audioInfoList = new ArrayList<>();

        OutboxInfoModel.ExtraDataAudioInfo info = new OutboxInfoModel.ExtraDataAudioInfo();
        info.gmeFileId = fileId;
        info.audioTextString = audioString;
        audioInfoList.add(info);

        OutboxInfoModel.ExtraData extraData = new OutboxInfoModel.ExtraData(2, "", audioList, new ArrayList<>(audioList.size()), new ArrayList<>(), new ArrayList<>(), audioInfoList);
        OutboxInfoModel outboxInfoModel = new OutboxInfoModel(task, extraData, 0);
        Outbox.getInstance().putIn(outboxInfoModel, 0L);
    }

    /**
     * Feeds guide cards to the swipe stack as an endless sequence: positions map onto the card
     * list by modulo, so 3 cards show as 0, 1, 2, 0, 1 and so on as the user swipes.
     */
    public static class WaveGuideAdapter extends BaseAdapter {
        private Context context;
        private List<SoundWaveConf.WaveGuideCardConf> cards;
        int cardWidth;
        int cardHeight;

        public WaveGuideAdapter(Context context, View parentView) {
            this.context = context;
            int[] parentLocation = new int[2];
            parentView.getLocationOnScreen(parentLocation);
            // Card size is fixed in density units: at density 3.0 it comes to 900 by 810 pixels,
            // and getView applies it to each new card view.
            cardWidth = (int) (300 * VitualDom.getDensity());
            cardHeight = (int) (270 * VitualDom.getDensity());
        }

        public void setCards(List<SoundWaveConf.WaveGuideCardConf> cards) {
            // Copies into a fresh list, so later changes to the caller's list do not reach the
            // adapter; null or empty input leaves it empty.
            this.cards = new ArrayList<>();
            if (cards != null && cards.size() > 0) {
                this.cards.addAll(cards);
            }
            notifyDataSetChanged();
        }

        // Cards repeat endlessly so the swipe stack never runs out
        @Override
        public int getCount() {
            return cards != null && !cards.isEmpty() ? Integer.MAX_VALUE : 0;
        }

        /**
         * With 3 cards, position 7 maps to index 1. Valid positions exist only when cards has at
         * least one entry, since getCount is 0 otherwise; a null list gives null.
         */
        public SoundWaveConf.WaveGuideCardConf getCard(int position) {
            return cards != null ? cards.get(position % cards.size()) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids repeat with the card list, so positions 1 and 4 of a 3-card list share id 1.
            return cards != null ? position % cards.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getCard(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New views get the fixed card size and a ViewHolder stored in their tag; recycled
            // views reuse that holder and only have their texts refilled.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mysoundwave_guide_card, parent, false);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SoundWaveConf.WaveGuideCardConf card = getCard(position);
            // getCard returns null only while cards is null, and then the texts are left as they
            // are.
            if (card != null) {
                holder.titleView.setText(card.getTitle());
                holder.descView.setText(card.getText());
            }
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView descView;

            ViewHolder(View convertView) {
                titleView = convertView.findViewById(R.id.my_wave_guide_title);
                descView = convertView.findViewById(R.id.my_wave_guide_txt_desc);
            }
        }
    }

    WaveGuideAdapter adapter;

}
