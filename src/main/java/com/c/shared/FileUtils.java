/*
 * Stream-reading helpers that delegate to StreamUtils, plus a file-name sanitizer.
 */
package com.c.shared;

import com.c.appsupport.StreamUtils;

import java.io.InputStream;

public class FileUtils {
	// Drops control and undefined characters and replaces those unsafe in file names.
	public static String sanitizeFileName(String name, @SuppressWarnings("unused") String replaceWith) {
	    char[] chars = name.toCharArray();
	    for(int i = 0, n = chars.length; i < n; ++i) {
	        char ch = chars[i];
	       
	    	// Such characters become NUL here and are stripped at the end, so "a\tb" becomes "ab".
	    	if (Character.isISOControl(ch) || !Character.isDefined(ch)) {
	    		ch = 0;
	    	} else {
		        // Each unsafe character maps to a look-alike: "a/b?c<d>" becomes "a-b c(d)".
		        switch(ch) {
		        case '\\':
		        case '|':
		        case '?':
		        case '"':
		        	ch = ' ';
		        	break;

	        	case '/':
	        	case ':':
	        	case '*':
	        	case '+':
		        	ch = '-';
		        	break;

		        case '<':
		        case '[':
		        	ch = '(';
		        	break;

		        case '>': 
		        case ']':
		        	ch = ')';
		        	break;
		        }
	    	}

	        chars[i] = ch;
	    }

	    // Removing the NULs shortens the name rather than leaving gaps in it.
	    return new String(chars).replace("\0","");
	}

	public static byte[] readBytes(InputStream input) {
		return StreamUtils.readBytes(input);
	}

	public static byte[] readBytesLimited(InputStream input, long maxBytes) {
		return StreamUtils.readBytes(input, maxBytes);
	}
}
