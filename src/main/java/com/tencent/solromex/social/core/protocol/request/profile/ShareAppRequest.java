/*
 * Subclass of ShareAppRequestBase declaring no members, so it only inherits.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

public class ShareAppRequest extends ShareAppRequestBase{

}
