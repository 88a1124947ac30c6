/*
 * Receives the response of the import add-movie request; a success, even with null data, is
 * forwarded to onResponseInfo, while an error arrives at onError with its code and message.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel

import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase

class ImportResultListener : IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> {

    override fun onError(errorCode: Int, errorMsg: String?) {
    }

    override fun onSuccess(data: DoClientBattleCmdRequestBase.ResponseInfo?) {
        onResponseInfo(data)
    }

    fun onResponseInfo(info: DoClientBattleCmdRequestBase.ResponseInfo?) {

    }
}
