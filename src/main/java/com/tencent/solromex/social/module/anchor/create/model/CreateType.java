package com.tencent.solromex.social.module.anchor.create.model;

/**
 * What a click in the create-room grid creates.
 */
public enum CreateType {
    CREATE_KAIHEI,
    CREATE_CLOUD_GAME,
    CREATE_PAIDUI,
    CONSOLE_WEB_GAME,
    CREATE_APP_GAME,
}
