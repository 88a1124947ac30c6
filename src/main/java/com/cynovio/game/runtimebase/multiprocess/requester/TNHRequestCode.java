/*
 * Result codes and messages for requests; Code_Success is the only value onResponse treats as
 * success, and every other code goes through onRequestError to a retry or to onError.
 */
package com.cynovio.game.runtimebase.multiprocess.requester;

public class TNHRequestCode {
    public final static int Code_Success = 0;
    public final static String Code_Success_Message = "success";

    public final static int Code_Handler_Not_Found = 1001;
    public final static String Code_Handler_Not_Found_Message = "can not find handler";

    public final static int Code_Timeout = 1002;
    public final static String Code_Timeout_Message = "request time out";

    public final static int Code_InterProcess_Error = 1003;
    public final static String Code_InterProcess_Error_Message = "interProcess Error";
}
