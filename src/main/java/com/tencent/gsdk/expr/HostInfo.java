/*
 * Plain public holder pairing a host and address with a port and status.
 */
package com.tencent.gsdk.expr;

public class HostInfo
{
  public String host;
  public String address;
  public int port;
  public int status;
}
