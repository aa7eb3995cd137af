/*
 * Holds a server's IIOP, HTTP and downloads URLs, each of which can be changed through a setter.
 * Equality compares only the IIOP and HTTP URLs, and nulls are handled.
 */
package com.allevia.compatibility.client;

public class ServerInfo {
	private java.lang.String iiopURL;
	private java.lang.String httpURL;
	/**
	 * Not part of equals, so two instances that differ only here are equal.
	 */
	private java.lang.String downloadsURL;
	public ServerInfo(java.lang.String iiopURL, java.lang.String httpURL, String theDownloadsURL){
		this.iiopURL=iiopURL;
		this.httpURL=httpURL;
		this.downloadsURL=theDownloadsURL;
	}
	/**
	* Constructor without a downloads URL; the HTTP URL is used for downloads.
	*/
	public ServerInfo(java.lang.String iiopURL, java.lang.String httpURL){
		this.iiopURL=iiopURL;
		this.httpURL=httpURL;
		this.downloadsURL=httpURL;
	}   
	/**
	* Override Object.equals; compares the IIOP and HTTP URLs only.
	*/
	public boolean equals(Object anobject){
		if (anobject instanceof ServerInfo) {
			ServerInfo serverinfo = (ServerInfo)anobject;
			return equals(iiopURL,serverinfo.getIiopURL())&&equals(httpURL,serverinfo.getHttpURL());
		}
		else {
			return false;
		}
	}
	/**
	 * Compares two strings where either may be null. Two nulls count as equal and a single null
	 * does not, so (null, "x") gives false.
	 */
	private boolean equals(String aString, String bString){
		boolean result = true;
		if (aString == null && bString == null) {
			result = true;
		}
		else if (aString == null && bString != null) {
			result = false;
		}
		else if (bString == null && aString != null) {
			result = false;
		}
		else {
			// Both strings are non-null on this branch, so equals cannot throw.
			result = aString.equals(bString);
		}
		return result;
	}
	public java.lang.String getHttpURL(){
		return httpURL;
	}
	public java.lang.String getIiopURL(){
		return iiopURL;
	}
	public void setHttpURL(java.lang.String newHttpURL){
		httpURL=newHttpURL;
	}
	public void setIiopURL(java.lang.String newIiopURL){
		iiopURL=newIiopURL;
	}
	public java.lang.String getDownloadsURL(){
		return downloadsURL;
	}
	public void setDownloadsURL(java.lang.String newDownloadsURL){
		downloadsURL=newDownloadsURL;
	}
}
