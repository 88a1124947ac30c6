/*
 * Declares an empty class; the main-medal request types live in ModifyMainMedalRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.medal;

public class ModifyMainMedalRequest {
}
