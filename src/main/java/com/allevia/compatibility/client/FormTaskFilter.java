/*
 * Task filter narrowed to task type 160, the same code FormTask sets. getInnerData forces a
 * constraint of attribute 9 equal to 160, setInnerData strips it, and exec asks the object manager
 * for type 160 to find matches.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;

import java.util.Vector;

public class FormTaskFilter
    extends TaskFilter
{
  public FormTaskFilter(Server s){super(s);}

  public Vector exec() throws AlleviaException{

	// A filter marked as sub-filter only cannot run on its own, so exec raises a
	// NotSupportedException wrapped by ErrorHandling.
	if (isSubFilterOnly())
		throw ErrorHandling.createAlleviaException(
				this, new NotSupportedException(this, "exec()"));
	return (Vector)getServer().getObjectManager(
					(short) 160)
				.getObjects(this);

      }

  protected Object getInnerData(){
      DFilter filter=(DFilter)super.getInnerData();
      filter = removeSearchConstraint(filter,(short) 9);
      filter=addSearchConstraint(
	filter,
	new FilterSearchConstraint((short) 9,
	  (short) 1,
	  new Short((short) 160)));
      return filter;
  }

  protected void setInnerData(DFilter filter){
      filter = removeSearchConstraint(filter,(short) 9);
      super.setInnerData(filter);
  }
}
