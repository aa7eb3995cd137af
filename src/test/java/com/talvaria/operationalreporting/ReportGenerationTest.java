/*
 * Runs JasperReports designs through the reporting classes. One test fills an inline design from a
 * data set and checks the printed text, the page count and that the saved form reads back to the
 * same printout. Another imports two design files that differ only in the case of one literal and
 * checks that the second import counts as a change. The last asks for media for two custom page
 * sizes in turn and checks that the second gets its own size.
 */
package com.talvaria.operationalreporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Test;

public class ReportGenerationTest {

	/**
	 * A design on a 595 × 842 point page: the title band prints parameter TITLE, and each detail
	 * row prints field ITEM and "qty=" followed by field QTY.
	 */
	private static final String DESIGN =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<!DOCTYPE jasperReport PUBLIC \"//JasperReports//DTD Report Design//EN\" \"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\">\n"
		+ "<jasperReport name=\"weighing\" pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"535\" leftMargin=\"30\" rightMargin=\"30\" topMargin=\"20\" bottomMargin=\"20\">\n"
		+ "<parameter name=\"TITLE\" class=\"java.lang.String\"/>\n"
		+ "<field name=\"ITEM\" class=\"java.lang.String\"/>\n"
		+ "<field name=\"QTY\" class=\"java.lang.Integer\"/>\n"
		+ "<title><band height=\"30\"><textField><reportElement x=\"0\" y=\"0\" width=\"300\" height=\"20\"/><textElement/>"
		+ "<textFieldExpression class=\"java.lang.String\"><![CDATA[$P{TITLE}]]></textFieldExpression></textField></band></title>\n"
		+ "<detail><band height=\"20\">"
		+ "<textField><reportElement x=\"0\" y=\"0\" width=\"200\" height=\"20\"/><textElement/>"
		+ "<textFieldExpression class=\"java.lang.String\"><![CDATA[$F{ITEM}]]></textFieldExpression></textField>"
		+ "<textField><reportElement x=\"200\" y=\"0\" width=\"100\" height=\"20\"/><textElement/>"
		+ "<textFieldExpression class=\"java.lang.String\"><![CDATA[\"qty=\" + $F{QTY}]]></textFieldExpression></textField>"
		+ "</band></detail>\n"
		+ "</jasperReport>\n";

	@Test
	public void reportIsFilledFromTheGivenDataSet() throws Exception {
		ReportLayoutInfo layout = new ReportLayoutInfo("Weighing", DESIGN);
		assertEquals(595, layout.getPageWidth());

		ReportVariablesDescription variables = new ReportVariablesDescription("WeighingData", null);
		// TITLE, the design's parameter, gets the value "Weighing report" that the title band
		// prints; ITEM and QTY are the design's fields.
		variables.addVariableSimple(true, "TITLE", "Title", (short) 4, "Weighing report");
		variables.addVariableSimple(false, "ITEM", "Material", (short) 4, null);
		variables.addVariableSimple(false, "QTY", "Quantity", (short) 1, null);

		// Each addRow starts a new row that the following setValue calls fill, giving two detail
		// rows: Flour with qty=3 and Sugar with qty=5.
		ReportDataSet data = new ReportDataSet();
		data.addRow();
		data.setValue("ITEM", "Flour");
		data.setValue("QTY", Integer.valueOf(3));
		data.addRow();
		data.setValue("ITEM", "Sugar");
		data.setValue("QTY", "5"); // a text is converted to the variable's type

		ReportInfo info = ReportToolManager.getReportToolManager(null)
				.generateReport(layout, data, variables, Locale.ENGLISH);

		assertNotNull(info.getInternalRepresentation());
		// A 30-point title and two 20-point detail rows fit on one page.
		assertEquals(1, info.getNoOfPages());
		String printout = info.getReportAsXml();
		assertTrue(printout.contains("Weighing report"));
		assertTrue(printout.contains("Flour"));
		assertTrue(printout.contains("qty=3"));
		assertTrue(printout.contains("Sugar"));
		assertTrue(printout.contains("qty=5"));

		// what is stored with a report reads back to the same printout
		assertEquals(printout, new ReportInfo("Weighing", info.getSaveable()).getReportAsXml());
	}

	@Test
	public void importedDesignDifferingOnlyInCaseIsStored() throws Exception {
		ReportToolManager rtm = ReportToolManager.getReportToolManager(null);
		File dir = new File("target/test-report-designs");
		dir.mkdirs();
		File first = new File(dir, "weighing.jrxml");
		File second = new File(dir, "weighing-upper.jrxml");
		FileOutputStream out = new FileOutputStream(first);
		out.write(DESIGN.getBytes("UTF-8"));
		out.close();
		out = new FileOutputStream(second);
		// The second file differs from the first only in the case of one literal, qty= becoming
		// QTY=.
		out.write(DESIGN.replace("\"qty=\"", "\"QTY=\"").getBytes("UTF-8"));
		out.close();

		// The first import fills an empty layout; a fresh layout built from its XML then takes the
		// second import, which must mark it changed and carry the new literal.
		ReportLayoutInfo stored = new ReportLayoutInfo("Weighing", "");
		rtm.importReportDesign(first.getPath(), stored, null);
		ReportLayoutInfo layout = new ReportLayoutInfo("Weighing", stored.getReportAsXml());
		rtm.importReportDesign(second.getPath(), layout, null);

		assertTrue(layout.hasChanged());
		assertTrue(layout.getReportAsXml().contains("\"QTY=\""));
	}

	@Test
	public void secondCustomPageSizeGetsItsOwnMedia() throws Exception {
		// Two custom page sizes in points; the label's media is asked for first, so the ticket
		// must get media of its own size, not the label's.
		JasperReportToolManager tool = new JasperReportToolManager();
		JasperPrint label = new JasperPrint();
		label.setPageWidth(200);
		label.setPageHeight(300);
		JasperPrint ticket = new JasperPrint();
		ticket.setPageWidth(210);
		ticket.setPageHeight(320);

		tool.getMediaSizeName(label);
		MediaSizeName media = tool.getMediaSizeName(ticket);

		MediaSize size = MediaSize.getMediaSizeForName(media);
		// Points to millimetres: 210 / 72 × 25.4 ≈ 74.1 mm and 320 / 72 × 25.4 ≈ 112.9 mm, each
		// within half a millimetre.
		assertEquals(210f / 72f * 25.4f, size.getX(MediaSize.MM), 0.5f);
		assertEquals(320f / 72f * 25.4f, size.getY(MediaSize.MM), 0.5f);
	}
}
