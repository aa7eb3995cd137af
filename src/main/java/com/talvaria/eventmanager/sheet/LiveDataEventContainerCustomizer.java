package com.talvaria.eventmanager.sheet;

import com.talvaria.livedata.LiveDataConfig;

import java.beans.Customizer;

/**
 * Customizer for a LiveData event container; edits the container's LiveData configuration.
 *
 */

public class LiveDataEventContainerCustomizer extends LiveDataConfig implements Customizer
{

    /**
     * Default constructor.
     */
    public LiveDataEventContainerCustomizer() {
    }

    /**
     * <p>
     * This method gets the reference of the bean to customize.
     * A LiveData event container is replaced by its LiveData object
     * before it is handed to the configuration component.
     * </p>
     *
     *
     * @param object Bean object.
     */
	public void setObject(Object object)
	{
        // Any other object, including null, is passed through unchanged.
        if (object instanceof LiveDataEventContainer)
        	object = ((LiveDataEventContainer)object).getLiveData();

        super.setObject(object);
    }

}
