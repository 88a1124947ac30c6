// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// TimeoutError: the server did not answer in time.
package com.android.volley;

public class TimeoutError extends VolleyError {

    public TimeoutError() {
    }

    public TimeoutError(NetworkResponse response) {
        super(response);
    }

    public TimeoutError(String message) {
        super(message);
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
