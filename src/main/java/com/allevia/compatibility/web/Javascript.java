/*
 * Builds the client-side JavaScript that rendered forms use to post control events back to the
 * server. The static block appends functions shared by both variants (event queueing and form
 * submission, tree, tab, grid, date and time pickers, mask editing, URL coding, password field
 * transformation) to one buffer, copies it into iescript and nsscript, and adds variant-specific
 * functions to each copy. getIEScript and getNSScript fill the locale markers and cache each
 * result per locale in map. createIEStart and createNSStart walk the form tree to emit the
 * per-page formId, fkeyEvents and start() that the library functions read, so a page needs both
 * pieces.
 */
package com.allevia.compatibility.web;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ComboBox;
import com.allevia.compatibility.ui.DateTimePicker;
import com.allevia.compatibility.ui.Edit;
import com.allevia.compatibility.ui.EmbeddedForm;
import com.allevia.compatibility.ui.FlatButton;
import com.allevia.compatibility.ui.FlatCheckBox;
import com.allevia.compatibility.ui.FlatRadioButton;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.IPoint;
import com.allevia.compatibility.ui.ListBox;
import com.allevia.compatibility.ui.MaskEdit;
import com.allevia.compatibility.ui.TabControl;
import com.allevia.compatibility.ui.TabPage;
import com.allevia.compatibility.ui.grid.DsGrid;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members; all script text is built once during class initialisation, and the
 * start-script builders take everything they need as arguments.
 */
public class Javascript {
    /**
     * IE_SCRIPT and NS_SCRIPT are derived from SCRIPT_VERSION when the class initialises, so
     * "00001" yields "i00001.js" and "n00001.js"; these fields are not final, and assigning a new
     * SCRIPT_VERSION later leaves both file names unchanged.
     */
    public static String SCRIPT_VERSION = "00001";
    public static String IE_SCRIPT = "i" + SCRIPT_VERSION + ".js";
    public static String NS_SCRIPT = "n" + SCRIPT_VERSION + ".js";
    
    /**
     * Templates that still contain the %MONTHS%, %FULLMONTHS%, %DAYS%, %WEEKDAYS%, %AM% and %PM%
     * markers. The static block sets them once; getIEScript and getNSScript build new strings from
     * them with replaceFirst and replaceAll, which return copies, so the templates stay usable for
     * every locale.
     */
    private static String iescript = null;
    private static String nsscript = null;
    /**
     * Because NEW_LINE is empty, the statements inside each emitted function run together on one
     * line and only the "\r\n" appended after each function breaks lines; a statement added
     * without a closing semicolon or brace runs straight into the next one.
     */
    private static String NEW_LINE = "";
    /**
     * Cache of finished scripts keyed "ie:" or "ns:" plus the locale string. Hashtable
     * synchronises each get and put, but the check-then-build in the getters is not atomic, so two
     * threads may build the same entry and the later put replaces an equal string.
     */
    private static Hashtable map = new Hashtable();

    static {
        // sb collects the part shared by both variants; at the end it is copied into isb and nsb,
        // so anything appended after those copies reaches only one variant.
        StringBuffer sb = new StringBuffer();

        //	Preload browser images (plus and minus graphics)
        sb.append("var plusImg = new Image();");
        // The image sources come from ImageManager and are placed verbatim between double quotes;
        // hideLevel and showLevel later copy plusImg.src or minusImg.src onto a tree node's icon.
        sb.append("  plusImg.src = \"");
        sb.append(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_CLOSED));
        sb.append("\"; ");
        sb.append("\r\n");

        sb.append("var minusImg = new Image();");
        sb.append("  minusImg.src = \"");
        sb.append(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_OPEN));
        sb.append("\"; ");
        sb.append("\r\n");

        // submitTrigger ignores every event while ready is false; start() schedules setReady 300
        // ms after it runs, so clicks made while the page is still starting are dropped rather
        // than posted.
        sb.append("var ready = false;");
        sb.append("\r\n");
        
        // Each %...% marker is replaced per locale with a comma-separated list of quoted names
        // from concat: twelve short and twelve full month names indexed 0-11 like Date.getMonth,
        // and seven weekday names in Sunday-first order like Date.getDay.
        sb.append("var months = new Array(%MONTHS%);");
        sb.append("\r\n");
        sb.append("var fullmonths = new Array(%FULLMONTHS%);");
        sb.append("\r\n");
        sb.append("var days = new Array(%DAYS%);");
        sb.append("\r\n");
        sb.append("var weekdays = new Array(%WEEKDAYS%);");
        sb.append("\r\n");
        // The February entry is only read for other months' neighbours' sake never; getDays
        // answers month 1 itself with the leap-year rule, and this table serves every other month.
        sb.append("var daysInMonth = new Array(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31);");
        sb.append("\r\n");
        // displayMonth and displayYear are page globals shared by every date picker; incMonth and
        // incYear move them, and reopening a picker keeps the month last shown rather than jumping
        // back to today.
        sb.append("var displayMonth = new Date().getMonth();");
        sb.append("\r\n");
        sb.append("var displayYear = new Date().getFullYear();");
        sb.append("\r\n");
        // toggleDatePicker sets shortDisplay and submitDate each time a picker opens and setDay
        // reads them, so they always reflect the picker opened last; displayElement is the text
        // field that setDay writes into.
        sb.append("var shortDisplay = true;");
        sb.append("\r\n");
        sb.append("var submitDate = false;");
        sb.append("\r\n");
        sb.append("var displayElement;");
        sb.append("\r\n");
        
        //	Forms
        sb.append("var formTimer = null;");
        sb.append("\r\n");
        // submitForm transforms every password input before the form is posted, then submits the
        // element whose id equals the formId global written by the start script.
        sb.append("function submitForm(){");
        sb.append(NEW_LINE);
        sb.append("  encryptPasswords();");
        sb.append(NEW_LINE);
        sb.append("  var form = document.getElementById(formId);");
        sb.append(NEW_LINE);
        sb.append("  form.submit();");
        sb.append(NEW_LINE);
        sb.append("} ");
        sb.append("\r\n");
        
        // Posts one control event. setTrigger appends "id:eventName" to the hidden trigger field;
        // any pending refresh timer in formTimer is cleared; and a submit is scheduled only if the
        // field was empty before this call. Example: a tree click posting "t:click" finds the
        // field empty and schedules a submit, while a "n1:selected" raised by the same action is
        // only appended as "/n1:selected" and rides on that submit.
        sb.append("function submitTrigger(id, eventName){");
        sb.append(NEW_LINE);
        sb.append("  if (ready){");
        sb.append(NEW_LINE);
        sb.append("    var empty = setTrigger(id, eventName); ");
        sb.append(NEW_LINE); 
        // formTimer holds only the refresh timer set by start(); once ready, a user event cancels
        // it so the automatic refresh doesn't fire after a user action.
        sb.append("    if (formTimer != null){");
        sb.append(NEW_LINE);
        sb.append("      clearTimeout(formTimer);");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("    if (empty){");
        sb.append(NEW_LINE);
        // The 300 ms delay lets further events from the same user action join the trigger list
        // before submitForm runs; the timer id returned here is not kept, so this submit can't be
        // cancelled.
        sb.append("      setTimeout(\"submitForm()\", 300);");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("} ");
        sb.append("\r\n");

        // Called through setTimeout from start(); until it runs, submitTrigger does nothing.
        sb.append("function setReady(){");
        sb.append(NEW_LINE);
        sb.append("  ready=true;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        // Maps key codes to the labels F2-F9, F11 and F12 and posts that label under formId:formId
        // when the matching fkeyEvents slot (0-9, in the order createIEStart writes them) is true.
        // Any of these ten codes returns true even when its slot is false, so keyHandler still
        // suppresses the key; code 121 and all others fall to default and return false.
        sb.append("function submitOnFKey(keyCode){");
        sb.append(NEW_LINE);
        sb.append("  switch( keyCode ) {");
        sb.append(NEW_LINE);
        sb.append("    case 113:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[0]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F2');");
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    case 114:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[1]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F3');");        
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    case 115:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[2]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F4');");        
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    case 116:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[3]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F5');");        
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    case 117:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[4]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F6');");        
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    case 118:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[5]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F7');");        
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    case 119:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[6]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F8');");        
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    case 120:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[7]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F9');");
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    case 122:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[8]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F11');");        
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    case 123:");
        sb.append(NEW_LINE);
        sb.append("      if(fkeyEvents[9]){");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(formId + ':' + formId, 'F12');");
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      break;");
        sb.append(NEW_LINE);
        sb.append("    default:");
        sb.append(NEW_LINE);
        sb.append("      return false;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  return true;");
        sb.append(NEW_LINE);
        sb.append("} ");
        sb.append("\r\n");
                
        // Keeps the hidden element with id "trigger" as a "/"-separated list of "id:eventName"
        // entries and returns true only when it was empty before this call. Example: an empty
        // field with ("g1", "rowSelected") becomes "g1:rowSelected" and returns true; a following
        // ("f:f", "F2") makes "g1:rowSelected/f:f:F2" and returns false.
        sb.append("function setTrigger(id, eventName){");
        sb.append(NEW_LINE); 
        sb.append("  var el = document.getElementById(\"trigger\");");
        sb.append(NEW_LINE); 
        sb.append("  var value = el.value;");
        sb.append(NEW_LINE);
        sb.append("  var entry = id + \":\" + eventName;");
        sb.append(NEW_LINE);
        sb.append("  var empty = true;");
        sb.append(NEW_LINE);
        // The duplicate test is a substring search over the whole list, so an entry already
        // present is not appended again and the call reports false.
        sb.append("  if (value.indexOf(entry) == -1){");
        sb.append(NEW_LINE);
        sb.append("    if (value.length > 0){");
        sb.append(NEW_LINE);
        sb.append("      value = value + \"/\";");
        sb.append(NEW_LINE);
        sb.append("      empty = false;");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("    value = value + entry;");
        sb.append(NEW_LINE);
        sb.append("    el.value = value;");
        sb.append(NEW_LINE);
        sb.append("  } else {");
        sb.append(NEW_LINE);
        sb.append("    empty = false;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  return empty;");
        sb.append(NEW_LINE);
        sb.append("} ");
        sb.append("\r\n");

        //	Misc
        sb.append("function changeColor(id, color){");
        sb.append(NEW_LINE);
        sb.append("  if (id != null && id != \"\"){");
        sb.append(NEW_LINE);
        sb.append("    var el = document.getElementById(id);");
        sb.append(NEW_LINE);
        sb.append("    if (el != null){");
        sb.append(NEW_LINE);
        sb.append("      el.style.backgroundColor = color;");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // Same guards as changeColor, but replaces the whole className instead of the background
        // colour.
        sb.append("function changeClass(id, cls){");
        sb.append(NEW_LINE);
        sb.append("  if (id != null && id != \"\"){");
        sb.append(NEW_LINE);
        sb.append("    var el = document.getElementById(id);");
        sb.append(NEW_LINE);
        sb.append("    if (el != null){");
        sb.append(NEW_LINE);
        sb.append("      el.className = cls;");
        sb.append(NEW_LINE);
        sb.append("    } ");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("} ");
        sb.append("\r\n");

        //	Tree control
        sb.append("function setTreeSelection(treeId, selId, unselColor, doSelect, doClick){");
        sb.append(NEW_LINE);
        sb.append("  var selectedId = treeId + \":selected\";");
        sb.append(NEW_LINE);
        sb.append("  var selEl = document.getElementById(selectedId);");
        sb.append(NEW_LINE);
        sb.append("  if (selEl != null){");
        sb.append(NEW_LINE);
        sb.append("    var currId = selEl.value;");
        sb.append(NEW_LINE);
        sb.append("    changeColor(currId, unselColor);");
        sb.append(NEW_LINE);
        sb.append("    changeColor(selId, \"lightblue\");");
        sb.append(NEW_LINE);
        sb.append("    selEl.value = selId;");
        sb.append(NEW_LINE);
        sb.append("    if (doClick){");
        sb.append(NEW_LINE);
        sb.append("      submitTrigger(treeId, \"click\");");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        // Comparing with currId keeps a second click on the already selected node from posting
        // "selected" again, while "click" is still posted when doClick is set.
        sb.append("    if (doSelect && selId != currId){");        
        sb.append(NEW_LINE);
        sb.append("      submitTrigger(selId, \"selected\");");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("} ");
        sb.append("\r\n");
        
        // Collapses one tree level by hiding its container and showing the plus image; it does not
        // touch the :exp state field, which showLevel updates itself.
        sb.append("function hideLevel(levelId, imgId){");
        sb.append(NEW_LINE);
        sb.append("  var thisLevel = document.getElementById(levelId);");
        sb.append(NEW_LINE);
        sb.append("  var thisImg = document.getElementById(imgId);");
        sb.append(NEW_LINE);
        sb.append("  thisLevel.style.display = \"none\";");
        sb.append(NEW_LINE);
        sb.append("  thisImg.src = plusImg.src;");
        sb.append(NEW_LINE);
        sb.append("} ");
        sb.append("\r\n");
        
        // Toggles a node's child container nodeId:nodes and records the state in the hidden
        // nodeId:exp as "1" or "0", so the next post tells the server which nodes are open;
        // expanded or collapsed is posted under the node id only when the matching flag is true.
        sb.append("function showLevel(nodeId, imgId, doExpanded, doCollapsed){");
        sb.append(NEW_LINE);
        sb.append("  var levelId = nodeId + \":nodes\";");
        sb.append(NEW_LINE);
        sb.append("  var expId = nodeId + \":exp\";");
        sb.append(NEW_LINE);
        sb.append("  var thisLevel = document.getElementById(levelId);");
        sb.append(NEW_LINE);
        sb.append("  var thisImg = document.getElementById(imgId);");
        sb.append(NEW_LINE);
        sb.append("  var thisExp = document.getElementById(expId);");
        sb.append(NEW_LINE);
        // Only an inline display of exactly "none" counts as collapsed; a container with no inline
        // display value is treated as open and collapses on the first click.
        sb.append("  if ( thisLevel.style.display == \"none\"){");
        sb.append(NEW_LINE);
        sb.append("    thisLevel.style.display = \"block\";");
        sb.append(NEW_LINE);
        sb.append("    thisImg.src = minusImg.src;");
        sb.append(NEW_LINE);
        sb.append("    thisExp.value = \"1\";");
        sb.append(NEW_LINE);
        sb.append("    if (doExpanded){");
        sb.append(NEW_LINE);
        sb.append("      submitTrigger(nodeId, \"expanded\");");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  } else {");
        sb.append(NEW_LINE);
        sb.append("    hideLevel(levelId, imgId);");
        sb.append(NEW_LINE);
        sb.append("    thisExp.value = \"0\";");
        sb.append(NEW_LINE);
        sb.append("    if (doCollapsed){");
        sb.append(NEW_LINE);
        sb.append("      submitTrigger(nodeId, \"collapsed\");");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("} ");
        sb.append("\r\n");

        //	Tab control
        sb.append("function showTabPage(tabId, index, unselColor){");
        sb.append(NEW_LINE);
        sb.append("  var selectedId = tabId + \":selected\";");
        sb.append(NEW_LINE);
        sb.append("  var selEl = document.getElementById(selectedId);");
        sb.append(NEW_LINE);
        sb.append("  if (selEl != null){");
        sb.append(NEW_LINE);
        // The old page and button ids are rebuilt from the hidden value before it is overwritten
        // below, which is why the hide step must come first.
        sb.append("    var currBtn = tabId + \":btn:\" + selEl.value;");
        sb.append(NEW_LINE);
        sb.append("    var currPage = tabId + \":\" + selEl.value;");
        sb.append(NEW_LINE);
        sb.append("    var currPageEl = document.getElementById(currPage);");
        sb.append(NEW_LINE);
        sb.append("    changeColor(currBtn, unselColor);");
        sb.append(NEW_LINE);
        sb.append("    currPageEl.style.display = \"none\";");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  var newPage = tabId + \":\" + index;");
        sb.append(NEW_LINE);
        sb.append("  var newBtn = tabId + \":btn:\" + index;");
        sb.append(NEW_LINE);
        sb.append("  var pageEl = document.getElementById(newPage);");
        sb.append(NEW_LINE);
        sb.append("  if (pageEl != null && newBtn != null){");
        sb.append(NEW_LINE);
        sb.append("    pageEl.style.display = \"block\";");
        sb.append(NEW_LINE);
        sb.append("    changeColor(newBtn, \"lightgrey\");");
        sb.append(NEW_LINE);
        sb.append("    selEl.value = index;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        // Switches the page locally first, so the page is already visible when the posted event is
        // queued under the tab control's id.
        sb.append("function showTabPageAndSubmit(tabId, index, unselColor, eventName){");
        sb.append(NEW_LINE);
        sb.append("  showTabPage(tabId, index, unselColor);");
        sb.append(NEW_LINE);
        sb.append("  submitTrigger(tabId, eventName);");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        //	grid control
        sb.append("function getTarget(e){");
        sb.append(NEW_LINE);
        sb.append("  var targ;");
        sb.append(NEW_LINE);
        sb.append("  if (!e){");
        sb.append(NEW_LINE);
        sb.append("    var e = window.event;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  if (e.target){");
        sb.append(NEW_LINE);
        sb.append("    targ = e.target;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  else if (e.srcElement){");
        sb.append(NEW_LINE);
        sb.append("    targ = e.srcElement; ");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        // nodeType 3 is a DOM text node; moving to its parent makes callers always get an element
        // they can read an id from.
        sb.append("  if (targ.nodeType == 3){");
        sb.append(NEW_LINE);
        sb.append("    targ = targ.parentNode;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  return targ;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // Walks up from the event target until an element with a non-empty id is found, so a click
        // on text or an inner tag inside a grid cell resolves to the cell or row id.
        sb.append("function getCellId(e){");
        sb.append(NEW_LINE);
        sb.append("  var cell=getTarget(e);");
        sb.append(NEW_LINE);
        sb.append("  while (!cell.id){");
        sb.append(NEW_LINE);
        sb.append("    cell = cell.parentNode;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  return cell.id;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");        
        
        // Grid element ids are colon-separated: the first two parts form the grid id, the third
        // the row. Example: "f:g:4:1" gives grid "f:g", hidden "f:g:selRow" and new row "f:g:4"
        // with class "gcls2"; the old row is restored from the hidden value before that value
        // becomes "4". rowSelected is posted under "f:g" only when doSubmit is true.
        sb.append("function rowSelected(e, doSubmit){");
        sb.append(NEW_LINE);
        sb.append("  var id=getCellId(e);");
        sb.append(NEW_LINE);
        sb.append("  if (id){");
        sb.append(NEW_LINE);
        sb.append("    var info=id.split(\":\");");     
        sb.append(NEW_LINE);
        sb.append("    var hiddenId = info[0] + \":\" + info[1] + \":selRow\";");
        sb.append(NEW_LINE);
        sb.append("    var hiddenEl = document.getElementById(hiddenId);");
        sb.append(NEW_LINE);
        sb.append("    if (hiddenEl != null){");
        sb.append(NEW_LINE);
        sb.append("      var oldId = info[0] + \":\" + info[1] + \":\" + hiddenEl.value;");
        sb.append(NEW_LINE);
        sb.append("      var newId = info[0] + \":\" + info[1] + \":\" + info[2];");
        sb.append(NEW_LINE);
        sb.append("      var oldInfo=oldId.split(\":\");");
        sb.append(NEW_LINE);
        sb.append("      var row = parseInt(oldInfo[2]);");
        sb.append(NEW_LINE);
        // The old row's class is chosen by its parity: an even row number gets the grid prefix
        // plus "cls3", an odd one "empty". Example: hidden "3" restores "f:g:3" to "empty".
        sb.append("      if (row % 2 == 0){");
        sb.append(NEW_LINE);
        sb.append("        changeClass(oldId, info[1] + \"cls3\");");
        sb.append(NEW_LINE);
        sb.append("      } else {");
        sb.append(NEW_LINE);
        sb.append("        changeClass(oldId, \"empty\");");
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      hiddenEl.value=info[2];");
        sb.append(NEW_LINE);
        sb.append("      var cls = info[1] + \"cls2\";");
        sb.append(NEW_LINE);
        sb.append("      changeClass(newId, cls);");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("    if (doSubmit){");
        sb.append(NEW_LINE);
        sb.append("      var id = info[0] + \":\" + info[1];");
        sb.append(NEW_LINE);
        sb.append("      submitTrigger(id, \"rowSelected\");");
        sb.append(NEW_LINE);        
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        // Cell ids carry row and column as the third and fourth parts, and the hidden
        // gridId:selCell stores "row:col". The old cell is reset to cls0, the row handled by
        // rowSelected when doRow is set, then the new cell gets cls1 and cellSelected may be
        // posted; submitRow only controls whether rowSelected posts.
        sb.append("function cellSelected(e, doRow, submitCell, submitRow){");
        sb.append(NEW_LINE);
        sb.append("  var id=getCellId(e);");        
        sb.append(NEW_LINE);
        sb.append("  if (id){");
        sb.append(NEW_LINE);
        sb.append("    var info=id.split(\":\");");
        sb.append(NEW_LINE);
        // Ids whose third part is "ctrl" belong to an embedded cell editor (getFocusedControlId
        // returns gridId:ctrl), so clicks inside it leave the selection untouched.
        sb.append("    if (info[2] == \"ctrl\"){");
        sb.append(NEW_LINE);
        sb.append("      return;");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("    var hiddenId = info[0] + \":\" + info[1] + \":selCell\";");
        sb.append(NEW_LINE);
        sb.append("    var hiddenEl = document.getElementById(hiddenId);");
        sb.append(NEW_LINE);
        sb.append("    if (hiddenEl != null){");
        sb.append(NEW_LINE);
        sb.append("      var newVal = info[2]+ \":\" + info[3];");
        sb.append(NEW_LINE);
        sb.append("      var oldId = info[0] + \":\" + info[1] + \":\" + hiddenEl.value;");
        sb.append(NEW_LINE);
        sb.append("      var newId = info[0] + \":\" + info[1] + \":\" + info[2]+ \":\" + info[3];");
        sb.append(NEW_LINE);
        sb.append("      var cls0 = info[1] + \"cls0\";");
        sb.append(NEW_LINE);
        sb.append("      changeClass(oldId, cls0);");
        sb.append(NEW_LINE);
        // rowSelected is given the same event, so it resolves the same cell id and updates the row
        // highlight between resetting the old cell and styling the new one.
        sb.append("      if (doRow){");
        sb.append(NEW_LINE);
        sb.append("        rowSelected(e, submitRow);");
        sb.append(NEW_LINE);        
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      hiddenEl.value=newVal;");
        sb.append(NEW_LINE);
        sb.append("      var cls1 = info[1] + \"cls1\";");
        sb.append(NEW_LINE);
        sb.append("      changeClass(newId, cls1);");
        sb.append(NEW_LINE);
        sb.append("      if (submitCell){");
        sb.append(NEW_LINE);
        sb.append("        var id = info[0] + \":\" + info[1];");
        sb.append(NEW_LINE);
        sb.append("        submitTrigger(id, \"cellSelected\");");
        sb.append(NEW_LINE);        
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        //	Date picker
        sb.append("function getStyle(id){");
        sb.append(NEW_LINE);
        sb.append("  var style = document.getElementById(id).style;");
        sb.append(NEW_LINE);
        sb.append("  return style;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        // month is zero-based, so 1 is February, which follows the Gregorian rule: divisible by 4
        // and not by 100, or divisible by 400. Example: 2000 gives 29, 1900 gives 28; any other
        // month reads daysInMonth.
        sb.append("function getDays(month, year){");
        sb.append(NEW_LINE);
        sb.append("  if (1 == month){");
        sb.append(NEW_LINE);
        sb.append("    return ((0 == year % 4) && (0 != (year % 100))) || (0 == year % 400) ? 29 : 28;");
        sb.append(NEW_LINE);
        sb.append("  }else{");
        sb.append(NEW_LINE);
        sb.append("    return daysInMonth[month];");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // Used as a constructor; today is recreated on each newCalendar call so a page left open
        // across midnight still marks the right day.
        sb.append("function getToday(){");
        sb.append(NEW_LINE);
        sb.append("  this.now = new Date();");
        sb.append(NEW_LINE);
        sb.append("  this.year = this.now.getFullYear();");
        sb.append(NEW_LINE);
        sb.append("  this.month = this.now.getMonth();");
        sb.append(NEW_LINE);
        sb.append("  this.day = this.now.getDate();");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        sb.append("today = new getToday();");
        sb.append("\r\n");
        
        // Draws the month held in displayMonth and displayYear into calDivId. txtEl is optional,
        // so incMonth and incYear can redraw without changing displayElement. day is today's date
        // only when the shown month is the current one, otherwise -1, which makeDaysGrid uses to
        // decide what to mark red.
        sb.append("function newCalendar(calDivId, txtEl){");
        sb.append(NEW_LINE);
        sb.append("  if (txtEl){");
        sb.append(NEW_LINE);
        sb.append("    displayElement = txtEl;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);        
        sb.append("  today = new getToday();");
        sb.append(NEW_LINE);
        sb.append("  var parseYear = parseInt(displayYear + '');");
        sb.append(NEW_LINE);
        sb.append("  var newCal = new Date(parseYear,displayMonth,1);");
        sb.append(NEW_LINE);
        sb.append("  var day = -1;");
        sb.append(NEW_LINE);
        sb.append("  var startDayOfWeek = newCal.getDay();");
        sb.append(NEW_LINE);
        sb.append("  if ((today.year == newCal.getFullYear()) && (today.month == newCal.getMonth())){");
        sb.append(NEW_LINE);
        sb.append("    day = today.day;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  var intDaysInMonth = getDays(newCal.getMonth(), newCal.getFullYear());");
        sb.append(NEW_LINE);
        sb.append("  var daysGrid = makeDaysGrid(startDayOfWeek,day,intDaysInMonth,newCal,calDivId);");
        sb.append(NEW_LINE);
        sb.append("  var elt = document.getElementById(calDivId);");
        sb.append(NEW_LINE);
        sb.append("  elt.innerHTML = daysGrid;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        // Moves by delta and wraps at either end: from month 11 with delta 1 the value 12 becomes
        // 0 and incYear adds a year. Any result of 12 or more resets to 0 and any negative to 11,
        // rather than taking a remainder, so delta is expected to be 1 or -1; incYear redraws, so
        // only the middle branch redraws here.
        sb.append("function incMonth(delta, calDivId){");
        sb.append(NEW_LINE);
        sb.append("  displayMonth += delta;");
        sb.append(NEW_LINE);
        sb.append("  if (displayMonth >= 12){");
        sb.append(NEW_LINE);
        sb.append("    displayMonth = 0;");
        sb.append(NEW_LINE);
        sb.append("    incYear(1,calDivId);");
        sb.append(NEW_LINE);
        sb.append("  }else if (displayMonth <= -1){");
        sb.append(NEW_LINE);
        sb.append("    displayMonth = 11;");
        sb.append(NEW_LINE);
        sb.append("    incYear(-1,calDivId);");
        sb.append(NEW_LINE);
        sb.append("  }else{");
        sb.append(NEW_LINE);
        sb.append("    newCalendar(calDivId);");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // parseInt of displayYear plus an empty string keeps the year numeric before adding delta,
        // then the calendar is redrawn.
        sb.append("function incYear(delta, calDivId){");
        sb.append(NEW_LINE);
        sb.append("  displayYear = parseInt(displayYear + '') + delta;");
        sb.append(NEW_LINE);
        sb.append("  newCalendar(calDivId);");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        // Returns the calendar as one HTML table string: a header row with year and month links
        // calling incYear, incMonth and toggleVisible with the same calDivId, then weekday
        // headings, then up to six week rows. The month name is red when day > -1 and the year is
        // red when it is the current year.
        sb.append("function makeDaysGrid(startDay, day, intDaysInMonth, newCal, calDivId){");
        sb.append(NEW_LINE);
        sb.append("  var daysGrid;");
        sb.append(NEW_LINE);
        sb.append("  var month = newCal.getMonth();");
        sb.append(NEW_LINE);
        sb.append("  var year = newCal.getFullYear();");
        sb.append(NEW_LINE);
        sb.append("  var isThisYear = (year == new Date().getFullYear());");
        sb.append(NEW_LINE);
        sb.append("  var isThisMonth = (day > -1);");
        sb.append(NEW_LINE);
        sb.append("  daysGrid = '<table rules=groups frame=box bgcolor=#ffffff cellspacing=0 cellpadding=2>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<thead>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<tr align=center bgcolor=#ccffcc><th colspan=7>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<a href=\"javascript:incYear(-1,\\'' + calDivId + '\\');\">&laquo;</a>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '&nbsp;&nbsp;';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<a href=\"javascript:incMonth(-1,\\'' + calDivId + '\\');\">&lt;</a>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '&nbsp;&nbsp;&nbsp;&nbsp;';");
        sb.append(NEW_LINE);
        sb.append("  if (isThisMonth){ ");
        sb.append(NEW_LINE); 
        sb.append("    daysGrid += '<font color=red>' + months[month] + '</font>';");
        sb.append(NEW_LINE);
        sb.append("  }else{");
        sb.append(NEW_LINE);
        sb.append("    daysGrid += months[month];");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '&nbsp;';");
        sb.append(NEW_LINE);
        sb.append("  if (isThisYear){");
        sb.append(NEW_LINE);
        sb.append("    daysGrid += '<font color=red>' + year + '</font>';");
        sb.append(NEW_LINE);
        sb.append("  }else{");
        sb.append(NEW_LINE);
        sb.append("    daysGrid += ''+year;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '&nbsp;&nbsp;&nbsp;&nbsp;';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<a href=\"javascript:incMonth(1,\\'' + calDivId + '\\');\">&gt;</a>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '&nbsp;&nbsp;';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<a href=\"javascript:incYear(1,\\'' + calDivId + '\\');\">&raquo;</a>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '&nbsp;&nbsp;';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<a href=\"javascript:toggleVisible(\\'' + calDivId + '\\');\">x</a>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '</th></tr>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '</thead>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<tbody>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<tr align=center>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<th>' + weekdays[0] + '</th>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<th>' + weekdays[1] + '</th>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<th>' + weekdays[2] + '</th>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<th>' + weekdays[3] + '</th>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<th>' + weekdays[4] + '</th>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<th>' + weekdays[5] + '</th>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<th>' + weekdays[6] + '</th>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '</tr>';");
        sb.append(NEW_LINE);
        sb.append("  daysGrid += '<tr align=center>';");
        sb.append(NEW_LINE);
        // dayOfMonthOfFirstSunday is 8 - startDay, and each cell shows week*7 + column + that - 7.
        // Example: a month starting on a Wednesday (startDay 3) gives 5; week 0 columns 0-2
        // compute -2, -1 and 0 and stay blank, and column 3 shows 1. Values beyond the month
        // length produce no cell at all.
        sb.append("  var dayOfMonthOfFirstSunday = (7 - startDay + 1);");
        sb.append(NEW_LINE);
        sb.append("  for (var intWeek = 0; intWeek < 6; intWeek++){");
        sb.append(NEW_LINE);
        sb.append("    var dayOfMonth;");
        sb.append(NEW_LINE);
        sb.append("    for (var intDay = 0; intDay < 7; intDay++){");
        sb.append(NEW_LINE);
        sb.append("      dayOfMonth = (intWeek * 7) + intDay + dayOfMonthOfFirstSunday - 7;");
        sb.append(NEW_LINE);
        sb.append("      if (dayOfMonth <= 0){");
        sb.append(NEW_LINE);
        sb.append("        daysGrid += '<td>&nbsp;</td>';");
        sb.append(NEW_LINE);
        sb.append("      }else if (dayOfMonth <= intDaysInMonth){");
        sb.append(NEW_LINE);
        sb.append("        var color = \"blue\";");
        sb.append(NEW_LINE);
        sb.append("        if (day > 0 && day == dayOfMonth){");
        sb.append(NEW_LINE);
        sb.append("          color=\"red\";");
        sb.append(NEW_LINE); 
        sb.append("        }");
        sb.append(NEW_LINE);
        sb.append("        daysGrid += '<td><a href=\"javascript:setDay(';");
        sb.append(NEW_LINE);
        sb.append("        daysGrid += dayOfMonth + ',\\'' + calDivId + '\\');\" ';");
        sb.append(NEW_LINE);
        sb.append("        daysGrid += 'style=\"color:' + color + '\">';");
        sb.append(NEW_LINE);
        sb.append("        var dayString = dayOfMonth + \"</a>\";");
        sb.append(NEW_LINE);
        sb.append("        daysGrid += dayString + '</td>';");
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        // dayOfMonth now holds the last column of the week just drawn; a new row is opened only
        // while it is below the month length. Example: a 30-day month starting on a Sunday ends
        // week 3 at 28 and opens week 4, whose last value 35 opens nothing further.
        sb.append("    if (dayOfMonth < intDaysInMonth){");
        sb.append(NEW_LINE);
        sb.append("      daysGrid += '</tr><tr align=center>';");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  return daysGrid + \"</tr></tbody></table>\";");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // Formats the chosen day as month/day/year with a one-based month, e.g. displayMonth 0 and
        // day 5 start with "1/5/". In long form the weekday comes from a Date built from that
        // text, then the locale's full weekday and month names are used.
        sb.append("function setDay(day, calDivId){");
        sb.append(NEW_LINE);
        sb.append("  var str = (displayMonth + 1) + \"/\" + day + \"/\" + displayYear;");
        sb.append(NEW_LINE);
        sb.append("  if (!shortDisplay){");
        sb.append(NEW_LINE);
        sb.append("    d = new Date(str);");
        sb.append(NEW_LINE);
        sb.append("    var dow = d.getDay();");
        sb.append(NEW_LINE);
        sb.append("    str = days[dow] + \", \" + fullmonths[displayMonth] + \" \" + day + \", \" + displayYear;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append(NEW_LINE);
		// When the field's thinFormat attribute equals 2 (a loose comparison, so the string "2"
		// matches), the text is not written; the calendar is still hidden and valueChanged may
		// still be posted.
		sb.append(" if(2!=displayElement.attributes.getNamedItem('thinFormat').value) ");
		sb.append("  displayElement.value = str;");
        sb.append(NEW_LINE);
        sb.append("  toggleVisible(calDivId);");
        sb.append(NEW_LINE);
        // calDivId is dtpId + ":cal", so its first two colon parts rebuild the picker id; e.g.
        // "f:d1:cal" queues "f:d1:valueChanged".
        sb.append("  if (submitDate){");
        sb.append(NEW_LINE);
        sb.append("    var info=calDivId.split(\":\");");
        sb.append(NEW_LINE);
        sb.append("    var id = info[0] + \":\" + info[1];");
        sb.append(NEW_LINE);
        sb.append("    submitTrigger(id, \"valueChanged\");");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        // Shows or hides the calendar div together with the shared dtpShim element, so the page
        // must contain an element with that id. Only an inline display of "block" counts as
        // visible; any other value, including empty, shows it.
        sb.append("function toggleVisible(id){");
        sb.append(NEW_LINE);
        sb.append("  var divstyle = getStyle(id);");
        sb.append(NEW_LINE);
        sb.append("  var ifmstyle = getStyle(\"dtpShim\");");
        sb.append(NEW_LINE);
        sb.append("  if (divstyle.display == 'block') {");
        sb.append(NEW_LINE);
        sb.append("    divstyle.display = 'none';");
        sb.append(NEW_LINE);
        sb.append("    ifmstyle.display = 'none';");
        sb.append(NEW_LINE);
        sb.append("  }else{");
        sb.append(NEW_LINE);
        sb.append("    divstyle.display = 'block';");
        sb.append(NEW_LINE);
        sb.append("    var divref = document.getElementById(id);");
        sb.append(NEW_LINE);
        sb.append("    ifmstyle.width = divref.offsetWidth;");
        sb.append(NEW_LINE);
        sb.append("    ifmstyle.height = divref.offsetHeight;");
        sb.append(NEW_LINE);
        sb.append("    ifmstyle.top = divstyle.top;");
        sb.append(NEW_LINE);
        sb.append("    ifmstyle.left = divstyle.left;");
        sb.append(NEW_LINE);
        sb.append("    ifmstyle.display = 'block';");
        sb.append(NEW_LINE);
        // The shim takes the calendar's measured size and position and a z-index one lower, so it
        // sits directly beneath the calendar while it is open.
        sb.append("    ifmstyle.zIndex = divstyle.zIndex - 1;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        // The picker's calendar and text field use ids dtpId:cal and dtpId:txt. The shared flags
        // are set before drawing, because setDay reads them when the user later picks a day.
        sb.append("function toggleDatePicker(dtpId, doSubmit, isShort){");
        sb.append(NEW_LINE);
        sb.append("  var calDivId = dtpId + \":cal\";");
        sb.append(NEW_LINE);
        sb.append("  var txtId = dtpId  + \":txt\";");
        sb.append(NEW_LINE);
        sb.append("  var txtEl = document.getElementById(txtId);");
        sb.append(NEW_LINE);
        sb.append("  shortDisplay = isShort;");
        sb.append(NEW_LINE);
        sb.append("  submitDate = doSubmit;");
        sb.append(NEW_LINE);
        sb.append("  newCalendar(calDivId, txtEl, doSubmit);");
        sb.append(NEW_LINE);
        sb.append("  toggleVisible(calDivId);");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

        //	Time picker
        sb.append("function doAdjust(str, max, min, delta){");
        sb.append(NEW_LINE);
        // Prefixing "1" and subtracting 100 turns a two-digit string such as "08" into 8 as a
        // decimal number; a non-numeric string becomes 0. The arithmetic assumes exactly two
        // digits.
        sb.append("  var amt = parseInt(\"1\" + str);");
        sb.append(NEW_LINE);
        sb.append("  amt = (isNaN(amt)) ? 0 : amt - 100;");
        sb.append(NEW_LINE);
        sb.append("  amt = amt + delta;");
        sb.append(NEW_LINE);
        sb.append("  amt = (amt > max) ? min : amt;");
        sb.append(NEW_LINE);
        sb.append("  amt = (amt < min) ? max : amt;");
        sb.append(NEW_LINE);
        sb.append("  s = new String(amt);");
        sb.append(NEW_LINE);
        sb.append("  s = (s.length == 1) ? \"0\" + s : s;");
        sb.append(NEW_LINE);
        sb.append("  return s;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // Edits a time text laid out as "hh:mm:ss X" according to the caret column recorded by
        // storeCaret: up to 2 changes hours (1-12), up to 5 minutes, up to 8 seconds, beyond that
        // swaps the marker. Fields don't carry: with caret 4 on "10:59:00 X" and delta 1, minutes
        // wrap to "00" and hours stay "10".
        sb.append("function adjustTime(id, delta){");
        sb.append(NEW_LINE);
        sb.append("  var txtEl = document.getElementById(id + \":txt\");");
        sb.append(NEW_LINE);
        sb.append("  var hidEl = document.getElementById(id + \":hdn\");");
        sb.append(NEW_LINE);
        // A caret position that was never stored, or is 0, is treated as 0 and so adjusts the
        // hours.
        sb.append("  if (!txtEl.caretPos){");
        sb.append(NEW_LINE);
        sb.append("    txtEl.caretPos = 0;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  var ts = txtEl.value.split(\" \");");
        sb.append(NEW_LINE);
        // If the visible text doesn't split into exactly two parts at a space, the last good value
        // in the hidden :hdn element is used as the source instead.
        sb.append("  if (ts.length != 2){");
        sb.append(NEW_LINE);
        sb.append("    ts = hidEl.value.split(\" \");");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  var hms = ts[0].split(\":\");");
        sb.append(NEW_LINE);
        sb.append("  if (txtEl.caretPos <= 2){");
        sb.append(NEW_LINE);
        sb.append("    var hrs = doAdjust(hms[0], 12, 1, delta);");
        sb.append(NEW_LINE);
        sb.append("    txtEl.value = hrs + \":\" + hms[1] + \":\" + hms[2] + \" \" + ts[1];");
        sb.append(NEW_LINE);
        sb.append("  } else if (txtEl.caretPos <= 5){");
        sb.append(NEW_LINE);
        sb.append("    var min = doAdjust(hms[1], 59, 0, delta);");
        sb.append(NEW_LINE);
        sb.append("    txtEl.value = hms[0] + \":\" + min + \":\" + hms[2] + \" \" + ts[1];");
        sb.append(NEW_LINE);
        sb.append("  } else if (txtEl.caretPos <= 8){");
        sb.append(NEW_LINE);
        sb.append("    var sec = doAdjust(hms[2], 59, 0, delta);");
        sb.append(NEW_LINE);
        sb.append("    txtEl.value = hms[0] + \":\" + hms[1] + \":\" + sec + \" \" + ts[1];");
        sb.append(NEW_LINE);
        sb.append("  } else {");
        sb.append(NEW_LINE);
        // The marker is compared with the locale's %AM% text substituted at build time or a
        // literal "am"; either becomes the %PM% text, and anything else becomes the %AM% text.
        sb.append("    if (ts[1] == \"%AM%\" || ts[1] == \"am\"){");
        sb.append(NEW_LINE);
        sb.append("      txtEl.value = ts[0] + \" %PM%\";");
        sb.append(NEW_LINE);
        sb.append("    } else {");
        sb.append(NEW_LINE);
        sb.append("      txtEl.value = ts[0] + \" %AM%\";");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        // Every path copies the visible text into the hidden :hdn element, which is both the
        // posted value and the fallback source above.
        sb.append("  hidEl.value = txtEl.value;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

		//	MaskEdit filtering
        sb.append("function store(c, esc, tokens, masks){");
        sb.append(NEW_LINE);
        sb.append("  if (esc)");
        sb.append(NEW_LINE);
        sb.append("    tokens[tokens.length] = \"'\" + c;");
        sb.append(NEW_LINE);
        sb.append("  else{");
        sb.append(NEW_LINE);
        sb.append("    tokens[tokens.length] = c;");
        sb.append(NEW_LINE);
        sb.append("    masks[masks.length] = c;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // Splits the mask into display tokens and input positions. "'" escapes the next character;
        // #, U, L, A, ?, * and H are input positions; anything else is literal. Example: "(###)'#"
        // gives tokens "(", "#", "#", "#", ")", "'#" and three masks; an escape before a literal
        // leaves a lone "'" token before it.
        sb.append("function makeTokens(textbox, mask){");
        sb.append(NEW_LINE);
        sb.append("  var tokens = new Array();");
        sb.append(NEW_LINE);
        sb.append("  var masks = new Array();");
        sb.append(NEW_LINE);
        sb.append("  var esc = false;");
        sb.append(NEW_LINE);
        sb.append("  for (var i = 0; i < mask.length; i++){");
        sb.append(NEW_LINE);
        sb.append("    var c = mask.substring(i, i+1);");
        sb.append(NEW_LINE);
        sb.append("    switch(c){");
        sb.append(NEW_LINE);
        sb.append("      case \"'\":");
        sb.append(NEW_LINE);
        sb.append("        esc = true;");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("      case \"#\":");
        sb.append(NEW_LINE);
        sb.append("      case \"U\":");
        sb.append(NEW_LINE);
        sb.append("      case \"L\":");
        sb.append(NEW_LINE);
        sb.append("      case \"A\":");
        sb.append(NEW_LINE);
        sb.append("      case \"?\":");
        sb.append(NEW_LINE);
        sb.append("      case \"*\":");
        sb.append(NEW_LINE);
        sb.append("      case \"H\":");
        sb.append(NEW_LINE);
        sb.append("        store(c, esc, tokens, masks);");
        sb.append(NEW_LINE);
        sb.append("        esc = false;");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("      default:");
        sb.append(NEW_LINE);
        sb.append("        if (esc){");
        sb.append(NEW_LINE);
        sb.append("          tokens[tokens.length] = \"'\";");
        sb.append(NEW_LINE);
        sb.append("          esc = false;");
        sb.append(NEW_LINE);
        sb.append("        }");
        sb.append(NEW_LINE);
        sb.append("        tokens[tokens.length] = c;");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  textbox.tokens = tokens;");
        sb.append(NEW_LINE);
        sb.append("  textbox.masks = masks;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // Tells filter which tokens take a typed character; it must list the same letters as
        // makeTokens, or rendering and input positions drift apart.
        sb.append("function isMaskChar(c){");
        sb.append(NEW_LINE);
        sb.append("  switch(c){");
        sb.append(NEW_LINE);
        sb.append("    case \"#\":");
        sb.append(NEW_LINE);
        sb.append("    case \"U\":");
        sb.append(NEW_LINE);
        sb.append("    case \"L\":");
        sb.append(NEW_LINE);
        sb.append("    case \"A\":");
        sb.append(NEW_LINE);
        sb.append("    case \"?\":");
        sb.append(NEW_LINE);
        sb.append("    case \"*\":");
        sb.append(NEW_LINE);
        sb.append("    case \"H\":");
        sb.append(NEW_LINE);
        sb.append("      return true;");
        sb.append(NEW_LINE);
        sb.append("    default:");
        sb.append(NEW_LINE);
        sb.append("      return false;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  return false;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // A non-empty valid list wins and only characters in it are appended; otherwise a
        // non-empty invalid list rejects its characters; with neither list every character is
        // appended. The text is returned unchanged when the character is refused.
        sb.append("function checkValid(stext, chr, valid, invalid){");
        sb.append(NEW_LINE);
        sb.append("  if (valid != null && valid.length > 0){");
        sb.append(NEW_LINE);
        sb.append("    if (valid.indexOf(chr) >= 0)");
        sb.append(NEW_LINE);
        sb.append("      stext += chr;");
        sb.append(NEW_LINE);
        sb.append("  } else if (invalid != null && invalid.length > 0){");
        sb.append(NEW_LINE);
        sb.append("    if (invalid.indexOf(chr) == -1)");
        sb.append(NEW_LINE);
        sb.append("      stext += chr;");
        sb.append(NEW_LINE);
        sb.append("  } else {");
        sb.append(NEW_LINE);
        sb.append("    stext += chr;");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  return stext;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // Keydown filter for a masked field: it updates the raw input held in textbox.id + ":hdn",
        // then rebuilds the visible value from tokens, filling unused positions with place.
        // Example: mask "(###)'#", place "_", keys 4 and 2 give raw "42" and display "(42_)#".
        sb.append("function filter(key, textbox, mask, place, valid, invalid){");
        sb.append(NEW_LINE);
        // Key code 9 returns true at once, leaving that key to the browser without touching the
        // field.
        sb.append("  if (key == 9)");
        sb.append(NEW_LINE);
        sb.append("    return true;");
        sb.append(NEW_LINE);
        // tokens and masks are cached on the input element by its first keystroke, so a later call
        // with a different mask argument has no effect on that element.
        sb.append("  if (!textbox.tokens)");
        sb.append(NEW_LINE);
        sb.append("    makeTokens(textbox, mask);");
        sb.append(NEW_LINE);
        sb.append("  var hidEl = document.getElementById(textbox.id + \":hdn\");");
        sb.append(NEW_LINE);
        sb.append("  var stext = hidEl.value;");
        sb.append(NEW_LINE);
        // Key code 8 removes the last raw character when there is one; the display is then rebuilt
        // with one more placeholder.
        sb.append("  if (key == 8 && stext.length != 0)");
        sb.append(NEW_LINE);
        sb.append("    stext = stext.substring(0, stext.length - 1);");
        sb.append(NEW_LINE);
        // A key is considered only while fewer raw characters are stored than there are mask
        // positions, and the mask letter at index stext.length decides which key codes qualify;
        // past the last position keys are dropped but the display is still redrawn.
        sb.append("  else if (stext.length < textbox.masks.length){");
        sb.append(NEW_LINE);
        sb.append("    switch(textbox.masks[stext.length]){");
        sb.append(NEW_LINE);
        sb.append("      case \"#\":");
        sb.append(NEW_LINE);
        // # accepts codes 48-57 and 96-105; the latter are moved down by 48 so String.fromCharCode
        // yields the same digit, e.g. 101 becomes 53, which is "5".
        sb.append("        if ( ((key > 47 && key < 58) || (key > 95 && key < 106))){");
        sb.append(NEW_LINE);
        sb.append("          if(key > 95 && key < 106)");
        sb.append(NEW_LINE);
        sb.append("            key -= 48;");
        sb.append(NEW_LINE);
        sb.append("          stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");
        sb.append(NEW_LINE);
        sb.append("        }");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        // U and L accept codes 65-90 and 97-122 and force upper or lower case; ? accepts the same
        // range unchanged; A adds 48-57; H accepts 48-57, 65-70 and 97-102; * accepts any code,
        // limited only by checkValid.
        sb.append("      case \"U\":");
        sb.append(NEW_LINE);
        sb.append("        if (((key >= 65) && (key <= 90)) || ((key >= 97) && (key <= 122)))");
        sb.append(NEW_LINE);
        sb.append("          stext = checkValid(stext, String.fromCharCode(key).toUpperCase(), valid, invalid);");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("      case \"L\":");
        sb.append(NEW_LINE);
        sb.append("        if (((key >= 65) && (key <= 90)) || ((key >= 97) && (key <= 122)))");
        sb.append(NEW_LINE);
        sb.append("          stext = checkValid(stext, String.fromCharCode(key).toLowerCase(), valid, invalid);");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("      case \"A\":");
        sb.append(NEW_LINE);
        sb.append("        if (((key >= 65) && (key <= 90)) || ((key >= 97) && (key <= 122)) || ((key >= 48) && (key <= 57)))");
        sb.append(NEW_LINE);
        sb.append("          stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("      case \"?\":");
        sb.append(NEW_LINE);
        sb.append("        if (((key >= 65) && (key <= 90)) || ((key >= 97) && (key <= 122)))");
        sb.append(NEW_LINE);
        sb.append("          stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("      case \"*\":");
        sb.append(NEW_LINE);
        sb.append("        stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");        
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("      case \"H\":");
        sb.append(NEW_LINE);
        sb.append("        if (((key >= 65) && (key <= 70)) || ((key >= 97) && (key <= 102)) || ((key >= 48) && (key <= 57)))");
        sb.append(NEW_LINE);
        sb.append("          stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("      default:");
        sb.append(NEW_LINE);
        sb.append("        break;");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");        
        sb.append(NEW_LINE);
        sb.append("  hidEl.value = stext;");
        sb.append(NEW_LINE);
        // Rendering consumes raw characters left to right: each mask token takes the next one or
        // place when none are left, a one-character literal is copied, and an escaped token "'c"
        // contributes only c.
        sb.append("  var result = \"\";");
        sb.append(NEW_LINE);
        sb.append("  for (var i = 0; i < textbox.tokens.length; i++){");
        sb.append(NEW_LINE);
        sb.append("    var token = textbox.tokens[i];");
        sb.append(NEW_LINE);
        sb.append("    if (isMaskChar(token)){");
        sb.append(NEW_LINE);
        sb.append("      if (stext.length != 0){");
        sb.append(NEW_LINE);
        sb.append("        result += stext.charAt(0);");
        sb.append(NEW_LINE);
        sb.append("        stext = stext.substring(1, stext.length);");
        sb.append(NEW_LINE);
        sb.append("      }else{");
        sb.append(NEW_LINE);
        sb.append("        result += place;");
        sb.append(NEW_LINE);        
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("    }else{");
        sb.append(NEW_LINE);
        sb.append("      if (token.length == 1)");
        sb.append(NEW_LINE);
        sb.append("        result += token;");
        sb.append(NEW_LINE);
        sb.append("      else");
        sb.append(NEW_LINE);
        sb.append("        result += token.substring(1, 2);");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  textbox.value = result;");
        sb.append(NEW_LINE);
        // Returning false cancels the browser's own insertion, so the rebuilt value is the only
        // text the field shows.
        sb.append("  return false;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        //  Trigger Form click
        sb.append("function formClick(e){");
        sb.append(NEW_LINE);
        sb.append("  var target = getTarget(e);");
        sb.append(NEW_LINE);
        sb.append("  if (target){");
        sb.append(NEW_LINE);
        sb.append("    if (target.id == formId){");
        sb.append(NEW_LINE);
        sb.append("      submitTrigger(formId + ':' + formId, 'click');");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        //	String encode/decode
        sb.append("function encodeURL(str){");
        sb.append(NEW_LINE);
        sb.append("  var s0, i, s, u;");
        sb.append(NEW_LINE);
        sb.append("  s0 = \"\";");
        sb.append(NEW_LINE);
        sb.append("  for (i = 0; i < str.length; i++){");
        sb.append(NEW_LINE);
        sb.append("    s = str.charAt(i);");
        sb.append(NEW_LINE);
        sb.append("    u = str.charCodeAt(i);");
        sb.append(NEW_LINE);
        sb.append("    if (s == \" \"){");
        sb.append(NEW_LINE);
        sb.append("      {s0 += \"+\";}");
        sb.append(NEW_LINE);
        sb.append("    } else {");
        sb.append(NEW_LINE);
        sb.append("      if ( u == 0x2a || u == 0x2d || u == 0x2e || u == 0x5f || ((u >= 0x30) && (u <= 0x39)) || ((u >= 0x41) && (u <= 0x5a)) || ((u >= 0x61) && (u <= 0x7a))){");
        sb.append(NEW_LINE);
        sb.append("        s0 = s0 + s;");
        sb.append(NEW_LINE);
        sb.append("      } else {");
        sb.append(NEW_LINE);
        // The "0" prefix and last-two-characters slice pad single-digit hex values, e.g. code 0x0a
        // gives "%0a".
        sb.append("        if ((u >= 0x0) && (u <= 0x7f)){");
        sb.append(NEW_LINE);
        sb.append("          s = \"0\"+u.toString(16);");
        sb.append(NEW_LINE);
        sb.append("          s0 += \"%\"+ s.substr(s.length-2);");
        sb.append(NEW_LINE);
        sb.append("        } else if (u > 0x1fffff){");
        sb.append(NEW_LINE);
        sb.append("          s0 += \"%\" + (oxf0 + ((u & 0x1c0000) >> 18)).toString(16);");
        sb.append(NEW_LINE);         
        sb.append("          s0 += \"%\" + (0x80 + ((u & 0x3f000) >> 12)).toString(16);");
        sb.append(NEW_LINE);         
        sb.append("          s0 += \"%\" + (0x80 + ((u & 0xfc0) >> 6)).toString(16);");
        sb.append(NEW_LINE);
        sb.append("          s0 += \"%\" + (0x80 + (u & 0x3f)).toString(16);");
        sb.append(NEW_LINE);
        // Code units from 0x800 up are written as three bytes: 0xe0 plus the top four bits, then
        // two 0x80-based bytes of six bits each.
        sb.append("        } else if (u > 0x7ff){");
        sb.append(NEW_LINE);
        sb.append("          s0 += \"%\" + (0xe0 + ((u & 0xf000) >> 12)).toString(16);");
        sb.append(NEW_LINE);
        sb.append("          s0 += \"%\" + (0x80 + ((u & 0xfc0) >> 6)).toString(16);");
        sb.append(NEW_LINE);
        sb.append("          s0 += \"%\" + (0x80 + (u & 0x3f)).toString(16);");
        sb.append(NEW_LINE);
        // Code units 0x80-0x7ff become two bytes; e.g. 0xe9 gives 0xc0 + 3 and 0x80 + 0x29,
        // written "%c3%a9".
        sb.append("        } else {");
        sb.append(NEW_LINE);
        sb.append("          s0 += \"%\" + (0xc0 + ((u & 0x7c0) >> 6)).toString(16);");
        sb.append(NEW_LINE);
        sb.append("\t      s0 += \"%\" + (0x80 + (u & 0x3f)).toString(16);");
        sb.append(NEW_LINE);
        sb.append("\t      }");
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  return s0;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");  
        
        // Reverses encodeURL: "+" becomes a space, other characters pass through, and each "%"
        // starts a run of hex byte groups combined into one character code. Example: "%c3%a9"
        // reads 0xc3 (lead, 5 bits, two bytes expected) then 0xa9 (continuation), giving (3 << 6)
        // + 0x29 = 0xe9.
        sb.append("function decodeURL(str){");
        sb.append(NEW_LINE);
        sb.append("  var s0, i, j, s, ss, u, n, f;");
        sb.append(NEW_LINE);
        sb.append("  s0 = \"\";");
        sb.append(NEW_LINE);
        sb.append("  for (i = 0; i < str.length; i++){");
        sb.append(NEW_LINE);
        sb.append("    s = str.charAt(i);");
        sb.append(NEW_LINE);
        sb.append("    if (s == \"+\"){");
        sb.append(NEW_LINE);
        sb.append("      {s0 += \" \";}");
        sb.append(NEW_LINE);
        sb.append("    } else {");
        sb.append(NEW_LINE);
        sb.append("      if (s != \"%\"){");
        sb.append(NEW_LINE);
        sb.append("        {s0 += s;}");
        sb.append(NEW_LINE);
        sb.append("      } else{");
        sb.append(NEW_LINE);
        sb.append("        u = 0;");
        sb.append(NEW_LINE);
        sb.append("        f = 1;");
        sb.append(NEW_LINE);
        sb.append("        while (true) {");
        sb.append(NEW_LINE);
        sb.append("          ss = \"\";");
        sb.append(NEW_LINE);
        // Reads at most two hex digits after the "%"; a non-hex character is stepped back over, so
        // it is processed again by the outer loop.
        sb.append("          for (j = 0; j < 2; j++ ) {");
        sb.append(NEW_LINE);
        sb.append("            sss = str.charAt(++i);");
        sb.append(NEW_LINE);
        sb.append("            if (((sss >= \"0\") && (sss <= \"9\")) || ((sss >= \"a\") && (sss <= \"f\"))  || ((sss >= \"A\") && (sss <= \"F\"))) {");
        sb.append(NEW_LINE);
        sb.append("              ss += sss;");
        sb.append(NEW_LINE);
        sb.append("            } else {--i; break;}");
        sb.append(NEW_LINE);
        sb.append("          }");
        sb.append(NEW_LINE);
        sb.append("          n = parseInt(ss, 16);");
        sb.append(NEW_LINE);
        // A lead byte sets how many bytes the character needs in f, and each continuation byte
        // shifts six more bits into u and lowers f; the loop ends when f reaches 1.
        sb.append("          if (n <= 0x7f){u = n; f = 1;}");
        sb.append(NEW_LINE);
        sb.append("          if ((n >= 0xc0) && (n <= 0xdf)){u = n & 0x1f; f = 2;}");
        sb.append(NEW_LINE);
        sb.append("          if ((n >= 0xe0) && (n <= 0xef)){u = n & 0x0f; f = 3;}");
        sb.append(NEW_LINE);
        sb.append("          if ((n >= 0xf0) && (n <= 0xf7)){u = n & 0x07; f = 4;}");
        sb.append(NEW_LINE);
        sb.append("          if ((n >= 0x80) && (n <= 0xbf)){u = (u << 6) + (n & 0x3f); --f;}");
        sb.append(NEW_LINE);
        sb.append("          if (f <= 1){break;}");
        sb.append(NEW_LINE);
        // A multi-byte character continues only if the next character is another "%"; otherwise
        // the partial value in u is emitted as is.
        sb.append("          if (str.charAt(i + 1) == \"%\"){ i++ ;}");
        sb.append(NEW_LINE);
        sb.append("          else {break;}");
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("      s0 += String.fromCharCode(u);");
        sb.append(NEW_LINE);
        sb.append("      }");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("  return s0;");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
                          
        //	Password encoding obfuscation
        sb.append("var longer = 0;\r\n");
        sb.append("var placement = 0;\r\n");
        sb.append("var ref = 0;\r\n");
        sb.append("var firstWrite = \"\";\r\n");
        sb.append("var secondWrite = \"\";\r\n");
        sb.append("var thirdWrite = \"\";\r\n");
        sb.append("var x = 0;\r\n");
        // Thirty-six two-character entries. check and findshift search both characters of each;
        // code1 moves by entry position modulo 36 while keeping which of the two characters (x)
        // the input matched, so each output character comes from the same column as its input
        // character.
        sb.append("var alphabet = new Array(\"0@\",\"1#\",\"2$\",\"3%\",\"4^\",\"5&\",\"6*\",\"7 = \",\"8-\",\"9+\",\"Aa\",\"Bb\",\"Cc\",\"Dd\",\"Ee\",\"Ff\",\"Gg\",\"Hh\",\"Ii\",\"Jj\",\"Kk\",\"Ll\",\"Mm\",\"Nn\",\"Oo\",\"Pp\",\"Qq\",\"Rr\",\"Ss\",\"Tt\",\"Uu\",\"Vv\",\"Ww\",\"Xx\",\"Yy\",\"Zz\");\r\n");

        // Empty or missing values are returned unchanged. The value is URL-encoded first, then
        // shifted with pwd as key in mode 0, and the result is read from the global thirdWrite
        // that code1 leaves behind.
        sb.append("function encrypt(val, pwd){");
        sb.append(NEW_LINE);           
        sb.append("  if (!val || val.length == 0){");
        sb.append(NEW_LINE);           
        sb.append("    return val;");
        sb.append(NEW_LINE);           
        sb.append("  }");
        sb.append(NEW_LINE);           
        sb.append("  preTime(pwd, encodeURL(val), 0);");
        sb.append(NEW_LINE);           
        sb.append("  return thirdWrite;");
        sb.append(NEW_LINE);           
        sb.append("}");
        sb.append("\r\n");           
        
        // Runs the same walk in mode 1, whose shift of 36 minus the key position cancels the mode
        // 0 shift modulo 36, then URL-decodes; it restores the value only with the same key used
        // by encrypt.
        sb.append("function decrypt(val, pwd){");
        sb.append(NEW_LINE);           
        sb.append("  if (!val || val.length == 0){");
        sb.append(NEW_LINE);           
        sb.append("    return val;");
        sb.append(NEW_LINE);           
        sb.append("  }");
        sb.append(NEW_LINE);           
        sb.append("  preTime(pwd, val, 1);");
        sb.append(NEW_LINE);           
        sb.append("  return decodeURL(thirdWrite);");
        sb.append(NEW_LINE);           
        sb.append("}");
        sb.append("\r\n");           
                
        // Resets every global the walk uses, then starts code1 at position 0 of both value and
        // key; longer becomes the last key index, at which ref wraps back to 0.
        sb.append("function preTime(coco, uinput, question) {");
        sb.append(NEW_LINE);           
        sb.append("  longer = coco.length - 1;");
        sb.append(NEW_LINE);           
        sb.append("  placement = 0;");
        sb.append(NEW_LINE);           
        sb.append("  ref = 0;");
        sb.append(NEW_LINE);           
        sb.append("  secondWrite = \"\";");
        sb.append(NEW_LINE);           
        sb.append("  firstWrite = \"\";");
        sb.append(NEW_LINE);           
        sb.append("  thirdWrite = \"\";");
        sb.append(NEW_LINE);           
        sb.append("  code1(coco, uinput, longer, question);");
        sb.append(NEW_LINE);           
        sb.append("}");
        sb.append("\r\n");           
                
        // Returns the entry index whose first or second character equals letter and records the
        // matching column in the global x; callers call it only after check has found the letter.
        sb.append("function findshift(letter) {");
        sb.append(NEW_LINE);           
        sb.append("  for (i = 0; i < 36; i++) {");
        sb.append(NEW_LINE);           
        sb.append("    if ((alphabet[i].substring(0,1) == letter) || (alphabet[i].substring(1,2) == letter)) {");
        sb.append(NEW_LINE);           
        sb.append("      if (alphabet[i].substring(0,1) == letter) {");
        sb.append(NEW_LINE);           
        sb.append("        x = 0;");
        sb.append(NEW_LINE);           
        sb.append("      }");
        sb.append(NEW_LINE);           
        sb.append("      if (alphabet[i].substring(1,2) == letter) {");
        sb.append(NEW_LINE);           
        sb.append("        x = 1;");
        sb.append(NEW_LINE);           
        sb.append("      }");
        sb.append(NEW_LINE);           
        sb.append("      return i;");
        sb.append(NEW_LINE);           
        sb.append("    }");
        sb.append(NEW_LINE);           
        sb.append("  }");
        sb.append(NEW_LINE);           
        sb.append("}");
        sb.append("\r\n");           
        
        // True when letter appears in either column of any entry; characters outside the table are
        // copied through unchanged by code1.
        sb.append("function check(letter) {");
        sb.append(NEW_LINE);           
        sb.append("  for (i = 0; i < 36; i++) {");
        sb.append(NEW_LINE);           
        sb.append("    if ((alphabet[i].substring(0,1) == letter) || (alphabet[i].substring(1,2) == letter)) {");
        sb.append(NEW_LINE);           
        sb.append("      return true;");
        sb.append(NEW_LINE);           
        sb.append("    }");
        sb.append(NEW_LINE);           
        sb.append("  }");
        sb.append(NEW_LINE);           
        sb.append("  return false;");
        sb.append(NEW_LINE);           
        sb.append("}");
        sb.append("\r\n");           

        // Wraps a summed position once into 0-35. Sums never exceed 35 + 36 = 71, so one
        // subtraction suffices; e.g. 40 becomes 4.
        sb.append("function fixoffset(takin) {");
        sb.append(NEW_LINE);           
        sb.append("  if (takin > 35) {");
        sb.append(NEW_LINE);           
        sb.append("    return (takin - 36);");
        sb.append(NEW_LINE);           
        sb.append("  } else {");
        sb.append(NEW_LINE);           
        sb.append("    return takin;");
        sb.append(NEW_LINE);           
        sb.append("  }");
        sb.append(NEW_LINE);           
        sb.append("}");
        sb.append("\r\n");           

        // Processes one character per call and recurses until placement reaches the value length,
        // so recursion depth equals the value length. A table character is moved by the key
        // character's position (0 when that key character isn't in the table) and written from the
        // same column; other characters are copied. Example: input position 30 with key position
        // 10 in mode 0 gives 40, wrapped to 4.
        sb.append("function code1(inval1,inval2,inval3,sage) {");
        sb.append(NEW_LINE);           
        sb.append("  if (check(inval2.charAt(placement))) {");
        sb.append(NEW_LINE);           
        sb.append("    if (check(inval1.charAt(ref))) {");
        sb.append(NEW_LINE);           
        sb.append("      if (sage == 0) { ");
        sb.append(NEW_LINE);           
        sb.append("        shift = findshift(inval1.charAt(ref));");
        sb.append(NEW_LINE);           
        sb.append("      }");
        sb.append(NEW_LINE);           
        sb.append("      if (sage == 1) {");
        sb.append(NEW_LINE);           
        sb.append("        shift = 36 - findshift(inval1.charAt(ref));");
        sb.append(NEW_LINE);           
        sb.append("      }");
        sb.append(NEW_LINE);           
        sb.append("    } else {");
        sb.append(NEW_LINE);           
        sb.append("      shift = 0;");
        sb.append(NEW_LINE);           
        sb.append("    }");
        sb.append(NEW_LINE);           
        // findshift on the input character runs after the key lookup, so x ends up describing the
        // input character's column, which is the column written out.
        sb.append("    orig = findshift(inval2.charAt(placement));");
        sb.append(NEW_LINE);           
        sb.append("    firstWrite = firstWrite+alphabet[fixoffset(orig+shift)].charAt(x);");
        sb.append(NEW_LINE);           
        sb.append("  } else {");
        sb.append(NEW_LINE);           
        sb.append("    firstWrite = firstWrite+inval2.charAt(placement);");
        sb.append(NEW_LINE);           
        sb.append("  }");
        sb.append(NEW_LINE);           
        // thirdWrite always holds a whole string of the original length: the processed prefix
        // followed by the untouched remainder.
        sb.append("  secondWrite = inval2.substring(placement+1,inval2.length+1);");
        sb.append(NEW_LINE);           
        sb.append("  thirdWrite = firstWrite+secondWrite;");
        sb.append(NEW_LINE);           
        sb.append("  placement++;");
        sb.append(NEW_LINE);           
        // ref cycles 0 to inval3 and back, repeating the key over the value; e.g. a
        // three-character key uses positions 0, 1, 2, 0, 1, ...
        sb.append("  if (ref == inval3) {");
        sb.append(NEW_LINE);           
        sb.append("    ref = 0"); 
        sb.append(NEW_LINE);           
        sb.append("  } else {");
        sb.append(NEW_LINE);           
        sb.append("    ref++;");
        sb.append(NEW_LINE);           
        sb.append("  }");
        sb.append(NEW_LINE);           
        sb.append("  if (placement == (inval2.length)) {");
        sb.append(NEW_LINE);           
        sb.append("    return;");
        sb.append(NEW_LINE);           
        sb.append("  }");
        sb.append(NEW_LINE);           
        sb.append("  code1(inval1, inval2, inval3, sage);");
        sb.append(NEW_LINE);           
        sb.append("}");
        sb.append("\r\n");           
      
        // Each password input is transformed with its own id as key, so a field's id must stay the
        // same between this call at submit and decryptPasswords when the next page starts.
        sb.append("function encryptPasswords(){");
        sb.append(NEW_LINE);
        sb.append("  var inputs = document.getElementsByTagName(\"input\");");
        sb.append(NEW_LINE);
        sb.append("  for (var i = 0; i < inputs.length; i++){");
        sb.append(NEW_LINE);
        sb.append("    if (inputs[i].type == \"password\"){");
        sb.append(NEW_LINE);
        sb.append("      inputs[i].value = encrypt(inputs[i].value, inputs[i].id);");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");
        
        // start() calls this on every page load, so values arriving in transformed form are turned
        // back before the user sees them.
        sb.append("function decryptPasswords(){");
        sb.append(NEW_LINE);
        sb.append("  var inputs = document.getElementsByTagName(\"input\");");
        sb.append(NEW_LINE);
        sb.append("  for (var i = 0; i < inputs.length; i++){");
        sb.append(NEW_LINE);
        sb.append("    if (inputs[i].type == \"password\"){");
        sb.append(NEW_LINE);
        sb.append("      inputs[i].value = decrypt(inputs[i].value, inputs[i].id);");
        sb.append(NEW_LINE);
        sb.append("    }");
        sb.append(NEW_LINE);
        sb.append("  }");
        sb.append(NEW_LINE);
        sb.append("}");
        sb.append("\r\n");

		//	MemoEdit maxlength
        sb.append("function taMaxLength(field, maxlimit) {");
        sb.append(NEW_LINE);
        sb.append("  if (field.value.length > maxlimit){");
        sb.append(NEW_LINE);                     
        sb.append("    field.value = field.value.substring(0, maxlimit);");
        sb.append(NEW_LINE);    
        sb.append("  }");
        sb.append(NEW_LINE);    
        sb.append("}");
        sb.append("\r\n");    

        // isb starts as a copy of the shared text; everything appended below reaches only
        // iescript.
        StringBuffer isb = new StringBuffer(sb.toString());
                
        //	Grid scroll synchronization
        isb.append("function getOnScrollFunction(oElement) {");
        isb.append(NEW_LINE);
        isb.append("  return function () {");
        isb.append(NEW_LINE);
        isb.append("  if (oElement._scrollSyncDirection == \"horizontal\" || oElement._scrollSyncDirection == \"both\")");
        isb.append(NEW_LINE);
        isb.append("    oElement.scrollLeft = event.srcElement.scrollLeft;");
        isb.append(NEW_LINE);
        isb.append("  if (oElement._scrollSyncDirection == \"vertical\" || oElement._scrollSyncDirection == \"both\")");
        isb.append(NEW_LINE);
        isb.append("    oElement.scrollTop = event.srcElement.scrollTop;");
        isb.append(NEW_LINE);
        isb.append("  };");
        isb.append(NEW_LINE);
        isb.append("}");
        isb.append("\r\n");
        
        // Queues the event for key code 13 and returns false to cancel the key's default action;
        // every other key returns true. The NS variant below queues the same event but returns
        // nothing.
        isb.append("function submitOnReturn(evt, id, eventName){");
        isb.append(NEW_LINE); 
        isb.append("  if (!evt){");
        isb.append(NEW_LINE);
        isb.append("    var evt = window.event;");
        isb.append(NEW_LINE);
        isb.append("  }");
        isb.append(NEW_LINE);
        isb.append("  if (evt.keyCode == 13){");
        isb.append(NEW_LINE);
        isb.append("    submitTrigger(id, eventName);");
        isb.append(NEW_LINE);
        isb.append("    return false;");
        isb.append(NEW_LINE);        
        isb.append("  }");
        isb.append(NEW_LINE);
        isb.append("  return true;");
        isb.append(NEW_LINE);
        isb.append("} ");
        isb.append("\r\n");
        
        // Returns false only for key code 13 under the global event model, letting a handler
        // cancel that key; without window.event every key passes.
        isb.append("function noenter(){");
        isb.append(NEW_LINE);
        isb.append("  return !(window.event && window.event.keyCode == 13);");
        isb.append(NEW_LINE);
        isb.append("}");
        isb.append("\r\n");

        // Removing any previous binding first keeps repeated calls from stacking handlers. The
        // handler is attached to toElement but moves fromElement, so in createIEStart scrolling a
        // grid body moves its header.
        isb.append("function addScrollSynchronization(fromElement, toElement, direction) {");
        isb.append(NEW_LINE);
        isb.append("  removeScrollSynchronization(fromElement);");
        isb.append(NEW_LINE);
        isb.append("  fromElement._syncScroll = getOnScrollFunction(fromElement);");
        isb.append(NEW_LINE);
        isb.append("  fromElement._scrollSyncDirection = direction;");
        isb.append(NEW_LINE);
        isb.append("  fromElement._syncTo = toElement;");
        isb.append(NEW_LINE);
        isb.append("  toElement.attachEvent(\"onscroll\", fromElement._syncScroll);");
        isb.append(NEW_LINE);
        isb.append("}");
        isb.append("\r\n");
    
        // Detaches the handler from the element it was attached to and clears all three expando
        // properties, so a later addScrollSynchronization starts fresh.
        isb.append("function removeScrollSynchronization(fromElement) {");
        isb.append(NEW_LINE);
        isb.append("  if (fromElement._syncTo != null)");
        isb.append(NEW_LINE);
        isb.append("    fromElement._syncTo.detachEvent(\"onscroll\", fromElement._syncScroll);");
        isb.append(NEW_LINE);
        isb.append("  fromElement._syncTo = null;");
        isb.append(NEW_LINE);                   
        isb.append("  fromElement._syncScroll = null;");
        isb.append(NEW_LINE);
        isb.append("  fromElement._scrollSyncDirection = null;");
        isb.append(NEW_LINE);
        isb.append("}");
        isb.append("\r\n");
        
        // Derives the caret column from a selection range stretched to the end of the text: the
        // range text's last occurrence in the value is taken as the caret position, and an empty
        // range means the caret is at the end. Example: with "10:30:00 X" and the caret before
        // "30", the range text "30:00 X" is found at 3.
        isb.append("function storeCaret(textEl) {");
        isb.append(NEW_LINE);    
        isb.append("  if (textEl.createTextRange) {");
        isb.append(NEW_LINE);    
        isb.append("    var selectedRange = document.selection.createRange().duplicate();");
        isb.append(NEW_LINE);    
        isb.append("    selectedRange.moveEnd(\"character\",textEl.value.length);");
        isb.append(NEW_LINE);    
        isb.append("    var pos=textEl.value.lastIndexOf(selectedRange.text);");
        isb.append(NEW_LINE);    
        isb.append("    if (selectedRange.text==\"\") {");
        isb.append(NEW_LINE);    
        isb.append("        pos=textEl.value.length;");
        isb.append(NEW_LINE);    
        isb.append("    }");
        isb.append(NEW_LINE);    
        isb.append("    textEl.caretPos=pos;");
        isb.append(NEW_LINE);    
        isb.append("  }");
        isb.append(NEW_LINE);    
        isb.append("}");
        isb.append("\r\n");    

        // For the keys submitOnFKey claims, the key code is zeroed and the event cancelled and
        // stopped from bubbling, so the browser's own handling of that key is suppressed; other
        // keys return true.
        isb.append("function keyHandler(event){");
        isb.append(NEW_LINE);
        isb.append("  if(submitOnFKey(event.keyCode)){");
		isb.append(NEW_LINE);
		isb.append("    event.keyCode=0;");
		isb.append(NEW_LINE);
		isb.append("    event.returnValue=false;");
		isb.append(NEW_LINE);
		isb.append("    event.cancelBubble=true;");
		isb.append(NEW_LINE);
        isb.append("    return false;");
		isb.append(NEW_LINE);
        isb.append("  }");
        isb.append(NEW_LINE);
        isb.append("  return true;");
        isb.append(NEW_LINE);
        isb.append("}");
        isb.append("\r\n");
        
        // Appends the pointer offset within the target to the id before queuing, e.g. "f:img" at
        // 12, 40 posts "f:img:12:40:" followed by the event name.
        isb.append("function submitXYTrigger(id, eventName){");
        isb.append(NEW_LINE);    
        isb.append("  var e = window.event;");
        isb.append(NEW_LINE);    
        isb.append("  var id1 = id + ':' + e.offsetX + ':' + e.offsetY;");
        isb.append(NEW_LINE);    
        isb.append("  submitTrigger(id1, eventName);");
        isb.append(NEW_LINE);    
        isb.append("} ");
        isb.append("\r\n");

        // Still contains the locale markers; getIEScript fills them per locale.
        iescript = isb.toString();
        
        // nsb starts as another copy of the shared text; the functions below reach only nsscript.
        StringBuffer nsb = new StringBuffer(sb.toString());
                
        //	Grid scroll synchronization
        nsb.append("function scrollGrid(gridId, viewWidth, gridWidth, size){");
        nsb.append(NEW_LINE);
        nsb.append("  var headerStyle = getStyle(gridId + \":header\");");
        nsb.append(NEW_LINE);
        nsb.append("  var bodyStyle = getStyle(gridId + \":body\");");
        nsb.append(NEW_LINE);
        nsb.append("  var left = parseInt(bodyStyle.left.slice(0, bodyStyle.left.length - 2));");
        nsb.append(NEW_LINE);
        nsb.append("  var newLeft = left + size;");
        nsb.append(NEW_LINE);
        nsb.append("  if (newLeft >= 0){");
        nsb.append(NEW_LINE);
        nsb.append("    newLeft = 0;");
        nsb.append(NEW_LINE);
        nsb.append("  }else if(viewWidth - newLeft > gridWidth){");
        nsb.append(NEW_LINE);
        nsb.append("     var tenWidth = (gridWidth % 10 == 0) ? gridWidth : gridWidth + 10 - (gridWidth % 10);");
        nsb.append(NEW_LINE);
        nsb.append("     newLeft = viewWidth - tenWidth;");
        nsb.append(NEW_LINE);
        nsb.append("  }");
        nsb.append(NEW_LINE);
        nsb.append("  var newLeftStr = new String(newLeft + \"px\");");
        nsb.append(NEW_LINE);
        nsb.append("  headerStyle.left = newLeftStr;");
        nsb.append(NEW_LINE);
        nsb.append("  bodyStyle.left = newLeftStr;");
        nsb.append(NEW_LINE);
        nsb.append("}");
        nsb.append("\r\n");
                       
        nsb.append("function submitOnReturn(evt, id, eventName){");
        nsb.append(NEW_LINE); 
        nsb.append("  if (!evt){");
        nsb.append(NEW_LINE);
        nsb.append("    var evt = window.event;");
        nsb.append(NEW_LINE);
        nsb.append("  }");
        nsb.append(NEW_LINE);
        nsb.append("  if (evt.keyCode == 13){");
        nsb.append(NEW_LINE);
        nsb.append("    submitTrigger(id, eventName);");
        nsb.append(NEW_LINE);        
        nsb.append("  }");
        nsb.append(NEW_LINE);
        nsb.append("} ");
        nsb.append("\r\n");
        
        // Aligns each grid header with its scroll container by setting the header's left to the
        // negated scrollLeft of gridId:outer; start() polls it every 50 ms, and tableIds exists
        // only when createNSStart found grids.
        nsb.append("function synchronizeTables(){");
        nsb.append(NEW_LINE);
        nsb.append("  for(var i = 0; i < tableIds.length; i++){");
        nsb.append(NEW_LINE);
        nsb.append("    var outerId = tableIds[i] + \":outer\";");
        nsb.append(NEW_LINE);
        nsb.append("    var headerId = tableIds[i] + \":header\";");
        nsb.append(NEW_LINE);
        nsb.append("    var outerEl = document.getElementById(outerId);");
        nsb.append(NEW_LINE);
        nsb.append("    var headerEl = document.getElementById(headerId);");
        nsb.append(NEW_LINE);
        nsb.append("    headerEl.style.left = \"-\" + outerEl.scrollLeft + \"px\"");        
        nsb.append(NEW_LINE);
        nsb.append("  }");
        nsb.append(NEW_LINE);
        nsb.append("}");
        nsb.append("\r\n");
        
        // Uses selectionStart directly, giving the same column that adjustTime reads.
        nsb.append("function storeCaret(textEl) {");
        nsb.append(NEW_LINE);
        nsb.append("  textEl.caretPos = textEl.selectionStart;");
        nsb.append(NEW_LINE);                   
        nsb.append("}");
        nsb.append("\r\n");
             
        // Returns false for keys submitOnFKey handles so the browser's default action is
        // cancelled; unlike the IE variant it changes nothing on the event.
        nsb.append("function keyHandler(e){");
        nsb.append(NEW_LINE);
        nsb.append("  if(submitOnFKey(e.keyCode)){");
        nsb.append(NEW_LINE);
        nsb.append("    return false;");
        nsb.append(NEW_LINE);
        nsb.append("  }");
        nsb.append(NEW_LINE);
        nsb.append("  return true;");
        nsb.append(NEW_LINE);
        nsb.append("}");
        nsb.append("\r\n");
        
        // Takes the event as a parameter and uses layerX and layerY as the pointer offset,
        // producing the same "id:x:y" form as the IE variant.
        nsb.append("function submitXYTrigger(e, id, eventName){");
        nsb.append(NEW_LINE);    
        nsb.append("  var id1 = id + ':' + e.layerX + ':' + e.layerY;");
        nsb.append(NEW_LINE);    
        nsb.append("  submitTrigger(id1, eventName);");
        nsb.append(NEW_LINE);
        nsb.append("} ");
        nsb.append("\r\n");

        nsscript = nsb.toString();
      }

    /**
     * Builds the IE page start script: globals read by the library, a document key handler, and
     * start(), which focuses the remembered control, arms the refresh timer, binds grid scrolling,
     * restores password fields, enables posting after 300 ms and records the client's time zone
     * offset.
     */
    protected static String createIEStart(FormHandler handler, Form form)
    {
        String formId = form.getName();
        ArrayList grids = new ArrayList();
        getGridsInContainer(handler, form, grids);
        StringBuffer sb = new StringBuffer();
        // The form name is written verbatim between double quotes; submitForm looks up the form
        // element by this value, so it must match that element's id.
        sb.append("var formId = \"");
        sb.append(formId);
        sb.append("\";\r\n");
        // Ten "true" or "false" literals in the order F2-F9, F11, F12, matching the fkeyEvents
        // indices 0-9 that submitOnFKey tests.
        sb.append("var fkeyEvents = new Array(");
        sb.append(hasFunctionEvent(handler, form, "F2"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F3"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F4"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F5"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F6"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F7"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F8"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F9"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F11"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F12"));
        sb.append(");\r\n");
        // Routes every keydown on the page through keyHandler and submitOnFKey; the NS variant
        // uses window.onkeypress instead.
        sb.append("document.onkeydown=function(){return keyHandler(event);}\r\n");
        sb.append("function start(){");
        // focused is null when no focused control can take focus, in which case start() skips the
        // focus step.
        String focused = getFocusedControlId(form);
        if (focused != null){
            sb.append("var fctrl = document.getElementById('");
            sb.append(focused);
            sb.append("');");
            // The try/catch drops any exception from focus(), so start() continues with the
            // remaining steps.
            sb.append("if (fctrl != null) { try { fctrl.focus(); } catch (e) {} }");
            sb.append(NEW_LINE);
        }
        int refresh = getRefresh(handler, form);
        if (refresh > 0){
            // The refresh setting is in seconds and setTimeout takes milliseconds; e.g. 30 gives
            // 30000. The event is queued under formId alone, not formId:formId as the F-keys use.
            sb.append("formTimer = setTimeout(\"submitTrigger('");
            sb.append(formId);
            sb.append("', '");
            sb.append("refresh");
            sb.append("')\", ");
            sb.append(refresh * 1000);
            sb.append("); ");
            sb.append(NEW_LINE);
        }
        // Only grids with a header are collected by getGridsInContainer, so each one here has the
        // header and body elements this code binds.
        if (grids.size() > 0){
            for (int i = 0; i < grids.size(); i++){
                DsGrid grid = (DsGrid)grids.get(i);
                String gridId = ComponentHandler.createName(grid);
                String headerId = gridId + ":header";
                String bodyId = gridId + ":body";
                // Header is fromElement and body toElement, so body scrolling moves the header
                // horizontally; the ids gridId:header and gridId:body must match those the grid
                // renderer writes.
                sb.append(" addScrollSynchronization(document.getElementById('");
                sb.append(headerId);                        
                sb.append("'), document.getElementById('");
                sb.append(bodyId);
                sb.append("'), \"horizontal\");");
                IPoint p = grid.getSelectedCell();
                int row = grid.getSelectedRow();
                // A selected cell takes precedence over a selected row; either is scrolled into
                // view aligned to the bottom of its scroll area, and nothing scrolls when neither
                // is set.
                if ((p.x >= 0) && (p.y >= 0)){
                    String cellId = gridId + ":" + p.x + ":" + p.y;
                    sb.append("document.getElementById('");
                    sb.append(cellId);
                    sb.append("').scrollIntoView(false);");
                }else if (row >= 0){
                    String rowId = gridId + ":" + row;
                    sb.append("document.getElementById('");
                    sb.append(rowId);
                    sb.append("').scrollIntoView(false);");
                }
                sb.append(NEW_LINE);
            }
        }
        // Runs after focus and grid setup, turning password fields transformed at the previous
        // submit back into their plain values.
        sb.append("decryptPasswords();");
        sb.append(NEW_LINE);
        // Posting stays disabled until 300 ms after start(), so events raised while the page
        // settles are ignored.
        sb.append("setTimeout(\"setReady()\", 300);");
        sb.append(NEW_LINE);
        // Requires a hidden element with id "utcoffset"; getTimezoneOffset gives minutes, positive
        // west of UTC, e.g. 300 for UTC-5.
        sb.append("document.getElementById(\"utcoffset\").value = new Date().getTimezoneOffset();");
        sb.append(NEW_LINE);
        sb.append("}\r\n");
        return sb.toString();
    }
    
    /**
     * Same start script as createIEStart except for the key binding, the tableIds list and a 50 ms
     * synchronizeTables poll in place of per-grid scroll binding; selected grid cells are not
     * scrolled into view.
     */
    protected static String createNSStart(FormHandler handler, Form form)
    {
        String formId = form.getName();
        ArrayList grids = new ArrayList();
        getGridsInContainer(handler, form, grids);
        StringBuffer sb = new StringBuffer();
        sb.append("var formId = \"");
        sb.append(formId);
        sb.append("\";\r\n");
        sb.append("var fkeyEvents = new Array(");
        sb.append(hasFunctionEvent(handler, form, "F2"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F3"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F4"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F5"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F6"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F7"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F8"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F9"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F11"));
        sb.append(",");
        sb.append(hasFunctionEvent(handler, form, "F12"));
        sb.append(");\r\n");
        sb.append("window.onkeypress=function(e){return keyHandler(e);}\r\n");
        if (grids.size() > 0){
            // Writes the grid ids as a JavaScript array literal, e.g. grids "f:g1" and "f:g2" give
            // var tableIds=["f:g1", "f:g2"];. The closing "];" is written after the last id, so
            // the array is only emitted when there is at least one grid.
            sb.append("var tableIds=[\"");
            for (int i = 0; i < grids.size(); i++){
                DsGrid grid = (DsGrid)grids.get(i);
                String gridId = ComponentHandler.createName(grid);
                sb.append(gridId);
                if (i + 1 >= grids.size()){
                    sb.append("\"];\r\n");
                }else{
                    sb.append("\", \"");
                }
            }
        }
        sb.append("function start(){");
        String focused = getFocusedControlId(form);
        if (focused != null){
            sb.append("var fctrl = document.getElementById('");
            sb.append(focused);
            sb.append("');");
            sb.append("if (fctrl != null) { try { fctrl.focus(); } catch (e) {} }");
            sb.append(NEW_LINE);
        }
        int refresh = getRefresh(handler, form);
        if (refresh > 0){
            sb.append("formTimer = setTimeout(\"submitTrigger('");
            sb.append(formId);
            sb.append("', '");
            sb.append("refresh");
            sb.append("')\", ");
            sb.append(refresh * 1000);
            sb.append("); ");
            sb.append(NEW_LINE);
        }
        // The poll is started only when tableIds was written, because synchronizeTables reads it.
        if (grids.size() > 0){
            sb.append("  setInterval(\"synchronizeTables()\", 50);");
        }
        sb.append(NEW_LINE);
        sb.append("decryptPasswords();");
        sb.append(NEW_LINE);
        sb.append("setTimeout(\"setReady()\", 300);");
        sb.append(NEW_LINE);
        sb.append("document.getElementById(\"utcoffset\").value = new Date().getTimezoneOffset();");
        sb.append(NEW_LINE);
        sb.append("}\r\n");
        return sb.toString();
    }
    
    /**
     * A control is focusable when it reports canFocus and no TabPage among its ancestors is hidden
     * behind another tab. The walk follows parents upward, crossing from an embedded form to its
     * host and stopping at a top-level form.
     */
    protected static boolean focusable(CControl ctrl){
        boolean focusable = ctrl.canFocus();
        if (focusable){
            CControl parent = ctrl.getParent();
            while (parent != null){
                // A TabPage's parent is cast to TabControl; any ancestor page that isn't its
                // control's selected tab makes the control unfocusable at once.
                if (parent instanceof TabPage){
                    TabPage tp = (TabPage)parent;
                    CComponent ctrl0 = tp.getParent();
                    TabControl tc = (TabControl)ctrl0;
                    if (!tc.getSelectedTab().equals(parent)){
                        return false;
                    }
                }
                // A Form has no useful getParent for this walk, so an embedded form continues
                // through its host and a top-level form ends it.
                if (parent instanceof Form){
                    Form form = (Form)parent;
                    if (form.isEmbedded()){
                        parent = form.getEmbeddedForm();
                    }else{
                        parent = null;
                    }                        
                }else{
                    parent = parent.getParent();
                }
            }
        }
        return focusable;
    }
        
    /**
     * Scans the form's controls in order and returns the DOM id to focus for the first focused
     * control of a recognised type, or searches embedded forms; returns null when nothing
     * qualifies.
     */
    protected static String getFocusedControlId(Form form){
        List controls = form.getAllControls();
        for (int i = 0; i < controls.size(); i++){
            CComponent comp = (CComponent)controls.get(i);
            if (comp instanceof CControl){
                boolean focused = ((CControl)comp).getFocused();
                if (focused){
                    // Each recognised type returns the id its renderer gives the focusable
                    // element: the plain name for most, name:txt for a DateTimePicker, name:btn
                    // for a FlatButton. A focused but unfocusable control ends the whole search
                    // with null, even if a later control could take focus.
                    if (comp instanceof ComboBox){
                        if (focusable((CControl)comp)){
                            return ComponentHandler.createName(comp);
                        }
                        return null;
                    }else if (comp instanceof DateTimePicker){
                        if (focusable((CControl)comp)){                    
                            String id = ComponentHandler.createName(comp);
                            return id + ":txt";
                        }
                        return null;
                    }else if (comp instanceof Edit){
                        if (focusable((CControl)comp)){
                            return ComponentHandler.createName(comp);
                        }
                        return null;
                    }else if (comp instanceof FlatButton){
                        if (focusable((CControl)comp)){
                            String id = ComponentHandler.createName(comp);
                            return id + ":btn";
                        }
                        return null;
                    }else if (comp instanceof FlatCheckBox){
                        if (focusable((CControl)comp)){
                            return ComponentHandler.createName(comp);
                        }
                        return null;
                    }else if (comp instanceof FlatRadioButton){
                        if (focusable((CControl)comp)){
                            return ComponentHandler.createName(comp);
                        }
                        return null;
                    }else if (comp instanceof ListBox){
                        if (focusable((CControl)comp)){
                            return ComponentHandler.createName(comp);
                        }
                        return null;
                    }else if (comp instanceof MaskEdit){
                        if (focusable((CControl)comp)){
                            return ComponentHandler.createName(comp);
                        }
                        return null;
                    }else if (comp instanceof DsGrid){
                        if (focusable((CControl)comp)){
                            IPoint p = ((DsGrid)comp).getSelectedCell();
                            CControl cell = null;
                            if ((p.x != -1) && (p.y != -1)){
                                cell = ((DsGrid)comp).getCellControl(p.x, p.y);
                            }
                            if (cell != null){
                                return ComponentHandler.createName(comp) + ":ctrl";
                            }
                        }
                        return null;
                    }
                }
                // Embedded forms are searched depth-first, and the first non-null id found there
                // is returned; a null result lets the scan continue with the next control.
                if (comp instanceof EmbeddedForm){
                    Form subform = ((EmbeddedForm)comp).getDsForm();
                    if (subform != null){
                        String ret = getFocusedControlId(subform);
                        if (ret != null){
                            return ret;
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Collects, depth-first in control order, every rendered DsGrid that shows a header,
     * descending into containers and embedded forms; a null container, including an embedded form
     * without a form, adds nothing.
     */
    protected static void getGridsInContainer(FormHandler handler, CContainer container, ArrayList grids){
        if (container != null){
            CComponent[] comps = container.getControls();
            for (int i = 0; i < comps.length; i++){
                if (!handler.shouldRender(comps[i])){
                    continue;
                }
                // The DsGrid test comes first, so a grid is never descended into, and a grid
                // without a header is skipped.
                if (comps[i] instanceof DsGrid){
                    if (((DsGrid)comps[i]).getShowHeader()){
                        grids.add(comps[i]);
                    }
                }else if (comps[i] instanceof CContainer){
                    getGridsInContainer(handler, (CContainer)comps[i], grids);
                }else if (comps[i] instanceof EmbeddedForm){
                    Form subform = ((EmbeddedForm)comps[i]).getDsForm();
                    getGridsInContainer(handler, subform, grids);                    
                }
            }
        }
    }
    
    /**
     * Returns the smallest positive refresh value among the form and every rendered embedded form,
     * or 0 when none has one. Example: values 60, 0 and 15 give 15.
     */
    protected static int getRefresh(FormHandler handler, Form form){
        int refresh = 0;
        ArrayList forms = new ArrayList();
        forms.add(form);
        getFormsInContainer(handler, form, forms);
        for (int i = 0; i < forms.size(); i++){
            Form f = (Form)forms.get(i);
            if (f.getRefresh() > 0){
                if (refresh == 0){
                    refresh = f.getRefresh(); 
                }else{
                    refresh = Math.min(refresh, f.getRefresh());    
                }
            }
        }
        return refresh;
    }
    
    /**
     * Appends every rendered embedded form's form and then recurses into it; the CContainer test
     * is checked first, so a component matching both is walked as a container.
     */
    protected static void getFormsInContainer(FormHandler handler, CContainer container, ArrayList forms){
        if (container != null){
            CComponent[] comps = container.getControls();
            for (int i = 0; i < comps.length; i++){
                if (!handler.shouldRender(comps[i])){
                    continue;
                }
                if (comps[i] instanceof CContainer){
                    getFormsInContainer(handler, (CContainer)comps[i], forms);
                }else if (comps[i] instanceof EmbeddedForm){
                    Form subform = ((EmbeddedForm)comps[i]).getDsForm();
                    if (subform != null){
                        forms.add(subform);
                        getFormsInContainer(handler, subform, forms);
                    }
                }
            }
        }
    }

	/**
	 * Returns six strings for the script markers: short and full month lists (indices 0-11), full
	 * and short weekday lists (indices 1-7, Sunday first like Date.getDay), then the two am/pm
	 * strings. A null locale falls back to the default locale.
	 */
	private static String[] getDateTimePickerVariables(Locale locale)
	{
        DateFormatSymbols dfs;
        
        if (locale != null){
			dfs = new DateFormatSymbols(locale);
        }else{
			dfs = new DateFormatSymbols();
        }

		// DateFormatSymbols weekday arrays leave index 0 empty and start at Sunday in index 1,
		// which is why the weekday lists use 1-7.
		String[] weekdays = dfs.getShortWeekdays();
        Locale l;
		if (locale != null){
			l = locale;
        }else{
			l = Locale.getDefault();
        }

		//	Chinese symbols may be too long		
		if (Locale.CHINESE.getLanguage().equals(l.getLanguage())){
			weekdays = new String[dfs.getShortWeekdays().length];
			for (int i = 0; i < weekdays.length; i++){
				weekdays[i] = dfs.getShortWeekdays()[i];
				if (weekdays[i].length() > 2){
					weekdays[i] = weekdays[i].substring(weekdays[i].length() - 1);
				}
			}
		}

		// The am/pm pair is copied into a fresh two-element array before use.
		String[] tmpAmPmStrings = new String[] {null, null};
		String[] amPmStrings = dfs.getAmPmStrings();
		tmpAmPmStrings[0] = amPmStrings[0];
		tmpAmPmStrings[1] = amPmStrings[1];

		// Month arrays from DateFormatSymbols have a thirteenth slot, so only indices 0-11 are
		// written.
		return new String[] {
			concat(dfs.getShortMonths(), 0, 11), 
			concat(dfs.getMonths(), 0, 11), 
			concat(dfs.getWeekdays(), 1, 7), 
			concat(weekdays, 1, 7),
			tmpAmPmStrings[0], tmpAmPmStrings[1]
		};
	}

	/**
	 * Joins strings[start..end] as quoted, comma-separated items and removes the final ", ".
	 * Example: ["", "Sun", "Mon"] with 1 and 2 gives "Sun", "Mon" with quotes. Every call here has
	 * start <= end; an empty range would make substring throw.
	 */
	private static String concat(String[] strings, int start, int end)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = start; i <= end; i++){
			sb.append("\"" + strings[i] + "\", ");
		}
		return sb.substring(0, sb.length() - 2);
	}
    
    /**
     * Returns the IE script for a locale, building it on first request and caching it under "ie:"
     * plus the locale string, or the default locale's string when locale is null.
     */
    public static String getIEScript(Locale locale)
    {
		String key = "ie:" + ((locale != null) ? locale.toString() : Locale.getDefault().toString());
		String script = (String)map.get(key);
		if (script == null){
			String[] vars = getDateTimePickerVariables(locale);
			// Each marker except %AM% occurs once in the template and %AM% twice, which is why
			// only it uses replaceAll; the fifth and sixth entries of vars fill %PM% and %AM%.
			script = iescript.replaceFirst("%MONTHS%", vars[0])
				.replaceFirst("%FULLMONTHS%", vars[1])
				.replaceFirst("%DAYS%", vars[2])
				.replaceFirst("%WEEKDAYS%", vars[3])
				.replaceFirst("%PM%", vars[4])
				.replaceAll("%AM%", vars[5]);
			map.put(key, script);
		}
        return script;
    }
    
    /**
     * Same as getIEScript for the NS template, cached under an "ns:" key so both variants of one
     * locale can coexist in map.
     */
    public static String getNSScript(Locale locale)
    {
		String key = "ns:" + ((locale != null) ? locale.toString() : Locale.getDefault().toString());
		String script = (String)map.get(key);
		if (script == null){
			String[] vars = getDateTimePickerVariables(locale);
			script = nsscript.replaceFirst("%MONTHS%", vars[0])
				.replaceFirst("%FULLMONTHS%", vars[1])
				.replaceFirst("%DAYS%", vars[2])
				.replaceFirst("%WEEKDAYS%", vars[3])
				.replaceFirst("%PM%", vars[4])
				.replaceAll("%AM%", vars[5]);
			map.put(key, script);
		}
        return script;
    }
    
    /**
     * Returns "true" or "false" as JavaScript literal text; true only when the handler reports the
     * event for this form and the form is enabled.
     */
    protected static String hasFunctionEvent(FormHandler handler, Form form, String event){
        boolean b = handler.hasEvent(form, event);
        return String.valueOf(b && handler.isEnabled(form));
    }
}
