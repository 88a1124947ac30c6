/*
 * Field-free serializable signal; it carries no data beyond its type.
 */
package com.tencent.solromex.social.core.event.interprocess.log;

import java.io.Serializable;

public class FlushLogEvent implements Serializable {

    public FlushLogEvent() {

    }
}
