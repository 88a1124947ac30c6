/*
 * Maps each prop class to a pool whose no-argument createInstance hook builds a new prop of
 * exactly that class. An instance initializer fills the entries, so every new map holds its own
 * seven pools. Calling get with a class that has no entry returns null.
 */
package com.melbelor.vitualdom.pool;

import com.melbelor.vitualdom.component.button.ButtonProp;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.repeat.RepeatProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;

import java.util.HashMap;

/**
 * Entries are keyed by exact Class, so lookups by ImageProp.class and NetImageProp.class reach
 * separate pools.
 */
final class PropPoolMap extends HashMap<Class, PropPool> {
    {
        // Only the Prop pool is given the argument 200; the rest use the PropPool no-arg
        // constructor.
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
}
