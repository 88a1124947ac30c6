/*
 * Stores one frame: its id, receive tick and RelayData list, plus ValidDataCount, which ReadFrom
 * sets to the list size. Clone deep-copies every non-null item into a new list, while CopyTo
 * reuses the target's RelayData objects and writes only the first ValidDataCount positions.
 */
package com.tencent.gcloud;

import com.tencent.abase.apollobuffer.ApolloBufferBase;
import com.tencent.abase.apollobuffer.ApolloBufferReader;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;

import java.util.ArrayList;
import java.util.List;

public class FrameInfo extends ApolloBufferBase{
    protected static RelayData NullData = new RelayData();
    public int FrameId = 0;
    public int RecvTickMS = 0;
    public List<RelayData> DataCollection = new ArrayList<RelayData>();

    //如果这个有效帧是无效帧时，ValidDataCount为0，只有帧同步ID，否则将数据项所有数据拷贝过去
    public int ValidDataCount = 0;

    /**
     * Resets to the values a new instance starts with, emptying the list in place rather than
     * replacing it.
     */
    public void Clear()
    {
        FrameId = 0;
        RecvTickMS = 0;
        ValidDataCount = 0;
        DataCollection.clear();
    }

    /**
     * Null entries are skipped, so the copy's list can be shorter than this one even though
     * ValidDataCount is copied unchanged.
     */
    public FrameInfo Clone(){
        FrameInfo other = new FrameInfo();
        other.FrameId = this.FrameId;
        other.RecvTickMS = this.RecvTickMS;
        for(int i=0;i<this.DataCollection.size();i++)
        {
            RelayData data = this.DataCollection.get(i);
            if (data != null)
                other.DataCollection.add(data.Clone());
        }
        other.ValidDataCount = this.ValidDataCount;
        return other;
    }

    public void CopyTo(FrameInfo other){
        if (other == null) return ;
        other.FrameId = this.FrameId;
        other.RecvTickMS = this.RecvTickMS;
        other.ValidDataCount = this.ValidDataCount;
        if (other.DataCollection == null)
            other.DataCollection =new ArrayList<RelayData>();
        while (this.ValidDataCount > other.DataCollection.size()) other.DataCollection.add(new RelayData());
        for (int i =0;i<this.ValidDataCount;i++)
        {
            RelayData data_this = this.DataCollection.get(i);

            // A null source item leaves the target's item at that index untouched.
            if (data_this != null )
            {
               RelayData  data_other = other.DataCollection.get(i);
               data_this.CopyTo(data_other);
            }

        }


    }


    @Override
    public void WriteTo(ApolloBufferWriter writer)
    {
        writer.Write(FrameId);
        writer.Write(RecvTickMS);
        writer.Write(DataCollection);
    }

    @Override
    public void ReadFrom(ApolloBufferReader reader){
        FrameId = reader.Read(FrameId);
        RecvTickMS = reader.Read(RecvTickMS);
        DataCollection.add(NullData);
        DataCollection=reader.ReadList(DataCollection);
        // ValidDataCount follows the returned list, so a list of 5 items gives 5.
        ValidDataCount = DataCollection.size();
    }
}
