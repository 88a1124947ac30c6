/*
 * One row of the check-in task list: a type that selects the view, an untyped payload whose class
 * depends on the type, and an index within its group.
 */
package com.tencent.solromex.social.module.task;

public class CheckInTaskItem {
    public ItemType type;
    /**
     * COIN and CHECK_IN carry null, SHOP_GRID a GoodsConf, SHOP_HORIZONTAL a goods list,
     * LOTTERY_BANNER an entrance list, TITLE a TaskTitleInfo, and USER_TASK a UserTaskModel.
     */
    public Object data;
    public int position;

    public CheckInTaskItem(ItemType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public CheckInTaskItem(ItemType type, Object data, int position) {
        this.type = type;
        this.data = data;
        this.position = position;
    }

    public enum ItemType {
        COIN,
        CHECK_IN,
        LOTTERY_BANNER,
        SHOP_HORIZONTAL,
        SHOP_GRID,
        USER_TASK_TITLE,
        USER_TASK, TITLE
    }

    public static class TaskProgressInfo {

        public boolean enabled;
        public long timestamp;
        public int finishedCount;
        public int totalCount;

        public TaskProgressInfo(boolean enabled, long timestamp, int finishedCount, int totalCount) {
            this.enabled = enabled;
            this.timestamp = timestamp;
            this.finishedCount = finishedCount;
            this.totalCount = totalCount;
        }
    }
}
