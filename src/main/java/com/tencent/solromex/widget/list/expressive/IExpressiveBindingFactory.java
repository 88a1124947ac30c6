/*
 * Resolves the wrapper class that binds a given holder interface to a data class.
 */
package com.tencent.solromex.widget.list.expressive;

public interface IExpressiveBindingFactory {

    <VH, DATA> Class<AbsExpressiveListDataWrapper<VH, DATA>> getBindingWrapperClass(Class<VH> holderInterface, Class<DATA> dataClass);

}
