// Stands in for the ABase ApolloBufferBase (com.tencent.abase.apollobuffer), not served by any
// registry: the base of the project's lock-step data classes, which write and read themselves
// field by field; encodes to and decodes from the stand-in's byte format (see ApolloBufferWriter).
package com.tencent.abase.apollobuffer;

public abstract class ApolloBufferBase {

    public abstract void WriteTo(ApolloBufferWriter writer);

    public abstract void ReadFrom(ApolloBufferReader reader);

    public byte[] Encode() {
        ApolloBufferWriter writer = new ApolloBufferWriter();
        WriteTo(writer);
        return writer.GetBufferData();
    }

    public void Encode(ApolloBufferWriter writer) {
        WriteTo(writer);
    }

    public boolean Decode(byte[] data) {
        if (data == null) {
            return false;
        }
        try {
            ReadFrom(new ApolloBufferReader(data));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
