package com.talvaria.livedata;

import java.io.Serializable;

public class FTException extends Exception implements Serializable
{
  private static final long serialVersionUID = 1L;
  int errorCode;

  public static final int ERR_NO_LISTENER         =  1;   // No listener provided for async call
  public static final int ERR_NO_LIVE_DATA        =  2;   // No live data for specified item
  public static final int ERR_NOT_CONNECTED       =  3;   // Not connected
  public static final int ERR_UNEXPECTED_FAILURE  =  4;   // Unexpected failure
  public static final int ERR_FLAT_NAMESPACE      =  5;   // Unexpected result with flat namespace
  public static final int ERR_NO_NAME             =  6;   // No name for item
  public static final int ERR_SET_GROUP_STATE     =  7;   // Set Group State failed
  public static final int ERR_ADD_ITEM            =  8;   // Add Item failed
  public static final int ERR_REMOVE_ITEM         =  9;   // Remove Item failed
  public static final int ERR_READ                = 10;   // Read failed
  public static final int ERR_WRITE               = 11;   // Write failed
  public static final int ERR_CANCEL              = 12;   // Cancel failed
  public static final int ERR_TYPE                = 13;   // Requested type failed

  public static final int ERR_LOGIN               = 14;

  public static final int ERR_PATH                = 15;
  public static final int ERR_BAD_PATH            = 16;   // Bad path format

  public static final int ERR_BAD_UPDATERATE = 17;
  public static final int ERR_NOT_FOUND = 18;

  public static final int ERR_PROCESS_START       = 19;   // Start worker process failure

  public static final int ERR_SET_GROUP_NAME      = 20;   // Set Group Name failed
  public static final int ERR_SET_ITEM_NAME       = 21;   // Set ItemID failed

  public static final int ERR_WRITE_NULL          = 22;   // Write failed (attempt to write null)

  /**
   * Indexed directly by error code, so entry N must stay the message for code N; adding a code
   * means appending a message at the same index.
   */
  static final String messages[] =
  {
    "No Error",                                             // 0
    "No listener present for async call",                   // 1
    "No live data available for specified FactoryTalk path",// 2
    "The connection to the LiveData server is not open",    // 3
    "An unexpected FactoryTalk error occurred",             // 4
    "Browsing a flat namespace is unexpected",              // 5
    "No name for the item could be found",                  // 6
    "Could not set the group state information",            // 7
    "An error occurred adding the item to the group",       // 8
    "An error occurred removing the item from the group",   // 9
    "An error occurred reading tag data",                   // 10
    "An error occurred writing tag data",                   // 11
    "An error occurred trying to cancel an asynchronous operation",  // 12
    "Could not set the data type for the item",                             // 13
    "Could not log in",                                                     // 14
    "Could not find the directory path specified",                          // 15
    "The path specified had an invalid format",                             // 16
    "Please enter an integer between 1 and 60000",                          // 17
    "The specified object was not found",                                   // 18
    "Unable to start the FactoryTalk Live Data worker process",             // 19
    "Group Name is invalid",                                                // 20
    "Item ID is invalid",                                                   // 21
    "Could not write null to tag data"                                      // 22
  };

  static final String nomessage = "Unknown Error ";

  // This field is set (only) in native code.
  int hResult;
  String hResultMessage;

  // These fields are set (only) in native code.
  String jniFilename;
  int jniLinenum;

  /**
   * Code must be a valid index into messages (0 to 22); any other value throws
   * ArrayIndexOutOfBoundsException before the exception exists.
   */
  public FTException(int code)
  {
    // Passes a pre-formatted message to Exception superclass
    // (alternatively we could do this in toString()
    super(messages[code]);
    errorCode = code;
  }

  public FTException(int code, Throwable t)
  {
    super(messages[code], t);
    errorCode = code;
  }

  /**
   * Leaves errorCode at 0, so toString reports "(0)" for exceptions built from free text.
   */
  public FTException(String msg)
  {
    super(msg);
  }

  /**
   * Msg is the name of one of the public static ERR_ constants, e.g. "ERR_READ" yields code 10;
   * any other name, or a non-int field, returns null.
   */
  static FTException createFTException(String msg)
  {
    try {
      // getField only sees public fields, so the package-private members cannot be matched by name
      // here.
      java.lang.reflect.Field field = FTException.class.getField(msg);
      int code = field.getInt(null);
      return new FTException(code);
    } catch (Throwable t) {
      return null;    // Should not return null, but there is no point in throwing additional exceptions.
    }
  }

  public int getErrorCode()
  {
    return errorCode;
  }

  public int getHResult()
  {
    return hResult;
  }

  public String getHResultMessage()
  {
    return hResultMessage;
  }

  public String getJniFilename()
  {
    return jniFilename;
  }

  public int getJniLinenum()
  {
    return jniLinenum;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( super.toString() );

    sb.append(" (").append(errorCode).append(")");
    // An hResult of 0 means no COM error was recorded, so the second line is left out.
    if (hResult != 0)
    {
      // Hex form of the HRESULT, e.g. -2147467259 prints as 80004005.
      sb.append("\n COM Error [").append(Integer.toHexString(hResult)).append("]: ").append(hResultMessage);
    }
    return sb.toString();
  }

}
