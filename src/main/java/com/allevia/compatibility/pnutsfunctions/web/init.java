/*
 * This module sets up the web function set when it is loaded. Its execute method clears the
 * context's packages and then passes each name in javaFunctions, in array order, to
 * autoloadFunction with the same context. Every function class in this package whose code appears
 * alongside this module has a matching entry under exactly its class name.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
   /**
    * Names handed to autoloadFunction. A new function stays unregistered by this module until its
    * name is added here. The field is static and not final, so it is shared by all instances and
    * can be reassigned from within the package, which would change what later execute calls
    * register. Entries are taken verbatim, including the leading capital in CreateObject. A
    * duplicated name would be passed to autoloadFunction twice. Order matters only in that
    * registration follows array order.
    */
   static String[] javaFunctions = {"adjustLotDialog",
                                    "adjustUnitDialog",
                                    "adjustWorkOrderDialog",
                                    "beep",
                                    "checkAndDisplayResponse",
                                    "confirmUserPassword",
                                    "copyFile",
                                    "createLotDialog",
                                    "CreateObject",
                                    "createStandAloneLotDialog",
                                    "createStandAloneUnitDialog",
                                    "createWorkOrderDialog",
                                    "cursorAutoMode",
                                    "cursorDefault",
                                    "cursorWait",
                                    "dcInstanceDialog",
                                    "deleteFile",
                                    "dialogError",
                                    "dialogErrorFromId",
                                    "dialogOk",
                                    "dialogOkCancel",
                                    "dialogYesNo",
                                    "dialogYesNoCancel",
                                    "displayDocument",
                                    "editChecklistDialog",
                                    "editTestInstanceDialog",
                                    "exec",
                                    "getApplicationLoggingFolder",
                                    "getColumnDefinitionsFromDialog",
                                    "getDefaultPrinter",
                                    "getFilesInDirectory",
                                    "getListSelectionDialog",
                                    "getSerialPort",
                                    "getSocketControl",
                                    "getTextEntryDialog",
                                    "getTextEntryTwoDialog",
                                    "launchInternetExplorer",
                                    "launchAssociatedProgram",
                                    "openFileDialog",
                                    "openFileDialogEx",
                                    "previewChart",
                                    "previewForm",
                                    "previewGrid",
                                    "printChart",
                                    "printForm",
                                    "printFormLabel",
                                    "printGrid",
                                    "readBytesFromFile",
                                    "readTextFile",
                                    "renameFile",
                                    "runGuiFunction",
                                    "saveFileDialog",
                                    "selectColorDialog",
                                    "selectDateDialog",
                                    "selectTimeDialog",
                                    "showCarrierDetailsDialog",
                                    "viewChecklistDialog",
                                    "viewTestInstanceDialog",
                                    "writeBytesToFile",
                                    "writeTextFile",
                                    "base64decode",
                                    "base64encode",
                                    "dataInput",
                                    "dataOutput",
                                    "getByteArray",
                                    "getCharArray",
                                    "gzip",
                                    "open",
                                    "openURL",
                                    "pipe",
                                    "read",
                                    "readBoolean",
                                    "readBytes",
                                    "readChar",
                                    "readDouble",
                                    "readFloat",
                                    "readInt",
                                    "readLong",
                                    "readObject",
                                    "readShort",
                                    "readText",
                                    "readUTF",
                                    "readUnsignedByte",
                                    "readUnsignedShort",
                                    "reader",
                                    "uudecode",
                                    "uuencode",
                                    "writeBoolean",
                                    "writeBytes",
                                    "writeChar",
                                    "writeChars",
                                    "writeDouble",
                                    "writeFloat",
                                    "writeInt",
                                    "writeLong",
                                    "writeObject",
                                    "writer",
                                    "writeShort",
                                    "writeText",
                                    "writeUTF",
                                    "showSignatureDialog",
                                    "zcat"
   };

    
   public Object execute(Context context)
   {
      // The packages are cleared before any name is registered, so each registration happens
      // against a context with its package list already emptied.
      context.clearPackages();

      // Each index from zero to length minus one is visited once. An empty array would register
      // nothing and still return null.
      for (int i = 0; i< javaFunctions.length; i++) {
         autoloadFunction(javaFunctions[i], context);
      }
      // The module produces no value; its effect is only on the context passed in.
      return null;
   }
}
