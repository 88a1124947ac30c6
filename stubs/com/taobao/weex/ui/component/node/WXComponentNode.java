// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.ui.component.node;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicPosition;
import com.taobao.weex.ui.action.GraphicSize;

import java.util.Map;

/**
 * A component waiting to be created. No layout engine here: creating it registers it in the
 * instance's node map, and the transform does nothing.
 */
public class WXComponentNode {
    private final BasicComponentData data;
    private final Map<String, WXComponentNode> nodeMap;
    private final WXSDKInstance instance;
    private int index;
    private GraphicPosition layoutPosition;
    private GraphicSize layoutSize;

    public WXComponentNode(BasicComponentData data, Map<String, WXComponentNode> nodeMap, WXSDKInstance instance) {
        this.data = data;
        this.nodeMap = nodeMap;
        this.instance = instance;
    }

    public WXSDKInstance getWxInstance() {
        return instance;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLayoutPosition(GraphicPosition position) {
        this.layoutPosition = position;
    }

    public void setLayoutSize(GraphicSize size) {
        this.layoutSize = size;
    }

    public void createComponent() {
        if (nodeMap != null && data != null) {
            nodeMap.put(data.getRef(), this);
        }
    }

    public void transformNode() {
    }
}
