/*
 * Shows a game ranking card with the current ladder name and icon, the best historical ladder name
 * and a match count. The constructor inflates and binds the card once. createContentComponent
 * fills it from the message's rank payload, measures it at a fixed size and wraps it in a
 * RawComponent with no click handler. Long-press options depend on the chat model's type.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.Message;

public class QsmCapInfoMessage extends BaseMessageView {


    @Bind(R.id.tv_history_ladder_name)
    TextView mHistoryLadderNameTextView;

    @Bind(R.id.tv_total_count)
    TextView mTotalCountTextView;

    @Bind(R.id.tv_ladder_name)
    TextView mLadderNameTextView;

    @Bind(R.id.iv_icon)
    ImageView mIconImageView;

    private View rootView;
    RawComponent component;
    /**
     * Shared array returned for chat models that are not FMChatModel.
     */
    private MessageOperation[] longOperOptions = new MessageOperation[]{MessageOperation.DELETE};

    public QsmCapInfoMessage(Context context) {
        super(context);
        initView();
    }

    void initView() {
        rootView = inflate(getContext(), R.layout.widget_qsm_capinfo, null);
        ButterKnife.bind(this, rootView);

        // Set once here: the count view is refilled with each message, but its font never changes.
        mTotalCountTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel otherInfo) {

        Message.QsmCapInfoMsg qsmCapInfoMsg = model.getMsgRecord().getContent().getGameCapinfoMsg().getQsmCapInfoMsg();

        // Both names come from the ladder config looked up by grade id; the current ladder id is
        // looked up again below for the icon.
        String ladderName = QsmConfigUtil.findLadderConfByGrade(qsmCapInfoMsg.getQsmMiniInfo().getLadderId()).getGradeName();
        String historyLadderName = QsmConfigUtil.findLadderConfByGrade(qsmCapInfoMsg.getQsmMiniInfo().getHistoryBestLadderId()).getGradeName();
        String totalMathCount = String.valueOf(qsmCapInfoMsg.getQsmMiniInfo().getCompetitionMatchCount());

        mLadderNameTextView.setText(ladderName);
        mHistoryLadderNameTextView.setText(historyLadderName);
        mTotalCountTextView.setText(totalMathCount);
        // The icon address is a fixed base path plus the config's icon name. On success the view
        // is invalidated so it redraws; a failure leaves the icon as it was.
        ImageLoadManager.getInstance().loadImage(mIconImageView,
                "https://cdn.example/business/" + QsmConfigUtil.findLadderConfByGrade(qsmCapInfoMsg.getQsmMiniInfo().getLadderId()).getIcon(), 0, 0, new ImageLoadManager.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess() {
                        QsmCapInfoMessage.this.postInvalidate();
                    }

                    @Override
                    public void onLoadFail() {

                    }
                });

        // Both sides are exact, 235 by 138 dp, so the card size is the same whatever the content.
        // At density 3 that is 705 by 414 px, which is divided back to 235 by 138 for the
        // component.
        rootView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 235), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 138), View.MeasureSpec.EXACTLY));
        component = RawComponent.create(0, 0, rootView.getMeasuredWidth() / VitualDom.getDensity(),
                rootView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp prop = PropFactory.createRawProp(rootView);

        component.setProp(prop);
        return component;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // FM chat models get null from both branches, whatever their origin; every other model
        // gets the delete-only array.
        if (chatModel instanceof FMChatModel) {
            FMChatModel fmChatModel = (FMChatModel) chatModel;
            if (fmChatModel.from == FMChatModel.From.HOME_PAGE_ROOM) {
                return null;
            } else {
                return null;
            }

        } else {
            return longOperOptions;
        }
    }
}
