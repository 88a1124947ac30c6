/*
 * Account init callback event that sets only mResult, leaving mType at 0.
 */
package com.tencent.solromex.social.core.event.account;

import com.tencent.solromex.social.core.event.BaseApolloCallbackEvent;

public class ApolloAccountInitEvent extends BaseApolloCallbackEvent {
    public ApolloAccountInitEvent(int result) {
          super(result);
    }
}
