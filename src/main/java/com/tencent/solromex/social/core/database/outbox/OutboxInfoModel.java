/*
 * Persists one queued outgoing request per row of the "outbox" table, together with its retry
 * counters and state. The task constructor serializes a RequestTask into data and an optional
 * ExtraData into extraData, assigns a fresh tid as the primary key and starts the row in the
 * preparing state with zero attempts. ORMLite uses the empty constructor when it reads rows back,
 * so only the persisted columns are filled then. The nested Serializable classes describe
 * attachments such as file paths, upload URLs and audio or video info. OutboxDaoWrapper supplies
 * the DAO for this table from the user database.
 */
package com.tencent.solromex.social.core.database.outbox;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDaoWrapper;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.outbox.OutboxConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = OutboxInfoModel.TABLE_NAME)
public class OutboxInfoModel {
    public static final String TABLE_NAME = "outbox";

    public static final String TASK_ID = "id";

    // 最主要的task对应的tid
    public static final String CLIENT_TID = "client_tid";

    public static final String TASK_TYPE = "type";
    public static final String TASK_START_TIME = "start_time";

    public static final String DATA = "data";
    public static final String EXTRA_DATA = "extra_data";
    public static final String MAX_ATTEMPT_TIMES = "max_attempt_times";
    public static final String MAX_ATTEMPT_DURATION = "max_attempt_duration";
    public static final String ATTEMPT_TIMES = "attempt_times";
    public static final String LAST_STATE = "last_state";
    public static final String CURRENT_STATE = "current_state";
    public static final String MOMENTS_ID = "moments_id";
    public static final String NEED_DELETE = "need_delete";

    /**
     * Primary key, taken from BaseRequestInfo.generateTid() when the row is built, so it is
     * separate from the request's own tid kept in mainClientTid.
     */
    @DatabaseField(columnName = TASK_ID, id = true)
    public long taskId;
    @DatabaseField(columnName = CLIENT_TID)
    public long mainClientTid;
    @DatabaseField(columnName = TASK_TYPE)
    public int taskType;
    @DatabaseField(columnName = TASK_START_TIME)
    public long taskStartTime;
    /**
     * Serialized bytes of the RequestTask; this is the only persisted form of the task.
     */
    @DatabaseField(columnName = DATA, dataType = DataType.BYTE_ARRAY)
    public byte[] data;
    /**
     * Serialized ExtraData bytes, or null when the task was built without extra data.
     */
    @DatabaseField(columnName = EXTRA_DATA, dataType = DataType.BYTE_ARRAY)
    public byte[] extraData;

    /**
     * Retry limit passed in by the caller; attemptTime starts at 0 and is counted against it.
     */
    @DatabaseField(columnName = MAX_ATTEMPT_TIMES)
    public int maxAttemptTime;
    @DatabaseField(columnName = MAX_ATTEMPT_DURATION)
    public int maxAttemptDurationMinutes;
    @DatabaseField(columnName = ATTEMPT_TIMES)
    public int attemptTime;

    /**
     * The task constructor sets both lastState and currentState to TASK_STATE_PREPARING, so the
     * two only differ after later state changes.
     */
    @DatabaseField(columnName = LAST_STATE)
    public int lastState;
    @DatabaseField(columnName = CURRENT_STATE)
    public int currentState;

    @DatabaseField(columnName = MOMENTS_ID)
    public long momentsId;
    @DatabaseField(columnName = NEED_DELETE)
    public boolean needDelete;

    /**
     * Not a DatabaseField, so it is never stored. Only the task constructor sets it, which leaves
     * it null on rows loaded through the empty constructor until it is rebuilt from data.
     */
    public RequestTask requestTask;

    public OutboxInfoModel(RequestTask task, ExtraData extraData, int maxAttemptTime) {
        this.taskId = BaseRequestInfo.generateTid();
        // Any non-null extraData makes the type DATA_TYPE_IMG, whatever its own dataType is. For
        // example, an ExtraData with dataType 2 (audio) still gives taskType 1.
        this.taskType = extraData != null ? ExtraData.DATA_TYPE_IMG : ExtraData.DATA_TYPE_NORMAL;
        this.extraData = extraData != null ? extraData.toByteArray() : null;
        // task is dereferenced here and again for its tid, so a null task throws
        // NullPointerException.
        this.data = task.toByteArray();
        this.requestTask = task;
        this.maxAttemptTime = maxAttemptTime;

        this.attemptTime = 0;
        // Wall-clock time in milliseconds since the epoch, taken when the model is built.
        this.taskStartTime = System.currentTimeMillis();
        this.mainClientTid = task.getRequestInfo().getTid();
        this.currentState = OutboxConstants.TASK_STATE_PREPARING;
        this.lastState = OutboxConstants.TASK_STATE_PREPARING;
    }

    public OutboxInfoModel() {
        /*ORMLite 需要空构造函数*/
    }


    public static class ExtraDataAudioInfo implements Serializable {
        public String gmeFileId;
        public String audioTextString;
    }

    /**
     * Gets toByteArray from the project serialization base class, and is also a
     * java.io.Serializable.
     */
    public static class ExtraData extends com.tencent.solromex.social.core.io.serialization.Serializable implements Serializable {
        public static final int DATA_TYPE_NORMAL = 0;//普通纯文本
        public static final int DATA_TYPE_IMG = 1;//单图
        public static final int DATA_TYPE_AUDIO = 2;//一般语音
        public static final int DATA_TYPE_CAP_INFO = 3;//主播卡片信息
        public static final int DATA_TYPE_PROFILE_CARD = 4;//用户卡片
        public static final int DATA_TYPE_MUSIC = 5;//音乐
        public static final int DATA_TYPE_IMG_AUDIO = 6;
        public static final int DATA_TYPE_VIDEO = 7;//视频

        /**
         * All five lists start empty rather than null, so the constructors can append to them
         * directly.
         */
        public List<String> filePathList = new ArrayList<>();
        public List<String> networkUrlList = new ArrayList<>();
        public List<String> extraFilePathList = new ArrayList<>();
        public List<String> extraNetworkUrlList = new ArrayList<>();
        public List<ExtraDataAudioInfo> audioToTxtInfoList = new ArrayList<>();

        public int dataType;
        public String extraInfo;//一些额外的信息
        public String imgUploadCgi;


        public ExtraData(int dataType, String extraInfo) {
            this.dataType = dataType;
            this.extraInfo = extraInfo;
        }

        public ExtraData(int dataType, String imgUploadCgi, String filePath, String networkUrl) {
            this.dataType = dataType;
            this.imgUploadCgi = imgUploadCgi;
            // A null or empty filePath is skipped, but networkUrl is always added, even if it is
            // null. For example, ("", url) gives filePathList size 0 and networkUrlList size 1.
            if (!TextUtils.isEmpty(filePath)) {
                filePathList.add(filePath);
            }
            networkUrlList.add(networkUrl);
        }

        public ExtraData(int dataType, String imgUploadCgi, List<String> filePaths, List<String> networkUrls, List<String> extraFilePathList, List<String> extraNetworkUrlList,
                         List<ExtraDataAudioInfo> audioToTxtInfoList) {
            this.dataType = dataType;
            this.imgUploadCgi = imgUploadCgi;
            // Each of the five list arguments must be non-null, because addAll on null throws.
            this.filePathList.addAll(filePaths);
            this.networkUrlList.addAll(networkUrls);
            this.extraFilePathList.addAll(extraFilePathList);
            this.extraNetworkUrlList.addAll(extraNetworkUrlList);
            this.audioToTxtInfoList.addAll(audioToTxtInfoList);
        }
    }

    public static class ExtraDataVideoInfo implements Serializable {
        public String videoLocalPath;
        public String videoNetUrl;
        public String videoId;
        public long   videoRandId;
        public String videoCoverLocalPath;
        public String videoCoverNetUrl;
    }

    /**
     * Keeps a list of per-attachment entries instead of ExtraData's parallel path and URL lists.
     */
    public static class ExtraDataV2 extends com.tencent.solromex.social.core.io.serialization.Serializable implements Serializable {
        public List<ExtraDataTaskInfoV2> taskList = new ArrayList<>();
    }

    public static class ExtraDataTaskInfoV2 implements Serializable {
        public int taskType;

        public String localPath;
        public String networkUrl;

        public String uploadCgiParam;
    }

    /**
     * Wraps the ORMLite DAO for OutboxInfoModel.
     */
    public static class OutboxDaoWrapper extends BaseDaoWrapper {

        @Override
        protected Dao initDao() {
            // Gets the DAO from the user-scoped database helper.
            return DatabaseHelper.getUserDatabaseHelper().getDao(OutboxInfoModel.class);
        }
    }
}
