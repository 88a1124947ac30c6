package com.alterex.solromex.middlelayer.database;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.solromex.social.core.database.helper.BaseDatabaseHelper;

/**
 * 主工程数据库helper
 *
 * 有uid时打开对应uid和roleId的数据库，否则打开common数据库
 */
public class SolromexDatabaseHelper extends BaseDatabaseHelper {

    public static final int DatabaseVersion = 193;
    private static final String DatabaseName  = "solromex.db"; // 数据库名称
    protected String mServerId;
    protected long mUid;
    protected long mRoleId;

    /**
     * With uid 5, roleId 7 and serverId "s1" the file is "user_5_7s1_solromex.db". With uid 0 or
     * below, roleId is ignored and the file is "commons1_solromex.db". An empty serverId adds
     * nothing before "_".
     */
    public SolromexDatabaseHelper(Context context, String serverId, long uid, long roleId){
        super(context, (uid <= 0 ? "common" : ("user_" + uid + "_" + roleId)) + (TextUtils.isEmpty(serverId) ? "" : serverId) + "_" + DatabaseName, null, DatabaseVersion);
        mServerId = serverId;
        mUid = uid;
        mRoleId = roleId;
    }
}
