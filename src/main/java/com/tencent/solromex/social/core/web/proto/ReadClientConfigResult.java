/*
 * Result wrapping config entries in an untyped List, so the element type is whatever the filler
 * puts in.
 */
package com.tencent.solromex.social.core.web.proto;

import java.util.List;

public class ReadClientConfigResult extends CommonParam {
    public List data;
}
