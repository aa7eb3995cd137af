package com.allevia.compatibility.ui.livedata;

import com.talvaria.livedata.LiveDataConfig;

import java.beans.Customizer;

/**
 * Customizer class for LiveDataControl. The main job of this class
 * is to pass the control's LiveData object to the LiveDataConfig
 * customizer.
 *
 * @see LiveDataConfig
 */
public class LiveDataControlCustomizer extends LiveDataConfig
    implements Customizer {

    /**
     * Set the object to customize
     *
     * @param bean LiveDataControl or LiveData object
     */
    public void setObject(Object bean) {
        // The LiveDataConfig editor works on the LiveData bean, so a control is unwrapped,
        // creating its bean if needed; other objects pass through unchanged.
        super.setObject((bean instanceof LiveDataControl) ?
            ((LiveDataControl)bean).getLiveData() : bean);
    }
}
