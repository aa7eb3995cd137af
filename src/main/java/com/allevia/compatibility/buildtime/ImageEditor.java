/*
 * Swing panel that shows one DsImage and lets the user replace its picture from a file. setObject
 * moves this panel's property change listener from the old object to the new one, so property
 * changes on the shown object call refresh, which resizes the inner panel to the image and
 * repaints it. The Open button runs a file chooser, checks the extension and stores a new
 * ImageHolder on the object. The Close button sends an EditEvent to the registered
 * IEditEventListeners. ImagePanel reads the image from the current object each time it paints.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.DsImage;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.ImageFileChooser;
import com.allevia.plantops.swing.ImageHolder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

/**
 *  Name:        ImageEditor
 *  Description: Image Editor 
 **/ 
class ImageEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener
{
	private DsImage m_object = null;
	private EventListenerList m_listeners = new EventListenerList();

	JToolBar toolBar = new JToolBar();
	JButton tbOpen = new ToolBarButton("Open", "images/open.gif");
	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

	ImagePanel panel = new ImagePanel();
	JScrollPane scrollPane = new JScrollPane(panel);

	public ImageEditor()
	{
		initForm();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		refresh();
	}

	public Object getObject()
	{
		return m_object;
	}

	/**
	 * Detaching before the swap stops the old object from calling refresh on this editor
	 * afterward. The instanceof checks also act as null checks, so a null argument detaches the
	 * old listener and attaches none, and refresh then leaves the panel unchanged.
	 */
	public void setObject(Object object)
	{
		if (m_object instanceof DsImage)
			m_object.removePropertyChangeListener(this);

		m_object = (DsImage) object;
		refresh();

		if (m_object instanceof DsImage)
			m_object.addPropertyChangeListener(this);
	}

	public void addEventListener(IEditEventListener listener)
	{
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
	}

	private void invoke(EditEvent evt)
	{
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Listeners are called from the last registered to the first.
		for (int i = listeners.length - 1; i >= 0; i--)
			((IEditEventListener) listeners[i]).onEditEvent(evt);
	}	
	
	private void refresh()
	{
		if (m_object != null)
		{
			Image image = (m_object.getImage() != null) ? m_object.getImage().getImage() : null;
			// The preferred size equals the image's natural size, so the scroll pane can scroll a
			// large image. With no image it is set to null, which lets the layout compute the size
			// again. revalidate makes the scroll pane pick up the new size.
			Dimension size = (image != null) ? new Dimension(image.getWidth(null), image.getHeight(null)) : null;
			panel.setPreferredSize(size);
			scrollPane.revalidate();
			panel.repaint();
		}
	}

	class ImagePanel extends JPanel
	{
		public void paintComponent(Graphics g)
		{
			g.setColor(Color.white);
			g.fillRect(0, 0, getWidth(), getHeight());

			Image image = (m_object != null && m_object.getImage() != null) ? m_object.getImage().getImage() : null;
			if (image != null)
				g.drawImage(image, 0, 0, null);
		}
	}

	private void doOpen()
	{
		ImageFileChooser chooser = new ImageFileChooser();
        int option = chooser.showOpenDialog(this);
        
        try{
            // Cancelling the dialog does nothing. An unsupported extension throws before the
            // object is touched, and that exception, like any other here, is only logged.
            if( option == JFileChooser.APPROVE_OPTION ){
                checkFileType(chooser.getSelectedFile().getAbsolutePath());
                File file = new File(chooser.getSelectedFile().getAbsolutePath());
                m_object.setImageHolder(new ImageHolder(file));
            }
        }
		catch (Exception e)
		{
			EventLog.dispatchException(e, this, "open(...)");
		}
	}
	
	private void doClose()
	{
		invoke(new EditEvent(getObject(), 16));
	}	

	private void initForm()
	{
		tbOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				doOpen();
			}
		});
		tbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				doClose();
			}
		});
		
		toolBar.setFloatable(false);
		toolBar.add(tbOpen);
		toolBar.addSeparator();
		toolBar.add(tbClose);
		
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}
	
    private void checkFileType(String fileName)
    {
    	// Accepts png, jpg, gif and jpeg endings only in all lower case or all upper case, so
    	// photo.Png is rejected while photo.PNG passes. A null name also passes.
    	if(fileName != null && !fileName.endsWith(".png") && !fileName.endsWith(".jpg") && !fileName.endsWith(".gif") && !fileName.endsWith(".jpeg")
    	   && !fileName.endsWith(".PNG") && !fileName.endsWith(".JPG") && !fileName.endsWith(".GIF") && !fileName.endsWith(".JPEG"))
    		throw new IllegalArgumentException("Unsupported image format");
    }
}
