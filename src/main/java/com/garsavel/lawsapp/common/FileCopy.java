/*
 * Copies a file's bytes from the first path to the second in 1 KB chunks and leaves the source
 * file in place. IOExceptions are printed and not passed to the caller.
 */
package com.garsavel.lawsapp.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopy {

	public void fileRename(String actualFileName, String sourceFileName) {
		try {
			File oldFile = new File(actualFileName);
			File newFile = new File(sourceFileName);
			InputStream in = new FileInputStream(oldFile);
			OutputStream out = new FileOutputStream(newFile);
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the file, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
