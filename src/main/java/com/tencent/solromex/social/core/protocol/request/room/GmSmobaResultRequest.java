/*
 * An empty class with no fields, methods or nested types.
 */
package com.tencent.solromex.social.core.protocol.request.room;

public class GmSmobaResultRequest {}
