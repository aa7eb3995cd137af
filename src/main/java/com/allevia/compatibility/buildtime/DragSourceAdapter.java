package com.allevia.compatibility.buildtime;

/**
 * Drag source listener of the designer's trees and tables. Objects are dragged as copies and the
 * source keeps them whatever the drop does, so it only passes the default drag cursor feedback on.
 */
class DragSourceAdapter extends java.awt.dnd.DragSourceAdapter
{
}
