// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// ParseError: the response could not be parsed.
package com.android.volley;

public class ParseError extends VolleyError {

    public ParseError() {
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(String message) {
        super(message);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
