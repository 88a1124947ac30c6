/*
 * Keeps the full-text index in step with chat messages. start opens the FTS database and the user
 * database, creates a handler on the "thread_fts_idx" thread, and registers for SearchIndexEvent
 * posts. onEvent moves each event onto that thread, where add events are written as an FTS row
 * plus a meta row and delete events remove both. Every write runs inside one transaction, so a
 * partial failure rolls back. stop drops queued work and closes the FTS database, so start can
 * open another user's database.
 */
package com.tencent.solromex.social.module.search.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.HandlerFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 全文索引构造管理类<br>
 */
public class SearchFtsManager {

    /**
     * Makes start a no-op until stop resets it.
     */
    private boolean started = false;

    /**
     * This is a separate helper instance from FtsSearcher's, but it opens the same file for the
     * same user and server type.
     */
    private FtsDatabaseHelper ftsDbHelper;
    private DatabaseHelper userDbHelper;
    private Handler handler;
    /**
     * Reused by indexMessage, which only runs on the handler thread.
     */
    private ContentValues contentValues = new ContentValues();

    public final String chatTableName = "chat";
    /**
     * Tags index messages so that stop can remove the ones still queued.
     */
    public final int msgWhat = 1024;

    public static final SearchFtsManager getInstance(){
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        public static final SearchFtsManager instance = new SearchFtsManager();
    }

    /**
     * The helpers and handler are set up before registering with EventBus. started is set last, so
     * a failure part-way through lets a later call retry.
     */
    public void start(long userId){

        if(started){
            return;
        }

        //初始化全文索引数据库
        initFtsHelper(BaseAppLike.getGlobalContext(), SocialUtil.getServerType(),userId);

        //初始化用户数据库
        initUserDatabase();

        //初始化Handler
        handler = getOrCreateHandler();

        EventBus.getDefault().register(this);

        FtsSearcher.getInstance().init(BaseAppLike.getGlobalContext(),SocialUtil.getServerType(),userId);

        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    private void initFtsHelper(Context context, String serverType, long userId) {
        if(ftsDbHelper == null){
            ftsDbHelper = new FtsDatabaseHelper(context,serverType, userId);
        }
    }

    private void initUserDatabase(){

        if(userDbHelper == null){
            userDbHelper = DatabaseHelper.getUserDatabaseHelper();
        }

    }

    /**
     * Handlers are created lazily, and the looper comes from the "thread_fts_idx" thread, so
     * indexing runs off the posting thread. Returning false also lets Handler.handleMessage run,
     * which is a no-op by default.
     */
    private Handler getOrCreateHandler(){
        if(handler == null){
            //创建一个新的Handler
            handler = new Handler(HandlerFactory.getHandler("thread_fts_idx").getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    // Only chat events tagged with msgWhat are handled; friend and group data
                    // types fall through.
                    if(msg != null && msg.what == msgWhat && msg.obj instanceof SearchIndexEvent){

                        SearchIndexEvent event = (SearchIndexEvent) msg.obj;
                        if(event.getDataType() == SearchIndexEvent.DataType.DATA_TYPE_CHAT){

                            if(event.getOptionType() == SearchIndexEvent.OptionType.OPTION_TYPE_ADD){

                                processAddEvent(event);

                            }else if(event.getOptionType() == SearchIndexEvent.OptionType.OPTION_TYPE_DELETE){
                                processDeleteEvent(event);
                            }

                        }

                    }

                    return false;
                }
            });
        }

        return handler;
    }

    /**
     * Chooses one of three paths. With a group and a message id, it indexes that one message, from
     * the event text or from the chat table. With a group and message id 0, it indexes every
     * msg_type 1 message in the group. With no group, as posted by postChatAddAll, it indexes the
     * event's list.
     */
    private void processAddEvent(SearchIndexEvent event){
        if(event == null){
            return;
        }

        long busItemId = event.getBusItemId();
        long subBusItemId = event.getSubBusItemId();

        if(busItemId > 0){

            // stop sets userDbHelper to null, so it is fetched again here.
            initUserDatabase();

            try{
                SQLiteDatabase userDb = userDbHelper.getReadableDatabase();

                if(userDb == null){
                    return;
                }

                Cursor cursor = null;

                //进行查询操作
                if(subBusItemId != 0){

                    if(event.getData() instanceof ChatModel && !TextUtils.isEmpty(((ChatModel) event.getData()).getText())){

                        indexMessage(busItemId,subBusItemId,((ChatModel) event.getData()).getText());

                    }else{

                        String sql = String.format("SELECT text FROM %s WHERE client_tid = ?;",chatTableName);

                        // Each row is indexed under the same ids, and indexMessage rejects any
                        // after the first.
                        cursor = userDb.rawQuery(sql,new String[]{""+subBusItemId});

                        while (cursor.moveToNext()) {
                            String text = cursor.getString(0);
                            indexMessage(busItemId,subBusItemId,text);
                        }

                    }

                }else{
                    String sql = String.format("SELECT text,group_id,client_tid FROM %s WHERE group_id = ? " +
                            "and msg_type = ?;",chatTableName);

                    // Only msg_type 1 rows are indexed, matching the filter in the list path and
                    // in postChatAdd.
                    cursor = userDb.rawQuery(sql, new String[]{""+busItemId,"1"});

                    while (cursor.moveToNext()) {
                        String text = cursor.getString(0);
                        long groupId  = cursor.getLong(1);
                        long clientTid = cursor.getLong(2);

                        indexMessage(groupId,clientTid,text);
                    }


                }

                if(cursor!= null){
                    cursor.close();
                }

            }catch (Exception e){
                //索引失败时记录异常
                Logger.e("SearchFtsManager",e.getMessage());
            }

        }else{

            try{
                if(event.getData() instanceof List<?>){

                    // The list is assumed to hold ChatModel elements; a ClassCastException is
                    // caught below and ends the rest of the batch.
                    List<ChatModel> chatModels = (List<ChatModel>) event.getData();
                    Logger.e("SearchFtsManager","fts need insert count  "+chatModels.size());
                    int count = 0;
                    int index = 0;

                    for(ChatModel model : chatModels){

                        if(model.getMsgType() != 1){
                            continue;
                        }

                        count++;

                        if(indexMessage(model.getGroupId(),model.getClientTid(),model.getText())){
                            index++;
                        }

                        // Logs progress once per 1000 type-1 messages. After the 1000th message,
                        // count is 1000 and passes the check, then resets, and index holds the
                        // successes so far.
                        if(count > 999){
                            Logger.e("SearchFtsManager","fts is running,current num is "+index);
                            count = 0;
                        }

                    }

                }


            }catch (Exception e){
                Logger.e("SearchFtsManager",e.getMessage());
            }



        }

    }

    /**
     * busItemId is the group and subBusItemId the message; 0 means the whole group.
     */
    private void processDeleteEvent(SearchIndexEvent event){

        if(event == null){
            return;
        }

        long groupId = event.getBusItemId();
        long msgId = event.getSubBusItemId();

        deleteIndexed(groupId,msgId);

    }

    /**
     *  索引消息
     * @param groupId 对应的是ChatModel的groupId属性
     * @param msgId 对应的是ChatModel的clientTid属性值
     * @param text 索引的消息文本内容
     * @return true：索引成功  false：索引失败
     */
    private boolean indexMessage(long groupId, long msgId, final String text){

        // Returns false without touching the database when the text is null or empty.
        if(TextUtils.isEmpty(text)){
            return false;
        }

        // type and sub_type are the constants that FtsSearcher filters on.
        int type = SearchIndexEvent.DataType.DATA_TYPE_CHAT.getValue();
        int sub_type = 1;
        long docId = -1;
        String textTrim = text.trim();
        // The same segmenter builds queries, so indexed tokens and query tokens split the same
        // way.
        String textSegmented = WordSegmenter.getInstance().segment(textTrim);

        if(ftsDbHelper != null){

            SQLiteDatabase database = ftsDbHelper.getWritableDatabase();

            if(database == null){
                return false;
            }

            // The FTS row and the meta row commit together; unless setTransactionSuccessful runs,
            // endTransaction rolls back both.
            database.beginTransaction();

            Cursor queryData = null;
            try{

                // placeholderValue+1+"" evaluates left to right as 0+1 = 1 and then "1". An active
                // chat entry for this message id means it is already indexed, so nothing is
                // written.
                queryData = database.query(ftsDbHelper.metaTableName,null,
                        " sub_bus_item_id = ? and status = ? and type = ?",
                        new String[]{""+msgId,ftsDbHelper.placeholderValue+1+"",""+ SearchIndexEvent.DataType.DATA_TYPE_CHAT.getValue()}
                        ,null,null,null,"1");

                //queryData cursor不会为null
                if(queryData.getCount() > 0){

                    //已经存在相同的数据
                    return false;

                }else{
                    //插入数据

                    contentValues.clear();
                    contentValues.put("content",textSegmented);

                    // The new FTS rowid becomes the meta row's docid, which links the two tables.
                    docId = database.insertOrThrow(ftsDbHelper.ftsTableName,null,contentValues);
                    if(docId > 0){

                        contentValues.clear();

                        contentValues.put("docid",docId);
                        contentValues.put("type",type);
                        contentValues.put("sub_type",sub_type);
                        contentValues.put("bus_item_id",groupId);
                        contentValues.put("sub_bus_item_id",msgId);
                        contentValues.put("time_stamp",System.currentTimeMillis());
                        contentValues.put("status",ftsDbHelper.placeholderValue+1);

                        long insertOrThrow = database.insertOrThrow(ftsDbHelper.metaTableName, null, contentValues);

                        // Because docid is the meta table's rowid, a successful insert returns the
                        // same value, and only then is the transaction committed.
                        if(docId == insertOrThrow){

                            database.setTransactionSuccessful();
                            return true;
                        }


                    }else{
                        //fts表插入失败
                    }

                }

            }catch (Exception e){

                Logger.e("SearchFtsManager",e.getMessage());

            }finally {
                // Runs on every path, including the early duplicate return, and rolls back unless
                // the transaction was marked successful.
                database.endTransaction();
                if(queryData!=null){
                    queryData.close();
                }

            }

            return false;

        }

        return false;
    }

    /**
     * 删除对应的索引
     *
     * @param groupId
     *          消息的对应的groupid
     * @param msgId
     *          消息的clientTid，为0时删除该groupid下的全部索引
     * @return true:删除成功  false:删除数据失败
     */
    private boolean deleteIndexed(long groupId, long msgId){

        // A group id of 0 or less is rejected, so a whole-group delete always names one group.
        if(groupId<=0 || ftsDbHelper == null){
            return false;
        }

        SQLiteDatabase database = ftsDbHelper.getWritableDatabase();
        if(database == null){
            return false;
        }

        Cursor cursor = null;

        database.beginTransaction();

        try{

            String sql;
            // msgId 0 selects every active chat docid in the group.
            if(msgId == 0){
                sql = String.format("SELECT docid FROM %s WHERE type = ? AND bus_item_id = ? AND status = ?;",ftsDbHelper.metaTableName);
                cursor = database.rawQuery(sql,new String[]{""+ SearchIndexEvent.DataType.DATA_TYPE_CHAT.getValue(),""+groupId,
                        ""+(ftsDbHelper.placeholderValue + 1)});
            }else{
                sql = "SELECT docid"
                        + " FROM "
                        + ftsDbHelper.metaTableName
                        + " WHERE type = ? AND bus_item_id = ? AND sub_bus_item_id = ? AND status = ?;";

                cursor = database.rawQuery(sql,new String[]{
                        ""+ SearchIndexEvent.DataType.DATA_TYPE_CHAT.getValue(),""+groupId,""+msgId,
                        ""+(ftsDbHelper.placeholderValue + 1)});
            }

            if(cursor!=null){

                // Builds a comma-separated id list such as "12,15,20", skipping docids of 0 or
                // less.
                String docids = "";

                while(cursor.moveToNext()) {

                    long docid = cursor.getLong(0);

                    if(docid <= 0){
                        continue;
                    }

                    if (TextUtils.isEmpty(docids)) {
                        docids = docids + docid;
                    } else {
                        docids = String.format("%s,%d",docids,docid);
                    }

                }

                //至此，所有的docId都已经获取到了
                if(!TextUtils.isEmpty(docids)){

                    // Deletes from the FTS table first, then the meta table; both must remove at
                    // least one row for the commit.
                    int del_fts = database.delete(ftsDbHelper.ftsTableName, String.format("docid in (%s)",docids), null);

                    if(del_fts > 0){
                        int del_meta = database.delete(ftsDbHelper.metaTableName, String.format("docid in (%s)",docids), null);

                        if(del_meta>0){
                            database.setTransactionSuccessful();
                            return true;
                        }else{
                           //删除元数据失败
                        }

                    }else{
                        //删除索引失败

                    }

                }else{
                    //未查询到docId的数据

                }

            }else{
                // 查找docId失败

            }

        }catch (Exception e){

            Logger.e("SearchFtsManager",e.getMessage());

        }finally {
            database.endTransaction();
            if(cursor!=null){
                cursor.close();
            }
        }

        return false;

    }

    /**
     * Removes only the queued messages, not one already running. The FTS helper is set to null, so
     * the next start opens a database for the new user.
     */
    public void stop(){

        if(handler != null){
            handler.removeMessages(msgWhat);
        }

        EventBus.getDefault().unregister(this);

        if(ftsDbHelper!=null){
            ftsDbHelper.close();
            ftsDbHelper = null;
        }

        userDbHelper = null;

        started = false;

    }

    /**
     * EventBus calls this onEvent method on the posting thread; the handler is created here if
     * needed and the event is queued on the index thread.
     */
    public void onEvent(SearchIndexEvent event){

        if(event == null){
            return;
        }

        getOrCreateHandler();
        Message msg = handler.obtainMessage(msgWhat,event);
        handler.sendMessage(msg);

    }

}
