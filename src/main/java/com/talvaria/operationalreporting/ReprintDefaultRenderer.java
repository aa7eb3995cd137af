/*
 * Stamps a reprint marker on a filled Jasper page. render reads the current user, a timestamp, the
 * station and a GUID from the parameter map. It formats them through the localized "REPRINTED_BY"
 * label and adds an opaque text element to the given page. The element is a narrow band running
 * the full page height, rotated left by default, with bold white text on black; the setters change
 * its geometry and colors. setParameters must supply the map before render, which reads it
 * directly.
 */
package com.talvaria.operationalreporting;

import com.allevia.compatibility.client.Station;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.manager.ServerImpl;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintText;
import net.sf.jasperreports.engine.util.JRStyledTextParser;

public class ReprintDefaultRenderer implements IReprintRenderer {
	private String reprintMarkerText = "REPRINTED_BY";

	private String	fontName = "Arial";
	private String pdfFontName = "Helvetica";
	private int fontSize = 8;
	/**
	 * Taken once from the default font size of 8, giving 16. setReprintBandWidth changes it
	 * independently of the font size.
	 */
	private int reprintBandWidth = fontSize*2;
	private boolean	styleBold = true;
	private boolean	styleItalic = false;
	private boolean rotated = true;
	private int xPos = 5;
	private int yPos = 1;
	private Color foreGroundColor = Color.WHITE;
	private Color backGroundColor = Color.BLACK;
	private JRStyledTextParser styledTextParser = new JRStyledTextParser();
	private ServerImpl serverImpl = null; // set in constructor
		
	public ReprintDefaultRenderer(ServerImpl serverImpl2) {
		serverImpl = serverImpl2;
	}
	public HashMap getParameters()  {
		return parameterMap;
	}

	public void setParameters(HashMap parameterMap)  {
		this.parameterMap = parameterMap;
	}

	protected HashMap parameterMap = null;
	
	public void render(JasperPrint jasperPrint, JRPrintPage page) {
		JRBasePrintText mainReportTitle = null;
		mainReportTitle = new JRBasePrintText(jasperPrint.getDefaultStyleProvider());
		// Build a string
		String userTimeStamp = null;
		// Holds the four pattern arguments in order: user name, formatted timestamp, station name
		// and GUID.
		String []patternArguments = {
			null, null, null, null
		};
		
		// CURRENTUSER must be present, because getName is called on whatever the map returns.
		User user = (User)parameterMap.get("CURRENTUSER");
		patternArguments[0] = user.getName();
		Locale local = null;
		// Falls back to the JVM default locale when CURRENTLOCALE is absent.
		if(parameterMap.get("CURRENTLOCALE") != null)
			local = (Locale)parameterMap.get("CURRENTLOCALE");
		else
			local = Locale.getDefault();
		
		Date date = (Date)parameterMap.get("TIMESTAMP");
		// Uses LONG date and LONG time styles in the chosen locale.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, local);
		patternArguments[1] = df.format(date);

		// Without a station entry, the localized NO_STATION label fills the third argument.
		if(parameterMap.get("CURRENSTATION") != null)
			patternArguments[2] = ((Station)parameterMap.get("CURRENSTATION")).getName();
		else
			patternArguments[2] = I18NUtility.getUILabel(serverImpl, "NO_STATION");

		String message = (String)parameterMap.get("GUID");
		patternArguments[3] = message;
		// The label's pattern decides which of the four arguments appear and where.
		userTimeStamp = I18NUtility.getUILabel(serverImpl, reprintMarkerText, patternArguments);
		//---------------------------------------------------------------

		mainReportTitle.setText(userTimeStamp);
		mainReportTitle.setFontName(fontName);// like = "Arial"
		mainReportTitle.setPdfFontName(pdfFontName); // like = "Helvetica"
		mainReportTitle.setPdfEmbedded(true);
		mainReportTitle.setFontSize(fontSize);
		mainReportTitle.setBold(styleBold);
		mainReportTitle.setItalic(styleItalic);
		mainReportTitle.setHorizontalAlignment(JRAlignment.HORIZONTAL_ALIGN_CENTER);
		mainReportTitle.setVerticalAlignment(JRAlignment.VERTICAL_ALIGN_MIDDLE);
		// Opaque mode fills the band with the background color, so the white text stays readable
		// over page content.
		mainReportTitle.setMode(JRElement.MODE_OPAQUE);
		// Width and text height both use the band width, while the height spans the whole page.
		// The element sits at xPos 5 and yPos 1 by default.
		mainReportTitle.setWidth(reprintBandWidth);
		mainReportTitle.setTextHeight(reprintBandWidth);
		mainReportTitle.setHeight(jasperPrint.getPageHeight());
		mainReportTitle.setX(xPos);
		mainReportTitle.setY(yPos);
		mainReportTitle.setRotation(rotated ? JRTextElement.ROTATION_LEFT : JRTextElement.ROTATION_NONE);
		mainReportTitle.setForecolor(foreGroundColor);
		mainReportTitle.setBackcolor(backGroundColor);		
		mainReportTitle.setLineSpacing(JRTextElement.LINE_SPACING_SINGLE);
		mainReportTitle.setLineSpacingFactor(1.5f);
		// Each call adds a new element, so rendering the same page twice leaves two markers.
		page.addElement(mainReportTitle);
	}
	public boolean isRotated() {
		return rotated;
	}
	public void setRotated(boolean rotated) {
		this.rotated = rotated;
	}
	public boolean isStyleBold() {
		return styleBold;
	}
	public void setStyleBold(boolean styleBold) {
		this.styleBold = styleBold;
	}
	public boolean isStyleItalic() {
		return styleItalic;
	}
	public void setStyleItalic(boolean styleItalic) {
		this.styleItalic = styleItalic;
	}
	public int getXPos() {
		return xPos;
	}
	public void setXPos(int pos) {
		xPos = pos;
	}
	public int getYPos() {
		return yPos;
	}
	public void setYPos(int pos) {
		yPos = pos;
	}
	public String getPdfFontName() {
		return pdfFontName;
	}
	public void setPdfFontName(String pdfFontName) {
		this.pdfFontName = pdfFontName;
	}
	public Color getBackGroundColor() {
		return backGroundColor;
	}
	public void setBackGroundColor(Color backColor) {
		backGroundColor = backColor;
	}
	public Color getForeGroundColor() {
		return foreGroundColor;
	}
	public void setForeGroundColor(Color foreColor) {
		foreGroundColor = foreColor;
	}
	public int getReprintBandWidth() {
		return reprintBandWidth;
	}
	public void setReprintBandWidth(int reprintBandWidth) {
		this.reprintBandWidth = reprintBandWidth;
	}
}
