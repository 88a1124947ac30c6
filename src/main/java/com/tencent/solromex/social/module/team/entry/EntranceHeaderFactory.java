/*
 * Builds the two-tile entrance header row. createView inflates a layout and sizes it to
 * entranceHeight, and the returned holder's initView finds the two images and labels, picks
 * placeholder drawables and reads the party and voice image URLs from the client config list.
 * bindData then shows or hides the row from SpecialItem.visible and fills each tile from a cached
 * bitmap, a fresh load or the placeholder. Tapping a tile opens KaiheiEntertainmentFragment or
 * SoundWaveFragment on the factory's context.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;
import com.tencent.solromex.social.module.team.entertainment.KaiheiEntertainmentFragment;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;

public class EntranceHeaderFactory {

    private final Context context;

    /**
     * Row height in dp, converted to pixels once in createView.
     */
    private int entranceHeight = 115;

    public EntranceHeaderFactory(Context context) {
        this.context = context;
    }


    public BaseViewHolder<TeamListAdapter.SpecialItem> createView() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.kaihei_entrance_header_view, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (entranceHeight * VitualDom.getDensity()));
        root.setLayoutParams(lp);
        return new BaseViewHolder(root) {
            private ViewGroup root;

            public ImageView entertainmentImg;
            public ImageView soundwaveImg;
            public TextView entertainmentTxt;
            public TextView soundwaveTxt;
            private String voiceUrl;
            private String partyUrl;
            private int partyPlaceholder;
            private int voicePlaceholder;

            @Override
            protected void bind(Object data, int position) {
                bindData((TeamListAdapter.SpecialItem) data, position);
            }

            protected void bindData(TeamListAdapter.SpecialItem data, int position) {
                root.setVisibility(data.visible ? View.VISIBLE : View.GONE);
                entertainmentTxt.setText("好友畅聊派对");
                // Each tile has three cases. A non-empty URL whose bitmap ImageLoadManager already
                // holds is set directly. A non-empty URL without a held bitmap is loaded, with the
                // placeholder passed for both of loadImage's drawable arguments. An empty or unset
                // URL shows only the placeholder resource.
                if (!TextUtils.isEmpty(partyUrl)) {
                    Bitmap bitmap = ImageLoadManager.getBitmapIfExist(partyUrl);
                    if (bitmap != null) {
                        entertainmentImg.setImageBitmap(bitmap);
                    } else {
                        ImageLoadManager.getInstance().loadImage(entertainmentImg, partyUrl, partyPlaceholder, partyPlaceholder);
                    }
                } else {
                    entertainmentImg.setImageResource(partyPlaceholder);
                }

                // Same three cases as the party tile, using voiceUrl and voicePlaceholder.
                if (!TextUtils.isEmpty(voiceUrl)) {
                    Bitmap bitmap = ImageLoadManager.getBitmapIfExist(voiceUrl);
                    if (bitmap != null) {
                        soundwaveImg.setImageBitmap(bitmap);
                    } else {
                        ImageLoadManager.getInstance().loadImage(soundwaveImg, voiceUrl, voicePlaceholder, voicePlaceholder);
                    }
                } else {
                    soundwaveImg.setImageResource(voicePlaceholder);
                }
            }


            @Override
            public void initView(View view) {
                root = (ViewGroup) view;
                entertainmentImg = (ImageView) root.findViewById(R.id.kaihei_entrance_entertainment_img);
                soundwaveImg = (ImageView) root.findViewById(R.id.kaihei_entrance_soundwave_img);
                entertainmentTxt = (TextView) root.findViewById(R.id.kaihei_entrance_entertainment_txt);
                soundwaveTxt = (TextView) root.findViewById(R.id.kaihei_entrance_soundwave_txt);
                partyPlaceholder = R.drawable.kaihei_dingbubanner_paidui_1_8;
                voicePlaceholder = R.drawable.kaihei_dingbubanner_shengbo_1_8;
                // The config is read once per holder, in initView, so bindData keeps using the
                // URLs found here; a later config change is seen only by holders created
                // afterwards.
                ArrayList<ClientConfOuterClass.ClientConf> clientConfs = ConfigUtil.getClientConfs();
                if (clientConfs != null && clientConfs.size() > 0) {
                    for (int i = 0; i < clientConfs.size(); i++) {
                        ClientConfOuterClass.ClientConf item_ = clientConfs.get(i);
                        // If the list holds the same key more than once, the last entry wins. An
                        // empty value stores an empty string, which bindData treats as no URL. A
                        // key absent from the list leaves the field null, and TextUtils.isEmpty
                        // handles that the same way.
                        if (item_.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_BANNER_FOR_PARTY_URL) {
                            partyUrl = TextUtils.isEmpty(item_.getValue()) ? "" : "https://cdn.app.example/business/" + item_.getValue();
                        } else if (item_.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_BANNER_FOR_VOICE_URL) {
                            voiceUrl = TextUtils.isEmpty(item_.getValue()) ? "" : "https://cdn.app.example/business/" + item_.getValue();
                        }
                    }
                }

                entertainmentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires the factory to have been built with a
                        // BaseFragmentActivity context; otherwise the tap throws
                        // ClassCastException.
                        KaiheiEntertainmentFragment.open((BaseFragmentActivity) context);
                    }
                });
                soundwaveImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundWaveFragment.open((BaseFragmentActivity) context);
                    }
                });
            }
        };
    }
}
