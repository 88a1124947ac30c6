/*
 * Returns three fixed tip strings in rotation using a shared static index; after the third tip the
 * index wraps from 2 back to 0.
 */
package com.tencent.solromex.social.module.team.view;

public class SystemTipProvider {
    static String[] tips = new String[]{
            "系统提示：狄仁杰大人有令，凡是有违公正，如代练、陪玩之人，立即封禁",
            "系统提示：妾身不喜欢有违公正的的玩家，代练、陪玩这些行为会被我讨厌哟",
            "系统提示：圣剑将会制裁不公正的行为，封印代练、陪玩的玩家",
    };

    static int index = 0;

    public static String nextTip() {
        String tip = tips[index];
        index = (index + 1) % tips.length;
        return tip;
    }
}
