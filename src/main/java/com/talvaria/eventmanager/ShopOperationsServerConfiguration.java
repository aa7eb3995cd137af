/*
 * Keeps the server settings as string pairs in an insertion-ordered map. The constructor fills in
 * every default; read parses the XML file and lays each child element of the root over a fresh set
 * of defaults; write serializes each entry back as a child of ROOT. Typed getters parse the stored
 * text on every call, and typed setters store the text form. The password exists in the map only
 * in its encrypted form, set and read through encryptPassword and decryptPassword.
 */
package com.talvaria.eventmanager;

import com.allevia.common.util.crypto.TextEncrypter;
import com.allevia.core.eventlog.EventLog;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The settings of the Shop Operations Server, kept in ShopOperationsServer.xml: one element per
 * setting under the root element ShopOperationsServer. The password is stored encrypted.
 * A new configuration points at the application server on this machine (system property
 * plantops.host, default localhost) and logs on as plantops.admin.user / plantops.admin.password.
 */
public class ShopOperationsServerConfiguration {
	/**
	 * Only write uses this name; read accepts whatever the document's root element is.
	 */
	private static final String ROOT = "ShopOperationsServer";

	/**
	 * Insertion order makes write emit the defaults in constructor order, followed by any extra
	 * keys that read added. Every key becomes an element name, so a key that is not a valid XML
	 * name makes write fail and return false.
	 */
	private Map settings = new LinkedHashMap();

	public ShopOperationsServerConfiguration() {
		String host = System.getProperty("plantops.host", "localhost");
		set("clientType", EventManager.CLIENT_TYPE_THIN);
		set("eventSheetName", "");
		set("station", "");
		set("username", System.getProperty("plantops.admin.user", "admin"));
		// The default password goes through encryptPassword, so it is stored encrypted like any
		// password set later.
		encryptPassword(System.getProperty("plantops.admin.password", "admin"));
		set("iiopURL", "iiop://" + host + ":3700");
		set("httpURL", "http://" + host + ":8080");
		set("jettyPort", String.valueOf(JettyRunner.SERVER_PORT));
		set("statisticsEnabled", "true");
		set("historyQueueEnabled", "true");
		set("mainProcessingQueue", "1000");
		set("statisticsHistoryQueue", "100");
		set("functionThreadPoolSize", "5");
		set("functionThreadProcessingQueue", "100");
		set("failoverEnabled", "false");
		set("masterHost", "");
		set("slaveHost", "");
		set("failoverPort", "7900");
		set("pingServerDuration", String.valueOf(EventManager.PING_SERVER_DURATION));
		set("pingServerMaxTime", String.valueOf(EventManager.PING_SERVER_MAX_TIME));
		set("logLevel", "INFO");
		set("logFileSize", "2000000");
		set("logFileCount", "5");
		set("logFolder", "logs");
	}

	/**
	 * Reads the file; settings it does not hold keep their defaults. Returns null (after logging)
	 * when the file cannot be read.
	 */
	public static ShopOperationsServerConfiguration read(String fileName) {
		try {
			// A missing file or malformed XML throws here and ends in the null return below.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
			// A fresh instance already holds every default, so a file without, say, logLevel still
			// yields "INFO".
			ShopOperationsServerConfiguration config = new ShopOperationsServerConfiguration();
			NodeList nodes = doc.getDocumentElement().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node n = nodes.item(i);
				// Whitespace text and comment nodes between the settings are skipped. An element
				// name not among the defaults is kept anyway and written back. If a name repeats,
				// the last occurrence wins.
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					// getTextContent joins the text of any nested elements, and trimming drops the
					// indentation that write adds.
					config.set(n.getNodeName(), n.getTextContent().trim());
				}
			}
			return config;
		} catch (Exception e) {
			EventLog.logException(e, ShopOperationsServerConfiguration.class, "read(" + fileName + ")");
			return null;
		}
	}

	/** Writes all settings to the file; false (after logging) when it cannot be written. */
	public boolean write(String fileName) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(ROOT);
			doc.appendChild(root);
			// Every entry is written, including keys that read added, each as a child element
			// whose text is the stored value.
			for (Iterator it = settings.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				Element el = doc.createElement((String) e.getKey());
				el.setTextContent((String) e.getValue());
				root.appendChild(el);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			// Replaces the whole file with this configuration's settings.
			t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
			return true;
		} catch (Exception e) {
			EventLog.logException(e, this, "write(" + fileName + ")");
			return false;
		}
	}

	private void set(String key, String value) {
		// Null becomes "", so get never returns null for a key that has been set, and write always
		// has text to store.
		settings.put(key, value == null ? "" : value);
	}

	private String get(String key) {
		return (String) settings.get(key);
	}

	private int getInt(String key) {
		try {
			// A null, empty, non-numeric or out-of-range value yields 0. For example, " 1000 "
			// gives 1000 after trimming and "abc" gives 0.
			return Integer.parseInt(get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private boolean getBoolean(String key) {
		// Only "true" in any letter case counts; "yes", "1" or a missing key read as false.
		return "true".equalsIgnoreCase(get(key));
	}

	/** Stores the password encrypted. */
	public void encryptPassword(String clearPassword) {
		set("password", (clearPassword == null || clearPassword.length() == 0) ? "" : new TextEncrypter().encrypt(clearPassword));
	}

	/** The password in clear text. */
	public String decryptPassword() {
		String p = get("password");
		// An empty stored password returns "" without calling the encrypter, so a blank password
		// round-trips as blank.
		return (p == null || p.length() == 0) ? "" : new TextEncrypter().decrypt(p);
	}

	/**
	 * Each accessor pair maps to one map key. The int and boolean setters store decimal or
	 * "true"/"false" text, which the getters parse again on every call.
	 */
	public String getClientType() { return get("clientType"); }
	public void setClientType(String s) { set("clientType", s); }
	public String getEventSheetName() { return get("eventSheetName"); }
	public void setEventSheetName(String s) { set("eventSheetName", s); }
	public String getStation() { return get("station"); }
	public void setStation(String s) { set("station", s); }
	public String getUsername() { return get("username"); }
	public void setUsername(String s) { set("username", s); }
	public String getIiopURL() { return get("iiopURL"); }
	public void setIiopURL(String s) { set("iiopURL", s); }
	public String getHttpURL() { return get("httpURL"); }
	public void setHttpURL(String s) { set("httpURL", s); }
	public int getJettyPort() { return getInt("jettyPort"); }
	public void setJettyPort(int p) { set("jettyPort", String.valueOf(p)); }
	public boolean isStatisticsEnabled() { return getBoolean("statisticsEnabled"); }
	public void setStatisticsEnabled(boolean b) { set("statisticsEnabled", String.valueOf(b)); }
	public boolean isHistoryQueueEnabled() { return getBoolean("historyQueueEnabled"); }
	public void setHistoryQueueEnabled(boolean b) { set("historyQueueEnabled", String.valueOf(b)); }
	public int getMainProcessingQueue() { return getInt("mainProcessingQueue"); }
	public void setMainProcessingQueue(int n) { set("mainProcessingQueue", String.valueOf(n)); }
	public int getStatisticsHistoryQueue() { return getInt("statisticsHistoryQueue"); }
	public void setStatisticsHistoryQueue(int n) { set("statisticsHistoryQueue", String.valueOf(n)); }
	public int getFunctionThreadPoolSize() { return getInt("functionThreadPoolSize"); }
	public void setFunctionThreadPoolSize(int n) { set("functionThreadPoolSize", String.valueOf(n)); }
	public int getFunctionThreadProcessingQueue() { return getInt("functionThreadProcessingQueue"); }
	public void setFunctionThreadProcessingQueue(int n) { set("functionThreadProcessingQueue", String.valueOf(n)); }
	public boolean isFailoverEnabled() { return getBoolean("failoverEnabled"); }
	public void setFailoverEnabled(boolean b) { set("failoverEnabled", String.valueOf(b)); }
	public String getMasterHost() { return get("masterHost"); }
	public void setMasterHost(String s) { set("masterHost", s); }
	public String getSlaveHost() { return get("slaveHost"); }
	public void setSlaveHost(String s) { set("slaveHost", s); }
	public int getFailoverPort() { return getInt("failoverPort"); }
	public void setFailoverPort(int p) { set("failoverPort", String.valueOf(p)); }
	public int getPingServerDuration() { return getInt("pingServerDuration"); }
	public void setPingServerDuration(int n) { set("pingServerDuration", String.valueOf(n)); }
	public int getPingServerMaxTime() { return getInt("pingServerMaxTime"); }
	public void setPingServerMaxTime(int n) { set("pingServerMaxTime", String.valueOf(n)); }
	public String getLogLevel() { return get("logLevel"); }
	public void setLogLevel(String s) { set("logLevel", s); }
	public int getLogFileSize() { return getInt("logFileSize"); }
	public void setLogFileSize(int n) { set("logFileSize", String.valueOf(n)); }
	public int getLogFileCount() { return getInt("logFileCount"); }
	public void setLogFileCount(int n) { set("logFileCount", String.valueOf(n)); }
	public String getLogFolder() { return get("logFolder"); }
	public void setLogFolder(String s) { set("logFolder", s); }
}
