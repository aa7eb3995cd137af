// Stand-in for the plant operations application server's API (host stand-in): data object DEditorTask.

package com.allevia.plantops.common.dataobjects;

public class DEditorTask extends DTask {

}
