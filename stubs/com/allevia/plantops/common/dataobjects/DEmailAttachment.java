// Stand-in for the plant operations application server's API (host stand-in): data object DEmailAttachment.

package com.allevia.plantops.common.dataobjects;

public class DEmailAttachment extends DDataObject {
	private byte[] content;
	private String fileName;
	private String mimeType;

	public byte[] getContent() { return content; }
	public void setContent(byte[] content) { this.content = content; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getMimeType() { return mimeType; }
	public void setMimeType(String mimeType) { this.mimeType = mimeType; }
}
