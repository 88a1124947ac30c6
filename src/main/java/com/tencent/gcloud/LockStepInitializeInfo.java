/*
 * Settings for starting the lock-step system, serialized through the ApolloBuffer reader and
 * writer; LockStepImpl.Initialize encodes them and passes the bytes to native init.
 */
package com.tencent.gcloud;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

public class LockStepInitializeInfo extends ApolloBufferBase {
    /**
     * 内部缓冲区大小
     */
    public int MaxBufferSize = 1024 * 100;        // 缺省为100k内存
    /**
     * 帧序号起始值
     */
    public int StartFrameId = 0;
    /**
     * 手动帧同步模式选项
     */
    public LockStepManualUpdateOption ManualUpdateOption = new LockStepManualUpdateOption(LockStepManualUpdateOption.NotSet);
    /**
     * 重要数据走TCP
     */
    public boolean IsTcpCritical = false;
    public int MaxHistorySize = 0;

    @Override
    public void WriteTo(ApolloBufferWriter writer) {
        // Field order here is the wire layout; ReadFrom reads the same five fields in the same
        // order, so adding or moving one means changing both methods together.
        writer.Write(MaxBufferSize);
        writer.Write(StartFrameId);
        writer.Write(ManualUpdateOption);
        writer.Write(IsTcpCritical);
        writer.Write(MaxHistorySize);
    }

    @Override
    public void ReadFrom(ApolloBufferReader reader) {
        MaxBufferSize = reader.Read(MaxBufferSize);
        StartFrameId = reader.Read(StartFrameId);
        // 读出的选项值不使用，恢复为缺省值
        reader.Read(LockStepManualUpdateOption.NotSet);
        ManualUpdateOption = new LockStepManualUpdateOption(LockStepManualUpdateOption.NotSet);
        // The option value was still read just before so that IsTcpCritical and MaxHistorySize
        // come from their own positions in the stream.
        IsTcpCritical = reader.Read(IsTcpCritical);
        MaxHistorySize = reader.Read(MaxHistorySize);
    }
}
