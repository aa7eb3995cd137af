/*
 * Builds ProcessStep queries on top of OrderStepFilter: the constructor sets object type 188, each
 * for-method adds one search criterion and each orderBy method adds one sort key. The builder
 * methods return this, so calls chain, as in
 * filter.forSequenceNumberEqualTo(3).orderByStepIndex(true).
 */
package com.allevia.compatibility.client;

public class ProcessStepFilter extends OrderStepFilter {

	public ProcessStepFilter(Server server)
	{
		super(server);
		
		setObjectType((short)188);
	}

	public ProcessStepFilter forSequenceNumberEqualTo(int sequenceNumber)
	{
		// Field code 11 is the same one orderBySequenceNumber sorts on; the three sequence-number
		// variants differ only in the second code (1, 6, 5).
		addSearchBy((short)11, (short)1, sequenceNumber);
		
		return this;
	}
	
	public ProcessStepFilter forSequenceNumberGreaterThanOrEqualTo(int sequenceNumber)
	{
		addSearchBy((short)11, (short)6, sequenceNumber);
		
		return this;
	}
	
	public ProcessStepFilter forSequenceNumberLessThan(int sequenceNumber)
	{
		addSearchBy((short)11, (short)5, sequenceNumber);
		
		return this;
	}

	public ProcessStepFilter forSiblingNumberEqualTo(int siblingNumber)
	{
		addSearchBy((short)12, (short)1, siblingNumber);

		return this;
    }

	public ProcessStepFilter forSiblingNumberGreaterThanOrEqualTo(int siblingNumber)
	{
		addSearchBy((short)12, (short)6, siblingNumber);

		return this;
    }

	public ProcessStepFilter forSiblingNumberLessThan(int siblingNumber)
	{
		addSearchBy((short)12, (short)5, siblingNumber);

		return this;
	}

	public ProcessStepFilter forStepIndexEqualTo(int stepIndex)
	{
		addSearchBy((short)14, (short)1, stepIndex);
		
		return this;
	}

	public ProcessStepFilter forStepIndexGreaterThanOrEqualTo(int stepIndex)
	{
		addSearchBy((short)14, (short)6, stepIndex);

		return this;
    }

    public ProcessStepFilter forStepIndexLessThan(int stepIndex)
	{
		addSearchBy((short)14, (short)5, stepIndex);

		return this;
	}

	public ProcessStepFilter orderBySequenceNumber(boolean isAscending)
	{
		// isAscending true passes direction 1 and false passes 2, so orderBySequenceNumber(false)
		// adds order-by (11, 2).
		addOrderBy((short)11, (isAscending ? (short)1 : (short)2));
		
		return this;
	}

	public ProcessStepFilter orderBySiblingNumber(boolean isAscending)
	{
		addOrderBy((short)12, (isAscending ? (short)1 : (short)2));
		
		return this;
	}

	public ProcessStepFilter orderByStepIndex(boolean isAscending)
	{
		addOrderBy((short)14, (isAscending ? (short)1 : (short)2));
		
		return this;
	}

}
