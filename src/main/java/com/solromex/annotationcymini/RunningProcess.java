/*
 * Annotation for classes or methods listing process names, empty by default, kept only in source
 * for annotation processors.
 */
package com.solromex.annotationcymini;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface RunningProcess {
    String[] process() default {};
}
