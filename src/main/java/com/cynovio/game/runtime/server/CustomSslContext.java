package com.cynovio.game.runtime.server;

import java.security.Provider;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;

/**
 * Exposes SSLContext's protected constructor so a context can be built from a given SSLContextSpi
 * and Provider.
 */
public class CustomSslContext extends SSLContext {
    /**
     * Creates SSLContext.
     *
     * @param contextSpi the delegate
     * @param provider   the provider
     * @param protocol   the protocol
     */
    protected CustomSslContext(SSLContextSpi contextSpi, Provider provider, String protocol) {
        super(contextSpi, provider, protocol);
    }
}
