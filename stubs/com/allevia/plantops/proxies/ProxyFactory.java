// Stand-in for the plant operations application server's API (host stand-in): hands out the proxies of the
// in-memory stand-in. Every factory of a running program works on the same ObjectStore; the host address is
// kept for display only.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.services.AccessControl;
import com.allevia.plantops.common.services.FlexibleStateModel;
import com.allevia.plantops.common.services.ObjectRetrieval;
import com.allevia.plantops.common.services.ObjectRetrieval2;
import com.allevia.plantops.common.services.ObjectStorage;
import com.allevia.plantops.common.services.ObjectStorage2;

public class ProxyFactory extends ProxyFactoryAbstract
{
	private AccessControl accessControl;
	private ActivitySetHandlingProxy activitySetHandling;
	private BatchHandlingProxy batchHandling;
	private BoxHandlingProxy boxHandling;
	private CarrierHandlingProxy carrierHandling;
	private ClientUtilityProxy clientUtility;
	private CompatibilityProxy compatibility;
	private EquipmentHandlingProxy equipmentHandling;
	private FlexibleStateModel flexibleStateModel;
	private FlowLotHandlingProxy flowLotHandling;
	private LabelHandlingProxy labelHandling;
	private LotHandlingProxy lotHandling;
	private ObjectRetrieval objectRetrieval;
	private ObjectRetrieval2 objectRetrieval2;
	private ObjectRevisionRetrievalProxy objectRevisionRetrieval;
	private ObjectStorage objectStorage;
	private ObjectStorage2 objectStorage2;
	private ProcessExecutionProxy processExecution;
	private ProcessOrderHandlingProxy processOrderHandling;
	private ProductionLineHandlingProxy productionLineHandling;
	private SecurityProxy security;
	private SublotHandlingProxy sublotHandling;
	private SystemProxy system;
	private UnitHandlingProxy unitHandling;
	private WorkCenterHandlingProxy workCenterHandling;
	private WorkFlowHandlingProxy workFlowHandling;
	private WorkOrderHandlingProxy workOrderHandling;

	public ProxyFactory(String hostUrl)
	{
		super(hostUrl);
		ObjectStore.getStore();
	}

	public synchronized AccessControl getAccessControlProxy()
	{
		if (accessControl == null)
		{
			accessControl = new AccessControlProxy(this);
		}
		return accessControl;
	}

	public synchronized ActivitySetHandlingProxy getActivitySetHandlingProxy()
	{
		if (activitySetHandling == null)
		{
			activitySetHandling = new ActivitySetHandlingProxy(this);
		}
		return activitySetHandling;
	}

	public synchronized BatchHandlingProxy getBatchHandlingProxy()
	{
		if (batchHandling == null)
		{
			batchHandling = new BatchHandlingProxy(this);
		}
		return batchHandling;
	}

	public synchronized BoxHandlingProxy getBoxHandlingProxy()
	{
		if (boxHandling == null)
		{
			boxHandling = new BoxHandlingProxy(this);
		}
		return boxHandling;
	}

	public synchronized CarrierHandlingProxy getCarrierHandlingProxy()
	{
		if (carrierHandling == null)
		{
			carrierHandling = new CarrierHandlingProxy(this);
		}
		return carrierHandling;
	}

	public synchronized ClientUtilityProxy getClientUtilityProxy()
	{
		if (clientUtility == null)
		{
			clientUtility = new ClientUtilityProxy(this);
		}
		return clientUtility;
	}

	public synchronized CompatibilityProxy getCompatibilityProxy()
	{
		if (compatibility == null)
		{
			compatibility = new CompatibilityProxy(this);
		}
		return compatibility;
	}

	public synchronized EquipmentHandlingProxy getEquipmentHandlingProxy()
	{
		if (equipmentHandling == null)
		{
			equipmentHandling = new EquipmentHandlingProxy(this);
		}
		return equipmentHandling;
	}

	public synchronized FlexibleStateModel getFlexibleStateModelProxy()
	{
		if (flexibleStateModel == null)
		{
			flexibleStateModel = new FlexibleStateModelProxy(this);
		}
		return flexibleStateModel;
	}

	public synchronized FlowLotHandlingProxy getFlowLotHandlingProxy()
	{
		if (flowLotHandling == null)
		{
			flowLotHandling = new FlowLotHandlingProxy(this);
		}
		return flowLotHandling;
	}

	public synchronized LabelHandlingProxy getLabelHandlingProxy()
	{
		if (labelHandling == null)
		{
			labelHandling = new LabelHandlingProxy(this);
		}
		return labelHandling;
	}

	public synchronized LotHandlingProxy getLotHandlingProxy()
	{
		if (lotHandling == null)
		{
			lotHandling = new LotHandlingProxy(this);
		}
		return lotHandling;
	}

	public synchronized ObjectRetrieval getObjectRetrievalProxy()
	{
		if (objectRetrieval == null)
		{
			objectRetrieval = new ObjectRetrievalProxy(this);
		}
		return objectRetrieval;
	}

	public synchronized ObjectRetrieval2 getObjectRetrieval2Proxy()
	{
		if (objectRetrieval2 == null)
		{
			objectRetrieval2 = new ObjectRetrieval2Proxy(this);
		}
		return objectRetrieval2;
	}

	public synchronized ObjectRevisionRetrievalProxy getObjectRevisionRetrievalProxy()
	{
		if (objectRevisionRetrieval == null)
		{
			objectRevisionRetrieval = new ObjectRevisionRetrievalProxy(this);
		}
		return objectRevisionRetrieval;
	}

	public synchronized ObjectStorage getObjectStorageProxy()
	{
		if (objectStorage == null)
		{
			objectStorage = new ObjectStorageProxy(this);
		}
		return objectStorage;
	}

	public synchronized ObjectStorage2 getObjectStorage2Proxy()
	{
		if (objectStorage2 == null)
		{
			objectStorage2 = new ObjectStorage2Proxy(this);
		}
		return objectStorage2;
	}

	public synchronized ProcessExecutionProxy getProcessExecutionProxy()
	{
		if (processExecution == null)
		{
			processExecution = new ProcessExecutionProxy(this);
		}
		return processExecution;
	}

	public synchronized ProcessOrderHandlingProxy getProcessOrderHandlingProxy()
	{
		if (processOrderHandling == null)
		{
			processOrderHandling = new ProcessOrderHandlingProxy(this);
		}
		return processOrderHandling;
	}

	public synchronized ProductionLineHandlingProxy getProductionLineHandlingProxy()
	{
		if (productionLineHandling == null)
		{
			productionLineHandling = new ProductionLineHandlingProxy(this);
		}
		return productionLineHandling;
	}

	public synchronized SecurityProxy getSecurityProxy()
	{
		if (security == null)
		{
			security = new SecurityProxy(this);
		}
		return security;
	}

	public synchronized SublotHandlingProxy getSublotHandlingProxy()
	{
		if (sublotHandling == null)
		{
			sublotHandling = new SublotHandlingProxy(this);
		}
		return sublotHandling;
	}

	public synchronized SystemProxy getSystemProxy()
	{
		if (system == null)
		{
			system = new SystemProxy(this);
		}
		return system;
	}

	public synchronized UnitHandlingProxy getUnitHandlingProxy()
	{
		if (unitHandling == null)
		{
			unitHandling = new UnitHandlingProxy(this);
		}
		return unitHandling;
	}

	public synchronized WorkCenterHandlingProxy getWorkCenterHandlingProxy()
	{
		if (workCenterHandling == null)
		{
			workCenterHandling = new WorkCenterHandlingProxy(this);
		}
		return workCenterHandling;
	}

	public synchronized WorkFlowHandlingProxy getWorkFlowHandlingProxy()
	{
		if (workFlowHandling == null)
		{
			workFlowHandling = new WorkFlowHandlingProxy(this);
		}
		return workFlowHandling;
	}

	public synchronized WorkOrderHandlingProxy getWorkOrderHandlingProxy()
	{
		if (workOrderHandling == null)
		{
			workOrderHandling = new WorkOrderHandlingProxy(this);
		}
		return workOrderHandling;
	}

	/** A unit of work on the store: rollback restores the store as it was at begin. */
	public TransactionSession getUserTransaction()
	{
		return new TransactionSession();
	}

	public static class TransactionSession
	{
		public static final int STATUS_ACTIVE = 0;
		public static final int STATUS_MARKED_ROLLBACK = 1;
		public static final int STATUS_COMMITTED = 3;
		public static final int STATUS_ROLLEDBACK = 4;
		public static final int STATUS_NO_TRANSACTION = 6;

		private Object snapshot;
		private int status = STATUS_NO_TRANSACTION;
		private int timeout;
		private boolean suspended;

		public void begin() throws Exception
		{
			if (status == STATUS_ACTIVE || status == STATUS_MARKED_ROLLBACK)
			{
				throw new IllegalStateException("transaction already active");
			}
			snapshot = ObjectStore.getStore().snapshot();
			status = STATUS_ACTIVE;
		}

		public void commit() throws Exception
		{
			if (status == STATUS_MARKED_ROLLBACK)
			{
				rollback();
				throw new IllegalStateException("transaction marked for rollback, rolled back");
			}
			if (status != STATUS_ACTIVE)
			{
				throw new IllegalStateException("no active transaction");
			}
			snapshot = null;
			status = STATUS_COMMITTED;
		}

		public void rollback() throws Exception
		{
			if (snapshot == null)
			{
				throw new IllegalStateException("no active transaction");
			}
			ObjectStore.getStore().restore(snapshot);
			snapshot = null;
			status = STATUS_ROLLEDBACK;
		}

		public void suspend() throws Exception
		{
			suspended = true;
		}

		public void resume() throws Exception
		{
			suspended = false;
		}

		public int getStatus() throws Exception
		{
			return status;
		}

		public void setRollbackOnly() throws Exception
		{
			if (status == STATUS_ACTIVE)
			{
				status = STATUS_MARKED_ROLLBACK;
			}
		}

		public void setTransactionTimeout(int seconds) throws Exception
		{
			timeout = seconds;
		}

		public boolean isSuspended()
		{
			return suspended;
		}
	}
}
