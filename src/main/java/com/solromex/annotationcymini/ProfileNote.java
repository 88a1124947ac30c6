/*
 * Class annotation naming a class plus its start and end methods; source retention means only
 * annotation processors read it.
 */
package com.solromex.annotationcymini;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ProfileNote {
    String className();
    String startMethod();
    String endMethod();
}
