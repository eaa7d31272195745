/*
 * Percent-escapes text in a JavaScript-escape style and reverses it, plus a small main that runs
 * the decoder on a sample URL. Letters and digits pass through unchanged. Other chars become %XX
 * below 256 and %uXXXX above, in lowercase hex.
 */
package com.oblatia.dateword2.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Escape {
    /** * 使字符串达到URL*可以阅读的地步！ */  
    public static String escape( String src )   
    {   
        int i;   
        char j;   
        StringBuffer tmp = new StringBuffer();   
        // Reserves the worst case of six output chars per input char, the length of one "%uXXXX".
        tmp.ensureCapacity( src.length() * 6);   
        for (i = 0 ; i < src.length() ; i ++)   
        {   
            j = src.charAt(i);   
            // Character's letter tests accept any Unicode letter with case, so 'é' is kept as is,
            // while caseless chars such as CJK are escaped.
            if (Character.isDigit(j) || Character.isLowerCase(j) || Character.isUpperCase(j)) tmp.append(j);   
            else if (j < 256)   
            {   
                tmp.append( "%" );   
                // Pads to two hex digits: '\n' (10) gives "%0a", and a space (32) gives "%20".
                if (j < 16) tmp.append( "0" );   
                tmp.append(Integer.toString(j,16) );   
            }   
            else   
            {   
                tmp.append( "%u" );   
                // Chars here are at least 256 and so have three or four hex digits; one pad makes
                // four, for example '€' (0x20ac) gives "%u20ac".
                if (j < 0x1000) tmp.append( "0" );
                tmp.append( Integer.toString(j,16) );   
            }   
        }   
        return tmp.toString();   
    }   
    
    public static String unescape( String src )   
    {   
        StringBuffer    tmp = new StringBuffer();   
        tmp.ensureCapacity( src.length() );   
        int lastPos = 0, pos = 0;   
        char ch;   
        while (lastPos < src.length())   
        {   
            pos = src.indexOf("%", lastPos);   
            // A '%' at the current position starts an escape: "%u" consumes six chars, any other
            // escape consumes three. For example "a%20b" gives "a b". A '%' too close to the end
            // makes substring or parseInt throw.
            if (pos == lastPos )   
            {   
                if ( src.charAt(pos + 1 ) == 'u' )   
                {   
                    ch = (char)Integer.parseInt(src.substring(pos+2, pos+6),16);   
                    tmp.append( ch );   
                    lastPos = pos + 6;   
                }   
                else   
                {   
                    ch = (char)Integer.parseInt(src.substring(pos+1, pos+3),16);   
                    tmp.append( ch );   
                    lastPos = pos + 3;   
                }   
            }   
            else   
            {   
                // No more '%' remains, so the rest is copied and the loop ends.
                if (pos == -1)   
                {   
                    tmp.append( src.substring(lastPos) );   
                    lastPos = src.length();   
                }   
                else    
                {   
                    // Copies plain text up to the next '%'; the next pass then decodes that
                    // escape.
                    tmp.append( src.substring(lastPos, pos) );   
                    lastPos = pos;   
                }   
            }   
        }   
        return tmp.toString();   
    }  
    
    public static void main( String[] args )  
    {  
    	String currentName = "广州";
    	try {
    		// Encoded results are discarded; these calls only show that both charsets are
    		// accepted.
    		URLEncoder.encode(currentName, "utf-8");
    		URLEncoder.encode(currentName, "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	
    	String str = "https://jingdian.supfree.net/qingdao.asp?id=122206";
        // The sample contains no '%', so it prints unchanged.
        String s = Escape.unescape(str);  
        System.out.println(s);  
    }  
}
