/*
 * Reports timings as speed points. Named stages map to ids through getSpeedPointId, and network
 * command values map to ids through getSpeedPointIdOfNetCmd. reportNetworkCost resolves an id,
 * falling back to 150, and passes it as the field name to reportCustom. reportCustom builds a URL
 * with getSpeedReportUrl and queues it with the IsdReportManager singleton. generateCmdCode does
 * not report anything; it only logs text built from the Base.CommandName values.
 */
package com.tencent.solromex.social.core.report.isdhabo;

import android.os.Build;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.NetworkStateUtils;

import solromex.Base;

public class IsdSpeedReporter extends IsdReporter {

    private static final String TAG = "IsdSpeedReporter";

    /**
     * flag1 and flag2 are fixed in every speedparams string, while flag3 comes from the pageId
     * argument; reportNetworkCost passes FLAG_3_PAGEID_SOCIAL for it.
     */
    public static final String FLAG_1_BUSINESSID = "YOUR_BUSINESS_ID"; // 平台部测速
    public static final String FLAG_2_SITEID = "1";
    public static final String FLAG_3_PAGEID_SOCIAL = "1";


    /**
     * Maps stage names, matched exactly as written, to ids 151 to 159. Any other string gives -1,
     * and so does null, because equals is called on the literal.
     */
    public static int getSpeedPointId(String param) {
        int pointId = -1;
        if ("update_resource".equals(param)) {
            pointId = 151;
        } else if ("login_launch".equals(param)) {
            pointId = 152;
        } else if ("login_auto".equals(param)) {
            pointId = 153;
        } else if ("login_qq".equals(param)) {
            pointId = 154;
        } else if ("login_wechat".equals(param)) {
            pointId = 155;
        } else if ("connect_dir".equals(param)) {
            pointId = 156;
        } else if ("connet_main".equals(param)) {
            pointId = 157;
        } else if ("launchcymini".equals(param)) {
            pointId = 158;
        } else if ("custom_100".equals(param)) {
            pointId = 159;
        }
        return pointId;
    }

    /**
     * 上报网络耗时
     *
     * @param cmd        sub-cmd
     * @param biCostTime 耗时
     */
    public static void reportNetworkCost(int cmd, long biCostTime, int sampleByTenPercent) {
        // Commands missing from the table return -1 and are reported under id 150, e.g. cmd 1503
        // is not listed, so its cost goes to 150.
        int pointId = getSpeedPointIdOfNetCmd(cmd);
        if (pointId <= 0) {
            Logger.w(TAG, "IsdSpeed unknown cmd,need added in habo! - " + cmd);
            // 处理一下自定义的和不定义未来有可能增加的
            pointId = 150;
        }
        // The point id becomes the field name, so cmd 101 with cost 250 produces "&4=250" inside
        // speedparams.
        reportCustom(FLAG_3_PAGEID_SOCIAL, String.valueOf(pointId), biCostTime, sampleByTenPercent);
    }


    /**
     * 上报自定义耗时
     *
     * @param pageId    页面标志
     * @param fieldName 耗时点的标志
     * @param czost     耗时
     */
    public static void reportCustom(String pageId, String fieldName, long czost) {
        // Uses the same default sample argument of 10 as the return-code reporter.
        reportCustom(pageId, fieldName, czost, 10);
    }

    public static void reportCustom(String pageId, String fieldName, long czost, int sampleByTenPercent) {
        // 采样结果不生效，测速点总是上报
        needReport(sampleByTenPercent);
        String speedReportUrl = getSpeedReportUrl(pageId, fieldName, czost);
        IsdReportManager.getInstance().putInSpeedReport(speedReportUrl);
    }

    /**
     * Assembles speedparams as its own query-like string and embeds it as a single parameter
     * value. With pageId "1", fieldName "4" and cost 250, it gives "flag1=" + FLAG_1_BUSINESSID +
     * "&flag2=1&flag3=1&4=250".
     */
    public static String getSpeedReportUrl(String pageId, String fieldName, long cost) {
        String speedParam = "";
        speedParam += "flag1=" + FLAG_1_BUSINESSID;
        speedParam += "&flag2=" + FLAG_2_SITEID;
        speedParam += "&flag3=" + pageId;
        speedParam += "&" + fieldName + "=" + cost;


        String url = "https://report.example/report.cgi?";


        // The brand and model are trimmed the same way as for return-code reports: underscores and
        // spaces are removed and at most 10 characters are kept.
        String deviceName = Build.BRAND.replaceAll("_", "").replaceAll(" ", "");
        if (deviceName.length() > 10) {
            deviceName = deviceName.substring(0, 10);
        }

        String deviceId = Build.MODEL.replaceAll("_", "").replaceAll(" ", "");
        if (deviceId.length() > 10) {
            deviceId = deviceId.substring(0, 10);
        }

        String apn = NetworkStateUtils.getNetType(BaseAppLike.getGlobalContext());

        url += getHTTPParameterString("appid", "YOUR_APP_ID");
        url += "&" + getHTTPParameterString("speedparams", speedParam);
        url += "&" + getHTTPParameterString("device", deviceName + "_" + deviceId);
        url += "&" + getHTTPParameterString("platform", "android");
        url += "&" + getHTTPParameterString("apn", apn);
        return url;
    }


    /**
     * Writes three views of the command enum at error level under the tag "cmdmap". The first is
     * numbered name/number lines, the second is "net_" lines, and the third is if-else source
     * fragments in chunks of 0-39, 40-79 and 80 to the end. The first two chunks index up to
     * position 79, so the enum needs at least 80 values or this method throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void generateCmdCode() {
        Base.CommandName[] values = Base.CommandName.values();
        {
            String nameageResult = "";
            int length = values.length;

            for (int i = 0; i < length; i++) {
                String name = values[i].toString();

                int number = values[i].getNumber();
                // The string is reassigned on each pass, so each value gets its own line, numbered
                // from 1, e.g. "1  NAME_number".
                nameageResult = i + 1 + "  " + name + "_" + number;
                Logger.e("cmdmap", nameageResult);
            }
        }
        {
            for (int i = 0; i < values.length; i++) {
                String name = values[i].toString();
                String nameageResult = "net_" + values[i].getNumber() + "     " + name;
                Logger.e("cmdmap", nameageResult);

            }
        }

        {
            int startIndex = 0;
            int endIndex = 40;
            int indexOffset = 1;
            String nameageResult = "";
            for (int i = startIndex; i < endIndex; i++) {
                String name = values[i].toString();
                // Each fragment returns the value's position plus 1, so position 0 maps to 1. All
                // fragments of a chunk are joined and logged as a single line.
                nameageResult += "else if (cmdValue==Base.CommandName." + name + "_VALUE) { return " + (i + indexOffset) + "; }";
            }
            Logger.e("cmdmap", nameageResult);


        }

        {
            int startIndex = 40;
            int endIndex = 80;
            int indexOffset = 1;
            String nameageResult = "";
            for (int i = startIndex; i < endIndex; i++) {
                String name = values[i].toString();
                nameageResult += "else if (cmdValue==Base.CommandName." + name + "_VALUE) { return " + (i + indexOffset) + "; }";
            }
            Logger.e("cmdmap", nameageResult);


        }
        {
            int startIndex = 80;
            int indexOffset = 1;
            // The last chunk runs to the end of the enum, so values added later land here.
            int endIndex = values.length;
            String nameageResult = "";
            for (int i = startIndex; i < endIndex; i++) {
                String name = values[i].toString();
                nameageResult += "else if (cmdValue==Base.CommandName." + name + "_VALUE) { return " + (i + indexOffset) + "; }";
            }
            Logger.e("cmdmap", nameageResult);

        }
    }

    /**
     * 把命令字映射为统计标志ID
     *
     * @param cmdValue CommandName的id值
     * @return 返回一个从1开始计数的 统计标志ID，未知命令字返回-1
     */
    public static int getSpeedPointIdOfNetCmd(final int cmdValue) {

        // A hand-kept table whose ids do not follow command order, e.g. 118 maps to 8, 601 to 121
        // and -1000 to 120. Some values in a range are skipped, such as 105 and 1503. A value that
        // matches no branch falls through to -1.
        int speedPointId = -1;
        if(cmdValue == 1) {return 1;} else if(cmdValue == 3) {return 2;} else if(cmdValue == 10) {return 3;} else if (cmdValue == -1000) {return 120;}
        else if(cmdValue == 101) {return 4;} else if(cmdValue == 102) {return 5;} else if(cmdValue == 103) {return 6;} else if(cmdValue == 104) {return 7;}
        else if(cmdValue == 106) {return 9;} else if(cmdValue == 107) {return 10;} else if(cmdValue == 108) {return 11;} else if(cmdValue == 109) {return 12;}
        else if(cmdValue == 110) {return 13;} else if(cmdValue == 111) {return 14;} else if(cmdValue == 112) {return 15;} else if(cmdValue == 113) {return 16;}
        else if(cmdValue == 114) {return 17;} else if(cmdValue == 115) {return 18;} else if(cmdValue == 116) {return 19;} else if(cmdValue == 117) {return 20;}
        else if(cmdValue == 118) {return 8;}
        else if(cmdValue == 201) {return 21;} else if(cmdValue == 202) {return 22;}
        else if(cmdValue == 301) {return 23;} else if(cmdValue == 302) {return 24;} else if(cmdValue == 303) {return 25;} else if(cmdValue == 304) {return 26;}
        else if(cmdValue == 305) {return 27;} else if(cmdValue == 306) {return 28;} else if(cmdValue == 307) {return 29;} else if(cmdValue == 308) {return 30;}
        else if(cmdValue == 309) {return 31;}
        else if(cmdValue == 401) {return 32;} else if(cmdValue == 402) {return 33;} else if(cmdValue == 403) {return 34;} else if(cmdValue == 404) {return 35;}
        else if(cmdValue == 501) {return 36;} else if(cmdValue == 502) {return 37;} else if(cmdValue == 503) {return 38;} else if(cmdValue == 504) {return 39;}
        else if(cmdValue == 505) {return 40;} else if(cmdValue == 506) {return 41;} else if(cmdValue == 507) {return 42;} else if(cmdValue == 508) {return 43;}
        else if(cmdValue == 509) {return 44;} else if(cmdValue == 510) {return 45;} else if(cmdValue == 511) {return 46;}
        else if(cmdValue == 601) {return 121;} else if(cmdValue == 602) {return 47;} else if(cmdValue == 603) {return 122;} else if(cmdValue == 604) {return 123;}
        else if(cmdValue == 605) {return 124;} else if(cmdValue == 606) {return 51;} else if(cmdValue == 607) {return 125;} else if(cmdValue == 608) {return 126;}
        else if(cmdValue == 609) {return 127;} else if(cmdValue == 610) {return 128;} else if(cmdValue == 611) {return 129;} else if(cmdValue == 612) {return 130;}
        else if(cmdValue == 613) {return 131;} else if(cmdValue == 614) {return 132;}
        else if(cmdValue == 701) {return 53;} else if(cmdValue == 702) {return 54;} else if(cmdValue == 703) {return 55;} else if(cmdValue == 704) {return 56;}
        else if(cmdValue == 801) {return 57;}
        else if(cmdValue == 901) {return 58;} else if(cmdValue == 902) {return 59;} else if(cmdValue == 903) {return 60;} else if(cmdValue == 904) {return 61;}
        else if(cmdValue == 905) {return 62;} else if(cmdValue == 906) {return 63;}
        else if(cmdValue == 1001) {return 64;} else if(cmdValue == 1002) {return 65;} else if(cmdValue == 1003) {return 66;} else if(cmdValue == 1004) {return 67;}
        else if(cmdValue == 1005) {return 68;} else if(cmdValue == 1006) {return 69;} else if(cmdValue == 1007) {return 70;} else if(cmdValue == 1008) {return 71;}
        else if(cmdValue == 1009) {return 72;} else if(cmdValue == 1010) {return 73;}
        else if(cmdValue == 1101) {return 74;} else if(cmdValue == 1102) {return 75;} else if(cmdValue == 1103) {return 76;} else if(cmdValue == 1104) {return 77;}
        else if(cmdValue == 1105) {return 78;} else if(cmdValue == 1106) {return 140;} else if(cmdValue == 1107) {return 141;}
        else if(cmdValue == 1201) {return 79;} else if(cmdValue == 1202) {return 80;} else if(cmdValue == 1203) {return 81;} else if(cmdValue == 1204) {return 82;}
        else if(cmdValue == 1205) {return 83;} else if(cmdValue == 1206) {return 84;}
        else if(cmdValue == 1301) {return 85;} else if(cmdValue == 1302) {return 86;}
        else if(cmdValue == 1401) {return 87;} else if(cmdValue == 1402) {return 88;}
        else if(cmdValue == 1501) {return 89;} else if(cmdValue == 1502) {return 90;} else if(cmdValue == 1504) {return 92;} else if(cmdValue == 1505) {return 93;}
        else if(cmdValue == 1506) {return 94;} else if(cmdValue == 1507) {return 95;}
        else if(cmdValue == 1601) {return 96;} else if(cmdValue == 1602) {return 101;}
        else if(cmdValue == 1701) {return 103;}
        else if(cmdValue == 1801) {return 104;} else if(cmdValue == 1802) {return 105;} else if(cmdValue == 1803) {return 106;} else if(cmdValue == 1804) {return 107;}
        else if(cmdValue == 1805) {return 108;} else if(cmdValue == 1806) {return 109;} else if(cmdValue == 1807) {return 110;} else if(cmdValue == 1808) {return 111;}
        else if(cmdValue == 1809) {return 112;} else if(cmdValue == 1810) {return 113;} else if(cmdValue == 1811) {return 114;} else if(cmdValue == 1812) {return 115;}
        else if(cmdValue == 1813) {return 116;} else if(cmdValue == 1814) {return 117;} else if(cmdValue == 1815) {return 118;} else if(cmdValue == 1816) {return 119;}
        else if(cmdValue == 1817) {return 133;} else if(cmdValue == 1818) {return 134;} else if(cmdValue == 1819) {return 135;} else if(cmdValue == 1820) {return 136;}
        else if(cmdValue == 1821) {return 137;} else if(cmdValue == 1822) {return 138;} else if(cmdValue == 1823) {return 139;}
        // Only reached for unlisted commands; reportNetworkCost turns this -1 into id 150.
        return speedPointId;
    }


}
