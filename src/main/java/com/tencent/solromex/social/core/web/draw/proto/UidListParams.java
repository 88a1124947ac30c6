/*
 * Request adding a list of boxed long uids to the common fields.
 */
package com.tencent.solromex.social.core.web.draw.proto;

import java.util.List;

public class UidListParams extends CommonParam {
    public List<Long> uids;
}
