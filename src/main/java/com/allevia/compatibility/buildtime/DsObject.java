/*
 * Wraps an object and returns an EditFrame for its class. One frame per class is kept in a static
 * map and replaced once it is closed, and each call points the frame at the current object.
 */
package com.allevia.compatibility.buildtime;

import java.util.Hashtable;

class DsObject extends AbstractObject
{
	static Hashtable map = new Hashtable();

	public DsObject( Object o )
	{
		super( o );
	}

	public java.awt.Component getEditor()
	{
		Class clazz = m_object.getClass();
		EditFrame frame = (EditFrame)map.get( clazz );

		if ( frame==null || frame.isClosed() )
		{
			frame = new EditFrame();
			map.put( clazz, frame );
			if ( clazz==com.allevia.compatibility.client.ActivitySet.class )
				frame.setSize( 800, 600 );
		}

		frame.setObject( m_object );
		return frame;
	}
}
