package com.tencent.solromex.social.module.moments;

/**
 * Ordinals of these values are used directly as RecyclerView view types, so reordering them
 * changes every type id.
 */
public enum MomentsItemType {
    PROGRESS_BAR, // 进度条
    HEADER, // 顶部区域
    TEXT_CONTENT, // 文字内容
    SINGLE_IMAGE, // 单张图片
    MULTI_IMAGE, // 多张图片
    WEBPAGE_SHARE, // 网页分享
    NEWS_SHARE, // 新闻分享
    VOICE, // 语音
    VIDEO, // 视频
    CIRCLE_AREA, // 圈子区域
    TAG_AREA, // tag区域
    TIME_AND_POI_AREA, // 创建时间 + poi区域
    OPERATION_AREA, // 操作区域
    LINE, // 分割线
    LIKE, // 点赞
    COMMENT_NUM, // 评论数量
    RECOMMEND, // 推荐列表
    OPERATE_ARTICLE_TAG, // 运营文章标签
    FOOTER, // 底部区域
    EMPTY, // 空
    ARTICLE_NOTICE, // 文章通知
    NOT_SUPPORT, // content this version cannot show
    RECOMMEND_TAG // recommended topics
}
