/*
 * Head cell variant whose isDataEquals always answers false, so inherited updateData never reaches
 * the proxy.
 */
package com.tencent.solromex.social.core.tools.list.common;

public abstract class CommonHeadCell<R, E> extends CommonCell<R, E> {

    @Override
    public boolean isDataEquals(R raw) {
        return  false;
    }

    @Override
    public void updateData(final R raw, final E extra) {
        super.updateData(raw, extra);
    }

    public void updateHead() {
    }

    /**
     * For example, a class hash of 12345 gives the id "-99912345".
     */
    @Override
    public String getId() {
        return "-999" + this.getClass().hashCode();
    }

}
