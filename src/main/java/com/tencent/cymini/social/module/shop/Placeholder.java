package com.tencent.cymini.social.module.shop;

/**
 * Has no members.
 */
public class Placeholder {
}
