package com.allevia.compatibility.utility;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A text file opened for writing by a script (writeTextFile), replaced or appended to: write it
 * with print/println, then close it.
 */
public class DsFileWriter extends PrintWriter {
	private final String fileName;

	public DsFileWriter(String fileName, boolean append) throws IOException {
		// Append false replaces the file. Output is buffered and reaches the file only on flush or
		// close, and PrintWriter reports write errors only through checkError.
		super(new BufferedWriter(new FileWriter(fileName, append)));
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
