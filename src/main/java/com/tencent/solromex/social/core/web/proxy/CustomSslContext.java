/*
 * SSLContext subclass whose protected constructor hands the SPI, provider and protocol straight to
 * the superclass.
 */
package com.tencent.solromex.social.core.web.proxy;

import java.security.Provider;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;

/**
 * ssl context 控制器
 */
public class CustomSslContext extends SSLContext {

    protected CustomSslContext(SSLContextSpi contextSpi, Provider provider, String protocol) {
        super(contextSpi, provider, protocol);

    }

}
