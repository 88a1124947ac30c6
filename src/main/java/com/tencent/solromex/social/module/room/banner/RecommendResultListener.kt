/*
 * Reports the outcome of an add-to-recommended request only as a toast: a success message, or a
 * retry-later message that drops the errorCode, the errorMessage and the response body.
 */
package com.tencent.solromex.social.module.room.banner

import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.core.protocol.request.room.AddRecChatRoomRequestBase
import com.tencent.solromex.social.core.widget.CustomToastView

class RecommendResultListener : IResultListener<AddRecChatRoomRequestBase.ResponseInfo> {
    override fun onSuccess(o: AddRecChatRoomRequestBase.ResponseInfo?) {
        CustomToastView.showToastView("推荐成功")
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        CustomToastView.showToastView("推荐失败，稍后再试")
    }
}
