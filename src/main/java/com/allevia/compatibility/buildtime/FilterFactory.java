package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.BomFilter;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.ChecklistFilter;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.ImageFilter;
import com.allevia.compatibility.client.ListFilter;
import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.ProcessBomFilter;
import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.VPVersionConfigFilter;
import com.allevia.compatibility.client.VPVersionConfiguration;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.utility.DataObjectUtility;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JOptionPane;

class FilterFactory
{

	/** the maximum number of objects to display with out a confirmation */
	static final long THRESHOLD = 100;
	/**
	 * Maps each object class to its filter class; the static block seeds it and createFilter adds
	 * lookups.
	 */
	static java.util.Hashtable m_map = new Hashtable();

	static
	{
		// filter classes whose names don't follow the "<type>Filter" pattern
		//
		m_map.put( BillOfMaterials.class, BomFilter.class );
		m_map.put( ChecklistDefinition.class, ChecklistFilter.class );
		m_map.put( DeAnzaForm.class, FormFilter.class );
		m_map.put( DsImage.class, ImageFilter.class );
		m_map.put( DsList.class, ListFilter.class );
		m_map.put( DsMessages.class, MessagesFilter.class );
		m_map.put( ProcessBillOfMaterials.class, ProcessBomFilter.class );
		m_map.put( VPVersionConfiguration.class, VPVersionConfigFilter.class );
	}

	/**
	 * Creates a new Filter from the specified class. The Filter
	 * will have it's object source property set to the desired value.
	 *
	 * @param server the specified Server
	 * @param type the specified PlantOperations object class
	 * @param filterType the filter type
	 * @param objectSource the desired object source
	 * @return the desired Filter
	 */
	static Filter createFilter( Server server, Class type, int filterType, short objectSource )
	{
		Filter filter = createFilter( server, type, filterType );
		if ( filter != null )
			filter.setObjectSource( objectSource );
		return filter;
	}

	/**
	 * Creates the default Filter for the specified type.
	 *
	 * @param server the specified Server
	 * @param type the specified PlantOperations object class
	 * @param filterType the desired filter type
	 * @return the desired filter
	 */
	static Filter createFilter( Server server, Class type, int filterType )
	{
		Filter filter = createFilter( server, type );
		if ( filter != null )
		{
			// Capping the rows at THRESHOLD means verbose() only prompts for these filters if
			// maxRows is raised later.
			filter.setMaxRows( (int)THRESHOLD );
			// special handling for the OrderBy parameter!
			//
			short by = 3;
			if ( type == BillOfMaterials.class || type == ProcessBillOfMaterials.class )
				by = 9;
			else if ( type == Part.class )
				by = 9;

			// If the preferred order column is not valid for this filter, fall back to 2. If
			// neither is valid, the filter stays unordered.
			if ( !filter.isValid( by ) )
				by = 2;
			if ( filter.isValid( by ) )
				filter.addOrderBy( by, (short)1 );
		}
		return filter;
	}

	/**
	 * Creates a default Filter for the specified class.
	 * @param server the specified Server
	 * @param type the specified PlantOperations object class
	 * @return the default Filter
	 */
	static Filter createFilter( Server server, Class type )
	{
		Filter filter = null;
		try
		{
			Class c = (Class)m_map.get( type );
			if ( c == null )
			{
				// Filter classes not seeded above are found by appending "Filter" to the type's
				// full name and are then cached. A missing class throws ClassNotFoundException, so
				// the null check never fails and the method returns null.
				c = Class.forName( type.getName() + "Filter" );
				if ( c != null )
					m_map.put( type, c );
			}
			// Each filter class needs a public constructor taking a single Server; otherwise the
			// exception is logged and null is returned.
			filter = (Filter)c.getConstructor( new Class[]
			{Server.class}
			).newInstance( new Object[]
			{server}
			);

			// for UDATypes add a valid search by
			if ( type == UDADefinition.class )
				filter.addSearchBy( (short)2, (short)2, DataObjectUtility.getValidNamedUDADefinitionTypes() );

			// for BillOfMaterial set the revision level so that all revisions aren't returned.
			if ( type == BillOfMaterials.class )
			{
				// Removing first leaves a single criterion on search field 11 instead of adding a
				// second one.
				filter.removeSearchBy( (short)11 );
				filter.addSearchBy( (short)11, (short)1, "Standard" );
			}
			// for ActivitySet filter set the withContainedObject to false
			if ( type == ActivitySet.class )
			{
				filter.setWithContainedOjbect( false );
			}
		}
		catch ( Exception e )
		{
			// If a later step throws after construction, the filter is still returned, only partly
			// configured.
			EventLog.dispatchException( e, FilterFactory.class, "createFilter(" + type.getName() + ")" );
		}
		return filter;
	}

	/**
	 * Return a duplicate from the specified Filter. The Filter is clones
	 * by streaming out it's byte representation and reading this back as
	 * a newly created Filter.
	 *
	 * @param filter the specified Filter
	 * @return clone of the Filter
	 */
	static Filter dupFilter( Filter filter )
	{
		Filter filter2 = null;
		try
		{
			// This copy is a serialization round trip, so the filter must be serializable. On
			// failure null is returned.
			filter2 = (Filter)Utility.fromByteArray( Utility.toByteArray( filter ) );
		}
		catch ( Exception e )
		{
			EventLog.dispatchException( e, FilterFactory.class, "dupFilter()" );
		}
		return filter2;
	}

	/**
	 * Asks the user for confirmation when the specified Filter would fetch
	 * more objects than the threshold.
	 *
	 * @param c the parent component of the confirmation dialog
	 * @param filter the specified Filter
	 * @return true if the filter may be executed, otherwise false
	 */
	static boolean verbose( Component c, Filter filter )
	{
		boolean b = true;

		// get the number of rows this filter will fetch!
		//
		long rows = ( filter.getMaxRows() > 0 ) ? filter.getMaxRows() : Integer.MAX_VALUE;
		if ( rows > THRESHOLD )
		{
			long count = 0;
			try
			{
				// If counting fails, count stays 0, no dialog is shown and the filter may run.
				count = filter.getCount();
			}
			catch ( Exception e )
			{
				EventLog.dispatchException( e, FilterFactory.class, "verbose()" );
			}
			if ( count > THRESHOLD )
			{
				// The user is shown the smaller figure, e.g. maxRows 500 with 1200 matches reports
				// 500. Closing the dialog counts as no.
				b = JOptionPane.showConfirmDialog( c,
					"This filter will fetch " + Math.min( rows, count ) +
					" objects, which could be a time consuming operation.\n" +
					"Are you sure you want to proceed?", "Continue?", JOptionPane.YES_NO_OPTION ) ==
					JOptionPane.YES_OPTION;
			}
		}
		return b;
	}
}
