/*
 * Loads CSS stylesheets and applies them to components through two GStyleManager instances held in
 * static fields. One manager is driven by ProductionCentreUIStyleEngine for CComponent targets,
 * and the other by SwingStyleEngine for JComponent targets; the Swing engine is also registered as
 * a property listener of the first manager. The path overload parses a file only when its
 * modification time differs from the last one seen. The reader overload parses text, rejects
 * property names the loader did not keep, and only then installs the sheet. The single-argument
 * overloads reapply GStyleManager.lastStyleSheet, and the style methods are synchronized on the
 * class, so two of them never run at once.
 */
package com.talvaria.stylesheet.productioncentresupport;

import com.allevia.compatibility.ui.CComponent;
import com.talvaria.stylesheet.elements.StyleDeclaration;
import com.talvaria.stylesheet.elements.StyleSheet;
import com.talvaria.stylesheet.io.CSSLoader;
import com.talvaria.stylesheet.manager.GStyleManager;
import com.talvaria.stylesheet.swing.SwingStyleEngine;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;

import org.w3c.css.sac.InputSource;

public class ProductionCentreStyleUtility
{
    /**
     * Starts at -1, which differs from the 0 that File.lastModified gives for a missing file, so
     * the first path-based call always attempts a load.
     */
    private static long lastModified = -1;

    /**
     * Static, so every caller shares this engine and manager. The CSSLoader instances used below
     * are requested for this same engine.
     */
    private static ProductionCentreUIStyleEngine engine = new ProductionCentreUIStyleEngine();
    private static GStyleManager productionCenterManager = new GStyleManager(engine);    

    private static SwingStyleEngine swingEngine = new SwingStyleEngine();
    private static GStyleManager swingManager = new GStyleManager(swingEngine);
    
    private static Thread refreshViewThread;
    private static Container lastComponent;
    
    private static boolean propagateToPopups = false;

    
    /**
     * Runs once, when the class is first initialised, so the listener is in place before any style
     * call.
     */
    static
    {
        productionCenterManager.addPropertyListener(swingEngine);
    }
    
    
    

    public synchronized static void style(String filePath, CComponent component) throws Exception
    {
        StyleSheet stylesheet;

        File file = new File(filePath);
        
        // reload the stylesheet only when the file has changed
        if(lastModified != file.lastModified())
        {
        	
            // The timestamp is recorded before loading. If the load throws, later calls with the
            // same timestamp skip the reload and apply whatever sheet the manager already holds.
            lastModified = file.lastModified();
            
            try
            {
                InputSource inputSource = null;
                inputSource = new InputSource(filePath);            
                stylesheet = com.talvaria.stylesheet.io.CSSLoader.getInstance(engine).loadStyleSheet(inputSource);
                 
                productionCenterManager.setStyle(stylesheet);
            }
            catch(Exception ex)
            {
                throw ex;
            }
        }
        
        // Runs on every call, whether or not the sheet was reloaded, so components styled later
        // still receive the current sheet.
        productionCenterManager.applyStyle(component);
    }
    

    //  this method is used to detect the invalid input of CSS    
    public synchronized static void style(StringReader sr, CComponent component) throws Exception
    {
        StyleSheet stylesheet ;
     
        // The whole text is read up front because it is needed twice, once by the loader and once
        // for the name check. A fresh StringReader is therefore built over the copy, with each
        // line rejoined by a newline.
        BufferedReader bufferedReader = new BufferedReader(sr);
        StringBuilder sb = new StringBuilder();
        String line;
        while((line = bufferedReader.readLine()) != null)
        {
            sb.append(line).append("\n");
        }
        String oriStr = sb.toString();
        StringReader stringReader  = new StringReader(oriStr);
        
        InputSource inputSource = new InputSource(stringReader);
        
        Vector ruleProperties = new Vector();
        
        try
        {
            stylesheet = CSSLoader.getInstance(engine).loadStyleSheet(inputSource);
                             
            int rulesCount = stylesheet.getRulesCount();
            StyleDeclaration declaration;
         
            // save all rules and properties in the stylesheet
            if (rulesCount > 0)
            {   
    
                for (int i = 0; i < rulesCount; i++)
                {
                    // Used as a set: the keys are the property names the loader kept for rule i,
                    // and every value is null.
                    HashMap ht = new HashMap();
                    
                    declaration =
                        stylesheet.getRule(i).getDeclarations();
                        
                        for(int j = 0; j < declaration.getLength(); j++)
                        {
                            ht.put(declaration.getProperty(j).getName(), null);
                        }
          
                    ruleProperties.addElement(ht);
                }
                
                // every property name in the raw text must have been accepted by the loader
                String[] str = oriStr.split("}");
                // Each non-blank chunk before a closing brace is taken to be the next rule, so
                // chunk order must match the loader's rule order.
                int rule = 0;
                
                for(int i = 0; i < str.length; i++)
                {
                    if(str[i].trim().length() == 0)
                    {
                        continue;
                    }
                    HashMap ht = (HashMap)ruleProperties.elementAt(rule++);
                    String[] x = (str[i]).split(";");
                                   
                    for(int j = 0; j < x.length; j++)
                    {                       
                        String s = null;
                        int index = x[j].indexOf(":");
                                           
                        // The first segment still carries the selector. For "p { color: red", the
                        // name color is taken from between { and :, but only when the brace comes
                        // before the colon.
                        if(j == 0)
                        {
                            int braceIndex = x[j].indexOf("{");
                            if(braceIndex != -1 && braceIndex < index)
                            {
                                s = (x[j].substring(braceIndex+1, index)).trim();
                            }
                        }
                        else
                        {
                            if(index != -1)
                            {
                                s = (x[j].substring(0, index)).trim();
                            }
                        }
                         
                        // Any segment whose name is not in the rule's set throws. This includes a
                        // segment from which no name was taken, since s is then null and ht holds
                        // no null key. A misspelled colr that the loader did not keep yields a
                        // message naming 'colr'.
                        if(!ht.containsKey(s))
                        {
                            throw new Exception("Please input the right value of '" + s + "'");
                        }
                    }
                }                
            }
        }
        catch(Exception ex)
        {
            throw ex;
        }

        // Reached only when loading and the name check both succeed; with zero rules the check is
        // skipped and the empty sheet is installed.
        productionCenterManager.setStyle(stylesheet);
        productionCenterManager.applyStyle(component);        
    }
    
    
    public synchronized static void style(JComponent component)
    {
        // GStyleManager.lastStyleSheet is a static field outside this class. Until it is set, both
        // single-argument overloads leave the component untouched.
        if(GStyleManager.lastStyleSheet != null)
        {
            swingManager.setStyle(GStyleManager.lastStyleSheet);
            swingManager.applyStyle(component);
        }
    }
    
    public synchronized static void style(CComponent component)
    {
        if(GStyleManager.lastStyleSheet != null)
        {
            productionCenterManager.setStyle(GStyleManager.lastStyleSheet);
            productionCenterManager.applyStyle(component);
        }
    }
    
    /**
     * Plain accessors for the shared static flag; unlike the style methods, they are not
     * synchronized.
     */
    public static void setPropagateToPopups(boolean propagateToPopups)
    { ProductionCentreStyleUtility.propagateToPopups = propagateToPopups; }
    public static boolean getPropagateToPopups ()
    { return propagateToPopups; }
    
}
