package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DWorkOrder;
import com.allevia.plantops.common.dataobjects.DWorkOrderItem;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.TrackedObjectUtility;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class represents an Order. An Order is a customer's request to have some
 * number of Units of this Order's generic Part. An Order can produce zero or
 * more Lots of Units.
 */
public class Order
		extends Categorical
		implements IBoundObject, IChildren, INamedUDA {
	public static final int TOTAL_UDA_COLUMN = 10;
	public static final int TOTAL_UDT_COLUMN = 3;

	private static final int BILL_ACCOUNT = 0;
	private static final int BUILD_ACCOUNT = 1;
	private static final int SHIP_ACCOUNT = 2;
	private static final int ACCOUNT_SIZE = 3;

	private static final int USER_ACCOUNT_SIZE = 1;

	private DWorkOrder dworkOrder;
	private UDAInstance udaSupport;
	private AccountSupport accountSupport;
	private OrderItemSupport itemSupport;
	private WorkInstructionListSupport wiSupport;

	private transient List m_transactions = null;
	private transient boolean m_lotsLoaded = false;

	///////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new Order with the BuildToOrder close type.
	 */
	protected Order(Server server) {
		// markNew must run after the delegating constructor has built the supports, and close type
		// 0 is the value getCloseType reports as BuildToOrder.
		this(new DWorkOrder(), server);
		markNew();
		dworkOrder.setCloseType((short) 0);
	}

	protected Order(DWorkOrder order, Server server) {
		super(order, server);

		dworkOrder = order;
		initialize(order);
	}

	public String getClassType() {
		return "Order";
	}

	///////////////////////////////////////////////////////////////////////////
	// IBoundObject Abstract Methods

	protected Object getInnerData() {
		// The supports hold the live edits, so they are copied back into dworkOrder here before it
		// is handed out. Skipping any of these copies would send stale UDA, item, work instruction
		// or account data to the server.
		super.getInnerData();
		dworkOrder.setUserDefinedAttributes(udaSupport.getInnerData());
		dworkOrder.setOrderItems((DWorkOrderItem[]) itemSupport.getInnerData());

		dworkOrder.setWorkInstructionKeys(wiSupport.getInnerData());
		dworkOrder.setWorkInstructionKeysChanged(wiSupport.isChanged());

		long[] accountKeys = accountSupport.getAccountKeys();
		// The indexes BILL_ACCOUNT, BUILD_ACCOUNT and SHIP_ACCOUNT must match the order of the key
		// array built in initialize, which is bill, build, ship.
		dworkOrder.setBillAccountKey(accountKeys[BILL_ACCOUNT]);
		dworkOrder.setBuildAccountKey(accountKeys[BUILD_ACCOUNT]);
		dworkOrder.setShipAccountKey(accountKeys[SHIP_ACCOUNT]);
		// Only index 0 is copied back, which matches USER_ACCOUNT_SIZE of 1. If that size grows,
		// this line must copy the extra user accounts too.
		dworkOrder.setUserAccountKey(accountSupport.getUserAccountKeys()[0]);

		return dworkOrder;
	}

	protected void setInnerData(DWorkOrder dworkOrder) {
		super.setInnerData(dworkOrder);
		// The old UDA and work instruction supports are cleaned up only when an inner object was
		// already attached. On the first call from the constructor path this field is still null,
		// so nothing is torn down.
		if (this.dworkOrder != null) {
			udaSupport.cleanup();
			wiSupport.cleanup();
			udaSupport = null;
			wiSupport = null;
			accountSupport = null;
		}

		this.dworkOrder = dworkOrder;
		// A null argument leaves the Order detached: the supports stay null and no refresh event
		// is fired, so any accessor that touches them afterwards will fail.
		if (this.dworkOrder != null) {
			initialize(this.dworkOrder);
			fireRefreshed();
		}
	}

	private void initialize(DWorkOrder dworkOrder) {
		udaSupport = new UDAInstance(this, dworkOrder.getUserDefinedAttributes());

		// itemSupport is created once and refreshed on later calls, while the UDA, work
		// instruction and account supports are rebuilt on every call. Code holding the item
		// support therefore keeps a live reference across refreshes.
		if (itemSupport == null) {
			itemSupport = new OrderItemSupport(this, dworkOrder.getOrderItems());
		}
		else {
			itemSupport.refresh(dworkOrder.getOrderItems());
		}

		wiSupport = new WorkInstructionListSupport(this,
			dworkOrder.getWorkInstructionKeys());

		// The key arrays must stay the sizes passed here: ACCOUNT_SIZE is 3 and USER_ACCOUNT_SIZE
		// is 1.
		accountSupport = new AccountSupport(this, ACCOUNT_SIZE, USER_ACCOUNT_SIZE,
			new long[] { dworkOrder.getBillAccountKey(),
			dworkOrder.getBuildAccountKey(), dworkOrder.getShipAccountKey() },
			new long[] { dworkOrder.getUserAccountKey() });
	}

	protected void refresh_()
			throws AlleviaException {
		getServerImpl().getOrderManager().refresh(this);
	}

	protected void save_(Time time, String comment, AccessPrivilege access)
			throws AlleviaException {
		// Historical orders cannot be saved. The check throws before the server is contacted.
		disallowTransactionIfHistorical();
		getServerImpl().getOrderManager().save(this, time, comment, access);
	}
	///////////////////////////////////////////////////////////////////////////
	// UDA Methods

	UDAInstance getUDA() {
		return udaSupport;
	}

	public Object getUDA(String key)
			throws AlleviaException {
		return udaSupport.getUDA(key);
	}

	public void setUDA(Object value, String key)
			throws AlleviaException {
		udaSupport.setUDA(value, key);
	}

	public String getUDA(int number) {
		// The number is mapped to a key within TOTAL_UDA_COLUMN, which is 10 columns. Valid
		// numbering and range are decided by UDADefinition.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, number));
	}

	public void setUDA(String value, int number) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,
			number), value);
	}

	public Time getUDT(int number) {
		// UDT numbers are mapped within TOTAL_UDT_COLUMN, which is 3 columns.
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN,
			number));
	}

	public void setUDT(Time value, int number) {
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, number),
			value);
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	public int getUDTCount() {
		return TOTAL_UDT_COLUMN;
	}

	///////////////////////////////////////////////////////////////////////////
	// INamedUDA Interface

	public String getName() {
		return dworkOrder.getName();
	}

	///////////////////////////////////////////////////////////////////////////
	// Validated Action Methods

	/**
	 * Does nothing; always returns an empty Response.
	 */
	public Response addLot(Lot lot) {
		return new Response();
	}

	/**
	 * Does nothing.
	 */
	public void addLot_(Lot lot)
			throws AlleviaException {}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, String bomName,
			String bomRevisionNumber, int qtyOrdered) {
		return addOrderItem(number, name, bomName, bomRevisionNumber,
			DataConverter.toDecimal(qtyOrdered));
	}


	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, String bomName,
			String bomRevisionNumber, int qtyOrdered, AccessPrivilege access) {
		return addOrderItem(number, name, bomName, bomRevisionNumber,
			DataConverter.toDecimal(qtyOrdered), access);
	}


	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, String bomName,
			String bomRevisionNumber, BigDecimal qtyOrdered) {
		return addOrderItem(number, name, null, bomName, bomRevisionNumber,
			qtyOrdered);
	}


	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, String bomName,
			String bomRevisionNumber, BigDecimal qtyOrdered, AccessPrivilege access) {
		return addOrderItem(number, name, null, bomName, bomRevisionNumber,
			qtyOrdered, access);
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, String revision,
			String bomName, String bomRevisionNumber, int qtyOrdered) {
		return addOrderItem(number, name, revision, bomName, bomRevisionNumber,
			DataConverter.toDecimal(qtyOrdered));
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, String revision,
			String bomName, String bomRevisionNumber, int qtyOrdered,
			AccessPrivilege access) {
		return addOrderItem(number, name, revision, bomName, bomRevisionNumber,
			DataConverter.toDecimal(qtyOrdered), access);
	}


	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, String revision,
			String bomName, String bomRevisionNumber, BigDecimal qtyOrdered) {
		// Historical orders are rejected with error 0152 before any item is built. addOrderItem_
		// checks the historical state again through disallowTransactionIfHistorical.
		if (isHistorical()) {
			return new Response(new Error("0152", null, getServer()));
		}

		Response response = new Response();
		try {
			OrderItem item = new OrderItem(this);
			item.setOrderKey(getKey());
			item.setOrderItem(number);
			item.setPartNumber(name);
			item.setPartRevision(revision);

			// The BOM name and revision are set only as a pair. If either one is null, both are
			// left unset.
			if (bomName != null && bomRevisionNumber != null) {
				item.setBomName(bomName);
				item.setBomRevision(bomRevisionNumber);
			}
			item.setQuantityOrdered(qtyOrdered);
			response = addOrderItem_(item, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}


	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, String revision,
			String bomName, String bomRevisionNumber, BigDecimal qtyOrdered,
			AccessPrivilege access) {
		if (isHistorical()) {
			return new Response(new Error("0152", null, getServer()));
		}

		Response response = new Response();
		try {
			OrderItem item = new OrderItem(this);
			item.setOrderKey(getKey());
			item.setOrderItem(number);
			item.setPartNumber(name);
			item.setPartRevision(revision);

			if (bomName != null && bomRevisionNumber != null) {
				item.setBomName(bomName);
				item.setBomRevision(bomRevisionNumber);
			}
			item.setQuantityOrdered(qtyOrdered);
			response = addOrderItem_(item, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, int qtyOrdered) {
		return addOrderItem(number, name, DataConverter.toDecimal(qtyOrdered));
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, int qtyOrdered,
			AccessPrivilege access) {
		return addOrderItem(number, name, DataConverter.toDecimal(qtyOrdered),
			access);
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, BigDecimal qtyOrdered) {
		if (isHistorical()) {
			return new Response(new Error("0152", null, getServer()));
		}

		Response response = new Response();
		try {
			OrderItem item = new OrderItem(this);
			item.setOrderKey(getKey());
			item.setOrderItem(number);
			item.setPartNumber(name);
			item.setQuantityOrdered(qtyOrdered);
			response = addOrderItem_(item, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String name, BigDecimal qtyOrdered,
			AccessPrivilege access) {
		if (isHistorical()) {
			return new Response(new Error("0152", null, getServer()));
		}

		Response response = new Response();
		try {
			OrderItem item = new OrderItem(this);
			item.setOrderKey(getKey());
			item.setOrderItem(number);
			item.setPartNumber(name);
			item.setQuantityOrdered(qtyOrdered);
			response = addOrderItem_(item, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String bomName,
			String bomRevisionNumber, int qtyOrdered) {
		return addOrderItem(number, bomName, bomRevisionNumber,
			DataConverter.toDecimal(qtyOrdered));
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String bomName,
			String bomRevisionNumber, int qtyOrdered, AccessPrivilege access) {
		return addOrderItem(number, bomName, bomRevisionNumber,
			DataConverter.toDecimal(qtyOrdered), access);
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String bomName,
			String bomRevisionNumber, BigDecimal qtyOrdered) {
		if (isHistorical()) {
			return new Response(new Error("0152", null, getServer()));
		}

		Response response = new Response();
		try {
			OrderItem item = new OrderItem(this);
			item.setOrderKey(getKey());
			item.setOrderItem(number);
			if (bomName != null && bomRevisionNumber != null) {
				item.setBomName(bomName);
				item.setBomRevision(bomRevisionNumber);
			}
			item.setQuantityOrdered(qtyOrdered);
			response = addOrderItem_(item, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Add an OrderItem to this Order.
	 */
	public Response addOrderItem(String number, String bomName,
			String bomRevisionNumber, BigDecimal qtyOrdered, AccessPrivilege access) {
		if (isHistorical()) {
			return new Response(new Error("0152", null, getServer()));
		}

		Response response = new Response();
		try {
			OrderItem item = new OrderItem(this);
			item.setOrderKey(getKey());
			item.setOrderItem(number);
			if (bomName != null && bomRevisionNumber != null) {
				item.setBomName(bomName);
				item.setBomRevision(bomRevisionNumber);
			}
			item.setQuantityOrdered(qtyOrdered);
			response = addOrderItem_(item, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Add the given OrderItem to this Order.
	 */
	public Response addOrderItem(OrderItem item) {
		if (isHistorical()) {
			return new Response(new Error("0152", null, getServer()));
		}

		Response response = new Response();
		try {
			// A passed-in item is re-parented and given this Order's key before it is added, so an
			// item built for another Order moves here.
			item.setParent(this);
			item.setOrderKey(getKey());
			response = addOrderItem_(item, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Add the given OrderItem to this Order.
	 */
	public Response addOrderItem(OrderItem item, AccessPrivilege access) {
		if (isHistorical()) {
			return new Response(new Error("0152", null, getServer()));
		}

		Response response = new Response();
		try {
			item.setParent(this);
			item.setOrderKey(getKey());
			response = addOrderItem_(item, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * For a saved Order the item is sent to the server first and cached only if the response is
	 * ok. For a new Order it is only cached, and the Order is marked changed so that the next save
	 * writes it.
	 */
	protected Response addOrderItem_(OrderItem item, AccessPrivilege access)
			throws AlleviaException {
		Response response = new Response();
		disallowTransactionIfHistorical();
		// A new Order has no server row yet, so the item cannot be added on the server until the
		// Order itself is saved.
		if (!isNew()) {
			response = getServerImpl().getOrderManager().addOrderItem(null, this,
				item, null, access);
			if (response.isOk()) {
				itemSupport.addObject(item);
			}
		}
		else {
			itemSupport.addObject(item);
			markChanged();
		}
		return response;
	}

	/**
	 * Add a WorkInstruction to this Order.
	 */
	public void addWorkInstruction(WorkInstruction workInstruction) {
		// On a historical Order the call is silently ignored. Removal, by contrast, has no such
		// check.
		if (!isHistorical()) {
			wiSupport.addObject(workInstruction);
		}
	}

	/**
	 * Change the scheduling priority of this Order.
	 */
	public Response changePriority(int priority) {
		return changePriority(null, priority, null);
	}

	/**
	 * Change the scheduling priority of this Order.
	 */
	public Response changePriority(int priority, AccessPrivilege access) {
		return changePriority(null, priority, null, access);
	}

	/**
	 * Change the scheduling priority of this Order.
	 */
	public Response changePriority(Time date, int priority, String userMsg) {
		Response response = new Response();
		try {
			response = changePriority_(date, priority, userMsg, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Change the scheduling priority of this Order.
	 */
	public Response changePriority(Time date, int priority, String userMsg,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = changePriority_(date, priority, userMsg, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response changePriority_(Time date, int priority, String userMsg,
			AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().changePriority(date, this,
			priority, userMsg, access);
	}

	/**
	 * Close this Order.
	 */
	public Response close(String userMsg) {
		return close(null, userMsg, null);
	}

	/**
	 * Close this Order.
	 */
	public Response close(String userMsg, AccessPrivilege access) {
		return close(null, userMsg, null, access);
	}

	/**
	 * Close this Order.
	 */
	public Response close(String userMsg, boolean clearSession) {
		return close(null, userMsg, null, clearSession);
	}

	/**
	 * Close this Order.
	 */
	public Response close(String userMsg, boolean clearSession,
			AccessPrivilege access) {
		return close(null, userMsg, null, clearSession, access);
	}

	/**
	 * Close this Order.
	 */
	public Response close(Time date, String userMsg, String category) {
		Response response = new Response();
		try {
			response = close_(date, userMsg, category, true, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Close this Order.
	 */
	public Response close(Time date, String userMsg, String category,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = close_(date, userMsg, category, true, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Close this Order.
	 */
	public Response close(Time date, String userMsg, String category,
			boolean clearSession) {
		Response response = new Response();
		try {
			response = close_(date, userMsg, category, clearSession, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Close this Order.
	 */
	public Response close(Time date, String userMsg, String category,
			boolean clearSession, AccessPrivilege access) {
		Response response = new Response();
		try {
			response = close_(date, userMsg, category, clearSession, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response close_(Time date, String userMsg, String category,
			boolean clearSession, AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().close(date, this, userMsg, category,
			clearSession, access);
	}

	/**
	 * Complete this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response completeAtOperation(String operationName, String userMsg) {
		return completeAtOperation(null, operationName, userMsg, null);
	}

	/**
	 * Complete this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response completeAtOperation(String operationName, String userMsg,
			AccessPrivilege access) {
		return completeAtOperation(null, operationName, userMsg, null, access);
	}

	/**
	 * Complete this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response completeAtOperation(String operationName, String userMsg,
			boolean clearSession) {
		return completeAtOperation(null, operationName, userMsg, null, clearSession);
	}

	/**
	 * Complete this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response completeAtOperation(String operationName, String userMsg,
			boolean clearSession, AccessPrivilege access) {
		return completeAtOperation(null, operationName, userMsg, null, clearSession,
			access);
	}

	/**
	 * Complete this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response completeAtOperation(Time date, String operationName,
			String userMsg, String category) {
		return completeAtOperation(date, operationName, userMsg, category, true);
	}

	/**
	 * Complete this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response completeAtOperation(Time date, String operationName,
			String userMsg, String category, AccessPrivilege access) {
		return completeAtOperation(date, operationName, userMsg, category, true,
			access);
	}

	/**
	 * Complete this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response completeAtOperation(Time date, String operationName,
			String userMsg, String category, boolean clearSession) {
		Response response = new Response();
		try {
			response = completeAtOperation_(date, operationName, userMsg, category,
				clearSession, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Complete this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response completeAtOperation(Time date, String operationName,
			String userMsg, String category, boolean clearSession,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = completeAtOperation_(date, operationName, userMsg, category,
				clearSession, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response completeAtOperation_(Time date, String operationName,
			String userMsg, String category, boolean clearSession,
			AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().completeAtOperation(date, this,
			operationName, userMsg, category, clearSession, access);
	}

	/**
	 * Complete this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response completeAtRouteStep(String routeStepName, String userMsg) {
		return completeAtRouteStep(null, routeStepName, userMsg, null);
	}

	/**
	 * Complete this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response completeAtRouteStep(String routeStepName, String userMsg,
			AccessPrivilege access) {
		return completeAtRouteStep(null, routeStepName, userMsg, null, access);
	}

	/**
	 * Complete this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response completeAtRouteStep(String routeStepName, String userMsg,
			boolean clearSession) {
		return completeAtRouteStep(null, routeStepName, userMsg, null, clearSession);
	}

	/**
	 * Complete this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response completeAtRouteStep(String routeStepName, String userMsg,
			boolean clearSession, AccessPrivilege access) {
		return completeAtRouteStep(null, routeStepName, userMsg, null, clearSession,
			access);
	}

	/**
	 * Complete this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response completeAtRouteStep(Time date, String routeStepName,
			String userMsg, String category) {
		return completeAtRouteStep(date, routeStepName, userMsg, category, true);
	}

	/**
	 * Complete this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response completeAtRouteStep(Time date, String routeStepName,
			String userMsg, String category, AccessPrivilege access) {
		return completeAtRouteStep(date, routeStepName, userMsg, category, true,
			access);
	}

	/**
	 * Complete this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response completeAtRouteStep(Time date, String routeStepName,
			String userMsg, String category, boolean clearSession) {
		Response response = new Response();
		try {
			response = completeAtRouteStep_(date, routeStepName, userMsg, category,
				clearSession, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Complete this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response completeAtRouteStep(Time date, String routeStepName,
			String userMsg, String category, boolean clearSession,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = completeAtRouteStep_(date, routeStepName, userMsg, category,
				clearSession, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response completeAtRouteStep_(Time date, String routeStepName,
			String userMsg, String category, boolean clearSession,
			AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().completeAtRouteStep(date, this,
			routeStepName, userMsg, category, clearSession, access);
	}

	///////////////////////////////////////////////////////////////////////////
	// IChildren Methods.

	public List getChildren() {
		// The children list holds a single element, which is the whole Vector of items, not the
		// items one by one.
		List list = new Vector();
		list.add(getOrderItems());
		return list;
	}

	///////////////////////////////////////////////////////////////////////////
	// Non-validated methods

	public boolean equals(Object rhs) {
		// Unsaved orders, with a key of 0 or less, compare by identity. Saved ones compare by key,
		// so two separately loaded copies of the same order are equal. hashCode is not overridden
		// here.
		boolean isEqual = false;

		if (rhs instanceof Order) {
			if (getKey() <= 0) {
				isEqual = this == (Order) rhs;
			}
			else {
				isEqual = getKey() == ((Order) rhs).getKey();
			}
		}

		return isEqual;
	}

	public Response finish(String userMsg) {
		return finish(null, userMsg, null);
	}

	public Response finish(String userMsg, AccessPrivilege access) {
		return finish(null, userMsg, null, access);
	}

	public Response finish(String userMsg, boolean clearSession) {
		return finish(null, userMsg, null, clearSession);
	}

	public Response finish(String userMsg, boolean clearSession,
			AccessPrivilege access) {
		return finish(null, userMsg, null, clearSession, access);
	}

	public Response finish(Time date, String userMsg, String category) {
		Response response = new Response();
		try {
			response = finish_(date, userMsg, category, true, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	public Response finish(Time date, String userMsg, String category,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = finish_(date, userMsg, category, true, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	public Response finish(Time date, String userMsg, String category,
			boolean clearSession) {
		Response response = new Response();
		try {
			response = finish_(date, userMsg, category, clearSession, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	public Response finish(Time date, String userMsg, String category,
			boolean clearSession, AccessPrivilege access) {
		Response response = new Response();
		try {
			response = finish_(date, userMsg, category, clearSession, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response finish_(Time date, String userMsg, String category,
			boolean clearSession, AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().finish(date, this, userMsg, category,
			clearSession, access);
	}

	/**
	 * Get the AddressName field. (Optional)
	 */
	public String getAddressName() {
		return dworkOrder.getAddressName();
	}

	/**
	 * Get the Address1 field. (Optional)
	 */
	public String getAddress1() {
		return dworkOrder.getAddress1();
	}

	/**
	 * Get the Address2 field. (Optional)
	 */
	public String getAddress2() {
		return dworkOrder.getAddress2();
	}

	/**
	 * Get the AddressState field. (Optional)
	 */
	public String getAddressState() {
		return dworkOrder.getAddressState();
	}

	/**
	 * Return a Vector of all Units created for this Order.
	 */
	public Vector getAllUnits() {
		try {
			UnitFilter filter = new UnitFilter(getServer());
			filter.forOrderKeyEqualTo(getOrderKey());
			// Historical searches are also narrowed by site number, since the key alone is matched
			// together with the site in that mode.
			filter.setHistorical(isHistorical());
			if (isHistorical()) {
				filter.forSiteNumberEqualTo(getSiteNumber());
			}

			return (Vector) getServerImpl().getUnitManager().getObjects(filter);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "getAllUnits()");
		}
		// null is returned only after an exception has been logged.
		return null;
	}

	/**
	 * Get the Bill Account for this Order.
	 */
	public Account getBillAccount() {
		return accountSupport.getAccount(BILL_ACCOUNT);
	}

	public long getBillAccountKey() {
		return accountSupport.getAccountKeys()[BILL_ACCOUNT];
	}

	/**
	 * Get the Build Account for this Order.
	 */
	public Account getBuildAccount() {
		return accountSupport.getAccount(BUILD_ACCOUNT);
	}

	public long getBuildAccountKey() {
		return accountSupport.getAccountKeys()[BUILD_ACCOUNT];
	}

	/**
	 * Get the City field. (Optional)
	 */
	public String getCity() {
		return dworkOrder.getCity();
	}

	/**
	 * Return the Time when this Order was closed.
	 */
	public Time getClosedTime() {
		return toTime(dworkOrder.getClosedTime());
	}

	/**
	 * Get this Order's CloseType. Possible return values:
	 * <ul>
	 * <li>BuildToOrder</li>
	 * <li>BuildToStock</li>
	 * </ul>
	 */
	public String getCloseType() {
		String toReturn = null;

		// Any value other than 0 is reported as BuildToStock. setBuildToStockCloseType writes 1.
		switch (dworkOrder.getCloseType()) {
			case 0:
				toReturn = "BuildToOrder";
				break;
			default:
				toReturn = "BuildToStock";
		}
		return toReturn;
	}

	/**
	 * This method return the current close type of this Order in the current
	 * locale's language.
	 *
	 * @return the current close type in the current locale's language.
	 */
	public String getLocalizedCloseType() {
		String toReturn = null;
		String closeType = null;

		switch (dworkOrder.getCloseType()) {
			case 0:
				closeType = "ORDER_CLOSE_TYPE_BUILD_TO_ORDER";
				break;
			default:
				closeType = "ORDER_CLOSE_TYPE_BUILD_TO_STOCK";
		}

		// Get the message string for the current close type, in the current
		// locale's language.
		try {
			toReturn = getServerImpl().getMessagesManager().getLocalizedTrxMessage(
				closeType);
		}
		catch (Exception e) {
			// Fall back to the unlocalized close type string.
			toReturn = getCloseType();
		}
		return toReturn;
	}

	/**
	 * Get the Comment field. (Optional)
	 */
	public String getComment() {
		return dworkOrder.getComment();
	}

	/**
	 * This method returns the contact person's name.
	 */
	public String getContactPerson() {
		return dworkOrder.getContactPerson();
	}

	/**
	 * This method returns the customer's contact phone number.
	 */
	public String getContactPhone() {
		return dworkOrder.getContactPhone();
	}

	public String getCurrentStatus() {
		return TrackedObjectUtility.getStatusString(dworkOrder.getStatus());
	}

	/**
	 * This method returns the status of this Order in the current locale's
	 * language.
	 *
	 * @return the status of this object in the current locale's language.
	 */
	public String getLocalizedCurrentStatus() {
		// Return value.
		String toReturn = null;

		// Get the message string for the current status, in the current
		// locale's language.
		try {
			toReturn = getServerImpl().getMessagesManager().getLocalizedTrxMessage(
				TrackedObjectUtility.getLocalizedStatusString(dworkOrder.getStatus()));
		}
		catch (Exception e) {
			// Fall back to the unlocalized status string.
			toReturn = getCurrentStatus();
		}
		return toReturn;
	}

	/**
	 * Get the Customer field. (Optional)
	 */
	public String getCustomer() {
		return dworkOrder.getCustomer();
	}

	/**
	 * Get the Email Address field. (Optional)
	 */
	public String getEMailAddress() {
		return dworkOrder.getEmailAddress();
	}

	/**
	 * Return the Time when this Order was entered into the system.
	 */
	public Time getEnteredTime() {
		return toTime(dworkOrder.getEnteredTime());
	}

	/**
	 * Estimated remaining duration; currently always returns -1.
	 */
	public int getEstRemainingDuration() {
		int duration = -1;
		// The branch is empty, so -1 is returned in every case.
		if (!isHistorical()) {
		}

		return duration;
	}

	/**
	 * Return the Time when this Order finished all its Material Production.
	 */
	public Time getFinishedTime() {
		return toTime(dworkOrder.getFinishedTime());
	}

	/**
	 * Get the work instruction list key for this order.
	 *
	 * @return long The work instruction list key
	 */
	public long getInstListKey() {
		return dworkOrder.getWorkInstructionListKey();
	}

	/**
	 * Return a Vector of all Lots associated with this Order which are
	 * loaded. This method returns an empty Vector for a historical Order.
	 */
	public Vector getLoadedLots() {
		Vector toReturn;

		// Historical orders return a new empty Vector and do not query the lot manager.
		if (isHistorical()) {
			toReturn = new Vector();
		}
		else {
			toReturn = getServerImpl().getLotManager().getLoadedLotsForOrder(
				getKey());
		}
		return toReturn;
	}

	/**
	 * Return a Vector of all Units associated with this Order which are
	 * loaded. This method returns an empty Vector for a historical Order.
	 */
	public Vector getLoadedUnits() {
		Vector toReturn;

		if (isHistorical()) {
			toReturn = new Vector();
		}
		else {
			toReturn = getServerImpl().getUnitManager().getLoadedUnitsForOrder(
				getKey());
		}
		return toReturn;
	}

	public Vector getLotKeys()
			throws AlleviaException {
		return null;
	}

	/**
	 * Get all Lots associated with this Order from the server.
	 */
	public Vector getLots() {
		try {
			LotFilter lotFilter = new LotFilter(getServer());
			lotFilter.forOrderKeyEqualTo(getOrderKey());
			lotFilter.setHistorical(isHistorical());
			if (isHistorical()) {
				lotFilter.forSiteNumberEqualTo(getSiteNumber());
			}

			Vector lots = (Vector) getServerImpl().getLotManager().getObjects(lotFilter);
			// The flag is set only after a successful fetch. On an exception it keeps its previous
			// value, and null is returned.
			m_lotsLoaded = true;
			return lots;
		}
		catch (Exception e) {
			EventLog.logException(e, this, "getLots()");
			return null;
		}
	}

	/**
	 * Gets the Lots for this Order only if they have been loaded before
	 * (otherwise returns null).
	 */
	public Vector getLotsIfLoaded() {
		// This refetches from the server rather than returning a cached list. The flag only
		// records that getLots has succeeded at least once on this instance.
		return (m_lotsLoaded) ? getLots() : null;
	}

	/**
	 * Get the Note field. (Optional)
	 */
	public String getNote() {
		return dworkOrder.getNote();
	}

	/**
	 * Get an OrderItem for this Order via the OrderItem Key.
	 */
	public OrderItem getOrderItem(long key) {
		// The cached items are searched first. Only a live, non-historical Order falls back to a
		// server refresh that keeps unsaved items.
		Enumeration enu = getOrderItems().elements();
		while (enu.hasMoreElements()) {
			OrderItem item = (OrderItem) enu.nextElement();
			if (item.getOrderItemKey() == key) {
				return item;
			}
		}
		if (!isHistorical()) {
			enu = getOrderItems(true).elements();
			while (enu.hasMoreElements()) {
				OrderItem item = (OrderItem) enu.nextElement();
				if (item.getOrderItemKey() == key) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Get an OrderItem from this Order via the OrderItem Number.
	 */
	public OrderItem getOrderItem(String orderItemNumber) {
		try {
			OrderItem item = (OrderItem) itemSupport.getObject(orderItemNumber);
			// A miss on a non-historical Order triggers one refresh and a second lookup.
			// Historical orders never refresh, so a miss returns null.
			if (item == null && !isHistorical()) {
				refresh_();
				item = (OrderItem) itemSupport.getObject(orderItemNumber);
			}
			return item;
		}
		catch (Exception e) {
			EventLog.logException(e, this, "getOrderItem(" + orderItemNumber +
				")");
			return null;
		}
	}

	/**
	 * Get all the cached OrderItems for this Order, refreshing if none are
	 * cached.
	 */
	public Vector getOrderItems() {
		try {
			List items = itemSupport.getAllObjects();
			// A null list means nothing is cached yet, so the Order is refreshed once. An empty
			// list is returned as it is, without a refresh.
			if (items == null) {
				refresh_();
				items = itemSupport.getAllObjects();
			}
			return new Vector(items);
		}
		catch (Exception e) {
			// Errors are logged and an empty Vector is returned, so callers cannot tell a failure
			// apart from an order with no items.
			EventLog.logException(e, this, "getOrderItems()");
			return new Vector();
		}
	}

	/**
	 * Get all the OrderItems for this Order.
	 *
	 * @param include If true, refresh from the server while keeping any new,
	 * unsaved items. If false, return the cached items.
	 */
	public Vector getOrderItems(boolean include) {
		try {
			if (!include) {
				return getOrderItems();
			}
			// Only items still marked new are kept aside, because saved items come back from the
			// server on refresh and adding them again would duplicate them.
			List items = itemSupport.getAllObjects();
			Vector results = new Vector();
			if (items != null) {
				Iterator iter = items.iterator();
				while (iter.hasNext()) {
					OrderItem item = (OrderItem) iter.next();
					if (item.isNew()) {
						results.addElement(item);
					}
				}
			}
			// refresh_ goes through the order manager and ends in setInnerData, which calls
			// itemSupport.refresh rather than replacing itemSupport, so the same support object
			// receives the re-added items.
			refresh_();
			Enumeration enu = results.elements();
			while (enu.hasMoreElements()) {
				OrderItem item = (OrderItem) enu.nextElement();
				itemSupport.addObject(item);
			}
			// This branch refreshes from the server, and refresh_ rebuilds the item list, so any
			// unsaved items were collected above and are added back here; without that step they
			// would be lost.
			return new Vector(itemSupport.getAllObjects());
		}
		catch (Exception e) {
			EventLog.logException(e, this, "getOrderItems(" + include + ")");
			return new Vector();
		}
	}

	/**
	 * Get method. Note that this is a key that is managed by the server.
	 */
	public long getOrderKey() {
		return dworkOrder.getKey();
	}

	/**
	 * Get the OrderNumber field. (Required)
	 */
	public String getOrderNumber() {
		return dworkOrder.getName();
	}

	/**
	 * Get the OrderState field. (Optional)
	 */
	public String getOrderState() {
		return dworkOrder.getOrderState();
	}

	/**
	 * This method returns the promised time for this Order.
	 */
	public Time getPromisedTime() {
		return toTime(dworkOrder.getPromisedTime());
	}

	/**
	 * Get ship Account for this Order.
	 */
	public Account getShipAccount() {
		return accountSupport.getAccount(SHIP_ACCOUNT);
	}

	public long getShipAccountKey() {
		return accountSupport.getAccountKeys()[SHIP_ACCOUNT];
	}

	/**
	 * Get the ShippingMethod field. (Optional)
	 */
	public String getShippingMethod() {
		return dworkOrder.getShippingMethod();
	}

	/**
	 * This method returns the shipped time for this Order.
	 */
	public Time getShippedTime() {
		return toTime(dworkOrder.getShippedTime());
	}

	/**
	 * This method returns the start time for this Order.
	 */
	public Time getStartTime() {
		return toTime(dworkOrder.getStartTime());
	}

	public String getTrxState() {
		return TrackedObjectUtility.getStateString(dworkOrder.getState());
	}

	/**
	 * This method returns the current transaction state of this Order in the
	 * current locale's language.
	 *
	 * @return the current transaction state in the current locale's language.
	 */
	public String getLocalizedTrxState() {
		// Return value.
		String toReturn = null;

		// Get the message string for the current state, in the current
		// locale's language.
		try {
			toReturn = getServerImpl().getMessagesManager().getLocalizedTrxMessage(
				TrackedObjectUtility.getLocalizedStateString(dworkOrder.getState()));
		}
		catch (Exception e) {
			// Fall back to the unlocalized state string.
			toReturn = getTrxState();
		}
		return toReturn;
	}

	/**
	 * Get one of the UserDefined Accounts for this Order.
	 */
	public Account getUserAccount(int i) {
		return accountSupport.getUserAccount(i);
	}

	public long getUserAccountKey(int i) {
		// Indexes outside 0 to USER_ACCOUNT_SIZE - 1, which here means anything but 0, return -1
		// instead of throwing.
		if (i >= 0 && i < USER_ACCOUNT_SIZE) {
			return accountSupport.getUserAccountKeys()[i];
		}
		return -1L;
	}

	/**
	 * Return a Vector of all WorkInstructions associated with this Order.
	 */
	public Vector getWorkInstructions() {
		List workInstructions = wiSupport.getAllObjects();
		return new Vector(workInstructions);
	}

	public Vector getWorkInstSets() {
		// This returns the raw work instruction keys, as opposed to getWorkInstructions, which
		// returns the objects.
		return Converter.longArrayToLongVector(wiSupport.getInnerData());
	}

	/**
	 * Get the ZipCode field. (Optional)
	 */
	public String getZipCode() {
		return dworkOrder.getZipCode();
	}

	/**
	 * Place this Order on hold.
	 */
	public Response hold(String comment) {
		return hold(null, comment, null);
	}

	/**
	 * Place this Order on hold with the given access privilege.
	 */
	public Response hold(String comment, AccessPrivilege access) {
		return hold(null, comment, null, access);
	}

	/**
	 * Place this Order on hold.
	 */
	public Response hold(Time time, String comment, String reason) {
		Response response = new Response();
		try {
			response = hold_(time, comment, reason, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Place this Order on hold with the given access privilege.
	 */
	public Response hold(Time time, String comment, String reason,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = hold_(time, comment, reason, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Performs the hold of this Order on the server.
	 */
	protected Response hold_(Time time, String comment, String reason,
			AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().hold(time, this, comment, reason,
			access);
	}

	/**
	 * Open this Order.
	 */
	public Response open(String userMsg) {
		return open(null, userMsg, null);
	}

	/**
	 * Open this Order.
	 */
	public Response open(String userMsg, AccessPrivilege access) {
		return open(null, userMsg, null, access);
	}

	/**
	 * Open this Order.
	 */
	public Response open(Time date, String userMsg, String category) {
		Response response = new Response();
		try {
			response = open_(date, userMsg, category, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Open this Order.
	 */
	public Response open(Time date, String userMsg, String category,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = open_(date, userMsg, category, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response open_(Time date, String userMsg, String category,
			AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().open(date, this, userMsg, category,
			access);
	}

	/**
	 * Put this Order in quarantine.
	 */
	public Response quarantine(String userMsg) {
		return quarantine(userMsg, null);
	}

	/**
	 * Quarantine this Order.
	 */
	public Response quarantine(String userMsg, AccessPrivilege access) {
		return quarantine(null, userMsg, null, access);
	}

	/**
	 * Quarantine this Order.
	 */
	public Response quarantine(Time date, String userMsg, String category) {
		return quarantine(date, userMsg, category, null);
	}

	/**
	 * Quarantine this Order.
	 */
	public Response quarantine(Time date, String userMsg, String category,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = quarantine_(date, userMsg, category, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Remove this Order from the database.
	 */
	public Response remove(Time date, String userMsg) {
		return remove(date, userMsg, null);
	}

	/**
	 * Remove this Order from the database.
	 */
	public Response remove(Time date, String userMsg, AccessPrivilege access) {
		Response response = new Response();

		try {
			// The return value is not used here, so a successful removal yields an empty Response.
			remove_(date, userMsg, access);
			// Listeners hear of the delete only when the removal succeeded.
			fireDeleted();
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}

		return response;
	}

	/**
	 * Remove this Order from the database.
	 */
	protected void remove_(Time date, String userMsg, AccessPrivilege access)
			throws AlleviaException {
		try {
			getServerImpl().getOrderManager().delete(this, date, userMsg, access);
		}
		catch (Exception e) {
			throw ErrorHandling.createAlleviaException(this, e);
		}
	}

	/**
	 * Quarantine this Order.
	 */
	protected Response quarantine_(Time date, String userMsg, String category,
			AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().quarantine(date, this, userMsg,
			category, access);
	}

	/**
	 * Refresh any Lots for this Order that have already been loaded.
	 */
	public void refreshLotsIfLoaded() {
		if (!isHistorical()) {
			// Only lots from an earlier getLots call are refreshed. Note that getLotsIfLoaded
			// fetches them again from the server before each one is refreshed.
			Vector loadedLots = getLotsIfLoaded();
			if (loadedLots != null) {
				for (int i = 0; i < loadedLots.size(); i++) {
					((Lot) loadedLots.elementAt(i)).refresh();
				}
			}
		}
	}

	/**
	 * Release this Order.
	 */
	public Response release(String userMsg) {
		return release(userMsg, null);
	}

	/**
	 * Release this Order.
	 */
	public Response release(String userMsg, AccessPrivilege access) {
		return release(null, userMsg, null, access);
	}

	/**
	 * Release this Order.
	 */
	public Response release(Time date, String userMsg, String category) {
		Response response = new Response();
		try {
			response = release_(date, userMsg, category, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Release this Order.
	 */
	public Response release(Time date, String userMsg, String category,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = release_(date, userMsg, category, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response release_(Time date, String userMsg, String category,
			AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().release(date, this, userMsg,
			category, access);
	}

	/**
	 * Removes the given OrderItem from this Order.
	 */
	public Response removeOrderItem(OrderItem item) {
		Response response = new Response();
		try {
			response = removeOrderItem_(item, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Removes the given OrderItem from this Order.
	 */
	public Response removeOrderItem(OrderItem item, AccessPrivilege access) {
		Response response = new Response();
		try {
			response = removeOrderItem_(item, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Removes the given OrderItem from this Order.
	 */
	protected Response removeOrderItem_(OrderItem item, AccessPrivilege access)
			throws AlleviaException {
		Response response = new Response();
		disallowTransactionIfHistorical();
		// An item with no positive key was never saved, so it is removed only locally. Note that
		// for a saved item the local removal happens whatever the server response says.
		if (!isNew() && item.getKey() > 0) {
			response = getServerImpl().getOrderManager().removeOrderItem(null, this,
				item, null, access);
			itemSupport.removeObject(item);
		}
		else {
			itemSupport.removeObject(item);
			markChanged();
		}
		return response;
	}

	/**
	 * Remove a WorkInstruction from this Order.
	 */
	public void removeWorkInstruction(WorkInstruction workInstruction) {
		wiSupport.removeObject(workInstruction);
	}

	/**
	 * Save the Order.
	 */
	public Response save() {
		return save(null, null, null);
	}

	/**
	 * Set the AddressName field. (Optional)
	 */
	public void setAddressName(String value) {
		// The old value is read before the write so that listeners receive both the old and the
		// new value.
		String oldValue = getAddressName();
		dworkOrder.setAddressName(value);
		firePropertyChange("addressName", oldValue, getAddressName());
	}

	/**
	 * Set the Address1 field. (Optional)
	 */
	public void setAddress1(String value) {
		String oldValue = getAddress1();
		dworkOrder.setAddress1(value);
		firePropertyChange("address1", oldValue, getAddress1());
	}

	/**
	 * Set the Address2 field. (Optional)
	 */
	public void setAddress2(String value) {
		String oldValue = getAddress2();
		dworkOrder.setAddress2(value);
		firePropertyChange("address2", oldValue, getAddress2());
	}

	/**
	 * Set the AddressState field. (Optional)
	 */
	public void setAddressState(String value) {
		String oldValue = getAddressState();
		dworkOrder.setAddressState(value);
		firePropertyChange("addressState", oldValue, getAddressState());
	}

	/**
	 * Set the BillAccount. (Optional)
	 */
	public void setBillAccount(Account account) {
		accountSupport.setAccount(BILL_ACCOUNT, account);
	}

	/**
	 * Set the BuildAccount. (Optional)
	 */
	public void setBuildAccount(Account account) {
		accountSupport.setAccount(BUILD_ACCOUNT, account);
	}

	/**
	 * Set the CloseType field to BuildToOrder.
	 */
	public void setBuildToOrderCloseType() {
		dworkOrder.setCloseType((short) 0);
	}

	/**
	 * Set the CloseType field to BuildToStock.
	 */
	public void setBuildToStockCloseType() {
		dworkOrder.setCloseType((short) 1);
	}

	/**
	 * Set the City field. (Optional)
	 */
	public void setCity(String value) {
		String oldValue = getCity();
		dworkOrder.setCity(value);
		firePropertyChange("city", oldValue, getCity());
	}

	/**
	 * Set the Contact field. (Optional)
	 */
	public void setContactPerson(String value) {
		String oldValue = getContactPerson();
		dworkOrder.setContactPerson(value);
		firePropertyChange("contactPerson", oldValue, getContactPerson());
	}

	/**
	 * Set the ContactPhone field. (Optional)
	 */
	public void setContactPhone(String value) {
		String oldValue = getContactPhone();
		dworkOrder.setContactPhone(value);
		firePropertyChange("contactPhone", oldValue, getContactPhone());
	}

	/**
	 * Set the Comment field. (Optional)
	 */
	public void setComment(String value) {
		String oldValue = getComment();
		dworkOrder.setComment(value);
		firePropertyChange("comment", oldValue, getComment());
	}

	/**
	 * Set the Customer field. (Optional)
	 */
	public void setCustomer(String value) {
		String oldValue = getCustomer();
		dworkOrder.setCustomer(value);
		firePropertyChange("customer", oldValue, getCustomer());
	}

	/**
	 * Set the Email address field. (Optional)
	 */
	public void setEMailAddress(String value) {
		String oldValue = getEMailAddress();
		dworkOrder.setEmailAddress(value);
		firePropertyChange("eMailAddress", oldValue, getEMailAddress());
	}

	/**
	 * Set the Time when this Order was entered. (Optional)
	 */
	public void setEnteredTime(Time value) {
		// This setter, like setNote, setOrderNumber, setOrderState and setShippingMethod, only
		// marks the Order changed and fires no property change event, unlike the address setters.
		dworkOrder.setEnteredTime(toTimestamp(value));
		markChanged();
	}

	/**
	 * Set the Note field. (Optional)
	 */
	public void setNote(String value) {
		dworkOrder.setNote(value);
		markChanged();
	}

	/**
	 * Set the OrderNumber field. (Required)
	 */
	public void setOrderNumber(String value) {
		dworkOrder.setName(value);
		markChanged();
	}

	/**
	 * Set the OrderState field. (Optional)
	 */
	public void setOrderState(String value) {
		dworkOrder.setOrderState(value);
		markChanged();
	}

	/**
	 * Set the promised Time. (Optional)
	 */
	public void setPromisedTime(Time value) {
		Time oldValue = getPromisedTime();
		dworkOrder.setPromisedTime(toTimestamp(value));
		firePropertyChange("promisedTime", oldValue, getPromisedTime());
	}

	/**
	 * Set the Ship Account. (Optional)
	 */
	public void setShipAccount(Account account) {
		accountSupport.setAccount(SHIP_ACCOUNT, account);
	}

	/**
	 * Set the ShippingMethod field. (Optional)
	 */
	public void setShippingMethod(String value) {
		dworkOrder.setShippingMethod(value);
		markChanged();
	}

	/**
	 * Set the ZipCode field. (Optional)
	 */
	public void setZipCode(String value) {
		String oldValue = getZipCode();
		dworkOrder.setZipCode(value);
		firePropertyChange("zipCode", oldValue, getZipCode());
	}

	/**
	 * Set one of the user defined Accounts.
	 */
	public void setUserAccount(int i, Account account) {
		accountSupport.setUserAccount(i, account);
	}

	/**
	 * Ship this Order.
	 */
	public Response ship(String userMsg) {
		return ship(null, userMsg, null);
	}

	/**
	 * Ship this Order.
	 */
	public Response ship(String userMsg, AccessPrivilege access) {
		return ship(null, userMsg, null, access);
	}

	/**
	 * Ship this Order.
	 */
	public Response ship(String userMsg, boolean clearSession) {
		return ship(null, userMsg, null, clearSession);
	}

	/**
	 * Ship this Order.
	 */
	public Response ship(String userMsg, boolean clearSession,
			AccessPrivilege access) {
		return ship(null, userMsg, null, clearSession, access);
	}

	/**
	 * Ship this Order.
	 */
	public Response ship(Time date, String userMsg, String category) {
		Response response = new Response();
		try {
			response = ship_(date, userMsg, category, true, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Ship this Order.
	 */
	public Response ship(Time date, String userMsg, String category,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = ship_(date, userMsg, category, true, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Ship this Order.
	 */
	public Response ship(Time date, String userMsg, String category,
			boolean clearSession) {
		Response response = new Response();
		try {
			response = ship_(date, userMsg, category, clearSession, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Ship this Order.
	 */
	public Response ship(Time date, String userMsg, String category,
			boolean clearSession, AccessPrivilege access) {
		Response response = new Response();
		try {
			response = ship_(date, userMsg, category, clearSession, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response ship_(Time date, String userMsg, String category,
			boolean clearSession, AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().ship(date, this, userMsg, category,
			clearSession, access);
	}

	/**
	 * Start this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response startAtOperation(String operationName) {
		return startAtOperation(operationName, null);
	}

	/**
	 * Start this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response startAtOperation(String operationName, AccessPrivilege access) {
		return startAtOperation(null, operationName, null, access);
	}

	/**
	 * Start this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response startAtOperation(String operationName, boolean clearSession) {
		return startAtOperation(operationName, clearSession, null);
	}

	/**
	 * Start this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response startAtOperation(String operationName, boolean clearSession,
			AccessPrivilege access) {
		return startAtOperation(null, operationName, null, clearSession, access);
	}

	/**
	 * Start this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument, with the specified time and
	 * comment.
	 */
	public Response startAtOperation(Time date, String operationName,
			String userMsg) {
		return startAtOperation(date, operationName, userMsg, null);
	}

	/**
	 * Start this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response startAtOperation(Time date, String operationName,
			String userMsg, AccessPrivilege access) {
		return startAtOperation(date, operationName, userMsg, true, access);
	}

	/**
	 * Start this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response startAtOperation(Time date, String operationName,
			String userMsg, boolean clearSession) {
		return startAtOperation(date, operationName, userMsg, clearSession, null);
	}

	/**
	 * Start this Order's Material Production for an Operation with an
	 * Operation Name defined by the argument.
	 */
	public Response startAtOperation(Time date, String operationName,
			String userMsg, boolean clearSession, AccessPrivilege access) {
		Response response = new Response();
		try {
			response = startAtOperation_(date, operationName, userMsg, clearSession,
				access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response startAtOperation_(Time date, String operationName,
			String userMsg, boolean clearSession, AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().startAtOperation(date, this,
			operationName, userMsg, clearSession, access);
	}

	/**
	 * Start this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response startAtRouteStep(String routeStepName) {
		return startAtRouteStep(routeStepName, null);
	}

	/**
	 * Start this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response startAtRouteStep(String routeStepName,
			AccessPrivilege access) {
		return startAtRouteStep(null, routeStepName, null, access);
	}

	/**
	 * Start this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response startAtRouteStep(String routeStepName, boolean clearSession) {
		return startAtRouteStep(routeStepName, clearSession, null);
	}

	/**
	 * Start this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response startAtRouteStep(String routeStepName, boolean clearSession,
			AccessPrivilege access) {
		return startAtRouteStep(null, routeStepName, null, clearSession, access);
	}

	/**
	 * Start this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response startAtRouteStep(Time date, String routeStepName,
			String userMsg) {
		return startAtRouteStep(date, routeStepName, userMsg, null);
	}

	/**
	 * Start this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response startAtRouteStep(Time date, String routeStepName,
			String userMsg, AccessPrivilege access) {
		return startAtRouteStep(date, routeStepName, userMsg, true, access);
	}

	/**
	 * Start this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response startAtRouteStep(Time date, String routeStepName,
			String userMsg, boolean clearSession) {
		return startAtRouteStep(date, routeStepName, userMsg, clearSession, null);
	}

	/**
	 * Start this Order's Material Production for a Route Step with a Route
	 * Name defined by the argument.
	 */
	public Response startAtRouteStep(Time date, String routeStepName,
			String userMsg, boolean clearSession, AccessPrivilege access) {
		Response response = new Response();
		try {
			response = startAtRouteStep_(date, routeStepName, userMsg, clearSession,
				access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response startAtRouteStep_(Time date, String routeStepName,
			String userMsg, boolean clearSession, AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().startAtRouteStep(date, this,
			routeStepName, userMsg, clearSession, access);
	}

	/**
	 * Substitute the units in <code>this</code> order by the ones present in
	 * <code>newOrder</code>.
	 */
	public Response substituteUnits(Time time, Order newOrder,
			String userDescription, AccessPrivilege access) {
		Response response = new Response();
		try {
			// This check throws inside the try, so a historical Order gets an error Response
			// instead of an exception.
			disallowTransactionIfHistorical();
			User user = getServerImpl().getUserManager().getCurrentUser();
			// The server result is not kept, so on success the Response is empty.
			getServerImpl().getOrderManager().substituteUnits(time, user, this,
				newOrder, userDescription, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	public String toString() {
		return getOrderNumber();
	}

	/**
	 * Undo the close of this order.
	 */
	public Response undoClose(String userMsg) {
		return undoClose(null, userMsg, null);
	}

	/**
	 * Undo the close of this order.
	 */
	public Response undoClose(String userMsg, AccessPrivilege access) {
		return undoClose(null, userMsg, null, access);
	}

	/**
	 * Undo the close of this Order.
	 */
	public Response undoClose(Time date, String userMsg, String category) {
		Response response = new Response();
		try {
			response = undoClose_(date, userMsg, category, null);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Undo the close of this Order.
	 */
	public Response undoClose(Time date, String userMsg, String category,
			AccessPrivilege access) {
		Response response = new Response();
		try {
			response = undoClose_(date, userMsg, category, access);
		}
		catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected Response undoClose_(Time date, String userMsg, String category,
			AccessPrivilege access)
			throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getOrderManager().undoClose(date, this, userMsg,
			category, access);
	}

	///////////////////////////////////////////////////////////////////////////

	/**
	 * Unload Order and optionally Order's children from memory.
	 *
	 * @param all true to unload entire hierarchy rooted at this Order
	 * otherwise false to unload only this Order.
	 * @return true if unload was successful otherwise false.
	 */
	public boolean unload(boolean all) {
		// A historical Order is never held in the loaded caches, so there is nothing to unload and
		// the call reports success.
		if (isHistorical()) {
			return true;
		}

		boolean bIsUnloaded = true;

		if (all) {
			// Recurse and unload all loaded Lot children
			Iterator iter = getLoadedLots().iterator();
			while (iter.hasNext()) {
				// The &= keeps going after a failure, so every child is still tried, and the
				// result is false if any single unload failed.
				bIsUnloaded &= ((Lot) iter.next()).unload(true);
			}

			// Unload all loaded Unit children
			iter = getLoadedUnits().iterator();
			while (iter.hasNext()) {
				bIsUnloaded &= ((Unit) iter.next()).unload();
			}
		}

		// The Order itself is unloaded last, after its lots and units.
		bIsUnloaded &= getServerImpl().getOrderManager().unloadObject(this);

		return bIsUnloaded;
	}

	///////////////////////////////////////////////////////////////////////////

	class OrderItemSupport
			extends DependentListSupport {
		OrderItemSupport(AbstractClient owner, DWorkOrderItem[] items) {
			super(owner, items);
		}

		protected Class getInnerType() {
			return DWorkOrderItem.class;
		}

		protected Object toInnerData(Object ext) {
			return ((OrderItem) ext).getInnerData();
		}

		protected Object fromInnerData(Object data) {
			// Each wrapped item is given this Order as its parent, so items rebuilt on refresh
			// stay attached to the same Order.
			return new OrderItem((DWorkOrderItem) data, (Categorical) owner);
		}
	}
}
