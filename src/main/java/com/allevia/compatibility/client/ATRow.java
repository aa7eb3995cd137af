package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * ATRow is an object representation of a row in an Application Table.
 * 
 *
 */
public class ATRow extends ATRowBase {

	protected ATRow(DATDefinition atDefinition, Server server) {
		super(atDefinition,server);
	}

	protected ATRow(DATRow datRow, Server server) {
		super(datRow, server);
	}

    /**
     * Creates a new empty ATRow in the Detail Table specified
     * by <code>detailColumnDef</code>
     * @param detailColumnDef
     * @return The new ATRow in the Detail Table.
     */
	public Response createDetailRow(ATColumnDefinition detailColumnDef) throws IllegalArgumentException {
		Response response = new Response();
		// The foreign key column must point at this row's own table; a column from any other table
		// is rejected before anything is created.
		if (detailColumnDef.getReferencedKey() != atDefinition.getKey())
			throw new IllegalArgumentException("The foreign key column in the details table " + detailColumnDef + " does not refer to this table as the Master Table.");
		
		// A row that has never been saved has no key to store in the detail's foreign key column,
		// so no detail row is created and the result is null.
		if (isNew()) {
			response.setResult(null);
		} else {
			ATDefinition detailTableDef      = (ATDefinition) detailColumnDef.getParent();
			ATRow        newDetailRow        = getServerImpl().getATManager(detailTableDef).createATRow(null);
			// The detail row's foreign key column holds this row's key, which ties it to this
			// master row.
			newDetailRow.setValue(detailColumnDef, new Long(getKey()));
			// The new detail row is also cached under its table's key, so getDetailRows returns it
			// before any save.
			DetailRowSupport detailRowSupport = getDetailRowSupport(detailTableDef.getKey());
			detailRowSupport.addObject(newDetailRow);
			response.setResult(newDetailRow);
		}
		return response;
	}	
	
	/**
	 * Marks this row to be deleted
	 */
	public void delete() {
		markAsDeleted();
	}
		
	/**
	 * Marks this row to be deleted
     * @param logTime indicates the time the frame is being logged
     * @param logTrxDescription indicates the explanation of the transaction frame being logged
     * @param accessPrivilege is one of the following:<br/>NO_ACCESS,READ_ACCESS,UPDATE_ACCESS,ADMINISTER_ACCESS
     * @return Response to indicate the success of delete operation
     */
	public Response delete(Time logTime, String logTrxDescription, AccessPrivilege accessPrivilege) {
		Response response = new Response();
		try {
			// Any AlleviaException becomes the returned Response instead of being thrown;
			// callers must inspect the Response to detect failure.
			delete_(logTime, logTrxDescription, accessPrivilege);
		} catch (AlleviaException d) {
			response = d.getResponse();
		}
		return response;
	}
	
	protected void delete_(Time atime, String logTrxDescription, AccessPrivilege apriv) throws AlleviaException {
		getServerImpl().getATManager(getATDefinition()).delete(this, atime, logTrxDescription, apriv);
	}
	
    /**
     * Returns a Collection of the Detail ATRows of this table
     * @return All the Detail ATRows.
     */
	public Response getDetailRows() {
		Response response = new Response();
		// Detail rows from every detail table are merged into one list; the list is empty, not
		// null, when no details are cached.
		List allRows = new Vector();
		if (detailRowMap != null) {
			for (DetailRowSupport supportObj : (Collection<DetailRowSupport>)detailRowMap.values() ) {
				allRows.addAll(supportObj.getAllObjects());
			}
		}
		response.setResult(allRows);
		return response;
	}

    /**
     * Returns a Collection of the Detail ATRows of this row in the given table
     * @return The Detail ATRows of the given table.
     */
	public Response getDetailRows(ATDefinition tableDef) {
		Response response = new Response();
		// Looking up a table that has no cached details creates an empty entry for it, so this
		// call never returns null.
		response.setResult(getDetailRowSupport(tableDef.getKey()).getAllObjects());
		return response;
	}

	/**
	 * Returns true if one or more Detail Rows has already been fetched for this
	 * ATRow, false otherwise.
	 * @return true if one or more Detail Rows have been fetched.
	 */
	public boolean  isDetailRowsFetched(){
		// This checks the inner row's detail array, not the local cache, so details added through
		// createDetailRow alone do not make this true.
		return datRow.getDetailRows() != null;
	}
	
    /**
     * Returns the purge status.
     * @return The current purge status.
     */
	public boolean isPurgeStatus() {
		return datRow.isPurgeStatus();
	}

    /**
     * Retrieve this object from the server, overwriting any changes you have
     * made to this local copy of the object. Does nothing for an object that
     * is new or historical.
     */
	public void refresh() throws AlleviaException {
		// New rows have nothing on the server yet and historical rows are read-only snapshots, so
		// both are skipped.
		if (!isNew() && !isHistorical()) {
			getServerImpl().getATManager(getATDefinition()).refresh(this);
		}
	}

    /**
     * Saves the row into the DATABASE
     * @param logTime indicates the time the frame is being logged
     * @param logTrxDescription indicates the explanation of the transaction frame being logged
     * @param accessPrivilege is one of the following:<br/>NO_ACCESS,READ_ACCESS,UPDATE_ACCESS,ADMINISTER_ACCESS
     * @return Response to indicate the success 
     */
	public Response save(Time logTime, String logTrxDescription, AccessPrivilege accessPrivilege) {
		Response response = new Response();	
		try {
			save_(logTime, logTrxDescription, accessPrivilege);
		} catch (AlleviaException d) {
			response = d.getResponse();
		}
        return response;
    }
    
	protected void save_(Time atime, String logTrxDescription, AccessPrivilege apriv) throws AlleviaException {
		getServerImpl().getATManager(getATDefinition()).save(this, atime, logTrxDescription, apriv);
	}	

    /**
     * Sets the purge status of this row and of all its Detail Rows.
     * @param purgeStatus  The desired purge status.
     */
    public void setPurgeStatus(boolean purgeStatus) {
		boolean oldPurgeStatus = datRow.isPurgeStatus();
		datRow.setPurgeStatus(purgeStatus);
		firePropertyChange( "PurgeStatus", oldPurgeStatus, datRow.isPurgeStatus() );
		// The new status is pushed down to every cached detail row, and each of those passes it on
		// to its own details in turn.
		Response response = getDetailRows();
		Vector result     = (Vector)response.getResult();
    	// The non-short-circuit '&' still calls isEmpty when result is null; getDetailRows always
    	// returns a non-null list, so that case does not arise here.
    	if(result != null & !result.isEmpty()) {
			int size = result.size();
			for(int i = 0; i < size; i++) {
				((ATRow)result.get(i)).setPurgeStatus(purgeStatus);
			}
    	}
    }
}
