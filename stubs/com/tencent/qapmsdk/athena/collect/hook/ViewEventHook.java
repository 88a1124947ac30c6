// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.hook;

import com.tencent.qapmsdk.athena.collect.hook.callback.ItemClickCallback;
import com.tencent.qapmsdk.athena.collect.hook.callback.KeyEventCallback;
import com.tencent.qapmsdk.athena.collect.hook.callback.TouchEventCallback;

/** The callbacks that hooked views report to. */
public class ViewEventHook {
    public final TouchEventCallback touchConfig;
    public final KeyEventCallback keyConfig;
    public final ItemClickCallback itemClickConfig;

    private ViewEventHook(ViewEventHookBuilder builder) {
        this.touchConfig = builder.touchCallback;
        this.keyConfig = builder.keyCallback;
        this.itemClickConfig = builder.itemClickCallback;
    }

    public static ViewEventHook create(ViewEventHookBuilder builder) {
        return new ViewEventHook(builder);
    }

    public static class ViewEventHookBuilder {
        private TouchEventCallback touchCallback;
        private KeyEventCallback keyCallback;
        private ItemClickCallback itemClickCallback;

        public ViewEventHookBuilder setTouchCallback(TouchEventCallback callback) {
            this.touchCallback = callback;
            return this;
        }

        public ViewEventHookBuilder setKeyCallback(KeyEventCallback callback) {
            this.keyCallback = callback;
            return this;
        }

        public ViewEventHookBuilder setItemClickCallback(ItemClickCallback callback) {
            this.itemClickCallback = callback;
            return this;
        }
    }
}
