/*
 * A chart control that draws two axes, a dataset, an optional background image and an optional
 * legend onto an inner Swing panel, and turns mouse clicks into item-selection events. The
 * constructor builds the dataset, both axes and the legend from the default fonts, colours and
 * labels, then registers the axis-label message ids. Each paint sizes the legend, derives the
 * axes' pixel ranges from the panel size, recomputes the dataset's logical bounds and draws
 * background, axes, data and legend in that order. Property setters copy the new value into the
 * axis, legend or dataset that uses it, usually invalidate, then fire a property change.
 */
package com.allevia.compatibility.ui.chart;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.MessageIdHolder;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Serves as mouse and motion listener for its own inner panel, which initForm registers, so panel
 * mouse events arrive at the methods below.
 */
public class DsChart extends CControl implements java.awt.event.MouseListener, java.awt.event.MouseMotionListener {

    /**
     * Pixels reserved below the plot for the x axis label; computePhysicalSettings subtracts it
     * once always and a second time for category-style charts.
     */
    protected static final int BAR_CHART_LABEL_SPACE = 30;

    /**
     * initForm runs first, and it relies on m_this already existing, which holds because field
     * initializers run before the constructor body. The axes, legend and dataset take the current
     * default fonts, colours and labels, so they must be created after those fields are set. If
     * any step throws, the exception is dropped and the fields after that step stay null.
     */
    public DsChart() {
        super();
        initForm();
        try {
            dataset = new DsDataset(this);
            dataset.setMode(m_ChartStyle);
            bgImage = null;
            m_drawLegend = true;
            xAxis = new DsAxis(this, 1, m_LabelFont, m_LabelColor, m_TickFont, m_TickColor);
            xAxis.axisLabel = m_XAxisLabel;
            yAxis = new DsAxis(this, 2, m_LabelFont, m_LabelColor, m_TickFont, m_TickColor);
            yAxis.axisLabel = m_YAxisLabel;
            legend = new DsLegend(dataset, m_LegendColor, m_LegendFont);
            colors = new XYColor();
            resetSize();
            xAxisLabelId = new MessageIdHolder("xAxisLabelId", this);
            yAxisLabelId = new MessageIdHolder("yAxisLabelId", this);
            getMessages().addMessageId(xAxisLabelId);
            getMessages().addMessageId(yAxisLabelId);
        } catch (Exception e) {
        }
    }


    public static final int SYMBOL_SIZE = 10;

    /**
     * The listener list is created on the first add, so charts with no listeners never allocate
     * one.
     */
    public void addOnItemSelected(HitEventListener l) {
        if (listeners == null)
            listeners = new EventListenerList();
        listeners.add(HitEventListener.class, l);
    }
    /**
     * The script text is kept in the base control's store under the ITEM_SELECTED key, the same
     * name onItemSelected passes when it fires the script.
     */
    public String getItemSelectedScript() {
        return retrieve(ITEM_SELECTED);
    }
    public void setItemSelectedScript(String value) {
        put(ITEM_SELECTED, value);
    }
    /**
     * Both arguments are ignored; callers must store the new legend height in lheight first, since
     * the recomputation reads that field.
     */
    public void adjustPhysicalSettings(int legHeight, DsLegend legend) {
        computePhysicalSettings((javax.swing.JPanel) getJComponent());
    }
    private java.awt.Container components = new java.awt.Container();
    protected javax.swing.ImageIcon bgImage;
    protected XYColor colors;
    private java.awt.Color m_LabelColor = java.awt.Color.black;
    private java.awt.Font m_LabelFont = new java.awt.Font("Arial", Font.PLAIN, 12);
    private java.awt.Color m_LegendColor = java.awt.Color.black;
    private java.awt.Font m_LegendFont = new java.awt.Font("Arial", Font.PLAIN, 12);
    private java.awt.Color m_TickColor = java.awt.Color.black;
    private java.awt.Font m_TickFont = new java.awt.Font("Arial", java.awt.Font.BOLD, 8);
    private String m_XAxisLabel = "X Axis";
    private String m_YAxisLabel = "Y Axis";
    private int m_lastMouseX;

    private int m_lastMouseY;
    private boolean m_drawLegend;

    private boolean enabled = true;
    protected DsAxis xAxis;
    protected DsAxis yAxis;
    protected DsDataset dataset;
    protected DsLegend legend;
    /**
     * Cached chart style; the dataset's mode takes over once the dataset exists (see
     * getChartStyle).
     */
    private int m_ChartStyle = 1;

    private MessageIdHolder xAxisLabelId = null;
    private MessageIdHolder yAxisLabelId = null;
    public static final String ITEM_SELECTED = "itemSelected";
    private static final String[] EVENTS = {"formPropertyChanged", "globalPropertyChanged", ITEM_SELECTED};
    private HitEventListener m_ItemSelected;
    private EventListenerList listeners;

    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    /**
     * Because the static type is Graphics2D, the call goes to the panel's own paint(Graphics2D)
     * overload and not through Swing's paint chain, so the image holds only chart content at the
     * current panel size. A zero width or height makes the BufferedImage constructor throw
     * IllegalArgumentException.
     */
    public ImageIcon createChartImage() {
        java.awt.Image i = null;
        java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(getWidth(), getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = bi.createGraphics();
        m_this.paint(g);
        ImageIcon icon = new ImageIcon(bi);
        g.dispose();
        return icon;

    }

    /**
     * Worked example for a 300 by 200 panel in style 1 with unrotated ticks and lheight 40: pcMax
     * is 280, categoryAxisLabelSpace is 0 and pvMin is 200-6-30-40 = 124. The y axis therefore
     * runs from pixel 124 at the bottom up to 25, and the x axis runs from 55 to 280. In style 2
     * the extra 30 pixels make pvMin 94.
     */
    public void computePhysicalSettings(javax.swing.JPanel jp) {
        int pcMax = jp.getWidth() - 20;
        // the upper y allows some room for labels.
        int pcMin = 55;
        int pvMax = 25;
        int categoryAxisLabelSpace = 0;
        // Styles 2 and 3 always reserve room for category labels, but style 1 reserves it only
        // when x tick labels are rotated.
        if ((getChartStyle() == 2) || (getChartStyle() == 3) ||
                ((getChartStyle() == 1) && (xAxis.getRotateTicks())))
            categoryAxisLabelSpace = BAR_CHART_LABEL_SPACE;
        int pvMin = (int) jp.getSize().getHeight() - 6 - BAR_CHART_LABEL_SPACE - lheight - categoryAxisLabelSpace;
        xAxis.setPhysical(pcMin, pvMin, pcMin, pcMax);
        yAxis.setPhysical(pcMin, pvMin, pvMin, pvMax);

    }

    private void DsChart_resize(Object sender, Event event) {
        invalidate();
    }




    public javax.swing.ImageIcon getBgImage() {
        return bgImage;
    }

    /**
     * A read also syncs the cached style from the dataset, so the dataset's mode wins over
     * m_ChartStyle whenever a dataset exists.
     */
    public int getChartStyle() {
        if (dataset != null)
            m_ChartStyle = dataset.getMode();
        return m_ChartStyle;
    }

    public XYColor getColors() {
        return colors;
    }

    public DsDataset getDataset() {
        return dataset;
    }

    /**
     * Index 0 selects the x axis; any other value, negative ones included, selects the y axis. The
     * other index-based getters and setters follow the same rule.
     */
    public boolean getDrawAxis(int index) {
        return index == 0 ? xAxis.bDrawAxis : yAxis.bDrawAxis;
    }

    public boolean getDrawAxisLabel(int index) {
        return index == 0 ? xAxis.bDrawLabel : yAxis.bDrawLabel;
    }

    public boolean getDrawLegend() {
        return m_drawLegend;
    }

    public boolean getDrawTickLabels(int index) {
        return index == 0 ? xAxis.bDrawTickLabels : yAxis.bDrawTickLabels;
    }

    public boolean getDrawTicks(int index) {
        return index == 0 ? xAxis.bDrawTicks : yAxis.bDrawTicks;
    }

    public Vector getHitObjectsAt(int x, int y) {
        return dataset.testHit(x, y);
    }

    public boolean getIntegerTicks() {
        return dataset.getIntegerTicks();
    }

    public java.awt.Color getLabelColor() {
        return m_LabelColor;
    }

    public java.awt.Font getLabelFont() {
        return m_LabelFont;
    }

    public DsLegend getLegend() {
        return legend;
    }

    public java.awt.Color getLegendColor() {
        return m_LegendColor;
    }

    public java.awt.Font getLegendFont() {
        return m_LegendFont;
    }

    public java.awt.Color getTickColor() {
        return m_TickColor;
    }

    public java.awt.Font getTickFont() {
        return m_TickFont;
    }

    /**
     * The axis bounds live in the dataset and not in the axes, so these getters and setters
     * delegate to it and do not invalidate the panel.
     */
    public double getXAxisMax() {
        return dataset.getXAxisMax();
    }

    public double getXAxisMin() {
        return dataset.getXAxisMin();
    }

    public double getYAxisMax() {
        return dataset.getYAxisMax();
    }

    public double getYAxisMin() {
        return dataset.getYAxisMin();
    }

    public DsAxis getXAxis() {
        return xAxis;
    }

    public String getXAxisLabel() {
        return m_XAxisLabel;
    }

    public MessageIdHolder getXAxisLabelId() {
        return xAxisLabelId;
    }

    /**
     * The new id is copied into the existing holder, which keeps the holder the constructor
     * registered with getMessages() in place.
     */
    public void setXAxisLabelId(MessageIdHolder holder) {
        xAxisLabelId.setMessageId(holder.getMessageId());
    }

    public MessageIdHolder getYAxisLabelId() {
        return yAxisLabelId;
    }

    public void setYAxisLabelId(MessageIdHolder holder) {
        yAxisLabelId.setMessageId(holder.getMessageId());
    }

    public boolean getXAxisTickRotated() {
        return xAxis.getRotateTicks();
    }

    public String getXAxisTickFormat() {
        return xAxis.sTickFormat;
    }

    public DsAxis getYAxis() {
        return yAxis;
    }

    public String getYAxisTickFormat() {
        return yAxis.sTickFormat;
    }

    public String getYAxisLabel() {
        return m_YAxisLabel;
    }

    /**
     * Converts a value on the axis into a pixel position through the axis's own mapping, which
     * relies on the physical range that computePhysicalSettings set.
     */
    public int mapX(double phsX) {
        return xAxis.map(phsX);
    }

    public int mapY(double phsY) {
        return yAxis.map(phsY);
    }

    /**
     * The array holds alternating class and listener entries, so the loop steps back two at a time
     * and calls listeners from the last added to the first. In web mode the script event is
     * skipped and only the Java listeners run.
     */
    protected void onItemSelected(HitEvent he) {
        Object[] listeners = getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == HitEventListener.class) {
                ((HitEventListener) listeners[i + 1]).dispatch(he);
            }
        }
        if (!isWeb()) {
            // fire the script event
            ScriptArgument[] sa = new ScriptArgument[1];
            sa[0] = new ScriptArgument("HitEvent", he);
            fireEvaluateScript(ITEM_SELECTED, sa);
        }
    }

    /**
     * Returns 0 when no listener was ever added, since the list is created lazily.
     */
    protected final int getListenerCount(Class listenerType) {
        if (listeners != null)
            return listeners.getListenerCount(listenerType);
        else
            return 0;
    }

    /**
     * Repeats the panel's layout and drawing on any Graphics2D, but it always recomputes the
     * layout and sizes the legend to the full panel width. Example: with the legend shown and two
     * series, lheight starts at 20+20*2 = 60. drawLegendHorizontal with false then leaves
     * legend.height, which replaces lheight before the axes are laid out again.
     */
    public void print(java.awt.Graphics2D g) {

        asize = m_this.getSize();
        if (m_drawLegend)
            // make room for the legend in the height of the panel
            lheight = 20 + (20 * dataset.pointSet.size());
        else {
            // never gets to zero so it is as close as we can get.
            lheight = 40;

        }
        // map out Height and Width and then store the results
        computePhysicalSettings((javax.swing.JPanel) getJComponent());

        legend.setSize(xAxis.phMin, (int) asize.getHeight() - lheight, (int) (asize.getWidth()), (lheight));
        legend.drawLegendHorizontal(g, false);
        lheight = legend.height;
        adjustPhysicalSettings(lheight, legend);
        dataset.computeLogicalBounds();
        g.setColor(getBackColor());

        g.fillRect(0, 0, m_this.getWidth() - 1, m_this.getHeight() - 1);
        // The image is inset 20 pixels on every side of the plot area; an x range of 55 to 280
        // draws it from x 75 with width 185.
        if (bgImage != null)
            g.drawImage(bgImage.getImage(), xAxis.phMin + 20, yAxis.phMax + 20, xAxis.phMax - xAxis.phMin - 40, yAxis.phMin - yAxis.phMax - 40, m_this);
        xAxis.paint(g);
        yAxis.paint(g);
        dataset.paint(g);
        if (m_drawLegend)
            legend.drawLegend(g);
    }

    /**
     * Does nothing when no listener was ever added.
     */
    public void removeOnItemSelected(HitEventListener l) {
        if (listeners != null)
            listeners.remove(HitEventListener.class, l);
    }

    /**
     * Caches the panel's current size into asize, which the panel's paint compares against to
     * decide whether to redo the layout.
     */
    public void resetSize() {
        asize = m_this.getSize();
    }

    /**
     * Unlike setBgImageFileName, this fires a bgImage property change.
     */
    public void setBgImage(ImageIcon bgImage) {
        javax.swing.ImageIcon oldValue = getBgImage();
        this.bgImage = bgImage;
        invalidate();
        firePropertyChange("bgImage", oldValue, bgImage);
    }

    public void setBgImageFileName(String fileName) {
        try {
            this.bgImage = new ImageIcon(fileName);
            invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Only styles 1 to 5 are accepted, and any other value is ignored without an event. The old
     * value comes from getChartStyle, so it reflects the dataset's mode. Without a dataset only
     * the cached style changes and the panel is not invalidated.
     */
    public void setChartStyle(int cs) {
        if ((cs >= 1) && (cs <= 5)) {
            int oldChartStyle = getChartStyle();
            m_ChartStyle = cs;
            if (dataset != null) {
                dataset.setMode(m_ChartStyle);
                invalidate();
            }
            firePropertyChange("chartStyle", oldChartStyle, cs);
        }
    }

    public void setDrawAxis(int index, boolean flag) {
        if (index == 0)
            xAxis.bDrawAxis = flag;
        else
            yAxis.bDrawAxis = flag;
        invalidate();
    }

    public void setDrawAxisLabel(int index, boolean flag) {
        if (index == 0)
            xAxis.bDrawLabel = flag;
        else
            yAxis.bDrawLabel = flag;
        invalidate();
    }

    public void setDrawLegend(boolean flag) {
        boolean oldValue = getDrawLegend();
        m_drawLegend = flag;
        invalidate();
        firePropertyChange("drawLegend", oldValue, flag);
    }

    public void setDrawTicks(int index, boolean flag) {
        if (index == 0)
            xAxis.bDrawTicks = flag;
        else
            yAxis.bDrawTicks = flag;
        invalidate();
    }

    public void setDrawTickLabels(int index, boolean flag) {
        if (index == 0)
            xAxis.bDrawTickLabels = flag;
        else
            yAxis.bDrawTickLabels = flag;
        invalidate();
    }

    /**
     * Integer ticks are applied to the dataset and to the y axis only, and the panel is not
     * invalidated here.
     */
    public void setIntegerTicks(boolean flag) {
        boolean oldValue = getIntegerTicks();
        dataset.setIntegerTicks(flag);
        yAxis.setIntegerTicks(flag);
        firePropertyChange("integerTicks", oldValue, flag);
    }

    public void setLabelColor(java.awt.Color labelColor) {
        java.awt.Color oldValue = getLabelColor();
        m_LabelColor = labelColor;
        xAxis.axisLabelColor = m_LabelColor;
        yAxis.axisLabelColor = m_LabelColor;
        invalidate();
        firePropertyChange("labelColor", oldValue, labelColor);
    }

    public void setLabelFont(java.awt.Font labelFont) {
        java.awt.Font oldValue = getLabelFont();
        m_LabelFont = labelFont;
        xAxis.axisLabelFont = m_LabelFont;
        yAxis.axisLabelFont = m_LabelFont;
        invalidate();
        firePropertyChange("labelFont", oldValue, labelFont);
    }

    public void setLegendColor(java.awt.Color legendColor) {
        java.awt.Color oldValue = getLegendColor();
        m_LegendColor = legendColor;
        legend.legendColor = m_LegendColor;
        invalidate();
        firePropertyChange("legendColor", oldValue, legendColor);
    }

    public void setLegendFont(java.awt.Font legendFont) {
        java.awt.Font oldValue = getLegendFont();
        m_LegendFont = legendFont;
        legend.legendFont = m_LegendFont;
        invalidate();
        firePropertyChange("legendFont", oldValue, legendFont);
    }

    /**
     * Sets the axes' logical ranges directly, bypassing the dataset's stored bounds.
     */
    public void setLogical(double lxmin, double lxmax, double lymin, double lymax) {
        xAxis.setLogical(lxmin, lxmax);
        yAxis.setLogical(lymin, lymax);
    }

    public void setTickColor(java.awt.Color tickColor) {
        java.awt.Color oldValue = getTickColor();
        m_TickColor = tickColor;
        xAxis.tickLabelColor = m_TickColor;
        yAxis.tickLabelColor = m_TickColor;
        invalidate();
        firePropertyChange("tickColor", oldValue, tickColor);
    }

    public void setTickFont(java.awt.Font tickFont) {
        java.awt.Font oldValue = getTickFont();
        m_TickFont = tickFont;
        xAxis.tickLabelFont = m_TickFont;
        yAxis.tickLabelFont = m_TickFont;
        invalidate();
        firePropertyChange("tickFont", oldValue, tickFont);
    }

    public void setXAxisMax(double xAxisMax) {
        double oldValue = getXAxisMax();
        dataset.setXAxisMax(xAxisMax);
        firePropertyChange("xAxisMax", oldValue, xAxisMax);
    }

    public void setXAxisMin(double xAxisMin) {
        double oldValue = getXAxisMin();
        dataset.setXAxisMin(xAxisMin);
        firePropertyChange("xAxisMin", oldValue, xAxisMin);
    }

    public void setYAxisMax(double yAxisMax) {
        double oldValue = getYAxisMax();
        dataset.setYAxisMax(yAxisMax);
        firePropertyChange("yAxisMax", oldValue, yAxisMax);
    }

    public void setYAxisMin(double yAxisMin) {
        double oldValue = getYAxisMin();
        dataset.setYAxisMin(yAxisMin);
        firePropertyChange("yAxisMin", oldValue, yAxisMin);
    }

    public void setXAxisLabel(String xAxisLabel) {
        String oldValue = getXAxisLabel();
        m_XAxisLabel = xAxisLabel;
        xAxis.axisLabel = m_XAxisLabel;
        invalidate();
        firePropertyChange("xAxisLabel", oldValue, xAxisLabel);
    }

    /**
     * Tick formats are stored on the axis without invalidating, so the change shows at the next
     * repaint.
     */
    public void setXAxisTickFormat(String xAxisTickFormat) {
        String oldValue = getXAxisTickFormat();
        xAxis.sTickFormat = xAxisTickFormat;
        firePropertyChange("xAxisTickFormat", oldValue, xAxisTickFormat);
    }

    public void setXAxisTickRotated(boolean rotated) {
        boolean oldValue = getXAxisTickRotated();
        xAxis.setRotateTicks(rotated);
        firePropertyChange("xAxisTickRotated", oldValue, rotated);
    }

    public void setYAxisLabel(String yAxisLabel) {
        String oldValue = getYAxisLabel();
        m_YAxisLabel = yAxisLabel;
        yAxis.axisLabel = m_YAxisLabel;
        invalidate();
        firePropertyChange("yAxisLabel", oldValue, yAxisLabel);
    }

    public void setYAxisTickFormat(String yAxisTickFormat) {
        String oldValue = getYAxisTickFormat();
        yAxis.sTickFormat = yAxisTickFormat;
        firePropertyChange("yAxisTickFormat", oldValue, yAxisTickFormat);
    }

    /**
     * With a Graphics argument this reaches the panel's inherited paint(Graphics), which goes
     * through paintComponent and so through the chart drawing.
     */
    public void update(java.awt.Graphics g) {
        // this component allows painting but uses its own graphics.
        m_this.paint(g);
    }

    /**
     * Hit-tests at the last recorded press position rather than the click position.
     */
    private void DsChart_click(Object sender, Event e) {
        Vector v = dataset.testHit(m_lastMouseX, m_lastMouseY);
        onItemSelected(new HitEvent(this, v, m_lastMouseX, m_lastMouseY));
    }

    private void DsChart_mouseDown(Object sender, MouseEvent mouseEvent) {
        m_lastMouseX = mouseEvent.getX();
        m_lastMouseY = mouseEvent.getY();
    }

    /**
     * Press and drag both record the pointer position that mouseClicked later hit-tests, so a
     * selection uses the point of the last press or drag.
     */
    public void mousePressed(MouseEvent e) {
        m_lastMouseX = e.getX();
        m_lastMouseY = e.getY();
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * The HitEvent is fired even when the hit vector comes back with no items, leaving listeners
     * to check its contents.
     */
    public void mouseClicked(MouseEvent e) {
        Vector v = dataset.testHit(m_lastMouseX, m_lastMouseY);
        onItemSelected(new HitEvent(this, v, m_lastMouseX, m_lastMouseY));
    }

    public void mouseDragged(MouseEvent e) {
        m_lastMouseX = e.getX();
        m_lastMouseY = e.getY();
    }

    /**
     * Points are tested in order. Each miss clears the tooltip, and the first hit sets that
     * point's tooltip and stops the scan, so later misses cannot clear it. Example: if point 3 is
     * hit, points 0 to 2 clear the text and point 3 sets it. If the first series is empty, the
     * tooltip is left unchanged.
     */
    public void mouseMoved(MouseEvent e) {
        // only the first series is checked for a tooltip
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < getDataset().elementCount(i); j++) {
                DsXYPoint p = getDataset().elementAt(j, i);
                java.awt.PointerInfo pi = null;
                if (p.isInCircle(e.getPoint().x, e.getPoint().y)) {
                    setToolTipText_(p.getToolTip());
                    this.repaint();
                    break;
                } else setToolTipText_("");


            }
        }
    }

    /**
     * Requests focus and then reports whether the panel has it at that moment.
     */
    protected boolean focus_() {
        m_this.requestFocus();
        return m_this.hasFocus();
    }

    /**
     * Returns the requested state, which can differ from the panel's actual state while the parent
     * is disabled.
     */
    protected boolean getEnabled_() {
        return enabled;
    }        
    
    protected String getText_() {
        return null;
    }

    protected boolean getFocused_() {
        return m_this.hasFocus();
    }    

    protected void repaint_() {
        m_this.repaint();
    }

    protected void select_() {
        m_this.requestFocus();
    }

    protected void setBackColor_(java.awt.Color backColor) {
        m_this.setBackground(backColor);
    }

    /**
     * The requested state is kept in enabled, but the panel is enabled only while the parent is
     * enabled, so a disabled parent keeps the chart disabled.
     */
    protected void setEnabled_(boolean value) {
        enabled = value;
        if (isParentEnabled())
            m_this.setEnabled(value);
        else
            m_this.setEnabled(false);
    }
    /**
     * Unlike setEnabled_, enable and disable change the panel directly and leave the stored flag
     * as it was.
     */
    protected void enable()
    {
        m_this.setEnabled(true);
    }
    protected void disable()
    {
        m_this.setEnabled(false);
    }
    protected void setFont_(java.awt.Font font) {
        m_this.setFont(font);
    }

    protected void setForeColor_(java.awt.Color foreColor) {
        m_this.setForeground(foreColor);
    }

    /**
     * A chart has no text, so this setter does nothing and getText_ returns null.
     */
    protected void setText_(String text) {
    }

    protected void setVisible_(boolean visible) {
        m_this.setVisible(visible);
    }

    protected void setToolTipText_(String value) {
        m_this.setToolTipText(value);
    }

    public String getBaseName() {
        return "chart";
    }

    public Object getNativeComponent() {
        return m_this;
    }

    /**
     * Lists the event names the control exposes, including the itemSelected script event.
     */
    public String[] getEvents() {
        return EVENTS;
    }

    /**
     * The web flag recorded here decides whether onItemSelected fires its script.
     */
    protected void start_(boolean web) {
        setWeb(web);
    }

    protected void stop_() {

    }
    /**
     * Localized axis labels are written into the axes only, so getXAxisLabel and getYAxisLabel
     * still return the unlocalized labels. Locale fonts go through the public setters, so each one
     * also invalidates the panel and fires a property change.
     */
    protected void setupMessages() {
        super.setupMessages();
        // update messages
        DsMessages dsm = (getMessages() != null) ? getMessages().getDsMessages() : null;
        if (dsm != null) {
            String s = null;
            if (xAxisLabelId != null)
                if ((s = dsm.getValue(xAxisLabelId.getMessageId())) != null)
                    xAxis.axisLabel = s;
            if (yAxisLabelId != null)
                if ((s = dsm.getValue(yAxisLabelId.getMessageId())) != null)
                    yAxis.axisLabel = s;
            Font f;
            if ((f = dsm.getLocaleFont(getLabelFont())) != null) {
                setLabelFont(f);
            }
            if ((f = dsm.getLocaleFont(getLegendFont())) != null) {
                setLegendFont(f);
            }
            if ((f = dsm.getLocaleFont(getTickFont())) != null) {
                setTickFont(f);
            }

        }
    }
    /**
     * Pixels reserved at the bottom for the legend; print and paint set it before
     * computePhysicalSettings reads it.
     */
    private int lheight;

    /**
     * Panel size from the last layout; the panel's paint compares it against the current size to
     * decide whether to recompute the layout.
     */
    private java.awt.Dimension asize;
    /**
     * Inner Swing panel that does the actual drawing, using the enclosing chart's axes, dataset,
     * legend, lheight and asize.
     */
    class DsChartPanel extends JPanel {

        public DsChartPanel() {
            super();
            addComponentListener(new ComponentAdapter() {

                // Dropping the cached image on resize makes the next paintComponent create one at
                // the new size.
                public void componentResized(ComponentEvent e) {
                    chartImage = null;
                }
            });

        }

        /**
         * The parent call paints the background first, then the chart is drawn through the
         * Graphics2D overload, and only after that is the offscreen image created if none is
         * cached.
         */
        public void paintComponent(java.awt.Graphics g) {
            super.paintComponent(g);
            paint((java.awt.Graphics2D) g);
            if (chartImage == null)
                chartImage = createImage(getWidth(), getHeight());
        }

        protected Image chartImage = null;

        public Image getChartImage() {
            return chartImage;
        }

        /**
         * The text antialiasing hint is saved, switched on for the chart and restored at the end,
         * so the caller's Graphics keeps its setting. Unlike print, the legend here spans only the
         * distance between the x axis's phMin and phMax, and the layout is redone only when the
         * size check below passes.
         */
        public void paint(Graphics2D g) {
            Object oldAliasing = g.getRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING);
            g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // Compares Dimension objects by reference, not by value.
            if (asize != m_this.getSize()) {
                asize = m_this.getSize();
                if (m_drawLegend)
                    // make room for the legend in the height of the panel
                    lheight = 20 + (20 * dataset.pointSet.size());
                else {
                    // never gets to zero so it is as close as we can get.
                    lheight = 40;

                }
                // map out Height and Width and then store the results
                computePhysicalSettings(this);

                legend.setSize(xAxis.phMin, (int) asize.getHeight() - lheight, (xAxis.phMax - xAxis.phMin), (lheight));
                legend.drawLegendHorizontal(g, false);
                lheight = legend.height;
                adjustPhysicalSettings(lheight, legend);
            }
            // Logical bounds are recomputed on every paint, even when the layout is not redone, so
            // data changes show without a resize.
            dataset.computeLogicalBounds();
            g.setColor(m_this.getBackground());

            g.fillRect(0, 0, m_this.getWidth() - 1, m_this.getHeight() - 1);
            if (bgImage != null)
                g.drawImage(bgImage.getImage(), xAxis.phMin + 20, yAxis.phMax + 20, xAxis.phMax - xAxis.phMin - 40, yAxis.phMin - yAxis.phMax - 40, m_this);
            xAxis.paint(g);
            yAxis.paint(g);
            dataset.paint(g);
            if (m_drawLegend)
                legend.drawLegend(g);
            g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, oldAliasing);

        }
    }

    /**
     * Sets a default 300 by 200 size and registers the outer chart as mouse listener, which routes
     * panel mouse events to the handlers above.
     */
    private void initForm() {

        m_this.setSize(300, 200);
        m_this.setName("chart1");
        m_this.addMouseListener(this);
        m_this.addMouseMotionListener(this);
    }

    /**
     * Created by a field initializer so it exists before the constructor body calls initForm.
     */
    private DsChartPanel m_this = new DsChartPanel();
}
