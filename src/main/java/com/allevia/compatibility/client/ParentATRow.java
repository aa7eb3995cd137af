package com.allevia.compatibility.client;

import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;

import java.util.Vector;

/**
 * This class represents an individual ATRow
 * with behavior required to create dependent ATRows.
 * It also allows access to all previously
 * created dependent ATRows.
 */
public class ParentATRow extends ATRow{

	protected ParentATRow(DATDefinition datDef, Server server) {
		super(datDef, server);
	}

	protected ParentATRow(DATRow datRow, Server server) {
		super(datRow, server);
	}
	
	/**
	  * Validates dependentATDefinition.  If not successful, then an appropriate AlleviaException is thrown.
	  */
	protected void validateDependentATDefinition(ATDefinition dependentATDef) throws AlleviaException {
		 
		 if (dependentATDef==null) 
			 throw ErrorHandling.createAlleviaException(this, "0127",new String[]{"dependentATDefinition"});

		 if (!dependentATDef.isDependent())
			 throw ErrorHandling.createAlleviaException(this, "8201", null);
		 
		 ATDefinition myATDef = getATDefinition();
		 
		 //Validate that the specified dependentATDefinition indeed refers to
		 //this row's ATDefinition 
		 ATDefinition tempDependentATDef = myATDef.getDependentATDefinition(dependentATDef.getName());
		 if (tempDependentATDef==null)
			 throw ErrorHandling.createAlleviaException(this, "8202", new String [] {dependentATDef.getName(), myATDef.getName()} );
	}
	
	/**
	  * This method creates a new dependent ATRow
	  * with the specified dependentATDefinition and name.
	  * The dependentATDefinition must be a dependent ATDefinition
	  * of this row's ATDefinition.
	  * @return  A Response containing the new DependentATRow object if successful
	  * @see Response
	  */		
	public Response createDependentATRow(ATDefinition dependentATDef, String ATRowName) {
		Response response = new Response();
		try {
			// Any AlleviaException becomes the returned Response, so callers never see it
			// thrown.
			response.setResult(createDependentATRow_(dependentATDef,ATRowName));
		}
		catch (AlleviaException dEx) {
			response = dEx.getResponse();
		}
		return response;
	}

	/**
	  * This is the internal implementation of the
	  * createDependentATRow method call.  This method
	  * will throw a AlleviaException if an error occurs.
	 * @throws AlleviaException if an error occurs
	  * @return  A new DependentATRow object if successful
	  * @see #createDependentATRow
	  */
	public DependentATRow createDependentATRow_(ATDefinition dependentATDefinition,
		String dependentATRowName) throws AlleviaException {

		validateDependentATDefinition(dependentATDefinition);

		DependentATRow dependentATRow =
			getServerImpl().getATManager(dependentATDefinition).createDependentATRow(this, dependentATRowName);

		// Registered locally only after the manager has created the row, so a failed creation adds
		// nothing.
		dependentATRowSupport.addObject(dependentATRow);
     
		return dependentATRow;
	}

	/**
	  * This method returns the DependentATRow of this ATRow
	  * that is derived from the specified dependent ATDefinition
	  * and that has the specified name.
	  * Null is returned if no such DependentATRow is found.<BR>
	  * @return  The DependentATRow if successful, else null 
	  */
	public DependentATRow getDependentATRowByName(ATDefinition dependentATDefinition,
		String dependentATRowName) {
		try {
			validateDependentATDefinition(dependentATDefinition);

			Vector dependentATRows = getDependentATRows(dependentATDefinition);

			DependentATRow retVal = null;
			// The first row with a matching name wins; the loop stops once retVal is set. Names
			// are matched case-sensitively.
			for (int i = 0; (retVal == null) && (i < dependentATRows.size()); i++) {
				DependentATRow daRow = (DependentATRow) dependentATRows.get(i);

				if (daRow.getName().equals(dependentATRowName))
					retVal = daRow;
			}

			return retVal;
		}
		catch (AlleviaException dEx) {
			// A failed validation is logged and reported as null, the same as when no row is
			// found.
			EventLog.logException(dEx, this, "getDependentATRowByName(...)");
			return null;
		}
	}

	/**
	  * This method returns a Vector of
	  * all dependent ATRow
	  * objects that have been created by or
	  * added to this ATRow.
	  * @return A Vector containing DependentATRow objects
	  */
	 public Vector getDependentATRows() {
		 // Returns a new Vector, so changing it does not change the rows kept by this ATRow.
		 return new Vector(dependentATRowSupport.getAllObjects());
	 }
	
	/**
	  * This method returns the vector of
	  * all dependent ATRow
	  * objects of this ATRow 
	  * that belong to the specified dependentATDefinition.  
	 * @return A Vector containing DependentATRow objects 
	  */
	 public Vector getDependentATRows(ATDefinition dependentATDefinition) {
		 return dependentATRowSupport.getDependentATRows(dependentATDefinition);
	 }

	 /**
	  * This method removes the specified DependentATRow
	  * from this ATRow.
	 * @throws AlleviaException if an error occurs 
	  */
	 public void removeDependentATRow(DependentATRow oldATRow) throws AlleviaException {
		 dependentATRowSupport.removeObject(oldATRow);
	 }

}
