/*
 * Persists one user's web game records as a single row keyed by uid. The constructor flattens a
 * GetWebGameRecordsRsp into raw protobuf byte arrays that are stored in one serialized column.
 * getWebGameRecordList parses those bytes back into WebGameRecord messages once and keeps the
 * parsed list for later calls. getWebGameRecord searches that parsed list, and WebGameRecordDao is
 * the DAO bound to the table through the annotation.
 */
package com.tencent.solromex.social.core.database.game;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.FastDao;

import solromex.Profile.GetWebGameRecordsRsp;
import solromex.Profile.WebGameRecord;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = WebGameRecordModel.WebGameRecordDao.class, tableName = WebGameRecordModel.TABLE_NAME)
public class WebGameRecordModel {
    public static final String TABLE_NAME = "web_game_record";
    public static final String UID = "uid";
    public static final String SERVER_VERSION = "server_version";
    public static final String CLIENT_SEASON_ID = "client_season_id";
    public static final String GAME_RECORD_DATA = "game_record_data";

    @DatabaseField(columnName = UID, id = true)
    public long uid;
    @DatabaseField(columnName = SERVER_VERSION)
    public long serverVersion;
    @DatabaseField(columnName = CLIENT_SEASON_ID)
    public int clientSeasonId; // 客户端外显的赛季ID
    /**
     * Each element is one WebGameRecord encoded with toByteArray, and the whole list is stored as
     * one Java-serialized blob.
     */
    @DatabaseField(columnName = GAME_RECORD_DATA, dataType = DataType.SERIALIZABLE)
    public ArrayList<byte[]> gameRecordDataList;

    public WebGameRecordModel() {
    }

    public WebGameRecordModel(long uid, GetWebGameRecordsRsp rsp) {
        this.uid = uid;

        // With a null response only uid is set: both versions stay 0 and gameRecordDataList stays
        // null, which getWebGameRecordList treats as empty.
        if(rsp != null) {
            serverVersion = rsp.getServerVersion();
            clientSeasonId = rsp.getServerSeasonId();

            gameRecordDataList = new ArrayList<>();
            for (int i = 0; i < rsp.getWebGameRecordListCount(); i++) {
                WebGameRecord gameRecord = rsp.getWebGameRecordList(i);

                if(gameRecord != null) {
                    byte[] data = gameRecord.toByteArray();

                    gameRecordDataList.add(data);
                }
            }
        }
    }

    private List<WebGameRecord> webGameRecordList;
    private ArrayList<WebGameRecord> webGameRecords;

    public synchronized ArrayList<WebGameRecord> getWebGameRecordList() {
        if(gameRecordDataList == null || gameRecordDataList.size() <= 0) {
            return new ArrayList<>();
        }

        // The parsed list is built on the first non-empty call and returned as-is afterwards, so
        // it reflects gameRecordDataList as it was at that call; synchronized keeps two threads
        // from building it at once.
        if(webGameRecords != null) {
            return webGameRecords;
        }

        webGameRecords = new ArrayList<>();
        for (int i = 0; i < gameRecordDataList.size(); i++) {
            try {
                WebGameRecord webGameRecord = WebGameRecord.parseFrom(gameRecordDataList.get(i));
                webGameRecords.add(webGameRecord);
            } catch (Exception e) {
                Logger.e("WebGameRecordModel", "parse proto failed", e);
            }
        }

        return webGameRecords;
    }

    public WebGameRecord getWebGameRecord(int gameId) {
        ArrayList<WebGameRecord> webGameRecordList = getWebGameRecordList();
        if(webGameRecordList == null || webGameRecordList.size() == 0) {
            return null;
        }

        // Returns the first record whose game id matches, or null when none does.
        for(WebGameRecord record : webGameRecordList) {
            if(record != null && record.getGameId() == gameId) {
                return record;
            }
        }

        return null;
    }

    public static class WebGameRecordDao extends FastDao<WebGameRecordModel, Long> {
        public WebGameRecordDao(ConnectionSource connectionSource, Class<WebGameRecordModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
