/*
 * Reports whether a call comes within 500 ms of the previous call, using one static timestamp
 * shared by every caller.
 */
package com.tencent.solromex.social.core.tools;

public class NoDoubleClickUtils {

  	private static long lastClickTime;
  	
  	public static final int SPACE_TIME = 500;

  	
  	public synchronized static boolean isDoubleClick()
  	{
  		long currentTime = System.currentTimeMillis();
  		boolean isClick2; 
  		if ( currentTime-lastClickTime >=0 && currentTime-lastClickTime<=SPACE_TIME)
  			isClick2=true;
  		else 
  			isClick2=false;
  			// This runs on every call, not just in the else branch, so each call restarts the 500
  			// ms window.
  			lastClickTime=currentTime;
  		return isClick2;
  	}
}
