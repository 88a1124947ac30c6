package com.tencent.solromex.social.module.kaihei.model;

import solromex.SmobaConf;

/**
 * One big-grade chip of the grade filter. id is the big grade level sent in the filter; grade is
 * compared with referenceGrade (the user's own grade) to select a segment; gameMode is the mode
 * the list was built for.
 */
public class GradeItem {
    public int id;
    public int grade;
    public int referenceGrade;
    public String name;
    public SmobaConf.SmobaGameMode gameMode;
    public boolean selected;
    public boolean enabled = true;
}
