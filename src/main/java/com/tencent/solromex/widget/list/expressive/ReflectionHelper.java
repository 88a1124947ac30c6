/*
 * Reflection utilities for holder classes. getAnnotationFromClass reads one annotation, printing
 * any throwable and returning null instead. getHolderInterfaceClass builds on it to return the
 * view interface declared by @ItemHolder.
 */
package com.tencent.solromex.widget.list.expressive;

import com.tencent.solromex.widget.list.ItemHolder;

import java.lang.annotation.Annotation;

public final class ReflectionHelper {

    private ReflectionHelper() {
        //no-opt
    }

    public static <T extends Annotation> T getAnnotationFromClass(Class<?> clz, Class<T> annotationClz) {
        try {
            return clz.getAnnotation(annotationClz);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Class<?> getHolderInterfaceClass(Class<?> holderClz) {

        final ItemHolder itemHolder = getAnnotationFromClass(holderClz, ItemHolder.class);
        // Null when the class carries no @ItemHolder annotation.
        return itemHolder != null ? itemHolder.viewInterface() : null;
    }

}
