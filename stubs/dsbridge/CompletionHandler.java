// Stand-in for dsbridge.CompletionHandler of DSBridge-Android (not served by any registry): how an
// asynchronous JavaScript-callable Java method returns its value (complete) or a partial value
// (setProgressData) to the page.
package dsbridge;

public interface CompletionHandler<T> {

    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
