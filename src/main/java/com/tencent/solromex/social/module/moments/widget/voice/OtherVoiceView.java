/*
 * Shows the length of a moment's song slice and plays or stops it through the music player on tap.
 * setStatus must run before setArticle, because the scene becomes part of the stage id that
 * setArticle registers with StageManager under the MUSIC scene. StageManager then sets the playing
 * flag through onStart and onStop. onClick and stopPlay read that flag to choose between stopping
 * and starting.
 */
package com.tencent.solromex.social.module.moments.widget.voice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.music.MusicClipLoader;
import com.tencent.solromex.social.module.music.MusicPlayer;
import com.tencent.solromex.social.module.music.StageManager;

import solromex.Article;
import solromex.Message;

/**
 * Voice bar of a moment that carries a slice of a song: shows the slice length and plays or stops
 * it on tap. The scene set by setStatus keeps the same article in two lists apart.
 */
public class OtherVoiceView extends AppCompatTextView implements StageManager.StageListener, View.OnClickListener {

    private int scene;
    /**
     * Stays empty until an article with a slice is bound; StageManager matches play events against
     * this id.
     */
    private String stageId = "";
    private Message.MusicSliceMsg musicSlice;
    /**
     * Only the StageManager callbacks change this flag, not onClick, so it turns true only once
     * the start is reported.
     */
    private boolean playing;

    public OtherVoiceView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(getResources().getColor(R.color.color_6));
        setOnClickListener(this);
    }

    public void setStatus(int scene) {
        this.scene = scene;
    }

    public void setArticle(ArticleDetailModel article) {
        Article.ArticleContent content = article != null ? article.getArticleContent() : null;
        musicSlice = content != null && content.hasNormalArticle() && content.getNormalArticle().hasMusicSliceMsg()
                ? content.getNormalArticle().getMusicSliceMsg() : null;
        if (musicSlice == null || article == null) {
            setText("");
            return;
        }
        // For scene 2 this gives "moment_music_", then the makeUpId value, then "_2". The same
        // article in another list gets a different id, so it does not show as playing along with
        // this one.
        stageId = "moment_music_" + ArticleDetailModel.makeUpId(article.authorUid, article.articleId) + "_" + scene;
        // The slice duration is in milliseconds.
        setText(musicSlice.getDuration() / 1000 + "''");
        // Registering also sends the stage's current state right away. A row rebound while its
        // slice plays therefore gets onStart and shows as playing.
        StageManager.registerStage(stageId, StageManager.Scene.MUSIC, this);
    }

    @Override
    public void onClick(View v) {
        if (musicSlice == null) {
            return;
        }
        if (playing) {
            MusicPlayer.stop();
            return;
        }
        // The clip's file path is built from the slice's song id, start and length. playClip gets
        // that path and this stageId. playing is not set here; it waits for onStart.
        String filepath = MusicPlayer.clipFilePath(musicSlice.getSongMid(), musicSlice.getBeginTime(), musicSlice.getDuration());
        MusicClipLoader.playClip(musicSlice.getSongMid(), stageId, filepath, musicSlice.getBeginTime(), musicSlice.getDuration(), null);
    }

    public void stopPlay() {
        if (playing) {
            MusicPlayer.stop();
        }
    }

    /**
     * StageManager calls these on the main thread, posting to it first when a state change comes
     * from another thread.
     */
    @Override
    public void onStart() {
        playing = true;
    }

    @Override
    public void onStop() {
        playing = false;
    }

    /**
     * Loading needs no display here, so the bar keeps its length text.
     */
    @Override
    public void onDownload() {
    }

    @Override
    public String getStageId() {
        return stageId;
    }
}
