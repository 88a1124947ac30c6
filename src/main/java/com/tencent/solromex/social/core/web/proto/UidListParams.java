/*
 * Request parameters carrying a list of long uids.
 */
package com.tencent.solromex.social.core.web.proto;

import java.util.List;

public class UidListParams extends CommonParam {
    public List<Long> uids;
}
