// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// Network: performs one request over the network.
package com.android.volley;

public interface Network {
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
