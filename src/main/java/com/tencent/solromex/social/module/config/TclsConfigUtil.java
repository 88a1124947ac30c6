/*
 * Resolves a game's connection endpoint from two cached protobuf tables: per-game entries matched
 * by game id and run environment, and connection entries matched by id. resolveTclsEndpoint takes
 * the service id from the game's list config, finds the game's entry or else the default entry
 * rebound to this game, then finds the connection that entry names. It wraps these in a
 * TclsEndpoint and returns null if any step finds nothing. Both tables load on first use with
 * double-checked locking on their own class monitors, and stay cached, empty on failure, until
 * clearCache. TclsEndpoint expands the connection's domain, semicolon-separated IPs and ports into
 * a JSON array of address strings.
 */
package com.tencent.solromex.social.module.config;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TclsConfigUtil {

    private static volatile ArrayList<GameConf.GameTCLSConf> tclsConfList;
    private static volatile ArrayList<GameConf.GameTCLSConnectionConf> tclsConnectionConfList;

    private static List<GameConf.GameTCLSConf> getTclsConfList() {
        if (tclsConfList == null) {
            // The second check under the lock lets only one thread parse the asset; the list is
            // written to the volatile field only once it is filled.
            synchronized (GameConf.GameTCLSConf.class) {
                if (tclsConfList == null) {
                    ArrayList<GameConf.GameTCLSConf> list = new ArrayList<>();
                    try {
                        list.addAll(GameConf.GameTCLSConfList.parseFrom(ResourceProxy.readAssetBytes("config/game_tcls_conf.bin"))
                                .getListDataList());
                    } catch (Exception e) {
                        Logger.e("TclsConfigUtil", e.toString(), e);
                    }
                    tclsConfList = list;
                }
            }
        }

        return tclsConfList;
    }

    private static List<GameConf.GameTCLSConnectionConf> getTclsConnectionConfList() {
        if (tclsConnectionConfList == null) {
            synchronized (GameConf.GameTCLSConnectionConf.class) {
                if (tclsConnectionConfList == null) {
                    ArrayList<GameConf.GameTCLSConnectionConf> list = new ArrayList<>();
                    try {
                        list.addAll(GameConf.GameTCLSConnectionConfList.parseFrom(ResourceProxy.readAssetBytes("config/game_tcls_connection_conf.bin"))
                                .getListDataList());
                    } catch (Exception e) {
                        Logger.e("TclsConfigUtil", e.toString(), e);
                    }
                    tclsConnectionConfList = list;
                }
            }
        }

        return tclsConnectionConfList;
    }

    public static TclsEndpoint getTclsEndpoint(int gameId) {
        // Passes the game config cached by ConfigUtil, so the result is null when that config is
        // missing or is not of the TCLS resource type.
        return resolveTclsEndpoint(gameId, ConfigUtil.getGameConfCached(gameId));
    }

    public static TclsEndpoint resolveTclsEndpoint(int gameId, GameConf.GameListConf gameListConf) {
        // Stays 0 unless the config exists and has the TCLS resource type; a 0 or negative service
        // id from the config also ends in null below.
        int serviceId = 0;
        if (gameListConf != null && gameListConf.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_GAME_TCLS) {
            serviceId = gameListConf.getTclsServiceId();
        }

        if (serviceId > 0) {
            GameConf.GameTCLSConf tclsConf = findTclsConf(gameId);
            if (tclsConf == null) {
                // fall back to the default entry (game id 0) and bind it to this game
                tclsConf = findTclsConf(0);
                if (tclsConf != null) {
                    // newBuilder copies the default entry and build returns a new message, so the
                    // cached default keeps game id 0 and only the returned copy carries this
                    // game's id.
                    tclsConf = GameConf.GameTCLSConf.newBuilder(tclsConf).setGameId(gameId).build();
                }
            }
            if (tclsConf != null) {
                // The connection id comes from the chosen entry, so a game that fell back uses the
                // default entry's connection.
                GameConf.GameTCLSConnectionConf tclsConnectionConf = findTclsConnectionConf(tclsConf.getTclsConnectionId());

                if (tclsConnectionConf != null) {
                    return new TclsEndpoint(serviceId, tclsConf, tclsConnectionConf);
                }
            }
        }

        return null;
    }

    private static GameConf.GameTCLSConf findTclsConf(int gameId) {
        List<GameConf.GameTCLSConf> list = getTclsConfList();
        if (list != null && list.size() > 0) {
            // Only entries whose run env ConfigUtil.isEnvMatch accepts for the current server type
            // are considered, and the first such match in asset order wins.
            String env = SocialUtil.getServerType();

            for (int i = 0; i < list.size(); i++) {
                GameConf.GameTCLSConf conf = list.get(i);
                if (conf.getGameId() == gameId && ConfigUtil.isEnvMatch(env, conf.getRunEnv())) {
                    return conf;
                }
            }
        }

        return null;
    }


    /**
     * Returns the first connection entry with this id, or null when the table is empty or holds no
     * such id.
     */
    private static GameConf.GameTCLSConnectionConf findTclsConnectionConf(int connectionId) {
        List<GameConf.GameTCLSConnectionConf> list = getTclsConnectionConfList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                GameConf.GameTCLSConnectionConf conf = list.get(i);
                if (conf.getId() == connectionId) {
                    return conf;
                }
            }
        }

        return null;
    }

    /**
     * Each field is nulled under the same monitor its loader holds, so a clear cannot land between
     * a loader's second null check and its write.
     */
    public static void clearCache() {
        synchronized (GameConf.GameTCLSConf.class) {
            if (tclsConfList != null) {
                tclsConfList = null;
            }
        }

        synchronized (GameConf.GameTCLSConnectionConf.class) {
            if (tclsConnectionConfList != null) {
                tclsConnectionConfList = null;
            }
        }
    }

    /**
     * Holds the service id, both config messages and an address list built once in the
     * constructor; the key, env and game id are all read from tclsConf.
     */
    public static class TclsEndpoint {
        public GameConf.GameTCLSConf tclsConf;
        public GameConf.GameTCLSConnectionConf connectionConf;
        private int serviceId;
        private JSONArray addresses;

        public TclsEndpoint(int serviceId, GameConf.GameTCLSConf tclsConf, GameConf.GameTCLSConnectionConf connectionConf) {
            this.serviceId = serviceId;
            this.tclsConf = tclsConf;
            this.connectionConf = connectionConf;

            String domain = connectionConf.getDomain();
            String ipList = connectionConf.getIpList();
            String portList = connectionConf.getPortList();

            final String[] ports;
            // A null ports array makes each host go in without a port. split drops trailing empty
            // strings, so "8000;" yields the single port "8000".
            if (!TextUtils.isEmpty(portList)) {
                ports = portList.split(";");
            } else {
                ports = null;
            }

            // combine the domain and every ip with each port; hosts without a scheme get "tcp://"
            addresses = new JSONArray();
            if (!TextUtils.isEmpty(domain)) {
                if (ports != null && ports.length > 0) {
                    for (String port : ports) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(!domain.contains("://") ? "tcp://" : "").append(domain).append(":").append(port);
                        addresses.put(builder.toString());
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(!domain.contains("://") ? "tcp://" : "").append(domain);
                    addresses.put(builder.toString());
                }
            }

            // IP addresses are added after every domain address, and each IP is paired with every
            // port in turn, so 2 IPs and 2 ports add 4 entries.
            if (!TextUtils.isEmpty(ipList)) {
                String[] ips = ipList.split(";");

                if (ips != null && ips.length > 0) {
                    for (String ip : ips) {
                        if (ports != null && ports.length > 0) {
                            for (String port : ports) {
                                StringBuilder builder = new StringBuilder();
                                builder.append(!ip.contains("://") ? "tcp://" : "").append(ip).append(":").append(port);
                                addresses.put(builder.toString());
                            }
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(!ip.contains("://") ? "tcp://" : "").append(ip);
                            addresses.put(builder.toString());
                        }
                    }
                }
            }
        }

        /**
         * Joins the service id and the env's string form with "_", so one service in two envs gets
         * two different keys, for example "5_" followed by each env.
         */
        public String getEndpointKey() {
            int serviceId = getServiceId();
            GameConf.ResTclsEnv tclsEnv = getTclsEnv();
            return serviceId + "_" + tclsEnv;
        }

        public int getServiceId() {
            return serviceId;
        }

        public GameConf.ResTclsEnv getTclsEnv() {
            return tclsConf.getTclsEnv();
        }

        public JSONArray getAddresses() {
            return addresses;
        }

        /**
         * Read from tclsConf; for a fallback entry this is the requested game's id, not 0.
         */
        public int getGameId() {
            return tclsConf.getGameId();
        }
    }
}
