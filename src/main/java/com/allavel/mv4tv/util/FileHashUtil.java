/*
 * Streams a file through an MD5 digest in 8192-byte chunks, so memory use does not grow with file
 * size, then writes the 16-byte digest as hex.
 */
package com.allavel.mv4tv.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileHashUtil {

	/**
	 * The MD5 of the file's bytes as 32 lowercase hex characters (as TextUtil.md5 writes it), or
	 * null when the file cannot be read.
	 */
	public static String getFileMd5(File file) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int l;
			while ((l = in.read(buffer)) != -1) {
				md.update(buffer, 0, l);
			}
			StringBuffer hex = new StringBuffer();
			for (byte b : md.digest()) {
				// Masking maps a negative byte into 0 to 255, so -1 becomes 255 and prints "ff";
				// values below 16 get a leading zero.
				int i = b & 0xff;
				if (i < 16)
					hex.append("0");
				hex.append(Integer.toHexString(i));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}
}
