/*
 * Maps each component class to a pool whose createInstance hook builds a new component of exactly
 * that class from a position and a measured size. An instance initializer fills the entries, so
 * every new map gets its own six pools. Each pool's type parameter matches its key, which lets a
 * caller cast a looked-up pool to the right generic type. A class with no entry gets null back
 * from get.
 */
package com.melbelor.vitualdom.pool;

import com.melbelor.vitualdom.component.button.ButtonComponent;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.repeat.RepeatComponent;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.view.ViewComponent;

import java.util.HashMap;

/**
 * Raw Class and ComponentPool types let one map hold pools of different element types. Lookup goes
 * by exact Class equality, so a subclass of a listed component does not share its parent's pool.
 */
final class ComponentPoolMap extends HashMap<Class, ComponentPool> {
    {
        // Only the view pool receives the argument 200; the other pools use the no-arg
        // ComponentPool constructor.
        put(ViewComponent.class, new ComponentPool<ViewComponent>(200) {
            @Override
            protected ViewComponent createInstance(float x, float y, float measuredWidth, float measuredHeight) {
                return new ViewComponent(x, y, measuredWidth, measuredHeight);
            }
        });
        put(ButtonComponent.class, new ComponentPool<ButtonComponent>() {
            @Override
            protected ButtonComponent createInstance(float x, float y, float measuredWidth, float measuredHeight) {
                return new ButtonComponent(x, y, measuredWidth, measuredHeight);
            }
        });

        put(ImageComponent.class, new ComponentPool<ImageComponent>() {
            @Override
            protected ImageComponent createInstance(float x, float y, float measuredWidth, float measuredHeight) {
                return new ImageComponent(x, y, measuredWidth, measuredHeight);
            }
        });
        put(RawComponent.class, new ComponentPool<RawComponent>() {
            @Override
            protected RawComponent createInstance(float x, float y, float measuredWidth, float measuredHeight) {
                return new RawComponent(x, y, measuredWidth, measuredHeight);
            }
        });
        put(RepeatComponent.class, new ComponentPool<RepeatComponent>() {
            @Override
            protected RepeatComponent createInstance(float x, float y, float measuredWidth, float measuredHeight) {
                return new RepeatComponent(x, y, measuredWidth, measuredHeight);
            }
        });
        put(TextComponent.class, new ComponentPool<TextComponent>() {
            @Override
            protected TextComponent createInstance(float x, float y, float measuredWidth, float measuredHeight) {
                return new TextComponent(x, y, measuredWidth, measuredHeight);
            }
        });
    }
}
