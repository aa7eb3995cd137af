package com.allevia.common.logging;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Pages through an XML log file written with XMLFormatter: the records are found by their
 * element, and a window of records (begin, end) moves over them with readNext (the records after
 * the window) and readLast (the records before it). A file still being written (without its tail)
 * is read as far as it is complete.
 */
@SuppressWarnings("unchecked")
public class LogMessageReader {
	/**
	 * Shared by all readers and found only once, on first use.
	 */
	private static String recordElement;

	private RandomAccessFile file;
	private long fileLength;
	/** Start and end byte offsets of each record, in file order. */
	private final List starts = new ArrayList();
	private final List ends = new ArrayList();
	private int begin;
	private int end;

	public LogMessageReader() {
	}

	/** The element name the marshaller writes for a LogMessage. */
	private static synchronized String getRecordElement() {
		if (recordElement == null) {
			String name = "log-message";
			try {
				StringWriter w = new StringWriter();
				Marshaller.marshal(new LogMessage(), w);
				String s = w.toString();
				// Skips an XML declaration such as "<?xml ...?>", so i is the first element tag.
				// With no '<' at all, i is -1 and the default name stays.
				int i = s.indexOf('<', s.startsWith("<?") ? s.indexOf("?>") + 2 : 0);
				int j = i + 1;
				// The name ends at whitespace, '/' or '>'. An empty name keeps the default.
				while (j < s.length() && " />\t\r\n".indexOf(s.charAt(j)) < 0)
					j++;
				if (i >= 0 && j > i + 1)
					name = s.substring(i + 1, j);
			} catch (Exception e) {
				// keep the default name
			}
			recordElement = name;
		}
		return recordElement;
	}

	/** Opens the file and finds its records; the window is at the beginning. */
	public void open(String fileName) throws IOException {
		// Closing first releases any earlier file and forgets its offsets.
		close();
		file = new RandomAccessFile(new File(fileName), "r");
		scan();
		begin = end = 0;
	}

	public void close() {
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				// nothing to do
			}
			file = null;
		}
		starts.clear();
		ends.clear();
		begin = end = 0;
		fileLength = 0;
	}

	private void scan() throws IOException {
		starts.clear();
		ends.clear();
		fileLength = file.length();
		byte[] bytes = new byte[(int) fileLength];
		file.seek(0);
		file.readFully(bytes);
		// ISO-8859-1 maps each byte to one char, so string indexes are the byte offsets that read
		// later seeks to.
		String text = new String(bytes, "ISO-8859-1");
		String open = "<" + getRecordElement();
		String close = "</" + getRecordElement() + ">";
		int from = 0;
		while (true) {
			int s = text.indexOf(open, from);
			if (s < 0)
				break;
			char next = s + open.length() < text.length() ? text.charAt(s + open.length()) : ' ';
			// The name must end here, so "<log-messages" is not taken for "<log-message".
			if (next != ' ' && next != '>' && next != '/' && next != '\t' && next != '\r' && next != '\n') {
				from = s + open.length();
				continue;
			}
			int tagEnd = text.indexOf('>', s);
			// An unfinished start tag or record ends the scan, so a file still being written
			// yields only its complete records.
			if (tagEnd < 0)
				break;
			int e;
			// A self-closing record ends right after its '>'.
			if (text.charAt(tagEnd - 1) == '/')
				e = tagEnd + 1;
			else {
				int c = text.indexOf(close, tagEnd);
				if (c < 0)
					break;
				e = c + close.length();
			}
			starts.add(Long.valueOf(s));
			ends.add(Long.valueOf(e));
			// The search goes on after the record, so an element of the same name inside it is not
			// counted.
			from = e;
		}
	}

	public long getFileLength() {
		return fileLength;
	}

	public long getCurrentBeginPosition() {
		// With no record at or after begin, this is the file length. The end position is 0 before
		// any record was read.
		return begin < starts.size() ? ((Long) starts.get(begin)).longValue() : fileLength;
	}

	public long getCurrentEndPosition() {
		return end > 0 && end <= ends.size() ? ((Long) ends.get(end - 1)).longValue() : 0;
	}

	public boolean isBeginOfFile() {
		return begin <= 0;
	}

	public boolean isEndOfFile() {
		return end >= starts.size();
	}

	public void setBeginOfFile() {
		begin = end = 0;
	}

	/** Moves the window after the last record (finding records appended meanwhile). */
	public void setEndOfFile() throws IOException {
		// Rescanning picks up records appended since open.
		if (file != null)
			scan();
		begin = end = starts.size();
	}

	/** The up to count records after the window, which then covers them. */
	public LogMessage[] readNext(int count) throws Exception {
		int from = end;
		// A negative count reads nothing. For example, with 10 records, end 8 and count 5, records
		// 8 and 9 are read.
		int to = Math.min(starts.size(), from + Math.max(0, count));
		LogMessage[] result = read(from, to);
		// The window covers what was just read, even when that is empty.
		begin = from;
		end = to;
		return result;
	}

	/** The up to count records before the window, which then covers them. */
	public LogMessage[] readLast(int count) throws Exception {
		int to = begin;
		// For example, begin 3 and count 5 read records 0 to 2.
		int from = Math.max(0, to - Math.max(0, count));
		LogMessage[] result = read(from, to);
		begin = from;
		end = to;
		return result;
	}

	private LogMessage[] read(int from, int to) throws Exception {
		if (file == null)
			throw new IOException("No log file is open");
		List result = new ArrayList();
		for (int i = from; i < to; i++) {
			long s = ((Long) starts.get(i)).longValue();
			long e = ((Long) ends.get(i)).longValue();
			byte[] bytes = new byte[(int) (e - s)];
			file.seek(s);
			file.readFully(bytes);
			// Each record is decoded with the formatter's encoding. ISO-8859-1 served only to find
			// the offsets.
			String xml = new String(bytes, XMLFormatter.ENCODING);
			Unmarshaller unmarshaller = new Unmarshaller(LogMessage.class);
			unmarshaller.setValidation(false);
			result.add(unmarshaller.unmarshal(new StringReader(xml)));
		}
		return (LogMessage[]) result.toArray(new LogMessage[result.size()]);
	}
}
