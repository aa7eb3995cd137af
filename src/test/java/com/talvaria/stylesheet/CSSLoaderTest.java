/*
 * Tests loading CSS text and applying it to components. CSSLoader, bound to a style engine, parses
 * a sheet; a GStyleManager built on the same engine is given the sheet and applied to a component
 * tree, after which component properties are checked. The Swing engine styles standard Swing
 * components, while the production-centre engine styles the application's own controls. Two tests
 * check that parsing a declaration list or a single rule with a loader leaves a sheet it loaded
 * earlier unchanged. One test goes through Form.applyStylesheet instead of the manager.
 */
package com.talvaria.stylesheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.talvaria.compatibility.ui.scales.ScalesControl;
import com.talvaria.smartedit.SmartEdit;
import com.talvaria.stylesheet.elements.ColorValue;
import com.talvaria.stylesheet.elements.StyleDeclaration;
import com.talvaria.stylesheet.elements.StyleRule;
import com.talvaria.stylesheet.elements.StyleSheet;
import com.talvaria.stylesheet.io.CSSLoader;
import com.talvaria.stylesheet.manager.GStyleManager;
import com.talvaria.stylesheet.productioncentresupport.ProductionCentreUIStyleEngine;
import com.talvaria.stylesheet.swing.SwingStyleEngine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;
import org.w3c.css.sac.InputSource;

public class CSSLoaderTest {

	@Test
	public void aStyleSheetIsReadKeepingOnlyValidRulesAndIsAppliedToTheMatchingComponents() throws Exception {
		// Headless mode is set before any component is created, since AWT reads the property only
		// when it first starts.
		System.setProperty("java.awt.headless", "true");
		SwingStyleEngine engine = new SwingStyleEngine();
		// Three rules are given, but the one with an unknown property is dropped, leaving 2; the
		// first rule's background value must be parsed into a ColorValue.
		StyleSheet sheet = CSSLoader.getInstance(engine).loadStyleSheet(new InputSource(new StringReader(
				"JButton#ok { background-color: red; border-style: fixed-3d }"
				+ " JLabel { no-such-property: 1 }"
				+ " JLabel { size: 100, 20 }")));

		assertEquals(2, sheet.getRulesCount());
		assertTrue(sheet.getRule(0).getDeclarations().getProperty(0).getValue() instanceof ColorValue);

		// Only ok matches "#ok" by name; cancel keeps the background captured before styling.
		JPanel panel = new JPanel();
		JButton ok = new JButton("OK");
		ok.setName("ok");
		JButton cancel = new JButton("Cancel");
		JLabel label = new JLabel("x");
		panel.add(ok);
		panel.add(cancel);
		panel.add(label);
		Color cancelBackground = cancel.getBackground();
		GStyleManager manager = new GStyleManager(engine);
		manager.setStyle(sheet);
		manager.applyStyle(panel);

		assertEquals(Color.RED, ok.getBackground());
		assertEquals(cancelBackground, cancel.getBackground());
		// "size: 100, 20" is applied as the preferred size.
		assertEquals(new Dimension(100, 20), label.getPreferredSize());
	}

	@Test
	public void aLocationStyleMovesAControlThatIsNotAFlatButton() throws Exception {
		System.setProperty("java.awt.headless", "true");
		// The SmartEdit control is styled through the production-centre engine.
		ProductionCentreUIStyleEngine engine = new ProductionCentreUIStyleEngine();
		StyleSheet sheet = CSSLoader.getInstance(engine).loadStyleSheet(new InputSource(new StringReader(
				"SmartEdit { location: 10, 20 }")));
		SmartEdit smartEdit = new SmartEdit();
		GStyleManager manager = new GStyleManager(engine);
		manager.setStyle(sheet);
		manager.applyStyle(smartEdit);

		// The location lands on the control's underlying JComponent.
		assertEquals(new Point(10, 20), smartEdit.getJComponent().getLocation());
	}

	@Test
	public void aFontFamilyListTakesTheFirstInstalledFamilyAndKeepsSizeAndStyle() throws Exception {
		System.setProperty("java.awt.headless", "true");
		SwingStyleEngine engine = new SwingStyleEngine();
		StyleSheet sheet = CSSLoader.getInstance(engine).loadStyleSheet(new InputSource(new StringReader(
				"JLabel { font-family: Serif, Monospaced }")));
		JPanel panel = new JPanel();
		JLabel label = new JLabel("x");
		// Starts as Dialog, bold, 17; of the listed families Serif comes first and is installed,
		// so only the family changes while the bold style and size 17 stay.
		label.setFont(new Font("Dialog", Font.BOLD, 17));
		panel.add(label);
		GStyleManager manager = new GStyleManager(engine);
		manager.setStyle(sheet);
		manager.applyStyle(panel);

		assertEquals(new Font("Serif", Font.BOLD, 17), label.getFont());
	}

	@Test
	public void aGridRowHeightGivenAsOneNumberIsApplied() throws Exception {
		System.setProperty("java.awt.headless", "true");
		ProductionCentreUIStyleEngine engine = new ProductionCentreUIStyleEngine();
		StyleSheet sheet = CSSLoader.getInstance(engine).loadStyleSheet(new InputSource(new StringReader(
				"DsGrid { row-height: 31 }")));
		DsGrid grid = new DsGrid();
		GStyleManager manager = new GStyleManager(engine);
		manager.setStyle(sheet);
		manager.applyStyle(grid);

		assertEquals(31, grid.getRowHeight());
	}

	@Test
	public void aDeclarationListWithoutSelectorIsReadAndLeavesTheEarlierSheetAlone() throws Exception {
		System.setProperty("java.awt.headless", "true");
		// The same loader instance is reused below, so any state it keeps between calls would show
		// up in the earlier sheet.
		CSSLoader loader = CSSLoader.getInstance(new SwingStyleEngine());
		StyleSheet sheet = loader.loadStyleSheet(new InputSource(new StringReader("JLabel { background-color: red }")));

		StyleDeclaration declaration = loader.loadDeclaration(new InputSource(new StringReader(
				"background-color: blue; border-style: fixed-3d")));

		// Both properties are kept without a selector, and the blue value is read as a ColorValue.
		assertEquals(2, declaration.getLength());
		assertEquals(Color.BLUE, ((ColorValue) declaration.getProperty(0).getValue()).getColor());
		// The earlier sheet still has one rule with one declaration.
		assertEquals(1, sheet.getRulesCount());
		assertEquals(1, sheet.getRule(0).getDeclarations().getLength());
	}

	@Test
	public void aSingleRuleReadAfterASheetIsReturnedWithoutJoiningThatSheet() throws Exception {
		System.setProperty("java.awt.headless", "true");
		CSSLoader loader = CSSLoader.getInstance(new SwingStyleEngine());
		StyleSheet sheet = loader.loadStyleSheet(new InputSource(new StringReader("JLabel { background-color: red }")));

		// The rule is returned on its own; the earlier sheet's rule count stays 1.
		StyleRule rule = loader.loadStyleRule(new InputSource(new StringReader("JButton { background-color: blue }")));

		assertEquals(Color.BLUE, ((ColorValue) rule.getDeclarations().getProperty(0).getValue()).getColor());
		assertEquals(1, sheet.getRulesCount());
	}

	@Test
	public void aStyleSheetSpanningSeveralLinesIsAppliedToTheForm() throws Exception {
		Form form = new Form();
		FlatLabel label = new FlatLabel();
		label.setName("lblInfo");
		form.add(label);

		// Newlines inside the rule must not break parsing; the response reports no error, and the
		// named label takes the red background.
		Response response = form.applyStylesheet("FlatLabel {\n  background-color: red\n}\n");

		assertFalse(response.isError());
		assertEquals(Color.RED, label.getBackColor());
	}

	@Test
	public void aForegroundColourColoursTheScalesReadingAndKeepsItsBackground() throws Exception {
		System.setProperty("java.awt.headless", "true");
		ProductionCentreUIStyleEngine engine = new ProductionCentreUIStyleEngine();
		StyleSheet sheet = CSSLoader.getInstance(engine).loadStyleSheet(new InputSource(new StringReader(
				"ScalesControl { background-color: navy; foreground-color: yellow }")));
		ScalesControl scales = new ScalesControl();
		GStyleManager manager = new GStyleManager(engine);
		manager.setStyle(sheet);
		manager.applyStyle(scales);

		assertEquals(new Color(0, 0, 128), scales.getDefaultBgColor());
		// Setting the foreground colour must not overwrite the default background.
		assertEquals(Color.YELLOW, scales.getDefaultFgColor());
	}
}
