/*
 * Callback asked to play the next video; NO_OP gives callers a non-null listener whose playNext
 * does nothing.
 */
package com.tencent.solromex.social.module.video;

public interface NextVideoListener {
    static final NextVideoListener NO_OP= new NextVideoListener(){
        @Override
        public void playNext() {

        }
    };

    public void playNext();
}
