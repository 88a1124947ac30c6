/*
 * Wraps a command number and caller-supplied bytes as a request. The array is stored as given, and
 * a null argument replaces the empty default.
 */
package com.tencent.solromex.social.core.network.socket.model;

public class BaseBytesPluginRequestInfo extends BaseRequestInfo {

    private int command;
    private byte[] requestData = new byte[0];

    public BaseBytesPluginRequestInfo(int command, byte[] requestData) {
        this.command = command;
        // Set again after the base constructor, which ran before command was assigned.
        mCommand = command;
        this.requestData = requestData;
    }

    @Override
    public byte[] getRequestData() {
        return requestData;
    }

    @Override
    public int getCommand() {
        return command;
    }
}
