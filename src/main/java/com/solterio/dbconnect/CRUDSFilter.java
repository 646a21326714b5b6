package com.solterio.dbconnect;

/**
 * Decides which create, read, update, delete and synchronize operations a DataSynchronizer performs.
 * @see DataSynchronizer#setFilter(CRUDSFilter)
 */
public interface CRUDSFilter
{
	/**
	 * Returns whether an operation may proceed.
	 * @param obj The object concerned, e.g. an Activity or a Category.
	 * @param operation The operation, one of DataProvider.OPER_CREATE ... OPER_READ_TO_REMOVE.
	 * @return <code>true</code> if the operation should be performed.
	 */
	public boolean accept(Object obj, int operation);
}
