/*
 * Returns the fixed system tips in order, wrapping to the first after the last.
 */
package com.tencent.solromex.social.module.team.room;

public class TipRotator {
    static int tipIndex;
    static String[] tips = {"系统提示：狄仁杰大人有令，凡是有违公正，如代练、陪玩之人，立即封禁",
        "系统提示：妾身不喜欢有违公正的的玩家，代练、陪玩这些行为会被我讨厌哟",
    "系统提示：圣剑将会制裁不公正的行为，封印代练、陪玩的玩家"};
    public static String nextTip(){
        String res = tips[tipIndex];
        // The index is static and shared by every caller; with three tips it cycles 0, 1, 2, 0.
        tipIndex = (tipIndex + 1) % tips.length;
        return res;
    }
}
