package com.talvaria.livedata;

/**
 * An asynchronous read, write or refresh that is under way; its events carry the same
 * transaction.
 */
public class AsyncTransaction
{
	private FTLDTransaction transaction;

	public AsyncTransaction(FTLDTransaction transaction)
	{
		this.transaction = transaction;
	}

	public FTLDTransaction getFTLDTransaction()
	{
		return transaction;
	}

	public int getTransactionID()
	{
		return transaction == null ? 0 : transaction.getTransactionID();
	}

	public boolean equals(Object o)
	{
		// Equal when both hold the same transaction object, so the new wrappers that each event
		// hands out still match.
		return o instanceof AsyncTransaction && ((AsyncTransaction) o).transaction == transaction;
	}

	public int hashCode()
	{
		return getTransactionID();
	}

	public String toString()
	{
		return "AsyncTransaction " + getTransactionID();
	}
}
