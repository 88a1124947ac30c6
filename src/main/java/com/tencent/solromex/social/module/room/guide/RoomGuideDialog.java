/*
 * Shows a guide as a fragment-based dialog. launch packs a RoomGuideData into the arguments and
 * starts this fragment on the given activity. readArguments unpacks the data and initInflateView
 * passes it to the RoomGuideView, so readArguments must run before inflation.
 * syncRenderFirstScreen shows the view, wires its OK button to finishSelf and runs a spring
 * animation on it. The static isShowing flag is set in launch and cleared in doWhenDestroy.
 */
package com.tencent.solromex.social.module.room.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.zennoren.lib.utils.AnimationUtils;

import org.jetbrains.annotations.NotNull;

public class RoomGuideDialog extends BaseFragment {

    /**
     * Shared across all instances: it is set in launch before the fragment starts and cleared only
     * in doWhenDestroy.
     */
    public static boolean isShowing = false;

    public static void launch(BaseFragmentActivity activity, RoomGuideData data) {
        // A null activity or null data shows an error toast, logs, and leaves isShowing unchanged.
        if (activity == null || data == null) {
            CustomToastView.showErrorToastView("参数异常！");
            Logger.i("GungupGuideDialog", "launchSelf error ");
            return;
        }
        isShowing = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_room_dialog_data", data);
        activity.startFragment(new RoomGuideDialog(), bundle, false, 2, true);
    }

    @Bind(R.id.dim)
    View dim;
    RoomGuideView guideView;

    private RoomGuideData guideData;

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {
        guideData = argument.getParcelable("key_room_dialog_data");
    }

    @Override
    public View initInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_common_guide_dialog, null, false);
        guideView = (RoomGuideView) view.findViewById(R.id.container_view);
        // setData reads the title and lists of guideData, so a missing argument here fails at
        // inflation.
        guideView.setData(guideData);
        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        guideView.setVisibility(View.VISIBLE);
        guideView.setOnOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button only closes this fragment, which in turn leads to doWhenDestroy
                // resetting isShowing.
                finishSelf();
            }
        });

        AnimationUtils.springDialog(guideView);
    }

    @Override
    public boolean finishSelf() {
        return super.finishSelf();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    @Override
    public void doWhenDestroy() {
        // Only the shared flag is reset here.
        isShowing = false;
    }
}
