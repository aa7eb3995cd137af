package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IFormFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;

/**
* <code>EventSheetHolderFilter</code> is a filter for <code>EventSheetHolder</code>.
* <p> This can be used with other filters to obtain a list of event sheet holders from server,
*/
public class EventSheetHolderFilter extends Filter implements IFormFilterAttributes {

  /**
	* Create a new EventSheetHolderFilter.
	*
	* @param server The server to use.
	*/
	public EventSheetHolderFilter(Server server) {
		super((short) 87, server);
	}


  /**
   * Returns only event sheet forms
	 *
	 * @return DFilter a transfer object for Filter.
	 */
  protected Object getInnerData(){

	   // The superclass filter is read first, and the event-sheet type constraint is then forced
	   // onto it.
	   DFilter filter = (DFilter)super.getInnerData(); // get the data and add the criteria

	   // attribute 9 is the form type, operation 1 is equality, type 3 is event sheet
	   filter = removeSearchConstraint( filter, (short) 9 );
	   // Removing the type constraint before adding it keeps repeated calls from stacking
	   // duplicates.
	   return addSearchConstraint( filter,
								   new FilterSearchConstraint((short) 9, (short) 1, new Short((short) 3)) );
  }

  /**
	 * @param data IFilter the proxy from server.
   */
  protected void setInnerData(DFilter data) {

  	 // The forced type constraint is stripped from incoming data. Callers never see it, and
  	 // getInnerData adds it back.
  	 data = removeSearchConstraint( data, (short) 9 );
  	 super.setInnerData(data);
  }

}
