/*
 * Fills an edit box from the arguments bundle and, when the fragment detaches, posts a
 * slogan-update room command on the default EventBus if the host changed the text.
 * createNewContentView must run first so that initOnActivityCreated has the edit box to fill.
 * initOnActivityCreated also stores the original slogan, the host flag and the parsed route, and
 * destroyOnDetach reads all three to decide whether anything is posted.
 */
package com.tencent.solromex.social.module.kaihei.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.module.base.TitleBarFragment;

import de.greenrobot.event.EventBus;
import solromex.Common;
import solromex.Room;

/**
 * Settings of a manito (vip) team-up room: its slogan, which only the host may change. A changed
 * slogan is sent to the room when the screen is left.
 */
public class KaiheiManitoRoomSettingFragment extends TitleBarFragment {

    private EditText sloganEdit;
    private String slogan;
    private boolean isHost;
    private Common.RouteInfo routeInfo;

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kaihei_manito_room_setting, null);
        sloganEdit = (EditText) v.findViewById(R.id.mEtRoomSlogan);
        return v;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("房间设置");
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to an empty slogan and to non-host, and with no arguments at
            // all the field stays disabled.
            slogan = arguments.getString("slogan", "");
            isHost = arguments.getBoolean("is_host", false);
            try {
                // If the route bytes are absent or cannot be parsed, the exception is only printed
                // and routeInfo stays null, which later stops any update from being posted.
                routeInfo = Common.RouteInfo.parseFrom(arguments.getByteArray("route_info"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sloganEdit.setText(slogan);
        sloganEdit.setEnabled(isHost);
    }

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();
        // A non-host, a missing route or a view that was never created ends here without posting
        // anything.
        if (!isHost || routeInfo == null || sloganEdit == null) {
            return;
        }
        // An empty slogan keeps the old one.
        String newSlogan = sloganEdit.getText().toString().trim().replace("\n", "");
        // Because of the trim and newline removal, "abc\n" matches a stored "abc", so nothing is
        // posted.
        if (!TextUtils.isEmpty(newSlogan) && !newSlogan.equals(slogan)) {
            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
            builder.setUpdateSologanReq(Room.UpdateSologanReq.newBuilder().setRoomSologan(newSlogan).build());
            // The request is only posted on the bus, and this fragment does not wait for or read a
            // reply.
            EventBus.getDefault().post(new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_UPDATE_SOLOGAN, builder.build()));
        }
    }
}
