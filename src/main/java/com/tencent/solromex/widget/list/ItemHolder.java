package com.tencent.solromex.widget.list;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义holder
 *
 * 单type对应单holder：
 * <pre>
 * &#64;ItemHolder(type = A.B.TYPE_C, viewInterface = A.C.class, collectionTag = {})
 * public class D extends BaseRecyclerViewHolder implements A.C{
 * ...
 * }
 * </pre>
 * <p>
 * 单type对应多holder：
 * <pre>
 * <p>
 * &#64;ItemHolder(type = A.B.TYPE_C, viewInterface = A.C.class, collectionTag = "1")
 * public class D extends BaseRecyclerViewHolder implements A.C{
 * ...
 * }
 * <p>
 * &#64;ItemHolder(type = A.B.TYPE_C, viewInterface = A.C.class, collectionTag = "2-1")
 * public class E extends BaseRecyclerViewHolder implements A.C{
 * ...
 * }
 * <p>
 * &#64;ItemHolder(type = A.B.TYPE_C, viewInterface = A.C.class, collectionTag = "2-2")
 * public class F extends BaseRecyclerViewHolder implements A.C{
 * ...
 * }
 * <p>
 * 使用层:
 * final ItemBinding.Builder builder = ItemBinding.Builder.build();
 * builder.bind(this.getCollection("2"));
 *
 * 结果为：
 * bind(A.B.TYPE_C, E.class or F.class)
 * </pre>
 * <p>
 * 多type对应单holder：
 * <pre>
 * &#64;ItemHolder(type = {A.B.TYPE_A, A.B.TYPE_B}, viewInterface = A.C.class, collectionTag = {})
 * public class D extends BaseRecyclerViewHolder implements A.C{
 * ...
 * }
 * </pre>
 * <p>
 * 多type对应多holder:
 * 禁止
 * <p>
 * 多type对应collection通用:
 * <pre>
 * &#64;ItemHolder(type = {A.B.TYPE_A, A.B.TYPE_B}, viewInterface = A.C.class, collectionTag = {"1", "2"})
 * public class D extends BaseRecyclerViewHolder implements A.C{
 * ...
 * }
 *
 * 使用层:
 * final ItemBinding.Builder builder = ItemBinding.Builder.build();
 * builder.bind(this.getCollection("2"));
 *
 * 结果为：
 * bind(A.B.TYPE_A, D.class);
 * bind(A.B.TYPE_B, D.class)
 * </pre>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@SuppressWarnings("all")
public @interface ItemHolder {

    /**
     * One or more item types served by this holder; several types may share one holder, but
     * several types with several holders is forbidden.
     */
    int[] type();

    /**
     * Empty means the holder applies regardless of collection; a tag such as "2-1" is picked when
     * binding collection "2".
     */
    String[] collectionTag();

    /**
     * Runtime retention is required because ReflectionHelper reads this value with getAnnotation.
     */
    Class<?> viewInterface();

}
