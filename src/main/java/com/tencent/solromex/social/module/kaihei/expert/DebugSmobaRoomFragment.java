/*
 * Builds the whole page in code as one selectable TextView, with no layout file. The route bytes
 * are parsed back into a RouteInfo and shown in protobuf text form. A parse failure shows the
 * error message in place of the route. The open id follows on its own line.
 */
package com.tencent.solromex.social.module.kaihei.expert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;

import solromex.Common;

/**
 * Debug (GM) page of an expert room, opened from the room's debug button: shows the room's route
 * ("route_info", RouteInfo bytes) and the host's game openid ("open_id").
 */
public class DebugSmobaRoomFragment extends com.tencent.solromex.social.module.base.BaseTitleBarFragment {

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("GM");
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        // Selectable text lets the route and the id be copied off the screen.
        textView.setTextIsSelectable(true);
        StringBuilder text = new StringBuilder();
        Bundle args = getArguments();
        // Without arguments the text stays empty.
        if (args != null) {
            byte[] route = args.getByteArray("route_info");
            // A missing route is skipped, but the open_id line is still written, empty when that
            // key is absent.
            if (route != null) {
                try {
                    text.append(Common.RouteInfo.parseFrom(route).toString());
                } catch (InvalidProtocolBufferException e) {
                    // The prefix marks the line as a route that failed to parse rather than route
                    // content.
                    text.append("route_info: ").append(e.getMessage());
                }
            }
            text.append("\nopen_id: ").append(args.getString("open_id", ""));
        }
        textView.setText(text);
        return textView;
    }
}
