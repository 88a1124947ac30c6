/*
 * Enumerates result codes, each carrying an int key that callers read with getKey or getKeyStr;
 * ReportBase.upload2Tdm returns these keys as plain ints. Keys are grouped in hundreds by kind
 * (parameter, HTTP, auth, status, data, process, task and system), with 0 for success. Keys are
 * not contiguous, for example 203 has no constant, and nothing here maps a key back to its
 * constant.
 */
package com.tencent.gcloud.transceivertool.constant;

/*
* ErrorCode总数：34
* PARAM 错误: 101-199， 2
* HTTP 错误: 201-299， 5
* 鉴权错误: 301-399， 7
* 状态错误: 401-499， 1
* 数据错误: 501-599， 3
* 执行错误: 600-699， 4
* 分片任务错误: 700-799， 2
* 系统错误: 800-899， 9
* */
public enum ErrorCode {

    /**
     * The only zero key; upload2Tdm returns it when the reflective upload call does not throw.
     */
    SUCCESS(0),

    ERROR_PARAM_TASK_INVALID(101), /* 任务相关参数错误 */
    ERROR_PARAM_REQ_INVALID(102),  /* 参数错误 */

    ERROR_HTTP_TIMEOUT(201), /* 请求超时，本机网络不稳定或者服务异常 */
    ERROR_HTTP_CONNECT_TIMEOUT(202),
    ERROR_HTTP_READ_TIMEOUT(204),
    ERROR_HTTP_UPLOAD_TIMEOUT(205),
    ERROR_HTTP_RESP_NULL(206),

    ERROR_AUTH_CC(301),
    ERROR_AUTH_COS(302),
    ERROR_AUTH_EXTERNAL_STORAGE(303),
    ERROR_AUTH_READ_FILE(304),
    ERROR_AUTH_WRITE_FILE(305),
    ERROR_PRIVATE_FILE(306),
    ERROR_AUTH_DECRYPT(307),

    ERROR_STATUS_UNSUPPORT(401),

    ERROR_DATA_DNS_PARSE(501),    /* DNS解析失败 */
    ERROR_DATA_INIT_PARSE(502),  /* 返回包体不规范 */
    ERROR_DATA_UPLOAD_PARSE(503),  /* 返回包体不规范 */


    ERROR_PROCESS_NO_CMD(600),   /* 没有检测命令 */
    ERROR_PROCESS_EXECUTE_TIMEOUT(601), /* 执行超时，本机环境问题，版本问题，权限问题 */
    ERROR_PROCESS_EXECUTE_READ(602), /* 数据读取异常，尝试重新启动，本机环境问题，版本问题, 权限问题*/
    ERROR_PROCESS_EXECUTE_PARSE(603), /* 数据解析异常 尝试重新启动，如果机型较老，兼容性问题 */

    ERROR_TASK_OVER_MAXIMUM(700),  /* 分片任务数过多 */
    ERROR_TASK_FAIL_UNKNOWN(701),  /* 分片任务失败原因不明 */

    ERROR_SYSTEM_STORAGE(800),  /* 存储空间不足 */
    ERROR_SYSTEM_NO_FILE(801),  /* 文件不存在 */
    ERROR_SYSTEM_FILE_SIZE(802),  /* 文件大小过大 */
    ERROR_SYSTEM_IO(803),   /* 文件IO IO错误，手机问题 */
    ERROR_SYSTEM_FILELIST_EMPTY(804),  /* 采集文件为空 */
    ERROR_SYSTEM_COMPRESS(805),  /* 文件压缩错误 */
    ERROR_OSVERSION_UNSUPPORT(806),  /* 系统版本不支持 */
    ERROR_REPORTER_UNAVAIL(807),
    ERROR_REPORTER_EXE_FAIL(808);

    /**
     * Set only by the constructor, and there is no setter.
     */
    private int key;

    ErrorCode(int key) {
        this.key = key;
    }

    public int getKey() { return key;}

    /**
     * Decimal text of the key, so ERROR_SYSTEM_IO gives "803".
     */
    public String getKeyStr() { return String.valueOf(key);}

}
