/*
 * Renders a webpage-link chat message as a 270×50 dp rounded card holding a link icon and a title
 * of up to two lines; a tap opens the URL in the in-app browser. The static builder takes a
 * pressed flag that only changes the card's background color. One click listener is shared by all
 * binds and reads the URL from the prop's data, which each bind sets.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.user.AccountManager;

public class WebpageLinkMessageView extends BaseMessageView {
    private CellTextView   linkTextView;
    /**
     * Takes the URL from the component's data rather than capturing it, so one instance works for
     * every bind; a failed cast or browser launch shows a toast and is logged.
     */
    private Prop.OnClickListener linkClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object data) {
            try {
                String url = (String) data;
                StartFragment.launchBrowser(BaseFragmentActivity.sTopActivity, BrowserUrlHelper.buildUrlArgs(url));
            } catch (Exception e) {
                CustomToastView.showToastView("打开失败");
                Logger.e("Logger", e.toString(), e);
            }
        }
    };

    public WebpageLinkMessageView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Forwards the text view's redraw requests to this message view.
        linkTextView = new CellTextView(getContext()) {
            @Override
            public void postInvalidate() {
                super.postInvalidate();
                WebpageLinkMessageView.this.postInvalidate();
            }
        };
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel allUserInfo) {
        ViewComponent component = buildLinkComponent(model.getMsgRecord().getContent().getWebpageShareMsg().getUrl(),
                model.getMsgRecord().getContent().getWebpageShareMsg().getTitle(), linkTextView, false);
        component.getProp().onClickListener = linkClickListener;
        // Supplies the URL that linkClickListener reads as its data argument.
        component.getProp().data = model.getMsgRecord().getContent().getWebpageShareMsg().getUrl();
        return component;
    }

    public static ViewComponent buildLinkComponent(String url, String title, CellTextView textView, boolean pressed) {
        // All coordinates are in dp; the pressed flag changes only the fill color.
        ViewComponent linkComponent = LayoutSnippet.rect(0, 0, 270, 50, pressed ? 0xffeef1f8 : 0xffffffff, 5, null);

        Drawable drawable = VitualDom.getDrawable(R.drawable.tongyong_icon_lianjie);
        // Centers the 18 dp icon vertically: (50 − 18) / 2 = 16, which matches its 16 dp left
        // inset.
        LayoutSnippet.image(16, (linkComponent.height - 18) / 2, 18, 18, drawable, linkComponent);

        // The title spans x 50 to 255, leaving 15 dp on the right of the 270 dp card, and is
        // centered vertically.
        TextComponent titleComponent = LayoutSnippet.text(50, 0, 205, 50, title, 14, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_Y, linkComponent);
        ((TextProp) titleComponent.getProp()).maxLine = new TextProp.MaxLine() {
            {
                line = 2;
                text = "...";
                color = ResUtils.sAppTxtColor_6;
            }
        };
        ((TextProp) titleComponent.getProp()).singleLine = false;

        return linkComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Only messages from other users get REPORT.
        if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
            return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE};
        } else {
            return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE, MessageOperation.REPORT};
        }
    }
}
