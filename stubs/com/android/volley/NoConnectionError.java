// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// NoConnectionError: no connection could be made.
package com.android.volley;

public class NoConnectionError extends VolleyError {

    public NoConnectionError() {
    }

    public NoConnectionError(NetworkResponse response) {
        super(response);
    }

    public NoConnectionError(String message) {
        super(message);
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
