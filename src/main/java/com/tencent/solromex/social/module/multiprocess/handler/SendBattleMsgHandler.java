/*
 * Sends an in-battle message, chosen by msgType and msgId, for a web caller. It answers through
 * the listener with a response string and logs every answer under "sendBattleUserMessage". Once
 * the send has started, it also reports an analytics event: "pkgame_emoji" for type 1 and
 * "pkgame_quickchat" for type 2. That reporting does not depend on the send's outcome.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.SendBattleMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.SendBattleMsgRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.web.proto.SendBattleUserMessageParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

import java.util.Properties;

public class SendBattleMsgHandler extends WebRequestHandler {

    @Override
    void handle(String paramStr, IResultListener<String> listener) {
        SendBattleUserMessageParam params = WebProtoUtil.getParams(paramStr, SendBattleUserMessageParam.class);
        if (params != null) {
            SendBattleMsgRequestUtil.SendBattleMsg(params.gameId, params.battleId, params.msgType, params.msgId, new IResultListener<SendBattleMsgRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(SendBattleMsgRequestBase.ResponseInfo responseInfo) {
                    String result = buildErrorResponse(0, "success");
                    logResult("sendBattleUserMessage", result);
                    listener.onSuccess(result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    String result = buildErrorResponse(errorCode, errorMsg);
                    logResult("sendBattleUserMessage", result);
                    listener.onSuccess(result);
                }
            });
        } else {
            // Unparsable parameters get the illegal-parameter response and are logged. The early
            // return keeps the event switch below from reading null params.
            String result = buildIllegalParamResponse();
            logResult("sendBattleUserMessage", result);
            listener.onSuccess(result);
            return;
        }

        // Runs right after the send is started, without waiting for its listener, so the event is
        // reported even if the send later fails. Types other than 1 and 2 report nothing.
        switch (params.msgType){
            case 1:
                // Double-brace initialisation builds an anonymous Properties subclass. Because put
                // takes Objects, gameId and msgId keep their field types rather than becoming
                // strings.
                MtaReporter.trackCustomEvent("pkgame_emoji", new Properties() {{
                    put("gameid", params.gameId);
                    put("emojiid", params.msgId);
                }}, true);
                break;
            case 2:
                MtaReporter.trackCustomEvent("pkgame_quickchat", new Properties() {{
                    put("gameid", params.gameId);
                    put("chatid", params.msgId);
                }}, true);
                break;
            default:
                break;
        }
    }

    @Override
    public String getMethodName() {
        return "sendBattleMsg";
    }
}
