package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import solromex.Base;
import solromex.Common;
import solromex.Profile;

/**
 * Stand-in server area: favorites (add 162, delete 163, list 164). Each user's favorites are kept
 * as sent, newest first; one source (a post, a news item, a web page) is kept once.
 */
public class FavoriteArea implements StandInServer.Area {

    /** 162 when the source is a favorite already. */
    static final int ERR_EXISTS = 135003;
    private static final int PAGE = 20;

    private final Map<Long, List<Profile.NewFavoritesContent>> favorites = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.on(162, this::add);
        server.on(163, this::delete);
        server.on(164, this::list);
    }

    /** A user's favorites, newest first. */
    public List<Profile.NewFavoritesContent> favorites(long uid) {
        List<Profile.NewFavoritesContent> list = of(uid);
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private List<Profile.NewFavoritesContent> of(long uid) {
        return favorites.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** What a favorite points at, so the same post or page is not kept twice. */
    private static Object source(Profile.NewFavoritesContent c) {
        Common.CommonShareSourceInfo s = c.getCommonShareMsg().getSourceInfo();
        if (s.hasArticleKey()) {
            return s.getArticleKey();
        }
        if (s.hasNewsContent()) {
            return s.getNewsContent().getNewsId();
        }
        return c.getCommonShareMsg().toByteString();
    }

    private byte[] add(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.NewFavoritesContent c = Profile.AddNewFavoritesReq.parseFrom(req.getBody()).getNewFavoritesContent();
        if (c.getFavoritesTime() == 0) {
            c = c.toBuilder().setFavoritesTime((int) (System.currentTimeMillis() / 1000)).build();
        }
        List<Profile.NewFavoritesContent> list = of(session.uid);
        synchronized (list) {
            for (Profile.NewFavoritesContent have : list) {
                if (source(have).equals(source(c))) {
                    throw new StandInServer.Failure(ERR_EXISTS, "already a favorite");
                }
            }
            list.add(0, c);
        }
        return Profile.AddNewFavoritesRsp.getDefaultInstance().toByteArray();
    }

    private byte[] delete(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.NewFavoritesContent c = Profile.DeleteNewFavoritesReq.parseFrom(req.getBody()).getNewFavoritesContent();
        List<Profile.NewFavoritesContent> list = of(session.uid);
        synchronized (list) {
            for (Profile.NewFavoritesContent have : list) {
                if (have.getFavoritesTime() == c.getFavoritesTime() && source(have).equals(source(c))) {
                    list.remove(have);
                    return Profile.DeleteNewFavoritesRsp.getDefaultInstance().toByteArray();
                }
            }
        }
        throw new StandInServer.Failure(136001, "not a favorite");
    }

    /** client_key 0 is the first page; then the time of the last favorite that came. */
    private byte[] list(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long key = Profile.GetNewFavoritesListReq.parseFrom(req.getBody()).getClientKey();
        Profile.GetNewFavoritesListRsp.Builder rsp = Profile.GetNewFavoritesListRsp.newBuilder().setHasMore(0);
        List<Profile.NewFavoritesContent> list = of(session.uid);
        synchronized (list) {
            for (Profile.NewFavoritesContent c : list) {
                if (key != 0 && c.getFavoritesTime() >= key) {
                    continue;
                }
                if (rsp.getFavoritesContentListCount() == PAGE) {
                    rsp.setHasMore(1);
                    break;
                }
                rsp.addFavoritesContentList(c);
                rsp.setServerKey(c.getFavoritesTime());
            }
        }
        return rsp.build().toByteArray();
    }
}
