package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DTestResult;

/**
 * Adapter over a DTestResult that exposes its fields as bean properties and keeps user defined
 * attributes in a separate UDAInstance, which is written back into the data object whenever
 * getInnerData is called.
 */
public class TestResult	extends Dependent
						implements IBoundObject, INamedUDA
	{
	/**
	 * Fixed count of string attribute slots; getUDA and setUDA by index map into this many keys,
	 * and getUDACount reports it.
	 */
	public static final int TOTAL_UDA_COLUMN = 10;
	/**
	 * Fixed count of time attribute slots used the same way by getUDT and setUDT.
	 */
	public static final int TOTAL_UDT_COLUMN = 3;

	private DTestResult 				dtestResult;
	private UDAInstance 				udaSupport;
	/**
	 * Transient cache of the test instance; when it is null, getTestInstance reloads it from the
	 * server by key.
	 */
	private transient TestInstance		m_testInstance = null;

	/**************************************************************************
	 *
	 * Constructs an TestResult bound to an data object under the given
	 * parent in the containment hierarchy.
	 */
	protected TestResult(DTestResult aTestResult,
						 Categorical parent)
		{
		super(aTestResult, parent);

		dtestResult = aTestResult;
		// The UDA manager is built from the attributes the data object already holds, so it must
		// run after dtestResult is assigned.
		initialize(aTestResult);
		}

	/**************************************************************************
	 *
	 * Constructs an TestResult under a Lot in the containment hierarchy.
	 */
	protected TestResult(TestInstance theTestInstance,
						 Lot theLot)
		{
		// The test instance is passed as the containment parent. The Lot, Equipment, Step and Unit
		// arguments only select the overload and are not stored.
		this(new DTestResult(), theTestInstance);
		// A result built from scratch has no server record yet, so it is marked new before its key
		// is set.
		markNew();
		// Setting the instance also writes its key into the data object, so the key and the cached
		// instance agree from the start.
		setTestInstance(theTestInstance);
		}
	
	/**************************************************************************
	 *
	 * Constructs an TestResult under a Equipment in the containment hierarchy.
	 */
	protected TestResult(TestInstance theTestInstance,
						 Equipment theEquipment)
		{
		this(new DTestResult(), theTestInstance);
		markNew();
		setTestInstance(theTestInstance);
		}
	
	/**************************************************************************
	 *
	 * Constructs an TestResult under a Step in the containment hierarchy.
	 */
	protected TestResult(TestInstance theTestInstance,
						 Step theStep)
		{
		this(new DTestResult(), theTestInstance);
		markNew();
		setTestInstance(theTestInstance);
		}
	
	/**************************************************************************
	 *
	 * Constructs an TestResult under a Unit in the containment hierarchy.
	 */
	protected TestResult(TestInstance theTestInstance,
						 Unit theUnit)
		{
		this(new DTestResult(), theTestInstance);
		markNew();
		setTestInstance(theTestInstance);
		}

	/**************************************************************************
	 *
	 * Returns the UDA manager within this object.
	 *
	 * @return the UDA manager within this object.
	 */
	UDAInstance getUDA()
		{
		return udaSupport;
		}
	
	/****************************************************************************
	 * 
	 * INamedUDA Implementation.
	 *
	 ****************************************************************************/

	/**
	 * @param attributeName java.lang.String
	 * @return java.lang.Object
	 */
	public Object getUDA(String attributeName) throws AlleviaException
		{
		return udaSupport.getUDA(attributeName);
		}

	/**
	 * @param value java.lang.Object
	 * @param key java.lang.String
	 */
	public void setUDA(Object value, String key) throws AlleviaException
		{
		udaSupport.setUDA( value, key );
		}
	
	public String getUDA(int index)
	{
		// Index is turned into a key within the TOTAL_UDA_COLUMN slots, so valid indexes depend on
		// that limit.
		String udaKey= UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index);
		
		return udaSupport.getUDAString(udaKey);
	}
	
	public void setUDA(String value, int index)
	{
		String udaKey= UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index);
	
		udaSupport.setUDAString(udaKey, value );					
	}
	
	public com.allevia.compatibility.ui.Time getUDT(int index)
	{
		// Same mapping for time attributes, bounded by TOTAL_UDT_COLUMN.
		String udtKey= UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index);
		
		return udaSupport.getUDATime(udtKey);
	}
	
	public void setUDT(com.allevia.compatibility.ui.Time value, int index)
	{
		String udtKey= UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index);
	
		udaSupport.setUDATime(udtKey, value );         
	}

	public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}

	public int getUDTCount()
	{
		return TOTAL_UDT_COLUMN;
	}

	/**
	 * Returns the test instance name, or the test instance key if no
	 * test instance is available.
	 */
	public String getName()
	{
		TestInstance ti = getTestInstance();
		// With no resolvable instance the raw key is shown instead, for example "-1" after
		// setTestInstance(null).
		String	loc = (ti == null ? (Long.toString(getTestInstanceKey())) 
								  : (ti.getName()));
        return loc;
	}

	/**************************************************************************
	 *
	 * Retrieve the class type of this object.
	 */
	public String getClassType()
		{
		return "TestResult";
		}

	/****************************************************************************
	 *
	 * Returns the bound data object for this adapter.
	 *
	 * This method is not for arbitrary use as constistency can not be
	 * guaranteed.
	 *
	 * @return the inner data object.
	 */
	protected Object getInnerData()
		{
		// The parent's state is prepared first, then the current attribute values are copied into
		// the data object so callers never see stale attributes.
		super.getInnerData();
		dtestResult.setUserDefinedAttributes(udaSupport.getInnerData());
		return dtestResult;
		}

	/*************************************************************************
	 *
	 * Bind this instance to a new data object.
	 *
	 * @param data
	 */
	protected void setInnerData(DTestResult data)
		{
		super.setInnerData(data);

		// The old attribute manager is cleaned up only when something was bound before; on first
		// binding udaSupport may not exist yet.
		if (dtestResult != null)
			{
			udaSupport.cleanup();
			udaSupport = null;
			}

		dtestResult = data;

		// Binding null leaves udaSupport null, so attribute calls fail until a data object is
		// bound again.
		if (dtestResult != null)
			{
			initialize(dtestResult);
			// Listeners are told to reload only after the new attribute manager is ready.
			fireRefreshed();
			}
		}

	/**************************************************************************
	 *
	 * Nothing to fetch from the server.
	 */
	protected void fetchData()
		{
		}

	/**************************************************************************
	 *
	 * Initializes an adapter from a bound data object.
	 */
	private void initialize(DTestResult data)
		{
		udaSupport = new UDAInstance( this, data.getUserDefinedAttributes() );
		}
	
	protected void saveData()
		{
		}
	
	/**************************************************************************
	 *
	 * Delete this test result.
	 */
	public void delete()
		{
		markDeleted();
		}
	
	/**************************************************************************
	 *
	 * TestResult equals only if keys equal or if both are not yet committed
	 * and their instance is the same.
	 *
	 */
	public boolean equals(Object obj)
		{
		boolean	retVal = false;
		
		if (obj instanceof TestResult)
			{
			// Uncommitted results, with key zero or less, have no identity yet and are equal only
			// to themselves. Committed ones compare by key.
			if (getKey() <= 0)
				retVal = (this == (TestResult)obj);
			else
				retVal = (getKey() == ((TestResult)obj).getKey());
			}
		return retVal;
		}
	
	/**************************************************************************
	 *
	 * Returns the TestResult key.
	 * 
	 * @return The TestResult key.
	 */
	public long getTestResultKey()
		{
		return getKey();
		}  
	
	/**************************************************************************
	 *
	 * Returns the TestResult code.
	 *
	 * Attributes are Read/Write
	 * Bound property : true
	 * Constrained property : false
	 *
	 * @return The TestResult code.
	 */
	public String getTestResultCode()
		{
		return dtestResult.getTestResultCode();
		}  
	
	/**************************************************************************
	 *
	 * Returns the TestResult comment.
	 *
	 * Attributes are Read/Write
	 * Bound property : true
	 * Constrained property : false
	 *
	 * @return The TestResult comment.
	 */
	public String getTestResultComment()
		{
		return dtestResult.getTestResultComment();
		}

	/**************************************************************************
	 *
	 * Returns the test instance bound to this instance.
	 *
	 * @return the test instance bound to this instance.
	 */
	public TestInstance getTestInstance()
		{
		// Resolved lazily and cached; a null result from the server is fetched again on every
		// call.
		if (m_testInstance == null)
			{
			m_testInstance = getServerImpl()
				.getTestDefinitionManager()
				.getTestInstance(getTestInstanceKey());
			}
		return m_testInstance;
		}
	
	/**************************************************************************
	 *
	 * Returns the TestInstance key.
	 *
	 * Attributes are Read/Write
	 * Bound property : true
	 * Constrained property : false
	 * 
	 * @return The TestInstance key.
	 */
	public long getTestInstanceKey()
		{
		return dtestResult.getTestInstanceKey();
		}
	
	/**************************************************************************
	 *
	 * Sets the TestResult code.
	 *
	 * Restrictions : none
	 *
	 * @param testResultCode The TestResult code.
	 */
	public void setTestResultCode(String testResultCode)
		{
		String oldValue = getTestResultCode();
		dtestResult.setTestResultCode(testResultCode);
		// The new value is read back from the data object so the event reports what was actually
		// stored.
		firePropertyChange("testResultCode", oldValue, getTestResultCode());
		}
	
	/**************************************************************************
	 *
	 * Sets the TestResult user comment.
	 *
	 * @param testResultComment The TestResult user comment.
	 */
	public void setTestResultComment(String testResultComment)
		{
		String oldValue = getTestResultComment();
		dtestResult.setTestResultComment(testResultComment);
		firePropertyChange("testResultComment", oldValue,
						   getTestResultComment());
		}

	protected void setTestInstance(TestInstance instance)
		{
		m_testInstance = instance;
		
		// -1 is stored as the key when no instance is given.
		if (m_testInstance == null)
			setTestInstanceKey(-1);
		else
			setTestInstanceKey(m_testInstance.getTestInstanceKey());
		}

	/**************************************************************************
	 *
	 * Sets the TestInstance key.
	 *
	 * Restrictions : none
	 *
	 * @param key The TestInstance key.
	 */
	protected void setTestInstanceKey(long key)
		{
		long oldValue = getTestInstanceKey();
		dtestResult.setTestInstanceKey(key);
		firePropertyChange("testInstanceKey", oldValue, getTestInstanceKey());
		}
	
	protected void setupDCInstance(DCInstance dc)
		{
		super.setupDCInstance(dc);
		// Requires a resolvable test instance; a null one throws here.
		dc.setObjectName(getTestInstance().getTestDefinitionName());
		}
}
