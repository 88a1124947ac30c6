// Stands in for the Monet SDK's ITPMonetProcessModel (an effect network run on textures), not
// served by any registry: the methods the project-held TPMonetProcessModel implements.
package com.tencent.monet.api;

import com.tencent.monet.core.TPMonetData;
import com.tencent.monet.core.TPMonetTexture;
import com.tencent.monet.protocol.TPMonetProtocol;

public interface ITPMonetProcessModel {
    void addNet(String name, TPMonetProtocol.NetDef def);

    void setData(String dataName, TPMonetData data);

    void setParams(String name, TPMonetProtocol.Argument arg);

    boolean run(String netName);

    long getRunTime();

    void setEventCallback(ITPMonetEventCallback callback);

    TPMonetTexture createTexture(String name, int type, int format, int width, int height);

    TPMonetTexture createTexture(String name, TPMonetProtocol.DataDef dataDef, int width, int height, int type);

    TPMonetData createMonetData(String name, TPMonetProtocol.DataDef dataDef, int width, int height, int type);

    void release();
}
