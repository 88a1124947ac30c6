/*
 * Relayed player payload with sender id, status flag, delay and sequence number, serialized
 * through the ApolloBuffer reader and writer. The data array may be longer than the payload; the
 * private dataLength says how many leading bytes count, and Clone, CopyTo, PeekData and WriteTo
 * copy or write just that many.
 */
package com.tencent.gcloud;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

public class RelayData extends ApolloBufferBase {

    public enum RelayDataFlag {
        None(0),
        PlayerStatus(0x1 << 0);

        private int _value = 0;

        private RelayDataFlag(int value) {
            _value = value;
        }

        /**
         * Only 0 and 1 are recognized; any other mask, e.g. 3, becomes None.
         */
        public static RelayDataFlag fromInt(int value) {
            switch (value) {
                case 0:
                    return None;
                case 1:
                    return PlayerStatus;
            }
            return None;
        }
    }

    public int PlayerId;
    public RelayDataFlag Flag = RelayDataFlag.None;
    public int DelayMS = 0;

    public int SequenceId;
    private int dataLength;
    public byte[] data = new byte[1024];

    public RelayData Clone() {
        RelayData copy = new RelayData();
        copy.PlayerId = PlayerId;
        copy.Flag = Flag;
        copy.DelayMS = DelayMS;
        copy.dataLength = dataLength;
        // Copies dataLength bytes into the fresh array, which grows when the payload is longer
        // than 1024 bytes.
        if (copy.dataLength > copy.data.length) {
            copy.data = new byte[copy.dataLength];
        }
        System.arraycopy(this.data, 0, copy.data, 0, copy.dataLength);

        copy.SequenceId = SequenceId;
        return copy;
    }

    /**
     * target.data must hold at least dataLength bytes, since unlike Clone this does not grow it;
     * System.arraycopy throws IndexOutOfBoundsException otherwise.
     */
    public void CopyTo(RelayData target) {
        target.PlayerId = PlayerId;
        target.Flag = Flag;
        target.DelayMS = DelayMS;
        target.dataLength = dataLength;
        System.arraycopy(this.data, 0, target.data, 0, target.dataLength);

        target.SequenceId = SequenceId;
    }

    /**
     * Returns 0 without copying for a null buffer; otherwise copies the payload and returns its
     * length, so buffer must be at least that long.
     */
    public int PeekData(byte[] buffer) {
        if (buffer == null) {
            return 0;
        }
        if (dataLength > 0) {
            System.arraycopy(data, 0, buffer, 0, dataLength);
        }
        return dataLength;
    }

    /**
     * Flag.ordinal() is the enum position, 0 for None and 1 for PlayerStatus, so this is true only
     * when Flag is PlayerStatus.
     */
    public boolean IsPlayerOnline() {
        return ((Flag.ordinal() & RelayDataFlag.PlayerStatus.ordinal())
                == RelayDataFlag.PlayerStatus.ordinal());
    }

    @Override
    public void WriteTo(ApolloBufferWriter writer) {
        writer.Write(PlayerId);
        writer.Write(Flag.ordinal());
        writer.Write(DelayMS);
        // An empty payload is written as null with length 0 instead of passing the data array.
        if (dataLength == 0) {
            writer.Write(null, 0);
        } else {
            writer.Write(data, dataLength);
        }
        writer.Write(SequenceId);
    }

    @Override
    public void ReadFrom(ApolloBufferReader reader) {
        PlayerId = reader.Read(PlayerId);
        Flag = RelayDataFlag.fromInt(reader.Read(0));
        DelayMS = reader.Read(DelayMS);
        // data is replaced by the array the reader returns and dataLength becomes its full length,
        // so the payload size after reading follows that array.
        data = reader.Read(data);
        dataLength = data.length;

        SequenceId = reader.Read(SequenceId);
    }
}
