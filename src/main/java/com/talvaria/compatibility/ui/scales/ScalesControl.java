/*
 * Listens for property changes of a Scales object and, on each one, rebuilds the display from the
 * scales' display string. The display string is parsed into a measured value, and that value is
 * compared with the minus and plus tolerances. refresh sets the text and its colour, then repaints
 * the inner DosageBar, and the bar paints itself from the same parsed value and tolerance state.
 * Swing work is kept on the event dispatch thread. start_ and stop_ attach the listener to the
 * scales and detach it. Most colour setters call refresh so a change shows at once, and every
 * setter fires a property change.
 */
package com.talvaria.compatibility.ui.scales;

import com.allevia.compatibility.ui.CControl;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.talvaria.scales.Scales;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Shows the reading of a scales (the weight as the scales display it) in large type, coloured by
 * where it lies against the nominal value and its tolerances, with an optional caption and a
 * dosage bar that fills up towards the nominal value.
 */
public class ScalesControl extends CControl implements PropertyChangeListener
{
	/**
	 * These are the names returned by getEvents.
	 */
	private static final String[] events = { "formPropertyChanged", "globalPropertyChanged" };

	/**
	 * The panel is the native component. The caption sits at the top, the reading in the centre
	 * and the dosage bar at the bottom.
	 */
	private JPanel jpanel = new JPanel(new BorderLayout());
	private JLabel caption = new JLabel();
	private JLabel display = new JLabel("", SwingConstants.RIGHT);
	private DosageBar dosageBar = new DosageBar();
	private boolean enabled = true;
	private Scales scales;
	/**
	 * This text is shown whenever there is no scales or the scales have no display string.
	 */
	private String initialText = "";

	private Color defaultBgColor = Color.black;
	private Color defaultFgColor = Color.green;
	private Color tareInToleranceBgColor = new Color(0, 96, 0);
	private Color tareNotInToleranceBgColor = new Color(128, 0, 0);
	private Color weighFromZeroFgColor = Color.green;
	private Color weighToZeroFgColor = Color.cyan;
	private Color weighErrorFgColor = Color.red;
	private Color dosageBarBgColor = Color.darkGray;
	private Color dosageBarFgColor = Color.lightGray;
	private Color belowToleranceColor = Color.yellow;
	private Color inToleranceColor = Color.green;
	private Color aboveToleranceColor = Color.red;
	private Color nominalMarkerColor = Color.white;
	/**
	 * When true, the dosage bar draws a vertical line at the nominal value's position.
	 */
	private boolean nominalMarker = true;

	public ScalesControl()
	{
		display.setOpaque(true);
		display.setFont(new Font("Monospaced", Font.BOLD, 28));
		display.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		jpanel.add(caption, BorderLayout.NORTH);
		jpanel.add(display, BorderLayout.CENTER);
		jpanel.add(dosageBar, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(220, 90));
		// The control is refreshed once here so that, before any scales is set, it shows
		// initialText in the default colours.
		refresh();
	}

	public String getBaseName()         { return "scalesControl"; }
	public String[] getEvents()         { return events; }
	public Object getNativeComponent()  { return jpanel; }

	public Scales getScales()
	{
		return scales;
	}

	/** Shows the readings of this scales from now on. */
	public void setScales(Scales newScales)
	{
		// The listener moves from the old scales to the new one, so only the current scales
		// triggers refreshes. The change event is fired after the display already shows the new
		// scales.
		Scales old = scales;
		if (old != null)
			old.removePropertyChangeListener(this);
		scales = newScales;
		if (scales != null)
			scales.addPropertyChangeListener(this);
		refresh();
		firePropertyChange("scales", old, newScales);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		// Change events can arrive on the scales' own thread. refresh touches Swing components, so
		// off the event dispatch thread it is queued there instead of run directly.
		if (SwingUtilities.isEventDispatchThread())
			refresh();
		else
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					refresh();
				}
			});
	}

	/**
	 * Returns null when there is no scales, no display string, or the parse throws. refresh
	 * therefore treats null alongside a display string as an unreadable reading.
	 */
	private IMeasuredValue current()
	{
		if (scales == null || scales.getDisplayString() == null)
			return null;
		try
		{
			return scales.parse(scales.getDisplayString());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** -1 below the lower tolerance, 0 within, 1 above the upper one; null without tolerances. */
	private Integer toleranceState(IMeasuredValue value)
	{
		// Without a nominal value no tolerance state exists. A missing minus or plus tolerance
		// means that side never counts as outside. For example, with minus 9.8 and plus 10.2, a
		// value of 10.3 gives 1 and 9.9 gives 0. Any exception from compareTo gives null.
		if (value == null || scales == null || scales.getNominalValue() == null)
			return null;
		try
		{
			IMeasuredValue minus = scales.getMinusToleranceValue();
			IMeasuredValue plus = scales.getPlusToleranceValue();
			if (minus != null && value.compareTo(minus) < 0)
				return new Integer(-1);
			if (plus != null && value.compareTo(plus) > 0)
				return new Integer(1);
			return new Integer(0);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private void refresh()
	{
		// The background is always reset to the default. The foreground is chosen as follows: no
		// display string gives the default colour, an unparseable string the error colour, and a
		// parsed value without a nominal value the weigh-from-zero colour. Otherwise the colour
		// follows the tolerance state.
		String text = scales != null ? scales.getDisplayString() : null;
		display.setText(text != null ? text : initialText);
		IMeasuredValue value = current();
		Integer state = toleranceState(value);
		display.setBackground(defaultBgColor);
		if (text == null)
			display.setForeground(defaultFgColor);
		else if (value == null)
			display.setForeground(weighErrorFgColor);
		else if (state == null)
			display.setForeground(weighFromZeroFgColor);
		else
			display.setForeground(state.intValue() < 0 ? belowToleranceColor : state.intValue() > 0 ? aboveToleranceColor : inToleranceColor);
		// The bar reads the same current() and tolerance state when it paints, so it is repainted
		// with every refresh.
		dosageBar.repaint();
	}

	/** The share of the nominal value reached so far, drawn as a bar with the nominal marked. */
	class DosageBar extends JComponent
	{
		DosageBar()
		{
			setPreferredSize(new Dimension(100, 12));
		}

		protected void paintComponent(Graphics g)
		{
			// The background is filled first, so the bar shows empty when there is no reading or
			// no nominal value.
			int w = getWidth(), h = getHeight();
			g.setColor(dosageBarBgColor);
			g.fillRect(0, 0, w, h);
			IMeasuredValue value = current();
			if (value == null || scales == null || scales.getNominalValue() == null)
				return;
			double nominal = scales.getNominalValue().getValue().doubleValue();
			double plus = scales.getPlusToleranceValue() != null ? scales.getPlusToleranceValue().getValue().doubleValue() : nominal;
			// Full scale is 110% of the larger of the nominal value and the plus tolerance. For
			// example, nominal 10 and plus 10.5 give full 11.55. On a 200 px bar a reading of 5
			// fills 86 px, and the marker sits at 173.
			double full = Math.max(nominal, plus) * 1.1;
			// A full scale of zero or below would make the widths meaningless, so nothing beyond
			// the background is drawn.
			if (full <= 0)
				return;
			double v = value.getValue().doubleValue();
			Integer state = toleranceState(value);
			g.setColor(state == null ? dosageBarFgColor
					: state.intValue() < 0 ? belowToleranceColor : state.intValue() > 0 ? aboveToleranceColor : inToleranceColor);
			// The width is clamped to between 0 and w, so readings above full scale fill the whole
			// bar and negative readings fill none.
			g.fillRect(0, 0, (int) Math.max(0, Math.min(w, w * v / full)), h);
			if (nominalMarker)
			{
				int x = (int) (w * nominal / full);
				g.setColor(nominalMarkerColor);
				g.drawLine(x, 0, x, h);
			}
		}
	}

	public String getInitialText()                  { return initialText; }
	/**
	 * Each property setter below stores the new value, refreshes the display where its setter
	 * calls refresh, and then fires a change with the old and new values.
	 */
	public void setInitialText(String s)            { String o = initialText; initialText = s; refresh(); firePropertyChange("initialText", o, s); }
	public Font getLabelFont()                      { return caption.getFont(); }
	public void setLabelFont(Font f)                { Font o = getLabelFont(); caption.setFont(f); firePropertyChange("labelFont", o, f); }
	public boolean getLabelVisible()                { return caption.isVisible(); }
	public void setLabelVisible(boolean b)          { boolean o = getLabelVisible(); caption.setVisible(b); firePropertyChange("labelVisible", o, b); }
	public boolean getDosageBarVisible()            { return dosageBar.isVisible(); }
	public void setDosageBarVisible(boolean b)      { boolean o = getDosageBarVisible(); dosageBar.setVisible(b); firePropertyChange("dosageBarVisible", o, b); }
	public boolean getNominalMarker()               { return nominalMarker; }
	public void setNominalMarker(boolean b)         { boolean o = nominalMarker; nominalMarker = b; refresh(); firePropertyChange("nominalMarker", o, b); }

	public Color getDefaultBgColor()                { return defaultBgColor; }
	public void setDefaultBgColor(Color c)          { Color o = defaultBgColor; defaultBgColor = c; refresh(); firePropertyChange("defaultBgColor", o, c); }
	public Color getDefaultFgColor()                { return defaultFgColor; }
	public void setDefaultFgColor(Color c)          { Color o = defaultFgColor; defaultFgColor = c; refresh(); firePropertyChange("defaultFgColor", o, c); }
	public Color getTareInToleranceBgColor()        { return tareInToleranceBgColor; }
	public void setTareInToleranceBgColor(Color c)  { Color o = tareInToleranceBgColor; tareInToleranceBgColor = c; firePropertyChange("tareInToleranceBgColor", o, c); }
	public Color getTareNotInToleranceBgColor()     { return tareNotInToleranceBgColor; }
	public void setTareNotInToleranceBgColor(Color c){ Color o = tareNotInToleranceBgColor; tareNotInToleranceBgColor = c; firePropertyChange("tareNotInToleranceBgColor", o, c); }
	public Color getWeighFromZeroFgColor()          { return weighFromZeroFgColor; }
	public void setWeighFromZeroFgColor(Color c)    { Color o = weighFromZeroFgColor; weighFromZeroFgColor = c; refresh(); firePropertyChange("weighFromZeroFgColor", o, c); }
	public Color getWeighToZeroFgColor()            { return weighToZeroFgColor; }
	public void setWeighToZeroFgColor(Color c)      { Color o = weighToZeroFgColor; weighToZeroFgColor = c; firePropertyChange("weighToZeroFgColor", o, c); }
	public Color getWeighErrorFgColor()             { return weighErrorFgColor; }
	public void setWeighErrorFgColor(Color c)       { Color o = weighErrorFgColor; weighErrorFgColor = c; refresh(); firePropertyChange("weighErrorFgColor", o, c); }
	public Color getDosageBarBgColor()              { return dosageBarBgColor; }
	public void setDosageBarBgColor(Color c)        { Color o = dosageBarBgColor; dosageBarBgColor = c; refresh(); firePropertyChange("dosageBarBgColor", o, c); }
	public Color getDosageBarFgColor()              { return dosageBarFgColor; }
	public void setDosageBarFgColor(Color c)        { Color o = dosageBarFgColor; dosageBarFgColor = c; refresh(); firePropertyChange("dosageBarFgColor", o, c); }
	public Color getBelowToleranceColor()           { return belowToleranceColor; }
	public void setBelowToleranceColor(Color c)     { Color o = belowToleranceColor; belowToleranceColor = c; refresh(); firePropertyChange("belowToleranceColor", o, c); }
	public Color getInToleranceColor()              { return inToleranceColor; }
	public void setInToleranceColor(Color c)        { Color o = inToleranceColor; inToleranceColor = c; refresh(); firePropertyChange("inToleranceColor", o, c); }
	public Color getAboveToleranceColor()           { return aboveToleranceColor; }
	public void setAboveToleranceColor(Color c)     { Color o = aboveToleranceColor; aboveToleranceColor = c; refresh(); firePropertyChange("aboveToleranceColor", o, c); }
	public Color getNominalMarkerColor()            { return nominalMarkerColor; }
	public void setNominalMarkerColor(Color c)      { Color o = nominalMarkerColor; nominalMarkerColor = c; refresh(); firePropertyChange("nominalMarkerColor", o, c); }

	/**
	 * This is the control's own enabled flag, kept apart from the panel's state. setEnabled_
	 * combines it with the parent's state.
	 */
	protected boolean getEnabled_()           { return enabled; }
	protected boolean getFocused_()           { return jpanel.hasFocus(); }
	protected String getText_()               { return caption.getText(); }
	protected void setText_(String text)      { caption.setText(text); }
	protected boolean focus_()                { jpanel.requestFocus(); return jpanel.hasFocus(); }
	protected void repaint_()                 { jpanel.repaint(); }
	protected void select_()                  { jpanel.requestFocus(); }
	protected void setBackColor_(Color c)     { jpanel.setBackground(c); }
	/**
	 * The font setter changes the reading's font, while setForeColor_ colours only the caption.
	 * The reading's colour is always chosen by refresh.
	 */
	protected void setFont_(Font font)        { display.setFont(font); }
	protected void setForeColor_(Color c)     { caption.setForeground(c); }
	protected void setToolTipText_(String s)  { jpanel.setToolTipText(s); }
	protected void setVisible_(boolean v)     { jpanel.setVisible(v); }
	protected void enable()                   { jpanel.setEnabled(true); }
	protected void disable()                  { jpanel.setEnabled(false); }

	protected void setEnabled_(boolean flag)
	{
		enabled = flag;
		// The panel is enabled only when this control and its parent are both enabled, while
		// getEnabled_ still reports this control's own flag.
		jpanel.setEnabled(flag && isParentEnabled());
	}

	protected void start_(boolean isWebApplication)
	{
		setWeb(isWebApplication);
		if (scales != null)
		{
			// Removing the listener before adding it keeps it from being registered twice when
			// setScales has already added it.
			scales.removePropertyChangeListener(this);
			scales.addPropertyChangeListener(this);
			refresh();
		}
	}

	protected void stop_()
	{
		// After stop_, scales changes no longer update the display until start_ attaches the
		// listener again.
		if (scales != null)
			scales.removePropertyChangeListener(this);
	}
}
