package com.tencent.cymini.social.module.main;

/**
 * Holds no members.
 */
public
class MainPlaceholder {

}
