/*
 * Previews a chart by painting its native Swing component into an image and showing that image in
 * a message dialog. exec unwraps the CComponent and hands it to preview, which previewForm also
 * calls.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.chart.DsChart;

import java.awt.Component;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows how the chart will print, as an image in a dialog.
 */
public class previewChart extends PnutsFunctionEx
{
  public previewChart()
  {
    super("previewChart", new int[]{2, 4, 8}, "previewChart(DsChart chart, boolean useDefault [, String title, boolean bFooter [, double top, double bottom, double left, double right]])");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      preview((Component)((CComponent)args[0]).getNativeComponent());
      return null;
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }

  static void preview(Component component)
  {
    // BufferedImage rejects a zero width or height, so sizes are raised to 1; a component not yet
    // laid out gives a 1x1 image.
    BufferedImage image = new BufferedImage(Math.max(1, component.getWidth()), Math.max(1, component.getHeight()), BufferedImage.TYPE_INT_RGB);
    // printAll paints the component and its children into the image at their current on-screen
    // size.
    component.printAll(image.getGraphics());
    JOptionPane.showMessageDialog(component, new JScrollPane(new JLabel(new ImageIcon(image))), "Print preview", JOptionPane.PLAIN_MESSAGE);
  }
}
