/*
 * Holds a list of FrameInfo entries and serializes it through the buffer writer and reader as a
 * single list.
 */
package com.tencent.gcloud;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

import java.util.ArrayList;
import java.util.List;

public class FrameCollection extends ApolloBufferBase {
    protected static FrameInfo NullFrane = new FrameInfo();
    public List<FrameInfo> Frames = new ArrayList();

    @Override
    public void WriteTo(ApolloBufferWriter writer)
    {

        writer.Write(Frames);
    }

    @Override
    public void ReadFrom(ApolloBufferReader reader){
        // Appends the shared static FrameInfo before ReadList, then replaces Frames with whatever
        // list ReadList returns.
        Frames.add(NullFrane);
        Frames = reader.ReadList(Frames);
    }
}
