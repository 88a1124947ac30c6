package com.zennoren.lib.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomEditTextLengthFilter implements InputFilter {
	
    int MAX_LENGTH;  
   
    private static final String regExSpecial = "[\\u0000-\\u0fc6]";
    private static final String regExUpperCase = "[\\u0041-\\u005a]";
    private static final String regExLowerCase = "[\\u0061-\\u007a]";
    private static final String regExNum = "[\\u0030-\\u0039]";
    private static final String regExChinese = "[\\u2e80-\\uffef]";
    private static final String regExEmoji = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udd00-\\ud83e\\udfff]|[\\u2600-\\u27ff]";
    
    /**  
    * 构造过滤器类。
    * @param max 限制字节数，一个汉字算2个字节
    */  
    public CustomEditTextLengthFilter(int max) {  

    	MAX_LENGTH = max * 2;  
    }  
   
    public CharSequence filter(CharSequence source, int start, int end,  
    	Spanned dest, int dstart, int dend) {  
   
        //获取目标字符串提交内容  
        CharSequence beforeDa = dest.subSequence(0, dstart);
        CharSequence afterDa = dest.subSequence(dend, dest.length());
        
        int destCount = 0;  
        if (beforeDa != null) {
        	destCount += beforeDa.toString().length();
        	destCount += getSpecialCharCount(beforeDa.toString(), regExChinese);
        	destCount += getSpecialCharCount(beforeDa.toString(), regExSpecial);
        }
        
        if (afterDa != null) {
        	destCount += afterDa.toString().length();
        	destCount += getSpecialCharCount(afterDa.toString(), regExChinese);
        	destCount += getSpecialCharCount(afterDa.toString(), regExSpecial);
        }
   
        CharSequence sourceDa = source.subSequence(start, end);
        int sourceCount = sourceDa != null ? sourceDa.toString().length() : 0;
        if (sourceCount != 0) {
        	sourceCount += getSpecialCharCount(sourceDa.toString(), regExChinese);
        	sourceCount += getSpecialCharCount(sourceDa.toString(), regExSpecial);
        }
        
        int allCount = destCount + sourceCount;
        //可处理目标和源提交的 end  
        if (allCount > MAX_LENGTH) {  
        	
            String newSource = sourceDa.toString();
            
            char[] sourceArray = newSource.toCharArray();
            
            
            int count = 0;
            int sumByte = 0;
            int lastLen = 1;
            for (int i=0; i<sourceArray.length; i++) {
            	count++;
            	lastLen = 1;
            	if (Character.isHighSurrogate(sourceArray[i]) && i + 1 < sourceArray.length
            			&& Character.isLowSurrogate(sourceArray[i + 1])) {
            		count++;
            		lastLen = 2;
            		i++;
            		sumByte += 2;
            	} else if (sourceArray[i] >= 0x2E80 &&  sourceArray[i] <= 0xFFEF) {
            		sumByte += 2;
            	} else if (sourceArray[i] >= 0x61 &&   sourceArray[i] <= 0x7A) {
            		sumByte += 2;
            	} else if (sourceArray[i] >= 0x41 &&   sourceArray[i] <= 0x5A) {
            		sumByte += 2;
            	} else if (sourceArray[i] >= 0x30 &&   sourceArray[i] <= 0x39) {
            		sumByte += 2;
            	} else if (sourceArray[i] >= 0 &&   sourceArray[i] <= 0xFC6) {
            		sumByte += 2;
            	} else {
            		sumByte += 1;
            	}
            	if (sumByte + destCount > MAX_LENGTH) {
            		break;
            	}
            }
            
            if (sumByte + destCount > MAX_LENGTH) {
            	
                count -= lastLen;
                String s = "";
                if (count >= 1) {
                	s = newSource.substring(0, count); 
                }
            	
                return source.subSequence(start, start + s.length());  
            } else {
        		return source;  
            }
        }  
        	//复制内容  
        return source;  
    }
    
    
    /*
     * 获取特定正则表达式包含的字数
     */
    private static int getSpecialCharCount(String sourceSre, String regExString) {
     
        
        String regEx = regExString;
        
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

    public static int getShownLength(final String string) {
		if (TextUtils.isEmpty(string)) {
			return 0;
		}

		int originLength = string.length();
		int specialNum = getSpecialCharCount(string, regExChinese);
		specialNum += getSpecialCharCount(string, regExSpecial);
		return Math.round(((originLength + specialNum) / 2.0f));
	}
}
