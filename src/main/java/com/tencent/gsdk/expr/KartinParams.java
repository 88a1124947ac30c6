/*
 * Mutable bag of int and long parameters that toParamMap turns into a String-to-Long map, the same
 * shape ExpressionEvaluator's constructor takes as its variables. paramA through paramZ map to
 * one-letter keys and the jump-reason fields to their own names, so an expression can name them
 * directly. toString renders a fixed subset of the fields.
 */
package com.tencent.gsdk.expr;

import java.util.HashMap;

public class KartinParams
{
  public int paramA;
  public int paramB;
  public int paramC;
  public int paramD;
  public int paramE;
  public int paramF;
  public int paramG;
  public int paramH;
  public int paramI;
  public int paramJ;
  public int paramK;
  public int paramL;
  public int paramM;
  public int paramN;
  public int paramO;
  public int paramP;
  public long paramR;
  public long paramS;
  public long paramQ;
  public long paramSpare;
  public long paramV;
  public long paramW;
  public long paramT;
  public long paramU;
  public long paramX;
  public long paramY;
  public long paramZ;
  public int paramCount;
  public int paramLevel;
  public int paramFlag = 0;
  /**
   * The jump-reason parameters that GSDKJniApi records; toParamMap places them under their own
   * names.
   */
  public int stage;
  public int netType;
  public int signalLevel;
  public int direct;
  public int forward;
  public int router;
  public int proxy;
  public int randomProxy;
  public int rValue;
  public int lastDelay;
  public int lastNetType;
  public int wifiLinkSpeed;
  public int neighborCount;
  public int wifiSigFirst;
  public int wifiSigSecond;
  public int wifiSigThird;

  /**
   * Builds a new map on each call, widening every int to Long. paramQ, paramSpare, paramCount,
   * paramLevel and paramFlag get no key, so if this map feeds ExpressionEvaluator, a token Q
   * resolves to 0 through resolveValue's fallback rather than to paramQ. The raw HashMap is
   * returned unchecked, though every value put in is a Long.
   */
  public HashMap<String, Long> toParamMap() {
    HashMap params = new HashMap();

    params.put("A", Long.valueOf(this.paramA));
    params.put("B", Long.valueOf(this.paramB));
    params.put("C", Long.valueOf(this.paramC));
    params.put("D", Long.valueOf(this.paramD));
    params.put("E", Long.valueOf(this.paramE));
    params.put("F", Long.valueOf(this.paramF));
    params.put("G", Long.valueOf(this.paramG));
    params.put("H", Long.valueOf(this.paramH));
    params.put("I", Long.valueOf(this.paramI));
    params.put("J", Long.valueOf(this.paramJ));
    params.put("K", Long.valueOf(this.paramK));
    params.put("L", Long.valueOf(this.paramL));
    params.put("M", Long.valueOf(this.paramM));
    params.put("N", Long.valueOf(this.paramN));
    params.put("O", Long.valueOf(this.paramO));
    params.put("P", Long.valueOf(this.paramP));
    params.put("R", Long.valueOf(this.paramR));
    params.put("S", Long.valueOf(this.paramS));
    params.put("T", Long.valueOf(this.paramT));
    params.put("U", Long.valueOf(this.paramU));
    params.put("V", Long.valueOf(this.paramV));
    params.put("W", Long.valueOf(this.paramW));
    params.put("X", Long.valueOf(this.paramX));
    params.put("Y", Long.valueOf(this.paramY));
    params.put("Z", Long.valueOf(this.paramZ));
    params.put("stage", Long.valueOf(this.stage));
    params.put("netType", Long.valueOf(this.netType));
    params.put("signalLevel", Long.valueOf(this.signalLevel));
    params.put("direct", Long.valueOf(this.direct));
    params.put("forward", Long.valueOf(this.forward));
    params.put("router", Long.valueOf(this.router));
    params.put("proxy", Long.valueOf(this.proxy));
    params.put("randomProxy", Long.valueOf(this.randomProxy));
    params.put("rValue", Long.valueOf(this.rValue));
    params.put("lastDelay", Long.valueOf(this.lastDelay));
    params.put("lastNetType", Long.valueOf(this.lastNetType));
    params.put("wifiLinkSpeed", Long.valueOf(this.wifiLinkSpeed));
    params.put("neighborCount", Long.valueOf(this.neighborCount));
    params.put("wifiSigFirst", Long.valueOf(this.wifiSigFirst));
    params.put("wifiSigSecond", Long.valueOf(this.wifiSigSecond));
    params.put("wifiSigThird", Long.valueOf(this.wifiSigThird));

    return params;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Prints paramB, C, D, then F through M, and paramD a second time at the end; paramA, paramE,
    // the long fields and the jump-reason fields are not included.
    sb.append("KartinParams(" + this.paramB + "," + this.paramC + "," +
    this.paramD + "," + this.paramF + "," + this.paramG + "," +
    this.paramH + "," + this.paramI + "," + this.paramJ + "," +
    this.paramK + "," + this.paramL + "," + this.paramM + "," + 
    this.paramD + ")");
    return sb.toString();
  }
}
