package com.allevia.compatibility.utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * A text file opened for reading by a script (readTextFile): read it line by line with readLine,
 * then close it.
 */
public class DsFileReader extends BufferedReader {
	private final String fileName;

	public DsFileReader(String fileName) throws IOException {
		// A missing file throws FileNotFoundException. Text is read with the default charset.
		super(new FileReader(fileName));
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
