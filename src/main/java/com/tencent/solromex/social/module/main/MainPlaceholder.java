package com.tencent.solromex.social.module.main;

/**
 * Holds no members.
 */
public
class MainPlaceholder {

}
