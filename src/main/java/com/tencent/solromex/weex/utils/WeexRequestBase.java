/*
 * Wraps raw byte arrays as request and response models for the socket layer, so a caller can send
 * an opaque payload under any command number and receive the reply bytes unparsed.
 */
package com.tencent.solromex.weex.utils;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

public class WeexRequestBase {

    public static class WeexRequestInfo extends BaseRequestInfo {

        public byte[] request;

        /**
         * The command goes into the inherited mCommand field, which getCommand returns.
         */
        public WeexRequestInfo(int command, byte[] request) {
            this.mCommand = command;
            this.request = request;
        }

        @Override
        public byte[] getRequestData() {
            return request;
        }

        @Override
        public int getCommand() {
            return mCommand;
        }
    }

    public static class WeexResponseInfo extends BaseResponseInfo {

        public byte[] response;

        @Override
        public void convert() {
            // Copies the reference to the inherited mData into response without any parsing.
            response = mData;
        }
    }
}
