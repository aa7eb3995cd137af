/*
 * Builds two stored forms from in-memory Form layouts, compares them with FormDiff and reads the
 * diff's table back as a map from "control/property or event" to change status. Each test logs on
 * as the administrator first, since the forms are created through that server's form manager. form
 * gives a layout with a scripted button and an optional label, while pictureForm and png give a
 * single picture box holding a solid-colour PNG, so two pictures differ only in their image data.
 * status finds the diff's first JTable through table and keys each row by its name columns.
 */
package com.allevia.compatibility.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.diff.FormDiff;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatLabel;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.PictureBox;
import com.allevia.plantops.swing.ImageHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The designer's compare job: comparing two versions of a form lists each control's properties
 * and scripts with their change status.
 */
public class CompareFormsTest {
	private ServerImpl server;

	@Before
	public void logon() throws Exception {
		server = new ServerImpl();
		ServerImpl.setDefaultServer(server);
		assertNotNull(server.login(System.getProperty("plantops.admin.user", "admin"),
				System.getProperty("plantops.admin.password", "admin")));
	}

	@Test
	public void changedScriptAndAddedControlAreReported() throws Exception {
		DeAnzaForm left = server.getFormManager().createForm("compareLeft");
		DeAnzaForm right = server.getFormManager().createForm("compareRight");
		// Left has only the button with the first script; right changes that script and adds a
		// label, so the diff should show a changed click, unchanged button properties and a label
		// found only on the right.
		left.setForm(form("message(\"saved\")", false).toByteArray());
		right.setForm(form("message(\"changed\")", true).toByteArray());

		Map status = status(new FormDiff(left, right));

		assertEquals("changed", status.get("btnOk/click"));
		assertEquals("same", status.get("btnOk/properties"));
		assertEquals("right only", status.get("lblInfo/properties"));
		// A key with no row gives null from the map, so this checks that no row names this event
		// for the button.
		assertNull(status.get("btnOk/formPropertyChanged"));
	}

	@Test
	public void changedPictureIsReported() throws Exception {
		ImageHolder red = png(Color.red);
		ImageHolder blue = png(Color.blue);
		// the two images' data differ only past their first 59 characters
		assertEquals(red.getBase64String().substring(0, 59), blue.getBase64String().substring(0, 59));
		DeAnzaForm left = server.getFormManager().createForm("pictureLeft");
		DeAnzaForm right = server.getFormManager().createForm("pictureRight");
		left.setForm(pictureForm(red).toByteArray());
		right.setForm(pictureForm(blue).toByteArray());

		Map status = status(new FormDiff(left, right));

		assertEquals("changed", status.get("picLogo/properties"));
	}

	private static ImageHolder png(Color color) throws Exception {
		// Every pixel of the 32 by 32 image gets one colour, so the two PNGs differ only by that
		// colour.
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new ImageHolder(out.toByteArray());
	}

	private static Form pictureForm(ImageHolder image) {
		Form form = new Form();
		form.setName("main");
		PictureBox picture = new PictureBox();
		picture.setName("picLogo");
		picture.setImageHolder(image);
		form.add(picture);
		return form;
	}

	private static Form form(String clickScript, boolean withLabel) {
		Form form = new Form();
		form.setName("main");
		FlatButton button = new FlatButton();
		button.setName("btnOk");
		// The script is stored under the event name "click", which is the property-or-event column
		// of the row keyed "btnOk/click".
		button.put("click", clickScript);
		form.add(button);
		if (withLabel) {
			FlatLabel label = new FlatLabel();
			label.setName("lblInfo");
			form.add(label);
		}
		return form;
	}

	/** "control name/property or event" of each row of the compare table to its change status. */
	private static Map status(FormDiff diff) {
		TableModel model = table(diff).getModel();
		Map map = new HashMap();
		for (int row = 0; row < model.getRowCount(); row++)
			map.put(model.getValueAt(row, 1) + "/" + model.getValueAt(row, 2), model.getValueAt(row, 3));
		return map;
	}

	/**
	 * Depth-first search in component order, returning the first JTable found or null when the
	 * tree has none.
	 */
	private static JTable table(Container c) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JTable)
				return (JTable) children[i];
			// A JTable is returned before this check, so a table's own children are never
			// searched.
			if (children[i] instanceof Container) {
				JTable t = table((Container) children[i]);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
