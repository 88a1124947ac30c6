package com.tencent.cymini.social.core.protocol.request.guide

/**
 * Declares no members.
 */
class NewbieCompanionUserActionRequest {
}
