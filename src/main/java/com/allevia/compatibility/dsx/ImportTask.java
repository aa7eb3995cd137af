/*
 * Runs a DSX import on a SwingWorker background thread and connects the importer's callbacks to
 * dialogs, a progress pane and an optional summary table. doInBackground first finds which
 * referenced objects already exist in the database and asks the user, in a modal panel, which of
 * them to overwrite. If that window is closed, the import is cancelled. Otherwise
 * DSXImporter2.importObjects runs with one nested callback per concern, and callbacks that need an
 * answer block the worker through invokeAndWait. A "reload" property change fires after each
 * imported object. done() closes the progress pane, shows the summary if logging was requested,
 * and fires "done".
 */
package com.allevia.compatibility.dsx;

import com.allevia.compatibility.buildtime.ClassUtility;
import com.allevia.compatibility.buildtime.DlgConfirmReplace;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnutsfunctions.gui.DlgESignature;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.exceptions.AlleviaServerException;
import com.allevia.plantops.swing.MessageBox;
import com.talvaria.activity.ActivityList;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class ImportTask
extends SwingWorker<Void, Void>
{
	Component host;
	ServerImpl server;
	DKeyed[] allObjects;
	DKeyed[] objectsToImport;
	String dsxPath;
	
	/**
	 * statusCallback is always created in the constructor, so processOverwrite and done can use it
	 * without a null check. logCallback stays null unless writeLog was true, and done tests for
	 * that.
	 */
	ImportStatusCallback statusCallback = null;
	ImportLogCallback logCallback = null;
	/**
	 * Set to true on the event dispatch thread by SelectOverwrite when the overwrite window is
	 * closed. doInBackground reads it only after invokeAndWait has returned.
	 */
	private boolean overWriteDialogClosed = false;
	
	public ImportTask(
		Component host
		, ServerImpl server
		, DKeyed[] allObjects
		, DKeyed[] objectsToImport
		, String dsxPath
		, boolean writeLog
	)
	{
		this.host = host;
		this.server = server;
		this.allObjects = allObjects;
		this.objectsToImport = objectsToImport;
		this.dsxPath = dsxPath;

		statusCallback = new ImportStatusCallback();
		if( writeLog )
			logCallback = new ImportLogCallback();
	}
	
	protected Void doInBackground()
	throws
		Exception
	{
		// processOverwrite must run before the import, because it builds the overwrite options and
		// is the only place that can set the closed flag.
		ImportOverWriteCallback overwriteCallback = processOverwrite();
		if (! isOverWriteDialogClosed())
		{
			DSXImporter2.importObjects(
					allObjects
					, objectsToImport
					, new ImportSecurityCallback()
					, overwriteCallback
					, new ImportAccessControlCallback()
					, statusCallback
					, new ImportExceptionHandlerCallback()
					, new ImportESignatureCallback()
					, new ImportActivityCallback()
					, logCallback
					, new ImportSkipDeleteConnectionsCallback()
				)
				;
		}

		return null;
	}
	public boolean isOverWriteDialogClosed(){
		return overWriteDialogClosed;
	}
	public void setOverWriteDialogClosed(boolean val){
		overWriteDialogClosed = val;
	}
	/**
	 * SwingWorker calls this on the event dispatch thread once doInBackground has ended, whether
	 * or not the import succeeded.
	 */
	@Override
    protected void done()
	{
		statusCallback.done();

		if( logCallback != null )
			logCallback.show();

		firePropertyChange("done",null,null);
	}
	
	/**
	 * Any security value other than 'W' makes canSave refuse the object.
	 */
	private boolean hasReadWriteAcess(Class objectClass)
	{
		// 'W' marks read/write access
		return
			server.getUserManager().getCurrentUser().getUserSecurity(objectClass) == 'W';
	}
	
	private String getDisplayName(DKeyed obj)
	{
		return ImportUtility.getDisplayName(obj);
	}

	/**
	 * For AT rows, the definition is looked up on the server first, then among the objects in the
	 * DSX, giving e.g. "Batch (AT Row)". If both lookups fail or throw, the failure is logged and
	 * the generic class display name is returned.
	 */
	private String getDisplayType(DKeyed obj)
	{
		Class type = ImportUtility.getType(obj);

		if( type == ATRow.class )
		{
			long defKey = ((DATRow)obj).getAtDefinitionKey();

			try
			{
				DATDefinition definition = server.getProxyFactory().getObjectRetrievalProxy().getATDefinitionByKey(defKey,null);
				
				if( definition == null )
					definition = getATDefinition(defKey);
					
				if( definition != null )
					return definition.getName() + " (AT Row)";
			}
			catch(Throwable e)
			{
				EventLog.logException(e,this,"getDisplayType(" + defKey + ")");
			}
		}
		
		return ClassUtility.getDisplayName(type);
	}
	
	/**
	 * Linear scan of the DSX contents. It returns the first object with the matching key that is a
	 * DATDefinition, or null when allObjects is null or nothing matches.
	 */
	private DATDefinition getATDefinition(long key)
	{
		if( allObjects != null )
		{
			for( int i=0; i < allObjects.length; i++ )
			{
				if( allObjects[i].getKey() == key )
				{
					if( allObjects[i] instanceof DATDefinition )
					{
						return (DATDefinition)allObjects[i];
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * An AT row needs its definition to be located, so the definition from the DSX is first
	 * resolved to its database copy. Any failure is logged and returns null, which
	 * processOverwrite treats as "not in the database", so the object is not offered for
	 * overwrite.
	 */
	private DKeyed getObjectFromDB(DKeyed obj)
	{
		try
		{
			if( obj instanceof DATRow )
			{
				DATDefinition defn = getATDefinition(((DATRow)obj).getAtDefinitionKey());
				
				if( defn != null )
					defn = (DATDefinition)DSXUtilities.getObjectFromDB(server, defn);

				return DSXUtilities.getObjectFromDB(server, (DATRow)obj, defn);
			}
			else
			{
				return DSXUtilities.getObjectFromDB(server, obj);
			}
		}
		catch(Throwable e)
		{
			EventLog.writeError(e.getMessage(),this,"getObjectFromDB(" + getDisplayName(obj) + ")");
		}

		return null;
	}
	
	private ImportOverWriteCallback processOverwrite()
	{
		Object overwrite = null;

		try
		{
			// Objects that getReferences does not return are collected in importList. Further down
			// they are forced to FALSE in the options, so overWrite answers "skip" (2) for them.
			// Example: with allObjects {A,B,C} and references {A,B}, C is always skipped.
			DKeyed[] children = DSXReferences.getReferences(objectsToImport, allObjects, statusCallback);
			List importList = new Vector();

			for (DKeyed allObject : allObjects) {
				importList.add(allObject);
			}

			for (DKeyed child : children) {
				importList.remove(child);
			}

			List itemsToReplace = new Vector();

			if( children != null )
			{
				// The pane's maximum equals the number of references, and each show call with
				// advance true moves the value by one.
				statusCallback.setTotal(children.length);

				for( int i=0; i < children.length; i++ )
				{
					statusCallback.show("Checking", children[i], true);
	
					// Only references already present in the database go to the overwrite panel.
					// With references {A,B} where only B exists, the panel lists just B.
					if( getObjectFromDB(children[i]) != null )
						itemsToReplace.add(children[i]);
				}
	
				statusCallback.clear();
			}

			if( ! itemsToReplace.isEmpty() )
			{
				SelectOverwrite selector = new SelectOverwrite(
						(DKeyed[])Utility.toArray(DKeyed.class,itemsToReplace)
					);

				// Blocks the worker until the user closes the modal panel, so options and the
				// closed flag are set before they are read.
				SwingUtilities.invokeAndWait(selector);

				DSXOverwriteOptions options = selector.options;
				Iterator children_i = importList.iterator();

				while( children_i.hasNext() )
					options.setValue((DKeyed)children_i.next(),Boolean.FALSE);
				
				overwrite = new ImportOverWriteCallback(options);
			}
		}
		catch(Throwable e)
		{
			EventLog.logException(e,this,"processOverwrite()");
		}

		// With no existing references, or after an exception, options are null, and overWrite then
		// asks about each existing object one at a time.
		if( overwrite == null )
			overwrite = new ImportOverWriteCallback(null);

		return (ImportOverWriteCallback)overwrite;
	}

	/**
	 * Runs on the event dispatch thread. It shows the overwrite panel and copies the panel's
	 * settings into options for the worker to read.
	 */
	class SelectOverwrite
	implements Runnable
	{
		DKeyed[] targets;
		DSXOverwriteOptions options = null;
		
		SelectOverwrite(DKeyed[] targets)
		{
			this.targets = targets;
		}
		
		public void run()
		{
			final DSXOverwriteOptionsPanel selector = new DSXOverwriteOptionsPanel(targets);
			selector.setPreferredSize(new Dimension(621,319));
			// JOptionPane puts the panel in its dialog before showing it. The lookup is deferred
			// with invokeLater so that the enclosing JDialog exists and can be made resizable.
			selector.addAncestorListener(new AncestorListener()
					{
						public void ancestorAdded(AncestorEvent event)
						{
							
							SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											JDialog dialog = (JDialog)SwingUtilities.getAncestorOfClass(javax.swing.JDialog.class, selector);
											
											if( dialog != null )
												dialog.setResizable(true);
										}
									}
								);
						}
						
						public void ancestorMoved(AncestorEvent event)
						{
							
						}
						
						public void ancestorRemoved(AncestorEvent event)
						{
							
						}
					
					}
				);

			// With no option labels given, CLOSED_OPTION can only come from closing the
			// window, and that cancels the whole import.
			if (JOptionPane.showOptionDialog(
						host,
					    selector,
					    "Overwrite",
					    JOptionPane.DEFAULT_OPTION,
					    JOptionPane.PLAIN_MESSAGE,
					    null,
					    null,
					    null) == JOptionPane.CLOSED_OPTION){
				setOverWriteDialogClosed(true);
			}

			// Settings are copied even when the window was closed. In that case doInBackground
			// does not start the import.
			options = selector.settings;
		}
	}

	/**
	 * Wraps each DAddOn reported by the importer with ManagerSupport.createAddOn and adds it to,
	 * or updates it in, ActivityList for this server.
	 */
	class ImportActivityCallback
	implements com.allevia.compatibility.dsx.ImportActivityCallback
	{
		public void add(DAddOn activity)
		{
			ActivityList.add(
					ManagerSupport.createAddOn(activity,server)
					,server
				);
		}

		public void update(DAddOn activity)
		{
			ActivityList.update(
					ManagerSupport.createAddOn(activity,server)
					,server
				);
		}
	}

	class ImportStatusCallback
	extends
		com.allevia.compatibility.dsx.ImportStatusCallback
	implements 
		ImportProgressCallback
	{
		ImportProgressPane monitor;
		/**
		 * Increases by one on every posted show call and feeds setProgress. It changes only on the
		 * event dispatch thread.
		 */
		int count = 0;

		ImportStatusCallback()
		{
			monitor = new ImportProgressPane(host);
		}
		
		public void afterImporting(DKeyed obj)
		{
			// Passes the imported object as the new value so that listeners on the task can
			// refresh it.
			firePropertyChange("reload",null,obj);
		}
		
		public void beforeImporting(DKeyed obj)
		{
			show("Importing", obj, true);
		}

		/**
		 * Closing and nulling the monitor turns later clear, show and setTotal calls into no-ops
		 * and makes repeated done calls harmless.
		 */
		public void done()
		{
			if( monitor != null )
			{
				monitor.close();
				monitor = null;
			}
		}
		
		public void clear()
		{
			try
			{
				// Resets the pane on the event dispatch thread after the overwrite check, before
				// the import reports its own progress.
				SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								if( monitor != null )
								{
									monitor.setProgress(0);
									monitor.setMessage((String)null);
									monitor.setValue(0);
								}
							}
						}
					);
			}
			catch(Throwable e)
			{
				EventLog.logException(e,this,"clear()");
			}
		}
		
		public void setTotal(int count)
		{
			// Unlike show and clear, this call reaches the pane on the caller's thread rather than
			// being posted.
			if( monitor != null )
				monitor.setMaximum(count);
		}

		public void show(String action, DKeyed obj)
		{
			show(action,obj,false);
		}
		
		private void show(String action, DKeyed obj, boolean advance)
		{
			// The text is built on the caller's thread, because getDisplayType may call the
			// server. Only the finished strings are handed to the event dispatch thread.
			final String[] text = new String[]{action + " " + getDisplayType(obj), getDisplayName(obj)};
			
			try
			{
				SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								if( monitor != null )
								{
									monitor.setProgress(++count);
									monitor.setMessage(text);
									
									if( advance )
										monitor.setValue(monitor.getValue() + 1);
								}
							}
						}
						);
			}
			catch(Throwable e)
			{
				EventLog.logException(e,this,"show(" + action + ", " + getDisplayName(obj) + ", " + advance + ")");
			}
		}
	}

	/**
	 * Rows of type, name and action are collected during the import and shown as one table when
	 * the task is done.
	 */
	class ImportLogCallback
	implements com.allevia.compatibility.dsx.ImportLogCallback
	{
		List log = new Vector();

		private void show()
		{
			Object[][] data = new Object[log.size()][3];

			for( int i=0; i < data.length; i++ )
				data[i] = (Object[])log.get(i);
			
			DSXUtilities.show(host, "Import Summary", data,new String[]{"Type","Name","Action"});
		}
		
		public void log(DKeyed obj, short action)
		{
			// Only codes 1, 2 and 3 are recorded. Any other action adds no row.
			switch( action )
			{
			case 1:
				log.add(new String[]{getDisplayType(obj),getDisplayName(obj),"added"});
				break;
			case 2:
				log.add(new String[]{getDisplayType(obj),getDisplayName(obj),"updated"});
				break;
			case 3:
				log.add(new String[]{getDisplayType(obj),getDisplayName(obj),"skipped"});
				break;
			}
		}
	}
	
	class ImportSecurityCallback
	implements com.allevia.compatibility.dsx.ImportSecurityCallback
	{
		/**
		 * Whether saving is allowed depends only on the current user's access to the object's
		 * type.
		 */
		public boolean canSave(DKeyed obj)
		{
			Class type = ImportUtility.getType(obj);

			return hasReadWriteAcess(type);
		}

		public void displayError(DKeyed obj)
		{
			final String name = getDisplayName(obj);
			final String type = getDisplayType(obj);
			
			try
			{
				// Blocks the worker until the access-denied message is dismissed.
				SwingUtilities.invokeAndWait(new Runnable()
						{
							public void run()
							{
								MessageBox.show(
									host
									,"Unable to import '" + name + "'\nAccess is denied."
									,"Import " + type
									,0
								);
							}
						}
					);
			}
			catch(Throwable e)
			{
				EventLog.logException(e,this,"displayError(" + name + ")");
			}
		}
	}
	
	class ImportOverWriteCallback
	implements com.allevia.compatibility.dsx.ImportOverWriteCallback
	{
		/**
		 * Holds DSXOverwriteOptions from the panel, null when no panel was shown, or a Boolean
		 * once a dialog answer of -1 or -2 has replaced it.
		 */
		Object options;
		
		ImportOverWriteCallback(DSXOverwriteOptions options)
		{
			super();
			this.options = options;
		}

		// 1 = overwrite, 2 = skip, 3 = abort
		public short overWrite(DKeyed obj)
		{
			// Resolution order: a stored Boolean decides every object, then a non-null per-object
			// choice, and otherwise the user is asked.
			if( options instanceof Boolean )
			{
				return (((Boolean)options).booleanValue())
					? (short)1
					: (short)2;
			}

			if( options instanceof DSXOverwriteOptions )
			{
				Boolean overwrite = ((DSXOverwriteOptions)options).getValue(obj);
				
				if( overwrite != null )
					return (overwrite.booleanValue())
					? (short)1
					: (short)2;
			}

			String type = getDisplayType(obj);
			String name = getDisplayName(obj);
			Confirm confirm = new Confirm(type,name);
			
			try
			{
				SwingUtilities.invokeAndWait(confirm);
			}
			catch(Throwable e)
			{
				EventLog.logException(e,this,"overWrite(" + name + ")");
			}
			
			// A result of -1 stores TRUE and falls through to return 1. A result of -2 stores
			// FALSE and falls through to return 2. Both replace the panel's choices, so every
			// later call returns that code without asking. 0 maps to 1, 1 to 2, and 2 to 3.
			switch( confirm.rc )
			{
			case -1:
				options = Boolean.TRUE;
			case 0:
				return 1;
			case 2:
				return 3;
			case -2:
				options = Boolean.FALSE;
			case 1:
				return 2;
			default:
				throw new RuntimeException("Invalid option : " + confirm.rc);
			}
		}
		
		class Confirm
		implements Runnable
		{
			String type, name;
			/**
			 * Starts at 1, the same code as "skip". If invokeAndWait throws before the dialog
			 * sets rc, the switch in overWrite skips this object only.
			 */
			int rc = 1;
			
			Confirm(String type, String name)
			{
				this.type = type;
				this.name = name;
			}
			
			public void run()
			{
				DlgConfirmReplace dialog = new DlgConfirmReplace(
						host
						,type + " '" + name + "' already exists, replace it?"
						, "Confirm Replace"
					);
				rc = dialog.showDialog();
				// The dialog is disposed once its result has been read, so each question builds a
				// new one.
				dialog.dispose();
			}
		}
	}
	/**
	 * Shows the importer's text in an OK/Cancel dialog and returns true only for OK. If
	 * invokeAndWait fails, rc keeps its default of false.
	 */
	class ImportSkipDeleteConnectionsCallback
		implements com.allevia.compatibility.dsx.ImportSkipDeleteConnectionsCallback
		{
			public boolean  SkipDeletion(String DirectConn){

				Confirm confirm = new Confirm(DirectConn);
				
				try
				{
					SwingUtilities.invokeAndWait(confirm);
				}
				catch(Throwable e)
				{
					EventLog.logException(e,this,"SkipDeletion()");
				}
				

				return confirm.rc;
			}
			class Confirm
			implements Runnable
			{
				String text;
				boolean rc;
				
				Confirm(String msg)
				{
					text = msg;
				}
				
				public void run()
				{
					rc = JOptionPane.showConfirmDialog(
							host
							,text
							, "Confirm"
							, JOptionPane.OK_CANCEL_OPTION
						) == JOptionPane.OK_OPTION;
				}
			}
		}

	class ImportExceptionHandlerCallback
	implements com.allevia.compatibility.dsx.ImportExceptionHandlerCallback
	{
		public boolean handleException(DKeyed obj, Exception exception)
		{
			String name = getDisplayType(obj) + " '" + getDisplayName(obj) + "'";

			// Only server errors with message ids 8014, 8015, 8017 and 8018 ask the user, and for
			// these the Yes/No answer is returned. Other exceptions, or a failed prompt, are
			// dispatched and return true.
			if( exception instanceof AlleviaServerException )
			{
				String id = ((AlleviaServerException)exception).getDError().getMessageId();

				if(
					"8014".equals(id)
					|| "8015".equals(id)
					|| "8017".equals(id)
					|| "8018".equals(id)
					)
				{
					String msg = ((AlleviaServerException)exception).getLocalizedMessage();
					Confirm confirm = new Confirm(msg);

					try
					{
						SwingUtilities.invokeAndWait(confirm);
						return confirm.rc;
					}
					catch(Throwable e)
					{
						EventLog.logException(e,this,"handleException(" + name + ", " + exception + ")");
					}
				}
			}

			EventLog.dispatchException(exception, this, "handleException(" + name + ", " + exception + ")");

			return true;
		}
		
		class Confirm
		implements Runnable
		{
			String msg;
			boolean rc;
			
			Confirm(String msg)
			{
				this.msg = msg;
			}
			
			public void run()
			{
				rc = JOptionPane.showConfirmDialog(
						host
						,msg + " skip and continue?"
						,"Confirm"
						,JOptionPane.YES_NO_OPTION
					) == JOptionPane.YES_OPTION;
			}
		}
	}
	
	class ImportESignatureCallback
	implements com.allevia.compatibility.dsx.ImportESignatureCallback
	{
		/**
		 * The prompt appears only when the privilege carries a performed-by signature, and the
		 * worker waits until it is closed.
		 */
		public void inputESignature(AccessPrivilege privilege)
		{
			if( privilege != null
				&& privilege.getPerformedBySignature() != null
			)
			{
				try
				{
					SwingUtilities.invokeAndWait(new Prompt(privilege));
				}
				catch(Throwable e)
				{
					EventLog.logException(e,this,"inputESignature(" + privilege + ")");
				}
			}
		}
		
		class Prompt
		implements Runnable
		{
			AccessPrivilege accessPrivilege;
			
			Prompt(AccessPrivilege accessPrivilege)
			{
				this.accessPrivilege = accessPrivilege;
			}
			
			public void run()
			{
				DlgESignature dialog = new DlgESignature(
					host
					,accessPrivilege
					,server
					,ESignatureDefinition.ESIGDIALOG_CUD
					);

				try
				{
					dialog.showDialog();
				}
				catch(Throwable e)
				{
					EventLog.dispatchException(e,this,"run()");
				}
				finally
				{
					// Disposing in finally releases the dialog even if showDialog throws.
					dialog.dispose();
				}
			}
		}
	}

	class ImportAccessControlCallback
	implements com.allevia.compatibility.dsx.ImportAccessControlCallback
	{
		/**
		 * Asks whether to skip a read-only object and returns true only for Yes. If the prompt
		 * cannot be shown, rc stays false.
		 */
		public boolean verboseReadOnly(DKeyed obj)
		{
			String type = getDisplayType(obj);
			String name = getDisplayName(obj);
			Confirm confirm = new Confirm(type,name);
			
			try
			{
				SwingUtilities.invokeAndWait(confirm);
			}
			catch(Throwable e)
			{
				EventLog.logException(e,this,"verboseReadOnly(" + name + ")");
			}
			
			return confirm.rc;
		}
		
		class Confirm
		implements Runnable
		{
			String type, name;
			boolean rc;
			
			Confirm(String type, String name)
			{
				this.type = type;
				this.name = name;
			}
			
			public void run()
			{
				rc = JOptionPane.showConfirmDialog(
						host
						, type + " '" + name + "' is read only, skip and continue?"
						, "Confirm"
						, JOptionPane.YES_NO_OPTION
					) == JOptionPane.YES_OPTION;
			}
		}
	}
}
