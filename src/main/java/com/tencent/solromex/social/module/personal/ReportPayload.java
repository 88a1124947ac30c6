/*
 * Plain data holder for a type, name, level and flag, usable with the app's Serializable base and
 * with Java serialization. The no-argument constructor reassigns the field initialisers' defaults,
 * including the literal name NULL.
 */
package com.tencent.solromex.social.module.personal;

import com.tencent.solromex.social.core.io.serialization.Serializable;

public class ReportPayload extends Serializable implements java.io.Serializable{

    public int type = 0;
    public String name = "NULL";
    public int level = 1;
    public int flag = 0;

    public ReportPayload() {
        this.type = 0;
        this.name = "NULL";
        this.level = 1;
        this.flag = 0;
    }

    public ReportPayload(int type, String name, int level, int flag) {
        this.type = type;
        this.name = name;
        this.level = level;
        this.flag = flag;
    }
}
