// Stand-in for the plant operations application server's API (host stand-in): ActivitySetHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class ActivitySetHandlingProxy extends ProxySupport
{
	public ActivitySetHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DKeySet getActivatedStepKeysByRuntimeActivitySetKey(long runtimeActivitySetKey, Object a1, String a2, Object a3)
	{
		return (DKeySet) as(DKeySet.class, where(DRuntimeActivitySet.class, "runtimeActivitySetKey", new Long(runtimeActivitySetKey)));
	}

	/**
	 * This runs the same query as the activated variant, so this stub does not tell deactivated
	 * steps from activated ones.
	 */
	public DKeySet getDeactivatedStepKeysByRuntimeActivitySetKey(long runtimeActivitySetKey, Object a1, String a2, Object a3)
	{
		return (DKeySet) as(DKeySet.class, where(DRuntimeActivitySet.class, "runtimeActivitySetKey", new Long(runtimeActivitySetKey)));
	}

	public DRuntimeActivitySetStep getRuntimeActivitySetStep(long a0, Object a1, String a2, Object a3)
	{
		return (DRuntimeActivitySetStep) as(DRuntimeActivitySetStep.class, byKey(DRuntimeActivitySetStep.class, a0));
	}

	public DLongArray persistRuntimeActivitySetStarted(DRuntimeActivitySet a0, DRuntimeActivitySetStep stepData, DTimestamp a2, String transactionId, DTrxInfo a4)
	{
		return (DLongArray) as(DLongArray.class, handle(DRuntimeActivitySet.class, "persistRuntimeActivitySetStarted", new String[] {"a0", "stepData", "a2", "transactionId", "a4"}, new Object[] {a0, stepData, a2, transactionId, a4}));
	}

	public DKeySet persistTransitionExecuted(DRuntimeActivitySet a0, DRuntimeActivitySetStep[] preparedStepData, DRuntimeActivitySetStep[] executedStepData, DTimestamp a3, String transactionId, DTrxInfo a5)
	{
		return (DKeySet) as(DKeySet.class, handle(DRuntimeActivitySet.class, "persistTransitionExecuted", new String[] {"a0", "preparedStepData", "executedStepData", "a3", "transactionId", "a5"}, new Object[] {a0, preparedStepData, executedStepData, a3, transactionId, a5}));
	}

	public DKeySet persistTransitionPrepared(DRuntimeActivitySet a0, DRuntimeActivitySetStep[] preparedStepData, DTimestamp a2, String transactionId, DTrxInfo a4)
	{
		return (DKeySet) as(DKeySet.class, handle(DRuntimeActivitySet.class, "persistTransitionPrepared", new String[] {"a0", "preparedStepData", "a2", "transactionId", "a4"}, new Object[] {a0, preparedStepData, a2, transactionId, a4}));
	}

	public long saveRuntimeActivitySet(DRuntimeActivitySet a0, DTimestamp a1, String transactionId, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(a0))).longValue();
	}

	public long saveRuntimeActivitySetStep(DRuntimeActivitySetStep stepData, DTimestamp a1, String transactionId, DTrxInfo a3)
	{
		return ((Long) as(long.class, saved(stepData))).longValue();
	}

}
