package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.ILotTypes;

import java.math.BigDecimal;
import java.util.Vector;

public class Lot
	extends Keyed
	implements IBoundObject, INamedUDA, ILotTypes
{

  /**
   * Convenience form with no transaction time, the "NOTSET" placeholder id and type, and yields
   * respected. It goes through the public seven-argument overload, so the same historical check
   * applies.
   */
  public Response applyRuntimeBom(BillOfMaterials rtBom,AccessPrivilege requester)
    {
      return this.applyRuntimeBom(null, "NOTSET", "NOTSET", rtBom, true, null, requester);
    }

  /**
   * Starting with this overload, every applyRuntimeBom form delegates to applyRuntimeBom_. Only
   * that method checks whether the lot is historical, so new overloads should route through it
   * too.
   */
  public Response applyRuntimeBom(Time transactionTime, BillOfMaterials rtBom, String reasonId)
    {
      return this.applyRuntimeBom_(transactionTime, "NOTSET", "NOTSET", rtBom, true, reasonId);
    }

  public Response applyRuntimeBom(Time transactionTime, BillOfMaterials rtBom, String reasonId, AccessPrivilege requester)
    {
      return this.applyRuntimeBom_(transactionTime, "NOTSET", "NOTSET", rtBom, true, reasonId, requester);
    }

  /**
   * The BillOfMaterials argument is named transform here, but it is passed in the same position as
   * rtBom in the other overloads.
   */
  public Response applyRuntimeBom(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, String reasonId) {
    return this.applyRuntimeBom_(transactionTime, rtBomId, rtBomType, transform, true, reasonId);
  }

  public Response applyRuntimeBom(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, String reasonId, AccessPrivilege requester)
    {
      return this.applyRuntimeBom_(transactionTime, rtBomId, rtBomType, transform, true, reasonId, requester);
    }

  /**
   * Overloads without a respectYields flag pass true, so this overload and the one below are the
   * only ways to apply a runtime BOM while ignoring yields.
   */
  public Response applyRuntimeBom(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials rtBom, boolean respectYields, String reasonId) {
    return this.applyRuntimeBom_(transactionTime, rtBomId, rtBomType, rtBom, respectYields, reasonId);
  }

  public Response applyRuntimeBom(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, boolean respectYields, String reasonId, AccessPrivilege requester)
    {
      return this.applyRuntimeBom_(transactionTime, rtBomId, rtBomType, transform, respectYields, reasonId, requester);
    }

  // Protected method to execute applyRuntimeBom
  protected Response applyRuntimeBom_(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, boolean respectYields, String reasonId) {
    // The check must come before the manager call, so that a historical lot never reaches the
    // server-side transaction.
    if (isHistorical()) {
      Error error = new Error("0152",null,getServer());
      return new Response(error);
    }
    return this.getServerImpl().getLotManager().applyRuntimeBom(transactionTime, this, rtBomId, rtBomType, transform, respectYields, reasonId, null);
  }

  /**
   * Same as the form above, but the caller's requester is passed on. Both forms must keep the same
   * historical guard so that they behave alike.
   */
  protected Response applyRuntimeBom_(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, boolean respectYields, String reasonId, AccessPrivilege requester)
    {
      if (isHistorical()) {
        Error error = new Error("0152",null,getServer());
        return new Response(error);
      }
      return this.getServerImpl().getLotManager().applyRuntimeBom(transactionTime, this, rtBomId, rtBomType, transform, respectYields, reasonId, requester);
    }

    /**
     * Every changeBom overload ends in changeBom_, which returns error "0152" for a historical lot
     * instead of throwing. A null transaction time and a null route id are passed through to the
     * lot manager unchanged.
     */
    public Response changeBom(String newBOM, String reasonId) {
    return this.changeBom(newBOM, reasonId, null);
  }

  public Response changeBom(String newBOM, String reasonId, AccessPrivilege requester) {
    return this.changeBom_(null, newBOM, reasonId, null, requester);
  }

  public Response changeBom(Time transactionTime, String newBOM, String reasonId, String newRouteId) {
    return this.changeBom(transactionTime, newBOM, reasonId, newRouteId, null);
  }

  public Response changeBom(Time transactionTime, String newBOM, String reasonId, String newRouteId, AccessPrivilege requester) {
    return this.changeBom_(transactionTime, newBOM, reasonId, newRouteId, requester);
  }

  protected Response changeBom_(Time transactionTime, String newBOM, String reasonId, String newRouteId) {
    return changeBom_(transactionTime, newBOM, reasonId, newRouteId, null);
  }
  /**
   * This follows the same pattern as applyRuntimeBom_. The historical check returns an error
   * Response, so no AlleviaException handling is needed here.
   */
  protected Response changeBom_(Time transactionTime, String newBOM, String reasonId, String newRouteId, AccessPrivilege requester)  {
    if (isHistorical()) {
      Error error = new Error("0152",null,getServer());
      return new Response(error);
    }
    return this.getServerImpl().getLotManager().changeBom(transactionTime, this, newBOM, reasonId, newRouteId, requester);
  }

  /**
   * The quantity overloads below differ only in whether input and goods are given as BigDecimal or
   * double. All of them end in changeBulkLotQuantity_.
   */
  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, BigDecimal goods, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, BigDecimal goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, input, goods, auxiliaryParts, newReason, requester);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, double goods, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, double goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    // new BigDecimal(double) keeps the exact binary value of the double. For example, 0.1 becomes
    // 0.1000000000000000055511151231257827..., and that long value is what reaches the lot
    // manager. Callers who need decimal-exact quantities should use the BigDecimal overloads.
    return this.changeBulkLotQuantity_(transactionTime, new BigDecimal(input), new BigDecimal(goods), auxiliaryParts, newReason, requester);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, BigDecimal goods, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, BigDecimal goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, new BigDecimal(input), goods, auxiliaryParts, newReason, requester);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, double goods, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, double goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, input, new BigDecimal(goods), auxiliaryParts, newReason, requester);
  }

  /**
   * When goods is omitted, null is passed for it. That is how the manager call is told that only
   * input is given.
   */
  public Response changeBulkLotQuantity(Time transactionTime, double input, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, new BigDecimal(input), null, auxiliaryParts, newReason, requester);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, input, null, auxiliaryParts, newReason, requester);
  }

  protected Response changeBulkLotQuantity_(Time transactionTime, BigDecimal input, BigDecimal goods, Vector auxiliaryParts, String newReason) {
    return changeBulkLotQuantity_(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  /**
   * disallowTransactionIfHistorical signals a historical lot by throwing AlleviaException. The
   * catch turns it into that exception's Response, so this method never throws it to callers. If
   * the manager call itself throws AlleviaException, that is converted the same way.
   */
  protected Response changeBulkLotQuantity_(Time transactionTime, BigDecimal input, BigDecimal goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    // The value stays null only if neither branch assigns it. Both the try and the catch set it,
    // so a Response object or the manager's own result is returned.
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        response = getServerImpl().getLotManager().changeBulkLotQuantity(transactionTime,this,input,goods,auxiliaryParts,newReason, null);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  public Response changeExpirationTime(Time transactionTime, Time expTime, String newReason) {
    return this.changeExpirationTime(transactionTime, expTime, newReason, null);
  }

  /**
   * The protected changeExpirationTime_ declares AlleviaException. This public wrapper converts
   * it into the returned Response, so callers always get a Response and never a checked exception.
   */
  public Response changeExpirationTime(Time transactionTime, Time expTime, String newReason, AccessPrivilege requester) {
    // This initial Response is always overwritten, either by the call's result or by the
    // exception's Response.
    Response response = new Response();
    try {
        response = this.changeExpirationTime_(transactionTime, expTime, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  protected Response changeExpirationTime_(Time transactionTime, Time expTime, String newReason) throws AlleviaException {
      return this.changeExpirationTime_(transactionTime, expTime, newReason, null);
  }

  /**
   * Unlike changeBom_, this method lets the historical-lot exception propagate, and the public
   * wrapper handles it. Subclasses calling this method directly must catch AlleviaException
   * themselves.
   */
  protected Response changeExpirationTime_(Time transactionTime, Time expTime, String newReason, AccessPrivilege requester) throws AlleviaException {
      disallowTransactionIfHistorical();
      return getServerImpl().getLotManager().changeExpirationTime(transactionTime, this, expTime, newReason,requester);
  }

  public Response changeLocation(Location newLocation) {
    return this.changeLocation(newLocation, null);
  }

  /**
   * A null transaction time and a null reason are passed through to the lot manager as given.
   */
  public Response changeLocation(Location newLocation, AccessPrivilege requester) {
    return this.changeLocation(null, newLocation, null, requester);
  }

  public Response changeLocation(Time transactionTime, Location newLocation, String newReason) {
    return this.changeLocation(transactionTime, newLocation, newReason, null);
  }

  /**
   * This is the only place where AlleviaException from changeLocation_ is converted into a
   * Response.
   */
  public Response changeLocation(Time transactionTime, Location newLocation, String newReason, AccessPrivilege requester) {
    Response response = new Response();
    try {
        response = this.changeLocation_(transactionTime, newLocation, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }

    return response;
  }

  protected Response changeLocation_(Time transactionTime, Location newLocation, String newReason) throws AlleviaException {
      return changeLocation_(transactionTime, newLocation, newReason, null);
  }

  /**
   * The historical check must run first, so that no location change is sent to the server for a
   * historical lot.
   */
  protected Response changeLocation_(Time transactionTime, Location newLocation, String newReason, AccessPrivilege requester) throws AlleviaException {
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().changeLocation(transactionTime, this, newLocation, newReason, requester);
  }

  public Response changeOnHandStatusToBad() {
    return changeOnHandStatusToBad(null);
  }

  public Response changeOnHandStatusToBad(AccessPrivilege requester) {
      return changeOnHandStatusToBad(null, null, requester);
  }

  public Response changeOnHandStatusToBad(Time transactionTime, String newReason) {
    return changeOnHandStatusToBad(transactionTime, newReason, null);
  }

  public Response changeOnHandStatusToBad(Time transactionTime, String newReason, AccessPrivilege requester) {
    return changeOnHandStatusToBad_(transactionTime, newReason, requester);
  }

  protected Response changeOnHandStatusToBad_(Time transactionTime, String newReason) {
      return changeOnHandStatusToBad_(transactionTime, newReason, null);
  }

  /**
   * This catches the historical-lot exception locally, so the method needs no throws clause and
   * both public wrappers can call it directly.
   */
  protected Response changeOnHandStatusToBad_(Time transactionTime, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        // status code 1 marks the lot as bad
        response = getServerImpl().getLotManager().changeOnHandStatus(transactionTime,this,1, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }
     return response;
  }

  public Response changeOnHandStatusToGood() {
    return changeOnHandStatusToGood(null);
  }

  public Response changeOnHandStatusToGood(AccessPrivilege requester) {
      return changeOnHandStatusToGood(null, null, requester);
  }

  public Response changeOnHandStatusToGood(Time transactionTime, String newReason) {
      return changeOnHandStatusToGood(transactionTime, newReason, null);
  }

  public Response changeOnHandStatusToGood(Time transactionTime, String newReason, AccessPrivilege requester) {
    return changeOnHandStatusToGood_(transactionTime, newReason, requester);
  }

  protected Response changeOnHandStatusToGood_(Time transactionTime, String newReason) {
   return changeOnHandStatusToGood_(transactionTime, newReason, null);
  }

  /**
   * This mirrors changeOnHandStatusToBad_ and differs only in the status code sent to the lot
   * manager.
   */
  protected Response changeOnHandStatusToGood_(Time transactionTime, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        // status code 0 marks the lot as good
        response = getServerImpl().getLotManager().changeOnHandStatus(transactionTime,this,0, newReason,requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }
     return response;
  }

  public Response changeOrderItem(OrderItem newOrderItem) {
    return this.changeOrderItem(newOrderItem, null);
  }

  public Response changeOrderItem(OrderItem newOrderItem, AccessPrivilege requester) {
    return this.changeOrderItem(null, newOrderItem, null, requester);
  }

  public Response changeOrderItem(Time transactionTime, OrderItem newOrderItem, String newReason) {
    return this.changeOrderItem(transactionTime, newOrderItem, newReason, null);
  }

  public Response changeOrderItem(Time transactionTime, OrderItem newOrderItem, String newReason, AccessPrivilege requester) {
      return this.changeOrderItem_(transactionTime, newOrderItem, newReason, requester);
  }

  protected Response changeOrderItem_(Time transactionTime, OrderItem newOrderItem, String newReason) {
      return this.changeOrderItem_(transactionTime, newOrderItem, newReason, null);
  }

  /**
   * The exception is handled here rather than in a public wrapper, which is why changeOrderItem_
   * declares no checked exception.
   */
  protected Response changeOrderItem_(Time transactionTime, OrderItem newOrderItem, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        response = getServerImpl().getLotManager().changeOrderItem(transactionTime,this,newOrderItem, newReason,requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  public Response changePart(String newPart, String newReason) {
    return this.changePart(newPart, newReason, null);
  }

  public Response changePart(String newPart, String newReason, AccessPrivilege requester) {
    return this.changePart(null, newPart, newReason, null, requester);
  }

  public Response changePart(Time transactionTime, String newPart, String newReason, String newRouteId) {
    return this.changePart(transactionTime, newPart, newReason, newRouteId, null);
  }

  public Response changePart(Time transactionTime, String newPart, String newReason, String newRouteId, AccessPrivilege requester) {
    return this.changePart_(transactionTime, newPart, newReason, newRouteId, requester);
  }

  protected Response changePart_(Time transactionTime, String newPart, String newReason, String newRouteId) {
    return this.changePart_(transactionTime, newPart, newReason, newRouteId, null);
  }

  /**
   * Like changeBom_, this method reports a historical lot by returning error "0152" instead of
   * throwing, and the lot manager is not called.
   */
  protected Response changePart_(Time transactionTime, String newPart, String newReason, String newRouteId, AccessPrivilege requester) {
    if (isHistorical()) {
      Error error = new Error("0152",null,getServer());
      return new Response(error);
    }
    return this.getServerImpl().getLotManager().changePart(transactionTime, this, newPart, newReason, newRouteId,requester);
  }

  public Response changePartOnly(String newPart, String newReason) {
    return this.changePartOnly(newPart, newReason, null);
  }

  public Response changePartOnly(String newPart, String newReason, AccessPrivilege requester) {
    return this.changePartOnly(null, newPart, newReason, null, requester);
  }

  public Response changePartOnly(Time transactionTime, String newPart, String newReason, String newRouteId) {
    return this.changePartOnly(transactionTime, newPart, newReason, newRouteId, null);
  }

  public Response changePartOnly(Time transactionTime, String newPart, String newReason, String newRouteId, AccessPrivilege requester) {
    return this.changePartOnly_(transactionTime, newPart, newReason, newRouteId, requester);
  }

  protected Response changePartOnly_(Time transactionTime, String newPart, String newReason, String newRouteId) {
    return this.changePartOnly_(transactionTime, newPart, newReason, newRouteId, null);
  }

  /**
   * This follows the same guard pattern as changePart_, but calls changePartOnly on the lot
   * manager rather than changePart.
   */
  protected Response changePartOnly_(Time transactionTime, String newPart, String newReason, String newRouteId, AccessPrivilege requester) {
    if (isHistorical()) {
      Error error = new Error("0152",null,getServer());
      return new Response(error);
    }
    return this.getServerImpl().getLotManager().changePartOnly(transactionTime, this, newPart, newReason, newRouteId,requester);
  }

  public Response changePriority(int newPriority) {
    return this.changePriority(newPriority, null);
  }

  public Response changePriority(int newPriority, AccessPrivilege requester) {
    return this.changePriority(null, newPriority, null, requester);
  }

  public Response changePriority(Time transactionTime, int newPriority, String newReason) {
    return this.changePriority(transactionTime, newPriority, newReason, null);
  }

  /**
   * The priority is passed to the lot manager as an int, unchanged. Any range check on it happens
   * outside this class.
   */
  public Response changePriority(Time transactionTime, int newPriority, String newReason, AccessPrivilege requester) {
    Response response = new Response();

    try {
        response = this.changePriority_(transactionTime, newPriority, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  protected Response changePriority_(Time transactionTime, int newPriority, String newReason) throws AlleviaException {
      return this.changePriority_(transactionTime, newPriority, newReason, null);
  }

  /**
   * This throws AlleviaException for a historical lot. Only the public four-argument
   * changePriority catches it.
   */
  protected Response changePriority_(Time transactionTime, int newPriority, String newReason, AccessPrivilege requester) throws AlleviaException {
      disallowTransactionIfHistorical();
      return getServerImpl().getLotManager().changePriority(transactionTime, this, newPriority, newReason,requester);
  }

  public Response changeProductionLine(String pLine) {
    return this.changeProductionLine(pLine, null);
  }

  public Response changeProductionLine(String pLine, AccessPrivilege requester) {
    return this.changeProductionLine(null, pLine, null, requester);
  }

  public Response changeProductionLine(Time transactionTime, String pLine, String newReason) {
      return this.changeProductionLine(transactionTime, pLine, newReason, null);
  }

  /**
   * This converts AlleviaException from changeProductionLine_ into the returned Response.
   */
  public Response changeProductionLine(Time transactionTime, String pLine, String newReason, AccessPrivilege requester) {
      Response response = new Response();

      try {
          response = this.changeProductionLine_(transactionTime, pLine, newReason, requester);
      }
      catch (AlleviaException de) {
          response = de.getResponse();
      }
      return response;
  }

  protected Response changeProductionLine_(Time transactionTime, String pLine, String newReason) throws AlleviaException {
      return changeProductionLine_(transactionTime, pLine, newReason, null);
  }

  protected Response changeProductionLine_(Time transactionTime, String pLine, String newReason, AccessPrivilege requester) throws AlleviaException {
      disallowTransactionIfHistorical();
      return getServerImpl().getLotManager().changeProductionLine(transactionTime, this, pLine, newReason,requester);
  }

  public Response changeQuantity(BigDecimal newQuantity) {
    return this.changeQuantity(newQuantity, null);
  }

    public Response changeQuantity(BigDecimal newQuantity, AccessPrivilege requester) {
      return this.changeQuantity(null, newQuantity, null, requester);
    }

  public Response changeQuantity(int newQuantity) {
    return this.changeQuantity(newQuantity, null);
  }

  public Response changeQuantity(int newQuantity, AccessPrivilege requester) {
    // An int converts to BigDecimal exactly, so no precision is lost here, unlike the double
    // overloads.
    return this.changeQuantity(null, new BigDecimal(newQuantity), null, requester);
  }

  public Response changeQuantity(double newQuantity) {
    return this.changeQuantity(newQuantity, null);
  }

  public Response changeQuantity(double newQuantity, AccessPrivilege requester) {
    // As with the bulk quantity overloads, the exact binary value of the double is kept, not its
    // decimal text.
    return this.changeQuantity(null, new BigDecimal(newQuantity), null, requester);
  }

  public Response changeQuantity(Time transactionTime, BigDecimal newQuantity, String newReason) {
    return this.changeQuantity(transactionTime, newQuantity, newReason, null);
  }

  public Response changeQuantity(Time transactionTime, BigDecimal newQuantity, String newReason, AccessPrivilege requester) {
    return this.changeQuantity_(transactionTime, newQuantity, newReason, requester);
  }

  public Response changeQuantity(Time transactionTime, int newQuantity, String newReason) {
    return this.changeQuantity(transactionTime, newQuantity, newReason, null);
  }

  public Response changeQuantity(Time transactionTime, int newQuantity, String newReason, AccessPrivilege requester) {
    return this.changeQuantity(transactionTime, new BigDecimal(newQuantity), newReason, requester);
  }

  public Response changeQuantity(Time transactionTime, double newQuantity, String newReason) {
    return this.changeQuantity(transactionTime, newQuantity, newReason, null);
  }

  public Response changeQuantity(Time transactionTime, double newQuantity, String newReason, AccessPrivilege requester) {
    return this.changeQuantity_(transactionTime, new BigDecimal(newQuantity), newReason, requester);
  }

  protected Response changeQuantity_(Time transactionTime, BigDecimal newQuantity, String newReason) {
    return changeQuantity_(transactionTime, newQuantity, newReason, null);
  }

  /**
   * The exception is caught locally. A historical lot, or a manager failure reported as
   * AlleviaException, comes back as that exception's Response.
   */
  protected Response changeQuantity_(Time transactionTime, BigDecimal newQuantity, String newReason, AccessPrivilege requester) {
      Response response = null;
      try {
          disallowTransactionIfHistorical();
          response = getServerImpl().getLotManager().changeQuantity(transactionTime,this,newQuantity,newReason,requester);
      }
      catch (AlleviaException de) {
          response = de.getResponse();
      }
      return response;
}

  public Response changeRoute(String newRouteId) {
    return this.changeRoute(newRouteId, null);
  }

  public Response changeRoute(String newRouteId, AccessPrivilege requester) {
   return this.changeRoute(null, newRouteId, null, requester);
  }

    /**
     * Overloads that take no killBatchDependency flag pass false, so the lot's batch dependency is
     * only removed when a caller asks for it.
     */
    public Response changeRoute(String newRouteId, boolean killBatchDependency) {
      return this.changeRoute(newRouteId, killBatchDependency, null);
    }

  public Response changeRoute(String newRouteId, boolean killBatchDependency, AccessPrivilege requester) {
   return this.changeRoute(null, newRouteId, null, killBatchDependency, requester);
  }

  public Response changeRoute(Time transactionTime, String newRouteId, String newReason) {
    return this.changeRoute(transactionTime, newRouteId, newReason, null);
  }

  /**
   * This passes killBatchDependency = false explicitly and converts the AlleviaException into a
   * Response.
   */
  public Response changeRoute(Time transactionTime, String newRouteId, String newReason, AccessPrivilege requester) {
    Response response = new Response();
    try {
        response = this.changeRoute_(transactionTime, newRouteId, newReason, false, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }
     return response;
  }

  public Response changeRoute(Time transactionTime, String newRouteId, String newReason, boolean killBatchDependency) {
    return this.changeRoute(transactionTime, newRouteId, newReason, killBatchDependency, null);
  }

  public Response changeRoute(Time transactionTime, String newRouteId, String newReason, boolean killBatchDependency, AccessPrivilege requester) {
    Response response = new Response();
    try {
        response = this.changeRoute_(transactionTime, newRouteId, newReason, killBatchDependency, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }
     return response;
  }

  /**
   * This is the only overload that takes a Route object instead of a route id. It goes to the
   * matching changeRoute_ overload and to the Route-based lot manager call.
   */
  public Response changeRoute(Time transactionTime, Route newRoute, String newReason, boolean killBatchDependency, AccessPrivilege requester) {
    Response response = new Response();
    try {
        response = this.changeRoute_(transactionTime, newRoute, newReason, killBatchDependency, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  protected Response changeRoute_(Time transactionTime, String newRouteId, String newReason, boolean killBatchDependency) throws AlleviaException {
      return changeRoute_(transactionTime, newRouteId, newReason, killBatchDependency, null);
  }

  /**
   * This overload is for a route given by id. The historical check throws, and only the public
   * wrappers catch the exception.
   */
  protected Response changeRoute_(Time transactionTime, String newRouteId, String newReason, boolean killBatchDependency, AccessPrivilege requester) throws AlleviaException {
    disallowTransactionIfHistorical();
    return getServerImpl().getLotManager().changeRoute(transactionTime, this, newRouteId, newReason, killBatchDependency,requester);
  }

  /**
   * This overload is for a route given as an object, with the same guard as the id-based
   * changeRoute_ above.
   */
  protected Response changeRoute_(Time transactionTime, Route newRoute, String newReason, boolean killBatchDependency, AccessPrivilege requester) throws AlleviaException {
      disallowTransactionIfHistorical();

      return getServerImpl().getLotManager().changeRoute(transactionTime, this, newRoute, newReason, killBatchDependency, requester);
  }

    public Response changeToRIP() {
    return this.changeToRIP(null);
  }

  public Response changeToRIP(AccessPrivilege requester) {
      return this.changeToRIP(null, null, requester);
  }

  public Response changeToRIP(Time transactionTime, String newReason) {
      return this.changeToRIP(transactionTime, newReason, null);
  }

  public Response changeToRIP(Time transactionTime, String newReason, AccessPrivilege requester) {
      return this.changeToRIP_(transactionTime, newReason, requester);
  }

  protected Response changeToRIP_(Time transactionTime, String newReason) {
     return changeToRIP_(transactionTime, newReason, null);
  }

  /**
   * The historical-lot exception is caught here, so a historical lot comes back as an error
   * Response and is not moved to RIP.
   */
  protected Response changeToRIP_(Time transactionTime, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        response = getServerImpl().getLotManager().changeToRIP(transactionTime,this, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  public Response changeToWIP() {
      return this.changeToWIP(null);
  }

  public Response changeToWIP(AccessPrivilege requester) {
      return this.changeToWIP(null, null, requester);
  }
  public Response changeToWIP(Time transactionTime, String newReason) {
      return this.changeToWIP(transactionTime, newReason, null);
  }

  public Response changeToWIP(Time transactionTime, String newReason, AccessPrivilege requester) {
      return this.changeToWIP_(transactionTime, newReason, requester);
  }

  protected Response changeToWIP_(Time transactionTime, String newReason) {
      return changeToWIP_(transactionTime, newReason, null);
  }

  /**
   * This mirrors changeToRIP_. The historical check comes before the manager call, and exceptions
   * become the returned Response.
   */
  protected Response changeToWIP_(Time transactionTime, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        response = getServerImpl().getLotManager().changeToWIP(transactionTime, this, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  /**
   * This is a convenience form that passes a null requester.
   */
  public Response changeYieldInitialQuantity(Time transactionTime, BigDecimal newQuantity, String newReason) {
      return this.changeYieldInitialQuantity(transactionTime, newQuantity, newReason, null);
  }

}
