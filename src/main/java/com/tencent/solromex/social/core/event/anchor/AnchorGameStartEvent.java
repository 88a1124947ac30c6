/*
 * Event carrying one public flag, fromOpenApp, set by the constructor.
 */
package com.tencent.solromex.social.core.event.anchor;

public class AnchorGameStartEvent {
    public boolean fromOpenApp;

    public AnchorGameStartEvent(boolean fromOpenApp) {
        this.fromOpenApp = fromOpenApp;
    }
}
