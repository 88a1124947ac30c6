/*
 * Shows the user's gift exchange records in a pull-to-refresh list. Records cached in the local
 * database are shown first, then a network request replaces the list and rewrites the cache on a
 * background thread. ExchangeRecordHolder binds each row and uses the record's type to choose the
 * status text and the action button, which opens either a card-detail dialog or a browser page.
 * There is only one page, because loadMoreData does nothing, and the head and foot holder
 * factories return null.
 */
package com.tencent.solromex.social.module.lottery;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.lottery.UserExchangeRecordModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.lottery.GetUserExchangeListRequestBase;
import com.tencent.solromex.social.core.protocol.request.lottery.GetUserExchangeListRequestUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.widget.PullToRefreshRecyclerFragment;
import com.tencent.solromex.social.module.browser.BrowserFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Common;
import solromex.ShopConfOuterClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 兑换记录页面
 */
public class ExchangeRecordFragment extends PullToRefreshRecyclerFragment {
    /**
     * Opens this page inside the given activity. With a null activity it shows an error toast and
     * returns without starting anything.
     */
    public static void start(BaseFragmentActivity activity, Bundle bundle) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        activity.startFragment(new ExchangeRecordFragment(), bundle, true, 1, true);
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
    }

    @Override
    protected void onRenderListExtra(FragmentActivity activity, View view, Bundle savedInstanceState) {
        // Reads every cached record and converts each one back to its protocol form, so the list
        // shows the last saved result before the network replies.
        List<UserExchangeRecordModel>           list   = DatabaseHelper.getUserExchangeRecordDao().queryAll();
        List<Common.UserExchangeRecord>         protos = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            UserExchangeRecordModel item = list.get(i);
            protos.add(item.toUserExchangeRecord());
        }
        setDataList(protos);
        // With an empty cache the list is made invisible rather than gone, so it keeps its layout
        // space. Both network callbacks in requestExchangeList make it visible again.
        recyclerView.setVisibility(protos.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected ItemDelegate createListDelegate() {
        // Delegate with a single view type: getItemViewType always returns 0, every row is an
        // ExchangeRecordHolder, and clicks and long clicks do nothing.
        return new ItemDelegate<Common.UserExchangeRecord>() {

            @Override
            protected BaseViewHolder createHeadViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            protected BaseViewHolder createFootViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                // An empty container; the holder's initView inflates the real row layout into it.
                FrameLayout fl = new FrameLayout(getContext());
                return new ExchangeRecordHolder(fl);
            }

            @Override
            public void onItemClick3(Common.UserExchangeRecord data, int position, View view) {

            }

            @Override
            public boolean onItemLongClick2(Common.UserExchangeRecord data, int position, View view) {
                // Returning false leaves the long click unconsumed.
                return false;
            }

            @Override
            public void bindEmptyView(ListEmptyView emptyView) {
                // Text for the empty state, shown when the data list has no rows.
                emptyView.setBigText("空空如也");
                emptyView.setSmallText("您还没有兑换过奖品哦");
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration() {
                // Leaves a gap of offset pixels below each row and paints it. onDraw fills a band
                // of that height just above each visible child's top, across the parent's width
                // minus its padding. That band is the gap left by the row above, or the area above
                // the first visible child.
                return new RecyclerView.ItemDecoration() {
                    // Computed once, when the decoration is created, and shared by getItemOffsets
                    // and onDraw so that the painted band matches the gap.
                    private int       offset = (int) VitualDom.getPixel(5);
                    Paint paint = new Paint();

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.bottom = offset;
                    }

                    @Override
                    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.onDraw(c, parent, state);
                        for (int i = 0, size = parent.getChildCount(); i < size; i++) {
                            final View child    = parent.getChildAt(i);
                            final int  position = parent.getChildAdapterPosition(child);
                            float      top      = child.getTop() - offset;
                            float      left     = parent.getPaddingLeft();
                            float      bottom   = child.getTop();
                            float      right    = parent.getWidth() - parent.getPaddingRight();
                            paint.setColor(ResUtils.sAppTxtColor_10);
                            paint.setStyle(Paint.Style.FILL);
                            c.drawRect(left, top, right, bottom, paint);
                        }
                    }

                };
            }

            @Override
            public int getItemViewType(Common.UserExchangeRecord data, int position) {
                return 0;
            }
        };
    }

    /**
     * Holds one row's views. They are looked up in initView, so bindRecord depends on initView
     * having run first.
     */
    public static class ExchangeRecordHolder extends BaseViewHolder {
        RoundedImageView icon;
        TextView         time;
        TextView         name;
        TextView         price;
        TextView         desc;
        TextView         gotoButton;
        /**
         * Keeps only the calendar day of the record time. It uses the device's default locale and
         * time zone.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        @Override
        protected void bind(Object uiData, int position) {
            // The adapter hands over untyped data. This fragment fills the list only with exchange
            // records, from the cache or from the response, so the cast holds.
            bindRecord((Common.UserExchangeRecord) uiData, position);
        }

        public ExchangeRecordHolder(View itemView) {
            super(itemView);
        }

        protected void bindRecord(Common.UserExchangeRecord data, int position) {
            // getTm() is in seconds. Multiplying by 1000L in long arithmetic gives the
            // milliseconds Date expects and cannot overflow int.
            time.setText(dateFormat.format(new Date(data.getTm() * 1000L)));
            // The icon and name come from the shop configuration, looked up by gift id. When there
            // is no entry for that id, both views keep whatever they already showed.
            ShopConfOuterClass.ExchangeGiftConf gift = ShopConfigUtil.getExchangeGift(data.getGiftId());
            if (gift != null) {
                // Loads the icon from the CDN path joined with the gift's small-image name. The
                // same string is passed as the CDN strategy.
                GlideApp.with(GlideUtils.getContext())
                        .asBitmap()
                        .load("https://cdn.example/business/" + gift.getSmallImg())
                        .cdnStrategy("https://cdn.example/business/" + gift.getSmallImg())
                        .into(icon);
                name.setText(gift.getName());
            }
            // The concatenation turns the ticket count into text, so setText is not handed a bare
            // number that it would read as a resource id.
            price.setText(data.getTicketNum() + "");
            // Each case sets the button's visibility, text and click listener, including the
            // default case. The holder is reused for other records, so any of these left unset
            // would carry over from the previous record.
            switch (data.getType()) {
                case 1:
                    desc.setText("兑换成功");
                    gotoButton.setVisibility(View.VISIBLE);
                    gotoButton.setText("查看卡密");
                    gotoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The view is inflated again on every click with no parent, so its
                            // layout params are set by hand before it goes into the dialog.
                            View detailView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exchange_qqcard_detail, null);
                            // The card fields are filled only when card info is present; otherwise
                            // the dialog shows the layout's own content.
                            if (data.getDetail().getQqCardInfo() != null) {
                                ((TextView) (detailView.findViewById(R.id.qqcard_value))).setText("面值：" + data.getDetail()
                                        .getQqCardInfo()
                                        .getValue() + "Q币");
                                {
                                    // Puts a copy label after the card id. The span below makes
                                    // only that label clickable, and tapping it copies the card id
                                    // to the clipboard and shows a toast.
                                    String          text = "卡号：" + data.getDetail().getQqCardInfo().getCardId() + " 复制";
                                    SpannableString sp   = new SpannableString(text);
                                    ClickableSpan span = new ClickableSpan() {

                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            Utils.copyToClipBoard(data.getDetail().getQqCardInfo().getCardId() + "");
                                            CustomToastView.showToastView("已复制");
                                        }

                                        @Override
                                        public void updateDrawState(@NonNull TextPaint ds) {
                                            ds.setColor(ResUtils.sAppTxtColor_1);    // 字体颜色
                                            ds.setUnderlineText(false);    // 去掉下划线
                                        }
                                    };
                                    // indexOf finds the first occurrence of the label and +2
                                    // covers its two characters. The zero highlight colour stops a
                                    // tapped label from being tinted, and LinkMovementMethod is
                                    // what passes taps to the span.
                                    sp.setSpan(span, text.indexOf("复制"), text.indexOf("复制") + 2, 33);
                                    ((TextView) (detailView.findViewById(R.id.qqcard_account))).setHighlightColor(0);
                                    ((TextView) (detailView.findViewById(R.id.qqcard_account))).setMovementMethod(LinkMovementMethod.getInstance());
                                    ((TextView) (detailView.findViewById(R.id.qqcard_account))).setText(sp);
                                }
                                {
                                    // Built the same way as the card-id line, but the label copies
                                    // the password.
                                    String          text = "密码：" + data.getDetail().getQqCardInfo().getPasswd() + " 复制";
                                    SpannableString sp   = new SpannableString(text);
                                    ClickableSpan span = new ClickableSpan() {

                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            Utils.copyToClipBoard(data.getDetail().getQqCardInfo().getPasswd() + "");
                                            CustomToastView.showToastView("已复制");
                                        }

                                        @Override
                                        public void updateDrawState(@NonNull TextPaint ds) {
                                            ds.setColor(ResUtils.sAppTxtColor_1);    // 字体颜色
                                            ds.setUnderlineText(false);    // 去掉下划线
                                        }
                                    };
                                    sp.setSpan(span, text.indexOf("复制"), text.indexOf("复制") + 2, 33);
                                    ((TextView) (detailView.findViewById(R.id.qqcard_password))).setHighlightColor(0);
                                    ((TextView) (detailView.findViewById(R.id.qqcard_password))).setMovementMethod(LinkMovementMethod.getInstance());
                                    ((TextView) (detailView.findViewById(R.id.qqcard_password))).setText(sp);
                                }
                                //过期日期
                                {
                                    // Splits the digits of the expiry value into 4, 2 and 2
                                    // characters labelled year, month and day. A 6-digit value
                                    // gets only year and month, and fewer than 4 digits leaves
                                    // only the prefix.
                                    String date  = data.getDetail().getQqCardInfo().getExpireDate() + "";
                                    String validText = "有效期：";
                                    if (date.length() >= 4) {
                                        validText += date.substring(0, 4) + "年";
                                    }
                                    if (date.length() >= 6) {
                                        validText += date.substring(4, 6) + "月";
                                    }
                                    if (date.length() >= 8) {
                                        validText += date.substring(6, 8) + "日";
                                    }
                                    ((TextView) (detailView.findViewById(R.id.qqcard_valid))).setText(validText);
                                }
                            }
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the detail view fills
                            // the dialog's width and wraps its height.
                            detailView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                            // The positive button only dismisses the dialog. The negative button
                            // opens the card's jump URL in a browser page.
                            ApolloDialog dialog = new ApolloDialog.Builder(getContext()).setCustomView(detailView)
                                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("去充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the holder's context is checked, but the page
                                            // is started on BaseFragmentActivity.sTopActivity.
                                            // Without card info nothing opens.
                                            if (getContext() instanceof BaseFragmentActivity && data.getDetail().getQqCardInfo() != null) {
                                                BrowserFragment.start(BaseFragmentActivity.sTopActivity, BrowserUrlHelper.buildUrlArgs(data.getDetail()
                                                        .getQqCardInfo()
                                                        .getJumpUrl()));
                                            }
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                    });
                    break;
                case 2:
                    // The verification code text is set only when member info exists. The button
                    // is shown in either case, and its click checks again before opening the jump
                    // URL.
                    if (data.getDetail().getNetMemberInfo() != null) {
                        desc.setText("验证码：" + data.getDetail().getNetMemberInfo().getVerifyCode() + "，请填写充值号码");
                    }
                    gotoButton.setVisibility(View.VISIBLE);
                    gotoButton.setText("去填写");
                    gotoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getContext() instanceof BaseFragmentActivity && data.getDetail().getNetMemberInfo() != null) {
                                BrowserFragment.start(BaseFragmentActivity.sTopActivity, BrowserUrlHelper.buildUrlArgs(data.getDetail()
                                        .getNetMemberInfo()
                                        .getJumpUrl()));
                            }
                        }
                    });
                    break;
                case 3:
                    // Same as the member case, but it reads the mail-object section of the detail
                    // and asks for delivery information.
                    if (data.getDetail().getMailObjectInfo() != null) {
                        desc.setText("验证码：" + data.getDetail().getMailObjectInfo().getVerifyCode() + "，请填写收货信息");
                    }
                    gotoButton.setVisibility(View.VISIBLE);
                    gotoButton.setText("去填写");
                    gotoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getContext() instanceof BaseFragmentActivity && data.getDetail().getMailObjectInfo() != null) {
                                BrowserFragment.start(BaseFragmentActivity.sTopActivity, BrowserUrlHelper.buildUrlArgs(data.getDetail()
                                        .getMailObjectInfo()
                                        .getJumpUrl()));
                            }
                        }
                    });
                    break;
                default:
                    // Any other type gets a generic message, a hidden button with empty text and
                    // no click listener.
                    desc.setText("兑换成功，请升级新版后查看领取方式");
                    gotoButton.setVisibility(View.GONE);
                    gotoButton.setText("");
                    // Clearing the listener stops a reused row from running an earlier record's
                    // action.
                    gotoButton.setOnClickListener(null);
                    break;
            }
        }

        @Override
        public void initView(View view) {
            // -1 and -2 make the row fill the list's width and wrap its height.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            // Passing the FrameLayout as the parent attaches the row to it, and the returned root
            // is the container itself. The field lookups below search inside it.
            View rowView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_user_exchange_gift, ((FrameLayout) view));
            icon = rowView.findViewById(R.id.item_img);
            time = rowView.findViewById(R.id.item_time);
            name = rowView.findViewById(R.id.item_name);
            price = rowView.findViewById(R.id.item_price);
            desc = rowView.findViewById(R.id.item_desc);
            gotoButton = rowView.findViewById(R.id.item_goto);
        }
    }

    @Override
    protected void requestFirstPage(FragmentActivity activity, IResultListener listener) {
        // The first page passes no listener, so nothing beyond this fragment is notified of the
        // result.
        requestExchangeList(null);
    }

    @Override
    protected void refreshData(IResultListener listener) {
        // A pull to refresh passes its listener on, so the refresh indicator gets the success or
        // error outcome.
        requestExchangeList(listener);
    }

    /**
     * Left empty: the server returns the whole list in one response, so there is never another
     * page to load.
     */
    @Override
    protected void loadMoreData(IResultListener listener) {

    }

    void requestExchangeList(IResultListener listener) {
        // onSuccess casts the result to a ResponseInfo and passes it to handleResponse. onError
        // shows a toast and forwards the error.
        GetUserExchangeListRequestUtil.GetUserExchangeList(new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                GetUserExchangeListRequestBase.ResponseInfo responseInfo = (GetUserExchangeListRequestBase.ResponseInfo) data;
                handleResponse(responseInfo);
            }

            public void handleResponse(GetUserExchangeListRequestBase.ResponseInfo responseInfo) {
                // Replaces whatever is shown, including cached rows, with the server's records.
                setDataList(responseInfo.response.getGiftRecordListList());
                if (listener != null) {
                    listener.onSuccess(false);
                }
                recyclerView.setVisibility(View.VISIBLE);
                // The cache rewrite runs on the thread pool after the UI has already been updated.
                // It deletes every stored record, then stores each response record as its
                // serialized bytes. For example, three records in the response give three models.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        //清除旧数据
                        DatabaseHelper.getUserExchangeRecordDao().deleteAll();
                        //更新数据
                        List<UserExchangeRecordModel> list = new ArrayList<>();
                        if (responseInfo.response.getGiftRecordListList() != null) {
                            for (int i = 0; i < responseInfo.response.getGiftRecordListList().size(); i++) {
                                UserExchangeRecordModel userExchangeRecordModel = new UserExchangeRecordModel();
                                userExchangeRecordModel.data = responseInfo.response.getGiftRecordListList().get(i).toByteArray();
                                list.add(userExchangeRecordModel);
                            }
                        }
                        // The insert is skipped when the list is empty, so an empty response
                        // leaves the cache empty after deleteAll.
                        if (list.size() > 0) {
                            DatabaseHelper.getUserExchangeRecordDao().batchInsertOrUpdate(list, null);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The error code is added to the toast text, and the listener, if any, receives
                // both the code and the message.
                CustomToastView.showToastView("拉取数据失败，请稍后重试:" + errCode);
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
                // Made visible on error too, undoing the invisible state set when the cache was
                // empty.
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * No database observers are registered. The cache is read only once, in onRenderListExtra, and
     * later changes reach the screen through the request callbacks.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("兑换记录");
    }

    @Override
    public void doWhenVisibleChanged(boolean visibility) {
        // Adds nothing to the base behaviour.
        super.doWhenVisibleChanged(visibility);
    }
}
