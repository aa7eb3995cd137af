package com.allevia.compatibility.runtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Copies the output of a launched process, line by line, to a stream of this program.
 */
public class StreamRedirector extends Thread
{
	private InputStream in;
	private PrintStream out;

	public StreamRedirector(InputStream in, PrintStream out, String name)
	{
		super(name);
		this.in = in;
		this.out = out;
		// The thread is a daemon, so a copier still waiting on a stream never keeps this program
		// alive.
		setDaemon(true);
	}

	public void run()
	{
		try
		{
			// Decodes with the platform's default charset, and each line is written with the line
			// separator of out.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null)
				out.println(line);
		}
		catch (IOException e)
		{
			// the process ended and closed its stream
		}
	}
}
