/*
 * Keeps one process-wide copy of the FM program list, the FM name and room id, and the program
 * chosen as current. fetchPrograms asks the server through AnchorProtocolUtil unless a non-forced
 * call finds a loaded, non-empty list. On success it replaces the list in place and tells the
 * registered FmProgramCallbacks and the caller. requestPrograms adds a 15 second throttle on top,
 * and fetchProgramAuthorInfo patches fresh anchor details into the cached programs.
 * ProgramListSnapshot, used by FmProgramPicker, finds the program on air by server time, and
 * release clears the cache and drops the singleton.
 */
package com.tencent.solromex.social.module.fm;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.fm.GetFmProgramListRequestBase;
import com.tencent.solromex.social.core.protocol.request.fm.GetProgramAuthorInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Fm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FM当前播放节目数据管理
 */
public class FmProgramManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile FmProgramManager instance;

    private Fm.FmProgramInfo currentProgram;    //当前播放的节目信息
    /**
     * Never reassigned, only cleared, refilled or patched, so a list obtained from getPrograms
     * sees later loads.
     */
    private List<Fm.FmProgramInfo> programs = new ArrayList<>();
    private String title = "";
    private int onlineCount;
    private boolean loaded = false;
    /**
     * Written by requestPrograms before it asks and by each successful server load. reset puts it
     * back to 0, so the next requestPrograms goes to the server.
     */
    private long lastFetchTime; // 缓存时间
    private int fmRoomId;
    /**
     * Called on every success answer of the list request, even one with no data;
     * addProgramListCallback keeps out null and duplicates.
     */
    private final List<FmProgramCallback> programListCallbacks = new ArrayList<>();

    private FmProgramManager() {

    }

    public static FmProgramManager getInstance() {
        if (instance == null) {
            synchronized (FmProgramManager.class) {
                if (instance == null) {
                    instance = new FmProgramManager();
                }
            }
        }
        return instance;
    }

    /**
     * Under the class lock, resets the list, current program, loaded flag and fetch time, then
     * nulls the singleton. A caller still holding the old instance sees the cleared list.
     */
    public static void release() {
        synchronized (FmProgramManager.class) {
            if (instance != null) {
                instance.reset();
                instance = null;
            }
        }
    }

    private void reset() {
        currentProgram = null;
        programs.clear();
        loaded = false;
        lastFetchTime = 0;
    }

    public Fm.FmProgramInfo getCurrentProgram() {
        return currentProgram;
    }

    public void setCurrentProgram(Fm.FmProgramInfo currentProgram) {
        this.currentProgram = currentProgram;
    }

    public List<Fm.FmProgramInfo> getPrograms() {
        return programs;
    }

    public List<Fm.FmProgramInfo> getProgramList() {
        return getPrograms();
    }

    /**
     * Program id of the current program, 0 when none is selected.
     */
    public int getCurrentProgramId() {
        return currentProgram != null ? currentProgram.getProgramId() : 0;
    }

    public String getTitle() {
        return title;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    /**
     * A forced call, or a non-forced call more than 15 s after the last one, loads the list from
     * the server (the callback gets the FM's room id; on failure the cached list); otherwise the
     * cached list is reported at once.
     */
    public void requestPrograms(boolean force, final ProgramsCallback callback) {
        // 15 * 1000 is 15000 ms. With a fetch at time t, a call at t + 10 s gets the cached list
        // and a call at t + 16 s goes to the server. lastFetchTime is set before the request, so
        // calls in the next 15 s answer from cache even while the request is in flight or after it
        // fails.
        if (force || System.currentTimeMillis() - lastFetchTime > 15 * 1000) {
            lastFetchTime = System.currentTimeMillis();
            // Passes force as true, so fetchPrograms always asks the server from here.
            fetchPrograms(true, new FmProgramCallback() {
                @Override
                public void onProgramsLoaded(List<Fm.FmProgramInfo> programs, String zoneName, int roomId) {
                    if (callback != null) {
                        callback.onProgramsLoaded(programs, zoneName, roomId);
                    }
                }

                @Override
                public void onProgramsFailed(int errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onProgramsLoaded(getPrograms(), getTitle(), getOnlineCount());
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onProgramsLoaded(getPrograms(), getTitle(), getOnlineCount());
            }
        }
    }

    /**
     * Acts on a success whose response holds anchor info. Each cached program whose anchor uin
     * equals uid is rebuilt with that anchor info, because protobuf messages cannot be changed in
     * place. The data is then forwarded, and errors pass through unchanged.
     */
    public void fetchProgramAuthorInfo(final long uid, final IResultListener<GetProgramAuthorInfoRequestBase.ResponseInfo> callback) {
        AnchorProtocolUtil.getProgramAuthorInfo(uid, new IResultListener<GetProgramAuthorInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetProgramAuthorInfoRequestBase.ResponseInfo data) {
                if (data.response != null && data.response.hasAnchorInfo()) {
                    Fm.FmAnchorInfo anchorInfo = data.response.getAnchorInfo();
                    for (int i = 0; i < programs.size(); i++) {
                        Fm.FmProgramInfo programInfo = programs.get(i);
                        // Walks the whole list, so every program with this anchor uin is updated,
                        // not just the first.
                        if (programInfo.hasAnchorInfo() && programInfo.getAnchorInfo().getAnchorUin() == uid) {
                            Fm.FmProgramInfo newProgramInfo = Fm.FmProgramInfo.newBuilder(programInfo).setAnchorInfo(anchorInfo).build();
                            programs.set(i, newProgramInfo);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int err, String msg) {
                if (callback != null) {
                    callback.onError(err, msg);
                }
            }
        });
    }

    /**
     * Chat room id of the FM (from the last program list; the list request also saves it as
     * "fm_roomid").
     */
    public long getFmRoomId() {
        // A non-positive field falls back to the "fm_roomid" int in the user preferences, which
        // defaults to 0. A value read there is kept in the field.
        if (fmRoomId <= 0) {
            fmRoomId = SharePreferenceManager.getInstance().getUserSP().getInt("fm_roomid", 0);
        }
        return fmRoomId;
    }

    /**
     * Name of the FM (fm_name of the last program list).
     */
    public String getProgramZoneName() {
        // Uses the same fallback for a null or empty title, reading the stored "fm_name" string.
        if (title == null || title.length() == 0) {
            title = SharePreferenceManager.getInstance().getUserSP().getString("fm_name", "");
        }
        return title;
    }

    /**
     * Loads the FM program list from the server (or, without force, answers from the loaded list)
     * and reports the programs with the FM's name and room id.
     */
    public void fetchPrograms(boolean force, final FmProgramCallback callback) {
        // All three conditions must hold for the cached answer; an empty loaded list always goes
        // back to the server.
        if (!force && loaded && programs.size() > 0) {
            if (callback != null) {
                callback.onProgramsLoaded(getPrograms(), getProgramZoneName(), (int) getFmRoomId());
            }
            return;
        }
        AnchorProtocolUtil.getFmProgramList(new IResultListener<GetFmProgramListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetFmProgramListRequestBase.ResponseInfo data) {
                // A null response leaves the cached state as it was, yet the listeners and the
                // caller below are still called with that old data.
                if (data != null && data.response != null) {
                    programs.clear();
                    programs.addAll(data.response.getProgramListList());
                    title = data.response.getFmName();
                    fmRoomId = data.response.getRoomId();
                    loaded = true;
                    lastFetchTime = System.currentTimeMillis();
                }
                // Iterates a copy, so a listener may add or remove callbacks during notification.
                // It skips the caller, so a registered caller is told only once, after the others.
                for (FmProgramCallback listener : new ArrayList<>(programListCallbacks)) {
                    if (listener != callback) {
                        listener.onProgramsLoaded(getPrograms(), getProgramZoneName(), (int) getFmRoomId());
                    }
                }
                if (callback != null) {
                    callback.onProgramsLoaded(getPrograms(), getProgramZoneName(), (int) getFmRoomId());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Only the caller hears about a failure; registered listeners are not called.
                if (callback != null) {
                    callback.onProgramsFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Registers a callback that hears every program list loaded from the server from now on.
     */
    public void addProgramListCallback(FmProgramCallback callback) {
        if (callback != null && !programListCallbacks.contains(callback)) {
            programListCallbacks.add(callback);
        }
    }

    public void removeProgramListCallback(FmProgramCallback callback) {
        programListCallbacks.remove(callback);
    }

    public interface FmProgramCallback {
        void onProgramsLoaded(List<Fm.FmProgramInfo> programs, String zoneName, int roomId);

        void onProgramsFailed(int errorCode, String errorMsg);
    }

    /**
     * Picks the program of an FM list that is on air now (server time).
     */
    public static class FmProgramPicker {

        private final ProgramListSnapshot snapshot;

        public FmProgramPicker(List<Fm.FmProgramInfo> programs, String zoneName, long roomId) {
            // Copies the list into a snapshot at construction, so later changes to the source list
            // do not affect pickProgram; zoneName becomes the snapshot title.
            snapshot = new ProgramListSnapshot(programs, zoneName, System.currentTimeMillis());
        }

        public Fm.FmProgramInfo pickProgram() {
            return snapshot.findCurrentProgram();
        }
    }

    public interface ProgramsCallback {
        public void onProgramsLoaded(List<Fm.FmProgramInfo> programs, String title, int onlineCount);
    }

    public static class ProgramListSnapshot {

        public List<Fm.FmProgramInfo> programs = new ArrayList<>();
        public String title = "";
        public long timestamp;

        public ProgramListSnapshot() {

        }

        /**
         * Copies the elements into its own list; list must not be null, or addAll throws.
         */
        public ProgramListSnapshot(List<Fm.FmProgramInfo> list, String title, long timestamp) {
            this.programs.addAll(list);
            this.title = title;
            this.timestamp = timestamp;
        }

        /**
         * 通过节目时间查找当前节目
         */
        public Fm.FmProgramInfo findCurrentProgram() {
            // Scans in list order and returns the first program whose window holds the current
            // server time, or null when none does. Both ends are inclusive, so when one program's
            // end equals the next one's start, the program listed earlier wins.
            long serverTime = TimeUtils.getCurrentServerTime();
            Iterator<Fm.FmProgramInfo> iterator = programs.iterator();
            while (iterator.hasNext()) {
                Fm.FmProgramInfo info = iterator.next();
                // Reads the low 32 bits of each time as an unsigned count of seconds, so an int of
                // -1 becomes 4294967295 rather than a negative value. The result is scaled by 1000
                // before being compared with serverTime.
                long startTime = (info.getStartTime() & 0xFFFFFFFFL) * 1000L;
                long endTime = (info.getEndTime() & 0xFFFFFFFFL) * 1000L;
                if (serverTime >= startTime && serverTime <= endTime) {
                    return info;
                }
            }
            return null;
        }
    }
}
