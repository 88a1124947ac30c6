/*
 * Declares an empty class with no members or behaviour.
 */
package com.tencent.solromex.social.core.protocol.request.expert;

public class AuthSmobaExpertRequest {

}
