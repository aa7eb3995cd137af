/*
 * Group settings fetched and stored whole by native calls; each group setter changes one field,
 * then writes back.
 */
package com.talvaria.livedata;

import java.io.Serializable;

/**
 * FTLDGroupState
 */

class FTLDGroupState implements Serializable {

  public int     updateRate;
  public boolean active;
  public String  name;
  public int     timeBias;
  public double  percentDeadband;
  public int     lcid;

}
