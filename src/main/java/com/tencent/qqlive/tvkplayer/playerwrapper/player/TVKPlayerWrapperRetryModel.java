/*
 * Maps a playback error reported by the player core to one retry action code and, when that action
 * lowers the definition, picks the next lower definition. The outer methods hand every decision to
 * APhoneRetryModel, then turn action_decrease_definition into action_call_error when
 * definitionForPlayerErrorRetry finds nothing lower, so callers never get a lowering action with
 * no target. TVRetryModel works the same way but splits error types into two asset rules. Both
 * models first check the same things (params, info, video info, play type 1 or 2, current
 * definition) and give action_call_error or null if any is missing. No state is kept between
 * calls.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 播放器内核上报错误models
 */
class TVKPlayerWrapperRetryModel {
    private static final String TAG = "TVKPlayer[TVKPlayerWrapper]";
    /**
     * Action codes returned by every decision method; 1 means report the error with no retry, and
     * the other values each name the feature to switch off or the definition step to take on
     * retry.
     */
    static final int action_call_error = 1;
    static final int action_disable_h265 = 2;
    static final int action_disable_dolby = 3;
    static final int action_disable_drm = 4;
    static final int action_disable_hdr = 5;
    static final int action_decrease_definition = 6;

    /**
     * 策略决策
     *
     * @param errType      错误形态
     * @param errCode      错误类型
     * @param playerParams playerParams
     * @param playerInfo   playerInfo
     * @return 决策结果
     */
    static int actionForPlayerError(int errType, int errCode, @NonNull TVKPlayerWrapperParam playerParams,
                                    @NonNull TVKPlayerWrapperInfo playerInfo) {
        // The first decision ignores whether a lower definition exists; that is checked just
        // below, so the same definition lookup runs here and again when the caller asks for the
        // target.
        int action = TVKPlayerWrapperRetryModel.APhoneRetryModel.actionForPlayerError(
                errType, errCode, playerParams, playerInfo);
        // 需要降清晰度但没有更低的清晰度时，直接报错
        if (action == TVKPlayerWrapperRetryModel.action_decrease_definition
                && definitionForPlayerErrorRetry(playerParams, playerInfo) == null) {
            TVKLogUtil.i(TAG, "player error retry model : decision process : action is decrease definition ,"
                    + " but no next definition");
            // Falling back to action_call_error stops a retry loop that would reload at the same
            // definition.
            action = TVKPlayerWrapperRetryModel.action_call_error;
        }
        TVKLogUtil.i(TAG, "player error retry model : final decision action : "
                + TVKPlayerWrapperHelper.LogHelper.dumpRetryModelAction(action));
        // The star line closes the log block that APhoneRetryModel.actionForPlayerError opens, so
        // each decision can be read as one group in the log.
        TVKLogUtil.i(TAG, "********************************************************************");
        return action;
    }

    /**
     * 清晰度降级
     *
     * @param playerParams: playerParams
     * @param playerInfo:   playerInfo
     * @return 降级后的清晰度，没有则为null
     */
    @Nullable
    static String definitionForPlayerErrorRetry(@NonNull TVKPlayerWrapperParam playerParams,
                                             @NonNull TVKPlayerWrapperInfo playerInfo) {
        // Callers should use this after actionForPlayerError returned action_decrease_definition;
        // the result is the definition name to reload with, or null.
        return TVKPlayerWrapperRetryModel.APhoneRetryModel.definitionForPlayerErrorRetry(playerParams, playerInfo);
    }

    static class TVRetryModel {
        /**
         * Checks run in a fixed order, so DRM wins over HDR10, and HDR10 wins over the hd/H.265
         * rule; for example a DRM asset that is also HDR10 gives action_disable_drm.
         */
        static int specialConvert(@NonNull TVKPlayerWrapperInfo playerInfo) {
            boolean isH265              = playerInfo.netVideoInfo().isHevc();
            // A DRM type of -1 means no DRM; any other value counts as a DRM asset.
            boolean isDrmAsset          = playerInfo.getDrmType() != -1;
            boolean isHDR10             = playerInfo.isHDR10();
            boolean isHDAsset           = playerInfo.netVideoInfo().getCurDefinition().getDefn().equals("hd");
            boolean isSDAsset           = playerInfo.netVideoInfo().getCurDefinition().getDefn().equals("sd");
            // True when the request did not allow H.265, so there is no H.265 path to fall back on
            // or switch off.
            boolean isForceUploadH264   = !playerInfo.requestInfo().h265Enable();

            if (isDrmAsset) {
                return TVKPlayerWrapperRetryModel.action_disable_drm;
            }
            if (isHDR10) {
                return TVKPlayerWrapperRetryModel.action_disable_hdr;
            }
            // hd h265: 关闭h265
            if (isHDAsset && isH265) {
                return TVKPlayerWrapperRetryModel.action_disable_h265;
            }

            // h264 sd 且不请求h265: 直接报错
            if (isSDAsset && !isH265 && isForceUploadH264) {
                // An sd H.264 stream with H.265 off in the request has no feature left to switch
                // off, so the error is reported.
                return TVKPlayerWrapperRetryModel.action_call_error;
            }
            // 其他情况: 降清晰度
            TVKLogUtil.i(TAG, "********************************************************************");
            TVKLogUtil.i(TAG, "player error retry model : asset params : h265 : " + isH265
                    + ", drm :" + isDrmAsset + " , hdr :" + isHDR10);
            TVKLogUtil.i(TAG, "player error retry model : asset params : hd : " + isHDAsset
                    + ", sd :" + isSDAsset + " , forceH264 :" + isForceUploadH264);
            // Reached for every asset not matched above, including hd H.264 and any definition
            // other than hd or sd.
            return TVKPlayerWrapperRetryModel.action_decrease_definition;
        }

        /**
         * Same as specialConvert except that an hd asset gives action_disable_h265 whatever its
         * codec, so hd H.264 never reaches the definition lowering step here.
         */
        static int specialConvert2(@NonNull TVKPlayerWrapperInfo playerInfo) {
            boolean isH265              = playerInfo.netVideoInfo().isHevc();
            boolean isDrmAsset          = playerInfo.getDrmType() != -1;
            boolean isHDR10             = playerInfo.isHDR10();
            boolean isHDAsset           = playerInfo.netVideoInfo().getCurDefinition().getDefn().equals("hd");
            boolean isSDAsset           = playerInfo.netVideoInfo().getCurDefinition().getDefn().equals("sd");
            boolean isForceUploadH264   = !playerInfo.requestInfo().h265Enable();
            if (isDrmAsset) {
                return TVKPlayerWrapperRetryModel.action_disable_drm;
            }
            if (isHDR10) {
                return TVKPlayerWrapperRetryModel.action_disable_hdr;
            }
            // hd h265及h264 均关闭h265
            if (isHDAsset) {
                return TVKPlayerWrapperRetryModel.action_disable_h265;
            }
            // h264 sd 且不请求h265: 直接报错
            if (isSDAsset && !isH265 && isForceUploadH264) {
                return TVKPlayerWrapperRetryModel.action_call_error;
            }
            // 其他情况: 降清晰度
            TVKLogUtil.i(TAG, "********************************************************************");
            TVKLogUtil.i(TAG, "player error retry model : asset params : h265 : " + isH265
                    + ", drm :" + isDrmAsset + " , hdr :" + isHDR10);
            TVKLogUtil.i(TAG, "player error retry model : asset params : hd : " + isHDAsset
                    + ", sd :" + isSDAsset + " , forceH264 :" + isForceUploadH264);
            return TVKPlayerWrapperRetryModel.action_decrease_definition;
        }

        /**
         * errCode is only logged; the action depends only on errType and the asset properties in
         * playerInfo.
         */
        static int actionConvert(int errType, int errCode, @NonNull TVKPlayerWrapperInfo playerInfo) {
            int action;

            switch (errType) {
                // Types 1100 to 1103 and 2001 use specialConvert, the 12xx group uses
                // specialConvert2, and any other type is reported straight away.
                case 1100:
                case 1101:
                case 1102:
                case 1103:
                    action = TVRetryModel.specialConvert(playerInfo);
                    break;
                case 1200:
                case 1210:
                case 1211:
                case 1220:
                case 1221:
                case 1230:
                case 1231:
                    action = TVRetryModel.specialConvert2(playerInfo);
                    break;
                case 2001:
                    action = TVRetryModel.specialConvert(playerInfo);
                    break;
                default:
                    action = TVKPlayerWrapperRetryModel.action_call_error;
                    break;
            }
            // Logged after the branch, so this line comes after the asset lines that
            // specialConvert or specialConvert2 may have written.
            TVKLogUtil.i(TAG, "player error retry model : error params : " + TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errType, errCode));
            return action;
        }

        /**
         * The literal 1 returned by each guard is action_call_error.
         */
        static int actionForPlayerError(int errType, int errCode, @NonNull TVKPlayerWrapperParam playerParams,
                                        @NonNull TVKPlayerWrapperInfo playerInfo) {
            if (playerParams == null) {
                return 1;
            }
            if (playerInfo == null) {
                return 1;
            }
            if (playerParams.videoInfo() == null) {
                return 1;
            }
            // Only play types 1 and 2 can be retried; any other play type is reported at once.
            if (playerParams.videoInfo().getPlayType() != 2
                    && playerParams.videoInfo().getPlayType() != 1) {
                return 1;
            }
            // The asset rules read the current definition's name, so with no current definition
            // the error is reported instead.
            if (playerInfo.netVideoInfo().getCurDefinition() == null) {
                return 1;
            }

            int action = TVRetryModel.actionConvert(errType, errCode, playerInfo);

            return action;
        }

        /**
         * Mirrors APhoneRetryModel.definitionForPlayerErrorRetry line for line.
         */
        static String definitionForPlayerErrorRetry(@NonNull TVKPlayerWrapperParam playerParams,
                                                    @NonNull TVKPlayerWrapperInfo playerInfo) {
            if (playerParams == null) {
                return null;
            }
            if (playerInfo == null) {
                return null;
            }
            if (playerParams.videoInfo() == null) {
                return null;
            }
            if (playerInfo.netVideoInfo() == null) {
                return null;
            }
            if (playerInfo.netVideoInfo().getDefinitionList() == null) {
                return null;
            }
            if (playerInfo.netVideoInfo().getCurDefinition() == null) {
                return null;
            }
            if (playerParams.videoInfo().getPlayType() != 2
                    && playerParams.videoInfo().getPlayType() != 1) {
                return null;
            }
            // With the config switch off no lower definition is ever offered, so a lowering
            // decision turns into action_call_error in the outer method.
            if (TVKMediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue()) {
                TVKNetVideoInfo.DefnInfo currentDefn = playerInfo.netVideoInfo().getCurDefinition();
                ArrayList<TVKNetVideoInfo.DefnInfo> defnInfoList = playerInfo.netVideoInfo().getDefinitionList();
                // Only the names are kept; the DefnInfo objects are not needed to choose the next
                // step.
                final ArrayList<String> usualList = new ArrayList<>();
                for (int i = 0; i < defnInfoList.size(); i++) {
                    usualList.add(defnInfoList.get(i).getDefn());
                }

                // 按清晰度从高到低排序
                class CompareUsualInfo implements Comparator<String> {
                    /**
                     * Rank from highest to lowest; a name not in this list has indexOf -1 and so
                     * sorts before dolby.
                     */
                    final List<String> mDefs = Arrays.asList("dolby", "uhd", "fhd", "shd", "hd", "sd", "msd");

                    @Override
                    public int compare(String usualInfo1, String usualInfo2) {
                        // Subtracting indexes cannot overflow because each index is between -1 and
                        // 6.
                        return mDefs.indexOf(usualInfo1) - mDefs.indexOf(usualInfo2);
                    }
                }

                // Collections.sort is stable, so names of equal rank keep their order from the
                // server list.
                Collections.sort(usualList, new CompareUsualInfo());
                // indexOf returns the first match, so if a name occurs twice the first copy is
                // taken as the current position.
                int currentDefnIndex = usualList.indexOf(currentDefn.getDefn());
                if (currentDefnIndex < 0) {
                    return null;
                } else if (currentDefnIndex >= (usualList.size() - 1)) {
                    // The current definition is already the lowest in the list, or is missing from
                    // it, so there is nothing to step down to.
                    return null;
                } else {
                    // uhd 与 dolby 之间不互相降级，跳过一档
                    if (((currentDefn.getDefn().equalsIgnoreCase("uhd")
                            && usualList.get(currentDefnIndex + 1).equalsIgnoreCase("dolby"))
                            || (currentDefn.getDefn().equalsIgnoreCase("dolby")
                            && usualList.get(currentDefnIndex + 1).equalsIgnoreCase("uhd")))) {
                        // Jumps over the neighbour; for example sorted [dolby, uhd, fhd] with
                        // current dolby gives index 0, the neighbour uhd is skipped, and since 1
                        // is less than size-1 = 2 the result is fhd.
                        int nextDefnIndex = currentDefnIndex + 1;
                        // If the skipped neighbour is the last entry, nothing is left below it and
                        // null is returned.
                        if (nextDefnIndex >= (usualList.size() - 1)) {
                            return null;
                        } else {
                            String nextDefn = usualList.get(nextDefnIndex + 1);
                            return nextDefn;
                        }
                    } else {
                        // Common case: sorted [fhd, hd, sd] with current hd gives index 1, so the
                        // result is sd.
                        String nextDefn = usualList.get(currentDefnIndex + 1);
                        return nextDefn;
                    }
                }
            }
            return null;
        }
    }

    static class APhoneRetryModel {
        /**
         * Unlike TVRetryModel this ignores definition names: DRM first, then HDR10, then H.265 is
         * switched off if the stream is H.265, and otherwise the definition is lowered.
         */
        static int getAction(@NonNull TVKPlayerWrapperInfo playerInfo) {
            boolean isH265 = playerInfo.netVideoInfo().isHevc();
            boolean isDrmAsset = playerInfo.getDrmType() != -1;
            boolean isHDR10 = playerInfo.isHDR10();
            if (isDrmAsset) {
                return TVKPlayerWrapperRetryModel.action_disable_drm;
            }
            if (isHDR10) {
                return TVKPlayerWrapperRetryModel.action_disable_hdr;
            }
            return isH265 ? TVKPlayerWrapperRetryModel.action_disable_h265 : TVKPlayerWrapperRetryModel.action_decrease_definition;
        }

        static int errToAction(int errType, @NonNull TVKPlayerWrapperInfo playerInfo) {
            // Starts as action_call_error so any error type not listed below is reported without a
            // retry.
            int action = TVKPlayerWrapperRetryModel.action_call_error;
            switch (errType) {
                case 1100:
                case 1102:
                case 1200:
                case 1210:
                case 1211:
                case 1220:
                case 1221:
                case 1230:
                case 1231:
                case 2001:
                    // Types 1100, 1102, the 12xx group and 2001 all use the same asset rule; 1101
                    // and 1103 are not in this list.
                    action = TVKPlayerWrapperRetryModel.APhoneRetryModel.getAction(playerInfo);
                    break;
                default:
                    break;
            }
            return action;
        }

        /**
         * Entry point used by the outer actionForPlayerError; errCode is only logged, and the
         * guards give action_call_error before any asset property is read.
         */
        static int actionForPlayerError(int errType, int errCode, @NonNull TVKPlayerWrapperParam playerParams,
                                        @NonNull TVKPlayerWrapperInfo playerInfo) {
            if (playerParams == null) {
                return TVKPlayerWrapperRetryModel.action_call_error;
            }
            if (playerInfo == null) {
                return TVKPlayerWrapperRetryModel.action_call_error;
            }
            if (playerParams.videoInfo() == null) {
                return TVKPlayerWrapperRetryModel.action_call_error;
            }
            if (playerParams.videoInfo().getPlayType() != 2
                    && playerParams.videoInfo().getPlayType() != 1) {
                return TVKPlayerWrapperRetryModel.action_call_error;
            }
            // getAction does not read the current definition, but a missing one still blocks a
            // retry here.
            if (playerInfo.netVideoInfo().getCurDefinition() == null) {
                return TVKPlayerWrapperRetryModel.action_call_error;
            }

            int action = errToAction(errType, playerInfo);

            // These flags are read again only for the log lines; the action itself was already
            // chosen by errToAction.
            boolean isH265 = playerInfo.netVideoInfo().isHevc();
            boolean isDrmAsset = playerInfo.getDrmType() != -1;
            boolean isHDR10 = playerInfo.isHDR10();
            // Opens the log block that the outer class closes with a matching star line after the
            // final action.
            TVKLogUtil.i(TAG, "********************************************************************");
            TVKLogUtil.i(TAG, "player error retry model : error params : "
                    + TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errType, errCode));
            TVKLogUtil.i(TAG, "player error retry model : asset params : h265 : " + isH265
                    + ", drm :" + isDrmAsset + " , hdr :" + isHDR10);
            return action;
        }

        /**
         * Gives the next lower definition, or null when a guard fails, the config switch is off,
         * the current definition is not in the list, or it is already the lowest.
         */
        static String definitionForPlayerErrorRetry(@NonNull TVKPlayerWrapperParam playerParams,
                                                    @NonNull TVKPlayerWrapperInfo playerInfo) {
            if (playerParams == null) {
                return null;
            }
            if (playerInfo == null) {
                return null;
            }
            if (playerParams.videoInfo() == null) {
                return null;
            }
            if (playerInfo.netVideoInfo() == null) {
                return null;
            }
            if (playerInfo.netVideoInfo().getDefinitionList() == null) {
                return null;
            }
            if (playerInfo.netVideoInfo().getCurDefinition() == null) {
                return null;
            }
            if (playerParams.videoInfo().getPlayType() != 2
                    && playerParams.videoInfo().getPlayType() != 1) {
                return null;
            }
            if (TVKMediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue()) {
                TVKNetVideoInfo.DefnInfo currentDefn = playerInfo.netVideoInfo().getCurDefinition();
                ArrayList<TVKNetVideoInfo.DefnInfo> defnInfoList = playerInfo.netVideoInfo().getDefinitionList();
                final ArrayList<String> usualList = new ArrayList<>();
                for (int i = 0; i < defnInfoList.size(); i++) {
                    usualList.add(defnInfoList.get(i).getDefn());
                }

                // 按清晰度从高到低排序
                class CompareUsualInfo implements Comparator<String> {
                    /**
                     * Order from highest to lowest; names outside this list rank as -1 and sort
                     * first.
                     */
                    final List<String> mDefs = Arrays.asList("dolby", "uhd", "fhd", "shd", "hd", "sd", "msd");

                    @Override
                    public int compare(String usualInfo1, String usualInfo2) {
                        return mDefs.indexOf(usualInfo1) - mDefs.indexOf(usualInfo2);
                    }
                }

                Collections.sort(usualList, new CompareUsualInfo());
                // Position in the sorted list, not in the server list; -1 when the current name is
                // not among the listed definitions.
                int currentDefnIndex = usualList.indexOf(currentDefn.getDefn());
                if (currentDefnIndex < 0) {
                    return null;
                } else if (currentDefnIndex >= (usualList.size() - 1)) {
                    return null;
                } else {
                    // uhd 与 dolby 之间不互相降级，跳过一档
                    if (((currentDefn.getDefn().equalsIgnoreCase("uhd")
                            && usualList.get(currentDefnIndex + 1).equalsIgnoreCase("dolby"))
                            || (currentDefn.getDefn().equalsIgnoreCase("dolby")
                            && usualList.get(currentDefnIndex + 1).equalsIgnoreCase("uhd")))) {
                        // The dolby step skips the adjacent uhd entry, as in sorted [dolby, uhd,
                        // fhd] where the result is fhd.
                        int nextDefnIndex = currentDefnIndex + 1;
                        if (nextDefnIndex >= (usualList.size() - 1)) {
                            return null;
                        } else {
                            String nextDefn = usualList.get(nextDefnIndex + 1);
                            return nextDefn;
                        }
                    } else {
                        // Plain one-step drop, for example sorted [shd, hd, sd] with current shd
                        // gives hd.
                        String nextDefn = usualList.get(currentDefnIndex + 1);
                        return nextDefn;
                    }
                }
            }
            // Reached only when the config switch does not allow lowering the definition.
            return null;
        }
    }
}
