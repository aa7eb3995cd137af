package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.utility.DataConverter;

/**
 * Wraps a DOrderStepInput record describing a sublot consumed by a process step.
 */
public class ProcessStepConsumedSublotInfo extends Dependent
	implements INamedUDA
{
	private DOrderStepInput dOrderStepInput;
	private UDAInstance m_udaSupport;

	protected ProcessStepConsumedSublotInfo(DOrderStepInput dOrderStepInput, Categorical categorical)
	{
		super(dOrderStepInput, categorical);
		this.dOrderStepInput = dOrderStepInput;
		initialize();
	}

	protected ProcessStepConsumedSublotInfo(DOrderStepInput dOrderStepInput, Server server)
	{
		super(dOrderStepInput, server);
		this.dOrderStepInput = dOrderStepInput;
		initialize();
	}

	private void initialize() {
		// The object type is stamped on every construction, including for records loaded from the
		// server.
		dOrderStepInput.setObjectType((short) 189);
		m_udaSupport = new UDAInstance(this, dOrderStepInput.getUserDefinedAttributes());
	}


	/**
	 * Return the class type.
	 *
	 * This method returns the class type for ProcessStepConsumedSublot information.
	 *
	 * @return The class type
	 */
	public String getClassType()
	{
		return "ProcessStepConsumedSublotInfo";
	}

	protected Object getInnerData()
	{
		// Unlike ProcessOrderItem, the base class inner data is not built here. Only the UDA
		// values are synced into the record.
		dOrderStepInput.setUserDefinedAttributes(m_udaSupport.getInnerData());
		return dOrderStepInput;
	}

	protected void setInnerData(DOrderStepInput adata)
	{
		// The record is swapped and m_udaSupport is rebuilt from the new record's attributes.
		dOrderStepInput = adata;
		m_udaSupport = new UDAInstance(this, dOrderStepInput.getUserDefinedAttributes());
	}

	public void setTime(Time time)
	{
		// A null time is ignored, and conversion errors are silently dropped, so the attach time
		// stays as it was.
		if (time != null)
		{
			try
			{
				DTimestamp timestamp = DataConverter.toTimestamp(time.getCalendar());
				dOrderStepInput.setAttachTime(timestamp);
			}
			catch (Exception e) {}
		}
	}

	/**
	 * Return the associated part.
	 *
	 * @return The part or null
	 */
	public Part getPart()
	{
		Part part = null;

		try {
			long partKey = dOrderStepInput.getPartKey();

			// Key 0 or a negative key means no part, and the result is null without a lookup.
			if (partKey > 0)
			{
				Keyed partKeyed = getServerImpl().getPartManager().getObject(partKey);

				if (partKeyed != null)
					part = (Part) partKeyed;
			}
		}
		catch (Exception e)
		{
			// Lookup and cast failures are logged and reported as null.
			EventLog.logException(e, this, "getPart()");
		}

		return part;
	}

	/**
	 * Return the associated sublot.
	 *
	 * @return The sublot or null
	 */
	public Sublot getSublot()
	{
		Sublot sublot = null;

		try {
			long sublotKey = dOrderStepInput.getAttachSublotKey();

			// Key 0 or a negative key means no sublot, and the result is null without a lookup.
			if (sublotKey > 0)
			{
				Keyed sublotKeyed = getServerImpl().getSublotManager().getObject(sublotKey);

				if (sublotKeyed != null)
					sublot = (Sublot) sublotKeyed;
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getSublot()");
		}

		return sublot;
	}

	/**
	 * Return the quantity of the sublot consumed.
	 *
	 * @return The measured value or null
	 */
	public MeasuredValue getQuantity()
	{
		MeasuredValue measuredValue = null;

		DMeasuredValue dMeasuredValue = dOrderStepInput.getActualQuantity();

		// A record with no actual quantity yields null instead of an empty measured value.
		if (dMeasuredValue != null)
			measuredValue = toMeasuredValue(dMeasuredValue);

		return measuredValue;
	}

	/**
	 * Return the UDA support class.
	 *
	 * @return The UDA instance support class
	 */
	protected UDAInstance getUDA()
	{
		return m_udaSupport;
	}

    /**
     * Return the user defined attribute.
     *
     * This method returns the value of the user defined attribute with
     * the designated name.
     *
     * @param   name    The name
     * @return  The user defined attribute
     */
    public Object getUDA(String name) throws AlleviaException
    {
        return m_udaSupport.getUDA(name);
    }

    /**
     * Set the user defined attribute.
     *
     * This method sets the value of the user defined attribute with
     * the designated name.
     *
     * @param   value   The value
     * @param   name    The name
     */
    public void setUDA(Object value, String name) throws AlleviaException
    {
        m_udaSupport.setUDA(value, name);
    }
}
