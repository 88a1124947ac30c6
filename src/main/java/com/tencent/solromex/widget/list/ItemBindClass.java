/*
 * Type-level marker, kept in class files only, that tags a class with one or more collection tag
 * strings.
 */
package com.tencent.solromex.widget.list;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 工程绑定注解
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ItemBindClass {

    String[] collectionTag();

}
