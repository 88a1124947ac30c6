/*
 * Declares an empty request class in the guide protocol package, with no members.
 */
package com.tencent.solromex.social.core.protocol.request.guide

class NewbieCompanionUserActionRequest {
}
