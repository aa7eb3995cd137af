package com.allevia.compatibility.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Computes the MD5 digest of a file as lowercase hex.
 */
public class FileChecksum {

	/**
	 * Get the file md5 checksum code.
	 * 
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static String getChecksum(String fileName) throws Exception {

		// Returns null, after printing a message, when the name is null or the file does not
		// exist.
		String checksum = null;

		if (fileName != null) {
			File file = new File(fileName);
			if (file.exists()) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				checksum = getFileChecksum(md, file);
			} else
				System.out.println(fileName + " does not exist.");
		} else
			System.out.println("fileName is null.");

		return checksum;
	}

	/**
	 * Generate checksum for given file.
	 * 
	 * @param md
	 *            Instance from MessageDigest
	 * @param file
	 *            Check sum file
	 * @return hex String
	 * @throws IOException
	 */
	private static String getFileChecksum(MessageDigest md, File file) throws IOException {
		StringBuffer sb = new StringBuffer();

		FileInputStream is = new FileInputStream(file);

		/** * Read stream to EOF as normal... */
		byte[] buf = new byte[1024];
		int num;

		// Only the bytes read this time are hashed, because the last chunk is usually shorter than
		// 1024.
		while ((num = is.read(buf)) != -1)
			md.update(buf, 0, num);

		is.close();
		System.gc();

		byte[] digest = md.digest();
		for (int i = 0; i < digest.length; i++)
			sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));

		return sb.toString();
	}

	public static void main(String[] args) {
		if (args == null || args.length < 1) {
			System.out.println("Usage: FileChecksum fileName");
			return;
		}

		try {
			String fileName = args[0];
			System.out.println(new File(fileName).getName() + " Checksum: " + getChecksum(fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
