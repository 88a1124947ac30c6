/*
 * Builds the header cell with two tappable entry images: one opens the party screen and the other
 * the sound-wave screen. createViewHolder inflates the header layout and sizes it for the
 * RecyclerView. The holder's initView looks up the views, picks default drawables, resolves the
 * two banner URLs from the client config list and sets the click handlers. bindData then shows or
 * hides the row and writes the caption from the followed-room count. It fills each image from a
 * cached bitmap, a network load or the local drawable.
 */
package com.tencent.solromex.social.module.team.entrance;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.entertainment.KaiheiEntertainmentFragment;
import com.tencent.solromex.social.module.team.kaihei.KaiheiRoomListManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;

/**
 * 创建cell的工厂
 */
public class KaiheiEntranceFactory {

    private final Context context;
    /**
     * Header height in dp, scaled by density; at density 2 the row is 230 px tall.
     */
    private int headerHeightDp = 115;

    public KaiheiEntranceFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<TeamListAdapterV2.SpecialItem> createViewHolder() {
        // Inflating with a null parent discards the size declared on the layout's root, so
        // explicit RecyclerView params are set right after.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.kaihei_entrance_header_view, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                (int)(headerHeightDp * VitualDom.getDensity())
        ));
        return new BaseViewHolder<TeamListAdapterV2.SpecialItem>(view) {
            private ViewGroup rootView;
            public ImageView entertainmentImg;
            public ImageView soundwaveImg;
            public TextView entertainmentTxt;
            public TextView soundwaveTxt;
            // Stays null when the config has no matching key and is "" when the value is empty;
            // bindData treats both as empty and falls back to the local drawable.
            private String partyBannerUrl;
            private String voiceBannerUrl;
            private int voiceIconRes;
            private int partyIconRes;

            @Override
            protected void bind(TeamListAdapterV2.SpecialItem bindData, int position) {
                bindData(bindData, position);
            }

            @Override
            public void initView(View itemView) {
                rootView = (ViewGroup) itemView;
                entertainmentImg = (ImageView) rootView.findViewById(R.id.kaihei_entrance_entertainment_img);
                soundwaveImg = (ImageView) rootView.findViewById(R.id.kaihei_entrance_soundwave_img);
                entertainmentTxt = (TextView) rootView.findViewById(R.id.kaihei_entrance_entertainment_txt);
                soundwaveTxt = (TextView) rootView.findViewById(R.id.kaihei_entrance_soundwave_txt);

                // Local drawables used as the image when no URL is configured, and as placeholder
                // and error image during a network load.
                this.partyIconRes = R.drawable.kaihei_dingbubanner_paidui_1_8;
                this.voiceIconRes = R.drawable.kaihei_dingbubanner_shengbo_1_8;
                // Config is read once per holder here, so later config changes reach only holders
                // created afterwards. When the list is null or empty, both URLs stay null.
                ArrayList<ClientConfOuterClass.ClientConf> bannerConf = ConfigUtil.getClientConfList();
                if (bannerConf != null && bannerConf.size() > 0) {
                    for (int i = 0; i < bannerConf.size(); i++) {
                        ClientConfOuterClass.ClientConf clientConf = bannerConf.get(i);
                        // A non-empty value is appended to the fixed base URL. If a key appears
                        // more than once, the last entry in the list wins.
                        if (clientConf.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_BANNER_FOR_PARTY_URL) {
                            this.partyBannerUrl = TextUtils.isEmpty(clientConf.getValue()) ? "" : "https://cdn.example/business/" + clientConf.getValue();
                        } else if (clientConf.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_BANNER_FOR_VOICE_URL) {
                            this.voiceBannerUrl = TextUtils.isEmpty(clientConf.getValue()) ? "" : "https://cdn.example/business/" + clientConf.getValue();
                        }
                    }
                }
                entertainmentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The factory's context must be a BaseFragmentActivity; any other context
                        // makes this cast throw ClassCastException when the image is tapped.
                        KaiheiEntertainmentFragment.open((BaseFragmentActivity) KaiheiEntranceFactory.this.context);
                    }
                });
                soundwaveImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundWaveFragment.show((BaseFragmentActivity) KaiheiEntranceFactory.this.context);
                    }
                });
            }

            protected void bindData(TeamListAdapterV2.SpecialItem bindData, int position) {
                rootView.setVisibility(bindData.visible ? View.VISIBLE : View.GONE);
                int followRoomNum = KaiheiRoomListManager.getInstance().getFollowRoomNum();
                // With 3 followed rooms the caption reads "3个黑友在聊"; a count of 0 or below shows
                // the fixed caption instead.
                if (followRoomNum > 0) {
                    entertainmentTxt.setText(followRoomNum + "个黑友在聊");
                } else {
                    entertainmentTxt.setText("黑友畅聊派对");
                }
                if (!TextUtils.isEmpty(partyBannerUrl)) {
                    // A bitmap already in the loader's cache is set synchronously, so a rebind
                    // does not flash the placeholder. Otherwise the image loads asynchronously
                    // with the local icon as placeholder and error image.
                    Bitmap bitmapIfExist = ImageLoadManager.getBitmapIfExist(partyBannerUrl);
                    if (bitmapIfExist != null) {
                        entertainmentImg.setImageBitmap(bitmapIfExist);
                    } else {
                        ImageLoadManager.getInstance().loadImage(entertainmentImg, partyBannerUrl,
                                partyIconRes,
                                partyIconRes
                                );
                    }
                } else {
                    entertainmentImg.setImageResource(partyIconRes);
                }
                // The voice image follows the same three-way choice as the party image: cached
                // bitmap, network load, or local drawable.
                if (!TextUtils.isEmpty(voiceBannerUrl)) {
                    Bitmap bitmapIfExist = ImageLoadManager.getBitmapIfExist(voiceBannerUrl);
                    if (bitmapIfExist != null) {
                        soundwaveImg.setImageBitmap(bitmapIfExist);
                    } else {
                        ImageLoadManager.getInstance().loadImage(soundwaveImg, voiceBannerUrl,
                                voiceIconRes,
                                voiceIconRes
                                );
                    }
                } else {
                    soundwaveImg.setImageResource(voiceIconRes);
                }
            }
        };
    }
}
