/*
 * Stateless static helpers for hashing, URLs and text, which the subclasses in other packages
 * inherit unchanged. md5 is the core, and signUrl hashes twice with it. The default-value and
 * parsing helpers exist under several alias names that forward to valueOrDefault or
 * parseIntOrDefault.
 */
package com.allavel.mv4tv.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TextUtil {
    
    public static String signUrl(Context context, String url){    
        String sign = "";
        try {      
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
            		context.getPackageName(),
            		PackageManager.GET_SIGNATURES);  
            
            sign = md5(pkgInfo.signatures[0].toCharsString());
        } catch (Exception e) {}    
        return url != null ? md5(sign+url.replaceAll("http","")) : null;    
    }

    /**
     * Every line ends in "\n", including the last. An IOException mid-read returns the text read
     * so far, and the stream is always closed.
     */
    public static String readStream(InputStream in) {
        // Decodes with the platform default charset; readLine drops "\r\n" or "\n", and the loop
        // appends only "\n".
        BufferedReader reader = new BufferedReader(new InputStreamReader(in),10240);
        StringBuilder sb = new StringBuilder();
        try {
			String line = null;
			while ((line = reader.readLine()) != null) {
			    sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
    }
    
	/**
	 * Lowercase hex with two digits per byte, 32 characters in all: byte -1 becomes "ff" and byte
	 * 10 becomes "0a". Uses the platform default charset, and gives an empty string if MD5 is
	 * unavailable.
	 */
	public static String md5(String password) {
		StringBuffer re_md5 = new StringBuffer("");
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null password throws NullPointerException here, because only
			// NoSuchAlgorithmException is caught.
			md.update(password.getBytes());
			byte b[] = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset++) {
				// Adding 256 maps a negative byte into 0 to 255, so -16 becomes 240 and prints
				// "f0".
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					re_md5.append("0");
				re_md5.append(Integer.toHexString(i));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return re_md5.toString();
	}
	
	/**
	 * Null when value is null or the charset is unsupported.
	 */
	public static String urlEncode(String value, String charset) {
		if (value != null) {
			try {
				// A space becomes "+" and reserved characters become %XX escapes, so "a b&c" in
				// UTF-8 gives "a+b%26c".
				return URLEncoder.encode(value, charset);
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}
	
	/**
	 * Replaces left to right without overlap and never rescans inserted text: ("aaa", "aa", "b")
	 * gives "ba". findString must not be empty, since indexOf would then return 0 forever.
	 */
	public static String replaceAllOccurrences(String oldString, String findString, String replaceString)
	{
		StringBuffer newString = new StringBuffer();
		int findStringIndex;
		
		// Each pass appends the text before the match and then the replacement, and drops
		// everything up to the end of the match. A null oldString or findString throws
		// NullPointerException.
		while ((findStringIndex = oldString.indexOf(findString)) >= 0) {
			newString.append(oldString.substring(0, findStringIndex));
			newString.append(replaceString);
			oldString =	oldString.substring(findStringIndex + findString.length());
		}
		newString.append(oldString);
		return newString.toString();
	}
	
	public static String getHostPath(String url) {
		String hostPath = null;
		
		try {
			// Null on a syntax error.
			URI uri = new URI(url);
			hostPath = uri.getHost() + uri.getPath();
		} catch (URISyntaxException e) {}
		
		return hostPath;
	}
	
	/**
	 * String.valueOf(value), or defaultValue when value is null.
	 */
	public static String valueOrDefault(Object value, String defaultValue) {
		return value == null ? defaultValue : String.valueOf(value);
	}

	/**
	 * toStringOrDefault, asString and formatVersion add nothing beyond valueOrDefault.
	 */
	public static String toStringOrDefault(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String asString(Object value, String defaultValue) {
		return valueOrDefault(value, defaultValue);
	}

	public static String formatVersion(String versionName, String defaultValue) {
		return valueOrDefault(versionName, defaultValue);
	}

	/**
	 * The int value of the text, or defaultValue when it is null or no number.
	 */
	public static int parseIntOrDefault(String value, int defaultValue) {
		try {
			// Trimming first lets " 42 " parse as 42. Null text, "4.2" or a value beyond int range
			// all end in the catch and return defaultValue.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int toIntOrDefault(String value, int defaultValue) {
		return parseIntOrDefault(value, defaultValue);
	}

	public static int parseLevel(String value, int defaultValue) {
		return parseIntOrDefault(value, defaultValue);
	}
}
