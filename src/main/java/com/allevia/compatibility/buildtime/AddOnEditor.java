/*
 * Edits one AddOn by loading a .jar file's bytes into it and showing what was loaded. The user
 * either picks a file with the Browse button or types a path and presses Enter. Either way, open
 * checks the extension and that the file exists, reads the whole file into the object and stores
 * the file name, and refresh then redraws the path field and the two labels. setObject moves this
 * panel's client-object and status listener registrations from the old object to the new one.
 * Status events re-run setObject, and the Close button sends a close edit event to registered
 * IEditEventListeners.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.dsx.JARFileChooser;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EventListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

/**
 * Holds at most one AddOn and stays registered as its listener only while it is the object being
 * edited.
 */
public class AddOnEditor
    extends JPanel
    implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener
{
    /** Member variables */
    private AddOn m_object = null;
    /**
     * Holds the IEditEventListeners added through addEventListener; invoke reads them when the
     * close request is sent.
     */
    private EventListenerList m_listeners = new EventListenerList();

    /************************************************************************
     * Constructor
     */
    public AddOnEditor()
    {
        initForm();
    }

    /************************************************************************
     * Overrides
     */
    public void dispatch(
        ClientObjectEvent e )
    {
    }

    /**
     * Re-running setObject with the same object detaches and reattaches the listeners and redraws
     * the labels from the saved state.
     */
    public void objectSaved(
        KeyedStatusEvent e )
    {
        setObject( getObject() );
    }

    public void objectRefreshed(
        KeyedStatusEvent e )
    {
        setObject( getObject() );
    }

    /**
     * Drops the object; refresh skips a null object, so the field and labels keep their last text.
     */
    public void objectDeleted(
        KeyedStatusEvent e )
    {
        setObject( null );
    }

    public void addEventListener(
        IEditEventListener l )
    {
        m_listeners.add( IEditEventListener.class, l );
    }

    public void removeEventListener(
        IEditEventListener l )
    {
        m_listeners.remove( IEditEventListener.class, l );
    }

    private void invoke( EditEvent e )
    {
        EventListener[] l = m_listeners.getListeners( IEditEventListener.class );

        // Walks the array from the end, so the most recently added listener is called first.
        for ( int i = l.length - 1; i >= 0; i-- )
        {
            ( (IEditEventListener)l[ i ] ).onEditEvent( e );
        }
    }

    public Object getObject()
    {
        return m_object;
    }

    /**
     * Null is accepted and clears the object; any other non-AddOn argument throws
     * ClassCastException at the cast.
     */
    public void setObject( Object obj )
    {
        // The instanceof test is false for null, so nothing is detached when no object was set.
        if ( m_object instanceof AddOn )
        {
            m_object.removeClientObjectListener( this );
            m_object.removeKeyedStatusListener( this );
        }

        // A failing cast happens after the previous object was already detached, leaving m_object
        // unchanged but no longer listened to.
        m_object = (AddOn)obj;
        // Redraws before listeners are reattached, so the new object's events cannot arrive during
        // the redraw.
        refresh();

        if ( m_object instanceof AddOn )
        {
            m_object.addKeyedStatusListener( this );
            m_object.addClientObjectListener( this );
        }
    }

    /************************************************************************
    * button/menu support
    */
    private void doClose()
    {
        // 16: close request
        invoke( new EditEvent(
            getObject(),
            16
        ) );
    }

    /************************************************************************
    * User interface
    */
    private void btnBrowse_actionPerformed()
    {
        JARFileChooser jarFile = new JARFileChooser();
        int returnVal = jarFile.showOpenDialog(this);
        // Cancelling the dialog leaves the field and the object untouched.
        if (returnVal == JARFileChooser.APPROVE_OPTION)
        {
            String path = jarFile.getSelectedFile().getAbsolutePath();
            String file = jarFile.getSelectedFile().getName();
            // The full path is shown first; after a successful open, refresh replaces it with the
            // byte count.
            edPath.setText(path);
            open(path);
        }    

    }


    private void open(String path)
    {
        try 
        {
            setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

            // Both checks run before any bytes are read, so a wrong extension or a missing file
            // throws without changing the object.
            checkFileType( path );
            String newFile = checkFileExist(path);
            
            // If the read fails, fileToByteArray throws and the object keeps its previous bytes.
            m_object.setJarBytes(fileToByteArray(new File(path)));
            // Only the name part is stored, for example "act.jar" for a path ending in
            // "/lib/act.jar".
            m_object.setFilePath(newFile);

            refresh();

        }
        
        catch ( Throwable e )
        {
            // Every failure ends here, including a missing object when setJarBytes is called; it
            // is logged with the path it was given.
            EventLog.dispatchException(e, this, "open(" + path + ")");
        }
        finally
        {
            // Runs on success and on failure, so the wait cursor never stays on.
            setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        }

    }
    

    /************************************************************************
     * User interface
     */
    JToolBar toolBar = new JToolBar();
    JButton  tbClose = new ToolBarButton( "Close", "images/btnClose.gif" );
    JLabel   label1  = new JLabel();
    JLabel   label2  = new JLabel();
    JLabel   label3  = new JLabel();
    JTextField edPath = new JTextField();
    JButton btnBrowse = new JButton();
    
    private void initForm()
    {
        label1.setText                ( "Activity Jar Path:" );
        // Pressing Enter in the path field opens whatever text it holds, the same way a choice
        // made with Browse does.
        edPath.addActionListener      (
            new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    open( edPath.getText() );
                }
            }
        );

        btnBrowse.setText( "Browse..." );
        
        btnBrowse.addActionListener      (
                  new ActionListener()
                  {
                      public void actionPerformed( ActionEvent e )
                      {
                    	  btnBrowse_actionPerformed();
                      }
                  }
              );

        tbClose.addActionListener     (
            new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    doClose();
                }
            }
        );

        toolBar.setFloatable( false );
        toolBar.add         ( tbClose );

        setLayout   (
            new BorderLayout()
        );
        add         (
            toolBar,
            BorderLayout.NORTH
        );

        JPanel cpPath = new JPanel();
        cpPath.setLayout( new BoxLayout( cpPath, BoxLayout.X_AXIS ) );
        cpPath.add( label1 );
        cpPath.add( Box.createRigidArea( new Dimension( 8, 0 ) ) );
        cpPath.add( edPath );
        cpPath.add( Box.createRigidArea( new Dimension( 8, 0 ) ) );
        cpPath.add( btnBrowse );
        // The fixed height of 22 set below keeps BoxLayout from stretching the path row when the
        // panel is taller.
        cpPath.setSize( 100, 100 );

        label2.setText( "" );
        label3.setText( "" );

        JPanel container = new JPanel();
        container.setLayout( new BoxLayout( container, BoxLayout.Y_AXIS ) );
        // A value of 0 left-aligns the row in the vertical box; label2 and label3 use the same
        // value so all three share a left edge.
        cpPath.setAlignmentX( (float)0.0 );
        cpPath.setMaximumSize( new Dimension( 1000, 22 ) );
        label2.setAlignmentX( (float)0.0 );
        label3.setAlignmentX( (float)0.0 );
        container.add( cpPath );
        container.add( Box.createRigidArea( new Dimension( 0, 8 ) ) );
        container.add( label2 );
        container.add( Box.createRigidArea( new Dimension( 0, 8 ) ) );
        container.add( label3 );

        add         (
            container,
            BorderLayout.CENTER
        );
    }

    /************************************************************************
     * Utility methods
     */ 
    private void checkFileType (String path)
    {
        // The test is case sensitive, so "lib.JAR" is rejected; a null path passes this check.
        if ( path!= null && !path.endsWith(".jar") )
        {
           throw new IllegalArgumentException( "Unsupported file format" );
        }
    }

    /**
     * Changes the display only when the object holds at least one byte; with no object, null bytes
     * or an empty array, nothing is updated.
     */
    private void refresh()
    {
        if (m_object != null)
        {
            byte[] jarBytes = m_object.getJarBytes();
            int fileSize = jarBytes != null ? jarBytes.length : 0;
            if (fileSize > 0)
            {
                // A 2048-byte jar, for example, shows "loaded jar file for 2048 bytes" in place of
                // the path.
                edPath.setText( "loaded jar file for " + fileSize + " bytes" );
                if (m_object.getFilePath() != null)
                {
                    label2.setText( "Original Jar Name: " + m_object.getFilePath());
                }
                // getActivityTypeString maps the object's type to a label, so a type of 1 shows
                // "Activity Type: GUI Activity".
                int type = m_object.getType();
                label3.setText( "Activity Type: "  + getActivityTypeString(type));
             }
        }
    }
    
    /**
     * Reads the whole file into one array sized from File.length. Any failure, including a read
     * that stops short, is passed on to the caller.
     */
    private byte[] fileToByteArray(File in)
    {
        // Variables
        InputStream is = null;
        byte[] b = null;

        try
        {
            // File stream
            is = new FileInputStream(in);

            // Get the size of the file
            long length = in.length();

            // Create a byte array big enough to hold the bytes
            b = new byte[(int) length];

            // Read in the bytes
            int offset = 0;
            int numRead = 0;
            // Each read returns how many bytes it placed, and -1 once the stream is at its end,
            // which also ends the loop.
            while ((offset < b.length) && (numRead = is.read(b, offset, b.length - offset)) >= 0)
            {
                offset += numRead;
            }

            // Ensure all bytes where read
            if (offset < b.length)
            {
                // Reached when the stream ended before File.length bytes arrived; an empty file
                // has length 0 and returns an empty array.
                throw new IOException("Could not completely read file " + 
                   in.getName());
            }

            // Close stream
            is.close();
        }
        catch (Exception e)
        {
            // Checked I/O errors are wrapped, so open's catch receives them as unchecked
            // exceptions.
            throw new RuntimeException(e);
        }

        // Return byte array
        return b;
    }
    
    
    /**
     * Returns only the final name part when the path exists and throws IllegalArgumentException
     * otherwise.
     */
    private String checkFileExist (String path)
    {
        File f =new File(path);
     
        if (f.exists())
        {
            return f.getName();
            
        }
        else{
          throw new IllegalArgumentException( "jar file doesn't exist" );
        }
    }
    
    /**
     * Types 1 and 2 have labels; any other value gives an empty string.
     */
    private String getActivityTypeString (int type)
    {
        switch (type)
        {
        case 1:
            return "GUI Activity";
        case 2:
            return "Non-GUI Activity";
        default:
            return "";
        }
        
    }
}
