package com.tencent.solromex.social.module.moments.widget.voice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.chat.message2.AudioPlayer;
import com.tencent.solromex.social.module.music.StageManager;

import solromex.Article;
import solromex.Message;

/**
 * Voice bar of a moment that carries the author's recorded audio: shows the length and plays or
 * stops the clip on tap. The scene set by setStatus keeps the same article in two lists apart.
 */
public class SelfVoiceView extends AppCompatTextView implements StageManager.StageListener, View.OnClickListener {

    private int scene;
    private String stageId = "";
    private Message.AudioMsg audioMsg;
    private boolean playing;

    public SelfVoiceView(Context context) {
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
        audioMsg = content != null && content.hasNormalArticle() && content.getNormalArticle().hasAudioMsg()
                ? content.getNormalArticle().getAudioMsg() : null;
        if (audioMsg == null || article == null) {
            setText("");
            return;
        }
        stageId = "moment_voice_" + ArticleDetailModel.makeUpId(article.authorUid, article.articleId) + "_" + scene;
        setText(audioMsg.getSeconds() + "''");
        StageManager.registerStage(stageId, StageManager.Scene.GCLOUD, this);
    }

    @Override
    public void onClick(View v) {
        if (audioMsg == null) {
            return;
        }
        String fileId = AudioPlayer.getAudioFileId(audioMsg);
        AudioPlayer.playArticleAudio(stageId, fileId, AudioPlayer.resolveAudioPath(fileId));
    }

    /**
     * A tap on a playing clip stops it, so stopping is the same toggle.
     */
    public void stopPlay() {
        if (playing) {
            onClick(this);
        }
    }

    @Override
    public void onStart() {
        playing = true;
    }

    @Override
    public void onStop() {
        playing = false;
    }

    @Override
    public void onDownload() {
    }

    @Override
    public String getStageId() {
        return stageId;
    }
}
