/*
 * Class annotation pairing a request id with request and response classes, kept only in source for
 * annotation processors.
 */
package com.solromex.annotationcymini;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ProtoCmd {
    Class<?> respClass();

    Class<?> reqClass();

    int reqId();
}
