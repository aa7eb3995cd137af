/*
 * Acts as the module entry point for these GUI functions, registering a fixed list of function
 * names with a Pnuts context. execute first calls clearPackages on the context, then passes each
 * name to the inherited autoloadFunction in list order.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Registers the functions which are known to be Java functions
 * for autoloading.
 */

public class init extends ModuleBase {
    /**
     * Each entry is passed unchanged to autoloadFunction; a name that is not listed here is not
     * registered by execute.
     */
    static String[] javaFunctions = {
        "beginSignature",
        "buildChartFromGrid",
        "checkAndDisplayResponse",
        "checkBox",
        "closeDialog",
        "closeForm",
        "createChart",
        "createColor",
        "createGridColumnDefinitionArray",
        "cursorAutoMode",
        "cursorDefault",
        "cursorWait",
        "datePicker",
        "deleteFormProperty",
        "dialogError",
        "dialogErrorFromId",
        "dialogOk",
        "dialogOkCancel",
        "dialogYesNo",
        "dialogYesNoCancel",
        "dropDown",
        "dropDownList",
        "edit",
        "getActiveDsForm",
        "getAllFormNames",
        "getButton",
        "getChart",
        "getCheckBox",
        "getColor",
        "getColumnDefinitionsFromDialog",
        "getComboBox",
        "getCurrentForm",
        "getCursorAutoMode",
        "getDateTimePicker",
        "getEdit",
        "getEmbeddedForm",
        "getForm",
        "getFormProperty",
        "getGrid",
        "getGroupBox",
        "getHtmlControl",
        "getLabel",
        "getListBox",
        "getListSelectionDialog",
        "getLiveDataControl",
        "getPictureBox",
        "getPlantScheduler",
        "getRadioButton",
        "getResourceRouteEditor",
        "getRouteEditor",
        "getSerialPort",
        "getSmartEdit",
        "getSocketControl",
        "getTaskPane",
        "getTextEntryDialog",
        "getTextEntryTwoDialog",
        "getTimer",
        "getTreeView",
        "openFileDialog",
        "openFileDialogEx",
        "previewChart",
        "previewForm",
        "previewGrid",
        "printChart",
        "printForm",
        "printFormLabel",
        "printGrid",
        "progressBarColor",
        "progressBarIndeterminate",
        "progressBarMaximum",
        "progressBarMinimum",
        "progressBarValue",
        "progressBarVisible",
        "runControlScript",
        "runGuiFunction",
        "saveFileDialog",
        "selectColorDialog",
        "selectDateDialog",
        "selectTimeDialog",
        "selectDateTimeDialog",
        "setFormProperty",
        "setFormTitle",
        "setMenuBarVisible",
        "setMenuItemEnabled",
        "setStatusBarBorderStyle",
        "setStatusBarField",
        "setStatusBarVisible",
        "showAsDialog",
        "showAsForm",
        "showAsSignatureForm",
        "showAsSignatureDialog",
        "showSignatureDialog",
        "timePicker",
        "userScript",
        
    };

    public Object execute(Context context) {
        // Runs before any registration, so every name below is registered after the context's
        // packages have been cleared.
        context.clearPackages();
        // Walks the array by index, so names are registered in the order they are listed.
        for (int inx = 0; inx < javaFunctions.length; inx++) {
            autoloadFunction(javaFunctions[inx], context);
        }
        return null;
    }
}
