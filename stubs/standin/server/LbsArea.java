package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import solromex.Base;
import solromex.Common;
import solromex.Lbs;

/**
 * Stand-in server area: locations (report 701, nearby users 702). Each user's last reported
 * position is kept; the nearby list is the other users who reported one, nearest first.
 */
public class LbsArea implements StandInServer.Area {

    private StandInServer server;
    private final Map<Long, Common.GeoPosition> positions = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(701, this::report);
        server.on(702, this::searchUsers);
    }

    /** The last position the user reported, or null. */
    public Common.GeoPosition position(long uid) {
        return positions.get(uid);
    }

    /** Keeps a position for the user as its 701 would (what another account reported). */
    public void report(long uid, Common.GeoPosition position) {
        positions.put(uid, position);
    }

    private byte[] report(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        report(session.uid, Lbs.ReportLbsUserReq.parseFrom(req.getBody()).getGeoPosition());
        return Lbs.ReportLbsUserRsp.getDefaultInstance().toByteArray();
    }

    private byte[] searchUsers(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Lbs.SearchLbsUserReq search = Lbs.SearchLbsUserReq.parseFrom(req.getBody());
        Common.GeoPosition here = search.hasGeoPosition() ? search.getGeoPosition() : positions.get(session.uid);
        if (here == null) {
            throw new StandInServer.Failure(-1, "no position");
        }
        List<Map.Entry<Long, Common.GeoPosition>> near = new ArrayList<>();
        for (Map.Entry<Long, Common.GeoPosition> e : positions.entrySet()) {
            if (e.getKey() != session.uid && server.user(e.getKey()) != null) {
                near.add(e);
            }
        }
        near.sort((a, b) -> Double.compare(distance(here, a.getValue()), distance(here, b.getValue())));
        int count = search.getCount() > 0 ? Math.min(search.getCount(), near.size()) : near.size();
        Lbs.SearchLbsUserRsp.Builder rsp = Lbs.SearchLbsUserRsp.newBuilder();
        for (Map.Entry<Long, Common.GeoPosition> e : near.subList(0, count)) {
            StandInServer.User user = server.user(e.getKey());
            rsp.addLbsResults(Lbs.LbsUserResult.newBuilder().setUid(user.uid).setSex(user.sex).setAreaCode(user.area)
                    .setGeoPosition(Lbs.GeoPosition.newBuilder().setLatitude(e.getValue().getLatitude()).setLongitude(e.getValue().getLongitude())));
        }
        return rsp.build().toByteArray();
    }

    /** Squared distance in micro-degrees, enough to order by. */
    private static double distance(Common.GeoPosition a, Common.GeoPosition b) {
        double dLat = a.getLatitude() - b.getLatitude();
        double dLng = a.getLongitude() - b.getLongitude();
        return dLat * dLat + dLng * dLng;
    }
}
