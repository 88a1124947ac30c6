/*
 * Asks for grade info on the listed uids.
 */
package com.tencent.solromex.social.core.web.proto;

import java.util.List;

public class GetWebGameGradeInfoParam extends CommonParam {
    public List<Long> uids;
}
