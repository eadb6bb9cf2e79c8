/*
 * Reads a small text file whole into a trimmed UTF-8 string.
 */
package com.obtevel.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

	/** 读取 dir + name 文件的文本（去掉首尾空白）；文件不存在或读不了时返回 null */
	public static String readTxtToFile(String dir, String name) {
		// Joins the parts by plain concatenation, so dir must end with a separator.
		File file = new File(dir + name);
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[(int) file.length()];
			int n = 0;
			// Loops until the buffer is full or a read returns no bytes; an empty file gives an
			// empty string.
			for (int r; n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0;) {
				n += r;
			}
			in.close();
			return new String(buf, 0, n, "UTF-8").trim();
		} catch (IOException e) {
			return null;
		}
	}
}
