/*
 * Event carrying one public flag, fromOpenApp, set by the constructor.
 */
package com.tencent.solromex.social.core.event.anchor;

public class AnchorGameMatchEvent {
    public boolean fromOpenApp;

    public AnchorGameMatchEvent(boolean fromOpenApp){
        this.fromOpenApp=fromOpenApp;
    }
}
