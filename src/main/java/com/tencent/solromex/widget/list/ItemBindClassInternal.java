/*
 * Type-level marker, kept in class files only, that ties a class to a data class, a view interface
 * and collection tags.
 */
package com.tencent.solromex.widget.list;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 工程绑定注解
 * 只允许sdk内部使用
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ItemBindClassInternal {

    Class<?> dataClass();

    Class<?> viewInterface();

    String[] collectionTag();

}
