/*
 * Static helpers with no fields of their own. They cover joining, cutting and big-endian reading
 * of byte arrays; decimal and hex byte dumps to the Android log; number and date formatting; and
 * clipboard, package and manifest lookups through BaseAppLike's global context. Service start and
 * bind wrappers log their exceptions instead of throwing, and getSearchColoredText highlights a
 * search keyword through HTML. The only state lives in shared preferences: each
 * write...NoticeDlgTime call stores a deadline that the matching validToShow...NoticeDlg call
 * compares with the clock, and commonFollowUser keeps a per-uid flag so its mutual-follow toast
 * shows once.
 */
package com.tencent.solromex.social.core.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Desc: 工具类
 */
public class Utils
{


    // 两个字节数组拼接成一个字节数组
    public static byte[] concatBytes(byte[] a, byte[] b)
    {
        byte[] tmp = null;
        // Null counts as empty. When only one side is null, the other array itself is returned,
        // not a copy. Both null gives a new empty array; otherwise a new array holds a then b, so
        // lengths 3 and 2 give 5.
        if (null == a)
        {
            if (null == b)
            {
                tmp = new byte[0];
            }
            else
            {
                tmp = b;
            }
        }
        else
        {
            if (null == b)
            {
                tmp = a;
            }
            else
            {
                tmp = new byte[a.length + b.length];
                System.arraycopy(a, 0, tmp, 0, a.length);
                System.arraycopy(b, 0, tmp, a.length, b.length);
            }
        }

        return tmp;
    }


    // 字节数组截取部分数据生成新的字节数组
    public static byte[] subByteArray(byte[] a, int len)
    {
        byte[] tmp = null;
        // Gives a new array with the first len bytes, so a of 5 bytes and len 3 gives a[0..2]. It
        // returns null rather than an empty array when a is null or empty, len is 0, or len
        // exceeds a.length.
        if ((null == a) || (a.length == 0) || (len == 0) || (a.length < len))
        {
            //数据过少,不足以拷贝
        }
        else
        {
            tmp = new byte[len];
            System.arraycopy(a, 0, tmp, 0, len);
        }
        return tmp;
    }

    public static byte[] sliceByteArray(byte[] a, int len)
    {
        byte[] tmp = null;
        // Drops the first len bytes: a of 5 bytes and len 2 gives the 3 bytes a[2..4]. len equal
        // to a.length gives an empty array; an empty a, len 0 or len beyond a.length give null.
        if ((a.length == 0) || (len == 0) || (a.length < len))
        {
        }
        else
        {
            tmp = new byte[a.length - len];
            System.arraycopy(a, len /*含len */, tmp, 0, a.length - len);
        }
        return tmp;
    }

    // 字节数组解析4个字节为整形
    public static int bytes4ToInt(byte[] b)
    {
        // Reads b[0..3] big-endian and needs at least four bytes; later bytes are ignored. Masking
        // each byte with 0xff stops sign extension, so {0x00, 0x00, 0x01, 0xFF} gives 256 + 255 =
        // 511 instead of a negative value.
        return (((int) b[0] & 0xff) << 24) | (((int) b[1] & 0xff) << 16) | (((int) b[2] & 0xff) << 8) | ((int) b[3] & 0xff);
    }

    public static byte[] intToBytes4(int n)
    {
        byte[] b = {};
        return b;
    }

    public static void printBytes(final String tag, final byte[] data)
    {
        if (data == null)
        {
            Log.e("printBytesWithHex", "data is null");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; ++i)
        {
            // & 0xFF prints each byte unsigned, from 0 to 255, so a byte of -1 logs as 255.
            sb.append(data[i] & 0xFF).append("   ");
        }

        Log.d(tag, sb.toString());
    }

    public static void printBytesWithHex(final String tag, final byte[] data)
    {
        if (data == null)
        {
            Log.e("printBytesWithHex", "data is null");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; ++i)
        {
            int tmp = data[i] & 0xFF;
            // Pads single hex digits so every byte takes two characters: 10 gives "0A" and -1
            // gives "FF".
            if (tmp < 0x10)
            {
                sb.append("0");
            }
            sb.append(Integer.toHexString(tmp).toUpperCase()).append("  ");
        }

        Log.d(tag, sb.toString());
    }

    //
    // 将一个Int类的数字在前面补字符c，补够width位，如makeUpInFront(5, 2, '0')返回"05"
    //
    public static String makeUpInFront(int val, int width, char c)
    {
        String ret = Integer.toString(val);
        // need is zero or negative when the number is already wide enough, so 123 with width 2
        // comes back as "123".
        int need = width - ret.length();
        for (int i = 0; i < need; ++i)
        {
            ret = c + ret;
        }
        return ret;
    }

    public static void copyToClipBoard(CharSequence text)
    {
        // Uses the application context from BaseAppLike, so no Activity is needed; the clip has an
        // empty label.
        ClipboardManager cmb = (ClipboardManager) BaseAppLike.getGlobalContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        cmb.setPrimaryClip(clip);
    }

    public static String getPackageName()
    {
        return BaseAppLike.getGlobalContext().getPackageName();
    }

    public static String getMonthAndDayDateStr(long mil)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mil);
        // Month and day are joined with no separator or padding, in the default time zone: 5 March
        // gives "35" and 12 November gives "1112".
        return (cal.get(Calendar.MONTH) + 1) + "" + cal.get(Calendar.DAY_OF_MONTH) + "";
    }

    public static boolean checkClientChannel(String channel)
    {
        if (TextUtils.isEmpty(channel))
        {
            channel = "";
        }

        boolean flag = false;
        try
        {
            ApplicationInfo appInfo = (BaseAppLike.getGlobalContext().getPackageManager()
                    .getApplicationInfo(BaseAppLike.getGlobalContext().getPackageName(),
                            PackageManager.GET_META_DATA));
            // channel is a "|"-separated list; the regex escapes the pipe. A null or empty channel
            // becomes a single empty entry.
            String[] channels = channel.split("\\|");
            if (channels != null)
            {
                for (int i = 0; i < channels.length; i++)
                {
                    // Each entry is compared case-insensitively with the manifest meta-data
                    // ClientVersionChannel and the results are ORed, so "A|b" matches a value of
                    // "B". A missing meta-data bundle or key throws inside the try, and the method
                    // then returns false.
                    flag |= appInfo.metaData.getString("ClientVersionChannel").toLowerCase()
                            .equals(channels[i].toLowerCase());
                }
            }
        }
        catch (Exception e)
        {
            Logger.e("checkClientChannel", e.toString(), e);
        }

        return flag;
    }

    public static void startService(Context context, Intent intent)
    {
        // Any exception from the platform call is logged and dropped, so callers never see it.
        try
        {
            context.startService(intent);
        }
        catch (Exception e)
        {
            Logger.e("utils", "startService failed.", e);
        }
    }

    public static void bindService(Context context, Intent intent, ServiceConnection conn, int flags)
    {
        try
        {
            // The boolean result of bindService is not passed back, and exceptions are logged and
            // dropped.
            context.bindService(intent, conn, flags);
        }
        catch (Exception e)
        {
            Logger.e("utils", "startService failed.", e);
        }

    }

    public static <E> ArrayList<E> createArrayList(E e)
    {
        ArrayList<E> al = null;
        // A null element gives a null list rather than an empty one; otherwise the result is a
        // one-element mutable list.
        if (e != null)
        {
            al = new ArrayList<E>();
            al.add(e);
        }
        return al;
    }

    public static void writeBeforeLoginNoticeDlgTime(Context context)
    {
        // Stores a deadline 24 hours ahead (86,400,000 ms), not the current time, so
        // validToShowBeforeLoginNoticeDlg stays false until that moment passes.
        long deadline = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
        SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("apollo_before_login_last_notice_time", deadline);
    }

    public static boolean validToShowBeforeLoginNoticeDlg(Context context)
    {
        long last = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("apollo_before_login_last_notice_time", 0L);
        // With nothing stored, the default 0 lies in the past, so the first check returns true.
        return System.currentTimeMillis() > last;
    }

    public static void writeAfterLoginNoticeDlgTime(Context context)
    {
        // The same 24-hour gate as the before-login pair, under its own key, so the two dialogs
        // are throttled independently.
        long deadline = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
        SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("apollo_after_login_last_notice_time", deadline);
    }

    public static boolean validToShowAfterLoginNoticeDlg(Context context)
    {
        long last = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong("apollo_after_login_last_notice_time", 0L);
        return System.currentTimeMillis() > last;
    }

    public static Spanned getSearchColoredText(final String keyword, final String text, String color)
    {
        Spanned finalText = new SpannableString("");
        // A null keyword gives an empty Spanned. Only the first occurrence is wrapped: keyword
        // "ab" in "xaby" with color "FF0000" becomes x<font color='#FF0000'>ab</font>y. color is
        // passed without '#', and any HTML already in text or keyword is interpreted as well.
        if (keyword != null)
        {
            int index = text.indexOf(keyword);
            if (index >= 0)
            {
                String temp = text.substring(0, index) + "<font color=\'#" + color + "\'>" + keyword + "</font>" + text
                        .substring(index + keyword.length(), text.length());
                finalText = Html.fromHtml(temp);
            }
            else
            {
                finalText = Html.fromHtml(text);
            }
        }
        return finalText;
    }

    public static Spanned getDefSearchColoredText(String text)
    {
        return Html.fromHtml(text);
    }

    public static void commonFollowUser(final Context context, final long uid, final IResultListener<FollowRequest.ResponseInfo> resultListener)
    {
        FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>()
        {
            @Override
            public void onSuccess(FollowRequest.ResponseInfo data)
            {
                // The caller hears of success before the mutual-follow check, so a failure in the
                // database lookup below cannot hold back the result.
                if (resultListener != null)
                {
                    resultListener.onSuccess(data);
                }
                // The user preference store, keyed by the followed uid as a string, records
                // whether the mutual-follow toast has already been shown for that uid.
                boolean showed = SharePreferenceManager.getInstance().getUserSP().getBoolean(
                        String.valueOf(uid),
                        false);
                if (!showed)
                {
                    try
                    {
                        DatabaseHelper.getUserDatabaseHelper();
                        // Reads the followed user's row from the friend table opened for the
                        // logged-in uid; the toast needs both follow and fans set on that row.
                        FriendInfoModel friendInfoModel = DatabaseHelper.getFriendInfoDao(
                                AccountManager.getInstance().getUid())
                                .queryBuilder().where().eq("uid", uid).queryForFirst();
                        if (friendInfoModel != null && friendInfoModel.follow && friendInfoModel.fans)
                        {
                            CustomToastView.showToastView("\u4f60\u4eec\u5df2\u7ecf\u662f\u4e92\u76f8\u5173\u6ce8\u7684\u9ed1\u53cb\u5566\uff01");
                            // The flag is set only when the toast showed, so a follow that is not
                            // yet mutual is checked again on the next follow.
                            SharePreferenceManager.getInstance().getUserSP().putBoolean(String.valueOf(uid), true);
                        }
                    }
                    catch (Exception e)
                    {
                        // Database failures are printed and dropped; the caller's onSuccess has
                        // already run.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg)
            {
                // The error message is toasted here before the caller gets the same code and
                // message.
                CustomToastView.showToastView(errMsg);
                if (resultListener != null)
                {
                    resultListener.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 判断第n位是否是1
     *
     * @param value //待判断的值
     * @param nth   //判断哪一位
     * @return
     */
    public static boolean isIntNumberNBitONEInBinary(int value, int nth)
    {
        // Tests bit nth, counted from 1 at the lowest bit, for a non-negative value. For value 6
        // (binary 110) and nth 2: 6 % 4 = 2 and 2 / 2 = 1, so true. With nth 1: 6 % 2 = 0, so
        // false.
        double temp = value % Math.pow(2, nth); //取得最后第n位到最后的一个数
        double temp1 = temp / (Math.pow(2, nth - 1)); //除2的n-1次方求第n位
        boolean isONE = temp1 >= 1 ? true : false;
        return isONE;
    }

    /**
     * 把数字改成大写
     *
     * @param num
     * @return
     */
    public static String numToText(int num)
    {
        // Handles one to five decimal digits: the leading digit goes through getNumText and the
        // remainder recurses. For three to five digits, a remainder of 0 ends the text. Numbers of
        // six or more digits match no branch and give an empty string.
        String numStr = String.valueOf(num);
        String result = "";
        if (numStr.length() == 1)
        {
            result += getNumText(num);
        }
        else if (numStr.length() == 2)
        {
            if (numStr.substring(0, 1).equals("1"))
            {
                result += "" + "";
            }
            else
            {
                result += getNumText(num / 10) + "";
            }
            result += numToText(num % 10);
        }
        else if (numStr.length() == 3)
        {
            result += (getNumText(num / 100) + "");
            String tmp = String.valueOf(num % 100);
            if (!TextUtils.equals(tmp, "0"))
            {
                if (tmp.length() < 2)
                {
                    result += "";
                }
                else
                {
                    if (tmp.startsWith("1"))
                    {
                        result += "";
                    }
                }
                result += numToText(num % 100);
            }
        }
        else if (numStr.length() == 4)
        {
            result += (getNumText(num / 1000) + "");
            String tmp = String.valueOf(num % 1000);
            if (!TextUtils.equals(tmp, "0"))
            {
                if (tmp.length() < 3)
                {
                    result += "";
                    if (tmp.length() == 2)
                    {
                        if (tmp.startsWith("1"))
                        {
                            result += "";
                        }
                    }
                }
                result += numToText(num % 1000);
            }
        }
        else if (numStr.length() == 5)
        {
            result += (getNumText(num / 10000) + "");
            String tmp = String.valueOf(num % 10000);
            if (!TextUtils.equals(tmp, "0"))
            {
                if (String.valueOf(num % 10000).length() < 4)
                {
                    result += "";
                    if (tmp.length() == 2)
                    {
                        if (tmp.startsWith("1"))
                        {
                            result += "";
                        }
                    }
                }
                result += numToText(num % 10000);
            }
        }
        return result;
    }

    private static String getNumText(int digit)
    {
        String result = "";
        switch (digit)
        {
            case 0:
                result = "";
                break;

            case 1:
                result = "";
                break;

            case 2:
                result = "";
                break;

            case 3:
                result = "";
                break;

            case 4:
                result = "";
                break;

            case 5:
                result = "";
                break;

            case 6:
                result = "";
                break;

            case 7:
                result = "";
                break;

            case 8:
                result = "";
                break;

            case 9:
                result = "";
                break;
        }
        return result;
    }

    /**
     * 去除后台仪式字符打挂的字符
     *
     * @return
     */
    public static String replaceControlUniCode(String text)
    {
        if (!TextUtils.isEmpty(text))
        {
            String control_unicode_string = "";
            control_unicode_string = "";
            return text.replaceAll(control_unicode_string, "");
        }
        return text;

    }

    /**
     * The first maxLen characters of text, with suffix appended when text was cut; "" for null.
     */
    public static String getSubString(String text, int maxLen, String suffix) {
        if (text == null) {
            return "";
        }
        if (text.length() <= maxLen) {
            return text;
        }
        // Example: "abcdef" with maxLen 3 and suffix "..." gives "abc...". A negative maxLen keeps
        // no characters and returns just the suffix.
        return text.substring(0, Math.max(maxLen, 0)) + (suffix == null ? "" : suffix);
    }
}
