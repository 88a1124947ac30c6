/*
 * Builds and dispatches socket requests for articles: publishing, GM comment deletion, and
 * deletion by article key or client tid. Each method wraps a RequestInfo in a RequestTask whose
 * listener forwards results to an optional IResultListener, then routes the task one of three
 * ways. Publishing sends directly only when clonedIn is true and always returns the task. GM
 * deletion sends directly. Both delete methods pass the task to the Outbox rather than the socket.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleByTidRequest;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleRequest;
import com.tencent.solromex.social.core.protocol.request.article.GMDeleteUserCommentsRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.PublishArticleRequest;

import solromex.Article;
import solromex.Common;
import solromex.Message;

import java.util.List;

/**
 * 动态相关协议工具函数
 */

public class ArticleProtocolUtil {
	/**
	 * 发布动态
	 *
	 * @param sourceId       来源id
	 */
	public static RequestTask publishArticleRequest(int uid, String content, List<Article.ArticlePic> pics, Message.AudioMsg audio, Message.MusicSliceMsg musicSlice,
													Message.VideoMsg video, Message.WebpageShareMsg webpage, Message.NewsShareMsg news, Common.GeoPosition geoInfo, String extraInfo, long clientTid,
													int sourceType, int sourceId, int publicScope, int gameId,
													int topicId, int publishPath, IResultListener<PublishArticleRequest.ResponseInfo> callback, boolean clonedIn) {
		// The content message is always built, even with no media and no game, and in that case it
		// is sent empty.
		Article.ArticleContent.Builder contentBuilder = Article.ArticleContent.newBuilder();
		// A NormalArticle is attached only when at least one media part is present. An empty pic
		// list counts as absent, so empty pics plus null audio, music, video, webpage and news
		// gives no NormalArticle at all.
		if ((pics != null && pics.size() > 0) || audio != null || musicSlice != null || video != null || webpage != null || news != null) {
			Article.NormalArticle.Builder normalArticleBuilder = Article.NormalArticle.newBuilder();
			if (pics != null && pics.size() > 0) {
				normalArticleBuilder.addAllPicList(pics);
			}

			if (audio != null) {
				normalArticleBuilder.setAudioMsg(audio);
			}

			if (musicSlice != null) {
				normalArticleBuilder.setMusicSliceMsg(musicSlice);
			}

			if (video != null) {
				normalArticleBuilder.setVideoMsg(video);
			}

			if (webpage != null) {
				normalArticleBuilder.setWebpageShareMsg(webpage);
			}

			if (news != null) {
				normalArticleBuilder.setNewsShareMsg(news);
			}

			// Passing the builder itself lets the enclosing build below produce the nested
			// message.
			contentBuilder.setNormalArticle(normalArticleBuilder);
		}
		// Only a positive gameId records share-from info. For example, gameId 0 or -1 adds
		// nothing, while gameId 5 adds an ArticleShareFromInfo with gameId 5 and shareFrom 1.
		// gameId is not otherwise passed to the request.
		if (gameId > 0) {
			contentBuilder.setArticleShareFromInfo(Article.ArticleShareFromInfo.newBuilder().setGameId(gameId).setShareFrom(1));
		}

		// Everything except the media, gameId, callback and clonedIn goes into RequestInfo
		// unchanged.
		PublishArticleRequest.RequestInfo requestInfo = new PublishArticleRequest.RequestInfo(uid, content, contentBuilder.build(), geoInfo, extraInfo, clientTid,
				sourceType, sourceId, publicScope, topicId, publishPath);
		RequestTask<PublishArticleRequest.RequestInfo, PublishArticleRequest.ResponseInfo> task = new RequestTask<>(PublishArticleRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<PublishArticleRequest.ResponseInfo>() {
			@Override
			public void onSuccess(PublishArticleRequest.ResponseInfo responseInfo) {
				if (callback != null) {
					callback.onSuccess(responseInfo);
				}
			}

			@Override
			public void onError(int errCode, String errMsg) {
				if (callback != null) {
					callback.onError(errCode, errMsg);
				}
			}
		});
		// When clonedIn is false nothing is sent here. The caller gets the ready task back and
		// must dispatch it itself.
		if (clonedIn) {
			// forNumber returns null for a number the enum doesn't define, so the log then shows
			// "null" instead of a name.
			Logger.i("ArticlePbUtil", "publishArticleRequest - Article.PublishArticlePath." + Article.PublishArticlePath.forNumber(publishPath));
			SocketRequest.getInstance().send(task);
		}
		// The task is returned in both branches, so a caller can keep a handle to it even after it
		// was sent.
		return task;
	}



	/**
	 * Issues a GM request to delete comments for toUid and sends it straight through the socket.
	 */
	public static void gmDeleteUserComments(long toUid, boolean articleUnreal, IResultListener<GMDeleteUserCommentsRequestBase
			.ResponseInfo> callback) {
		// The boolean is encoded as an int, with true as 1 and false as 0.
		GMDeleteUserCommentsRequestBase.RequestInfo requestInfo = new GMDeleteUserCommentsRequestBase.RequestInfo(toUid, articleUnreal ? 1 : 0);
		RequestTask<GMDeleteUserCommentsRequestBase.RequestInfo, GMDeleteUserCommentsRequestBase.ResponseInfo> task = new RequestTask<>(GMDeleteUserCommentsRequestBase.ResponseInfo.class.getName
				(), requestInfo, new SocketRequest
				.RequestListener<GMDeleteUserCommentsRequestBase.ResponseInfo>() {
			
			@Override
			public void onSuccess(GMDeleteUserCommentsRequestBase.ResponseInfo responseInfo) {
				if (callback != null) {
					callback.onSuccess(responseInfo);
				}
			}

			@Override
			public void onError(int errCode, String errMsg) {
				if (callback != null) {
					callback.onError(errCode, errMsg);
				}
			}
		});
		SocketRequest.getInstance().send(task);
	}

	/**
	 * Deletes an article by its server key. It doesn't send directly, unlike publishing.
	 */
	public static void deleteArticle(Common.ArticleKey articleKey, IResultListener<DeleteArticleRequest.ResponseInfo> callback) {
		DeleteArticleRequest.RequestInfo requestInfo = new DeleteArticleRequest.RequestInfo(articleKey);
		RequestTask<DeleteArticleRequest.RequestInfo, DeleteArticleRequest.ResponseInfo> task = new RequestTask<>(DeleteArticleRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DeleteArticleRequest.ResponseInfo>() {
			@Override
			public void onSuccess(DeleteArticleRequest.ResponseInfo responseInfo) {
				if (callback != null) {
					callback.onSuccess(responseInfo);
				}
			}

			@Override
			public void onError(int errCode, String errMsg) {
				if (callback != null) {
					callback.onError(errCode, errMsg);
				}
			}
		});
		// The task goes to the Outbox instead of SocketRequest, so when it is sent is up to the
		// Outbox and not to this method.
		Outbox.getInstance().putIn(task);
	}

	/**
	 * Deletes an article by the client-side tid given at publish time. This mirrors deleteArticle
	 * except for how the article is identified.
	 */
	public static void deleteArticleByClientTid(long clientTid, IResultListener<DeleteArticleByTidRequest.ResponseInfo> callback) {
		DeleteArticleByTidRequest.RequestInfo requestInfo = new DeleteArticleByTidRequest.RequestInfo(clientTid);
		RequestTask<DeleteArticleByTidRequest.RequestInfo, DeleteArticleByTidRequest.ResponseInfo> task = new RequestTask<>(DeleteArticleByTidRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DeleteArticleByTidRequest.ResponseInfo>() {
			@Override
			public void onSuccess(DeleteArticleByTidRequest.ResponseInfo responseInfo) {
				if (callback != null) {
					callback.onSuccess(responseInfo);
				}
			}

			@Override
			public void onError(int errCode, String errMsg) {
				if (callback != null) {
					callback.onError(errCode, errMsg);
				}
			}
		});
		// Like deleteArticle, this defers dispatch to the Outbox.
		Outbox.getInstance().putIn(task);
	}
}
