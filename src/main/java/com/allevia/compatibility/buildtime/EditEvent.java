/*
 * Event carrying an int kind code. Codes 0 to 2 and 0x10 to 0x11 form two groups that do not
 * overlap.
 */
package com.allevia.compatibility.buildtime;

import java.util.EventObject;

class EditEvent extends EventObject
{
	public static final int OPEN = 0;
	public static final int SAVE = 1;
	public static final int RESTORE = 2;

	public static final int CLOSE = 0x10;
	public static final int CHANGE_TITLE = 0x11;

	private int m_type;

	public EditEvent( Object source, int type )
	{
		super( source );
		m_type = type;
	}

	public int getType()
	{
		return m_type;
	}
}
