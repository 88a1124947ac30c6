/*
 * Outcome delivered to login, logout, ready and state-change observers, decoded by LockStepImpl
 * from the native byte payload with fields in the order Error, Reason, ExtCode, ExtCode2.
 */
package com.tencent.gcloud;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

public class LockStepResult extends ApolloBufferBase {
    public LockStepErrorCode Error = LockStepErrorCode.kLsUnknown;
    public String Reason = "";

    // Business result code extended from module
    public int ExtCode = 0;
    // Second code extended from module
    public int ExtCode2 = 0;

    /**
     * Only kLsSuccess counts; kLsStayInQueue and every other code make this false.
     */
    public boolean IsSuccess() {
        return Error == LockStepErrorCode.kLsSuccess;
    }

    @Override
    public void WriteTo(ApolloBufferWriter writer) {
        writer.Write(Error);
        writer.Write(Reason);
        writer.Write(ExtCode);
        writer.Write(ExtCode2);
    }

    @Override
    public void ReadFrom(ApolloBufferReader reader) {
        // The code is read as a plain int and mapped by fromInt, so unrecognized numbers become
        // kLsUnknown.
        Error = LockStepErrorCode.fromInt(reader.Read(0));
        Reason = reader.Read(Reason);
        ExtCode = reader.Read(ExtCode);
        ExtCode2 = reader.Read(ExtCode2);
    }
}
