package com.tencent.cymini.social.module.video;

public interface NoOpVideoCallback {

    /**
     * A no-op callback.
     */
    public static final NoOpVideoCallback INSTANCE = new NoOpVideoCallback() {};
}
