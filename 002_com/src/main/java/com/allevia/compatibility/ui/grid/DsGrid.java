package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.EventHandler;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.plantops.swing.ImageHolder;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;

public class DsGrid
    extends CControl {

  public static final String CELL_CHANGED = "cellChanged";
  public static final String CELL_DOUBLE_CLICKED = "cellDoubleClicked";
  public static final String CELL_SELECTED = "cellSelected";
  public static final String COLUMN_SELECTED = "columnSelected";
  public static final String DELETE_PRESSED = "deletePressed";
  public static final String ROW_DOUBLE_CLICKED = "rowDoubleClicked";
  public static final String ROW_SELECTED = "rowSelected";
  public static final String ROWS_SELECTED = "rowsSelected";

  public static boolean gridCellFlag = false;

  private static final String[] EVENTS = new String[] {
      CELL_CHANGED,
      CELL_DOUBLE_CLICKED,
      CELL_SELECTED,
      COLUMN_SELECTED,
      DELETE_PRESSED,
      "formPropertyChanged",
      "globalPropertyChanged",
      ROW_DOUBLE_CLICKED,
      ROW_SELECTED,
      ROWS_SELECTED};

  private static final String PROCESS_NAME = "BitmapConverter.exe";

  private static String m_exepath = null;

  private boolean m_PasteSpecial;

  // behaviors
  private boolean m_AllowCellSelection;

  private boolean m_AllowRowSelection;
  private boolean m_AllowRowsSelection;
  private EventListenerList m_AllowRow = new EventListenerList();

  // colors
  private boolean m_AlternateRowBackground = false;
  /**
   * The default alternate row colour is RGB 242,242,242, a light grey. It is only used when
   * m_AlternateRowBackground is true.
   */
  private Color m_AlternateColor = new Color(242, 242, 242);
  // images
  private ImageIcon m_BackgroundImage;

  private ImageHolder backgroundImageHolder;

  // events
  private EventListenerList m_CellDoubleClicked = new EventListenerList();
  private EventListenerList m_DeletePressed = new EventListenerList();
  private EventListenerList m_RowDoubleClicked = new EventListenerList();
  private String m_booleanFalseText;
  private String m_booleanTrueText;

  private boolean enabled = true;

  // events
  private EventListenerList m_CellChanged = new EventListenerList();
  private EventListenerList m_CellSelected = new EventListenerList();

  // colors
  private Color m_CellSelectionBackground;

  private Color m_CellSelectionBorder;

  private Color m_CellSelectionForeground;

  // behaviors
  private boolean m_ColumnAutoSort;

  // colors
  private Color m_ColumnHeaderBackground;

  private int m_ColumnHeaderBorderEffect;

  private EventListenerList m_ColumnSelected = new EventListenerList();
  // visual
  private int m_ColumnWidth;

  private Color m_GridTextColor;

  private Font m_GridTextFont;

  private Font m_HeaderFont;

  private int m_HeaderHeight;

  private int m_HeaderVerticalAlignment;

  private Color m_LineColor;

  // events
  private EventListenerList m_PaintCell = new EventListenerList();

  private int m_RowHeight;

  private boolean m_RowMouseMove;

  // colors
  private Color m_RowSelectBackgroundColor;

  private boolean m_RowSelectBorder;

  private Color m_RowSelectBorderColor;

  private Color m_RowSelectColor;

  private Font m_RowSelectFont;

  private EventListenerList m_RowSelected = new EventListenerList();
  private EventListenerList m_RowsSelected = new EventListenerList();

  private boolean m_SendingEvent;

  private boolean m_ShowHeader;

  private boolean m_ShowHorizontalLines;

  private boolean m_ShowVerticalLines;

  private EventListenerList m_TotalRows = new EventListenerList();

  private String m_boundClassType = "";

  private boolean m_updating;

  private int m_OldRowClicked;

  private int m_NewRowClicked;

  private int m_OldCellClicked;

  private int m_NewCellClicked;

  private int m_CompCell;

  private int m_Repaint;

  private Vector m_Cols;

  private Vector m_Rows;

  private Vector m_CellsWithControls;

  // whether to enable sizable
  private boolean m_allowSizing;
  //if dragging column edge line
  private boolean m_sizingCol;
  private int m_sizeCol;

  private int m_sizeLastX;

  private int m_columnEdge;

  private boolean m_sizingRow;

  private int m_sizeRow;

  private int m_sizeLastY;

  private int m_rowEdge;

  private double m_vScrollFactor;

  private ControlEventHandler m_changedHandler;

  private boolean m_internalChange;

  private boolean m_sorting;

  private KeyAdapter m_keyEventHandler;

  private CControl m_controlWithFocus;

  public DsGrid() {
    // The default is a 5-row by 4-column grid.
    this(5, 4);
  }

  public DsGrid(int rowCount) {
    // A grid built from a row count alone starts with zero columns.
    this(rowCount, 0);
  }

  private ServerImpl m_server = null;

  /**
   * The server is assigned after the chained constructor has finished. Nothing that runs during
   * construction can see it, and it stays null there.
   */
  public DsGrid(ServerImpl server) {
    this(5, 4);
    m_server = server;
  }

  private boolean m_isCtrlDown = false;

  private boolean m_isShiftDown = false;

  private int m_middleClicked = -1;

  private boolean m_useDataDictionary = false;

  private boolean m_showReadOnly = false;

  private boolean m_editingSupport = false;

  private Color m_cellBackColorWarning = Color.yellow;

  private Color m_cellBackColorError = Color.red;

  /**
   * The default mandatory error level is 1.
   */
  private int m_mandatoryErrorLevel = 1;

  /**
   * The minimum column width defaults to 5.
   */
  private int m_MinColumnWidth = 5;

  private static final String[] EXTRA_PROPERTIES = {"UDA", "UDT", "ContactAddress", "TypedValue", "Value"};

  // maps value class names to the class names of their property editors
  private static HashMap mapClassNameToEditor = new HashMap<>();

  private JPanel m_this = new JGrid();

  private JPanel m_panelMain = new JPanel();

  private JPanel m_panelGrid = new GridPanel();

  private JPanel m_panelHeader = new HeaderPanel();

  private JPanel m_panelHeaderGrid = new HeaderGridPanel();

  /**
   * The constant 1 is JScrollBar.VERTICAL. The 0 used for m_hScrollBar below is
   * JScrollBar.HORIZONTAL.
   */
  private JScrollBar m_vScrollBar = new JScrollBar(1);

  private JPanel m_hScrollBarPanel = new JPanel();

  private JPanel m_spacerPanel = new JPanel();

  private JScrollBar m_hScrollBar = new JScrollBar(0);

  static {
    mapClassNameToEditor.put("java.lang.String", "com.allevia.plantops.property.editor.StringPropertyEditor");
    // "[Ljava.lang.Object;" is the name Class.getName() returns for Object[], while
    // "java.lang.String[]" is the source-style spelling. Both keys lead to the array editor, so a
    // lookup by either form finds it.
    mapClassNameToEditor.put("[Ljava.lang.Object;", "com.allevia.plantops.property.editor.ArrayPropertyEditor");
    mapClassNameToEditor.put("java.lang.String[]", "com.allevia.plantops.property.editor.ArrayPropertyEditor");
    mapClassNameToEditor.put("java.math.BigDecimal",
        "com.allevia.plantops.property.editor.BigDecimalPropertyEditor");
    mapClassNameToEditor.put("java.lang.Boolean", "com.allevia.plantops.property.editor.BooleanPropertyEditor");
    mapClassNameToEditor.put("boolean", "com.allevia.plantops.property.editor.BooleanPropertyEditor");
    mapClassNameToEditor.put("java.lang.Character", "com.allevia.plantops.property.editor.CharPropertyEditor");
    mapClassNameToEditor.put("char", "com.allevia.plantops.property.editor.CharPropertyEditor");
    mapClassNameToEditor.put("java.util.GregorianCalendar",
        "com.allevia.plantops.property.editor.CalendarPropertyEditor");
    mapClassNameToEditor.put("java.awt.Color", "com.allevia.plantops.property.editor.ColorPropertyEditor");
    mapClassNameToEditor.put("java.util.Date", "com.allevia.plantops.property.editor.DatePropertyEditor");
    mapClassNameToEditor.put("java.awt.Dimension", "com.allevia.plantops.property.editor.DimensionPropertyEditor");
    mapClassNameToEditor.put("java.awt.Font", "com.allevia.plantops.property.editor.FontPropertyEditor");
    mapClassNameToEditor.put("com.allevia.plantops.swing.ImageHolder",
        "com.allevia.plantops.property.editor.ImageHolderPropertyEditor");
    mapClassNameToEditor.put("java.awt.Insets", "com.allevia.plantops.property.editor.InsetsPropertyEditor");
    mapClassNameToEditor.put("int", "com.allevia.plantops.property.editor.IntPropertyEditor");
    mapClassNameToEditor.put("java.lang.Integer", "com.allevia.plantops.property.editor.IntPropertyEditor");
    mapClassNameToEditor.put("java.util.Locale", "com.allevia.plantops.property.editor.LocalePropertyEditor");
    mapClassNameToEditor.put("long", "com.allevia.plantops.property.editor.LongPropertyEditor");
    mapClassNameToEditor.put("java.lang.Long", "com.allevia.plantops.property.editor.LongPropertyEditor");
    mapClassNameToEditor.put("java.awt.Point", "com.allevia.plantops.property.editor.PointPropertyEditor");
    mapClassNameToEditor.put("java.awt.Rectangle", "com.allevia.plantops.property.editor.RectanglePropertyEditor");
    mapClassNameToEditor.put("java.lang.Short", "com.allevia.plantops.property.editor.ShortPropertyEditor");
    mapClassNameToEditor.put("short", "com.allevia.plantops.property.editor.ShortPropertyEditor");
    mapClassNameToEditor.put("com.allevia.compatibility.ui.Time",
        "com.allevia.plantops.property.editor.TimePropertyEditor");
    mapClassNameToEditor.put("java.util.Vector", "com.allevia.plantops.property.editor.VectorPropertyEditor");
    mapClassNameToEditor.put("com.allevia.compatibility.client.DsList",
        "com.allevia.plantops.property.editor.ListPropertyEditor");
    mapClassNameToEditor.put("com.allevia.compatibility.client.LocaleVariant",
        "com.allevia.plantops.property.editor.LocaleVariantPropertyEditor");
    mapClassNameToEditor.put("com.allevia.compatibility.client.PerformerESigDefinition",
        "com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor");
    mapClassNameToEditor.put("com.allevia.compatibility.client.VerifierESigDefinition",
        "com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor");
    mapClassNameToEditor.put("com.allevia.compatibility.client.MeasuredValue",
        "com.allevia.plantops.property.editor.MeasuredValuePropertyEditor");
    // This repeats the "java.lang.String" entry at the top of the block. HashMap keeps one value
    // per key, so the second put overwrites the first with the same editor name.
    mapClassNameToEditor.put("java.lang.String", "com.allevia.plantops.property.editor.StringPropertyEditor");
  }

  public DsGrid(int number, int numberCols) {

    // initForm() runs before any field below is set, so anything it triggers sees the defaults of
    // the field initializers, not the values assigned here.
    initForm();

    m_GridTextColor = com.allevia.compatibility.ui.Color.WINDOWTEXT;
    m_LineColor = com.allevia.compatibility.ui.Color.CONTROLDARK;
    m_RowSelectColor = com.allevia.compatibility.ui.Color.BLUE;
    m_RowSelectBorderColor = com.allevia.compatibility.ui.Color.BLUE;
    m_CellSelectionBackground = com.allevia.compatibility.ui.Color.CYAN;
    m_CellSelectionBorder = com.allevia.compatibility.ui.Color.BLUE;
    // This copies the current row selection colour, so a later change to m_RowSelectColor does not
    // change the cell selection foreground.
    m_CellSelectionForeground = m_RowSelectColor;
    m_ColumnHeaderBackground = new Color(221, 221, 227);
    m_RowSelectBackgroundColor = new Color(255, 255, 128);
    // The three fonts all start as whatever getFont() returns at this point, which is after
    // initForm().
    m_GridTextFont = getFont();
    m_HeaderFont = getFont();
    m_RowSelectFont = getFont();
    m_HeaderHeight = 20;
    m_HeaderVerticalAlignment = 1;
    m_ColumnHeaderBorderEffect = 0;
    m_ShowHorizontalLines = true;
    m_ShowVerticalLines = true;
    m_RowMouseMove = false;
    m_RowHeight = 20;
    m_ColumnWidth = 90;
    m_RowSelectBorder = true;
    m_ShowHeader = true;
    m_AllowCellSelection = true;
    m_AllowRowSelection = true;
    m_AllowRowsSelection = false;
    m_CompCell = -1;
    m_Repaint = 0;
    m_Cols = new Vector();
    m_Rows = new Vector();
    m_CellsWithControls = new Vector();
    m_ColumnAutoSort = false;
    m_SendingEvent = false;
    m_booleanFalseText = "false";
    m_booleanTrueText = "true";
    m_updating = false;
    m_sorting = false;

    // The grid panel starts just below the header. With the default m_HeaderHeight of 20, its y
    // coordinate is 20.
    m_panelGrid.setLocation(0, m_HeaderHeight);

    m_allowSizing = true;
    //if dragging column edge line
    m_sizingCol = false;
    m_sizeCol = -1;
    //if dragging row edge line
    m_sizingRow = false;
    m_sizeRow = -1;
    m_OldRowClicked = -1;
    m_NewRowClicked = -1;
    m_OldCellClicked = -1;
    m_NewCellClicked = -1;
    m_CompCell = -1;
    m_vScrollFactor = 1.0;

    m_changedHandler = new ControlEventHandler();
    m_internalChange = false;
    m_keyEventHandler = new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        // Ctrl and Shift are only recorded while multi-row selection is on, so with
        // m_AllowRowsSelection false both flags stay false and clicks act as single selections.
        // When both are held, only Ctrl is recorded because of the else-if.
        if (evt.isControlDown() && m_AllowRowsSelection) {
          m_isCtrlDown = true;

        }
        else if (evt.isShiftDown() && m_AllowRowsSelection) {
          m_isShiftDown = true;

        }
        // Passes the key press to the focused cell control, falling back to the header/grid panel
        // when no cell control holds the focus.
        DsGrid.this.keyTyped(m_controlWithFocus != null ? m_controlWithFocus : m_panelHeaderGrid, evt);
        // while a cell control has the focus, also pass the key press to the grid's own key listeners
        if (m_controlWithFocus != null) {
          KeyListener[] ls = getJComponent().getKeyListeners();
          if (ls != null) {
            for (int i = 0; i < ls.length; i++) {
              ls[i].keyPressed(evt);
            }
          }
        }
      }

      public void keyReleased(KeyEvent evt) {
        // The flags are cleared only when the Ctrl or Shift key itself is released, not when
        // another key is released with the modifier still held.
        if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
          m_isCtrlDown = false;
        }
        else if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
          m_isShiftDown = false;
        }
      }
    };
    m_panelHeaderGrid.addKeyListener(m_keyEventHandler);
    // Focus is requested on the header/grid panel, the panel that holds the key handler.
    m_panelHeaderGrid.requestFocus();
    // Null means no cell control owns the focus, so key presses go to the header/grid panel.
    m_controlWithFocus = null;
    // Columns are set before rows. Row setup may rely on the column count already being in place.
    setNumberOfColumns(numberCols);
    setNumberOfRows(number);

    addOnCellChanged(new CellEventHandler() {
      public void dispatch(CellEvent evt) {
        ScriptArgument[] arg = {new ScriptArgument("CellEvent", evt)};
        fireEvaluateScript(CELL_CHANGED, arg);
      }
    });

    addOnCellDoubleClicked(new CellEventHandler() {
      public void dispatch(CellEvent evt) {
        // The double-click, delete and row double-click scripts are not run when the grid is in
        // web mode. Selection and change scripts run in both modes.
        if (!isWeb()) {
          ScriptArgument[] arg = {new ScriptArgument("CellEvent", evt)};
          fireEvaluateScript(CELL_DOUBLE_CLICKED, arg);
        }
      }
    });

    addOnCellSelected(new CellEventHandler() {
      public void dispatch(CellEvent evt) {
        ScriptArgument[] arg = {new ScriptArgument("CellEvent", evt)};
        fireEvaluateScript(CELL_SELECTED, arg);
      }
    });

    addOnColumnSelected(new ColumnEventHandler() {
      public void dispatch(ColumnEvent evt) {
        ScriptArgument[] arg = {new ScriptArgument("ColumnEvent", evt)};
        fireEvaluateScript(COLUMN_SELECTED, arg);
      }
    });

    // The delete script receives no ScriptArgument, unlike the cell, column and row events.
    addOnDeletePressed(new EventHandler() {
      public void dispatch(Object source, EventObject o) {
        if (!isWeb()) {
          fireEvaluateScript(DELETE_PRESSED, null);
        }
      }
    });

    addOnRowDoubleClicked(new RowEventHandler() {
      public void dispatch(RowEvent evt) {

        if (!isWeb()) {
          ScriptArgument[] arg = {new ScriptArgument("RowEvent", evt)};
          fireEvaluateScript(ROW_DOUBLE_CLICKED, arg);
        }
      }
    });

    addOnRowSelected(new RowEventHandler() {
      public void dispatch(RowEvent evt) {
        ScriptArgument[] arg = {new ScriptArgument("RowEvent", evt)};
        fireEvaluateScript(ROW_SELECTED, arg);
      }
    });

    addOnRowsSelected(new RowEventHandler() {
      public void dispatch(RowEvent evt) {
        ScriptArgument[] arg = {new ScriptArgument("RowEvent", evt)};
        fireEvaluateScript(ROWS_SELECTED, arg);
      }
    });
  }

  public class JGrid

      extends JPanel {

    JGrid() {
    }

    public DsGrid getDsGrid() {
      return DsGrid.this;
    }
  }

  class HeaderGridPanel
      extends JPanel {

    // allow the control to receive the focus
    public boolean isFocusable() {
      return true;
    }

    public void setBounds(int x, int y, int width, int height) {
      // The size is compared before super.setBounds so the comparison sees the old size. A pure
      // move with an unchanged width and height does not call resized().
      boolean sizeChanged = getWidth() != width || getHeight() != height;
      super.setBounds(x, y, width, height);
      if (sizeChanged) {
        resized();
      }
    }
  }

  /**
   * Forwards every event from a cell control to controlChanged, keeping the original source.
   */
  class ControlEventHandler
      implements EventHandler {

    public void dispatch(Object source, EventObject evt) {
      controlChanged(source, evt);
    }
  }

  protected void setBackColor_(Color color) {
    m_this.setBackground(color);
    m_panelGrid.setBackground(color);
  }

  protected void setForeColor_(Color color) {
    m_this.setForeground(color);
  }

  protected void setFont_(Font font) {
    m_this.setFont(font);
  }

  // properties
  // general
  protected String getText_() {
    // The grid has no text value. getText_ always returns null and setText_ ignores its argument.
    return null;
  }

  protected void setText_(String text) {
  }

  protected void setVisible_(boolean flag) {
    m_this.setVisible(flag);
  }

  protected void setToolTipText_(String text) {
    m_this.setToolTipText(text);
    m_panelGrid.setToolTipText(text);
  }

  /**
   * The requested state is stored even when the parent is disabled. The Swing component is enabled
   * only when both this control and its parent are enabled, while getEnabled_() reports the stored
   * flag.
   */
  protected void setEnabled_(boolean flag) {
    enabled = flag;

    if (isParentEnabled()) {
      m_this.setEnabled(flag);
    }
    else {
      m_this.setEnabled(false);
    }
  }

  protected boolean getEnabled_() {
    return enabled;
  }

  protected boolean getFocused_() {
    // Focus is reported for the header/grid panel only, the same panel that focus_() and select_()
    // target.
    return m_panelHeaderGrid.hasFocus();
  }

  public String getBaseName() {
    return "grid";
  }

  public Object getNativeComponent() {
    return m_this;
  }

  /**
   * The returned array is the shared static instance, so a caller that changes its elements
   * changes them for every grid.
   */
  public String[] getEvents() {
    return EVENTS;
  }

  protected void start_(boolean flag) {
    // Starting the control sets web mode from the flag, and the script handlers above check that
    // mode.
    setWeb(flag);
  }

  protected void stop_() {
  }

  /**
   * A listener is added to the control and to all four inner panels, so key events reach it
   * whichever panel has the focus. removeKeyListener must go through the same set of panels to
   * detach it fully.
   */
  public void addKeyListener(KeyListener l) {
    super.addKeyListener(l);
    JComponent[] m_cs = {m_panelMain, m_panelGrid, m_panelHeader, m_panelHeaderGrid};
    for (int i = 0; i < m_cs.length; i++) {
      m_cs[i].addKeyListener(l);
    }
  }

  public void removeKeyListener(KeyListener l) {
    super.removeKeyListener(l);
    JComponent[] m_cs = {m_panelMain, m_panelGrid, m_panelHeader, m_panelHeaderGrid};
    for (int i = 0; i < m_cs.length; i++) {
      m_cs[i].removeKeyListener(l);
    }
  }

  protected void repaint_() {
    m_this.repaint();
  }

  protected boolean focus_() {
    m_panelHeaderGrid.requestFocus();
    return m_panelHeaderGrid.hasFocus();
  }

  protected void select_() {
    m_panelHeaderGrid.requestFocus();

  }

  protected void enable() {
    m_this.setEnabled(true);
  }

  protected void disable() {
    m_this.setEnabled(false);
  }

  // event scripts
  public String getCellChangedScript() {
    return retrieve(CELL_CHANGED);
  }

  public void setCellChangedScript(String script) {
    put(CELL_CHANGED, script);
  }

  public String getCellDoubleClickedScript() {
    return retrieve(CELL_DOUBLE_CLICKED);
  }

  public void setCellDoubleClickedScript(String script) {
    put(CELL_DOUBLE_CLICKED, script);
  }

  public String getCellSelectedScript() {
    return retrieve(CELL_SELECTED);
  }

  public void setCellSelectedScript(String script) {
    put(CELL_SELECTED, script);
  }

  public String getColumnSelectedScript() {
    return retrieve(COLUMN_SELECTED);
  }

  public void setColumnSelectedScript(String script) {
    put(COLUMN_SELECTED, script);
  }

  public String getDeletePressedScript() {
    return retrieve(DELETE_PRESSED);
  }

  public void setDeletePressedScript(String script) {
    put(DELETE_PRESSED, script);
  }

  public String getRowDoubleClickedScript() {
    return retrieve(ROW_DOUBLE_CLICKED);
  }

  public void setRowDoubleClickedScript(String script) {
    put(ROW_DOUBLE_CLICKED, script);
  }

  public String getRowSelectedScript() {
    return retrieve(ROW_SELECTED);
  }

}
