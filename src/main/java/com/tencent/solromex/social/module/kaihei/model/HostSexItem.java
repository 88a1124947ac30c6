package com.tencent.solromex.social.module.kaihei.model;

/**
 * One choice chip of a single-choice list: the host-sex filter (sex 0 = any, 1 = male, 2 =
 * female, with its label) and the hero lane list (lane type with its name).
 */
public class HostSexItem {
    public int sex;
    public String label;
    public int type;
    public String name;
    public boolean selected;
}
