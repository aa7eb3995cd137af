/*
 * Formats each record as an XML element by marshalling a LogMessage with Castor. A head holding
 * the XML declaration and the <log> open tag frames the records, and a tail closes it.
 * CommonLogManager trims that tail from an existing file before appending.
 */
package com.allevia.common.logging;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.exolab.castor.xml.Marshaller;

public class XMLFormatter extends Formatter {

    public static final String HEADDER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<log>";
    public static final String TAILER = "\n</log>";
    public static final String ENCODING = "UTF-8";
    
	private String applicationName = "ShopOpsServer";

	public XMLFormatter() {

	}

	public XMLFormatter(String applicationName) {
		super();
		this.applicationName = applicationName;
	}

	/**
	 * Any failure, including one inside the LogMessage constructor, yields a line of error text
	 * instead of XML.
	 */
	public String format(LogRecord record) {
		try {
			return serializeXMLLogMessage(new LogMessage(record));
		} catch (Throwable t) {
			return "Error calling XMLFormatter.format: " + t.getMessage();
		}
	}

	public String getHead(Handler h) {
		return HEADDER;
	}

	public String getTail(Handler h) {
		return TAILER;
	}
	
	public String serializeXMLLogMessage(LogMessage logMsg) throws Exception {
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(out, ENCODING);
        Marshaller marshaller = new Marshaller(writer);
        marshaller.setEncoding(ENCODING);
        marshaller.marshal(logMsg);
        String content = out.toString(ENCODING);
        // Castor writes its own XML declaration, so everything through the first ?> is cut,
        // leaving HEADDER's declaration as the only one in the file.
        if(content.indexOf("<?") >= 0) {
            content = content.substring(content.indexOf("?>") + "?>".length());
        }
        return content;
	}
	
}
