/*
 * Bill of materials built from a server alone, adding nothing to BillOfMaterials.
 */
package com.allevia.compatibility.client;

public class RTBom extends BillOfMaterials
{
  protected RTBom(Server server)
  {
    super(server);
  }
}
