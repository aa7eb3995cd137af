/*
 * Keyed wrapper around a DGlobalPropertyConfig. It reads the value as text, or as a Boolean for
 * data type 9, and writes values back as text while setting the data type from the Java type.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DGlobalPropertyConfig;

public class GlobalPropertyConfig extends Keyed {

  private DGlobalPropertyConfig dGlobalPropertyConfig;

  protected GlobalPropertyConfig(Server server) {
    this(new DGlobalPropertyConfig(),server);
    // Only this constructor calls markNew, so objects built from existing data objects are not
    // marked new.
    markNew();
  }

  protected GlobalPropertyConfig(DGlobalPropertyConfig dGlobalPropertyConfig,Server server) {
    super(dGlobalPropertyConfig,server);
    this.dGlobalPropertyConfig = dGlobalPropertyConfig;
  }

  public String getClassType() {
      return "GlobalPropertyConfig";
  }

  protected Object getInnerData() {
      super.getInnerData();
      return dGlobalPropertyConfig;
  }

  protected void setInnerData(DGlobalPropertyConfig dGlobalPropertyConfig) {
      super.setInnerData(dGlobalPropertyConfig);
      if(this.dGlobalPropertyConfig!=null){
      }
      this.dGlobalPropertyConfig = dGlobalPropertyConfig;
      if(this.dGlobalPropertyConfig!=null){
	      fireRefreshed();
      }
  }

  /**
   * For example, a stored "TRUE" with type 9 gives Boolean.TRUE and "yes" gives Boolean.FALSE; for
   * any other type the string is returned as it is.
   */
  public Object getValue(){
	  String v = dGlobalPropertyConfig.getValue();
	  Object o = v;
	  switch (getDataType()) {
		  // boolean data type
		  case 9:
			  o=(v.equalsIgnoreCase("true")? Boolean.TRUE : Boolean.FALSE);
			  break;
	  }
	  return o;
  }
  /**
   * A null value is ignored. A value that is neither Boolean nor String, such as an Integer, is
   * stored through toString and its data type is left unchanged.
   */
  public void setValue(Object v){
	  if (v!=null) {
		  dGlobalPropertyConfig.setValue(v.toString());
		  if (v instanceof Boolean)
			  setDataType((short) 9);
		  else if (v instanceof String)
			  setDataType((short) 4);
	  }
  }
  public short getDataType(){
  	return dGlobalPropertyConfig.getDataType();
  }
  public void setDataType(short dt){
	  dGlobalPropertyConfig.setDataType(dt);
  }
  public String getName(){
	  return dGlobalPropertyConfig.getName();
  }
}
