/*
 * Central registry that maps a component or prop class to the pool serving it, with static obtain
 * and recycle calls for each kind. Lookups use the exact class object as the key, so a subclass
 * that was not registered gets null from the obtain methods and is silently dropped by the recycle
 * methods. Callers take instances with obtainComponent or obtainProp and later return them with
 * the matching recycle method under the same class key. Recycling under a different key puts the
 * object in a pool whose obtain would hand it out as another type.
 */
package com.melbelor.vitualdom.pool;

import com.melbelor.vitualdom.component.button.ButtonComponent;
import com.melbelor.vitualdom.component.button.ButtonProp;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.repeat.RepeatComponent;
import com.melbelor.vitualdom.component.repeat.RepeatProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;

import java.util.HashMap;

public class VitualPool {
    // Pools keyed by the class of the instances they produce.
    @SuppressWarnings("unchecked")
    static HashMap<Class, ComponentPool> componentPoolHash = new HashMap<Class, ComponentPool>() {
        {
            // View components get room for 200 idle instances; the other component pools use the
            // default of 50.
            put(ViewComponent.class, new ComponentPool<ViewComponent>(200) {
                @Override
                protected ViewComponent createInstance(float left, float top, float width, float height) {
                    return new ViewComponent(left, top, width, height);
                }
            });
            put(ButtonComponent.class, new ComponentPool<ButtonComponent>() {
                @Override
                protected ButtonComponent createInstance(float left, float top, float width, float height) {
                    return new ButtonComponent(left, top, width, height);
                }
            });
            put(ImageComponent.class, new ComponentPool<ImageComponent>() {
                @Override
                protected ImageComponent createInstance(float left, float top, float width, float height) {
                    return new ImageComponent(left, top, width, height);
                }
            });
            put(RawComponent.class, new ComponentPool<RawComponent>() {
                @Override
                protected RawComponent createInstance(float left, float top, float width, float height) {
                    return new RawComponent(left, top, width, height);
                }
            });
            put(RepeatComponent.class, new ComponentPool<RepeatComponent>() {
                @Override
                protected RepeatComponent createInstance(float left, float top, float width, float height) {
                    return new RepeatComponent(left, top, width, height);
                }
            });
            put(TextComponent.class, new ComponentPool<TextComponent>() {
                @Override
                protected TextComponent createInstance(float left, float top, float width, float height) {
                    return new TextComponent(left, top, width, height);
                }
            });
        }
    };

    /**
     * Prop pools, built the same way; Prop itself keeps up to 200 idle instances and the others
     * 50.
     */
    @SuppressWarnings("unchecked")
    static HashMap<Class, PropPool> propPoolHash = new HashMap<Class, PropPool>() {
        {
            put(Prop.class, new PropPool<Prop>(200) {
                @Override
                protected Prop createInstance() {
                    return new Prop();
                }
            });

            put(ButtonProp.class, new PropPool<ButtonProp>() {
                @Override
                protected ButtonProp createInstance() {
                    return new ButtonProp();
                }
            });

            put(ImageProp.class, new PropPool<ImageProp>() {
                @Override
                protected ImageProp createInstance() {
                    return new ImageProp();
                }
            });

            put(NetImageProp.class, new PropPool<NetImageProp>() {
                @Override
                protected NetImageProp createInstance() {
                    return new NetImageProp();
                }
            });

            put(RawProp.class, new PropPool<RawProp>() {
                @Override
                protected RawProp createInstance() {
                    return new RawProp();
                }
            });

            put(RepeatProp.class, new PropPool<RepeatProp>() {
                @Override
                protected RepeatProp createInstance() {
                    return new RepeatProp();
                }
            });

            put(TextProp.class, new PropPool<TextProp>() {
                @Override
                protected TextProp createInstance() {
                    return new TextProp();
                }
            });
        }
    };

    /**
     * Returns null when no pool is registered for the class; otherwise the pool either reuses an
     * instance with the given bounds or creates one. For example,
     * obtainComponent(TextComponent.class, 0, 0, 100, 20) gives a TextComponent at the origin, 100
     * by 20.
     */
    public static <T> T obtainComponent(Class<T> tClass, float left, float top, float width, float height) {
        if (componentPoolHash.containsKey(tClass)) {
            ComponentPool componentPool = componentPoolHash.get(tClass);
            return (T) componentPool.obtain(left, top, width, height);
        }
        return null;
    }

    /**
     * The class is passed separately rather than read from the component, so the caller decides
     * which pool receives it. An unregistered class makes the call do nothing, and releasing the
     * same instance twice makes SimplePool throw IllegalStateException.
     */
    public static <T> void recycleComponent(Class<?> instanceClass, T component) {
        if (componentPoolHash.containsKey(instanceClass)) {
            ComponentPool componentPool = componentPoolHash.get(instanceClass);
            componentPool.recycle(component);
        }
    }

    /**
     * Same lookup as obtainComponent; a pooled prop is reset before it is returned.
     */
    public static <T> T obtainProp(Class<T> tClass) {
        if (propPoolHash.containsKey(tClass)) {
            PropPool componentPool = propPoolHash.get(tClass);
            return (T) componentPool.obtain();
        }
        return null;
    }

    /**
     * The matching PropPool resets the prop before storing it; when that pool already holds its
     * maximum, SimplePool drops the instance.
     */
    public static <T> void recycleProp(Class<?> instanceClass, T component) {
        if (propPoolHash.containsKey(instanceClass)) {
            PropPool componentPool = propPoolHash.get(instanceClass);
            componentPool.recycle(component);
        }
    }
}
