/*
 * Defines the vocabulary for production-centre stylesheets: extra named colours, the property
 * names a stylesheet may use, and regular-expression source strings for the values those
 * properties accept. Because this is an interface extending GStyleConstants, every field is
 * implicitly public static final, and an implementing class sees these names and the inherited
 * ones unqualified. The colour table is built once when the interface is initialised, by copying
 * the inherited COLOR_NAMES map and adding the colours declared here. COLORNAME_VALUE_PATTERN is
 * then taken from that finished map. Nothing here compiles or applies the patterns; they stay
 * plain strings.
 */
package com.talvaria.stylesheet.productioncentresupport;

import com.talvaria.stylesheet.manager.GStyleConstants;

import java.awt.Color;
import java.util.HashMap;
import java.util.Set;

public interface ProductionCentreConstants extends GStyleConstants
{       
    /**
     * Each Color takes red, green and blue components in the range 0 to 255 and is fully opaque.
     */
    public static final Color COLOR_DSBLACK = new Color(0, 0, 64);
    
    public static final Color COLOR_XPLIGHTGRAY = new Color(236,233,216);
    public static final Color COLOR_XPDARKGRAY = new Color(212,208,200);
    public static final Color COLOR_XPVERYDARKGRAY = new Color(185,178,165);

    public static final Color COLOR_XPLIGHTBLUE = new Color(180,226,255);
    public static final Color COLOR_XPDARKBLUE = new Color(0,102,204);
    public static final Color COLOR_XPVERYDARKBLUE = new Color(0,51,153);

    public static final Color COLOR_XPRED = new Color(255,51,0);

    public static final Color COLOR_XPGREEN = new Color(102,204,51);
    public static final Color COLOR_XPMIDDLEGREEN = new Color(0,153,0);
    public static final Color COLOR_XPDARKGREEN = new Color(0,102,0);

    public static final Color COLOR_XPYELLOW = new Color(255,255,153);
    public static final Color COLOR_XPDARKYELLOW = new Color(204,135,0);

    public static final Color COLOR_XPORANGE = new Color(255,153,51);

    public static final Color COLOR_XPPURPLE = new Color(168,22,204);    

    /**
     * Copies the inherited COLOR_NAMES map, then adds each lowercase name in the instance
     * initialiser of an anonymous HashMap subclass (the double braces). Because put replaces an
     * existing mapping, a name already in the inherited map would end up pointing to the colour
     * given here. The initialiser reads the Color fields above, which textual order has already
     * set.
     */
    public static final HashMap COLOR_NAMES = new HashMap(GStyleConstants.COLOR_NAMES)
        {{
            put("dsblack", COLOR_DSBLACK);

            put("xplightgray", COLOR_XPLIGHTGRAY);
            put("xpdarkgray", COLOR_XPDARKGRAY);
            put("xpverydarkgray", COLOR_XPVERYDARKGRAY);
            
            put("xplightblue", COLOR_XPLIGHTBLUE);
            put("xpdarkblue", COLOR_XPDARKBLUE);        
            put("xpverydarkblue", COLOR_XPVERYDARKBLUE);
            
            put("xpred", COLOR_XPRED);

            put("xpgreen", COLOR_XPGREEN);
            put("xpmiddlegreen", COLOR_XPMIDDLEGREEN);
            put("xpdarkgreen", COLOR_XPDARKGREEN);

            put("xpyellow", COLOR_XPYELLOW);
            put("xpdarkyellow", COLOR_XPDARKYELLOW);

            put("xporange", COLOR_XPORANGE);
            
            put("xppurple", COLOR_XPPURPLE);
        }};


    /**
     * These strings are the literal keys written in a stylesheet, so the hyphenated spellings must
     * appear exactly, for example z-order rather than zorder.
     */
    public static final String FOCUSED_PROPERTY = "focused";
    public static final String DOCK_PROPERTY = "dock";
    public static final String ENABLED_PROPERTY = "enabled";
    public static final String BOUNDS_PROPERTY = "bounds";
    public static final String ZORDER_PROPERTY = "z-order";
    public static final String BORDERSTYLE_PROPERTY = "border-style";
    public static final String FLOWALINGNMENT_PROPERTY = "flow-alignment";
    public static final String LOCATION_PROPERTY = "location";
    public static final String LAYOUTSTYLE_PROPERTY = "layout-style";
    public static final String BGIMAGEALIGN_PROPERTY = "bgimage-align";
    public static final String TEXTALIGN_PROPERTY = "text-align";

    // productioncenterstyle
    public static final String CELLSELECTIONBACKGROUND_PROPERTY = "cell-selection-background";
    public static final String CELLSELECTIONFOREGROUND_PROPERTY = "cell-selection-foreground";
    public static final String CELLSELECTIONBORDERCOLOR_PROPERTY = "cell-selection-bordercolor";
    public static final String ROWSELECTIONBACKGROUND_PROPERTY = "row-selection-background";
    public static final String ROWSELECTIONFOREGROUND_PROPERTY = "row-selection-foreground";
    public static final String ROWSELECTIONBORDERCOLOR_PROPERTY = "row-selection-bordercolor";
    public static final String ROWSELECTIONBORDER_PROPERTY = "row-selection-border";
    public static final String ROWSELECTCOLOR_PROPERTY = "row-select-color";
    public static final String ROWSELECTFONTFAMILY_PROPERTY = "row-select-fontfamily";
    public static final String ROWSELECTFONTSIZE_PROPERTY = "row-select-fontsize";
    public static final String ROWSELECTFONTSTYLE_PROPERTY = "row-select-fontstyle";
    
    /**
     * The grid, header and row-select groups below split styling into separate keys for lines,
     * header cells, body text and the selected row.
     */
    public static final String GRIDLINECOLOR_PROPERTY = "gridline-color";
    public static final String GRIDSHOWHLINES_PROPERTY = "show-hlines";
    public static final String GRIDSHOWVLINES_PROPERTY = "show-vlines";
    
    public static final String HEADERBACKGROUNDCOLOR_PROPERTY = "header-backgroundcolor";
    public static final String HEADERBORDERSTYLE_PROPERTY = "header-borderstyle";
    public static final String HEADERFONTFAMILY_PROPERTY = "header-fontfamily";
    public static final String HEADERFONTSIZE_PROPERTY = "header-fontsize";
    public static final String HEADERFONTSTYLE_PROPERTY = "header-fontstyle";
    public static final String HEADERVERTICALALIGNMENT_PROPERTY = "header-vertical-alignment";
    
    public static final String GRIDTEXTCOLOR_PROPERTY = "grid-textcolor";
    public static final String GRIDFONTSTYLE_PROPERTY = "grid-fontstyle";
    public static final String GRIDFONTSIZE_PROPERTY = "grid-fontsize";
    public static final String GRIDFONTFAMILY_PROPERTY = "grid-fontfamily";
    public static final String ROWHEIGHT_PROPERTY = "row-height";
    public static final String COLUMNWIDTH_PROPERTY = "column-witdh";
    public static final String MINCOLUMNWIDTH_PROPERTY = "min-column-width";
    
    public static final String ALTERNATEROWCOLOR_PROPERTY = "alt-rowcolor";
    public static final String ALTERNATEROWCOLORS_PROPERTY = "alternate-rowcolors";
    public static final String CELLSELECTION_PROPERTY = "cell-selection";
    public static final String ROWSELECTION_PROPERTY = "row-selection";
    public static final String COLUMNRESIZING_PROPERTY = "column-resizing";
    
    /**
     * The error and warning background colours, and the tolerance, dosage-bar, tare and weigh
     * colours below, are colour-valued keys.
     */
    public static final String CELLBACKCOLORERROR_PROPERTY = "cell-backcolor-error";
    public static final String CELLBACKCOLORWARNING_PROPERTY = "cell-backcolor-warning";
    
    public static final String ABOVETOLERANCECOLOR_PROPERTY = "above-tolerance-color";
    public static final String BELOWTOLERANCECOLOR_PROPERTY = "below-tolerance-color";
    public static final String INTOLERANCECOLOR_PROPERTY = "in-tolerance-color";
    public static final String NOMINALMARKERCOLOR_PROPERTY = "nominal-marker-color";
    public static final String DOSAGEBARBGCOLOR_PROPERTY = "dosagebar-bgcolor";
    public static final String DOSAGEBARFGCOLOR_PROPERTY = "dosagebar-fgcolor";
    public static final String TAREINTOLERANCEBGCOLOR_PROPERTY = "tare-In-tolerance-bgcolor";
    public static final String TARENOTINTOLERANCEBGCOLOR_PROPERTY = "tare-not-in-tolerance-bgcolor";
    public static final String WEIGHERRORFGCOLOR_PROPERTY = "weigh-error-fgcolor";
    public static final String WEIGHFROMZEROFGCOLOR_PROPERTY = "weigh-from-zero-fgcolor";
    public static final String WEIGHTOZEROFGCOLOR_PROPERTY = "weight-to-zero-fgcolor";
    
    /**
     * Each value pattern is regular-expression source. Matched against a whole value, an
     * alternation such as (true|false) admits just the listed words, whereas a partial search
     * would also accept longer text that contains them.
     */
    public static final String FOCUSED_VALUE_PATTERN = "(true|false)";
    public static final String DOCK_VALUE_PATTERN = "(bottom|fill|left|none|right|top)";
    public static final String ENABLED_VALUE_PATTERN = "(true|false)";
    public static final String BOUNDS_VALUE_PATTERN = "[0-9]+$*,$*[0-9]+,$*[0-9]+,$*[0-9]+";
    public static final String ZORDER_VALUE_PATTERN = "(front|back)";
    public static final String BORDERSTYLE_VALUE_PATTERN = "(none|fixed-single|fixed-3d|raised-3d|etched)";
    public static final String FLOWALINGNMENT_VALUE_PATTERN = "(left|center|right|top|bottom|center-vertical)";
    public static final String LAYOUTSTYLE_VALUE_PATTERN = "(flow|grid|grid2|dock-and-anchor)";
    /**
     * Alignment names join a vertical word and a horizontal word into one lowercase token, as in
     * topleft or bottomcenter. The same alternation string is repeated for content, text and image
     * alignment.
     */
    public static final String CONTENTALIGN_VALUE_PATTERN = "(topleft|topcenter|topright|middleleft|middlecenter|middleleft|bottomleft|bottomcenter|bottomright)";
    public static final String TEXTALIGN_VALUE_PATTERN =  "(topleft|topcenter|topright|middleleft|middlecenter|middleleft|bottomleft|bottomcenter|bottomright)";
    public static final String IMAGEALIGN_VALUE_PATTERN = "(topleft|topcenter|topright|middleleft|middlecenter|middleleft|bottomleft|bottomcenter|bottomright)";
    public static final String LOCATION_VALUE_PATTERN = "$*[0-9]+$*,$*[0-9]+$*";
    public static final String CURSOR_VALUE_PATTERN = "(default|wait|vsplit|hsplit|hand)";
    /**
     * Unlike TEXTALIGN_VALUE_PATTERN, which uses combined positions, this pattern takes a single
     * horizontal word. VERTICAL_ALIGN_PATTERN is its vertical counterpart.
     */
    public static final String TEXT_ALIGN_PATTERN = "(left|center|right)";
    public static final String VERTICAL_ALIGN_PATTERN = "(top|center|bottom)";    
    
    public static final String CELLSELECTION_VALUE_PATTERN = "(true|false)";
    public static final String ROWSELECTION_VALUE_PATTERN = "(true|false)";
    public static final String COLUMNRESIZING_VALUE_PATTERN = "(true|false)";
    public static final String ROWSELECTIONBORDER_VALUE_PATTERN = "(true|false)";
    public static final String ALTERNATEROWCOLORS_VALUE_PATTERN = "(true|false)";
    public static final String GRIDSHOWHLINES_VALUE_PATTERN = "(true|false)";
    public static final String GRIDSHOWVLINES_VALUE_PATTERN = "(true|false)";
    /**
     * The header border accepts four style words of its own, separate from the five used by
     * BORDERSTYLE_VALUE_PATTERN.
     */
    public static final String HEADERBORDERSTYLE_PROPERTY_VALUE_PATTERN = "(none|raised|normal|inset)";
    /**
     * Accepts a comma-separated list whose entries are either a bare name made of letters and
     * hyphens or a double-quoted name that may also contain whitespace. For example, Arial,"Sans
     * Serif" matches as a bare name followed by a quoted one.
     */
    public static final String HEADERFONTFAMILY_VALUE_PATTERN = "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)";
    /**
     * The pt branch needs digits, one further character, optional digits and then pt, so 10.5pt
     * matches with the dot as that character. The % branch takes digits, optional dots and
     * optional digits, so 150% matches.
     */
    public static final String HEADERFONTSIZE_VALUE_PATTERN = "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))";
    /**
     * The trailing empty alternative lets an empty value match, as well as the four style words.
     */
    public static final String HEADERFONTSTYLE_VALUE_PATTERN = "(plain|italic|bold|bold-italic|)";
    
    /**
     * The row-select and grid font patterns repeat the header ones character for character, so a
     * change to one group has to be copied to the others to keep them consistent.
     */
    public static final String ROWSELECTFONTFAMILY_VALUE_PATTERN = "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)";
    public static final String ROWSELECTFONTSIZE_VALUE_PATTERN = "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))";
    public static final String ROWSELECTFONTSTYLE_VALUE_PATTERN = "(plain|italic|bold|bold-italic|)";
    
    public static final String GRIDFONTFAMILY_VALUE_PATTERN = "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)";
    public static final String GRIDFONTSIZE_VALUE_PATTERN = "(([0-9]+.[0-9]*pt)|([0-9]+\\.*[0-9]*%))";
    public static final String GRIDFONTSTYLE_VALUE_PATTERN = "(plain|italic|bold|bold-italic|)";
    /**
     * Row and column sizes share one form, two digit runs separated by a comma, such as 20,40.
     */
    public static final String ROWSIZE_VALUE_PATTERN = "[0-9]+$*,$*[0-9]+";
    public static final String COLUMNSIZE_VALUE_PATTERN = "[0-9]+$*,$*[0-9]+";    
    /**
     * Unlike the regex strings, this is the key set of COLOR_NAMES. It is a live view, so it holds
     * both the inherited and the added names, and it would reflect any later change to that map.
     */
    public static final Set COLORNAME_VALUE_PATTERN = COLOR_NAMES.keySet();
}
