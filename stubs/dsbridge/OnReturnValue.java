// Stand-in for dsbridge.OnReturnValue of DSBridge-Android (not served by any registry): receives the
// value a JavaScript handler returned to DWebView.callHandler.
package dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
