// Stand-in for Echo2 Chart (not served by any registry): ChartDisplay shows a JFreeChart (served,
// 1.0.19) in an Echo2 page; built on the served Echo2 Label, whose icon is the chart drawn into an
// image of the display's width and height (default 400 x 300 pixels).
package nextapp.echo2.chart.app;

import java.awt.image.BufferedImage;

import nextapp.echo2.app.AwtImageReference;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Label;

import org.jfree.chart.JFreeChart;

public class ChartDisplay extends Label {
	public static final String PROPERTY_WIDTH = "width";
	public static final String PROPERTY_HEIGHT = "height";

	private JFreeChart chart;

	public ChartDisplay() {
		super();
	}

	public ChartDisplay(JFreeChart chart) {
		this();
		setChart(chart);
	}

	public JFreeChart getChart() {
		return chart;
	}

	public void setChart(JFreeChart chart) {
		JFreeChart old = this.chart;
		this.chart = chart;
		render();
		firePropertyChange("chart", old, chart);
	}

	public Extent getWidth() { return (Extent) getProperty(PROPERTY_WIDTH); }
	public void setWidth(Extent e) { setProperty(PROPERTY_WIDTH, e); render(); }
	public Extent getHeight() { return (Extent) getProperty(PROPERTY_HEIGHT); }
	public void setHeight(Extent e) { setProperty(PROPERTY_HEIGHT, e); render(); }

	private static int pixels(Extent e, int dflt) {
		return (e != null && e.getUnits() == Extent.PX && e.getValue() > 0) ? e.getValue() : dflt;
	}

	private void render() {
		if (chart == null) {
			setIcon(null);
			return;
		}
		BufferedImage image = chart.createBufferedImage(pixels(getWidth(), 400), pixels(getHeight(), 300));
		setIcon(new AwtImageReference(image));
	}
}
