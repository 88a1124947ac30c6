package com.tencent.solromex.social.module.friend.articlelist;

public class PlayTimeoutGuard {

    private long lastPauseTime = 0;

    /**
     * Three minutes in milliseconds, 180000.
     */
    private int timeoutMillis = 3 * 60 * 1000;

    private boolean enabled = false;


    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    // With true, reports whether the timeout passed since the last call with false, which records the time
    public boolean checkTimeout(boolean isPause){
        if(!enabled){
            return false;
        }
        boolean timeout = false;
        if(isPause){
            if (lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > timeoutMillis) {
                timeout = true;
            }
            if(timeout){
                lastPauseTime = 0;
            }
        }else {
            lastPauseTime = System.currentTimeMillis();
        }

        return timeout;
    }

}
