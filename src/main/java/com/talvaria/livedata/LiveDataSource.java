package com.talvaria.livedata;

/**
 * Something whose live data items can be read and written, at once or asynchronously.
 */
public interface LiveDataSource
{
	public String getName();

	public LiveDataItems getItems();

	public ItemData[] syncRead(int source, LiveDataItem[] items) throws FTException;

	public FTException[] syncWrite(LiveDataItem[] items, Object[] values) throws FTException;

	public AsyncTransaction asyncRead(LiveDataItem[] items) throws FTException;

	public AsyncTransaction asyncWrite(LiveDataItem[] items, Object[] values) throws FTException;

	/**
	 * Asks for a refresh of the source's items; the meaning of refreshType is the server's.
	 */
	public AsyncTransaction asyncRefresh(int refreshType) throws FTException;

	/**
	 * Takes a transaction returned by one of the async methods above.
	 */
	public void asyncCancel(AsyncTransaction transaction) throws FTException;
}
