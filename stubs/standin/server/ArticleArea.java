package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import solromex.Article;
import solromex.ArticleFeeds;
import solromex.Base;
import solromex.Cache;
import solromex.Common;
import solromex.Message;
import solromex.Profile;
import solromex.Search;

/**
 * Stand-in server area: moments (articles). Publishing (1801), deleting (1802), comments and
 * replies (1803, 1804, 1809, 1815), likes (1805, 1806, 1810), details (1807, 1816), a user's posts (1808), the followed
 * and the recommended feeds (1811, 1822), the new-article checks (1820, 1850), topic lists
 * (1819), circles (131, 132, 1829-1832, 1834, 1835, 1901), the video list (1847) and the search of
 * posts and news (2101, 2102); GM commands: a post featured (1817, 1818) or left out of the square
 * (1824), a user's comments deleted (1825), a news item taken down (2001). Game news
 * and game videos as the news service's HTTP lists, article and video details and article pages give them (through
 * the file store's server, see {@link #newsHttp}).
 * <p>
 * Every post is kept in memory as it was sent. Who may see a post follows its privacy
 * (open_type 1 everyone, 2 the author's followers, 3 the author alone); the accounts a user
 * follows are the friend area's.
 */
public class ArticleArea implements StandInServer.Area {

    /** Answer flags of 1807: a whole article, counters only, a deleted article. */
    static final int FLAG_FULL = 3000001;
    static final int FLAG_COUNTERS = 3000002;
    static final int FLAG_DELETED = 3000003;
    /** 1816 on a deleted article. */
    static final int ERR_DELETED = 1809002;

    /** One post as published. */
    public static class Post {
        public final long id;
        public final long author;
        public final int time;
        public final Article.PublishArticleReq req;
        public final Set<Long> likes = Collections.synchronizedSet(new LinkedHashSet<>());
        public final List<Comment> comments = Collections.synchronizedList(new ArrayList<>());
        public volatile boolean deleted;
        public volatile boolean top;
        /** Marked featured by a GM (1817, taken back by 1818); left out of the square by a GM (1824). */
        public volatile boolean hot;
        public volatile boolean hidden;
        public volatile int views;

        Post(long id, long author, Article.PublishArticleReq req) {
            this.id = id;
            this.author = author;
            this.time = (int) (System.currentTimeMillis() / 1000);
            this.req = req;
        }

        public Common.ArticleKey key() {
            return Common.ArticleKey.newBuilder().setArticleId(id).setAuthorUid(author).build();
        }
    }

    /** One comment; replies are its sub-comments. */
    public static class Comment {
        final long id;
        final long from;
        final long replyUid;
        final long toUid;
        final String content;
        final int time;
        public final List<Comment> subs = Collections.synchronizedList(new ArrayList<>());

        Comment(long id, long from, long replyUid, long toUid, String content) {
            this.id = id;
            this.from = from;
            this.replyUid = replyUid;
            this.toUid = toUid;
            this.content = content;
            this.time = (int) (System.currentTimeMillis() / 1000);
        }
    }

    private StandInServer server;
    private final Map<Long, Post> posts = new ConcurrentHashMap<>();
    /** Circle id to its members in joining order; the first member is its owner. */
    private final Map<Integer, Set<Long>> circles = new ConcurrentHashMap<>();
    private long nextId = System.currentTimeMillis() / 1000 * 1000;
    /** News ids: the news service's ids fit an int (the channel list's iId is one). */
    private final java.util.concurrent.atomic.AtomicInteger nextNewsId = new java.util.concurrent.atomic.AtomicInteger(1_000_000_000);
    /** Game news, newest first. */
    private final List<News> news = Collections.synchronizedList(new ArrayList<>());
    /** The articles that carry the comments and likes of news items, by news docid (their author uid). */
    private final Map<Long, Post> newsArticles = new ConcurrentHashMap<>();

    /** One game news item as the news service holds it. */
    public static class News {
        public final long docId;
        public final String title;
        public final String author;
        public final long time;
        /** The video's vid (what the player plays), or null for a text article. */
        public final String vid;

        News(long docId, String title, String author, String vid) {
            this.docId = docId;
            this.title = title;
            this.author = author;
            this.time = System.currentTimeMillis();
            this.vid = vid;
        }
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1801, this::publish);
        server.on(1802, this::delete);
        server.on(1803, this::publishComment);
        server.on(1804, this::deleteComment);
        server.on(1805, (s, r) -> like(s, Article.DoLikeReq.parseFrom(r.getBody()).getArticleKey(), true));
        server.on(1806, (s, r) -> like(s, Article.CancelLikeReq.parseFrom(r.getBody()).getArticleKey(), false));
        server.on(1807, this::batchDetail);
        server.on(1809, this::commentList);
        server.on(1810, this::likeList);
        server.on(1811, this::friendFeeds);
        server.on(1815, this::subCommentList);
        server.on(1826, this::commentStatus);
        server.on(1816, this::detail);
        server.on(1808, this::userArticles);
        server.on(1819, this::tagList);
        server.on(1820, this::checkNew);
        server.on(1822, this::recommendFeeds);
        server.on(1846, (s, r) -> increaseViews(r));
        server.on(1850, this::checkNewNumber);
        server.on(131, this::joinCircle);
        server.on(132, this::exitCircle);
        server.on(1829, this::circleMembers);
        server.on(1830, this::circleArticles);
        server.on(1831, (s, r) -> top(s, Article.TopCircleArticleReq.parseFrom(r.getBody()).getArticleKey(), true));
        server.on(1832, (s, r) -> top(s, Article.CancelTopCircleArticleReq.parseFrom(r.getBody()).getArticleKey(), false));
        server.on(1834, this::circleInfo);
        server.on(1835, this::batchCircleInfo);
        server.on(1847, this::videoList);
        server.on(1901, this::circleFeeds);
        server.on(1836, this::newsInfo);
        server.on(1837, this::newsToArticle);
        server.on(1840, this::newsArticleId);
        server.on(2101, this::searchArticles);
        server.on(2102, this::searchAll);
        server.on(1817, (s, r) -> hot(s, ArticleFeeds.ChangeToHotArticleReq.parseFrom(r.getBody()).getArticleKey(), true));
        server.on(1818, (s, r) -> hot(s, ArticleFeeds.RemoveFromHotArticleReq.parseFrom(r.getBody()).getArticleKey(), false));
        server.on(1824, this::removeFromSquare);
        server.on(1825, this::deleteUserComments);
        server.on(2001, this::deleteNews);
    }

    // ---- GM commands

    private byte[] hot(StandInServer.Session session, Common.ArticleKey key, boolean hot) throws Exception {
        GmArea.requireGm(session, 1);
        Post p = find(session.uid, key);
        if (p == null) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        p.hot = hot;
        return hot ? ArticleFeeds.ChangeToHotArticleRsp.getDefaultInstance().toByteArray() : ArticleFeeds.RemoveFromHotArticleRsp.getDefaultInstance().toByteArray();
    }

    private byte[] removeFromSquare(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GmArea.requireGm(session, 1);
        Post p = find(session.uid, ArticleFeeds.GMRemoveArticleFromRecommendReq.parseFrom(req.getBody()).getArticleKey());
        if (p == null) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        p.hidden = true;
        return ArticleFeeds.GMRemoveArticleFromRecommendRsp.getDefaultInstance().toByteArray();
    }

    /** 1825: every comment and reply the user wrote, on any post, is deleted. */
    private byte[] deleteUserComments(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GmArea.requireGm(session, 1);
        long uid = Article.GMDeleteUserCommentsReq.parseFrom(req.getBody()).getDeleteUid();
        for (Post p : posts.values()) {
            synchronized (p.comments) {
                p.comments.removeIf(c -> c.from == uid);
                for (Comment c : p.comments) {
                    c.subs.removeIf(sub -> sub.from == uid);
                }
            }
        }
        return Article.GMDeleteUserCommentsRsp.getDefaultInstance().toByteArray();
    }

    /** 2001: a news item (docid, content_type 1 news or 2 video) taken down: off the news lists and 1836. */
    private byte[] deleteNews(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GmArea.requireGm(session, 3);
        solromex.News.GMDeleteNewsReq delete = solromex.News.GMDeleteNewsReq.parseFrom(req.getBody());
        synchronized (news) {
            for (News n : news) {
                if (String.valueOf(n.docId).equals(delete.getDocid()) && (n.vid != null) == (delete.getContentType() == 2)) {
                    news.remove(n);
                    newsArticles.remove(n.docId);
                    return solromex.News.GMDeleteNewsRsp.getDefaultInstance().toByteArray();
                }
            }
        }
        throw new StandInServer.Failure(2001001, "no such news");
    }

    // ---- game news

    /** A news item the news service puts out (a text article). */
    public News publishNews(String title, String author) {
        News n = new News(nextNewsId.incrementAndGet(), title, author, null);
        news.add(0, n);
        return n;
    }

    /** A video the news service puts out (a landscape video of the given vid). */
    public News publishVideoNews(String title, String author, String vid) {
        News n = new News(nextNewsId.incrementAndGet(), title, author, vid);
        news.add(0, n);
        return n;
    }

    /**
     * The news service's HTTP answers: POST /cmc/complexReco (the recommended list; a refresh
     * gives every item, a scroll back nothing older).
     */
    String newsHttp(String method, String path, String query, byte[] body) {
        if (path.equals("/cmc/complexReco")) {
            boolean scroll = new String(body, java.nio.charset.StandardCharsets.UTF_8).contains("\"slidetype\":\"1\"");
            StringBuilder feeds = new StringBuilder();
            synchronized (news) {
                for (News n : scroll ? new ArrayList<News>() : news) {
                    item(feeds, n);
                }
            }
            return "{\"status\":0,\"data\":{\"flowid\":\"1\",\"req_time\":\"" + System.currentTimeMillis() / 1000
                    + "\",\"result\":{\"feeds\":[" + feeds + "]},\"data\":{\"feeds\":[]}}}";
        }
        if (path.equals("/cmc/cross")) {
            // GET ...&filter=channel&chanid=<channel> (the channel's pinned items: none is pinned
            // here) or ...&filter=tag&tagids=<tag>&start=<n>&limit=<n>&etime=<time> (a page of the
            // stored news up to that time, newest first)
            StringBuilder items = new StringBuilder();
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.regex.Matcher page = java.util.regex.Pattern.compile("start=(\\d+)&limit=(\\d+)&etime=([^&]*)").matcher(String.valueOf(query));
            List<News> listed = new ArrayList<>();
            if (page.find()) {
                String etime = android.net.Uri.decode(page.group(3));
                synchronized (news) {
                    for (News n : news) {
                        if (etime.isEmpty() || f.format(new java.util.Date(n.time)).compareTo(etime) <= 0) {
                            listed.add(n);
                        }
                    }
                }
                int start = Math.min(listed.size(), Integer.parseInt(page.group(1)));
                listed = listed.subList(start, Math.min(listed.size(), start + Integer.parseInt(page.group(2))));
            }
            for (News n : listed) {
                item(items, n);
            }
            return "{\"status\":0,\"data\":{\"total\":" + listed.size() + ",\"items\":[" + items + "]}}";
        }
        boolean video = path.equals("/wmp/v3.1/public/search.php");
        if (video || path.equals("/wmp/v3.1/public/searchNews.php")) {
            // GET ...&id=<content id>: a news article's (searchNews) or a video's (search) details
            // (status -1 when the service has none)
            String id = query == null ? "" : query.replaceAll(".*(^|&)id=([^&]*).*", "$2");
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            synchronized (news) {
                for (News n : news) {
                    if (String.valueOf(n.docId).equals(id) && video == (n.vid != null)) {
                        return "{\"status\":0,\"msg\":{\"sTitle\":" + json(n.title) + ",\"sAuthor\":" + json(n.author)
                                + ",\"sIdxTime\":\"" + f.format(new java.util.Date(n.time)) + "\",\"sIMG\":\"\""
                                + (video ? ",\"sVID\":" + json(n.vid) : "") + "}}";
                    }
                }
            }
            return "{\"status\":-1,\"msg\":\"not found\"}";
        }
        if (path.equals("/business/news/detail/index_v2.html")) {
            // GET ...?id=<docid>&...: the article page (the app's WebView loads it); null (404) for an unknown id
            String id = query == null ? "" : query.replaceAll(".*(^|&)id=([^&]*).*", "$2");
            synchronized (news) {
                for (News n : news) {
                    if (String.valueOf(n.docId).equals(id)) {
                        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(n.title) + "</title></head><body><h1>"
                                + html(n.title) + "</h1><p>" + html(n.author) + " " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(n.time))
                                + "</p></body></html>";
                    }
                }
            }
        }
        return null;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A news item as both lists send it (the recommended list's parser also reads type and videoInfo, the tag list's not). */
    private static void item(StringBuilder items, News n) {
        items.append(items.length() == 0 ? "" : ",").append("{\"iDocID\":\"").append(n.docId)
                .append("\",\"iId\":\"").append(n.docId).append("\",\"iNewsId\":\"").append(n.docId)
                .append("\",\"iInfoType\":").append(n.vid == null ? "1,\"type\":\"0\"" : "2,\"type\":\"1\",\"sVID\":" + json(n.vid)
                        + ",\"videoInfo\":{\"width\":1280,\"height\":720}").append(",\"sTitle\":").append(json(n.title))
                .append(",\"sAuthor\":").append(json(n.author))
                .append(",\"sIdxTime\":\"").append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(n.time))).append("\"}");
    }

    /** The article that carries a news item's comments and likes, or null before one asked for it. */
    public Post newsArticle(long docId) {
        return newsArticles.get(docId);
    }

    /** 1837: the article of a news item, made when the first one asks for it. */
    private byte[] newsToArticle(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Common.NewsContent content = Article.NewsChangeToArticleReq.parseFrom(req.getBody()).getNewsContent();
        return Article.NewsChangeToArticleRsp.newBuilder().setArticleKey(articleOf(content).key()).build().toByteArray();
    }

    /** 1840: the article of a news item the service put out (made on the first ask); none for other ids. */
    private byte[] newsArticleId(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long id = Article.GetNewsArticleIdReq.parseFrom(req.getBody()).getNewsId();
        Article.GetNewsArticleIdRsp.Builder rsp = Article.GetNewsArticleIdRsp.newBuilder();
        synchronized (news) {
            for (News n : news) {
                if (n.docId == id) {
                    Common.NewsContent.Builder c = Common.NewsContent.newBuilder().setNewsId(id).setTitle(n.title);
                    if (n.vid == null) {
                        c.setNewsType(1).setNormalDetail(Common.NewsNormalDetail.newBuilder().setAuthor(n.author)
                                .setContentId(String.valueOf(id)).setPublishTime(n.time));
                    } else {
                        c.setNewsType(2).setVideoDetail(Common.NewsVideoDetail.newBuilder().setVideoAuthor(n.author)
                                .setContentId(String.valueOf(id)).setVid(n.vid).setPublishTime(n.time));
                    }
                    rsp.setArticleKey(articleOf(c.build()).key());
                }
            }
        }
        return rsp.build().toByteArray();
    }

    private Post articleOf(Common.NewsContent content) {
        return newsArticles.computeIfAbsent(content.getNewsId(), id -> {
            Post p = new Post(newId(), id, Article.PublishArticleReq.newBuilder().setType(100)
                    .setContent(Article.ArticleContent.newBuilder().setNormalArticle(Article.NormalArticle.newBuilder().setNewsContent(content))).build());
            posts.put(p.id, p);
            return p;
        });
    }

    /** 1836: the counters of news items' articles. */
    private byte[] newsInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.BatchGetNewsInfoRsp.Builder rsp = Article.BatchGetNewsInfoRsp.newBuilder();
        for (Common.NewsContent c : Article.BatchGetNewsInfoReq.parseFrom(req.getBody()).getNewsListList()) {
            Post post = newsArticles.get(c.getNewsId());
            Article.NewsInfo.Builder info = Article.NewsInfo.newBuilder().setNewsId(c.getNewsId());
            if (post != null) {
                info.setArticleKey(post.key()).setCommentNum(commentCount(post)).setLikeNum(post.likes.size())
                        .setIsLike(post.likes.contains(session.uid) ? 1 : 0);
            }
            rsp.addNewsInfoList(info);
        }
        return rsp.build().toByteArray();
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // ---- posts

    private synchronized long newId() {
        return ++nextId;
    }

    private byte[] publish(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.PublishArticleReq publish = Article.PublishArticleReq.parseFrom(req.getBody());
        // the outbox sends a post again after a lost answer: the same client tid is the same post
        for (Post p : posts.values()) {
            if (p.author == session.uid && publish.getClientTid() != 0 && p.req.getClientTid() == publish.getClientTid()) {
                return Article.PublishArticleRsp.newBuilder().setArticleKey(p.key()).build().toByteArray();
            }
        }
        // a posting ban (type 2) kept by the shell area refuses the post while it lasts
        if (server.area(ShellArea.class).activeBans(session.user()).stream().anyMatch(ban -> ban.getBanType() == 2)) {
            throw new StandInServer.Failure(11, "barred from posting");
        }
        boolean hasContent = publish.hasContent() && (publish.getContent().hasNormalArticle() || publish.getContent().hasArticleShareFromInfo());
        if (publish.getText().trim().isEmpty() && !hasContent) {
            throw new StandInServer.Failure(1800001, "empty post");
        }
        if (publish.getCircleId() != 0 && !members(publish.getCircleId()).contains(session.uid)) {
            throw new StandInServer.Failure(1800002, "not a member of the circle");
        }
        return Article.PublishArticleRsp.newBuilder().setArticleKey(add(session.uid, publish).key()).build().toByteArray();
    }

    /** Keeps a post as its author sent it. */
    public Post add(long author, Article.PublishArticleReq publish) {
        Post post = new Post(newId(), author, publish);
        posts.put(post.id, post);
        return post;
    }

    /** 1808: the posts of one user that the caller may see, newest first; req_type 2 asks for the page older than article_id. */
    private byte[] userArticles(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.GetUserArticleListReq get = Article.GetUserArticleListReq.parseFrom(req.getBody());
        Article.GetUserArticleListRsp.Builder rsp = Article.GetUserArticleListRsp.newBuilder();
        int more = 0;
        for (Post p : visible(session.uid)) {
            if (p.author != get.getReqUid() || get.getReqType() == 2 && p.id >= get.getArticleId()) {
                continue;
            }
            if (rsp.getArticleIdListCount() == Math.max(get.getNum(), 1)) {
                more = 1;
                break;
            }
            rsp.addArticleIdList(p.id);
        }
        return rsp.setHasMore(more).build().toByteArray();
    }

    private byte[] delete(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Post post = post(Article.DeleteArticleReq.parseFrom(req.getBody()).getArticleKey());
        if (post.author != session.uid) {
            throw new StandInServer.Failure(1802001, "not your post");
        }
        post.deleted = true;
        return Article.DeleteArticleRsp.getDefaultInstance().toByteArray();
    }

    /** The posts of an author that are not deleted, newest first. */
    public List<Post> postsOf(long author) {
        List<Post> list = new ArrayList<>();
        for (Post p : visible(author)) {
            if (p.author == author) {
                list.add(p);
            }
        }
        return list;
    }

    /** A post that exists and is not deleted. */
    private Post post(Common.ArticleKey key) throws StandInServer.Failure {
        Post post = posts.get(key.getArticleId());
        if (post == null || post.deleted || post.author != key.getAuthorUid()) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        return post;
    }

    /** The posts a user may see, newest first (the articles of news items are not posts). */
    List<Post> visible(long viewer) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!p.deleted && canSee(viewer, p) && newsArticles.get(p.author) != p) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Long.compare(b.id, a.id));
        return list;
    }

    boolean canSee(long viewer, Post p) {
        if (p.author == viewer) {
            return true;
        }
        switch (p.req.getOpenType()) {
            case 3:
                return false;
            case 2:
                return follows(viewer).contains(p.author);
            default:
                return true;
        }
    }

    /** The uids that a user follows, as the friend area keeps them. */
    Set<Long> follows(long uid) {
        Set<Long> set = new LinkedHashSet<>();
        FriendArea friends = server.area(FriendArea.class);
        for (StandInServer.User user : server.users()) {
            if (friends.follows(uid, user.uid)) {
                set.add(user.uid);
            }
        }
        return set;
    }

    /** A post whose key was sent, when it exists and the caller may see it; null otherwise. */
    public Post find(long viewer, Common.ArticleKey key) {
        Post p = posts.get(key.getArticleId());
        return p != null && !p.deleted && p.author == key.getAuthorUid() && canSee(viewer, p) ? p : null;
    }

    Article.ArticleInfo info(Post p) {
        Article.PublishArticleReq r = p.req;
        Article.ArticleInfo.Builder b = Article.ArticleInfo.newBuilder()
                .setArticleKey(p.key())
                .setCircleId(r.getCircleId())
                .setClientTid(r.getClientTid())
                .setCommentNum(commentCount(p))
                .setLikeNum(p.likes.size())
                .setOpenType(r.getOpenType())
                .setPoiName(r.getPoiName())
                .setRecommendStatus(p.hot ? 1 : 0)
                .setTagId(r.getTagId())
                .addAllTagList(r.getTagListList())
                .setText(r.getText())
                .setTime(p.time)
                .setType(r.getType())
                .setViews(p.views);
        if (r.hasContent()) {
            b.setContent(Article.Content.newBuilder()
                    .setArticleShareFromInfo(r.getContent().getArticleShareFromInfo())
                    .setNormalArticle(r.getContent().getNormalArticle()));
        }
        if (r.hasPosition()) {
            b.setPosition(Article.Position.newBuilder().setLatitude(r.getPosition().getLatitude()).setLongitude(r.getPosition().getLongitude()));
        }
        return b.build();
    }

    private static int commentCount(Post p) {
        int n = 0;
        synchronized (p.comments) {
            for (Comment c : p.comments) {
                n += 1 + c.subs.size();
            }
        }
        return n;
    }

    private static Article.CommentInfo comment(Comment c, int subs) {
        Article.CommentInfo.Builder b = Article.CommentInfo.newBuilder().setCommentId(c.id).setContent(c.content)
                .setFromUid(c.from).setTime(c.time).setTotalSubCommentNum(c.subs.size());
        if (c.replyUid != 0) {
            b.setReplyUid(c.replyUid);
        }
        if (c.toUid != 0) {
            b.setToUid(c.toUid);
        }
        synchronized (c.subs) {
            for (int i = 0; i < c.subs.size() && i < subs; i++) {
                b.addSubCommentList(comment(c.subs.get(i), 0));
            }
        }
        return b.build();
    }

    private byte[] detail(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.GetArticleDetailReq get = Article.GetArticleDetailReq.parseFrom(req.getBody());
        Post p = find(session.uid, get.getArticleKey());
        if (p == null) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        Article.ArticleDetail.Builder d = Article.ArticleDetail.newBuilder().setArticleInfo(info(p)).addAllLikeUidList(new ArrayList<>(p.likes));
        synchronized (p.comments) {
            int max = get.getHomeCommentNum() > 0 ? get.getHomeCommentNum() : 20;
            for (int i = 0; i < p.comments.size() && i < max; i++) {
                d.addCommentInfoList(comment(p.comments.get(i), 3));
            }
        }
        return Article.GetArticleDetailRsp.newBuilder().setArticleDetail(d).setIsLike(p.likes.contains(session.uid) ? 1 : 0).build().toByteArray();
    }

    private byte[] batchDetail(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.BatchGetArticleDetailReq get = Article.BatchGetArticleDetailReq.parseFrom(req.getBody());
        Article.BatchGetArticleDetailRsp.Builder rsp = Article.BatchGetArticleDetailRsp.newBuilder();
        for (Article.ArticleReqInfo wanted : get.getArticleReqInfoListList()) {
            Post p = find(session.uid, wanted.getArticleKey());
            Article.ArticleRspInfo.Builder one = Article.ArticleRspInfo.newBuilder().setArticleKey(wanted.getArticleKey());
            if (p == null) {
                one.setFlag(FLAG_DELETED);
            } else {
                one.setFlag(wanted.getHasCache() == 1 ? FLAG_COUNTERS : FLAG_FULL).setArticleInfo(info(p))
                        .setIsLike(p.likes.contains(session.uid) ? 1 : 0);
            }
            rsp.addArticleDetailList(one);
        }
        return rsp.build().toByteArray();
    }

    private byte[] increaseViews(Base.ReqPackage req) throws Exception {
        for (Common.ArticleKey key : Article.IncrArticleViewsReq.parseFrom(req.getBody()).getArticleKeyListList()) {
            Post p = posts.get(key.getArticleId());
            if (p != null) {
                p.views++;
            }
        }
        return Article.IncrArticleViewsRsp.getDefaultInstance().toByteArray();
    }

    // ---- likes

    private byte[] like(StandInServer.Session session, Common.ArticleKey key, boolean like) throws Exception {
        Post p = find(session.uid, key);
        if (p == null) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        if (like) {
            if (p.likes.add(session.uid)) {
                server.area(NoticeArea.class).articleNotice(p.author, session.uid, Message.ArticleNotifyMsg.newBuilder()
                        .setSubType(2).setNewArticleLike(Message.NewArticleLike.newBuilder().setArticleKey(key).setLikeUid(session.uid)));
            }
            return Article.DoLikeRsp.getDefaultInstance().toByteArray();
        }
        p.likes.remove(session.uid);
        return Article.CancelLikeRsp.getDefaultInstance().toByteArray();
    }

    private byte[] likeList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Post p = find(session.uid, Article.GetArticleLikeListReq.parseFrom(req.getBody()).getArticleKey());
        if (p == null) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        List<Long> uids = new ArrayList<>(p.likes);
        Collections.reverse(uids);
        return Article.GetArticleLikeListRsp.newBuilder().setServerVersion(uids.hashCode() & 0x7fffffffL).addAllUidList(uids).build().toByteArray();
    }

    // ---- comments

    private byte[] publishComment(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.PublishCommentReq publish = Article.PublishCommentReq.parseFrom(req.getBody());
        Post p = find(session.uid, publish.getArticleKey());
        if (p == null) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        Article.CommentInfo in = publish.getCommentInfo();
        if (in.getContent().trim().isEmpty()) {
            throw new StandInServer.Failure(1803001, "empty comment");
        }
        Comment c = new Comment(newId(), session.uid, in.getReplyUid(), in.getToUid(), in.getContent());
        if (in.getCommentId() != 0) {
            Comment parent = topComment(p, in.getCommentId());
            if (parent == null) {
                throw new StandInServer.Failure(1803002, "the comment was deleted");
            }
            parent.subs.add(c);
        } else {
            p.comments.add(c);
        }
        Message.NewArticleCommentANM.Builder notice = Message.NewArticleCommentANM.newBuilder().setArticleKey(publish.getArticleKey())
                .setCommentContent(c.content).setCommentId(c.id).setParentCommentId(in.getCommentId());
        if (in.getToUid() != 0) {
            notice.setToUid(in.getToUid());
        }
        server.area(NoticeArea.class).articleNotice(p.author, session.uid, Message.ArticleNotifyMsg.newBuilder().setSubType(1).setNewArticleComment(notice));
        return Article.PublishCommentRsp.newBuilder().setCommentId(c.id).build().toByteArray();
    }

    /** A comment on a post as another account's 1803 adds it. */
    public Comment comment(Post p, long from, String content) {
        Comment c = new Comment(newId(), from, 0, 0, content);
        p.comments.add(c);
        return c;
    }

    /** 1826: per comment, 1 while the post (article_status) and the comment (comment_status) are there, else 2. */
    private byte[] commentStatus(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.BatchGetCommentStatusRsp.Builder rsp = Article.BatchGetCommentStatusRsp.newBuilder();
        for (Article.CommentKey k : Article.BatchGetCommentStatusReq.parseFrom(req.getBody()).getCommentListList()) {
            Post p = find(session.uid, k.getArticleKey());
            Comment c = p == null ? null : topComment(p, k.getParentCommentId() != 0 ? k.getParentCommentId() : k.getCommentId());
            if (c != null && k.getParentCommentId() != 0) {
                Comment sub = null;
                synchronized (c.subs) {
                    for (Comment s : c.subs) {
                        if (s.id == k.getCommentId()) {
                            sub = s;
                        }
                    }
                }
                c = sub;
            }
            rsp.addStatusList(Article.CommentStatusInfo.newBuilder().setCommentKey(k)
                    .setArticleStatus(p != null ? 1 : 2).setCommentStatus(c != null ? 1 : 2));
        }
        return rsp.build().toByteArray();
    }

    private static Comment topComment(Post p, long id) {
        synchronized (p.comments) {
            for (Comment c : p.comments) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    private byte[] deleteComment(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.DeleteCommentReq del = Article.DeleteCommentReq.parseFrom(req.getBody());
        Post p = find(session.uid, del.getArticleKey());
        if (p == null) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        Comment top = topComment(p, del.getCommentId());
        Comment target = top;
        if (top != null && del.getSubCommentId() != 0) {
            target = null;
            synchronized (top.subs) {
                for (Comment c : top.subs) {
                    if (c.id == del.getSubCommentId()) {
                        target = c;
                    }
                }
            }
        }
        if (target == null) {
            throw new StandInServer.Failure(1804001, "no such comment");
        }
        // the comment's writer and the post's author may delete it
        if (target.from != session.uid && p.author != session.uid) {
            throw new StandInServer.Failure(1804002, "not your comment");
        }
        if (target == top) {
            p.comments.remove(top);
        } else {
            top.subs.remove(target);
        }
        return Article.DeleteCommentRsp.getDefaultInstance().toByteArray();
    }

    private byte[] commentList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.GetArticleCommentListReq get = Article.GetArticleCommentListReq.parseFrom(req.getBody());
        Post p = find(session.uid, get.getArticleKey());
        if (p == null) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        int num = get.getNum() > 0 ? get.getNum() : 20;
        Article.GetArticleCommentListRsp.Builder rsp = Article.GetArticleCommentListRsp.newBuilder();
        int more = 0;
        synchronized (p.comments) {
            for (Comment c : p.comments) {
                if (get.getCommentId() != 0 && c.id <= get.getCommentId()) {
                    continue;
                }
                if (rsp.getCommentInfoListCount() == num) {
                    more = 1;
                    break;
                }
                rsp.addCommentInfoList(comment(c, 3));
            }
        }
        return rsp.setHasMore(more).build().toByteArray();
    }

    private byte[] subCommentList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.GetSubCommentListReq get = Article.GetSubCommentListReq.parseFrom(req.getBody());
        Post p = find(session.uid, get.getArticleKey());
        Comment top = p == null ? null : topComment(p, get.getCommentId());
        if (top == null) {
            throw new StandInServer.Failure(1815001, "the comment was deleted");
        }
        int num = get.getNum() > 0 ? get.getNum() : 20;
        Article.GetSubCommentListRsp.Builder rsp = Article.GetSubCommentListRsp.newBuilder().setCommentInfo(comment(top, 0)).setTotalNum(top.subs.size());
        int more = 0;
        synchronized (top.subs) {
            for (Comment c : top.subs) {
                if (get.getSubCommentId() != 0 && c.id <= get.getSubCommentId()) {
                    continue;
                }
                if (rsp.getSubCommentInfoListCount() == num) {
                    more = 1;
                    break;
                }
                rsp.addSubCommentInfoList(comment(c, 0));
            }
        }
        return rsp.setHasMore(more).build().toByteArray();
    }

    // ---- feeds

    /** The followed feed: one's own posts and those of the accounts one follows. */
    List<Post> friendFeed(long uid) {
        Set<Long> authors = follows(uid);
        authors.add(uid);
        List<Post> list = new ArrayList<>();
        for (Post p : visible(uid)) {
            if (authors.contains(p.author)) {
                list.add(p);
            }
        }
        return list;
    }

    private byte[] friendFeeds(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        ArticleFeeds.GetFriendArticleFeedsReq get = ArticleFeeds.GetFriendArticleFeedsReq.parseFrom(req.getBody());
        List<Post> feed = friendFeed(session.uid);
        ArticleFeeds.GetFriendArticleFeedsRsp.Builder rsp = ArticleFeeds.GetFriendArticleFeedsRsp.newBuilder();
        int pageSize = 20;
        int more = 0;
        for (Post p : feed) {
            // type 1 the first page, 2 the page after (older than) the id, 3 what is newer than the id
            if (get.getReqType() == 2 && p.id >= get.getArticleId() || get.getReqType() == 3 && p.id <= get.getArticleId()) {
                continue;
            }
            if (get.getReqType() != 3 && rsp.getArticleKeyListCount() == pageSize) {
                more = 1;
                break;
            }
            rsp.addArticleKeyList(p.key());
        }
        return rsp.setHasMore(more).setClearFlag(0).build().toByteArray();
    }

    private byte[] recommendFeeds(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        ArticleFeeds.GetRecommendArticleFeedsReq get = ArticleFeeds.GetRecommendArticleFeedsReq.parseFrom(req.getBody());
        ArticleFeeds.GetRecommendArticleFeedsRsp.Builder rsp = ArticleFeeds.GetRecommendArticleFeedsRsp.newBuilder().setHasMore(0);
        // NextPageInfo carries nothing to page on: the first request (type 1) gets the whole square
        if (get.getType() != 2) {
            for (Post p : visible(session.uid)) {
                if (p.req.getOpenType() <= 1 && !p.hidden) {
                    rsp.addArticleList(ArticleFeeds.RecommendArticleInfo.newBuilder().setArticleKey(p.key()));
                }
            }
        }
        return rsp.build().toByteArray();
    }

    private int newerThan(long uid, long latest) {
        int n = 0;
        for (Post p : friendFeed(uid)) {
            if (p.id > latest && p.author != uid) {
                n++;
            }
        }
        return n;
    }

    private byte[] checkNew(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long latest = ArticleFeeds.CheckNewFriendArticleReq.parseFrom(req.getBody()).getLatestArticleId();
        return ArticleFeeds.CheckNewFriendArticleRsp.newBuilder().setHasNewArticle(newerThan(session.uid, latest) > 0 ? 1 : 0).build().toByteArray();
    }

    private byte[] checkNewNumber(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long latest = ArticleFeeds.GetNewFriendArticleNumReq.parseFrom(req.getBody()).getLatestArticleId();
        return ArticleFeeds.GetNewFriendArticleNumRsp.newBuilder().setNum(newerThan(session.uid, latest)).build().toByteArray();
    }

    /** The posts the viewer may see (or the news articles) whose text holds the query, the query marked as the app highlights it. */
    private List<Search.SearchItem> found(long viewer, String query, boolean news) {
        List<Search.SearchItem> found = new ArrayList<>();
        for (Post p : news ? new ArrayList<>(newsArticles.values()) : visible(viewer)) {
            String text = news ? p.req.getContent().getNormalArticle().getNewsContent().getTitle() : p.req.getText();
            if (!query.isEmpty() && text.contains(query)) {
                found.add(Search.SearchItem.newBuilder().setAbs(text.replace(query, "<em>" + query + "</em>")).setArticleKey(p.key()).build());
            }
        }
        return found;
    }

    /** 2102: the posts and the news that hold the query. */
    private byte[] searchAll(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        String query = Search.SearchAllReq.parseFrom(req.getBody()).getQuery();
        return Search.SearchAllRsp.newBuilder().addAllSearchArticleItemList(found(session.uid, query, false))
                .addAllSearchNewsItemList(found(session.uid, query, true)).build().toByteArray();
    }

    /** 2101: a page (page_id from 1, ten a page) of the posts (type 1) or the news (type 2) that hold the query. */
    private byte[] searchArticles(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Search.SearchArticleReq get = Search.SearchArticleReq.parseFrom(req.getBody());
        List<Search.SearchItem> all = found(session.uid, get.getQuery(), get.getType() == 2);
        int from = Math.min(all.size(), Math.max(0, get.getPageId() - 1) * 10), to = Math.min(all.size(), from + 10);
        return Search.SearchArticleRsp.newBuilder().setHasMore(to < all.size() ? 1 : 0).addAllSearchItemList(all.subList(from, to)).build().toByteArray();
    }

    private byte[] tagList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.GetTagArticleListReq get = Article.GetTagArticleListReq.parseFrom(req.getBody());
        List<Post> tagged = new ArrayList<>();
        for (Post p : visible(session.uid)) {
            if (p.req.getTagId() == get.getTagId() || p.req.getTagListList().contains(get.getTagId())) {
                tagged.add(p);
            }
        }
        int num = get.getNum() > 0 ? get.getNum() : 20;
        Article.GetTagArticleListRsp.Builder rsp = Article.GetTagArticleListRsp.newBuilder().setTotalNum(tagged.size());
        for (int i = (int) get.getStart(); i < tagged.size() && i < get.getStart() + num; i++) {
            rsp.addArticleList(tagged.get(i).key());
        }
        return rsp.build().toByteArray();
    }

    private byte[] videoList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.GetVideoListRsp.Builder rsp = Article.GetVideoListRsp.newBuilder().setHasMore(0);
        for (Post p : visible(session.uid)) {
            if (p.req.hasContent() && p.req.getContent().getNormalArticle().hasVideoMsg()) {
                rsp.addArticleKeyList(p.key());
            }
        }
        return rsp.build().toByteArray();
    }

    // ---- circles

    public Set<Long> members(int circleId) {
        return circles.computeIfAbsent(circleId, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private long owner(int circleId) {
        synchronized (members(circleId)) {
            return members(circleId).isEmpty() ? 0 : members(circleId).iterator().next();
        }
    }

    private byte[] joinCircle(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int id = Profile.JoinCircleReq.parseFrom(req.getBody()).getCircleId();
        // 131002: already a member (the app takes it as joined)
        if (!members(id).add(session.uid)) {
            throw new StandInServer.Failure(131002, "already a member of the circle");
        }
        joined(session.user()).put(id, (int) (System.currentTimeMillis() / 1000));
        session.user().version++;
        return Profile.JoinCircleRsp.getDefaultInstance().toByteArray();
    }

    private byte[] exitCircle(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int id = Profile.ExitCircleReq.parseFrom(req.getBody()).getCircleId();
        if (!members(id).remove(session.uid)) {
            throw new StandInServer.Failure(132001, "not a member of the circle");
        }
        joined(session.user()).remove(id);
        session.user().version++;
        return Profile.ExitCircleRsp.getDefaultInstance().toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Integer> joined(StandInServer.User user) {
        return (Map<Integer, Integer>) user.extra.computeIfAbsent("circles", k -> new java.util.concurrent.ConcurrentSkipListMap<Integer, Integer>());
    }

    /** The circles a user has joined, as the profile (102, 103) carries them. */
    public static Profile.CircleList circleList(StandInServer.User user) {
        Profile.CircleList.Builder list = Profile.CircleList.newBuilder();
        for (Map.Entry<Integer, Integer> e : joined(user).entrySet()) {
            list.addCircleList(Profile.CircleItem.newBuilder().setCircleId(e.getKey()).setJoinedTimestamp(e.getValue()));
        }
        return list.build();
    }

    private List<Post> circlePosts(long viewer, int circleId) {
        List<Post> list = new ArrayList<>();
        for (Post p : visible(viewer)) {
            if (p.req.getCircleId() == circleId) {
                list.add(p);
            }
        }
        return list;
    }

    private Article.CircleInfo circle(long viewer, int circleId) {
        return Article.CircleInfo.newBuilder().setCircleId(circleId).setUserNum(members(circleId).size())
                .setArticleNum(circlePosts(viewer, circleId).size()).build();
    }

    private byte[] circleInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int id = Article.GetCircleInfoReq.parseFrom(req.getBody()).getCircleId();
        int owner = owner(id) == session.uid ? 1 : 0;
        return Article.GetCircleInfoRsp.newBuilder().setCircleInfo(circle(session.uid, id)).setIsOwner(owner).setIsAdmin(owner).build().toByteArray();
    }

    private byte[] batchCircleInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.BatchGetCircleInfoRsp.Builder rsp = Article.BatchGetCircleInfoRsp.newBuilder();
        for (int id : Article.BatchGetCircleInfoReq.parseFrom(req.getBody()).getCircleIdListList()) {
            rsp.addCircleInfoList(circle(session.uid, id));
        }
        return rsp.build().toByteArray();
    }

    private byte[] circleMembers(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int id = Article.GetCircleMemberListReq.parseFrom(req.getBody()).getCircleId();
        Article.GetCircleMemberListRsp.Builder rsp = Article.GetCircleMemberListRsp.newBuilder().setCircleInfo(circle(session.uid, id)).setHasMore(0);
        long owner = owner(id);
        synchronized (members(id)) {
            for (long uid : members(id)) {
                rsp.addCircleMemberList(Article.CircleMember.newBuilder().setUid(uid).setMemberFlag(uid == owner ? 1 : 0));
            }
        }
        return rsp.build().toByteArray();
    }

    private byte[] circleArticles(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Article.GetCircleArticleListReq get = Article.GetCircleArticleListReq.parseFrom(req.getBody());
        Article.GetCircleArticleListRsp.Builder rsp = Article.GetCircleArticleListRsp.newBuilder().setHasMore(0);
        // client_key is empty on the first page; the whole list is one page
        if (get.getClientKey().isEmpty()) {
            for (Post p : circlePosts(session.uid, get.getCircleId())) {
                if (p.top) {
                    rsp.addTopArticleList(p.key());
                } else {
                    rsp.addArticleList(p.key());
                }
            }
        }
        return rsp.build().toByteArray();
    }

    private byte[] top(StandInServer.Session session, Common.ArticleKey key, boolean top) throws Exception {
        Post p = find(session.uid, key);
        if (p == null) {
            throw new StandInServer.Failure(ERR_DELETED, "the post was deleted");
        }
        if (p.req.getCircleId() == 0 || owner(p.req.getCircleId()) != session.uid) {
            throw new StandInServer.Failure(1831001, "only the circle's owner pins posts");
        }
        p.top = top;
        return top ? Article.TopCircleArticleRsp.getDefaultInstance().toByteArray() : Article.CancelTopCircleArticleRsp.getDefaultInstance().toByteArray();
    }

    /** The posts of the circles one has joined. */
    private byte[] circleFeeds(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Cache.GetCircleFeedsReq get = Cache.GetCircleFeedsReq.parseFrom(req.getBody());
        Cache.GetCircleFeedsRsp.Builder rsp = Cache.GetCircleFeedsRsp.newBuilder().setHasMore(0);
        if (get.getClientKey().isEmpty()) {
            for (Post p : visible(session.uid)) {
                if (p.req.getCircleId() != 0 && members(p.req.getCircleId()).contains(session.uid)) {
                    rsp.addArticleList(p.key());
                }
            }
        }
        return rsp.build().toByteArray();
    }
}
