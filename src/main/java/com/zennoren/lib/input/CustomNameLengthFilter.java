/*
 * Limits text input by a weighted length in which each character in U+4E00–U+9FA5 counts 2 and
 * every other UTF-16 char counts 1, against a limit of twice the constructor argument. The filter
 * weighs the kept part of the field (the text before dstart plus the text after dend) and the
 * incoming source together with the same rule, and accepts the source unchanged when the sum fits.
 * Otherwise it walks the source until the limit is passed and keeps only the prefix before that
 * point.
 */
package com.zennoren.lib.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomNameLengthFilter implements InputFilter {
	
    /**
     * Limit in weight units. A constructor argument of 5 allows 10 units, which is five weighted-2
     * characters or ten others.
     */
    int MAX_EN;  
   
    /**
     * Only this range counts double, and the per-char check in filter uses the same bounds.
     */
    String regEx="[\\u4e00-\\u9fa5]";
   
    public CustomNameLengthFilter(int max) {  

    	this.MAX_EN = max * 2;  
    }  
   
    /**
     * Returning source accepts the edit as typed, and returning a shorter subsequence accepts only
     * that prefix. An empty subsequence rejects the input entirely.
     */
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {  
   
        //获取目标字符串提交内容  
    	CharSequence beforeDa = dest.subSequence(0, dstart);
    	CharSequence afterDa = dest.subSequence(dend, dest.length());
    	
        // Weight is the char length plus the number of regex matches, so each weighted-2 character
        // adds 1 to each term.
        int destCount = 0;  
        if (beforeDa != null) {
        	destCount += beforeDa.toString().length();
        	destCount += getChineseCount(beforeDa.toString());
        }
        
        if (afterDa != null) {
        	destCount += afterDa.toString().length();
        	destCount += getChineseCount(afterDa.toString());
        }
   
        CharSequence sourceDa = source.subSequence(start, end);
        int sourceCount = sourceDa != null ? sourceDa.toString().length() : 0;
        if (sourceCount != 0) {
        	sourceCount += getChineseCount(sourceDa.toString());
        }
        
        int allCount = destCount + sourceCount;
        //可处理目标和源提交的 end  
        if (allCount > MAX_EN) {  
        	
            // The prefix is measured on the same text that is cut, so its length maps directly
            // onto the source.
            String newSource = sourceDa.toString();
            
            char[] sourceArray = newSource.toCharArray();
            
            
            int count = 0;
            int sumByte = 0;
            for (int i=0; i<sourceArray.length; i++) {
            	count++;
            	// This range matches the regex, so characters count the same here as in
            	// existing text.
            	if (sourceArray[i] >= 0x4E00 &&  sourceArray[i] <= 0x9FA5) {
            		sumByte += 2;
            	} else {
            		sumByte += 1;
            	}
            	// Stops on the first char that takes the running total past the limit, leaving
            	// count one past the last char that fits.
            	if (sumByte + destCount > MAX_EN) {
            		break;
            	}
            }
            
            if (sumByte + destCount > MAX_EN) {
            	
                // Drops the char that overflowed. With a limit of 10, kept text weighing 8 and
                // source "ab中", the totals are 9, 10 and 12, so count goes from 3 to 2 and "ab" is
                // kept.
                count--;  
                String s = "";
                if (count >= 1) {
                	s = newSource.substring(0, count); 
                }
            	
                // The prefix starts at source index start, so its length maps back onto the
                // original CharSequence and keeps any spans.
                return source.subSequence(start, start + s.length());  
            } else {
        		return source;  
            }
        }  
        	//复制内容  
        return source;  
    }
    
    
    //根据正则获取对应的中文数
    private int getChineseCount(String sourceSre) {
    	// The pattern has no groups, so groupCount is 0 and each match adds exactly 1.
    	Pattern p = Pattern.compile(regEx);
    	
        Matcher m = p.matcher(sourceSre);
        
        int count = 0;
        while (m.find()) {
        	for (int i=0; i<=m.groupCount(); i++) {
        		count++;
        	}
        }
        return count; 
    }
    
    
}
