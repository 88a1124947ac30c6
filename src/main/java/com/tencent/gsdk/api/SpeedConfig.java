/*
 * Public mutable holder for probe settings. The constructor fills every field with a default, and
 * toString renders them as comma-separated name:value pairs.
 */
package com.tencent.gsdk.api;

public class SpeedConfig
{
  public String vipAddress;
  public int port;
  public int interval;
  public int sendLen;
  public int doubleSend;
  public int recvLen;
  public int pushLen;
  public int pushInterval;
  public int doublePush;
  public int preDelayMax;
  public int curMinDelay;
  public int jumpDvalue;
  public int dtime;
  public int pushTimes;
  public int cdnDtime;
  public int cdnSendLen;

  public SpeedConfig()
  {
    this.vipAddress = "0.0.0.0";
    this.port = 0;
    this.interval = 100;
    this.sendLen = 10;
    this.doubleSend = 0;
    this.recvLen = 10;
    this.pushLen = 10;
    this.pushInterval = 100;
    this.doublePush = 0;
    this.preDelayMax = 200;
    this.curMinDelay = 200;
    this.jumpDvalue = 100;
    this.dtime = 3000;
    this.pushTimes = 24;
    this.cdnDtime = 3000;
    this.cdnSendLen = 10; }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("vip:" + this.vipAddress + ",port:" + this.port + ",interval:" + this.interval + ",sendLen:" + this.sendLen + ",doubleSend:" + this.doubleSend + ",recvLen:" + this.recvLen + ",pushLen:" + this.pushLen + ",pushInterval:" + this.pushInterval + ",doublepush:" + this.doublePush + ",preDelayMax:" + this.preDelayMax + ",curMinDelay:" + this.curMinDelay + ",jumpDvalue:" + this.jumpDvalue + ",dtime:" + this.dtime + ",pushTimes:" + this.pushTimes);

    return sb.toString();
  }
}
