/*
 * Implements a self-painted data grid control: Column objects in m_Cols and Row objects in m_Rows
 * hold cells with text, times, raw values, images and optional editor controls, and the header and
 * grid panels inside a scroll container draw them. Mouse and key handlers turn input into a
 * selected row and a selected cell index (row times column count plus column). cellSelected copies
 * the outgoing editor's value back into its cell before loading and showing the incoming cell's
 * editor. Grid events go through EventListenerLists whose constructor-registered handlers run the
 * script stored under each event name; m_SendingEvent blocks nested dispatch, and m_sorting and
 * m_updating mute some events. Rows can be bound to objects of one named class, with per-column
 * property bindings, optional data dictionary editors and validation, and write-back of edited
 * values. resized, updateScrollBars and valueChanged size the virtual grid panel, pick the scroll
 * bars and shift the panels by the scroll offsets.
 */
package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.ui.DsGraphics;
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
import com.allevia.compatibility.ui.CheckBox;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.Cursor;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.IPoint;
import com.allevia.compatibility.ui.RadioButton;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.smartedit.SmartEdit;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Form;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import javax.swing.SwingUtilities;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;
import java.awt.Dimension;
import java.io.File;
import javax.swing.JOptionPane;
import com.talvaria.datadictionary.ExtendedPropertyDescriptor;
import com.allevia.compatibility.client.DsMessages;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.plantops.property.editor.EditorSupport;
import com.allevia.plantops.property.editor.EnumPropertyEditor;
import com.talvaria.converter.converters.MeasuredValueConverter;
import com.talvaria.datadictionary.ExtendedBeanInfo;
import com.talvaria.datadictionary.ExtendedBeanInfoFactory;
import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Locale;
import org.apache.commons.beanutils.ConvertUtils;
import java.awt.BasicStroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;



public class DsGrid
    extends CControl {

  /**
   * Each event name is also the key under which put stores the event's script, and the name passed
   * to fireEvaluateScript when the event's handler runs it.
   */
  public static final String CELL_CHANGED = "cellChanged";
  public static final String CELL_DOUBLE_CLICKED = "cellDoubleClicked";
  public static final String CELL_SELECTED = "cellSelected";
  public static final String COLUMN_SELECTED = "columnSelected";
  public static final String DELETE_PRESSED = "deletePressed";
  public static final String ROW_DOUBLE_CLICKED = "rowDoubleClicked";
  public static final String ROW_SELECTED = "rowSelected";
  public static final String ROWS_SELECTED = "rowsSelected";

  /**
   * Static, so every grid shares it; drawCellControl sets it to true only for the preferred-size
   * call on a cell control and then clears it again.
   */
  public static boolean gridCellFlag = false;

  /**
   * Names reported by getEvents; two of them have no constant or listener list in this class.
   */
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

  /**
   * Static cache of the converter program's full path, filled by the first successful search in
   * doSpecialPaste and reused by every grid afterwards; while it is null, each special paste
   * searches again.
   */
  private static String m_exepath = null;

  /**
   * When true, paste runs the external converter program before it reads the system clipboard.
   */
  private boolean m_PasteSpecial;

  // behaviors
  private boolean m_AllowCellSelection;

  /**
   * Row selection gates changeRow, setSelectedRows and setSelectedCell. The next flag allows
   * several rows with Ctrl or Shift: enabling cell selection clears it, and setAllowRowsSelection
   * changes it only while row selection is on and cell selection is off.
   */
  private boolean m_AllowRowSelection;
  private boolean m_AllowRowsSelection;
  /**
   * Listeners asked by allowRow whether a row may be selected or entered; each can veto through
   * the GridEvent's allow flag.
   */
  private EventListenerList m_AllowRow = new EventListenerList();

  // colors
  private boolean m_AlternateRowBackground = false;
  /**
   * Fill used for even-indexed rows (row % 2 == 0) when alternate row colors are on and this color
   * object differs from the grid background.
   */
  private Color m_AlternateColor = new Color(242, 242, 242);
  // images
  private ImageIcon m_BackgroundImage;

  /**
   * One of two background image sources; each setter clears the other, and getImage prefers the
   * ImageIcon field when both exist.
   */
  private ImageHolder backgroundImageHolder;

  // events
  private EventListenerList m_CellDoubleClicked = new EventListenerList();
  /**
   * The delete-pressed and double-click lists are dispatched without the m_SendingEvent guard, so
   * their handlers run even inside another event dispatch.
   */
  private EventListenerList m_DeletePressed = new EventListenerList();
  private EventListenerList m_RowDoubleClicked = new EventListenerList();
  /**
   * Texts that stand for true and false in cells; check boxes and radio buttons are written as
   * these texts and are read back by a case-insensitive comparison with the true text.
   */
  private String m_booleanFalseText;
  private String m_booleanTrueText;

  /**
   * Requested enabled state. It is kept apart from the panel's state because a disabled parent
   * forces the panel off while getEnabled_ still reports this value.
   */
  private boolean enabled = true;

  // events
  private EventListenerList m_CellChanged = new EventListenerList();
  /**
   * Cell selected listeners stay silent while sorting, as onCellSelected checks m_sorting.
   */
  private EventListenerList m_CellSelected = new EventListenerList();

  // colors
  private Color m_CellSelectionBackground;

  /**
   * Border and text colors for the selected cell; the text color and the selection background are
   * also pushed onto each editor control when it is attached and when it is laid out.
   */
  private Color m_CellSelectionBorder;

  private Color m_CellSelectionForeground;

  // behaviors
  private boolean m_ColumnAutoSort;

  // colors
  private Color m_ColumnHeaderBackground;

  /**
   * Header border style read by HeaderPanel: 0 raised, 1 flat with a brightened background, 2
   * inset; 3 and any other value draw no border.
   */
  private int m_ColumnHeaderBorderEffect;

  /**
   * Column selected listeners run after any automatic sort that onColumnSelected performs.
   */
  private EventListenerList m_ColumnSelected = new EventListenerList();
  // visual
  private int m_ColumnWidth;

  /**
   * Default text color; a cell's own fore color takes precedence when painting unselected rows.
   */
  private Color m_GridTextColor;

  private Font m_GridTextFont;

  private Font m_HeaderFont;

  /**
   * Header height in pixels; while the header shows, the grid panel is placed this far below the
   * top of the header-grid panel.
   */
  private int m_HeaderHeight;

  /**
   * Passed to drawString for headings: 0 puts text at the top and lets it wrap, 1 centers it
   * vertically, and any other value puts it at the bottom.
   */
  private int m_HeaderVerticalAlignment;

  private Color m_LineColor;

  // events
  private EventListenerList m_PaintCell = new EventListenerList();

  /**
   * Default row height, used for indices that have no Row; calRowHeight may raise it so both text
   * fonts fit.
   */
  private int m_RowHeight;

  /**
   * When true and cell selection is off, hovering over a row selects it without a click.
   */
  private boolean m_RowMouseMove;

  // colors
  private Color m_RowSelectBackgroundColor;

  /**
   * Whether selected rows get a rectangle in m_RowSelectBorderColor around the whole row.
   */
  private boolean m_RowSelectBorder;

  private Color m_RowSelectBorderColor;

  /**
   * Text color for cells of selected rows; drawCellText uses it in place of the cell or grid text
   * color.
   */
  private Color m_RowSelectColor;

  /**
   * Font for selected rows' text and for editor controls; calRowHeight takes it into account with
   * the grid font.
   */
  private Font m_RowSelectFont;

  private EventListenerList m_RowSelected = new EventListenerList();
  /**
   * Fired instead of the row selected event when more than one row ends up selected.
   */
  private EventListenerList m_RowsSelected = new EventListenerList();

  /**
   * Reentrancy guard: most on* dispatchers skip sending while it is true, so a handler that
   * changes the grid does not start nested events of those kinds.
   */
  private boolean m_SendingEvent;

  private boolean m_ShowHeader;

  private boolean m_ShowHorizontalLines;

  private boolean m_ShowVerticalLines;

  /**
   * Listeners for totalRows, dispatched only when no other event is being sent.
   */
  private EventListenerList m_TotalRows = new EventListenerList();

  /**
   * Fully qualified class name of row objects; the empty string means no binding. addItem and
   * setItems compare it with getClass().getName(), so subclasses are rejected.
   */
  private String m_boundClassType = "";

  /**
   * Set by beginUpdate and cleared by endUpdate; while true, onCellChanged sends nothing. There is
   * no nesting count.
   */
  private boolean m_updating;

  /**
   * Previous and current clicked row; -1 means none. changeRow shifts the current value into the
   * previous one before storing the new row.
   */
  private int m_OldRowClicked;

  private int m_NewRowClicked;

  /**
   * Previous and current selected cell as a flat index, row times column count plus column, or -1.
   * With 4 columns, cell (2, 1) is 9; calRow and calCol split it back.
   */
  private int m_OldCellClicked;

  private int m_NewCellClicked;

  private int m_CompCell;

  /**
   * Repaint suspension counter: setRepaint(false) increments it and setRepaint(true) decrements it
   * to no lower than zero. refresh paints only at zero, so nested suspensions need matching calls.
   */
  private int m_Repaint;

  /**
   * Column objects by position; m_Cols and m_Rows also serve as the locks of the synchronized
   * blocks that read or rewrite them.
   */
  private Vector m_Cols;

  private Vector m_Rows;

  /**
   * Cells that carry their own control, kept so hasCellControls and findNamedControl need not scan
   * every cell; setCellControl adds a cell once and removes it when the control is cleared.
   */
  private Vector m_CellsWithControls;

  // whether to enable sizable
  private boolean m_allowSizing;
  //if dragging column edge line
  private boolean m_sizingCol;
  /**
   * Index of the column whose right edge was last found under the mouse by headerMouseMoved;
   * headerMouseUp resizes this column.
   */
  private int m_sizeCol;

  /**
   * X of the column sizing line, updated while dragging and drawn by both panels.
   */
  private int m_sizeLastX;

  /**
   * Right-edge x of m_sizeCol as found by headerMouseMoved; headerMouseUp measures the drag
   * distance from it.
   */
  private int m_columnEdge;

  /**
   * True from a press on a row edge until the release; m_sizeRow is the row and m_sizeLastY the y
   * of the drawn sizing line.
   */
  private boolean m_sizingRow;

  private int m_sizeRow;

  private int m_sizeLastY;

  /**
   * Bottom-edge y of m_sizeRow in panel coordinates, scroll offset removed; gridMouseUp measures
   * the drag from it.
   */
  private int m_rowEdge;

  /**
   * Factor from vertical scroll value to pixel offset into the rows; updateScrollBars sets it to
   * 1, so the scroll value is the pixel offset.
   */
  private double m_vScrollFactor;

  /**
   * A single handler attached to every editor control, routing their change events to
   * controlChanged.
   */
  private ControlEventHandler m_changedHandler;

  /**
   * Raised by controlSetText while it writes into a control, so controlChanged ignores the change
   * events that the write itself triggers.
   */
  private boolean m_internalChange;

  /**
   * True during sort: cellSelected then skips writing the editor back (sort has already stored
   * it), and the selection events are suppressed.
   */
  private boolean m_sorting;

  /**
   * Key listener shared by the header-grid panel and every editor control; it tracks Ctrl and
   * Shift and forwards each key press to keyTyped.
   */
  private KeyAdapter m_keyEventHandler;

  /**
   * Editor control that currently has focus, or null when focus belongs to the header-grid panel.
   * Clicks, moves and scrolling give focus back here.
   */
  private CControl m_controlWithFocus;

  /**
   * Default grid of 5 rows and 4 columns.
   */
  public DsGrid() {
    this(5, 4);
  }

  /**
   * Creates rowCount rows but no columns.
   */
  public DsGrid(int rowCount) {
    this(rowCount, 0);
  }

  /**
   * Explicit server for list lookups; when null, getList asks the top parent form for its server.
   */
  private ServerImpl m_server = null;

  public DsGrid(ServerImpl server) {
    this(5, 4);
    m_server = server;
  }

  /**
   * Modifier state, set by the key handler only while multi-row selection is allowed and cleared
   * by releasing that same key.
   */
  private boolean m_isCtrlDown = false;

  private boolean m_isShiftDown = false;

  /**
   * Anchor row for Shift ranges, set to the previous row by the first Shift click; -1 means no
   * anchor. A plain selection in changeRow resets it.
   */
  private int m_middleClicked = -1;

  /**
   * Data dictionary use; only settable while a bound class type is set, and cleared again when the
   * type becomes empty.
   */
  private boolean m_useDataDictionary = false;

  /**
   * Read-only display flag; only settable while the data dictionary is in use, and cleared when
   * the dictionary is turned off.
   */
  private boolean m_showReadOnly = false;

  private boolean m_editingSupport = false;

  private Color m_cellBackColorWarning = Color.yellow;

  /**
   * Warning and error background colors offered as properties for validation feedback.
   */
  private Color m_cellBackColorError = Color.red;

  /**
   * Accepted levels are 2, -1 and 1; setMandatoryErrorLevel ignores other values.
   */
  private int m_mandatoryErrorLevel = 1;

  /**
   * Lower bound for every column width setter; setMinColumnWidth accepts only 5 or more.
   */
  private int m_MinColumnWidth = 5;

  /**
   * Property names that getCellObjectClass resolves through a one-argument getter named "get" plus
   * the name when bean introspection finds no such property.
   */
  private static final String[] EXTRA_PROPERTIES = {"UDA", "UDT", "ContactAddress", "TypedValue", "Value"};

  // maps value class names to the class names of their property editors
  private static HashMap mapClassNameToEditor = new HashMap<>();

  /**
   * Component tree: m_this holds m_panelMain, whose BorderLayout puts the header-grid panel in the
   * center, the vertical bar to the east and the horizontal bar panel (bar plus corner spacer) to
   * the south.
   */
  private JPanel m_this = new JGrid();

  private JPanel m_panelMain = new JPanel();

  /**
   * Grid and header panels are sized to the full virtual grid and moved left by the horizontal
   * scroll value; vertical scrolling is applied while painting instead.
   */
  private JPanel m_panelGrid = new GridPanel();

  private JPanel m_panelHeader = new HeaderPanel();

  private JPanel m_panelHeaderGrid = new HeaderGridPanel();

  private JScrollBar m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);

  private JPanel m_hScrollBarPanel = new JPanel();

  private JPanel m_spacerPanel = new JPanel();

  private JScrollBar m_hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

  static {
    // Keys are Class.getName() results, so primitives appear as "int" or "boolean" and object
    // arrays in the JVM form "[Ljava.lang.Object;".
    mapClassNameToEditor.put("java.lang.String", "com.allevia.plantops.property.editor.StringPropertyEditor");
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
    mapClassNameToEditor.put("java.lang.String", "com.allevia.plantops.property.editor.StringPropertyEditor");
  }

  /**
   * Builds the panels first, because later setters resize them, then sets defaults, installs the
   * key handler and creates columns before rows, so each new row is sized to the column count.
   * Last, it registers one handler per event that wraps the event as a script argument and runs
   * the script stored under that event name.
   */
  public DsGrid(int number, int numberCols) {

    initForm();

    m_GridTextColor = com.allevia.compatibility.ui.Color.WINDOWTEXT;
    m_LineColor = com.allevia.compatibility.ui.Color.CONTROLDARK;
    m_RowSelectColor = com.allevia.compatibility.ui.Color.BLUE;
    m_RowSelectBorderColor = com.allevia.compatibility.ui.Color.BLUE;
    m_CellSelectionBackground = com.allevia.compatibility.ui.Color.CYAN;
    m_CellSelectionBorder = com.allevia.compatibility.ui.Color.BLUE;
    // The cell selection foreground starts as the row selection color.
    m_CellSelectionForeground = m_RowSelectColor;
    m_ColumnHeaderBackground = new Color(221, 221, 227);
    m_RowSelectBackgroundColor = new Color(255, 255, 128);
    // All three fonts start from the control's font returned by getFont.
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

    // The header shows by default, so the grid panel starts one header height down.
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
    // Ctrl and Shift are recorded only while multi-row selection is allowed, so with single
    // selection a Ctrl or Shift click acts as a plain click.
    m_keyEventHandler = new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        if (evt.isControlDown() && m_AllowRowsSelection) {
          m_isCtrlDown = true;

        }
        else if (evt.isShiftDown() && m_AllowRowsSelection) {
          m_isShiftDown = true;

        }
        // The focused editor is passed as the event source so keyTyped can leave the arrow keys to
        // an open drop-down list; without an editor, the header-grid panel is the source.
        DsGrid.this.keyTyped(m_controlWithFocus != null ? m_controlWithFocus : m_panelHeaderGrid, evt);
        // while a cell control has the focus, also pass the key press to the grid's own key listeners
        if (m_controlWithFocus != null) {
          // Key presses inside an editor would otherwise never reach listeners added to the grid
          // through addKeyListener.
          KeyListener[] ls = getJComponent().getKeyListeners();
          if (ls != null) {
            for (int i = 0; i < ls.length; i++) {
              ls[i].keyPressed(evt);
            }
          }
        }
      }

      public void keyReleased(KeyEvent evt) {
        // Only releasing the modifier key itself clears its flag; releasing other keys leaves it
        // set.
        if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
          m_isCtrlDown = false;
        }
        else if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
          m_isShiftDown = false;
        }
      }
    };
    // The header-grid panel is focusable and is what focus_ and select_ focus, so it receives keys
    // whenever no editor control holds focus.
    m_panelHeaderGrid.addKeyListener(m_keyEventHandler);
    m_panelHeaderGrid.requestFocus();
    m_controlWithFocus = null;
    // Columns before rows: setNumberOfRows sizes each new row to the column count at that moment.
    setNumberOfColumns(numberCols);
    setNumberOfRows(number);

    // Cell changes are reported to the script with the CellEvent as the only argument named
    // "CellEvent".
    addOnCellChanged(new CellEventHandler() {
      public void dispatch(CellEvent evt) {
        ScriptArgument[] arg = {new ScriptArgument("CellEvent", evt)};
        fireEvaluateScript(CELL_CHANGED, arg);
      }
    });

    addOnCellDoubleClicked(new CellEventHandler() {
      public void dispatch(CellEvent evt) {
        // In web mode the double-click script is not run.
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

    // The delete handler passes no script arguments and is skipped in web mode.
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

    /**
     * JGrid is the native component of the control; getDsGrid lets code that holds only the Swing
     * panel get back to the grid.
     */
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
      // Focusable, so the grid can take keyboard focus when no editor control is active.
      return true;
    }

    public void setBounds(int x, int y, int width, int height) {
      // Layout calls setBounds often; resized runs only when the width or height changes, so pure
      // moves do no layout work.
      boolean sizeChanged = getWidth() != width || getHeight() != height;
      super.setBounds(x, y, width, height);
      if (sizeChanged) {
        resized();
      }
    }
  }

  class ControlEventHandler
      implements EventHandler {

    /**
     * Forwards every change event from an editor control to controlChanged with the control as the
     * source.
     */
    public void dispatch(Object source, EventObject evt) {
      controlChanged(source, evt);
    }
  }

  protected void setBackColor_(Color color) {
    // The grid panel gets the color too, because it fills its own background with getBackground
    // when there is no background image.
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
    // A grid has no single text value: the getter returns null and the setter ignores its
    // argument.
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

  protected void setEnabled_(boolean flag) {
    // The stored flag is kept even when a disabled parent forces the panel off, so it can be
    // reported and applied again later.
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
    // The grid counts as focused only when the header-grid panel holds focus, not when one of its
    // editor controls does.
    return m_panelHeaderGrid.hasFocus();
  }

  public String getBaseName() {
    return "grid";
  }

  public Object getNativeComponent() {
    // Returns the JGrid panel that hosts all other panels.
    return m_this;
  }

  public String[] getEvents() {
    return EVENTS;
  }

  protected void start_(boolean flag) {
    // Starting the control records web mode, which copy, cut, paste and some script handlers
    // check.
    setWeb(flag);
  }

  protected void stop_() {
  }

  public void addKeyListener(KeyListener l) {
    // The listener is added to all four inner panels as well, so it hears keys whichever of them
    // has focus; removeKeyListener mirrors this.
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
    // Returns whether the panel holds focus right after the request.
    m_panelHeaderGrid.requestFocus();
    return m_panelHeaderGrid.hasFocus();
  }

  protected void select_() {
    m_panelHeaderGrid.requestFocus();

  }

  protected void enable() {
    // These set the panel state directly, without the stored enabled flag or the parent check of
    // setEnabled_.
    m_this.setEnabled(true);
  }

  protected void disable() {
    m_this.setEnabled(false);
  }

  // event scripts
  public String getCellChangedScript() {
    // Script accessors read and store a script under the event name; retrieve and put belong to
    // the base control.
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


	// ---- members moved from DsGrid.2.java ----



    /**
     * @brief Class to put a cell image on the system clipboard
     */
    public class ImageTransferable implements Transferable {

        Image image;
        /**
         * If reading the image throws, the failure is logged and image stays null, which
         * getTransferData then returns.
         */
        ImageTransferable( ImageIcon in_icon )
        {
            try {
                image = in_icon.getImage();
            }
            catch (Exception e ) {
                EventLog.logException(e, this, "ImageTransferable()");
            }
        }

        @Override
        public boolean isDataFlavorSupported( DataFlavor flavor )
        {
            // Support is checked by identity against the DataFlavor.imageFlavor constant, the only
            // flavor offered.
            return DataFlavor.imageFlavor == flavor;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { DataFlavor.imageFlavor };
        }

        @Override
        public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException {
            // Any other flavor raises UnsupportedFlavorException as the Transferable contract
            // requires.
            if ( !isDataFlavorSupported( flavor ) )
                throw new UnsupportedFlavorException( flavor );
            return image;
        }
    }

    /**
     * @brief Attach script to row selected
     */
    public void setRowSelectedScript( String in_script )
    {
        // Uses the same key as ROW_SELECTED.
        put("rowSelected", in_script );
    }

    /**
     * @brief Return script attached to rows selected
     */
    public String getRowsSelectedScript()
    {
        // Uses the same key as ROWS_SELECTED.
        return retrieve("rowsSelected");
    }

    /**
     * @brief Attach script to rows selected
     */
    public void setRowsSelectedScript( String in_script )
    {
        put("rowsSelected", in_script );
    }


    /**
     * @brief Method to listen to modification on class associated to a cell
     *
     * Method used to add listeners for Combobox, checkbox, radiobutton, date picker and edit box
     */
    private void addChangedHandler( CControl in_control )
    {
        // Only these five control types get the handler, so other controls are read back only when
        // their cell is left.
        if( in_control instanceof ComboBox )
        {
            ((ComboBox)in_control).addEventListener(m_changedHandler);
        }
        else if( in_control instanceof CheckBox )
        {
            ((CheckBox)in_control).addEventListener(m_changedHandler);
        }
        else if( in_control instanceof RadioButton )
        {
            ((RadioButton)in_control).addEventListener(m_changedHandler);
        }
        else if( in_control instanceof DateTimePicker )
        {
            ((DateTimePicker)in_control).addEventListener(m_changedHandler);
        }
        else if( in_control instanceof Edit )
        {
            ((Edit)in_control).addEventListener(m_changedHandler);
        }
    }

    /**
     * @brief Add item based on boundclass
     *
     * Method to add row of grid with the boundClass type
     */
    public boolean addItem( Object in_object )
    {
        // Rejects the item when no class is bound, when it is null or when its exact class name
        // differs. Otherwise the row count grows by one, the object binds to the new last row and
        // columns are refitted; with 3 rows, the object lands in row 3.
        if (m_boundClassType.equals(""))
        {
            return false;
        }

        if (in_object == null)
        {
            return false;
        }

        if (!m_boundClassType.equals(in_object.getClass().getName()))
        {
            return false;
        }

        // get current number of rows
        int iRowCount = getNumberOfRows();

        // set one more row
        setNumberOfRows(iRowCount + 1);

        // add item to the new created row
        setRowObject(iRowCount, in_object);

        // resize column based on data been inputted
        resizeColumnsToFit();

        return true;
    }

    /**
     * @brief Method to add OnAllowrow
     */
    public void addOnAllowRow(GridEventHandler handler) { m_AllowRow.add(GridEventHandler.class, handler); }
    /**
     * @brief Method to add OnCellChanged
     */
    public void addOnCellChanged(CellEventHandler handler) {
        // Each kind of event has its own EventListenerList with entries under its handler class;
        // invoke calls the most recently added handler first.
        m_CellChanged.add(CellEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONCellDoubleClicked
     */
    public void addOnCellDoubleClicked(CellEventHandler handler) { m_CellDoubleClicked.add(CellEventHandler.class, handler); }
    /**
     * @brief Method to add ONCellSelected
     */
    public void addOnCellSelected(CellEventHandler handler) {
        m_CellSelected.add(CellEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONColumnSelected
     */
    public void addOnColumnSelected(ColumnEventHandler handler) { m_ColumnSelected.add(ColumnEventHandler.class, handler); }
    /**
     * @brief Method to add OnDeletePressed
     */
    public void addOnDeletePressed(EventHandler handler) { m_DeletePressed.add(EventHandler.class, handler); }
    /**
     * @brief Method to add ONPaintCell
     */
    public void addOnPaintCell(GridEventHandler handler) {
        m_PaintCell.add(GridEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONRowDoubleClicked
     */
    public void addOnRowDoubleClicked(RowEventHandler handler) { m_RowDoubleClicked.add(RowEventHandler.class, handler); }
    /**
     * @brief Method to add ONRowSelected
     */
    public void addOnRowSelected(RowEventHandler handler) {
        m_RowSelected.add(RowEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONRowsSelected
     */
    public void addOnRowsSelected(RowEventHandler handler) {
        m_RowsSelected.add(RowEventHandler.class, handler);
    }
    /**
     * @brief Method to add ONTotalRows
     */
    public void addOnTotalRows(RowEventHandler handler) {
        m_TotalRows.add(RowEventHandler.class, handler);
    }

    /**
     * @brief Method to test if row is allowed to be modified
     */
    protected boolean allowRow(int in_row )
    {
        // Index -1 stands for "no row" and is always allowed, so clearing a selection is never
        // vetoed.
        if (in_row == -1)
            return true;

        // create data grid event
        GridEvent event = new GridEvent( this, in_row );

        // run OnAllowRow if defined
        onAllowRow(event);

        // get if the grid allow row or not
        return event.getAllow();
    }

    /**
     * @brief Mark the grid as being updated.
     */
    public void beginUpdate()
    {
        // A single endUpdate ends any number of beginUpdate calls.
        m_updating = true;
    }

    /**
     * @brief Return column from row/cell index
     */
    protected int calCol( int in_nCell ) {
        // Column of a flat cell index: with 4 columns, cell 9 is column 1. Gives -1 for index -1
        // or when there are no columns.
        if (in_nCell != -1 && m_Cols.size() != 0)
            return in_nCell % m_Cols.size();
        else
            return -1;
    }

    /**
     * @brief Return X position based on column
     */
    protected int calColX(int column) {
        // X of a column's left edge: sums the widths of the visible columns before it. With widths
        // 90, 50 (hidden) and 60, column 2 starts at 90.
        int rtn = 0;

        int numCol = getNumberOfColumns();
        // Indices beyond the last column are clamped, so they give the left edge of the last
        // column.
        column = Math.min(numCol - 1, column);

        for(int i = 0; i < column; i++)
        {
            Column c =getColumn(i);
            if (c != null)
                if (c.getVisible())
                    rtn += c.getWidth();
        }
        return rtn;
    }

    /**
     * @brief Return grid height based on number of rows and their height
     */
    protected int calGridHeight()
    {
        // Total height of all rows, each at its own height; resized compares it with the available
        // height.
        int rtn = 0;
        for (int i = 0; i < getNumberOfRows(); i++)
        {
            rtn += getRowHeight(i);
        }
        return rtn;
    }

    /**
     * @brief Return grid width based on column width
     */
    protected int calGridWidth()
    {
        // Total width of the visible columns only; hidden columns take no space in layout or
        // painting.
        int rtn = 0;
        for (int i = 0; i < getNumberOfColumns(); i++)
        {
            Column col = getColumn(i);
            if (col != null)
                if (col.getVisible())
                    rtn += col.getWidth();
        }
        return rtn;
    }

    /**
     * @brief Return row from row/cell index
     */
    protected int calRow( int in_nCell ) {
        // Row of a flat cell index: with 4 columns, cell 9 is row 2 (9 / 4).
        if (in_nCell != -1 && m_Cols.size() != 0)
            return in_nCell / m_Cols.size();
        else
            return -1;
    }

    /**
     * @brief Return Y position based on row
     */
    protected int calRowY( int in_nRow )
    {
        // The row is clamped to the valid range, so with no rows the result is 0. With heights 20
        // and 30, row 2 starts at 50.
        if (in_nRow >= getNumberOfRows())
            in_nRow = getNumberOfRows() - 1;
        if (in_nRow < 0 )
            in_nRow = 0;

        int rtn = 0;

        for (int i = 0; i < in_nRow; i++)
        {
            rtn += getRowHeight(i);
        }
        return rtn;
    }
    /**
     * @brief Return Y position on screen based on row
     */
    private int calRowTop( int in_nRow )
    {
        // Top of a row in grid panel coordinates: the vertical scroll offset is subtracted only
        // while the vertical bar shows, so rows above the view get negative values.
        return calRowY( in_nRow ) -( m_vScrollBar.isVisible()?(int)(m_vScrollFactor * m_vScrollBar.getValue()) : 0);
    }

    /**
     * @brief Adjust row height based on text font size
     */
    protected void calRowHeight() {
        // Only ever raises the default row height, to 4 plus the taller of the grid and selection
        // fonts. With font heights 15 and 17 it becomes 21 when it was 20. Without a Graphics
        // (panel not yet shown) nothing changes.
        int hCaption = 0;
        int hSelection = 0;
        int newHeight = 0;
        Graphics grap = m_this.getGraphics();
        if (grap != null) {
            hCaption = grap.getFontMetrics(m_GridTextFont).getHeight();
            hSelection = grap.getFontMetrics(m_RowSelectFont).getHeight();

            newHeight = 4 + Math.max(hCaption, hSelection);

            if (newHeight > m_RowHeight) {
                m_RowHeight = newHeight;
                setGridHeight();
            }
        }
    }

    /**
     * @brief Called when a cell for which there is a combo box is selected from the pop up list, or user has changed the text for a text cell
     */
    protected void cellChanged(int in_rowIndex, int in_colIndex, String in_oldValue, String in_newValue) {
        // no event when the value did not change
        if ((in_oldValue == null && in_newValue == null) || (in_oldValue != null && in_newValue != null && in_oldValue.equals(in_newValue))) {
            // No event when both values are null or equal, so writing back an unchanged editor
            // stays silent.
            return;
        }

        CellEvent event = new CellEvent(this, in_rowIndex, in_colIndex, in_oldValue, in_newValue);
        // The updating flag (distinct from m_updating) is cleared for the dispatch and restored
        // afterwards; m_updating still mutes the event in onCellChanged.
        boolean saved = updating;
        updating = false;
        onCellChanged(event);
        updating = saved;

    }

    /**
     * @brief Return gridcell based on row and column
     */
    protected int cellIndex( int in_nRow, int in_nCol ) {
        // Flat index of a cell, e.g. row 2, column 1 with 4 columns is 9. Any negative part gives
        // -1; upper bounds are not checked.
        int nRtn;

        if ( in_nRow >= 0 && in_nCol >= 0 )
            nRtn = in_nRow * m_Cols.size() + in_nCol;
        else
            nRtn = -1;

        return nRtn;
    }

    /**
     * @brief Delegate called when cell need to change selection
     */
    protected void cellSelected(int in_oldRow, int in_oldCol, int in_newRow, int in_newColum)
    {
        // Staying on the same cell does nothing, so the editor is neither written back nor
        // reloaded.
        if (in_oldRow == in_newRow && in_oldCol == in_newColum)
            return;

        // store the value of the previously selected cell's control back into the cell
        CControl cntr = getCellControl(in_oldRow, in_oldCol);
        // getCellControl falls back to the column's control, so one column editor is moved from
        // cell to cell. During sort the write-back is skipped because sort already stored the
        // value.
        if (cntr != null && !m_sorting) {

            // do hide the cell
            cntr.setVisible(false);

            // The editor value goes back into the cell in its native form: time for date pickers,
            // raw value for SmartEdit, text otherwise. Each form is also passed to
            // assignValueOnCellChanged, which writes into the bound row object when editing
            // support is on.
            if (cntr instanceof DateTimePicker) {
                Time oldTime = ((DateTimePicker) cntr).getValue();
                setCellTime(in_oldRow, in_oldCol, oldTime);
                assignValueOnCellChanged(in_oldRow, in_oldCol, oldTime);
            } else if (cntr instanceof SmartEdit) {
                Object rawValue = ((SmartEdit) cntr).getValue();
                getCell(in_oldRow, in_oldCol).setValue(rawValue);
                assignValueOnCellChanged(in_oldRow, in_oldCol, rawValue);
            } else {
                Cell cell = getCell(in_oldRow, in_oldCol);
                String defText = null;

                if (cell != null) {
                    defText = cell.getCellText();
                }
                // If the control yields nothing usable, controlGetText falls back to the cell's
                // current text.
                String textStr = controlGetText(cntr, defText);
                setCellText(in_oldRow, in_oldCol, textStr);
                assignValueOnCellChanged(in_oldRow, in_oldCol, textStr);
            }
        }

        // The new cell's stored value is loaded into its editor before the editor is shown, so it
        // never shows the previous cell's value.
        cntr = getCellControl(in_newRow, in_newColum);

        if (cntr != null) {
            Cell cell = getCell(in_newRow, in_newColum);
            if (cntr instanceof DateTimePicker) {
                Time dateTime = getCellTimeInternal(in_newRow, in_newColum);
                ((DateTimePicker) cntr).setValue(dateTime);
            } else if (cntr instanceof SmartEdit) {
                Object rawValue = cell.getValue();
                setSmartEditValue(getColumn(in_newColum), (SmartEdit) cntr, rawValue);
            } else {
                String txt = getCellTextInternal(in_newRow, in_newColum);
                controlSetText(cntr, txt);
            }
            // Shown only after it holds the right value; paintRow then lays it over the cell
            // because it is visible on the selected cell.
            cntr.setVisible(true);

            // Re-applies the SmartEdit's current label visibility now that it is shown.
            if (cntr instanceof SmartEdit) {
                ((SmartEdit) cntr).setLabelVisible(((SmartEdit) cntr).getLabelVisible());
            }

            // The editor takes keyboard focus and is remembered, so clicks and scrolling hand
            // focus back to it.
            cntr.focus();
            m_controlWithFocus = cntr;

        } else {
            // Without an editor, focus goes back to the grid so keys keep reaching keyTyped.
            m_panelHeaderGrid.requestFocus();
            m_controlWithFocus = null;
        }

        // run only when a cell is selected
        boolean testRun= ((in_newRow != -1) & (in_newColum != -1));
        // Cell selected is fired only when a real cell was entered, not when the selection is
        // cleared to (-1, -1).
        if (testRun)
        {
            // fire event oncellselected
            onCellSelected( new CellEvent( this, in_oldRow, in_oldCol, in_newRow, in_newColum ) );
        }
    }

    /**
     * @brief Delegate when row need to be changed
     */
    protected void changeRow(int row, boolean shouldRun) {
        // With row selection off, the call is ignored entirely, including the previous/new row
        // bookkeeping.
        if (!m_AllowRowSelection) {
            return;
        }
        // shouldRun false only records the rows; hover selection uses this and repaints on its
        // own.
        m_OldRowClicked = m_NewRowClicked;
        m_NewRowClicked = row;

        if (shouldRun) {
            // A Ctrl or Shift click in multi-row mode extends or toggles the selection instead of
            // replacing it.
            if (m_AllowRowsSelection && (m_isCtrlDown || m_isShiftDown)) {
                rowsSelected();
            } else {
                // A plain selection drops the Shift anchor and leaves only the new row selected;
                // row -1 deselects every row.
                m_middleClicked = -1;
                for (int i = 0; i < getNumberOfRows(); i++) {
                    Row r = getRow(i);
                    if (r != null) {
                        if (i == m_NewRowClicked) {
                            r.setSelected(true);
                        } else {
                            r.setSelected(false);
                        }
                    }
                }
                // Reports the previous and new row indices.
                rowSelected(m_OldRowClicked, m_NewRowClicked);
            }
            // Scrolls the new row into view; showRow clamps -1 to row 0.
            showRow(m_NewRowClicked);
        }
    }

    /**
     * @brief Method to select several rows
     */
    protected void rowsSelected() {

        // Ctrl toggles the clicked row; Shift selects from the anchor to the clicked row and
        // deselects all others. Clicking row 2, then Shift-clicking row 5, sets anchor 2 and
        // selects rows 2..5; a later Shift click on row 0 keeps anchor 2 and selects rows 0..2.
        Row aRow = getRow(m_NewRowClicked);

        if (m_isCtrlDown) {
            aRow.setSelected(!aRow.isSelected());
        } else if (m_isShiftDown) {
            int iStart = -1;
            int iStop = -1;

            if (m_NewRowClicked > m_OldRowClicked) {
                // Once an anchor exists, the range runs from it to the clicked row in whichever
                // order.
                if (m_middleClicked != -1) {
                    iStart = m_middleClicked < m_NewRowClicked ? m_middleClicked : m_NewRowClicked;
                    iStop = m_middleClicked < m_NewRowClicked ? m_NewRowClicked : m_middleClicked;
                } else {
                    iStart = m_OldRowClicked;
                    iStop = m_NewRowClicked;
                    // The first Shift click anchors at the previously clicked row.
                    m_middleClicked = m_OldRowClicked;
                }
            } else {
                if (m_middleClicked != -1) {
                    iStart = m_middleClicked < m_NewRowClicked ? m_middleClicked : m_NewRowClicked;
                    iStop = m_middleClicked < m_NewRowClicked ? m_NewRowClicked : m_middleClicked;
                } else {
                    iStart = m_NewRowClicked;
                    iStop = m_OldRowClicked;
                    m_middleClicked = m_OldRowClicked;
                }
            }

            // Rows outside [iStart, iStop] are deselected, so a Shift range replaces earlier
            // selections.
            for (int i = iStart; i <= iStop; i++) {
                Row row = getRow(i);
                if (row != null) {
                    row.setSelected(true);
                }
            }
            for (int i = 0; i < iStart; i++) {
                Row row = getRow(i);
                if (row != null) {
                    row.setSelected(false);
                }
            }
            for (int i = iStop + 1; i < getNumberOfRows(); i++) {
                Row row = getRow(i);
                if (row != null) {
                    row.setSelected(false);
                }
            }
        }

        // One selected row reports a single row selection, several report a multi-row one, and
        // none reports nothing.
        int nbRows = getSelectedRowCount();

        if (nbRows == 0) {
            return;
        }
        else if (nbRows == 1) {
            rowSelected(m_OldRowClicked, m_NewRowClicked);
        }
        else if (nbRows > 1) {
            rowsSelected(m_OldRowClicked, m_NewRowClicked);
        }
    }

    /**
     * @brief Method to test if X and Y are inside the visible Rectangle
     */
    protected boolean checkXY(int x, int y, int width, int height) {
        // True only when the rectangle lies strictly inside the grid panel; touching an edge
        // counts as outside.
        boolean rtn = false;
        if ((x + width) < m_panelGrid.getWidth() && x > 0 && (y + height) < m_panelGrid.getHeight() && y > 0) {
            rtn = true;
        }

        return rtn;
    }
    /**
     * @brief Remove all information from grid
     */
    public void clearGrid() {
        // Keeps the rows but empties them: cell objects and bound row objects are dropped, and
        // each per-cell control is hidden and loses the shared key listener and change handler.
        // The row count is unchanged.
        synchronized (m_Rows) {
            for (int i = 0; i < getNumberOfRows(); i++) {
                Row row = (Row) m_Rows.elementAt(i);
                for (int j = 0; j < getNumberOfColumns(); j++) {
                    Cell cell = row.getCell(j);
                    if (cell != null) {
                        cell.setObject(null);
                        CControl cntr = cell.getCellControl();
                        if (cntr != null) {
                            cntr.setVisible(false);
                            cntr.removeKeyListener(m_keyEventHandler);
                            removeChangedHandler(cntr);
                        }
                    }
                }
                // Cells are cleared only after their controls were detached, while they could
                // still be reached through the cells.
                row.clearCells();
                row.setRowObject(null);
            }
        }
        // Column controls stay attached to their columns and are only hidden.
        synchronized (m_Cols) {
            for (int i = 0; i < getNumberOfColumns(); i++) {
                Column col = (Column) m_Cols.elementAt(i);
                if (col != null) {
                    CControl cntr = col.getControl();
                    if (cntr != null) {
                        cntr.setVisible(false);
                    }
                }
            }
        }
        // Selection indices and row flags are reset because the cells they point to are now empty.
        m_OldRowClicked = -1;
        m_NewRowClicked = -1;
        m_OldCellClicked = -1;
        m_NewCellClicked = -1;
        clearAllSelections();
        refresh();
    }


    /**
     * @brief Delegate called when control used to display value based on rows and column has changed
     */
    private void controlChanged(Object source, Object action) {
        // if no cell selected
        if (m_NewCellClicked == -1)
        {
            // Live sync from the editor to the cell while typing; nothing to do without a selected
            // cell.
            return;
        }

        // ignore changes made by controlSetText
        if (m_internalChange)
        {
            return;
        }

        // get row and column for the cells
        int row = calRow(m_NewCellClicked);
        // getCellControl also returns a column control, so column editors are synced the same way.
        int column = calCol(m_NewCellClicked);

        // get the current cell values
        String oldText = getCell(m_NewCellClicked).getCellText();
        CControl cntr = getCellControl(row, column);
        // Only the editor of the selected cell updates it; events from any other control are
        // ignored.
        if (cntr == source) {
            if (cntr instanceof DateTimePicker) {
                // get the new time value
                Time newTime = ((DateTimePicker) cntr).getValue();
                setCellTime(row, column, newTime);
                oldText = newTime == null ? null : newTime.toString();
            } else {
                // setCellText stores the text and fires cellChanged when it differs from the old
                // text.
                String newText = controlGetText(cntr, oldText);
                setCellText(row, column, newText);
            }
        }
    }

    /**
     * @brief return text based on control
     */
    protected String controlGetText(CControl in_control, String in_currentText) {
        // Reads a control's value as cell text. A style 2 combo gives its selected item; style 1
        // gives typed text when nothing is picked from the list, else the picked item; other combo
        // styles give null. Check boxes and radio buttons give the boolean texts.
        String rtn = null;

        if (in_control instanceof ComboBox) {
            ComboBox combo = ((ComboBox) in_control);
            if (combo.getStyle() == 2) {
                Object selection = combo.getSelectedItem();
                if (selection instanceof String) {
                    rtn = (String) selection;
                } else if (selection != null) {
                    rtn = selection.toString();
                }
            } else if (combo.getStyle() == 1) {
                if( combo.getSelectedIndex() == -1 ) {
                    rtn = combo.getText();
                }
                else {
                    Object item = combo.getSelectedItem();
                    if (item instanceof String)
                        rtn = (String) item;
                    else if (item != null)
                        rtn = item.toString();

                    // An empty result becomes null when the cell held null, so visiting an empty
                    // cell does not turn null into "" and fire a change.
                    if (in_currentText == null && rtn != null && rtn.length() == 0) {
                        rtn = null;
                    }
                }
            }
        } else if (in_control instanceof CheckBox) {
            boolean logicalValue = ((CheckBox) in_control).getChecked();
            rtn = getBooleanText(logicalValue);
        } else if (in_control instanceof RadioButton) {
            boolean logicalValue = ((RadioButton) in_control).getChecked();
            rtn = getBooleanText(logicalValue);
        } else if (in_control != null) {
            rtn = in_control.getText();
            if (in_currentText == null && rtn != null && rtn.length() == 0) {
                rtn = null;
            }
        }
        return rtn;
    }

    /**
     * @brief Set text value of control based on control type
     */
    protected void controlSetText(CControl in_control, String in_text) {
        // The flag makes controlChanged ignore the change events that these writes trigger; null
        // text is written as "".
        m_internalChange = true;
        String textStr = in_text;
        if (textStr == null) {
            textStr = "";
        }

        if (in_control instanceof ComboBox) {
            ComboBox combo = (ComboBox) in_control;
            // A style 2 combo selects the matching item; combos of other styles than 1 and 2 are
            // left unchanged.
            if (combo.getStyle() == 2) {
                combo.setSelectedItem(textStr);
            } else if(combo.getStyle() == 1){
                // With style 1, text that is not in the list clears the list selection and shows
                // as typed text.
                if( combo.setSelectedItem(textStr) == -1 ) {
                    combo.setSelectedIndex( -1 );
                    combo.setText(textStr);
                }
            }
        }
        else if (in_control instanceof CheckBox) {
            // Checked exactly when the text equals the true text, ignoring case; any other text,
            // including "", unchecks.
            boolean value = textStr.equalsIgnoreCase(m_booleanTrueText);
            ((CheckBox) in_control).setChecked(value);
        } else if (in_control instanceof RadioButton) {
            boolean value = textStr.equalsIgnoreCase(m_booleanTrueText);
            ((RadioButton) in_control).setChecked(value);
        } else if (in_control instanceof DateTimePicker) {
            DateTimePicker dtp = ((DateTimePicker) in_control);
            // Empty text clears the picker; text that Time cannot parse also clears it instead of
            // failing.
            try {
                dtp.setValue(textStr.length() > 0 ? new Time(textStr) : null);
            } catch (Exception e) {
                dtp.setValue(null);
            }
        } else {
            in_control.setText(textStr);
        }
        m_internalChange = false;
    }

    /**
     * @brief Copy selected cell in clipboard
     */
    public void copy() {

        // Clipboard actions do nothing in web mode.
        if (isWeb()) {
            return;
        }
        // IPoint x is the row and y the column; with no selection both are -1 and no image is
        // found.
        IPoint selectedCell = getSelectedCell();
        copy(selectedCell.x, selectedCell.y);
    }

    /**
     * \brief Copy cell image of grid into clipboard
     * \param in_row, int representing row
     * \param in_col, int representing column
     */
    protected void copy(int in_row, int in_col) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        // Copy works only for image cells; a cell with an editor control (its own or its column's)
        // is not treated as an image.
        ImageIcon theImage = getCellImage(in_row, in_col);
        boolean isImage = theImage != null;

        // if there is a control, it is not an image object
        CControl cntr = getCellControl(in_row, in_col);
        if (cntr != null) {
            isImage = false;
        }

        if (!isImage) {
            return;
        }


        try {

            // Wait cursor while the clipboard is written; it is reset in the finally block even on
            // failure.
            m_panelGrid.setCursor(Cursor.WAIT);

            ImageTransferable transferable = new ImageTransferable(theImage);

            // No ClipboardOwner is given, so the grid is not told when other content replaces the
            // image.
            clipboard.setContents(transferable, null);
        } catch (Exception e) {
            EventLog.logException(e, this, "copy(" + in_row + "," + in_col + ")");
        } finally {
            m_panelGrid.setCursor(null);
        }

    }

    /**
     * \brief Cut selected cell in clipboard
     */
    public void cut() {
        // Same rules as copy, plus the image is removed from the cell afterwards.
        if (isWeb()) {
            return;
        }
        IPoint selectedCell = getSelectedCell();
        cut(selectedCell.x, selectedCell.y);
    }
    /**
     * \brief Cut cell image of grid into clipboard
     * \param in_row, int representing row
     * \param in_col, int representing column
     */
    protected void cut(int in_row, int in_col) {

        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        ImageIcon theImage = getCellImage(in_row, in_col);
        boolean isImage = theImage != null;

        // if there is a control, it is not an image object
        CControl cntr = getCellControl(in_row, in_col);
        if (cntr != null) {
            isImage = false;
        }

        if (!isImage) {
            return;
        }


        try {

            m_panelGrid.setCursor(Cursor.WAIT);

            ImageTransferable transferable = new ImageTransferable(theImage);

            clipboard.setContents(transferable, null);
            // The image is cleared only after the clipboard accepted it; if setContents throws,
            // the cell keeps it.
            setCellImage(in_row, in_col, null);
            refresh();
        } catch (Exception e) {
            EventLog.logException(e, this, "cut(" + in_row + "," + in_col + ")");
        } finally {
            m_panelGrid.setCursor(null);
        }
    }


	// ---- members moved from DsGrid.3.java ----

	// ----------------------------------------------------------------------------
	// Member variables.
	// ----------------------------------------------------------------------------


	// cached UI components

	public void deleteGridRow(int row)
	{
		// Out-of-range rows are ignored.
		if (row < 0 || getNumberOfRows() <= row)
		{
			return;
		}

		// Cell controls are cleared first so their listeners are detached and they leave the grid
		// panel before the row disappears.
		for (int col = 0; col < getNumberOfColumns(); col++)
		{
			setCellControl(row, col, null); // clear any cell controls of the row
		}

		// The row is unbound and removed under the row lock, as the other row-vector changes are.
		synchronized (m_Rows)
		{
			// disconnect from the data binding
			(getRow(row)).setRowObject(null);
			m_Rows.removeElementAt(row); // and remove from grid
		}

		// hide the control of the current cell
		if (m_NewCellClicked != -1)
		{
			// The current cell's editor is hidden because its cell may have moved or disappeared.
			CControl edit = getCellControl(calRow(m_NewCellClicked), calCol(m_NewCellClicked));
			if (edit != null)
			{
				edit.setVisible(false);
			}
		}

		// Row now invalid 
		if (m_OldRowClicked == row) 
		{
			// A selection on the deleted row is dropped.
			m_OldRowClicked = -1;
			m_OldCellClicked = -1;
		}

		if (m_NewRowClicked == row) 
		{
			m_NewRowClicked = -1;
			m_NewCellClicked = -1;
		}

		// Row index has just changed
		if (m_OldRowClicked > row) 
		{
			// Selections below the deleted row move up one row, and their cell index by one column
			// count: with 4 columns, cell 13 (row 3) becomes 9 after deleting row 1.
			m_OldRowClicked--;
			m_OldCellClicked -= m_Cols.size();
		}

		if (m_NewRowClicked > row) 
		{
			m_NewRowClicked--;
			m_NewCellClicked -= m_Cols.size();
		}

		// Recomputes layout and scroll bars for the new total height.
		setGridHeight();
	}

	/**
	 * Draws text inside a box. Without autoSizeHeight it draws one line aligned by hAlignment (1
	 * center, 2 right, else left) and vAlignment (0 top, 1 middle, else bottom); with it, it hands
	 * over to drawStringMultiline.
	 */
	protected void drawString(Graphics2D g, String s, int x, int y, int width, int height, int hAlignment, int vAlignment, boolean autoSizeHeight)
	{
		// Null or empty text draws nothing; TextLayout would not accept an empty string anyway.
		if (s == null || s.length() == 0)
		{
			return;
		}

		// Standard case - we use our own string bounding box to find screen
		// coordinates for drawing a string at it's centre 

		if (autoSizeHeight == false)
		{
			// create basic string bounding box
			TextLayout tl = new TextLayout(s, g.getFont(), g.getFontRenderContext());
			// Bounds give the visual width of the text, which decides whether it must be shortened
			// and how far to shift it.
			Rectangle2D bounds = tl.getBounds();

			double deltaCentreX = 0;
			double deltaCentreY = 0;

			// Text wider than the box is shortened with an ellipsis and stays left-aligned,
			// because the alignment branches below are skipped.
			if (width < bounds.getWidth())
			{
				// let Swing lay out the label so that the text is shortened with an ellipsis,
				// therefore a new TextLayout is needed
				Rectangle viewR = new Rectangle(x, y, width, height);
				Rectangle iconR = new Rectangle(0,0,0,0);
				Rectangle textR = new Rectangle(0,0,0,0);
				s = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), s, null, 0, 0, 0, 0, viewR, iconR, textR, 0);
				tl = new TextLayout(s, g.getFont(), g.getFontRenderContext());
			}
			else if (hAlignment == 1) // centre
			{
				// Centering uses the spare width: in a 100 px box, 60 px text starts 20 px in.
				deltaCentreX = (width - bounds.getWidth()) / 2;
			}
			else if (hAlignment == 2) // right
			{
				deltaCentreX = width - bounds.getWidth();
			}

			// Vertical placement measures from the bottom: the baseline is y + height -
			// deltaCentreY, using the font ascent as text height.
			int stringHeight = g.getFontMetrics().getAscent();

			if (height >= stringHeight)
			{
				if (vAlignment == 1) // middle
				{
					// Middle: with height 16, ascent 12 and descent 3, deltaCentreY is (4 / 2) + 3
					// = 5, so the baseline sits 11 px below y. The halving is integer division.
					deltaCentreY = (height - stringHeight) / 2 + g.getFontMetrics().getDescent();
				}
				else if (vAlignment == 0) // top
				{
					// Top: deltaCentreY = height - ascent puts the baseline one ascent below y.
					// When the box is shorter than the ascent, no shift is applied and the
					// baseline stays at the bottom.
					deltaCentreY = height - stringHeight;
				}
			}

			// For some fonts getBounds().getX() is non-zero, the offset between layout position and 
			// the real position. Aligning by the bounding box instead of the layout keeps the text in 
			// place, especially text including spaces.

			float left = (float)(x + Math.max(deltaCentreX - bounds.getX(), 0));
			// The max keeps the text from starting left of x when the bounds offset is larger than
			// the spare width.
			float bottom = (float) (y + height - deltaCentreY);

			tl.draw(g, left, bottom);
		}
		else
		{
			// Multi-line text: '\n' forces a new line, longer lines are word-wrapped.
			drawStringMultiline(g, s, x, y, width, height, hAlignment);
		}
	}
	
	// Draws text over several lines, breaking at '\n' and wrapping at the box width.

	private void drawStringMultiline(Graphics2D g, String paragraph, int xBB, int yBB, int widthBB, int heightBB, int hAlignment)
	{
		// remember the original clipping bounds
		Rectangle oldClip = g.getClipBounds();

		// set the new clipping region
		Rectangle newClip = new Rectangle(xBB, yBB, widthBB, heightBB);
		// Drawing is clipped to the cell box within any existing clip, so wrapped lines beyond the
		// box are cut off; the old clip is restored at the end.
		g.setClip(oldClip.intersection(newClip));

		// split into lines; the height of the first non-empty line is used for empty lines
		String [] lines = paragraph.split("\n");
		// Blank lines advance by the height of the first non-empty line's first wrapped layout; if
		// every line is empty they add nothing. String.split drops trailing empty strings, so
		// trailing newlines add no space.
		int lineHeight = 0;

		for (int i=0;i<lines.length; i++)
		{
			if (lines[i].length() == 0)
			{
				continue;
			}

			AttributedString paragraph1 = new AttributedString(lines[i]);
			paragraph1.addAttribute(TextAttribute.FONT, g.getFont());
			AttributedCharacterIterator paragraph2 = paragraph1.getIterator();

			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph2, g.getFontRenderContext());
			TextLayout layout = lineMeasurer.nextLayout(widthBB);
			// Height of one line: ascent plus descent plus leading.
			lineHeight = (int) (layout.getAscent() + layout.getDescent() + layout.getLeading());
			break;
		}

		int y = yBB;

		// draw paragraph by lines
		for (int i=0;i<lines.length; i++)
		{
			if (lines[i].length() == 0)
			{
				// An empty line still takes a line of space.
				y += lineHeight;
				continue;
			}

			AttributedString paragraph1 = new AttributedString(lines[i]);
			paragraph1.addAttribute(TextAttribute.FONT, g.getFont());
			AttributedCharacterIterator paragraph2 = paragraph1.getIterator();

			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph2, g.getFontRenderContext());

			// Set break width used to create the next layout for the paragraph
			while (lineMeasurer.getPosition() < paragraph2.getEndIndex())
			{
				// LineBreakMeasurer wraps each line at the box width; every layout is one visual
				// line.
				TextLayout layout = lineMeasurer.nextLayout(widthBB);

				Rectangle2D bounds = layout.getBounds();

				// horizontal alignment of the line within the box
				double deltaCentreX = 0;

				// Alignment applies only to lines narrower than the box; wider ones start at the
				// left.
				if (widthBB > bounds.getWidth())
				{
					if (hAlignment == 1) // centre
					{
						deltaCentreX = (widthBB - bounds.getWidth()) / 2;
					}
					else if (hAlignment == 2) // right
					{
						deltaCentreX = widthBB - bounds.getWidth();
					}
				}

				// The baseline moves down by the ascent before drawing and by descent plus leading
				// after it; each int cast drops the fraction.
				y = (int)(y + layout.getAscent());
			
				float left = (float)(xBB + Math.max(deltaCentreX - bounds.getX(), 0));
				layout.draw(g, left, y);						
				y = (int)(y + (layout.getDescent() + layout.getLeading()));			
			}
		}
		// reset the original clipping region
		g.setClip(oldClip);
	}    

	/**
	 * Ends the muting of cell changed events started by beginUpdate.
	 */
	public void endUpdate()
    {
        m_updating = false;
    }

	/**
	 * Index of the first row whose stored text in the column equals aSearchFor exactly; -1 for a
	 * bad column, null search text or no match.
	 */
	public int findRow(int colIndex, String aSearchFor)
	{
		int result = -1;
		if (0 <= colIndex && colIndex < getNumberOfColumns() && aSearchFor != null)
		{
			for (int i=0; i<getNumberOfRows(); ++i)
			{
				// Reads stored text only, so an edit still open in the current editor is not seen.
				String column = getCellTextInternal(i, colIndex);
				if (column != null && column.equals(aSearchFor))
				{
					result = i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first control with the given name, searching column controls before per-cell
	 * controls; null when none matches or the name is null.
	 */
	public CComponent findNamedControl(String aControlName)
	{
		if (aControlName != null)
		{
			for (int c=0;c<getNumberOfColumns(); c++)
			{
				CControl control = getColumnControl(c);
				if (control != null && aControlName.equals(control.getName()))
				{
					return control;
				}
			}

			if (m_CellsWithControls != null)
			{
				for (Iterator<Cell> i = m_CellsWithControls.iterator(); i.hasNext();)
				{
					Cell cell = i.next();

					CControl control = cell.getCellControl();
					if (control != null && aControlName.equals(control.getName()))
					{
						return control;
					}
				}
			}
		}

		return null;
	}

	public boolean getPasteSpecial()
	{
		return m_PasteSpecial;
	}

	public boolean getAllowCellSelection()
	{
		return m_AllowCellSelection;
	}

	public boolean getAllowColumnSizing()
	{
		return m_allowSizing;
	}

	public boolean getAllowRowSelection()
	{
		return m_AllowRowSelection;
	}

	public boolean getAllowRowsSelection()
	{
		return m_AllowRowsSelection;
	}

	public ImageIcon getBackgroundImage()
	{
		return m_BackgroundImage;
	}

	
    public ImageHolder getBackgroundImageHolder()
    {
        return backgroundImageHolder;
    }
    
    /**
     * The ImageIcon property wins over the holder; painting uses this.
     */
    protected ImageIcon getImage()
    {
    	if (m_BackgroundImage != null)
    	{
    		return m_BackgroundImage;
    	}
    	if (backgroundImageHolder != null)
    	{
    		return backgroundImageHolder.getImageIcon();
    	}
    	return null;
    }
    
	public String getBooleanFalseText()
	{
		return m_booleanFalseText;
	}

    /**
     * Maps a boolean to the configurable cell texts that check boxes and radio buttons are
     * compared with.
     */
    public String getBooleanText(boolean booleanValue)
    {
    	return booleanValue ? m_booleanTrueText : m_booleanFalseText;
    }

	public String getBooleanTrueText()
	{
		return m_booleanTrueText;
	}

	public String getBoundClassType()
	{
		return m_boundClassType;
	}

	public void setBoundClassType(String boundClassType)
	{
	    // if no class type is specified, disable object binding
	    if(boundClassType == null) 
	    {
	        // Null is treated as the empty string, meaning no binding.
	        boundClassType = "";
	    }
        // Dropping the binding also turns off the data dictionary features that depend on it.
        if(boundClassType.equals(""))
        {
            m_useDataDictionary = false;
            m_editingSupport = false;
            m_showReadOnly = false;
        }
	    // Clearing a type that was already empty changes nothing and fires nothing.
	    if(boundClassType.equals("") && m_boundClassType.equals(""))
	    {
	        // nothing to change
	        return;
	    }
        // class type changed: reset the column bindings and the grid content
	    if((boundClassType.equals("") && !m_boundClassType.equals(""))||
	       (!boundClassType.equals("") && m_boundClassType.equals(""))||
            !boundClassType.equals(m_boundClassType))
	    {            
            // Any real change reaches this block: the condition is true exactly when the new and
            // old names differ.
            String oldValue = getBoundClassType();
	        m_boundClassType = boundClassType;            
	        for(int col=0; col< getNumberOfColumns(); col++)
	        {
	            // Column bindings referred to properties of the old class, so they are cleared.
	            Column grdColumn = ((Column) m_Cols.elementAt(col));
	            //clear the previous binding settings for this column
	            grdColumn.setBoundObjectPropName(null);
	            grdColumn.setBoundObjectArg(null);                
	        }
            // The grid content is cleared but the row count is kept.
            clearGrid();
            firePropertyChange("boundClassType", oldValue, boundClassType);    
	    }
	}

	protected Cell getCell(int index)
	{
		// Index -1 maps to row -1, which has no Row, so the result is null.
		return getCell(calRow(index), calCol(index));
	}

	protected Cell getCell(int row, int column)
	{
		Cell cell = null;
		// Read under the row lock so the vector cannot shrink between the bounds check and the
		// read.
		synchronized (m_Rows)
		{
			Row rowElem = getRow(row);
			if (rowElem != null)
			{
				cell = rowElem.getCell(column);
			}
		}
		return cell;
	}

	public Color getCellBackColor(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getBackColor() : null;
	}

	public CControl getCellControl(int row, int col)
	{
		// The cell's own control takes precedence; otherwise the column's control applies to every
		// cell of that column.
		Cell cell = getCell(row, col);
		CControl control = null;
		if (cell != null)
		{
			control = cell.getCellControl();
		}
		if (control == null)
		{
			control = getColumnControl(col);
		}
		return control;
	}

	public Color getCellForeColor(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getForeColor() : null;
	}

	public ImageIcon getCellImage(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getImage() : null;
	}

	public int getCellImageStretch(int row, int col)
	{
		Cell cell = getCell(row, col);
		// With no cell the default stretch is 2 (fit keeping proportions), the same default
		// setCellImage uses.
		return cell != null ? cell.getImageStretch() : 2;
	}

	public Object getCellObject(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getObject() : null;
	}

	public boolean getCellSelectable(int row, int col)
	{
		Cell cell = getCell(row, col);
		// A position without a cell reports false; cells that do exist report their own allow-edit
		// flag.
		return cell != null ? cell.getAllowEdit() : false;
	}

	public Color getCellSelectionBackground()
	{
		return m_CellSelectionBackground;
	}

	public Color getCellSelectionBorder()
	{
		return m_CellSelectionBorder;
	}

	public Color getCellSelectionForeground()
	{
		return m_CellSelectionForeground;
	}

	public String getCellText()
	{
		// Text of the selected cell; with no selection both indices are -1 and the result is null.
		IPoint point = getSelectedCell();
		return getCellText(point.x, point.y);
	}

	public String getCellText(int row, int col)
	{
		// Returns null for a position without a cell.
		Cell cell = getCell(row, col);
		if (cell == null)
		{
			return null;
		}
		
		Cell currentCell = getCell(m_NewCellClicked);
		CControl cellControl = getCellControl(row, col);
		// When asked for the selected cell while its editor is active, the editor's value is first
		// stored into the cell, so unsaved edits are included. Doing so may fire cell changed.
		if(currentCell == cell && cellControl != null) 
		{
			if(cellControl instanceof DateTimePicker)
			{
				setCellTime(row, col, ((DateTimePicker) cellControl).getValue());
			}
			else if(cellControl instanceof SmartEdit)
			{
				// The SmartEdit value goes through the Object overload, which stores it as the raw
				// cell value.
				setCellText(row, col, ((SmartEdit) cellControl).getValue());
			}
			else
			{
				setCellText(row, col, controlGetText(cellControl, currentCell.getCellText()));
			}
		}
		return cell.getCellText();
	}

	private String getCellTextInternal(int row, int col)
	{
		// Stored text only: no editor sync and no events. Painting, searching and cell selection
		// use this.
		Cell cell = getCell(row, col);
		return cell != null ? cell.getCellText() : null;
	}

	public Time getCellTime(int row, int col)
	{
		Cell cell = getCell(row, col);
		if (cell == null)
		{
			return null;
		}
		
		// Same editor sync as getCellText, but only time values from a SmartEdit are stored before
		// the time is read.
		Cell currentCell = getCell(m_NewCellClicked);
		CControl cellControl = getCellControl(row, col);
		if(currentCell == cell && cellControl != null) 
		{
			if(cellControl instanceof DateTimePicker)
			{
				setCellTime(row, col, ((DateTimePicker) cellControl).getValue());
			}
			else if(cellControl instanceof SmartEdit)
			{
				SmartEdit smartEdit = (SmartEdit) cellControl;
				if(smartEdit.getValue() instanceof com.allevia.compatibility.ui.Time)
				{
					setCellText(row, col, (Time) smartEdit.getValue());
				}
			}
			else
			{
				setCellText(row, col, controlGetText(cellControl, currentCell.getCellText()));
			}
		}
		return cell.getCellTime();
	}

	private Time getCellTimeInternal(int row, int col)
	{
		Cell cell = getCell(row, col);
		return cell != null ? cell.getCellTime() : null;
	}

	public Column getColumn(int col)
	{
	    // Returns null instead of throwing for indices out of range.
	    synchronized(m_Cols)
	    {
    		if (0 <= col && col < getNumberOfColumns())
    		{
    			return ((Column) m_Cols.elementAt(col));
    		}
    		else
    		{
    			return null;
    		}
	    }
	}

	public boolean getColumnAutoSort()
	{
		return m_ColumnAutoSort;
	}

	public CControl getColumnControl(int col)
	{
		Column column = getColumn(col);
		// A missing column gives a null control.
		CControl control = (column != null) ? column.getControl() : null;

		// fill an empty combo box from its list before usage
		if (control instanceof ComboBox)
		{
			String listName = column.getListName();
			// An empty combo is filled from its named list with a blank first entry, so the user
			// can pick nothing. If the list is not available yet, the combo stays empty and the
			// next call tries again.
			if (listName != null && ((ComboBox)control).getItemCount() == 0)
			{
				DsList listObj = getList(listName);
				if (listObj != null) // list may have not been loaded yet
				{
					Vector items = listObj.getValues();
					items.add(0, "");
					Object [] itemArray = new Object[items.size()];
					items.copyInto(itemArray);
					((ComboBox)control).setItems(itemArray);
				}
			}
		}
		return control;
	}

	public ColumnDefinition[] getColumnDefinitions()
	{
		// A snapshot of each column's settings; the control is recorded by type name only and is
		// recreated by setColumnDefinitions.
		ColumnDefinition cols[] = new ColumnDefinition[getNumberOfColumns()];
		for (int i = 0;i < cols.length;i++)
		{
			Column grdColumn = getColumn(i);
			if (grdColumn != null)
			{
				cols[i] = new ColumnDefinition();
				cols[i].setHeading(grdColumn.getHeading());
				cols[i].setHeadingId(grdColumn.getHeadingId());
				cols[i].setWidth(grdColumn.getWidth());
				cols[i].setAlignment(grdColumn.getHorizontalAlign());
				cols[i].setSortType(grdColumn.getSortType());
				cols[i].setIsMultiline(grdColumn.getIsMultiline());
				cols[i].setBoundObjectPropName(grdColumn.getBoundObjectPropName());
				cols[i].setBoundObjectArg(grdColumn.getBoundObjectArg());
				cols[i].setListName(grdColumn.getListName());
				CControl gridControl = grdColumn.getControl();
                if(gridControl instanceof Edit)
                {
            		cols[i].setControlType("Edit");
                }
                else if(gridControl instanceof ComboBox)
                {
            		cols[i].setControlType("ComboBox");
                }
                else if(gridControl instanceof CheckBox)
                {
            		cols[i].setControlType("CheckBox");
                }
                else if(gridControl instanceof DateTimePicker)
                {
            		cols[i].setControlType("DateTimePicker");
                }
                else if(gridControl instanceof SmartEdit)
                {
            		cols[i].setControlType("SmartEdit");
                }
                else 
                {
            		// Controls of other types, such as RadioButton, are recorded as null and come
            		// back without a control.
            		cols[i].setControlType(null);
                }
			}
		}
		return cols;
	}

	public Color getColumnHeaderBackground()
	{
		return m_ColumnHeaderBackground;
	}

	public int getColumnHeaderBorderEffect()
	{
		return m_ColumnHeaderBorderEffect;
	}

	public String[] getColumnHeadings()
	{
		// Raw heading texts, not the localized ones.
		String headings[] = new String[getNumberOfColumns()];
		for (int col = 0; col < headings.length; col++)
		{
			headings[col] = (getColumn(col)).getHeading();
		}
		return headings;
	}

	protected int getColumnSelected(int x) 
	{
		// Walks the visible columns accumulating right edges; x belongs to a column when start < x
		// <= end. With widths 90 and 60, x = 90 is column 0, x = 91 is column 1, and x = 0 or x =
		// 200 gives -1.
		int xStart = 0;
		int col;
		for (col = 0; col != m_Cols.size(); col++) 
		{
			if (getColumn(col).getVisible())
			{
				int colWidth = getColumn(col).getWidth();
				int colSelected = xStart + colWidth;
				if (x > xStart && x <= colSelected )
				{
					break;
				}
				xStart = colSelected;
			}
		}
		if (col == m_Cols.size())
		{
			col = -1;
		} 
		return col;
	}

	public String getColumnTimeMask(int index)
	{
		// Throws for a column that does not exist, since getColumn returns null.
		return getColumn(index).getTimeMask();
	}

	public int getColumnWidth()
	{
		return m_ColumnWidth;
	}

	public int getColumnWidth(int col)
	{
		Column column =  getColumn(col);
		// Unknown columns report the default width.
		return column != null ? column.getWidth() : m_ColumnWidth;
	}

	public int getDisplayWidth()
	{
		// In web mode there are no Swing scroll bars, so the control's own bounds width is used.
		if (isWeb())
		{
			return getBounds().width;
		}
		// The vertical bar takes width from the same panel, so it is subtracted while it shows.
		return m_panelMain.getWidth() - (m_vScrollBar.isVisible() ? m_vScrollBar.getWidth() : 0);
	}

	public Color getGridTextColor()
	{
		return m_GridTextColor;
	}

	public Font getGridTextFont()
	{
		return m_GridTextFont;
	}

	public Font getHeaderFont()
	{
		return m_HeaderFont;
	}

	public int getHeaderHeight()
	{
		return m_HeaderHeight;
	}

	public int getHeaderVerticalAlignment()
	{
		return m_HeaderVerticalAlignment;
	}

	public int[] getIdealColumnWidth()
	{
		// Ideal widths: heading text width plus one 'W' as padding, then widened to fit each row's
		// text the same way. A 40 px heading with a 10 px 'W' needs 50; a 70 px cell text raises
		// it to 80.
		int[] colWidths = new int[getNumberOfColumns()];

		if (colWidths.length > 0) 
		{
			// Get a general idea of an average character size for the header first
			FontMetrics fontMetrics = m_panelHeader.getFontMetrics(getHeaderFont());
			int averageCharWidth = fontMetrics.charWidth('W');

			// Take into consideration header sizes
			for (int i = 0; i < colWidths.length; i++)
			{
				String headerText = getColumn(i).getLocalizedHeading();
				if (headerText != null) 
				{
					colWidths[i] = fontMetrics.stringWidth(headerText) + averageCharWidth;
				}
				else
				{
					colWidths[i] = averageCharWidth; // minimum
				}
			}

			if (getNumberOfRows() > 0) 
			{
				fontMetrics = m_panelGrid.getFontMetrics(getGridTextFont());
				averageCharWidth = fontMetrics.charWidth('W');

				// Take into consideration the data
				for (int i = 0; i < colWidths.length; i++)
				{
					for (int row = 0; row < getNumberOfRows(); row++) {
						// getCellText also syncs the selected cell's open editor, so text being
						// typed counts toward the width.
						String cellText = getCellText(row, i);

						if (cellText != null && cellText.length() != 0) 
						{
							colWidths[i] = Math.max(colWidths[i], fontMetrics.stringWidth(cellText) + averageCharWidth);
						}
					}
				}
			}
		}

		return colWidths;
	}

	public Color getLineColor()
	{
		return m_LineColor;
	}

	private ServerImpl getServer()
	{
		// The server comes from the top parent form; null when the grid is not on a form.
		Form parent = getTopParent();
		return parent != null ? parent.getServer() : null;
	}

	private DsList getList(String listName)
	{
		// The explicit constructor server takes precedence over the form's.
		ServerImpl server = m_server != null ? m_server : getServer();
		if (server != null && listName != null)
		{
			try
			{
				return (DsList)server.getListManager().getObject(listName);
			}
			catch(Exception localException)
			{
				// Lookup failures are treated as "list not available", so callers just skip
				// filling the combo.
				return null;
			}
		}
    	
		return null;
	}

	protected Cell getNewCell(int row, int col)
	{
		// Asking for a cell below the last row grows the grid: row 7 in a 5-row grid makes 8 rows.
		// A negative row finds no Row and yields null.
		if (row + 1 > getNumberOfRows())
		{
			// ensure that the row exists
			setNumberOfRows(row + 1);
		}

		Cell cell = null;
		synchronized(m_Rows)
		{
			Row rowElem = getRow(row);
			if (rowElem != null)
			{
				cell = rowElem.getNewCell(col);
			}
		}
		return cell;
	}

	public int getNumberOfColumns()
	{
		// A null vector counts as zero columns; getNumberOfRows does the same for rows.
		return (m_Cols != null) ? m_Cols.size() : 0;
	}

	public int getNumberOfVisibleColumns()
	{
		Vector list = getVisibleColumns();
		return list.size();
	}

	public int getNumberOfRows()
	{
		return (m_Rows != null) ? m_Rows.size() : 0;
	}

	public int getRepaint()
	{
		return m_Repaint;
	}

	private int getRowAtY(int y) 
	{	
		// Converts a y in grid coordinates (scroll offset already added) to a row. With 20 px
		// rows, y = 45 is row 2 and y = 20 is still row 0. Past the last row it returns the row
		// count.
		int row;
		for (row = 0; row < getNumberOfRows(); row++) 
		{
			int height = getRowHeight(row);
			if (y <= height) 
			{
				break; // break at (row)
			} 
			y -= height;
		}

		return row;
	}



	// ---- members moved from DsGrid.4.java ----


    public Row getRow(int row) {
        Row result = null;
        // Null for out-of-range indices; callers use that as "no row".
        if (0 <= row && row < this.getNumberOfRows()) {
            result = (Row)this.m_Rows.elementAt(row);
        }
        return result;
    }

    public int getRowHeight() {
        return this.m_RowHeight;
    }

    public int getRowHeight(int row) {
        Row r = this.getRow(row);
        // Rows use their own height; unknown indices report the default.
        return  r != null ? r.getHeight() : this.m_RowHeight;
    }

    public boolean getRowMouseMove() {
        return this.m_RowMouseMove;
    }

    public Object getRowObject(int index) {
        Row row = this.getRow(index);
        // Null for a missing row or an unbound one.
        return row != null ? row.getRowObject() : null;
    }

    public Color getRowSelectBackgroundColor() {
        return this.m_RowSelectBackgroundColor;
    }

    public boolean getRowSelectBorder() {
        return this.m_RowSelectBorder;
    }

    public Color getRowSelectBorderColor() {
        return this.m_RowSelectBorderColor;
    }

    public Color getRowSelectColor() {
        return this.m_RowSelectColor;
    }

    public Font getRowSelectFont() {
        return this.m_RowSelectFont;
    }

    public IPoint getSelectedCell() {
        // x holds the row and y the column; both are -1 when no cell is selected.
        int r = this.calRow(this.m_NewCellClicked);
        int c = this.calCol(this.m_NewCellClicked);
        return new IPoint(r, c);
    }

    public IPoint getLastSelectedCell() {
        int r = this.calRow(this.m_OldCellClicked);
        int c = this.calCol(this.m_OldCellClicked);
        return new IPoint(r, c);
    }

    public int getSelectedRow() {
        // In single-row mode this is the last clicked row. In multi-row mode it is the lowest
        // selected index: with rows 3, 1 and 4 selected it returns 1, and -1 when none is
        // selected.
        if (!this.m_AllowRowsSelection) {
            return this.m_NewRowClicked;
        }
        if (this.getSelectedRowCount() > 0) {
            int[] rows = this.getSelectedRows();
            int result = rows[0];
            for (int i = 1; i < rows.length; ++i) {
                if (result <= rows[i]) continue;
                result = rows[i];
            }
            return result;
        }
        return -1;
    }

    private Vector<Row> _getSelectedRows() {
        // Collects Row objects whose selected flag is set, in row order.
        Vector<Row> result = new Vector<Row>();
        for (int i = 0; i < this.getNumberOfRows(); ++i) {
            Row row = this.getRow(i);
            if (!row.isSelected()) continue;
            result.add(row);
        }
        return result;
    }

    public int getSelectedRowCount() {
        return this._getSelectedRows().size();
    }

    public int[] getSelectedRows() {
        // Indices come back in ascending order.
        int[] result = new int[this._getSelectedRows().size()];
        int k = 0;
        for (int i = 0; i < this.getNumberOfRows(); ++i) {
            if (!this.getRow(i).isSelected()) continue;
            result[k] = i;
            ++k;
        }
        return result;
    }

    public int getLastSelectedRow() {
        // The previously clicked row, from changeRow's bookkeeping.
        return this.m_OldRowClicked;
    }

    public Object getSelectedRowObject() {
        // Object of the row getSelectedRow reports; null when no row or no binding.
        int row = this.getSelectedRow();
        return this.getRowObject(row);
    }

    public Vector getSelectedRowsObject() {
        // Objects of all selected rows in row order, including nulls for unbound rows.
        Vector<Object> result = new Vector<Object>();
        Vector selectedRows = this._getSelectedRows();
        for (int i = 0; i < selectedRows.size(); ++i) {
            Row selectedRow = (Row)selectedRows.elementAt(i);
            if (selectedRow == null) continue;
            result.add(selectedRow.getRowObject());
        }
        return result;
    }

    public void setSelectedRowsObject(Vector rows) {
        // Ignored unless row selection is on, the vector is non-empty and, for more than one
        // object, multi-row selection is allowed.
        if (!this.m_AllowRowSelection) {
            return;
        }
        if (rows == null || rows.size() == 0) {
            return;
        }
        if (rows.size() > 1 && !this.m_AllowRowsSelection) {
            return;
        }
        // More objects than rows is rejected before any matching is done.
        if (rows.size() > this.getNumberOfRows()) {
            throw new IllegalArgumentException("The input vector contains some illegal objects.");
        }
        // Rows are matched by equals on their row objects; every matching row is selected, and an
        // object matching none throws.
        Set<Integer> set = new HashSet<Integer>();
        for (int i = 0; i < rows.size(); ++i) {
            Object rowObj = rows.elementAt(i);
            int count = 0;
            for (int j = 0; j < this.getNumberOfRows(); ++j) {
                if (!rowObj.equals(this.getRow(j).getRowObject())) continue;
                set.add(j);
                ++count;
            }
            if (count != 0) continue;
            throw new IllegalArgumentException("The input vector contains an illegal object " + rowObj.toString());
        }
        int[] result = new int[set.size()];
        Integer[] temp = new Integer[set.size()];
        set.toArray(temp);
        for (int i = 0; i < result.length; ++i) {
            result[i] = temp[i];
        }
        // The set's order does not matter, since setSelectedRows marks rows by membership.
        this.setSelectedRows(result);
    }

    private void fireRowSelectedEvent() {
        // Reports the last clicked rows, not the indices just set; one selected row fires the
        // single event, several the multi-row event.
        int rowCount = this.getSelectedRowCount();
        if (rowCount == 0) {
            return;
        }
        if (rowCount == 1) {
            this.rowSelected(this.m_OldRowClicked, this.m_NewRowClicked);
        } else if (rowCount > 1) {
            this.rowsSelected(this.m_OldRowClicked, this.m_NewRowClicked);
        }
        this.refresh();
    }

    public boolean getShowHeader() {
        return this.m_ShowHeader;
    }

    public boolean getShowHorizontalLines() {
        return this.m_ShowHorizontalLines;
    }

    protected int getValidCell(int currentCell, int increment) {
        // Steps from a cell by increment until it finds an editable cell in an allowed row. It
        // stays put when the step goes before the first cell, when a left step wraps into the
        // previous row's last column, when a right step leaves the row, or when the step passes
        // the last row.
        int result = currentCell + increment;
        // With a single column, an in-range target cell is taken as is.
        while (this.m_Cols.size() != 1 || result < 0 || result >= this.m_Rows.size()) {
            if (result < 0) {
                return currentCell;
            }
            // With 4 columns, stepping left from cell 4 (row 1, column 0) gives cell 3, column 3
            // of row 0, so the current cell is kept.
            if (increment == -1 && this.calCol(result) == this.m_Cols.size() - 1) {
                return currentCell;
            }
            // Only right steps are kept inside the row; down and up steps move by the column count
            // and cross rows on purpose.
            if (increment == 1 && this.calRow(currentCell) != this.calRow(result)) {
                return currentCell;
            }
            Cell cell = this.getCell(result);
            if (cell == null) {
                // A missing cell in an existing row is created through setCellText and accepted;
                // past the last row the move fails.
                if (this.calRow(result) < this.getNumberOfRows()) {
                    this.setCellText(this.calRow(result), this.calCol(result), null);
                    return result;
                }
                return currentCell;
            }
            // Non-editable cells and vetoed rows are skipped by continuing in the same direction.
            if (cell.getAllowEdit() && this.allowRow(this.calRow(result))) {
                return result;
            }
            result += increment;
        }
        return result;
    }

    public String[] getVisibleColumnHeadings() {
        // Localized headings of the visible columns, in column order.
        Vector columns = this.getVisibleColumns();
        String[] headings = new String[columns.size()];
        for (int i = 0; i < headings.length; ++i) {
            Column col = (Column)columns.elementAt(i);
            headings[i] = col.getLocalizedHeading();
        }
        return headings;
    }

    private Vector getVisibleColumns() {
        // Visible columns in order; hidden ones are left out.
        Vector<Column> result = new Vector<Column>();
        for (int i = 0; i < this.getNumberOfColumns(); ++i) {
            Column col = (Column)this.m_Cols.elementAt(i);
            if (!col.getVisible()) continue;
            result.addElement(col);
        }
        return result;
    }

    public boolean getVerticalLines() {
        return this.m_ShowVerticalLines;
    }

    private void gridMouseDoubleClicked(MouseEvent e) {
        // Row double-click uses the previous and current clicked rows; the grid's own script
        // handler skips it in web mode.
        if (this.m_AllowRowSelection) {
            this.onRowDoubleClicked(new RowEvent(this, this.m_OldRowClicked, this.m_NewRowClicked));
        }
        // Cell double-click reports the previous and current cell positions.
        if (this.m_AllowCellSelection) {
            int oldRow = this.calRow(this.m_OldCellClicked);
            int oldCol = this.calCol(this.m_OldCellClicked);
            int newRow = this.calRow(this.m_NewCellClicked);
            int newCol = this.calCol(this.m_NewCellClicked);
            this.onCellDoubleClicked(new CellEvent(this, oldRow, oldCol, newRow, newCol));
        }
    }

    protected void gridMouseDown(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        // Presses on or outside the panel border are ignored.
        if (mouseY <= 0 || this.m_panelGrid.getHeight() < mouseY || mouseX <= 0 || this.m_panelGrid.getWidth() < mouseX) {
            return;
        }
        // The split cursor means gridMouseMoved found a row edge under the mouse, so the press
        // starts a row resize instead of a selection.
        if (this.m_panelGrid.getCursor() == Cursor.HSPLIT) {
            this.m_sizingRow = true;
            this.m_sizeLastY = mouseY;
            return;
        }
        int col = 0;
        // Clicks right of the last visible column are ignored in cell mode; in row mode column 0
        // is used, and setSelectedCell then declines because cell selection is off.
        if (this.m_AllowCellSelection) {
            col = this.getColumnSelected(mouseX);
            if (col < 0) {
                return;
            }
        }
        // Mouse y is relative to the grid panel, which does not move vertically; adding the scroll
        // offset gives the grid coordinate.
        int newRow = this.getRowAtY(mouseY + (this.m_vScrollBar.isVisible() ? (int)(this.m_vScrollFactor * (double)this.m_vScrollBar.getValue()) : 0));
        boolean refresh = false;
        // The cell is selected without repainting; the single refresh comes at the end.
        if (0 <= newRow && newRow < this.getNumberOfRows() && this.allowRow(newRow)) {
            int newCell = newRow * this.m_Cols.size() + col;
            this.setSelectedCell(this.calRow(newCell), this.calCol(newCell), false);
            refresh = true;
        }
        // A click on the current row (without hover selection) or on an invalid or vetoed row does
        // not change the row, but a Ctrl or Shift click on the current row still updates the
        // multi-row selection.
        if (newRow == this.m_NewRowClicked && !this.m_RowMouseMove || 0 > newRow || newRow >= this.getNumberOfRows() || !this.allowRow(newRow)) {
            if (newRow == this.m_NewRowClicked && this.m_AllowRowsSelection && 0 <= newRow && newRow < this.getNumberOfRows() && this.allowRow(newRow)) {
                refresh = true;
                if (this.m_isCtrlDown || this.m_isShiftDown) {
                    this.rowsSelected();
                }
            }
        } else {
            // Any other row becomes the selected row and fires row selection.
            refresh = true;
            this.changeRow(newRow, true);
        }
        if (!refresh) {
            return;
        }
        this.refresh();
        // Focus returns to the editor if one is active, else to the grid, so keys keep working
        // after the click.
        if (this.m_controlWithFocus != null) {
            this.m_controlWithFocus.focus();
        } else {
            this.m_panelHeaderGrid.requestFocus();
        }
    }

    protected void gridMouseDragged(MouseEvent e) {
        // Only the sizing line moves while dragging; the height changes on release.
        if (this.m_sizingRow) {
            this.m_sizeLastY = e.getY();
            this.refresh();
        }
    }

    protected void gridMouseMoved(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        if (mouseY < 0 || this.m_panelGrid.getHeight() < mouseY || mouseX <= 0 || this.m_panelGrid.getWidth() < mouseX) {
            return;
        }
        // With no rows there is neither a row edge nor a row to hover.
        if (this.getNumberOfRows() == 0) {
            return;
        }
        // Offset that turns the mouse y into grid coordinates, as in gridMouseDown.
        int yOffset = this.m_vScrollBar.isVisible() ? (int)(this.m_vScrollFactor * (double)this.m_vScrollBar.getValue()) : 0;
        int newRow = this.getRowAtY(mouseY + yOffset);
        if (this.m_allowSizing) {
            int rowEdge = this.calRowY(newRow) + this.getRowHeight(newRow);
            // Within 2 px of a row's bottom edge the resize cursor shows. With 20 px rows and no
            // scroll, y = 39 falls in row 1 whose edge is 40, so the cursor changes.
            if (Math.abs(mouseY + yOffset - rowEdge) <= 2) {
                this.m_panelGrid.setCursor(Cursor.HSPLIT);
                this.m_sizeRow = newRow;
                this.m_rowEdge = rowEdge - yOffset;
                return;
            }
        }
        this.m_panelGrid.setCursor(null);
        // Hover selection applies only to row mode; in cell mode the move ends here.
        if (this.m_AllowCellSelection) {
            return;
        }
        // Hovering a different allowed row selects it when row mouse move is on, clearing any cell
        // selection first.
        if (newRow != this.getSelectedRow() && 0 <= newRow && newRow < this.getNumberOfRows() && this.allowRow(newRow) && this.m_RowMouseMove) {
            // Leaves the current cell, writing its editor back, before the row changes.
            if (this.m_NewCellClicked >= 0) {
                this.moveCell(this.m_NewCellClicked, -1);
            }
            this.changeRow(newRow, false);
            this.refresh();
        }
        // Focus goes back to the editor or to the grid after each move.
        if (this.m_controlWithFocus != null) {
            this.m_controlWithFocus.focus();
        } else {
            this.m_panelHeaderGrid.requestFocus();
        }
    }

    protected void gridMouseUp(MouseEvent e) {
        FontMetrics fm;
        if (this.m_sizingRow) {
            this.m_sizingRow = false;
            this.m_panelGrid.setCursor(null);
            // Minimum row height is 4 plus the taller of the two fonts, matching calRowHeight.
            int newHeight = 4;
            fm = this.m_panelGrid.getFontMetrics(this.m_GridTextFont);
            newHeight += Math.max(fm.getHeight(), this.m_panelGrid.getFontMetrics(this.m_RowSelectFont).getHeight());
            Row row = this.getRow(this.m_sizeRow);
            if (row != null) {
                // New height = old height minus the distance from the edge back to the release
                // point. With height 20 and edge 40, release at 50 gives 30; release at 25 gives
                // 5, raised to the minimum.
                row.setHeight(Math.max(this.getRowHeight(this.m_sizeRow) - (this.m_rowEdge - e.getY()), newHeight));
                this.setGridHeight();
            }
        }
    }

    public boolean hasCellControls() {
        // True when any cell has its own control.
        return this.m_CellsWithControls.size() > 0;
    }

    protected void headerMouseDown(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        // The split cursor means headerMouseMoved found a column edge, so the press starts a
        // resize; this check comes before the bounds check.
        if (this.m_panelHeader.getCursor() == Cursor.VSPLIT) {
            this.m_sizingCol = true;
            this.m_sizeLastX = mouseX;
            return;
        }
        // Outside the header nothing happens.
        if (mouseY <= 0 || mouseY > this.m_panelHeader.getHeight() || mouseX <= 0 || mouseX > this.m_panelHeader.getWidth()) {
            return;
        }
        // A click inside a heading fires column selected, which may sort first.
        int col = this.getColumnSelected(mouseX);
        if (col >= 0) {
            this.onColumnSelected(new ColumnEvent(this, col));
        }
    }

    protected void headerMouseDragged(MouseEvent e) {
        // Only the sizing line moves while dragging; the width changes on release.
        if (this.m_sizingCol) {
            this.m_sizeLastX = e.getX();
            this.refresh();
        }
    }

    protected void headerMouseMoved(MouseEvent e) {
        // With sizing disabled the cursor is never changed, so resizing cannot start.
        if (!this.m_allowSizing) {
            return;
        }
        // Recomputed on each move as a running sum of visible column widths.
        this.m_columnEdge = 0;
        int mouseX = e.getX();
        int margin = 3;
        for (int i = 0; i < this.getNumberOfColumns(); ++i) {
            if (!this.getColumn(i).getVisible()) continue;
            this.m_columnEdge += this.getColumn(i).getWidth();
            // Within 3 px of a visible column's right edge the resize cursor shows. With widths 90
            // and 60, x = 151 matches the edge at 150, column 1.
            if (mouseX >= this.m_columnEdge - margin && mouseX <= this.m_columnEdge + margin) {
                this.m_panelHeader.setCursor(Cursor.VSPLIT);
                this.m_sizeCol = i;
                return;
            }
            // The cursor is reset each time a visible column's edge does not match, before the
            // next edge is tried.
            this.m_panelHeader.setCursor(null);
        }
    }

    protected void headerMouseUp(MouseEvent e) {
        if (this.m_sizingCol) {
            this.m_sizingCol = false;
            // The width grows by the release x minus the edge found on hover. Edge 150, width 60,
            // release at 170 gives 80; setColumnWidth applies the minimum.
            int newWidth = this.getColumnWidth(this.m_sizeCol) - this.m_columnEdge + e.getX();
            this.setColumnWidth(this.m_sizeCol, newWidth);
            this.m_panelHeader.setCursor(null);
        }
    }

    private void invoke(EventListenerList l, CellEvent ev) {
        // EventListenerList keeps (class, listener) pairs in one array; walking from the end calls
        // the most recently added handler first.
        Object[] ll = l.getListenerList();
        // Each list holds only its own handler type, so the cast holds.
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((CellEventHandler)ll[i + 1]).dispatch(ev);
        }
    }

    private void invoke(EventListenerList l, ColumnEvent ev) {
        Object[] ll = l.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((ColumnEventHandler)ll[i + 1]).dispatch(ev);
        }
    }

    private void invoke(EventListenerList l, EventObject ev) {
        Object[] ll = l.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((EventHandler)ll[i + 1]).dispatch(this, ev);
        }
    }

    private void invoke(EventListenerList l, GridEvent ev) {
        Object[] ll = l.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((GridEventHandler)ll[i + 1]).dispatch(ev);
        }
    }

    private void invoke(EventListenerList l, RowEvent ev) {
        Object[] ll = l.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            ((RowEventHandler)ll[i + 1]).dispatch(ev);
        }
    }

    protected void keyCell(KeyEvent e) {
        // Arrow and navigation keys move the selected cell through getValidCell; any other key
        // leaves newCell unchanged.
        int newCell = this.m_NewCellClicked;
        switch (e.getKeyCode()) {
            // Tab and Right arrow step to the next cell.
            case 9: 
            case 39: {
                newCell = this.getValidCell(this.m_NewCellClicked, 1);
                break;
            }
            // Enter and Down arrow step one row down, which is one column count in flat index
            // terms.
            case 10: 
            case 40: {
                newCell = this.getValidCell(this.m_NewCellClicked, this.m_Cols.size());
                break;
            }
            // Code 25 and Left arrow step to the previous cell.
            case 25: 
            case 37: {
                newCell = this.getValidCell(this.m_NewCellClicked, -1);
                break;
            }
            // Up arrow steps one row up.
            case 38: {
                newCell = this.getValidCell(this.m_NewCellClicked, -this.m_Cols.size());
                break;
            }
        }
        // No valid target (edge, non-editable or vetoed row) leaves the selection as it is.
        if (newCell == this.m_NewCellClicked) {
            return;
        }
        int newRow = this.calRow(newCell);
        // moveCell writes the old editor back, loads the new one and scrolls it into view.
        this.moveCell(this.m_NewCellClicked, newCell);
        // Crossing into another row also moves the row selection and fires row selected.
        if (newRow != this.getSelectedRow()) {
            this.changeRow(newRow, true);
        }
        // With one column, the cell is selected again through setSelectedCell so the cell and row
        // selection agree.
        if (this.m_Cols.size() == 1) {
            this.setSelectedCell(this.getSelectedRow(), this.calCol(this.m_NewCellClicked));
        }
        this.refresh();
    }

    protected void keyRow(KeyEvent e) {
        // Up and Down move to the nearest allowed row in that direction; with Ctrl held, and for
        // any other key, nothing happens.
        int newRow = this.m_NewRowClicked;
        int incr = 0;
        switch (e.getKeyCode()) {
            case 38: {
                if (this.m_isCtrlDown) {
                    return;
                }
                incr = -1;
                break;
            }
            case 40: {
                if (this.m_isCtrlDown) {
                    return;
                }
                incr = 1;
                break;
            }
            default: {
                return;
            }
        }
        // Vetoed rows are skipped; if every row in that direction is vetoed, the selection stays.
        for (int i = newRow + incr; i >= 0 && i < this.getNumberOfRows(); i += incr) {
            if (!this.allowRow(i)) continue;
            newRow = i;
            break;
        }
        if (newRow != this.m_NewRowClicked) {
            this.changeRow(newRow, true);
            this.refresh();
        }
    }

    protected void keyTyped(Object eventSrc, KeyEvent e) {
        // Priority: a selected cell gets cell navigation, else a selected row gets row navigation,
        // else the keys scroll. Delete, clipboard shortcuts and horizontal scrolling are handled
        // after that in all cases.
        if (this.m_NewCellClicked != -1) {
            if (this.m_NewCellClicked != -1) {
                boolean done = false;
                // Arrow keys belong to an open drop-down of a style 2 combo: Up while it is
                // dropped down, Down while dropped down or with Alt to open it.
                if (eventSrc instanceof ComboBox && ((ComboBox)eventSrc).getStyle() == 2) {
                    switch (e.getKeyCode()) {
                        case 38: {
                            if (((ComboBox)eventSrc).getDroppedDown()) {
                                done = true;
                                break;
                            }
                            break;
                        }
                        case 40: {
                            done = ((ComboBox)eventSrc).getDroppedDown() || e.isAltDown();
                            break;
                        }
                    }
                }
                if (!done) {
                    this.keyCell(e);
                }
            }
        } else if (this.m_NewRowClicked != -1) {
            this.keyRow(e);
        } else if (this.m_vScrollBar.isVisible()) {
            // Keyboard scrolling with nothing selected: PageUp and PageDown move a block, End and
            // Home go to the ends, Up and Down move by one.
            int newValue = this.m_vScrollBar.getValue();
            // One above the largest value the scroll bar keeps, since its block increment equals
            // the visible amount. With maximum 500 and a 200 px view it is 301, and the scroll bar
            // limits the value to 300.
            int pageAdj = this.m_vScrollBar.getMaximum() - this.m_vScrollBar.getBlockIncrement() + 1;
            switch (e.getKeyCode()) {
                case 33: {
                    newValue -= this.m_vScrollBar.getBlockIncrement();
                    break;
                }
                case 34: {
                    newValue += this.m_vScrollBar.getBlockIncrement();
                    break;
                }
                case 35: {
                    newValue = pageAdj;
                    break;
                }
                case 36: {
                    newValue = 0;
                    break;
                }
                case 38: {
                    --newValue;
                    break;
                }
                case 40: {
                    ++newValue;
                }
            }
            // The new value is kept within [0, pageAdj] before it is applied.
            if (newValue < 0) {
                newValue = 0;
            } else if (newValue > pageAdj) {
                newValue = pageAdj;
            }
            if (newValue != this.m_vScrollBar.getValue()) {
                this.m_vScrollBar.setValue(newValue);
            } else {
                // Any key that does not move the scroll bar, including non-navigation keys, beeps.
                Toolkit.getDefaultToolkit().beep();
            }
        }
        // Delete clears a combo editor (selection, and for style 1 the typed text too) and then
        // fires delete pressed whatever the source was.
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            if (eventSrc instanceof ComboBox) {
                ComboBox combo = (ComboBox)eventSrc;
                if (combo.getStyle() == 2) {
                    combo.setSelectedItem(null);
                } else if (combo.getStyle() == 1) {
                    combo.setSelectedIndex(-1);
                    combo.setText(null);
                }
            }
            this.onDeletePressed(new EventObject(this));
        } else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C) {
            // Ctrl+C, Ctrl+V and Ctrl+X work on the selected cell's image.
            this.copy();
        } else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V) {
            this.paste();
        } else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_X) {
            this.cut();
        } else if (this.m_hScrollBar.isVisible()) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT: {
                    this.m_hScrollBar.setValue(Math.max(this.m_hScrollBar.getValue() - this.m_hScrollBar.getBlockIncrement(), 0));
                    this.valueChanged();
                    break;
                }
                case KeyEvent.VK_RIGHT: {
                    this.m_hScrollBar.setValue(Math.min(this.m_hScrollBar.getValue() + this.m_hScrollBar.getBlockIncrement(), this.m_hScrollBar.getMaximum()));
                    this.valueChanged();
                }
            }
        }
    }

    protected void moveCell(int oldCellClicked, int newCellClicked) {
        // Records the move, runs cellSelected (editor write-back and load), then scrolls the new
        // cell's row and column into view.
        this.m_OldCellClicked = oldCellClicked;
        this.m_NewCellClicked = newCellClicked;
        this.cellSelected(this.calRow(oldCellClicked), this.calCol(oldCellClicked), this.calRow(newCellClicked), this.calCol(newCellClicked));
        // For new cell -1 both show methods clamp to index 0, so clearing the cell scrolls toward
        // the first row and column while the bars show.
        this.showRow(this.calRow(newCellClicked));
        this.showColumn(this.calCol(newCellClicked));
    }


	// ---- members moved from DsGrid.5.java ----













    private void moveCellForNonEditCell(int oldcell, int newcell)
    {
        // Like moveCell, but it does not scroll when the new cell is -1; setSelectedCell uses this
        // when a non-editable cell is clicked.
        m_OldCellClicked = oldcell;
        m_NewCellClicked = newcell;

        cellSelected(calRow(oldcell), calCol(oldcell), calRow(newcell), calCol(newcell));

        if (newcell != -1)
        {
            showRow(calRow(newcell));
            showColumn(calCol(newcell));
        }
    }



    protected void onAllowRow(GridEvent e)
    {
        // Dispatch is skipped inside another event, so allowRow then returns the GridEvent's
        // default allow value.
        if (!m_SendingEvent)
        {
            m_SendingEvent = true;
            invoke(m_AllowRow, e);
            m_SendingEvent = false;
        }
    }

    protected void onCellChanged(CellEvent e)
    {
        // Muted while another event is sent and between beginUpdate and endUpdate.
        if (!m_SendingEvent && !m_updating)
        {
            m_SendingEvent = true;
            invoke(m_CellChanged, e);
            m_SendingEvent = false;
        }
    }

    protected void onCellDoubleClicked(CellEvent e)
    {
        // Not guarded, so double-click handlers also run during another dispatch.
        invoke(m_CellDoubleClicked, e);
    }

    protected void onCellSelected(CellEvent e)
    {
        // Suppressed during sort, so restoring the selection after sorting fires nothing.
        if (!m_SendingEvent && !m_sorting)
        {
            m_SendingEvent = true;
            invoke(m_CellSelected, e);
            m_SendingEvent = false;
        }
    }

    protected void onColumnSelected(ColumnEvent e)
    {
        // Auto-sort runs before the listeners and even when their dispatch is suppressed;
        // toggleSortDirection's result is passed as the ascending flag.
        if (m_ColumnAutoSort)
        {
            int column = e.getColumn();
            Column col = getColumn(column);
            if (col.getAllowColumnSort())
                sort(column, col.getSortType(), col.toggleSortDirection());
        }

        // Column selected listeners run after the sort.
        if (!m_SendingEvent)
        {
            m_SendingEvent = true;
            invoke(m_ColumnSelected, e);
            m_SendingEvent = false;
        }
    }

    protected void onDeletePressed(EventObject e)
    {
        // Not guarded by m_SendingEvent.
        invoke(m_DeletePressed, e);
    }

    protected void onPaintCell(GridEvent e)
    {
        // Paint-cell listeners run for each painted text cell unless another event is being sent.
        if (!m_SendingEvent)
        {
            m_SendingEvent = true;
            invoke(m_PaintCell, e);
            m_SendingEvent = false;
        }
    }

    protected void onRowDoubleClicked(RowEvent e)
    {
        // Not guarded by m_SendingEvent.
        invoke(m_RowDoubleClicked, e);
    }

    protected void onRowSelected(RowEvent e)
    {
        // Suppressed during sort and inside another dispatch.
        if (!m_SendingEvent && !m_sorting)
        {
            m_SendingEvent = true;
            invoke(m_RowSelected, e);
            m_SendingEvent = false;
        }
    }

    protected void onRowsSelected(RowEvent e)
    {
        // Suppressed during sort and inside another dispatch.
        if (!m_SendingEvent && !m_sorting)
        {
            m_SendingEvent = true;
            invoke(m_RowsSelected, e);
            m_SendingEvent = false;
        }
    }

    protected void onTotalRows(RowEvent e)
    {
        // Dispatched only when no other event is being sent.
        if (!m_SendingEvent)
        {
            m_SendingEvent = true;
            invoke(m_TotalRows, e);
            m_SendingEvent = false;
        }
    }

    protected String paintCell(int row, int col, String value)
    {
        // Listeners may replace the content; whatever they leave in the event is drawn, and null
        // draws no text.
        GridEvent e = new GridEvent(this, row, col, value);

        onPaintCell(e);

        return e.getContent();
    }

    public void paste()
    {
        // Web mode has no system clipboard access here.
        if (isWeb())
            return;
        IPoint p = this.getSelectedCell();
        // The third argument reaches setCellImage as the stretch style; 2 fits the image while
        // keeping proportions.
        paste(p.x, p.y, 2);
    }

    /**
     * Invoke the BitmapConverter.exe program.
     */
    private void doSpecialPaste()
    {
        // Finds the converter program once, runs it, waits for it to end and reports failures by
        // log and dialog. The calling thread is blocked until the program exits.
        String title = "Image Paste Error";
        String extra = "  Please contact your supervisor for assistance.";

        // The search runs only until a path is found; afterwards the static cache is used.
        if (m_exepath == null)
        {
            // Extension and library path entries are joined with the path separator and split
            // again; an unset property becomes the entry "null", which simply does not exist as a
            // file.
            String path = System.getProperty("java.ext.dirs") + File.pathSeparator + System.getProperty("java.library.path");
            String[] paths = path.split(File.pathSeparator);
            for (int i = 0; i < paths.length; i++)
            {
                String fullname;
                // A separator is added only when the entry does not already end with one, either
                // slash style.
                if (paths[i].endsWith(File.separator) || paths[i].endsWith("\\") || paths[i].endsWith("/"))
                    fullname = paths[i] + "BitmapConverter.exe";
                else
                    fullname = paths[i] + File.separator + "BitmapConverter.exe";

                try
                {
                    // Failures while probing an entry are ignored so the search goes on with the
                    // next entry.
                    File file = new File(fullname);
                    if (file.exists())
                    {
                        m_exepath = fullname;
                        break;
                    }
                }
                catch (Throwable t)
                {
                }
            }
        }

        // Without the program, the user sees an error and nothing is run.
        if (m_exepath == null)
        {
            String msg = "Program 'BitmapConverter.exe' not found.";
            EventLog.logException(new Exception(msg), this, "doSpecialPaste()");
            JOptionPane.showMessageDialog(null, msg + extra, title, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Messages for exit codes 1 to 6; 0 means success.
        String errors[] = new String[] {
                "No error.",
                "Unable to open clipboard.",
                "Unable to obtain a handle to the clipboard data.",
                "Unable to clear the clipboard.",
                "Unable to copy data to the clipboard.",
                "Unable to unlock clipboard.",
                "Unable to close clipboard."
        };

        try
        {
            Runtime rt = Runtime.getRuntime();
            Process proc = rt.exec(m_exepath);
            // Waits for the program to finish, so its clipboard work is done before paste reads
            // the clipboard.
            int exitVal = proc.waitFor();
            // Exit code 0 reports nothing.
            if (exitVal == 0)
                ;
            else if (exitVal < 0 || exitVal > errors.length - 1)
            {
                // Codes outside the message table are reported with their number.
                String msg = "Invalid error code index of " + exitVal;
                EventLog.logException(new Exception(msg), this, "doSpecialPaste()");
                JOptionPane.showMessageDialog(null, msg + extra, title, JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                String msg = errors[exitVal];
                EventLog.logException(new Exception(msg), this, "doSpecialPaste()");
                JOptionPane.showMessageDialog(null, msg + extra, title, JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception e)
        {
            // Start or wait failures are reported with the exception message.
            String msg = e.getMessage();
            EventLog.logException(e, this, "doSpecialPaste()");
            JOptionPane.showMessageDialog(null, msg + extra, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void paste(int row, int col, int align)
    {
        // With paste special, the converter runs first, under a wait cursor.
        if (getPasteSpecial())
        {
            m_panelGrid.setCursor(Cursor.WAIT);
            doSpecialPaste();
            m_panelGrid.setCursor(null);
        }

        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable tr = cb.getContents(null);
        // Pasting only goes into cells without an editor control (own or column) and only when the
        // clipboard offers an image.
        if (getCellControl(row, col) != null || tr == null || !tr.isDataFlavorSupported(DataFlavor.imageFlavor))
            return;

        try
        {
            m_panelGrid.setCursor(Cursor.WAIT);

            Object o = tr.getTransferData(DataFlavor.imageFlavor);
            // Data that is not an Image is ignored silently.
            if (o instanceof Image)
            {
                // The pasted image gets the given stretch style, then the grid repaints.
                setCellImage(row, col, new ImageIcon((Image)o), align);
                refresh();
            }
        }
        catch (Exception e)
        {
            // Failures are logged and the cell is left unchanged.
            EventLog.logException(e, this, "paste(" + row + "," + col + "," + align + ")");
        }
        finally
        {
            m_panelGrid.setCursor(null);
        }
    }

    protected void pause(int ms)
    {
        // Interruption ends the sleep early and is swallowed.
        try { Thread.sleep(ms); } catch (InterruptedException e) {}
    }

    public void refresh()
    {
        // Skipped while repainting is suspended; the final setRepaint(true) calls refresh again.
        if (m_Repaint == 0)
            repaint();
    }

    private void removeChangedHandler(CControl control)
    {
        // Mirrors addChangedHandler: only the same five control types had the handler added.
        if (control instanceof ComboBox)
            ((ComboBox)control).removeEventListener(m_changedHandler);
        else if (control instanceof CheckBox)
            ((CheckBox)control).removeEventListener(m_changedHandler);
        else if (control instanceof RadioButton)
            ((RadioButton)control).removeEventListener(m_changedHandler);
        else if (control instanceof DateTimePicker)
            ((DateTimePicker)control).removeEventListener(m_changedHandler);
        else if (control instanceof Edit)
            ((Edit)control).removeEventListener(m_changedHandler);
    }

    public void removeOnAllowRow(GridEventHandler handler)
    {
        // Removes a handler added with the matching addOn method.
        m_AllowRow.remove(GridEventHandler.class, handler);
    }

    public void removeOnCellChanged(CellEventHandler handler)
    {
        m_CellChanged.remove(CellEventHandler.class, handler);
    }

    public void removeOnCellDoubleClicked(CellEventHandler handler)
    {
        m_CellDoubleClicked.remove(CellEventHandler.class, handler);
    }

    public void removeOnCellSelected(CellEventHandler handler)
    {
        m_CellSelected.remove(CellEventHandler.class, handler);
    }

    public void removeOnColumnSelected(ColumnEventHandler handler)
    {
        m_ColumnSelected.remove(ColumnEventHandler.class, handler);
    }

    public void removeOnDeletePressed(EventHandler handler)
    {
        m_DeletePressed.remove(EventHandler.class, handler);
    }

    public void removeOnPaintCell(GridEventHandler handler)
    {
        m_PaintCell.remove(GridEventHandler.class, handler);
    }

    public void removeOnRowDoubleClicked(RowEventHandler handler)
    {
        m_RowDoubleClicked.remove(RowEventHandler.class, handler);
    }

    public void removeOnRowSelected(RowEventHandler handler)
    {
        m_RowSelected.remove(RowEventHandler.class, handler);
    }

    public void removeOnRowsSelected(RowEventHandler handler)
    {
        m_RowsSelected.remove(RowEventHandler.class, handler);
    }

    public void removeOnTotalRows(RowEventHandler handler)
    {
        m_TotalRows.remove(RowEventHandler.class, handler);
    }

    /**
     * Clear the text of every cell and reset the selection state.
     */
    public void resetGrid()
    {
        // Each cell's text is set to null through setCellText, so every cell with text fires cell
        // changed, and missing cells in the range are created.
        for (int row = 0; row < getNumberOfRows(); row++)
            for (int col = 0; col < getNumberOfColumns(); col++)
                setCellText(row, col, null);

        // Selection indices go back to "none" and row flags are cleared; rows, columns and bound
        // objects remain.
        m_OldRowClicked = -1;
        m_NewRowClicked = -1;
        m_OldCellClicked = -1;
        m_NewCellClicked = -1;
        m_CompCell = -1;

        clearAllSelections();
        // invalidate, not refresh, is used here.
        invalidate();
    }

    public void resizeColumnsToFit()
    {
        // No extra width per column.
        resizeColumnsToFit(0);
    }

    public void resizeColumnsToFit(int extra)
    {
        // Ideal widths come from heading and cell texts; extra is added to each one.
        int[] colWidths = getIdealColumnWidth(); // Gets ideal widths for all columns.

        int totalWidth = getDisplayWidth(); // Gets current width of grid.
        int avail = totalWidth; // Current amount of available width.
        int maxColWidth = 0; // Contains the actual max column width.

        for (int col = 0; col < colWidths.length; col++)
        {
            colWidths[col] += extra;

            // Each column is capped by the width still available, so later columns can drop to 0
            // before the minimum width is applied.
            if (colWidths[col] > avail)
                colWidths[col] = avail;

            if (colWidths[col] > maxColWidth)
                maxColWidth = colWidths[col];

            // avail ends up as the width left over after all ideal widths.
            avail -= colWidths[col];
        }

        int numColumns = colWidths.length;
        if (numColumns > 0) // If there is at least one column.
        {
            // When no column needs more than an even share, every column gets that share and the
            // leftover is adjusted by the difference. Display 310 with ideals 50, 60 and 40 gives
            // a share of 103 and 1 px left.
            int colWidthGoal = totalWidth / numColumns;
            if (maxColWidth <= colWidthGoal) // If no single column is wider than the even width for the total number of columns.
            {
                // Set all columns to an even width of totalWidth / numColumns.
                for (int col = 0; col < colWidths.length; col++)
                {
                    avail -= colWidthGoal - colWidths[col];
                    colWidths[col] = colWidthGoal;
                }
            }

            // Leftover pixels are spread: the quotient to every column and one extra to the first
            // (remainder) columns, so 310 px becomes 104, 103, 103.
            if (avail > 0)
            {
                // Disperse remaining available width evenly (+/- 1px) among all columns.
                int addColWidth = avail / numColumns;
                int remWidth = avail % numColumns;
                for (int col = 0; col < colWidths.length; col++)
                {
                    colWidths[col] += addColWidth + (col < remWidth ? 1 : 0);
                }
            }
        }

        // setColumnWidth(int[]) applies the minimum width and relayouts the grid.
        setColumnWidth(colWidths); // Applies the computed widths to the columns.
    }

    protected void resized()
    {
        // Available area is the main panel minus the header when it shows; content size is the
        // visible columns' width and the rows' height.
        Dimension d = m_panelMain.getSize();
        d.height -= m_ShowHeader ? m_HeaderHeight : 0;
        int minWidth = calGridWidth();
        int minHeight = calGridHeight();
        boolean hasVScroll = false;
        boolean hasHScroll = false;

        // Both bars show when content is too wide and too tall.
        if (d.width < minWidth && d.height < minHeight)
        {
            hasVScroll = true;
            hasHScroll = true;
        }
        else if (d.width < minWidth)
        {
            hasHScroll = true;
            // Too wide only: the horizontal bar shows, and the vertical one too when the spare
            // height is smaller than the horizontal bar. With 200 px available, 150 px of rows and
            // a 17 px bar, 50 px spare needs no vertical bar.
            hasVScroll = d.height - minHeight < m_hScrollBarPanel.getHeight();
        }
        else if (d.height < minHeight)
        {
            hasVScroll = true;
            // Too tall only: the horizontal bar shows too when the spare width is smaller than the
            // vertical bar.
            hasHScroll = d.width - minWidth < m_vScrollBar.getWidth();
        }

        int v = hasVScroll ? m_vScrollBar.getWidth() : 0;
        int h = hasHScroll ? m_hScrollBarPanel.getHeight() : 0;

        // The virtual panels get the larger of content size and available size minus the bars, so
        // they fill the view. Content 400 x 150 in 300 x 200 with a 17 px horizontal bar gives 400
        // x 183.
        int w = minWidth < d.width - v ? d.width - v : minWidth;
        int hh = minHeight < d.height - h ? d.height - h : minHeight;

        m_panelGrid.setSize(w, hh);
        m_panelHeader.setSize(w, m_HeaderHeight);
        // Scroll bars are updated after the panels are resized, because updateScrollBars reads the
        // new sizes.
        updateScrollBars(hasVScroll, hasHScroll);
        refresh();
    }

    protected void rowSelected(int row, int col)
    {
        // Callers pass the previous and the new row index.
        onRowSelected(new RowEvent(this, row, col));
    }

    protected void rowsSelected(int start, int end)
    {
        // Callers pass the previous and the new row index.
        onRowsSelected(new RowEvent(this, start, end));
    }

    public void setPasteSpecial(boolean value)
    {
        // The setters below store the value and fire a property change with old and new values;
        // some also repaint or relayout.
        boolean oldValue = getPasteSpecial();
        m_PasteSpecial = value;
        firePropertyChange("pasteSpecial", oldValue, value);
    }

    public void setAllowCellSelection(boolean value)
    {
        // Enabling cell selection turns multi-row selection off, without a property change for
        // that.
        boolean oldValue = getAllowCellSelection();
        m_AllowCellSelection = value;

        if (m_AllowCellSelection)
            this.m_AllowRowsSelection = false;

        // Disabling cell selection leaves the current cell, writing its editor back.
        if (!m_AllowCellSelection && m_NewCellClicked != -1)
        {
            moveCell(m_NewCellClicked, -1);
            refresh();
        }

        firePropertyChange("allowCellSelection", oldValue, value);
    }

    public void setAllowRowSelection(boolean value)
    {
        boolean oldValue = getAllowRowSelection();
        m_AllowRowSelection = value;

        // Disabling row selection also ends multi-row selection and clears the row selection
        // (keeping it as the previous row) and the cell selection.
        if (!m_AllowRowSelection)
        {
            m_AllowRowsSelection = false;

            if (m_NewRowClicked != -1)
            {
                m_OldRowClicked = m_NewRowClicked;
                m_NewRowClicked = -1;
                refresh();
            }

            if (m_NewCellClicked != -1)
            {
                moveCell(m_NewCellClicked, -1);
                refresh();
            }
        }

        firePropertyChange("allowRowSelection", oldValue, value);
    }

    public void setAllowRowsSelection(boolean value)
    {
        // Changes only while canSetAllowRowsSelection allows it; otherwise the call is ignored
        // silently.
        if (canSetAllowRowsSelection())
        {
            boolean oldValue = getAllowRowsSelection();
            m_AllowRowsSelection = value;
            firePropertyChange("allowRowsSelection", oldValue, value);
        }
    }

    public boolean canSetAllowRowsSelection()
    {
        // Multi-row selection is possible only in row mode: row selection on and cell selection
        // off.
        if (m_AllowRowSelection && !m_AllowCellSelection)
            return true;
        else
            return false;
    }

    public void setAlternateColor(Color value)
    {
        Color oldValue = getAlternateColor();
        m_AlternateColor = value;

        // repaint instead of refresh, so the change shows even while setRepaint(false) is in
        // effect.
        repaint();

        firePropertyChange("alternateColor", oldValue, value);
    }

    public void setAlternateRowColors(boolean value)
    {
        // Alternate colors apply to even-indexed rows and only where no other background color
        // takes precedence.
        boolean oldValue = getAlternateRowColors();
        m_AlternateRowBackground = value;

        repaint();

        firePropertyChange("alternateRowColors", oldValue, value);
    }

    public Color getAlternateColor()
    {
        return m_AlternateColor;
    }

    public boolean getAlternateRowColors()
    {
        return m_AlternateRowBackground;
    }

    public void setBackgroundImage(ImageIcon value)
    {
        // Setting the icon also clears the holder and fires both changes, so listeners see only
        // one source left.
        ImageIcon oldValue = getBackgroundImage();
        m_BackgroundImage = value;
        refresh();
        firePropertyChange("backgroundImage", oldValue, value);

        ImageHolder oldValue2 = getBackgroundImageHolder();
        backgroundImageHolder = null;
        firePropertyChange("backgroundImageHolder", oldValue2, null);
    }

    public void setBackgroundImageHolder(ImageHolder value)
    {
        // The holder replaces any icon, and both changes are fired.
        ImageHolder oldValue = getBackgroundImageHolder();
        backgroundImageHolder = value;
        refresh();
        firePropertyChange("backgroundImageHolder", oldValue, value);

        ImageIcon oldValue2 = getBackgroundImage();
        m_BackgroundImage = null;
        firePropertyChange("backgroundImage", oldValue2, null);
    }

    public void setBooleanFalseText(String value)
    {
        String oldValue = getBooleanFalseText();
        m_booleanFalseText = value;
        firePropertyChange("booleanFalseText", oldValue, value);
    }

    public void setBooleanTrueText(String value)
    {
        String oldValue = getBooleanTrueText();
        m_booleanTrueText = value;
        firePropertyChange("booleanTrueText", oldValue, value);
    }

    public void setAllowColumnSizing(boolean value)
    {
        // While off, headerMouseMoved never shows the resize cursor, so columns cannot be dragged.
        boolean oldValue = getAllowColumnSizing();
        m_allowSizing = value;
        firePropertyChange("allowColumnSizing", oldValue, value);
    }

    protected void setCell(Cell cell, int row, int col)
    {
        // Rows outside the range are ignored; unlike getNewCell, nothing grows.
        if (row < 0 || getNumberOfRows() <= row)
            return;

        // The cell replaces the one at col under the row lock.
        synchronized(m_Rows)
        {
            Row r = (Row)m_Rows.elementAt(row);
            r.setCell(cell, col);
        }
    }

    public void setCellBackColor(int row, int col, Color value)
    {
        // The cell and row are created when missing; no repaint is asked for, so the color shows
        // at the next paint.
        Cell cell = getNewCell(row, col);

        if (cell != null)
            cell.setBackColor(value);
    }

    public void setCellForeColor(int row, int col, Color value)
    {
        // Same as the back color: created when missing, shown at the next paint.
        Cell cell = getNewCell(row, col);

        if (cell != null)
            cell.setForeColor(value);
    }


	// ---- members moved from DsGrid.6.java ----



	

	
	//maps a bound class name to its custom smartedit editor class name

	
	/**
	 * Sets a custom control for a cell.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index of the cell<br>
		<i>field:</i>Column index of the cell<br>
		<i>Control:</i>Custom Control to use for the cell.<br>
	*/
	public void setCellControl(int row, int field, CControl Control) 
	{
		// Replacing a control first detaches the old one: key listener, change handler and its
		// place in the grid panel.
		Cell c = getCell(row, field);
		if (c != null) 
		{
			CControl cur = c.getCellControl();
			if (cur != null) 
			{
				if (cur instanceof SmartEdit) 
				{
					((SmartEdit) cur).removeKeyListener(m_keyEventHandler);
				}
				cur.removeKeyListener(m_keyEventHandler);
				removeChangedHandler(cur);
				m_panelGrid.remove(cur.getJComponent());
			}
		} 
		else {
			// A missing cell is created, which grows the rows when needed.
			c = getNewCell(row, field);
		}
		if (c != null) 
		{
			// The cell's control takes precedence over the column's from now on; null reverts to
			// the column control.
			c.setCellControl(Control);

			int newcellr = -1;
			int newcellc = -1;
			boolean added = false;
			// The new control is visible only if this cell is the selected one; otherwise it waits
			// hidden until the cell is entered.
			if (m_NewCellClicked >= 0) 
			{
				newcellr = calRow(m_NewCellClicked);
				newcellc = calCol(m_NewCellClicked);
				if (row == newcellr && field == newcellc) 
				{
					added = true;
				}
			}
			if (Control != null) 
			{
				Control.setVisible(added);
				// Style 0 combos become style 1 so they accept typed text; Edit controls lose
				// auto-size and border to fit inside the cell.
				if (Control instanceof ComboBox) 
				{
					ComboBox ccmb = (ComboBox) Control;
					if (ccmb.getStyle() == 0) 
					{
						ccmb.setStyle(1);
					}
				} 
				else if (Control instanceof Edit) 
				{
					((Edit) Control).setAutoSize(false);
					Edit ecmb = (Edit) Control;
					ecmb.setBorderStyle(0);
				}

				// The cell takes its content from the control at once: time for a date picker, the
				// control's text for plain controls. Attaching a control may therefore change the
				// cell and fire cell changed.
				if (Control instanceof DateTimePicker) 
				{
					Time d = ((DateTimePicker) Control).getValue();
					setCellTime(row, field, d);
				} 
				else if (Control instanceof SmartEdit) 
				{
					SmartEdit se = (SmartEdit) Control;
					se.setLabelVisible(false);
					se.getInitialFocusComponent().addKeyListener(m_keyEventHandler);
				} 
				else 
				{
					// controlGetText falls back to the cell's own text where the control gives
					// nothing usable.
					String s = controlGetText(Control, c.getCellText());
					setCellText(row, field, s);
				}

				// Editors use the selection font and colors, matching how the selected cell is
				// painted.
				Control.setFont(m_RowSelectFont);
				Control.setForeColor(m_CellSelectionForeground);
				Control.setBackColor(m_CellSelectionBackground);
				// Editors share the grid key handler so arrow keys, Tab and Delete navigate from
				// inside them.
				Control.addKeyListener(m_keyEventHandler);
				addChangedHandler(Control);
				// In web mode the control is removed from any previous parent before it is added
				// to the grid panel.
				if(Control.getParent() != null && this.isWeb()){
					Control.getParent().remove(Control);
				}
				m_panelGrid.add(Control.getJComponent());
				// Recorded once so findNamedControl and hasCellControls see it.
				if (!m_CellsWithControls.contains(c)) 
				{
					m_CellsWithControls.add(c);
				}
			} 
			else 
			{
				// Clearing the control removes the cell from the list.
				m_CellsWithControls.remove(c);
			}
			// The grid panel's children changed, so its layout is invalidated.
			invalidate();
		}
	}

	
	/**
	 * Sets an image to a cell, using image stretch style 2.
		<br><b>Parameters</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>field:</i>Column index for the cell.<br>
		<i>icon:</i>Image of the cell.<br>
	*/
	public void setCellImage(int row, int field, ImageIcon icon) 
	{
		// Style 2 fits the image into the cell keeping its proportions.
		setCellImage(row, field, icon, 2);
	}

	
	/**
	 * Sets an image to a cell.
		<br><b>Parameters</b><br>
		<b>row:</b>Row index for the cell.<br>
		<b>field:</b>Column index for the cell.<br>
		<b>icon: </b>Image of the cell.<br>
		<b>style:</b>Stretch style of the image
	*/
	public void setCellImage(int row, int field, ImageIcon icon, int style) 
	{
		// The cell and row are created if needed. Style 1 stretches to the cell, 2 fits keeping
		// proportions, other values keep the original size and crop by alignment.
		Cell c = getCell(row, field);
		if (c == null) 
		{
			c = getNewCell(row, field);
		}
		if (c != null) 
		{
			// The style is set before the image; nothing is repainted here.
			c.setImageStretch(style);
			c.setImage(icon);
		}
	}

	
	/**
	 * Sets a custom user object to a cell.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>field:</i>Column index for the cell.<br>
		<i>Obj:</i>Reference to object.<br>
	*/
	public void setCellObject(int row, int field, Object Obj) 
	{
		// Stores a user object on the cell without showing it.
		setCellObject(row, field, Obj, true);
	}

	public void setCellObject(int row, int field, Object Obj, boolean setToControl) {
		// A missing cell is created; setToControl has no effect on the result.
		Cell c = getCell(row, field);
		if (c == null) {
			c = getNewCell(row, field);
		}
		if (c != null){
			c.setObject(Obj);
		}
	}
	
	/**
	 * Enables a cell to be selectable.
		<br><b>Parameters:</b><br>
		<i>row:</i> row of the cell.<br>
		<i>field:</i> column of the cell.<br>
		<i>sel:</i> True if the cell can be selected.<br>
	*/
	public void setCellSelectable(int row, int field, boolean sel) {
		// Only an existing cell can be changed; a position without a cell keeps reporting false.
		Cell c = getCell(row, field);
		int cellindex = row * field + field;
		// Non-editable cells are skipped by getValidCell and cannot be entered through
		// setSelectedCell.
		if (c != null && c.getAllowEdit() != sel) {
			c.setAllowEdit(sel);
			if (cellindex == m_NewCellClicked) {
				refresh();
			}
		}
	}
	
	/**
	 * Sets the Cell selection background color.
		<br><b>Parameters</b><br>
		<i>color:</i>Color to be set.<br>
	*/
	public void setCellSelectionBackground(Color color)
	{
		// The color setters below store the value and fire a property change; the selection colors
		// reach editors at their next layout.
		Color oldCellSelectionBackground = getCellSelectionBackground();
		m_CellSelectionBackground = color;
		firePropertyChange("cellSelectionBackground", oldCellSelectionBackground, color);
	}
	
	/**
	 * Sets the cell selection border.
		<br><b>Paramters:</b><br>
		<i>color:</i>Color to be set the border display.<br>
	*/
	public void setCellSelectionBorder(Color color)
	{
		Color oldCellSelectionBorder = getCellSelectionBorder(); 
		m_CellSelectionBorder = color;
		firePropertyChange("cellSelectionBorder", oldCellSelectionBorder, color);
	}
	
	/**
	 * Sets the Cell selection foreground color.
		<br><b>Parameters:</b><br>
		<i>color:</i>Color to set the text and drawing display.<br>
	*/
	public void setCellSelectionForeground(Color color)
	{
		Color oldCellSelectionForeground = getCellSelectionForeground();
		m_CellSelectionForeground = color;
		firePropertyChange("cellSelectionForeground", oldCellSelectionForeground, color);
	}
	
	/**
	 * Sets cell string value.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>field:</i>Column index for the cell.<br>
		<i>Text:</i>Number to use for the value.<br>
	*/
	public void setCellText(int row, int field, int Text) {
		// The number is stored as its decimal text.
		setCellText(row, field, String.valueOf(Text), true);
	}

	/**
	 * Sets cell object.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>col:</i>Column index for the cell.<br>
		<i>value:</i>Value of the cell.<br>
	*/
	public void setCellText(int row, int col, Object value) 
	{
		// When the effective control (the cell's own or the column's) is a SmartEdit, the value is
		// kept as the raw cell value instead of as text.
		CControl cellControl = getCellControl(row, col);
		if(cellControl instanceof SmartEdit)
		{
			Cell c = getCell(row, col);
			if (c == null) 
			{
				c = getNewCell(row, col);
			}
			if (c != null) {
				CControl ctrl = c.getCellControl();
				Column cl = getColumn(col);
				// A cell without its own editor gets its own SmartEdit with the column editor's
				// support class, so each cell holds a separate value.
				if (ctrl == null) {
					SmartEdit se = new SmartEdit();
					SmartEdit currentseControl = (SmartEdit) cellControl;

					se.setEditorSupportClass(currentseControl.getEditorSupportClass());
					setSmartEditValue(cl, se, value);
					setCellControl(row, col, se);
				} 
				else {
					setSmartEditValue(cl, (SmartEdit)ctrl, value);
				}
				// The change is reported by comparing the toString results of the old and new
				// values.
				String oldText = null;
				Object ov = c.getValue();
				if (ov != null) {
					oldText = ov.toString();
				}
				c.setValue(value);
				String newText = null;
				if (value != null) {
					newText = value.toString(); 
				}
				cellChanged(row, col, oldText, newText);
				refresh();
			}
		}
		else if (value instanceof String)
		{
			// Strings are stored as they are.
			setCellText(row, col, (String) value, true);
		}
		else if (value instanceof Boolean)
		{
			// Booleans become the configured true or false text.
			setCellText(row, col, getBooleanText(((Boolean) value).booleanValue()), true);
		}
		else if (value != null)
		{
			// Other values are stored through toString.
			setCellText(row, col, value.toString(), true);
		}
		else
		{
			// Null clears the text.
			setCellText(row, col, null, true);
		}
	}

	public void setCellText(int row, int col, String value, boolean setToControl) {
		// Nothing happens for a column that does not exist.
		if (this.getColumn(col) == null)
        {
            return;
        }
		// A missing cell is created, growing the rows when needed; setToControl has no effect
		// here.
		Cell c = getCell(row, col);   
		if (c == null) 
		{
			c = getNewCell(row, col); 
		} 
		// The old text is read before the write so cellChanged can compare the two; an equal value
		// fires nothing.
		String oldText = c.getCellText();
		c.setCellText(value);
		cellChanged(row, col, oldText, value);
		refresh();
	}
	
	/**
	 * Sets a cell to a time value.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>field:</i>Column index for the cell.<br>
		<i>d:</i>Time value.<br>
	*/
	public void setCellTime(int row, int field, Time d) {
		// No custom mask.
		setCellTime(row, field, d, null);
	}

	
	/**
	 * Sets a cell to a time value.
		<br><b>Parameters:</b><br>
		<i>row:</i>Row index for the cell.<br>
		<i>col:</i>Column index for the cell.<br>
		<i>d:</i>Time value.<br>
		<i>mask:</i>Custom mask defined string
	*/
	public void setCellTime(int row, int col, Time d, String mask) {
		// Creates the cell when needed, stores the time with its mask and reports the change by
		// comparing the times' toString texts.
		Cell c = getCell(row, col);
		if (c == null) {
			c = getNewCell(row, col);
		}
		if (c != null) {
			// The old time is read before being replaced.
			Time tm = c.getCellTime();
			c.setCellTime(d, mask);
			String newText = null;
			String oldText = null;
			if (d != null) {
				newText = d.toString();
			}
			if (tm != null) {
				oldText = tm.toString();
			}
			cellChanged(row, col, oldText, newText);
			refresh();
		}
	}

	/**
	 * Sets a Column to a column position
		<br><b>Parameters:</b><br>
		<i>col:</i> Column to set.<br>
		<i>pos:</i> Column position index to set column to.<br>
		
		<p><b>Remarks:</b><br>
		The number of columns grows if needed to include the position.
		</p>
	*/
	public void setColumn(Column col, int pos) {
		// Grows the column count to pos + 1 so the slot exists. The column count is left as it is
		// when pos is below the current count.
		if (pos + 1 > getNumberOfColumns()) {
			// setTotalColumns also gives every row the new column count.
			setTotalColumns(pos + 1);
		}
		// Replaces whatever Column stood at pos; the new column is then parented to this grid and
		// the layout redone.
		m_Cols.setElementAt(col, pos);
		col.setParent(this);
		setGridWidth();
	}

	/**
	 * Enables automatic sorting when column heading is pressed.
		<br><b>Parameters:</b><br>
		<i>autosort:</i> True to automatically sort the grid items.<br>
	*/
	public void setColumnAutoSort(boolean autosort) {
		// Auto-sort is applied by onColumnSelected when a heading is clicked.
		boolean oldval = getColumnAutoSort();
		m_ColumnAutoSort = autosort;
		firePropertyChange("columnAutoSort", oldval, autosort);
	}

	/**
	 * Sets column definitions for dynamic column definition creation.
		<br><b>Parameters</b><br>
		<i>colDefs:</i>Reference to array of Column Definitions Class
	*/
	public void setColumnDefinitions(ColumnDefinition[] colDefs) {
		// Rebuilds every column from definitions: the old ones are kept for the property change
		// event, and bound row objects are saved so they can be loaded again after clearing.
		ColumnDefinition[] oldvalue = getColumnDefinitions();
		Vector rowObjects = null;
		// Only bound grids keep their rows' content; unbound grids lose their cell text in
		// clearGrid.
		if (!m_boundClassType.equals("")) {
			rowObjects = new Vector();
			int rowCount = this.getNumberOfRows();
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				if (getRowObject(rowIndex) != null) {
					rowObjects.addElement(getRowObject(rowIndex));
				}
			}
		}
		
		// Clears cells and row objects; the row count stays.
		clearGrid();
		
		// The column count follows the definitions array.
		int numCols = colDefs.length;
		if (numCols != getNumberOfColumns()) {
			setNumberOfColumns(numCols);
		}
		
		for (int i = 0; i < numCols; i++) {
			String controlType = colDefs[i].getControlType();
			String listName = colDefs[i].getListName();
			Column currentColumn = getColumn(i);
			currentColumn.setHeading(colDefs[i].getHeading());
			currentColumn.setHeadingId(colDefs[i].getHeadingId());
			// Widths below the minimum are raised to it.
			currentColumn.setWidth(Math.max(m_MinColumnWidth, colDefs[i].getWidth()));
			currentColumn.setHorizontalAlign(colDefs[i].getAlignment());
			currentColumn.setSortType(colDefs[i].getSortType());
			currentColumn.setIsMultiline(colDefs[i].getIsMultiline());
			currentColumn.setBoundObjectPropName(colDefs[i].getBoundObjectPropName());
			currentColumn.setBoundObjectArg(colDefs[i].getBoundObjectArg());
			currentColumn.setListName(listName);
			
			// Each definition's control type name creates a fresh control of that type; null or an
			// unknown name leaves the column without one.
			if (controlType == null) {
				setColumnControl(i, null);
			} 
			else if (controlType.equals("Edit")) {
				Edit colControl = new Edit();
				setColumnControl(i, colControl);
			} 
			else if (controlType.equals("ComboBox")) {
				ComboBox colControl = new ComboBox();
				setColumnControl(i, colControl);
				// List values are loaded at once, without the blank first entry that
				// getColumnControl adds when it fills an empty combo later.
				DsList ds = getList(listName);
				if (ds != null) {
					Vector items = ds.getValues();
					Object objs[] = new Object[items.size()];
					items.copyInto(objs);
					colControl.setItems(objs);
				}
			} 
			else if (controlType.equals("CheckBox")) {
				CheckBox colControl = new CheckBox();
				setColumnControl(i, colControl);
			} 
			else if (controlType.equals("DateTimePicker")) {
				DateTimePicker colControl = new DateTimePicker();
				// The format value 1 is set on each new date picker.
				colControl.setFormat(1);
				setColumnControl(i, colControl);
			} 
			else if (controlType.equals("SmartEdit")) 
			{
				SmartEdit colControl = new SmartEdit();
				String property = colDefs[i].getBoundObjectPropName();
				String propArg = colDefs[i].getBoundObjectArg();
				try
				{
					// A SmartEdit's editor is chosen only for a bound class and a named property:
					// the data dictionary's custom editor when available, else the editor mapped
					// to the property's Java type.
					if (getBoundClass() != null && property != null && !property.equals(""))
					{
						Class cls = null;
						ExtendedPropertyDescriptor descriptor = getExtendedPropertyDescriptor(property, propArg);
						// The descriptor is looked up even without the data dictionary; it is used
						// only when the dictionary is on.
						if (this.isUseDataDictionary() && descriptor != null)
						{
							cls = getCustomEditorClass(descriptor);
						}
						if (this.isUseDataDictionary() && cls != null)
						{
							colControl.setEditorSupportClass(cls.getName());
							colControl.getEditorSupportControl().getEditorSupport().init(descriptor);
						} 
						else 
						{
							// Without a dictionary editor, the property type's class name is
							// looked up in mapClassNameToEditor; unmapped types keep the SmartEdit
							// default.
							Class returnType = getCellObjectClass(property, propArg);
							if (returnType != null && mapClassNameToEditor.containsKey(returnType.getName())) 
							{
								colControl.setEditorSupportClass((String)
									mapClassNameToEditor.get(returnType.getName()));
							}
						}
					}
				} 
				catch (Exception e) 
				{
					// Editor setup failures are logged and the column still gets its SmartEdit.
					EventLog.logException(e, this, "setColumnDefinitions");
				}
				setColumnControl(i, colControl);
			}
		}
		
		// setItems clears again, sets the row count to the number of saved objects and fits the
		// columns.
		if (rowObjects != null && rowObjects.size() > 0) {
			setItems(rowObjects);
		}
		
		// Columns may have changed size, so layout and scroll bars are recomputed.
		resized();
		firePropertyChange("columnDefinitions", oldvalue, colDefs);
	}

	/**
	 * Sets column heading background color.
	 <br><b>Parameters</b><br>
	 <i>color:</i> The color to set the background when drawing.<br>
	 */
	public void setColumnHeaderBackground(Color color) {
		// Header repaints use the new background at once.
		Color oldColumnHeaderBackground = getColumnHeaderBackground();
		this.m_ColumnHeaderBackground = color;
		this.refresh();
		firePropertyChange("columnHeaderBackground", oldColumnHeaderBackground, color);
	}

	/**
	 * Sets the border style for the column header
	 */
    public void setColumnHeaderBorderEffect(int value){
	        // Values that BorderEffect rejects are ignored without an event.
	        if (BorderEffect.valid(value)){
	            int oldValue = getColumnHeaderBorderEffect();
	            this.m_ColumnHeaderBorderEffect = value;
	            this.refresh(); 
	            firePropertyChange("columnHeaderBorderEffect", oldValue, value);   
	        }
    }

	
	/**
	 * Sets custom control for a column.
		The control is visible when the cell in the column is clicked for editing.
		<br><b>Parameters</b><br>
		<i>field:</i>Column index for the control
		<i>Control:</i> Custom Control for the column or null to clear.<br>
	*/
	public void setColumnControl(int field, CControl Control) {
		// Like setCellControl, but for a whole column: the new control serves every cell of the
		// column that has no control of its own.
		Column c = getColumn(field);
		if (c != null) {
			CControl cur = c.getControl();
			if (cur != null) {
				if (cur instanceof SmartEdit)
				{
					((SmartEdit) cur).removeKeyListener(m_keyEventHandler);
				}
				cur.removeKeyListener(m_keyEventHandler);
				removeChangedHandler(cur);
				m_panelGrid.remove(cur.getJComponent());
			}
			// The old control was detached above before it is replaced.
			c.setControl(Control);

			int newcellc = -1;
			boolean added = false;
			// Visible only if the selected cell is in this column.
			if (m_NewCellClicked >= 0) {
				newcellc = calCol(m_NewCellClicked);
				if (field == newcellc) {
					added = true;
				}
			}

			if (Control != null) {
				Control.setVisible(added);
				if (Control instanceof ComboBox) {
					ComboBox ccmb = (ComboBox) Control;
					if (ccmb.getStyle() == 0) {
						ccmb.setStyle(1);
					}
				} 
				else if (Control instanceof Edit) {
					((Edit) Control).setAutoSize(false);
					Edit ecmb = (Edit) Control;
					ecmb.setBorderStyle(0);
				}

				// The control's current value is copied into every row of the column, so assigning
				// a column editor overwrites the column's content.
				if (Control instanceof DateTimePicker) {
					Time d = ((DateTimePicker) Control).getValue();
					for (int r = 0; r < getNumberOfRows(); r++) {
						setCellTime(r, field, d);
					}
				} else if (Control instanceof SmartEdit) {
					// A SmartEdit's current value is stored as every row's raw value.
					SmartEdit se = (SmartEdit) Control;
					se.setLabelVisible(false);
					se.getInitialFocusComponent().addKeyListener(m_keyEventHandler);
					Object ComboValue = se.getValue();
					for (int r = 0; r < getNumberOfRows(); r++) {
						this.setCellText(r, field, ComboValue);
					}
				} 
				else {
					// For plain controls each row gets controlGetText's result with the row's text
					// as fallback; an empty Edit keeps null cells null but sets "" in cells that
					// held text.
					String s =  null;
					for (int r = 0; r < getNumberOfRows(); r++) {
						s = null;
						Cell cl = getCell(r, field);
						if (cl != null) {
							s = cl.getCellText();
						}
						s = controlGetText(Control, s);
						this.setCellText(r, field, s);
					}
				}

				// Column editors get the same selection styling, key handler and change handler as
				// cell editors.
				Control.setFont(m_RowSelectFont);
				Control.setForeColor(m_CellSelectionForeground);
				Control.setBackColor(m_CellSelectionBackground); 
				Control.addKeyListener(m_keyEventHandler);
				addChangedHandler(Control);
				// In web mode the control is removed from its previous parent first.
				if(Control.getParent() != null && this.isWeb()){
					Control.getParent().remove(Control);
				}
				m_panelGrid.add(Control.getJComponent());
			}
			// The grid panel's children changed.
			invalidate();
		}
	}

	/**
	 * Gets the column heading Ids as strings.
		<br><b>Returns:</b><br>
		string array of column heading ids.
	*/

	public String[] getColumnHeadingIdAsStrings() {
		// One message id per column; throws if some column slot is empty.
		String[] heads = new String[m_Cols.size()];
		for (int c = 0; c < heads.length; c++) {
			heads[c] = getColumn(c).getHeadingMessageId();
		}
		return heads;
	}

	
	/**
	 * Sets column heading Ids as strings.
	 <br><b>Parameters:</b><br>
	 <i>heads:</i>Array of ids to use.<br>
	 */
	public void setColumnHeadingIds(String[] heads) {
		// Ids are applied to the first heads.length columns, then setupMessages re-resolves the
		// localized texts.
		if (heads != null) {
			for (int c = 0; c < heads.length; c++) {
				getColumn(c).setHeadingMessageId(heads[c]);
			}
			setupMessages();
		}
	}

	/**
	 * Sets the column headings as strings.
		<br><b>Parameters:</b><br>
		<i>heads:</i>Array of headings.<br>
	*/
	public void setColumnHeadings(String[] heads) {
		// The column count follows the array length, adding or dropping columns.
		int thisnumColumns = getNumberOfColumns();
		if (heads.length != thisnumColumns) {
			setNumberOfColumns(heads.length);
		}
		for (int c = 0; c < heads.length; c++) {
			getColumn(c).setHeading(heads[c]);
		}
	}
		
	public void setColumnTimeMask(int field, String mask) {
		// Throws for a column that does not exist.
		Column c = getColumn(field);
		c.setTimeMask(mask);
	}

	/**
	 * Sets width for all columns.
		<br><b>Parameters:</b><br>
		<i>width:</i>Set column width. Anything below allowable minimum set to minimum.
	*/
	public void setColumnWidth(int width) {
		int oldwidth = getColumnWidth();
		// Only the default width changes; existing columns keep theirs.
		width = (width < m_MinColumnWidth) ? m_MinColumnWidth : width;
		m_ColumnWidth = width;
		setGridWidth();
		firePropertyChange("columnWidth", oldwidth, width);
	}

	/**
	 * Sets Width of a column.
		Anything below allowable minimum set to minimum.
		<br><b>Parameters:</b><br>
		<i>field:</i> Column index of column to be set.<br>
		<i>width:</i> Width to set column to.
	*/
	public void setColumnWidth(int field, int width) {
		// Unknown columns are ignored; the width is raised to the minimum when below it.
		Column c = getColumn(field);
		if (c != null) {
			c.setWidth(Math.max(m_MinColumnWidth, width));
			setGridWidth();
		}
	}

	/**
	 * Sets the individual columns widths
	 * @param widths The int array of widths
	 */
	public void setColumnWidth(int[] widths){
	    // An array longer than the column count is ignored; a shorter one changes only the leading
	    // columns.
	    if (widths == null || widths.length > this.getNumberOfColumns()){
	        return;
	    }
	    Column col = null;
	    for (int i = 0; i < widths.length; i++){
	        col = getColumn(i);
	        col.setWidth(Math.max(m_MinColumnWidth, widths[i]));
	    }
	    setGridWidth();
	}

	protected void setGridHeight() {
	    // Height and width changes both redo the full layout, scroll bars included.
	    resized();
	}

	
	/**
	 * Sets the forecolor display text used in each row and column Cell.
	 <br><b>Parameters:</b><br>
	 <i>color:</i>Color to use for text display.<br>
	 */
	public void setGridTextColor(Color color) {
		Color oldGridTextColor = getGridTextColor();
		this.m_GridTextColor = color;
		this.refresh();
		firePropertyChange("gridTextColor", oldGridTextColor, color);
	}

	/**
	 * Sets the text font display for rows and column cells.
		<br><b>Parameters:</b><br>
		<i>iFont:</i>Reference to Font Object.<br>
	*/
	public void setGridTextFont(Font iFont) 
	{
		Font oldGridTextFont = getGridTextFont();
		this.m_GridTextFont = iFont;
		// The default row height may grow to fit the new font.
		calRowHeight();
		this.refresh();
		firePropertyChange("gridTextFont", oldGridTextFont, iFont);
	}

	protected void setGridWidth() {
		// Same full layout as setGridHeight.
		resized();
	}

	/**
	 * Sets the Font to use for the headings display.
		<br><b>Parameters:</b><br>
		<i>iFont:</i> The Font to use for the header text display.<br>
	*/
	public void setHeaderFont(Font iFont)
	{
		// Header repaints with the new font at once; row heights are not affected.
		Font oldHeaderFont = getHeaderFont();
		this.m_HeaderFont = iFont;
		this.refresh();
		firePropertyChange("headerFont", oldHeaderFont, iFont);
	}

	/**
	 * Sets the height the header display region.
		<br><b>Parameters:</b><br>
		<i>height:</i>Height for the header control.
	*/
	public void setHeaderHeight(int height)
	{
		// The grid panel moves to the new header height only while the header shows.
		int oldHeaderHeight = getHeaderHeight();
		this.m_HeaderHeight = height;
		this.m_panelGrid.setLocation(this.m_panelGrid.getLocation().x, this.m_panelHeader.isVisible() ? this.m_HeaderHeight : 0);
		setGridHeight();
		// The property change is fired only while the header is visible.
		if(this.m_panelHeader.isVisible()){
			firePropertyChange("headerHeight", oldHeaderHeight, height);
		}
	}

	/**
	 * Sets the vertical alignment for the header text display.
	 <br><b>Parameters:</b><br>
	 <i>position:</i>VerticalAlign position.<br>
	 */
	public void setHeaderVerticalAlignment(int position) 
	{
		// Header text moves to the new alignment at the next repaint.
		int oldHeaderVAlign = getHeaderVerticalAlignment();
		this.m_HeaderVerticalAlignment = position;
		this.refresh();
		firePropertyChange("headerVerticalAlignment", oldHeaderVAlign, position);
	}

	/**
	 * Shows the items in the grid.
	 * <br><b>Parameters:</b><br>
	 * <i>items:</i>Items to set. All items must be of the grid's bound class type.
	 * <br>
	 * @return true if items loaded, false if no bound class type is set, items is null
	 * or an item is of another class type
	 */
	public boolean setItems(Object[] items) 
	{
		// Every item must have exactly the bound class name; if one does not, nothing changes and
		// false is returned. An empty array clears the grid and returns true.
		if (!m_boundClassType.equals("") && items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				if (!m_boundClassType.equals(items[i].getClass().getName()))
				{
					return false;
				}
			}
			// Repaint is suspended around the rebuild so clearing and loading do not paint in
			// between.
			setRepaint(false);
			clearGrid();
			// The row count becomes exactly the number of items, adding or dropping rows.
			setNumberOfRows(items.length);
			// Objects are bound under the row lock.
			synchronized (m_Rows)
			{
				for (int i = 0; i < items.length; i++)
				{
					setRowObject(i, items[i]);
				}
			}
			// Columns are refitted to the new content before painting resumes.
			resizeColumnsToFit();
			setRepaint(true);
			refresh();
			return true;
		}
		// No bound class type or a null array changes nothing.
		return false;
	}
	
	public void setItems(Vector vect)
	{
		// The boolean result of the array variant is not passed on.
		if (vect != null)
		{
			Object[] objs = new Object[vect.size()];
			vect.copyInto(objs);
			setItems(objs);
		}
	}
	
	/**
	 * Sets viewable line color display for default draw routine.
	 <br><b>Parameters:</b><br>
	 <i>color:</i>Color to set line display.<br>
	 */
	public void setLineColor(Color color) 
	{
		Color oldLineColor = getLineColor();
		this.m_LineColor = color;
		// Repaints only when some grid lines are shown; lines are drawn whenever a color is set.
		if (this.m_ShowHorizontalLines || this.m_ShowVerticalLines) 
		{
			this.refresh();
		}
		firePropertyChange("lineColor", oldLineColor, color);
	}

	/**
	 * Sets number of columns.
		<br><b>Parameters:</b><br>
		<i>nc:</i>Number of columns.<br>
	*/
	public void setNumberOfColumns(int nc) {
		int old = getNumberOfColumns();
		// Growing adds default columns; shrinking drops trailing ones; every row gets the new
		// count.
		setTotalColumns(nc);
		setGridWidth();
		firePropertyChange("numberOfColumns", old, nc);
	}

	/**
	 * Sets the number of rows.
		<br><b>Parameters:</b><br>
		<i>nr:</i>Number of rows.<br>
	*/
	public void setNumberOfRows(int nr) {
		// Equal counts do nothing and fire nothing.
		int old = getNumberOfRows();
		if (nr == old) {
			return;
		}
		synchronized (m_Rows) {
			// New rows get the current column count; growing from 3 to 5 adds rows 3 and 4.
			if (nr > getNumberOfRows()) {
				for (int r = getNumberOfRows(); r < nr; r++) {
					Row row = new Row(this);
					m_Rows.addElement(row);
					row.setTotalColumns(getNumberOfColumns());
				}
			} else {
				// Removed rows are unbound before the vector is cut, so their objects are dropped.
				for (int r = nr; r < getNumberOfRows(); r++) {
					getRow(r).setRowObject(null);
				}
				m_Rows.setSize(nr);
			}
		}
		// Total height changed, so layout and scroll bars are redone.
		setGridHeight();
		firePropertyChange("numberOfRows", old, nr);
	}



	// ---- members moved from DsGrid.7.java ----


	/**
	 * Set repaint manager to start/stop refresh activity
	 *
	 * @param b
	 *            boolean to turn on or off repainting
	 *
	 */
	public void setRepaint(boolean b) {
		// Counting suspension: two setRepaint(false) calls need two setRepaint(true) calls before
		// painting resumes.
		if (!b) {
			m_Repaint++;
		} else {
			// The counter never goes below zero, so extra true calls only refresh.
			if (m_Repaint > 0) {
				m_Repaint--;
			}

			// Reaching zero paints at once to show the changes made meanwhile.
			if (m_Repaint == 0) {
				refresh();
			}
		}
	}

	/**
	 * the geometry manager for this class.
	 */

	/**
	 * Set Row Height
	 *
	 * @param i
	 *            int Row Height
	 */
	public void setRowHeight(int i) {
		int oldVal = getRowHeight();
		m_RowHeight = i;
		// calRowHeight may raise the value again to fit the fonts, so the stored height can end up
		// larger than i.
		calRowHeight();
		setGridHeight();
		firePropertyChange("rowHeight", oldVal, i);
	}

	/**
	 * Set the row mouse move setting.
	 *
	 * @param rowMouseMove
	 *            boolean setting
	 *
	 */
	public void setRowMouseMove(boolean rowMouseMove) {
		// The event is fired even when the value did not change.
		boolean oldVal = getRowMouseMove();
		if (m_RowMouseMove != rowMouseMove) {
			m_RowMouseMove = rowMouseMove;
		}
		firePropertyChange("rowMouseMove", oldVal, rowMouseMove);
	}

	/**
	 * Associate an object with a row.
	 *
	 * @param i
	 *            the row index
	 * @param value
	 *            Set the value.
	 *
	 */
	public void setRowObject(int i, Object value) {
		// Indices out of range are ignored.
		Row row = getRow(i);
		if (row != null) {
			row.setRowObject(value);
		}
	}

	/**
	 * Sets the row selection color
	 *
	 * @param color
	 *            the <code>Color</code> to use for the background of
	 *            selected cells
	 */
	public void setRowSelectBackgroundColor(Color color) {
		// The row selection setters below repaint at once and fire a property change.
		Color oldVal = getRowSelectBackgroundColor();
		m_RowSelectBackgroundColor = color;
		refresh();
		firePropertyChange("rowSelectBackgroundColor", oldVal, color);
	}

	/**
	 * Sets the row select border.
	 *
	 * @param show
	 *            sets if the border shows
	 */
	public void setRowSelectBorder(boolean show) {
		boolean oldVal = getRowSelectBorder();
		m_RowSelectBorder = show;
		refresh();
		firePropertyChange("rowSelectBorder", oldVal, show);
	}

	/**
	 * Sets the row select border color.
	 *
	 * @param color
	 *            set the border color for row selection
	 */
	public void setRowSelectBorderColor(Color color) {
		Color oldVal = getRowSelectBorderColor();
		m_RowSelectBorderColor = color;
		refresh();
		firePropertyChange("rowSelectBorderColor", oldVal, color);
	}

	/**
	 * Sets the row select color
	 *
	 * @param color
	 *            the <code>Color</code> to use for the foreground of selected
	 *            cells
	 */
	public void setRowSelectColor(Color color) {
		Color oldVal = getRowSelectColor();
		m_RowSelectColor = color;
		refresh();
		firePropertyChange("rowSelectColor", oldVal, color);
	}

	/**
	 * Sets the row select font
	 *
	 * @param font
	 *            Set the default text font for cell selection.
	 */
	public void setRowSelectFont(Font font) {
		Font oldVal = getRowSelectFont();
		m_RowSelectFont = font;
		calRowHeight();
		refresh();
		firePropertyChange("rowSelectFont", oldVal, font);
	}

	/**
	 * Change the the cell that is currently selected in the table.
	 *
	 * @param row
	 *            - row index of the new selected cell; -1 will make no cell
	 *            selected
	 * @param col
	 *            - column index of the new selected cell; -1 will make no cell
	 *            selected
	 */
	public void setSelectedCell(int row, int col) {
		// Repaints after the change.
		setSelectedCell(row, col, true);
	}

	/**
	 * select a row.
	 *
	 * @param row
	 *            the selected row.
	 */
	public void setSelectedRow(int row) {
		// Needs at least one row; -1 clears the row selection and fires row selected with -1.
		// Vetoed rows are refused silently.
		if (getNumberOfRows() > 0 && -1 <= row && row < getNumberOfRows()
				&& allowRow(row)) {
			// The cell selection is dropped first, writing its editor back.
			moveCell(m_NewCellClicked, -1);
			changeRow(row, true);
			refresh();
		}
	}

	/**
	 * Sets the selected value for the specified rows to <code>true</code>. Only
	 * allows indexes that are valid and the <code>rowSelection</code> property
	 * is set accordingly.
	 *
	 * @param rows
	 *            the indexes of the rows to select
	 */
	public void setSelectedRows(int[] rows) {
		// Ignored when row selection is off, the array is empty, or several rows are asked for
		// without multi-row selection.
		if (!m_AllowRowSelection) {
			return;
		}
		if (rows == null || rows.length == 0) {
			return;
		}
		if (rows.length > 1 && !m_AllowRowsSelection) {
			return;
		}
		// Any index out of range throws before anything changes.
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] < 0 || rows[i] >= getNumberOfRows()) {
				throw new IllegalArgumentException(
						"Row index out of the range of row numbers");
			}
		}
		// Rows in the array are selected and all others cleared; duplicate indices do no harm.
		for (int i = 0; i < getNumberOfRows(); i++) {
			Row row = getRow(i);
			int j;
			for (j = 0; j < rows.length; j++) {
				if (i == rows[j]) {
					row.setSelected(true);
					break;
				}
			}
			if (j == rows.length) {
				row.setSelected(false);
			}
		}
		// Fires single or multi-row selection from the resulting count and repaints.
		fireRowSelectedEvent();
	}

	/**
	 * Sets the selected value for the rows in the specified interval to
	 * <code>true</code>. The <i>anchor</i> and <i>lead</i> of this interval are
	 * marked as selected. Only allows indexes that are valid and the
	 * <code>rowSelection</code> property is set accordingly.
	 *
	 * @param row1
	 *            the index of one end of the row interval to select
	 * @param row2
	 *            the index of the other end of the interval to select
	 */
	public void setRowSelectionInterval(int row1, int row2) {
		// Ignored when row selection is off.
		if (!m_AllowRowSelection) {
			return;
		}
		// Both ends must be valid row indices, else an exception is thrown.
		if (row1 < 0 || row2 < 0 || row1 >= getNumberOfRows()
				|| row2 >= getNumberOfRows()) {
			throw new IllegalArgumentException(
					"Row index out of the range of row numbers");
		}
		// Without multi-row selection only row2 is selected.
		if (!m_AllowRowsSelection) {
			row1 = row2;
		}
		int min = Math.min(row1, row2);
		int max = Math.max(row1, row2);
		if (max > min && !m_AllowRowsSelection) {
			return;
		}
		// Rows from min to max are selected and all others cleared; the order of the two ends does
		// not matter.
		for (int i = min; i <= max; i++) {
			getRow(i).setSelected(true);
		}
		for (int i = 0; i < min; i++) {
			getRow(i).setSelected(false);
		}
		for (int i = max + 1; i < getNumberOfRows(); i++) {
			getRow(i).setSelected(false);
		}
		// Fires from the resulting count and repaints.
		fireRowSelectedEvent();
	}

	/**
	 * Deselects all selected cells in the table
	 */
	private void clearAllSelections() {
		// Clears only the row flags; the clicked-row and clicked-cell indices remain.
		for (int i = 0; i < getNumberOfRows(); i++) {
			Row row = getRow(i);
			if (row != null) {
				row.setSelected(false);
			}
		}
	}

	/**
	 * Toggle the Show Header flag.
	 *
	 * @param showHeader
	 *            Set to true to show column headers, false to hide.
	 *
	 */
	public void setShowHeader(boolean showHeader) {
		// Nothing happens, and no event fires, when the value is unchanged.
		if (m_ShowHeader != showHeader) {
			boolean oldVal = getShowHeader();
			m_ShowHeader = showHeader;
			m_panelHeader.setVisible(showHeader);
			// The grid panel moves up to the top when the header is hidden and back below it when
			// shown.
			m_panelGrid.setLocation(m_panelGrid.getLocation().x,
					m_ShowHeader ? m_HeaderHeight : 0);
			setGridHeight();
			firePropertyChange("showHeader", oldVal, showHeader);
		}
	}

	/**
	 * Set Show Horizontal Lines. Turn on or off horizontal lines.
	 *
	 * @param showHorizontalLines
	 *            boolean
	 *
	 */
	public void setShowHorizontalLines(boolean showHorizontalLines) {
		// Only real changes repaint and fire.
		if (m_ShowHorizontalLines != showHorizontalLines) {
			boolean oldVal = getShowHorizontalLines();
			m_ShowHorizontalLines = showHorizontalLines;
			refresh();
			firePropertyChange("showHorizontalLines", oldVal,
					showHorizontalLines);
		}
	}

	/**
	 * Set the total number of columns in the grid.
	 *
	 * @param i
	 *            Number of Column
	 */
	protected void setTotalColumns(int i) {
		// Growing adds Columns named "Col" plus the 1-based position, so the fifth column is
		// "Col5"; shrinking cuts trailing columns.
		if (i == getNumberOfColumns()) {
			return;
		} else if (i > getNumberOfColumns()) {
			for (int colIndex = getNumberOfColumns(); colIndex < i; colIndex++) {
				Column col = new Column();
				col.setParent(this);
				col.setHeading("Col" + (colIndex + 1));
				m_Cols.addElement(col);
			}
		} else {
			m_Cols.setSize(i);
		}

		// Every row is resized to the new column count.
		for (int rowIndex = 0; rowIndex < getNumberOfRows(); rowIndex++) {
			((Row) m_Rows.elementAt(rowIndex)).setTotalColumns(i);
		}
	}

	/**
	 * Change the the cell that is currently selected in the table.
	 *
	 * @param row
	 *            - row index of the new selected cell; -1 will make no cell
	 *            selected
	 * @param col
	 *            - column index of the new selected cell; -1 will make no cell
	 *            selected
	 * @param refresh
	 *            whether or not to refresh the display
	 */
	protected void setSelectedCell(int row, int col, boolean refresh) {
		// Cell selection needs both cell and row selection enabled; otherwise the call does
		// nothing.
		if (!(m_AllowCellSelection && m_AllowRowSelection)) {
			return;
		}
		// A negative row or column clears both the row and the cell selection.
		if (row < 0 || col < 0) {
			setSelectedRow(-1);
			m_NewCellClicked = -1;
		} else {
			// if cell does not exist create it in default state
			int nCellClicked = cellIndex(row, col);
			// A missing cell in an existing row is created with null text so it can be selected.
			Cell cell = this.getCell(nCellClicked);
			if (cell == null && calRow(nCellClicked) <= getNumberOfRows()) {
				// setting the text creates a default cell
				setCellText(calRow(nCellClicked), calCol(nCellClicked), null);
			}

			// A non-editable cell cannot be entered: the current cell is left and nothing is
			// selected instead, while the row selection stays.
			if (cell != null && !cell.getAllowEdit()) {
				// the new cell does not allow editing
				if (!cell.getAllowEdit()) {
					moveCellForNonEditCell(m_NewCellClicked, -1);
				}
			} else {
				// if we are selecting a new row also update
				if (calRow(nCellClicked) != m_NewRowClicked) {
					// Entering a cell in another row also moves the row selection.
					changeRow(calRow(nCellClicked), true);
				}
				// change the cell
				moveCell(m_NewCellClicked, nCellClicked);
				// gridMouseDown passes false and repaints once at the end itself.
				if (refresh) {
					refresh();
				}
			}
		}
	}

	/**
	 * Set Show Vertical Lines. Turn on or off vertical lines.
	 *
	 * @param showVerticalLines
	 *            boolean
	 *
	 */
	public void setVerticalLines(boolean showVerticalLines) {
		if (m_ShowVerticalLines != showVerticalLines) {
			boolean oldVal = getVerticalLines();
			m_ShowVerticalLines = showVerticalLines;
			refresh();
			firePropertyChange("verticalLines", oldVal, showVerticalLines);
		}
	}

	/**
	 * notify grid that the culture has changed.
	 */
	@Override
	protected void setupMessages() {
		// On a culture change, locale-specific fonts replace the grid, header and row selection
		// fonts when the messages supply one.
		super.setupMessages();
		// Without messages only the data dictionary headings below can change.
		if (getMessages() != null) {
			DsMessages msgs = getMessages().getDsMessages();
			if (msgs != null) {
				// Setting the grid and selection fonts may raise the default row height.
				Font f = msgs.getLocaleFont(getGridTextFont());
				if (f != null) {
					setGridTextFont(f);
				}
				f = msgs.getLocaleFont(getHeaderFont());
				if (f != null) {
					setHeaderFont(f);
				}
				f = msgs.getLocaleFont(getRowSelectFont());
				if (f != null) {
					setRowSelectFont(f);
				}

				// refresh any headings that were set by a heading identifier
				for (int i = 0; i < getNumberOfColumns(); i++) {
					// Setting each heading id again re-resolves its text for the new culture.
					Column col = getColumn(i);
					col.setHeadingId(col.getHeadingId());
				}
			}
		}

		// With the data dictionary, each heading becomes the bound property's display name, else
		// the message of its heading id, else the current heading.
		if (isUseDataDictionary())
		{
			for (int i = 0; i < getNumberOfColumns(); i++) {
				Column col = getColumn(i);
				// Display names come from the bound class's extended property descriptors.
				String displayName = getPropertyDisplayName(
						col.getBoundObjectPropName(), col.getBoundObjectArg());
				if ((displayName == null || displayName.trim().length() == 0)
						&& getMessages() != null) {
					DsMessages msgs = getMessages()
							.getDsMessages();
					if (msgs != null && col.getHeadingId() != null) {
						displayName = msgs.getValue(col.getHeadingId()
								.getMessageId());
					}
				}
				// Empty or blank names fall back to the current heading, so the heading is never
				// set blank.
				if (displayName == null || displayName.trim().length() == 0) {
					displayName = col.getHeading();
				}
				col.setHeading(displayName);
			}
		}

	}

	/**
	 * Set the sort formatter for the specified column.
	 *
	 * @param column
	 *            - the column (0 based) of the formatter
	 * @param sortFormatter
	 *            - the formatter to use
	 */
	public void setColumnSortFormatter(int column, Format sortFormatter) {
		(getColumn(column)).setSortFormatter(sortFormatter);
	}

	/**
	 * Get the sort formatter for the specified column.
	 *
	 * @param column
	 *            - the column (0 based) of the formatter
	 * @return the formatter
	 */
	public Format getColumnSortFormatter(int column) {
		// Throws for a column that does not exist.
		return (getColumn(column)).getSortFormatter();
	}

	/**
	 * Show Column. Show the specified column on the screen.
	 *
	 * @param lCol
	 *            int
	 *
	 */
	public void showColumn(int lCol) {
		// Only scrolls while the horizontal bar shows; indices are clamped to the valid columns.
		if (!m_hScrollBar.isVisible()) {
			return;
		}
		if (lCol >= getNumberOfColumns()) {
			lCol = getNumberOfColumns() - 1;
		}
		if (lCol < 0) {
			lCol = 0;
		}
		// Hidden or missing columns are not scrolled to.
		Column col = getColumn(lCol);
		if (col != null && col.getVisible()) {
			int nX = calColX(lCol);
			int nLoc = Math.abs(m_panelGrid.getLocation().x);
			int nWidth = getDisplayWidth();

			// A column starting left of the view scrolls so its left edge is at the view's left.
			if (nX < nLoc) {
				m_hScrollBar.setValue(nX);
			} else if (nX + col.getWidth() > nLoc + nWidth) {
				// A column ending beyond the view scrolls by the overflow: a view at 0 that is 200
				// px wide and a column at 150 that is 100 px wide give nDif = -50, so the value
				// grows by 50.
				int nDif = (nLoc + nWidth) - (nX + col.getWidth());
				int nVal = m_hScrollBar.getValue() - nDif;
				nVal = (nVal > m_hScrollBar.getMaximum()) ? m_hScrollBar.getMaximum()
						: nVal;

				m_hScrollBar.setValue(nVal);
			}
		}
	}

	/**
	 * Show Row. Shows the specified row on the screen.
	 *
	 * @param lRow
	 *            int
	 *
	 */
	public void showRow(int lRow) {
		// Only scrolls while the vertical bar shows; the row is clamped to the valid range.
		if (!m_vScrollBar.isVisible()) {
			return;
		}
		if (lRow >= getNumberOfRows()) {
			lRow = getNumberOfRows() - 1;
		}
		if (lRow < 0) {
			lRow = 0;
		}
		// Visible height is the main panel minus the horizontal bar and the header, when shown.
		final int height = m_panelMain.getHeight();
		final int hBarHeight = m_hScrollBarPanel.isVisible() ? m_hScrollBarPanel
				.getHeight() : 0;
		final int headerHeight = m_panelHeader.isVisible() ? m_panelHeader
				.getHeight() : 0;
		int displayHeight = height - hBarHeight - headerHeight;

		// The scroll value times the factor is the pixel offset of the view's top.
		int nWindowTop = (int) (m_vScrollFactor * m_vScrollBar.getValue());
		int nWindowBot = nWindowTop + displayHeight;
		int nY = calRowY(lRow);
		int nYBot = nY + getRowHeight(lRow);

		// A row above the view becomes the top row; one below it becomes the bottom row. With 20
		// px rows and a 100 px view at the top, row 6 (120 to 140) scrolls to 40.
		if (nY < nWindowTop) {
			m_vScrollBar.setValue((int) (nY / m_vScrollFactor));
		} else if (nYBot > nWindowBot) {
			// The pixel target is divided by the factor to get the scroll value.
			m_vScrollBar.setValue((int) ((nYBot - displayHeight) / m_vScrollFactor));
		}
	}

	/**
	 * Sort the grid rows by the given column. Columns with a sort formatter
	 * are compared through the formatter, date columns by their time value,
	 * string columns as text and other columns numerically.
	 *
	 * @param nSortCol
	 *            int
	 * @param nDataType
	 *            int
	 * @param sortAscending
	 *            boolean
	 *
	 */
	public void sort(int nSortCol, int nDataType, boolean sortAscending) {
		// Sorts rows by one column's keys: the open editor is saved first, rows are wrapped with
		// their keys, sorted with a comparator chosen by formatter and data type, written back,
		// and the single selection is restored.
		m_sorting = true;
		// before we sort, store the value of the current cell editor
		// so no data in the grid is lost
		IPoint ip = getSelectedCell();
		// The open editor's value is stored in its cell before rows move, so typing is not lost;
		// the editor is hidden.
		CControl ctrl = getCellControl(ip.x, ip.y);
		Cell c = getCell(ip.x, ip.y);
		if (ctrl != null && c != null) {
			ctrl.setVisible(false);
			if (ctrl instanceof DateTimePicker) {
				DateTimePicker dtp = (DateTimePicker) ctrl;
				Time t = dtp.getValue();
				setCellTime(ip.x, ip.y, t);
			} else if (ctrl instanceof SmartEdit) {
				SmartEdit se = (SmartEdit) ctrl;
				setCellText(ip.x, ip.y, se.getValue());
			} else {
				String sCellText = controlGetText(ctrl, c.getCellText());
				setCellText(ip.x, ip.y, sCellText);
			}
		}

		// Containers pair each Row with its sort key and its selection mark.
		ArrayList al = new ArrayList();

		// synchronized so the rows vector is not changed while sorting
		synchronized (m_Rows) {
			for (int rowIndex = 0; rowIndex < getNumberOfRows(); rowIndex++) {
				// Create the container
				SortContainer sc = new SortContainer();
				// A row without a cell in the sort column gets a null key.
				String key = null;

				// Add the row
				sc.setRow((Row) m_Rows.elementAt(rowIndex));

				// Add the key
				Cell cell = getCell(rowIndex, nSortCol);

				// remember the selected row when only one row can be selected
				if (!m_AllowRowsSelection && rowIndex == getSelectedRow()) {
					// In single-selection mode the selected row is marked so the selection can
					// follow it after sorting.
					sc.setSelected(true);
				}

				// With a sort formatter the stored text is the key and the formatter comparator
				// interprets it.
				if (getColumnSortFormatter(nSortCol) != null) {
					if (cell != null) {
						key = cell.getCellText();
					}
				} else if (nDataType == 2) {
					// date and time data sorts by its time value
					if (cell != null) {
						Time time = null;

						// Date columns sort by their time value as a decimal string; cells without
						// a time sort as the first of January 1900.
						time = cell.getCellTime();

						if (time == null) {
							// use 1900 as bottom date
							time = new Time(1900, 1, 1);
						}
						// The numeric comparator receives this text.
						key = String.valueOf(time.toLong());
					}
				} else if (cell != null) {
					// Otherwise the stored text is the key.
					String sCellText = cell.getCellText();
					key = sCellText;
				}
				sc.setKey(key);

				// Add the container
				al.add(sc);
			}

			Object objs[] = al.toArray();
			// Formatter first, then any non-zero data type compares numerically, and type 0
			// compares as strings in the requested direction.
			if (getColumnSortFormatter(nSortCol) != null) {
				Arrays.sort(objs, new FormatComparator(
						getColumnSortFormatter(nSortCol), sortAscending));
			} else if (nDataType != 0) {
				Arrays.sort(objs, new NumericComparator(getServer(),
						sortAscending));
			} else if (sortAscending) {
				Arrays.sort(objs, new StringComparer());
			} else {
				Arrays.sort(objs, new StringComparerDescending());
			}

			// -1 remains when no row was marked, as in multi-row mode.
			int nSelection = -1;
			for (int rowIndex = 0; rowIndex < objs.length; rowIndex++) {
				SortContainer sc = (SortContainer) objs[rowIndex];
				Row row = sc.getRow();

				// Rows are written back in sorted order into the same vector.
				m_Rows.setElementAt(row, rowIndex);

				// get and update selection
				if (!m_AllowRowsSelection && sc.getSelected()) {
					nSelection = rowIndex;
				}
			}
			// restore the selected cell or row
			// if cell selection is allowed we were in a cell on the row
			if (m_AllowCellSelection) {
				// Selection is restored on the marked row's new index; with no mark,
				// setSelectedCell(-1, ...) clears it. Events stay muted because m_sorting is still
				// true.
				setSelectedCell(nSelection, ip.y);
			} else if (!m_AllowRowsSelection) {
				// In single-row mode the row selection follows its row.
				setSelectedRow(nSelection);
			}
		}
		// Cleared only after the selection has been restored.
		m_sorting = false;
		refresh();
	}

	/**
	 * Swap Row. Swaps the row indicated by the first number with the second
	 * number.
	 *
	 * @param nIndex1
	 *            int
	 * @param nIndex2
	 *            int
	 *
	 */
	public void swapRows(int nIndex1, int nIndex2) {
		// No swapping if the indexes are out of range or if the indexes are the
		// same
		if (nIndex1 < 0 || getNumberOfRows() <= nIndex1 || nIndex2 < 0
				|| getNumberOfRows() <= nIndex2 || nIndex1 == nIndex2) {
			// Out-of-range or equal indices do nothing.
			return;
		}

		int nNewCellRow = -1;
		int nNewCellCol = -1;
		int nNewRowClicked = -1;

		// get the current cell row and col
		if (m_NewCellClicked != -1) {
			// The selected cell's position is read before the rows move.
			nNewCellRow = calRow(m_NewCellClicked);
			nNewCellCol = calCol(m_NewCellClicked);
		}

		// if selected cell is one of the swap indexes need to setSelectedCell
		// to something else and swap
		// will need to set the cell selection again after swapping
		if (nNewCellRow == nIndex1) {
			// A selected cell on a swapped row is deselected first, which writes its editor back,
			// and is selected again at the row's new index.
			setSelectedCell(-1, -1);
			nNewCellRow = nIndex2;
		} else if (nNewCellRow == nIndex2) {
			setSelectedCell(-1, -1);
			nNewCellRow = nIndex1;
		} else {
			// A cell on any other row is not touched.
			nNewCellRow = -1;
			nNewCellCol = -1;
		}

		// check that we are not swapping a selected row
		if (m_NewRowClicked == nIndex1) {
			// A selected row is followed to its new index, in row mode only.
			nNewRowClicked = nIndex2;
		} else if (m_NewRowClicked == nIndex2) {
			nNewRowClicked = nIndex1;
		}

		// synchronized so the rows vector is not changed while swapping
		synchronized (m_Rows) {
			// Swap the rows.
			Row rOld = (Row) m_Rows.elementAt(nIndex1);
			Row rNew = (Row) m_Rows.elementAt(nIndex2);

			// The two Row objects trade places; cells and bound objects move with them.
			m_Rows.setElementAt(rNew, nIndex1);
			m_Rows.setElementAt(rOld, nIndex2);
		}

		// reset the cell selection
		if (nNewCellRow != -1)
			setSelectedCell(nNewCellRow, nNewCellCol, false);

		if (nNewRowClicked != -1 && !m_AllowCellSelection)
			this.setSelectedRow(nNewRowClicked);

		// Refresh the display.
		refresh();
	}

	/**
	 * totalRows. The total number of rows in the grid.
	 *
	 * @param lRows
	 *            int
	 *
	 */
	protected void totalRows(int lRows) {
		// Fires the total rows event with the given count.
		onTotalRows(new RowEvent(this, lRows));
	}

	/**
	 * updateScrollBars
	 *
	 * @param showVertical
	 *            boolean
	 * @param snowHorizontal
	 *            boolean
	 */
	protected void updateScrollBars(boolean showVertical, boolean snowHorizontal) {
		// Viewport = main panel minus header and the bars being shown, capped to the virtual grid
		// size.
		Dimension grid = m_panelMain.getSize();
		Dimension virtual = m_panelGrid.getSize();
		final int headerHeight = (m_ShowHeader ? m_HeaderHeight : 0);
		grid.setSize(grid.getWidth(), grid.getHeight() - headerHeight);
		if (showVertical) {
			grid.setSize(grid.getWidth() - m_vScrollBar.getWidth(), grid
					.getHeight());
		}
		if (snowHorizontal) {
			grid.setSize(grid.getWidth(), grid.getHeight()
					- m_hScrollBarPanel.getHeight());
		}

		grid.setSize(Math.min(grid.getWidth(), virtual.getWidth()),
				Math.min(grid.getHeight(), virtual.getHeight()));

		if (showVertical) {
			// show vertical
			int height = calGridHeight();
			// A factor of 1 makes the scroll value equal to the pixel offset.
			m_vScrollFactor = 1;

			// Range covers all rows' heights; a unit step is the default row height and a block
			// step is one viewport.
			m_vScrollBar.setMaximum(height);
			m_vScrollBar.setVisibleAmount((int) grid.getHeight());
			m_vScrollBar.setBlockIncrement((int) (grid.getHeight()));
			m_vScrollBar.setUnitIncrement(m_RowHeight);
			m_vScrollBar.setMinimum(0);
		}

		if (snowHorizontal) {
			// show horizontal
			final float floatFactor = (m_Cols.size() > 0) ? m_Cols.size()
					: (float) 1;
			// Unit step for horizontal scrolling is the average column width, capped at the
			// viewport: 600 px over 4 columns gives 150.
			int nColWidth = (int) Math
					.ceil((virtual.getWidth() / floatFactor));

			// One extra pixel of range while the vertical bar also shows.
			m_hScrollBar
					.setMaximum((int) (virtual.getWidth() + (showVertical ? 1
							: 0)));
			m_hScrollBar.setMinimum(0);
			m_hScrollBar.setVisibleAmount((int) grid.getWidth());
			m_hScrollBar.setBlockIncrement((int) (grid.getWidth()));
			m_hScrollBar.setUnitIncrement(Math.min(nColWidth, (int) grid
					.getWidth()));

			// pull the scroll value back when it lies beyond the new maximum
			int maxValue = (int) virtual.getWidth() - (int) grid.getWidth() + 1;
			// A value beyond the new range is pulled back to the last position that shows the
			// right edge, and the panels move to match.
			if (maxValue < m_hScrollBar.getValue()
					&& m_hScrollBar.getMinimum() <= maxValue
					&& maxValue < m_hScrollBar.getMaximum()) {
				m_hScrollBar.setValue(maxValue);
				valueChanged();
			}
		} else if (m_hScrollBar.getValue() > 0) {
			// With no horizontal bar the view returns to the left edge.
			m_hScrollBar.setValue(0);
			valueChanged();
		}

		// Visibility changes only invalidate; a single validate at the end lays everything out
		// once.
		boolean bValidate = false;
		if (m_vScrollBar.isVisible() != showVertical) {
			m_vScrollBar.setVisible(showVertical);
			m_panelMain.invalidate();
			bValidate = true;
		}
		if (m_hScrollBarPanel.isVisible() != snowHorizontal) {
			m_hScrollBarPanel.setVisible(snowHorizontal);
			m_panelMain.invalidate();
			bValidate = true;
		}
		// The spacer fills the corner under the vertical bar so the two bars do not overlap.
		if (m_hScrollBarPanel.isVisible()
				&& m_spacerPanel.isVisible() != m_vScrollBar.isVisible()) {
			m_spacerPanel.setVisible(m_vScrollBar.isVisible());
			m_hScrollBarPanel.invalidate();
			bValidate = true;
		}
		// The spacer is kept at least as wide as the vertical bar.
		if (m_spacerPanel.isVisible()
				&& m_spacerPanel.getWidth() < m_vScrollBar.getWidth()) {
			m_spacerPanel.setPreferredSize(new Dimension(m_vScrollBar
					.getWidth(), m_hScrollBar.getHeight()));
		}
		if (bValidate) {
			m_panelMain.validate();
		}

	}

	/**
	 * update location of header and grid and repaint.
	 */
	protected void valueChanged() {
		// Horizontal scrolling moves the header and grid panels left by the scroll value; vertical
		// scrolling is applied while painting through calRowTop.
		int nBarHorz = -m_hScrollBar.getValue();
		// Header and grid panels share the horizontal offset so headings stay over their columns.
		m_panelHeader.setLocation(nBarHorz, 0);
		// The grid panel stays just below the header whatever the vertical scroll.
		m_panelGrid
				.setLocation(nBarHorz, m_panelHeader
						.isVisible() ? m_panelHeader.getHeight()
						: 0);
		// give the focus back to the editing control, or else to the grid
		if (m_controlWithFocus != null) {
			m_controlWithFocus.focus();
		} else {
			m_panelHeaderGrid.requestFocus();
		}
		refresh();
	}


	// ---- members moved from DsGrid.8.java ----

	//***************************************************************************
	// Private member variables
	//***************************************************************************





  //***************************************************************************
  // Constants
  //***************************************************************************




  // Main container

  // The grid panel - all the grid data is drawn here
  // This is a panel to contain the grid header for columns, if appropriate
  // This is a container to hold the header panel and the grid panel

  // The vertical scroll bar

  // This panel contains the horizontal scroll bar, plus a spacer panel
  // The spacer
  // The horizontal scroll bar

	protected void vMouseWheelScroll(int nWheelRotation, int nScrollType,
			int nScrollAmount) {
		// Mouse wheel scrolling: unit scrolls move amount times the unit increment, block scrolls
		// one block increment, up for negative rotation.
		int scroll = 0;
		int scrollInc = 0;
		// Current scroll bar position
		int nCurrentPos = m_vScrollBar.getValue();
		// By default stay at the current position, which means no scroll at
		// all
		scroll = nCurrentPos;
		// With a 20 px unit and amount 3, one notch down scrolls 60 px.
		if (nScrollType == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			// Unit increment in the direction of the wheel rotation
			int magnitude = m_vScrollBar.getUnitIncrement(nWheelRotation);
			// Negative scrolls up, positive scrolls down
			magnitude *= (nWheelRotation > 0) ? 1 : -1;
			// The checks below catch int overflow by comparing the result with the start position.
			scrollInc = nScrollAmount * magnitude;
			scroll = nCurrentPos + scrollInc;
			// On overflow while scrolling down, go to the maximum
			if (scrollInc > 0 && scroll < nCurrentPos)
				scroll = m_vScrollBar.getMaximum();
			// On overflow while scrolling up, go to the minimum
			else if (scrollInc < 0 && scroll > nCurrentPos)
				scroll = m_vScrollBar.getMinimum();
		} else if (nScrollType == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
			// Block increment in the direction of the wheel rotation
			int nBlockIncrement = m_vScrollBar
					.getBlockIncrement(nWheelRotation);
			// Block scrolling ignores the scroll amount.
			nBlockIncrement *= (nWheelRotation > 0) ? 1 : -1;
			scroll = nCurrentPos + nBlockIncrement;
		}

		// Only actually do scroll if it is different from current position
		if (scroll != nCurrentPos)
			m_vScrollBar.setValue(scroll);
	}

	private void initForm() {
		// Builds the Swing tree and listeners; the constructor calls it before anything that
		// resizes the panels.
		m_panelGrid
				.setBackground(com.allevia.compatibility.ui.Color.WHITE);
		// Mouse handlers react only while the grid panel is enabled.
		m_panelGrid.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Double clicks come here; the first click of the pair already went through
				// mousePressed.
				if (m_this.isEnabled()) {
					if (e.getClickCount() > 1)
						gridMouseDoubleClicked(e);
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseDown(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseUp(e);
				}
			}

		});

		// Motion drives hover selection, the row resize cursor and the row sizing line.
		m_panelGrid.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseDragged(e);
				}
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseMoved(e);
				}
			}
		});

		// Header presses start column sizing or select a column.
		m_panelHeader.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseDown(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseUp(e);
				}
			}

		});

		m_panelHeader.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseDragged(e);
				}
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseMoved(e);
				}
			}
		});
		// Make sure the header is on top of the grid
		m_panelHeaderGrid.setLayout(null);
		// With a null layout, resized, valueChanged, setShowHeader and setHeaderHeight place these
		// two panels.
		m_panelHeaderGrid.add(m_panelHeader);
		m_panelHeaderGrid.add(m_panelGrid);

		// Scroll bars
		m_vScrollBar.setVisible(false);
		// Both bars call valueChanged, which moves the panels and repaints.
		m_vScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				valueChanged();
			}
		});

		m_hScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				valueChanged();
			}
		});
		// Scroll bars and spacer start hidden; updateScrollBars shows them as needed.
		m_spacerPanel.setVisible(false);
		m_hScrollBarPanel.setLayout(new BorderLayout());
		m_hScrollBarPanel.add(m_hScrollBar, BorderLayout.CENTER);
		m_hScrollBarPanel.add(m_spacerPanel, BorderLayout.EAST);
		m_hScrollBarPanel.setVisible(false);

		// Main panel
		m_panelMain.setLayout(new BorderLayout());
		// The vertical bar to the east and the horizontal bar panel to the south take space from
		// the center.
		m_panelMain.add(m_panelHeaderGrid, BorderLayout.CENTER);
		m_panelMain.add(m_vScrollBar, BorderLayout.EAST);
		m_panelMain.add(m_hScrollBarPanel, BorderLayout.SOUTH);

		// Add mouse wheel listener to it
		m_panelMain.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(final MouseWheelEvent e) {
				// If scroll bar is not visible there is nothing doing
				if (!m_vScrollBar.isVisible())
					return;
				// Nothing to scroll
				if (e.getScrollAmount() == 0)
					return;

				// Each event is treated as one notch in its direction; the scroll amount sets the
				// size.
				int direction = e.getWheelRotation() < 0 ? -1 : 1;

				vMouseWheelScroll(direction, e.getScrollType(),
						e.getScrollAmount());
			}
		});

		// Top level form, add the main panel to it
		m_this.setBackground(com.allevia.compatibility.ui.Color.WINDOW);
		// Initial size before any layout.
		m_this.setSize(300, 200);
		m_this.setLayout(new BorderLayout());
		m_this.add(m_panelMain, BorderLayout.CENTER);
	}
	
  /**
   * This property sets whether the grid should use the DataDictionary.
   *
   * @property
   */
  public void setUseDataDictionary(boolean useDataDictionary) {
  	// Needs a bound class type; otherwise the call is ignored.
  	if (canUseDataDictionary()) {
  		boolean old = isUseDataDictionary();
  	  m_useDataDictionary = useDataDictionary;
  	  // Turning the dictionary off also turns off read-only display.
  	  if (!useDataDictionary) {
  	  	m_showReadOnly = false;
  	  }
  	  firePropertyChange("useDataDictionary", old, useDataDictionary); //$NON-NLS-1$
  	}
  }
  
  public boolean isUseDataDictionary () {
  	return m_useDataDictionary;
  }
  
  public boolean canUseDataDictionary() {
  	// Data dictionary features need a bound class.
  	return m_boundClassType != null && !m_boundClassType.equals("");
  }
  
  /**
   * This property sets whether the grid should support editing in the DataDictionnary.
   *
   * @property
   */
  public void setEditingSupport(boolean isEditingSupport) {
  	// Needs a bound class type; otherwise the call is ignored.
  	if (canUseDataDictionary()) {
  		boolean old = isEditingSupport();
  		m_editingSupport = isEditingSupport;
  		firePropertyChange("editingSupport", old, m_editingSupport); //$NON-NLS-1$
  	}
  }
  
  public boolean isEditingSupport () {
  	return m_editingSupport;
  }
  
  /**
   * This property sets whether the grid should display its cells as read only.
   * 
   * @property
   */
  public boolean isShowReadOnly() {
    return m_showReadOnly;
  }

  public void setShowReadOnly(boolean showReadOnly) {
  	// Only settable while the data dictionary is in use.
  	if (canSetShowReadOnly()) {
  		boolean old = this.m_showReadOnly;
  		m_showReadOnly = showReadOnly;
  		firePropertyChange("showReadOnly", old, showReadOnly); //$NON-NLS-1$
  	}
  }
  
  /**
   * @return boolean
   */
  public boolean canSetShowReadOnly() {
  	// Read-only display depends on the data dictionary being on.
  	return m_useDataDictionary;
  }
  
  public void setCellBackColorWarning(Color c) {
  	Color old = getCellBackColorWarning();
  	m_cellBackColorWarning = c;
  	firePropertyChange("cellBackColorWarning", old, c);
  }
  
  public Color getCellBackColorWarning() {
  	return m_cellBackColorWarning;
  }

  public void setCellBackColorError(Color c) {
  	Color old = getCellBackColorError();
  	m_cellBackColorError = c;
  	firePropertyChange("cellBackColorError", old, c);
  }
  
  public Color getCellBackColorError() {
  	return m_cellBackColorError;
  }
  
  public void setMandatoryErrorLevel(int l) {
  	// Only the levels 2, -1 and 1 are accepted; other values are ignored
  	if (l == 2 || l == -1 || l == 1) {
    	// Accepted levels only reach this point.
    	int old = getMandatoryErrorLevel();
    	m_mandatoryErrorLevel = l;
    	firePropertyChange ("mandatoryErrorLevel", old, l);
  	}
  }
  
  public int getMandatoryErrorLevel() {
  	return m_mandatoryErrorLevel;
  }
   
    
  protected Class getBoundClass() {
		// Loads the bound class by name on each call; null when no type is set or the class cannot
		// be found, the latter being logged.
		Class clazz = null;
		String cls = getBoundClassType();
		if (!"".equals(cls)) { //$NON-NLS-1$
			try {
				clazz = Class.forName(cls);
			} catch (ClassNotFoundException e) {
				EventLog.logException(e, this, "getBoundClass()"); //$NON-NLS-1$
			}
		}
		return clazz;
	}

	protected ExtendedBeanInfo getExtendedBeanInfo() {
		// Bean info comes from the server's factory; null without a server.
		ExtendedBeanInfo beanInfo = null;
		ServerImpl server = getServerImpl();
		if (server != null) {
			beanInfo = (ExtendedBeanInfo)ExtendedBeanInfoFactory.getInstance(server).getBeanInfo(getBoundClass());
			if (beanInfo != null) {
				// Accessors for UDA properties are built on the bean info each time it is fetched.
				beanInfo.buildUdaAccessors(getBoundClass());
			}
		}
		return beanInfo;
	}

	protected String getPropertyDisplayName(String property, String arg) {
		String displayName = null;
		// Null when the property has no descriptor.
		PropertyDescriptor propertyDescriptor = getExtendedPropertyDescriptor(
				property, arg);
		if (propertyDescriptor != null) {
			displayName = propertyDescriptor.getDisplayName();
		}
		return displayName;
	}

	protected ExtendedPropertyDescriptor getExtendedPropertyDescriptor(
			String property, String arg) {
		ExtendedPropertyDescriptor propertyDescriptor = null;
		ExtendedBeanInfo beanInfo = getExtendedBeanInfo();
		if (beanInfo != null) {
			// UDA and UDT names are turned into per-argument names before the lookup; other names
			// are used as they are.
			if (property != null && (property.equals("UDA") || property.equals("UDT"))) //$NON-NLS-1$ //$NON-NLS-2$
				property = parseUDAProperty(property, arg);
			propertyDescriptor = beanInfo.getExtendedPropertyDescriptor(property);
		}
		return propertyDescriptor;
	}
		
	
	protected ServerImpl getServerImpl() {
		// The top parent form's server takes precedence.
		ServerImpl server = null;
		// Use the top parent's server if there is one
		if (getTopParent() != null)
			server = getTopParent().getServer();
		// Without a form server, the default server is used, so the result is not null unless that
		// is.
		if (server == null) { // Fall back to the default server
			server = ServerImpl.getDefaultServer();
		}
		return server;
	}
	
  
  /*
   * Keeps the type information given by the data dictionary.
   */
  private Class getCellObjectClass(String str, String arg) {
  	// The type of a bound property: the dictionary descriptor's type when the dictionary is on,
  	// else bean introspection, else a one-argument getter for the extra names. Null when none
  	// matches.
  	Class clazz = null;
  	
  	try {
			if (isUseDataDictionary()) {	
				ExtendedPropertyDescriptor pd = getExtendedPropertyDescriptor(str, arg);
				if (pd != null) {
					clazz = pd.getPropertyType();
				}
			}
  		else  {
				BeanInfo info = Introspector.getBeanInfo(getBoundClass());
				PropertyDescriptor[] pd = info.getPropertyDescriptors();
				for (int i = 0; i < pd.length; i++) {
					// The last descriptor with a matching name sets the type.
					if (pd[i].getName().equals(str))
						clazz = pd[i].getPropertyType();
				}
				if (clazz == null) {
					for (int i = 0; i < EXTRA_PROPERTIES.length; i++) {
						if (str.equals(EXTRA_PROPERTIES[i])) {
							// Extra properties need an argument to pick the getter; their type is
							// the getter's return type.
							Method mtd = getMethod(getBoundClass(), str, arg);
							if (mtd != null)
								clazz = mtd.getReturnType();
							break;
						}
					}
				}
			}
		} catch (IntrospectionException e) {
			EventLog.logException(e, this, "getCellObjectClass()"); //$NON-NLS-1$
		}
  		
  	return clazz;
  }

  private Method getMethod(Class clazz, String param, String arg) {
		// Finds the first public method named "get" plus param that has one parameter able to take
		// arg. With "UDA" and "abc", getUDA(String) matches while getUDA(int) is skipped because
		// "abc" is not a number. A null arg matches nothing.
		Method mtd = null;
		// The method name is based on the property name as is
		String name = "get" + param;  //$NON-NLS-1$
		try {
			Method[] mtds = clazz.getMethods();
			int i = 0;
			while (i < mtds.length) {
				if (mtds[i].getName().equals(name)) {
					if (mtds[i].getParameterTypes().length == 1) {
						Class[] params = mtds[i].getParameterTypes();
						if (arg != null && params.length == 1) {
							try {
								// A conversion that does not throw makes the method a match; types
								// outside the list convert to null without error and so also
								// match.
								convertParameterType(params[0], arg);
								mtd = mtds[i];
								break;
							} catch (NumberFormatException nfe) {
								// continue anyways
							}
						}
					}
				}
				i++;
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getMethod(" //$NON-NLS-1$
					+ clazz.getName() + ", " + param + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return mtd;
	}

	private Object convertParameterType(Class clazz, String param) {
		// Converts text to the given parameter type: strings as they are, numbers parsed, booleans
		// true only for "true" ignoring case.
		Object obj = null;
		if (clazz == String.class)
			obj = param;
		else if (clazz == Integer.class || clazz == int.class)
			obj = new Integer(param);
		else if (clazz == Long.class || clazz == long.class)
			obj = new Long(param);
		else if (clazz == Float.class || clazz == float.class)
			obj = new Float(param);
		else if (clazz == Double.class || clazz == double.class)
			obj = new Double(param);
		else if (clazz == Boolean.class || clazz == boolean.class)
			obj = new Boolean(param);
		// Null for types that are not handled.
		return obj;
	}

	protected void assignValueOnCellChanged(int rowIndex, int columnIndex,
			Object value) {
		// Writes an edited value into the row's bound object, only with editing support on and a
		// bound object present.
		if (!isEditingSupport())
			return;

		Row row = getRow(rowIndex);
		
		if (row == null)
			return;
		
		if (row.getRowObject() == null)
			return;

		// The cell is created if missing.
		Cell cell = getNewCell(rowIndex, columnIndex);
		if (cell == null)
			return;

		Column column = getColumn(columnIndex);
		String boundObjectPropName = column.getBoundObjectPropName();
		String boundObjectArg = column.getBoundObjectArg();
		// The current property value decides how a string value is converted back.
		Object currObjectValue = row.readFromObject(getExtendedPropertyDescriptor(
				boundObjectPropName, boundObjectArg));
		
		/*
		 * The cell value may come in as a String; convert it back to the type
		 * of the current object value.
		 */
		int type = 0;
		
		// The current value may be null
		if (currObjectValue instanceof MeasuredValue && value instanceof String) {
			// Text for a measured value is converted through the measured value converter.
			MeasuredValueConverter mvc = new MeasuredValueConverter(getServerImpl());
			value = mvc.toObject((String)value);
		} else if (currObjectValue != null &&
				!currObjectValue.getClass().equals(String.class) &&
				value instanceof String) {
			// Text for other non-string types is converted to the current value's class, and the
			// converted value is put back into the cell so it shows the converted form.
			value = ConvertUtils.convert((String)value, currObjectValue.getClass());
			setCellText(rowIndex, columnIndex, value);
		}

		// An unchanged value is not written back.
		if (currObjectValue != null && value != null && 
				currObjectValue.equals(value)) {
			return;
		}

		if (isUseDataDictionary()) {
			// With the dictionary, the row validates the value and shows the result on the cell
			// before it is written.
			type = row.getValidation().validate(boundObjectPropName, value);
			row.setVisualFeedBack(cell, type);			
		}
		
		row.writeToObject(getExtendedPropertyDescriptor(boundObjectPropName,
				boundObjectArg), value);
	}
	
	public void setMinColumnWidth(int count) {
		// Values below 5 are ignored; existing column widths keep their size until they are set
		// again.
		if (count < 5)
			return;
		int old = getMinColumnWidth();
		m_MinColumnWidth = count < 5 ? 5 : count;
		firePropertyChange("minColumnWidth", old, count);
	}
	
	public int getMinColumnWidth() {
		return m_MinColumnWidth;
	}


	public void setCellValue(int rowIndex, int columnIndex, Object value) {
		// Stores a raw value: the cell is created if needed, given a per-cell SmartEdit when the
		// column uses one, written to the bound object, then reported as a change.
		Cell cell = getCell(rowIndex, columnIndex);
		if (cell == null) {
			// Create a new one.
			cell = getNewCell(rowIndex, columnIndex);
		}
		if (cell != null) {
			CControl cellControl = cell.getCellControl();
			Column column = getColumn(columnIndex);
			
			if (cellControl == null) {
				CControl clCtrl = getColumnControl(columnIndex);
				// The per-cell SmartEdit copies the column editor's support class and gets the
				// value at once.
				if (clCtrl instanceof SmartEdit) {
					SmartEdit ctrl = new SmartEdit();
					ctrl.setEditorSupportClass(((SmartEdit) clCtrl).getEditorSupportClass());
					setSmartEditValue(column, ctrl, value);
					setCellControl (rowIndex, columnIndex, ctrl);
				}
			} else {
				if (cellControl instanceof SmartEdit)
					setSmartEditValue(column, (SmartEdit)cellControl, value);
			}
			
			String str1 = null;
			String str2 = null;
			// Old and new values are compared through toString for the change event.
			Object objValue = cell.getValue ();
			if (objValue != null) 
				str1 = objValue.toString();
			cell.setValue(value);
			if (value != null)
				str2 = value.toString();
			// The bound object is updated before cell changed listeners run.
			assignValueOnCellChanged(rowIndex, columnIndex, value);
			cellChanged(rowIndex, columnIndex, str1, str2);
			refresh();
		}
	}

	public Object getCellValue(int rowIndex, int columnIndex) {
		// Raw value only, no editor sync; null for a missing cell.
		Object value = null;
		Cell cell = getCell(rowIndex, columnIndex);
		if (cell == null) {
			value = null;
		} else
			value = cell.getValue();
		return value;
	}

	protected String parseUDAProperty(String name, String guid) {
		String value = null;
		// Builds the descriptor name of a UDA or UDT property: "uda_" plus the argument when the
		// getter returns Object, else "uda_#", the lowercase name and the argument. "UDT" with
		// "g1" and a String getter gives "uda_#udtg1". Null when no getter matches.
		if (name.equals("UDA") || name.equals("UDT")) {
			Method mdtd = getMethod(getBoundClass(), name, guid);
			if (mdtd != null) {
				if (mdtd.getReturnType().equals(Object.class)) {
					value = "uda_" + guid;
				} else {
					value = "uda_#" + name.toLowerCase() + guid;
				}
			}
		}
		return value;
	}

	private Class getCustomEditorClass(PropertyDescriptor pd) {
		// Properties with enumeration values use the enum editor.
		if (pd.getValue("enumerationValues") != null) {
			return EnumPropertyEditor.class;
		}
		// Otherwise the descriptor's own editor class, else the registered editor for the property
		// type when it is an EditorSupport; else null.
		Class cls = pd.getPropertyEditorClass();
		if (cls == null) {
			PropertyEditor pe = PropertyEditorManager.findEditor(pd
					.getPropertyType());
			if (pe != null && pe instanceof EditorSupport) {
				cls = pe.getClass();
			}
		}
		return cls;
	}
	
	/**
	 * Sets the value of a SmartEdit. When the column is bound to a property, the editor
	 * is set up from the DataDictionary if it is used and only the value is set;
	 * otherwise setValue is used.
	 * @param column
	 * @param sec  SmartEdit Ctrl
	 * @param value
	 */
	private void setSmartEditValue(Column column, SmartEdit sec, Object value) {
		// Bound columns get their editor from the dictionary when it is on and receive only the
		// value; unbound columns use setValue.
		String boundObjectPropName = column.getBoundObjectPropName();
		String boundObjectArg = column.getBoundObjectArg();
		if (getBoundClass() != null && 
				boundObjectPropName != null && 
				boundObjectPropName.trim().length()>0) {
			if (isUseDataDictionary()) {
				Class editorLookupclazz = null;
				ExtendedPropertyDescriptor extPropDesc = getExtendedPropertyDescriptor(boundObjectPropName, boundObjectArg);
				if (extPropDesc!=null)
					editorLookupclazz = getCustomEditorClass(extPropDesc);
				// The support class is changed only when the dictionary supplies one; the
				// descriptor still initialises the editor.
				if (isUseDataDictionary() && editorLookupclazz != null)
					sec.setEditorSupportClass(editorLookupclazz.getName());
				if (extPropDesc!=null)
					sec.getEditorSupportControl().getEditorSupport().init(extPropDesc);
			}
			// setValueOnly keeps the editor set up by the data dictionary.
			sec.setValueOnly(value);			
		}
		else {
			sec.setValue(value);
		}
	}
	
	public void propagateLocale(Locale locale) {
		// A null locale does nothing.
		if (locale != null) {
			int rowCount = getNumberOfRows();
			int columnCount = getNumberOfColumns();
			int j;
			for (int i = 0; i < rowCount; i++)
				for (j = 0; j < columnCount; j++) {
					// A column control is returned for each of its rows, so it receives the locale
					// once per row.
					CControl ctrl = getCellControl(i, j);
					if (ctrl instanceof SmartEdit)
						((SmartEdit)ctrl).propagateLocale(locale);
					if (ctrl instanceof DateTimePicker)
						((DateTimePicker)ctrl).propagateLocale(locale);
				}
		}
	}

	
	
  

	// ---- members moved from DsGrid.9.java ----




    /**
     * Draw the header.
     */
    class HeaderPanel extends JPanel {
        /**
         * Double buffered.
         */
        HeaderPanel() {
            super(true);
        }

        @Override
        public void paintComponent(Graphics g) {
            int x = 0;
            int y = 0;
            int width = 0;

            // Falls back to the panel's background when no header color is set.
            Color background = m_ColumnHeaderBackground != null ?
                    m_ColumnHeaderBackground :
                    getBackground();
            g.setColor(background);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Separator line at the bottom of the header.
            g.setColor(com.allevia.compatibility.ui.Color.BLACK);
            g.drawLine(0, getHeight(), getWidth(), getHeight());

            g.setColor(com.allevia.compatibility.ui.Color.CONTROLTEXT);
            g.setFont(getHeaderFont());

            // Hidden columns take no width and get no border or heading.
            for (int col = 0; col < getNumberOfColumns(); col++) {
                Column column = getColumn(col);
                if (column == null || !column.getVisible())
                    continue;

                // Border style per heading, drawn at the running x in width.
                switch (m_ColumnHeaderBorderEffect) {
                    case 0:
                        DsGraphics.Raised(g, column.getWidth(), getHeight(), background, width, y);
                        break;
                    case 1:
                        // Flat style brightens the background by 0.3.
                        DsGraphics.Normal(g,
                                column.getWidth(),
                                getHeight(),
                                DsGraphics.adjustBright(background, 0.3f),
                                width,
                                y);
                        break;
                    case 2:
                        DsGraphics.Inset(g, column.getWidth(), getHeight(), background, width, y);
                        break;
                    case 3:
                    default:
                        break;
                }

                if (column.getLocalizedHeading() != null) {
                    // The heading box is padded 2 px per side and one pixel less: a 90 px column
                    // gives an 85 px box. Top-aligned headings wrap over several lines.
                    int Padding = 2;
                    // headings are centered horizontally; only top-aligned headings wrap
                    drawString((Graphics2D) g,
                            column.getLocalizedHeading(),
                            x + Padding,
                            y + Padding,
                            column.getWidth() - 1 - (Padding << 1),
                            getHeight() - 1 - (Padding << 1),
                            1,
                            m_HeaderVerticalAlignment,
                            m_HeaderVerticalAlignment == 0);
                }

                // x and width grow together, so both hold the left edge of the next column.
                x += column.getWidth();
                width += column.getWidth();
            }

            // While a column is being dragged, the sizing line is drawn in the header too.
            if (m_sizingCol) {
                g.setColor(m_LineColor != null ?
                        m_LineColor :
                        com.allevia.compatibility.ui.Color.CONTROLDARKDARK);
                g.drawLine(m_sizeLastX, 0, m_sizeLastX, getHeight());
            }
        }
    }

    /**
     * Draw the grid contents, i.e. cell contents, grid lines, etc.
     */
    class GridPanel extends JPanel {
        GridPanel() {
            // Double buffered.
            super(true); //enable double buffering
        }

        @Override
        public void paintComponent(Graphics g) {
            int h = getHeight();
            int w = getWidth();

            //Draw background (including image if applicable)
            if (getImage() != null) {
                // A background image is stretched over the panel inside a 1 px margin.
                g.drawImage(getImage().getImage(), 1, 1, w - 2, h - 2, this);
            } else {
                g.setColor(getBackground());
                g.fillRect(0, 0, w, h);
            }

            //Compute the vertical bounds
            int top = m_panelHeader.isVisible() ? m_panelHeader.getHeight() : 0;
            // Rows are painted while their top, in main panel coordinates, lies above the top of
            // the horizontal bar.
            int bottom = m_panelMain.getHeight() -
                    (m_hScrollBarPanel.isVisible() ? m_hScrollBarPanel.getHeight() : 0);

            int first = 0;
            if (m_vScrollBar.isVisible()) {
                // The first painted row is the one under the scroll offset.
                int y = (int) (m_vScrollFactor * (double) m_vScrollBar.getValue());
                first = getRowAtY(y);
            }

            //Draw each row that will fit
            boolean newrowclickedpainted = false;
            // Rows stop at the first one whose top passes the visible bottom.
            for (int row = first; row < getNumberOfRows(); row++) {
                int y = calRowTop(row);
                if (y + top > bottom) {
                    break;
                }
                if (row == m_NewRowClicked) {
                    newrowclickedpainted = true;
                }
                paintRow(g, row);
            }

            //if new cell clicked occured on a row that is not painted
            if (m_NewRowClicked != -1) {
                // The selected row is painted even when it lies outside the painted range.
                if (!newrowclickedpainted) {
                    paintRow(g, m_NewRowClicked);

                }
            }

            //Draw grid lines if defined
            if (m_LineColor != null) {
                // Grid lines are drawn only when a line color is set, over the cells.
                paintLines(g);
            }
            //Draw sizing line if needed
            if (m_sizingCol) {
                g.setColor(m_LineColor != null ? m_LineColor :
                        com.allevia.compatibility.ui.Color.CONTROLDARKDARK);
                g.drawLine(m_sizeLastX, 0, m_sizeLastX, getHeight());
            }
            // While a row is being dragged, a horizontal sizing line is drawn.
            if (m_sizingRow) {
                g.setColor(m_LineColor != null ? m_LineColor :
                        com.allevia.compatibility.ui.Color.CONTROLDARKDARK);
                g.drawLine(0, m_sizeLastY, getWidth(), m_sizeLastY);
            }
        }

        /**
         * Paint a row.
         */
        private void paintRow(Graphics g, int row) {
            // Paints one row's cells left to right over the visible columns, then the row border
            // and the selected cell's border.
            int top = calRowTop(row);
            int rowHeight = getRowHeight(row);

            int x = 0;
            IPoint loc = new IPoint(x, top);
            Rectangle selectionRect = null;

            // Even-indexed rows get the alternate color when it is on and is a different Color
            // object than the background (reference comparison).
            boolean alternateRow = ((row % 2) == 0) && m_AlternateRowBackground &&
                    m_AlternateColor != getBackground();

            for (int col = 0; col < getNumberOfColumns(); col++) {
                // A cell is selected when its flat index equals the selected cell index.
                boolean cellSelected = cellIndex(row, col) == m_NewCellClicked;

                Column column = getColumn(col);
                // Hidden columns are skipped without moving x.
                if (!column.getVisible()) {
                    continue;
                }

                Cell cell = getCell(row, col);
                // A position without a cell gets only the row selection or alternate fill, no
                // text.
                if (cell == null) {
                    Color backColor = null;
                    if (getRow(row).isSelected() && m_RowSelectBackgroundColor != null) {
                        backColor = m_RowSelectBackgroundColor;
                    }
                    if (backColor == null && alternateRow) {
                        loc.x = x;
                        backColor = m_AlternateColor;
                    }
                    if (backColor != null) {
                        loc.x = x;
                        g.setColor(backColor);
                        g.fillRect(loc.x, loc.y, column.getWidth(), rowHeight);
                    }
                    x += column.getWidth();
                } else {
                    // A cell's own fore color, else the grid text color.
                    Color foreColor = getCellForeColor(row, col);
                    if (foreColor == null) {
                        foreColor = m_GridTextColor;
                    }
                    // Background precedence: cell color, replaced by the row selection color,
                    // replaced by the cell selection color; the alternate color only fills when
                    // none of those apply.
                    Color backColor = getCellBackColor(row, col);
                    if (getRow(row).isSelected() && m_RowSelectBackgroundColor != null) {
                        backColor = m_RowSelectBackgroundColor;
                    }
                    if (cellSelected && m_CellSelectionBackground != null) {
                        backColor = m_CellSelectionBackground;
                    }
                    if (backColor == null && alternateRow) {
                        backColor = m_AlternateColor;
                    }
                    loc.x = x;
                    // The cell's drawn position is stored on it.
                    cell.setXYPoint(loc.x, loc.y);

                    // The selected cell's border is drawn after the row so it stays on top.
                    if (cellSelected && m_CellSelectionBorder != null) {
                        selectionRect =
                                new Rectangle(loc.x + 1, loc.y + 2, column.getWidth() - 3, rowHeight - 3);
                    }

                    if (backColor != null) {
                        g.setColor(backColor);
                        g.fillRect(loc.x, loc.y, column.getWidth(), rowHeight);
                    }

                    ImageIcon icon = cell.getImage();
                    Image image = icon == null ? null : icon.getImage();
                    // The cell's own control, else the column's.
                    CControl control = getCellControl(row, col);
                    int cellX = x;
                    int cellY = top + 1;
                    int cellWidth = column.getWidth() - 1;
                    int cellHeight = rowHeight - 1;
                    // On the selected cell a visible editor is laid over it instead of drawing
                    // content; otherwise an image takes precedence over text.
                    if (cellSelected && control != null && control.getVisible() == true) {
                        drawCellControl(row, col, control, cellX, cellY, cellWidth, cellHeight);
                    } else if (image != null) {
                        drawCellImage(g,
                                row,
                                col,
                                image,
                                cellX,
                                cellY,
                                cellWidth,
                                cellHeight,
                                column.getHorizontalAlign(),
                                column.getVerticalAlign());
                    } else {
                        drawCellText(g,
                                row,
                                col,
                                cellX,
                                cellY,
                                cellWidth,
                                cellHeight,
                                column.getHorizontalAlign(),
                                column.getVerticalAlign(),
                                column.getIsMultiline(),
                                foreColor,
                                backColor);
                    }

                    x += column.getWidth();
                }
            }

            //Finish off with a selection box if required
            if (getRow(row).isSelected() && m_RowSelectBorder && m_RowSelectBorderColor != null) {
                g.setColor(m_RowSelectBorderColor);
                // The row border spans the visible columns' width.
                g.drawRect(0, top + 1, calGridWidth() - 2, rowHeight - 2);
            }

            //Draw the selection border (if necessary)
            if (selectionRect != null) {
                g.setColor(m_CellSelectionBorder);
                ((Graphics2D) g).setStroke(new BasicStroke(2.0f));
                // Selection border drawn with a 2 px stroke; the stroke is set back to 1 px
                // afterwards.
                g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
                ((Graphics2D) g).setStroke(new BasicStroke(1.0f));
            }
        }

        private void drawCellControl(int row,
                                     int col,
                                     CControl control,
                                     int cellX,
                                     int cellY,
                                     int cellWidth,
                                     int cellHeight) {
            // Lays the editor out inside the cell with 2 px padding per side: an 89 x 19 cell
            // gives an 85 x 15 control at (x + 2, y + 2).
            int Padding = 2;
            control.setFont(m_RowSelectFont);
            control.setForeColor(m_CellSelectionForeground);
            control.setBackColor(m_CellSelectionBackground);
            // The shared flag is raised only around the preferred-size call.
            gridCellFlag = true;
            control.setPreferredSize(
                    new Dimension(cellWidth - (Padding << 1), cellHeight - (Padding << 1)));
            gridCellFlag = false;
            control.setBounds(cellX + Padding, cellY + Padding, cellWidth - (Padding << 1), cellHeight - (Padding << 1));
        }

        private void drawCellImage(Graphics g,
                                   int row,
                                   int col,
                                   Image image,
                                   int cellX,
                                   int cellY,
                                   int cellWidth,
                                   int cellHeight,
                                   int horizontalAlign,
                                   int verticalAlign) {
            // Draws an image in a cell: stretched, fitted with proportions kept, or cropped to the
            // cell, then aligned.
            int x = cellX;
            int y = cellY;

            // Stretch style per cell, default 2.
            int stretch = getCellImageStretch(row, col);

            int h = image.getHeight(this);
            int w = image.getWidth(this);

            // An image without size yet (not loaded) is not drawn.
            if (w < 1 || h < 1) {
                return;
            }

            /**
             * if the image should be drawn stretched, it is drawn
             * at the size of the cell
             **/
            if (stretch == 1) {
                // Style 1 fills the whole cell, ignoring proportions and alignment.
                g.drawImage(image, x, y, cellWidth, cellHeight, this);
                return;
            }

            /**
             * if the image should keep its proportions, it is scaled
             * by one factor so that it fits the cell
             **/
            if (stretch == 2) {
                // Style 2 scales by the smaller ratio: a 200 x 100 image in a 100 x 20 cell scales
                // by 0.2 to 40 x 20.
                double factor = Math.min((double) cellWidth / (double) w,
                        (double) cellHeight / (double) h);
                w = (int) (w * factor);
                h = (int) (h * factor);

                AffineTransform at = new AffineTransform();
                at.scale(factor, factor);

                // The scaled copy is drawn into a new buffer, so alignment below uses its size.
                BufferedImage scaledImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g2d = scaledImage.createGraphics();
                g2d.drawImage(image, at, null);
                g2d.dispose();
                image = scaledImage;
            } else {
                // Other styles keep the original size and crop what is larger than the cell.
                if (cellWidth < w || cellHeight < h) {
                    int x1 = 0;
                    int y1 = 0;
                    //If cropping required, set x1,y1 based on alignment (1 = center, 2 = right/bottom)
                    if (cellWidth < w) {
                        switch (horizontalAlign) {
                            case 1:
                                // Cropping picks the visible part by alignment: a 150 px image in
                                // a 100 px cell centered is drawn at -25, showing its middle.
                                x1 = (cellWidth - w) / 2;
                                break;
                            case 2:
                                x1 = cellWidth - w;
                                break;
                            default:
                                break;
                        }
                        // After cropping, the image is at most the cell size.
                        w = Math.min(w, cellWidth);
                    }
                    if (cellHeight < h) {
                        switch (verticalAlign) {
                            case 1:
                                y1 = (cellHeight - h) / 2;
                                break;
                            case 2:
                                y1 = cellHeight - h;
                                break;
                            default:
                                break;
                        }
                        h = Math.min(h, cellHeight);
                    }
                    BufferedImage scaledImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g2d = scaledImage.createGraphics();
                    // The crop offset is applied by drawing at negative coordinates into the
                    // smaller buffer.
                    g2d.drawImage(image, x1, y1, this);
                    g2d.dispose();
                    image = scaledImage;
                }
            }

            /**
             * if the image size is smaller than the selected size, we
             * have to change the starting x,y accordingly
             **/
            if (cellWidth > w) {
                // A smaller image is aligned in the cell: centered, a 40 px image in a 100 px cell
                // moves 30 px right.
                switch (horizontalAlign) {
                    case 1:
                        x += (cellWidth - w) / 2;
                        break;
                    case 2:
                        x += cellWidth - w;
                        break;
                    default:
                        //the current value of X is OK
                        break;
                }
            }
            // Vertical alignment works the same way: 1 centers, 2 moves to the bottom.
            if (cellHeight > h) {
                switch (verticalAlign) {
                    case 1:
                        y += (cellHeight - h) / 2;
                        break;
                    case 2:
                        y += cellHeight - h;
                        break;
                    default:
                        //the current value of Y is OK
                        break;
                }
            }

            // Draws the image.
            g.drawImage(image, x, y, this);
        }


        private void drawCellText(Graphics g,
                                  int row,
                                  int col,
                                  int cellX,
                                  int cellY,
                                  int cellWidth,
                                  int cellHeight,
                                  int horizontalAlign,
                                  int verticalAlign,
                                  boolean isMultiline,
                                  Color foreColor,
                                  Color backColor) {
            // Paint-cell listeners may replace the text before drawing.
            String text = getCellTextInternal(row, col);
            text = paintCell(row, col, text);

            // Null text draws nothing, leaving the background that paintRow filled.
            if (text == null) //do nothing if text is null
            {
                return;
            }

            int Padding = 2;
            // Refills the cell with the chosen background, or the panel background when none
            // applies.
            g.setColor(backColor == null ? getBackground() : backColor);
            g.fillRect(cellX, cellY, cellWidth, cellHeight);

            // Selected rows use the row selection color and font; others use the cell or grid text
            // color and the grid font.
            if (getRow(row).isSelected()) {
                g.setColor(m_RowSelectColor);
                g.setFont(m_RowSelectFont);
            } else {
                g.setColor(foreColor == null ? m_GridTextColor : foreColor);
                g.setFont(m_GridTextFont);
            }

            // Text is padded 2 px per side; multiline columns wrap.
            drawString((Graphics2D) g,
                    text,
                    cellX + Padding,
                    cellY + Padding,
                    cellWidth - (Padding << 1),
                    cellHeight - (Padding << 1),
                    horizontalAlign,
                    verticalAlign,
                    isMultiline);
        }

        /**
         * Paint the grid lines for the viewable area.
         */
        private void paintLines(Graphics g) {
            // Draws grid lines over the visible rows and the visible columns' edges, then restores
            // the drawing color.
            Color oldColor = g.getColor();
            g.setColor(m_LineColor);

            if (m_ShowHorizontalLines) {
                int firstRow = 0;
                if (m_vScrollBar.isVisible()) {
                    // Horizontal lines start at the first row under the scroll offset.
                    firstRow = getRowAtY((int) (m_vScrollFactor * (double) m_vScrollBar.getValue()));
                }

                //Horizontal lines
                int y = calRowTop(firstRow);
                // The top line is at the first visible row's top, then one line follows at each
                // row bottom.
                int width = getWidth();
                g.drawLine(0, y, width, y);

                for (int row = firstRow; row < getNumberOfRows(); row++) {
                    y += getRowHeight(row);
                    // Lines stop at the panel height.
                    if (y >= getHeight()) {
                        break;
                    }

                    g.drawLine(0, y, width, y);
                }
            }

            //Vertical lines
            if (m_ShowVerticalLines) {
                int x = 0;
                for (int col = 0; col < getNumberOfColumns(); col++) {
                    if (getColumn(col).getVisible()) {
                        x += getColumn(col).getWidth();
                        // Each vertical line sits on the last pixel of a visible column.
                        g.drawLine(x - 1, 0, x - 1, getHeight() - 1);
                    }
                }
            }

            // The previous color is restored so later drawing is not affected.
            g.setColor(oldColor);
        }
    }




}

