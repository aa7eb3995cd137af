/*
 * Holds two reference arrays for an owning object, one of accounts and one of user accounts, each
 * built from a count and an array of long keys. Both are read and written by index, and the
 * getters cast the shared ReferenceArraySupport results to Account.
 */
package com.allevia.compatibility.client;

/**
 * An internal class for managing account and userAccount.
 */
public class AccountSupport {
	private AccountArraySupport accounts;
	private AccountArraySupport userAccounts;

	/**
	 * Both arrays use the same client; each count and key array is passed unchanged to its own
	 * ReferenceArraySupport.
	 */
	protected AccountSupport(AbstractClient client, int accCount, int uaCount, long[] accsInKeys,long[] uaInKeys) {
		accounts = new AccountArraySupport(client, accCount, accsInKeys);
		userAccounts = new AccountArraySupport(client, uaCount, uaInKeys);
	}

	public Account getAccount(int idx) {return (Account)accounts.getObject(idx);}
	public Account[] getAccounts() {return (Account[])accounts.getObjects();}
	public long[] getAccountKeys() {return accounts.getInnerData();}
	public void setAccount(int idx, Account account) {accounts.setObject(idx,account);}

	public Account getUserAccount(int idx) {return (Account)userAccounts.getObject(idx);}
	public Account[] getUserAccounts() {return (Account[])userAccounts.getObjects();}
	public long[] getUserAccountKeys() {return userAccounts.getInnerData();}
	public void setUserAccount(int idx, Account account) {userAccounts.setObject(idx,account);}

	/**
	 * Fixes the element class to Account, which the Account casts in the getters rely on.
	 */
	class AccountArraySupport extends ReferenceArraySupport {
		AccountArraySupport(AbstractClient client, int accCount, long[] accsInKeys) {
			super(Account.class, client, accCount, accsInKeys);
		}
	}
}
