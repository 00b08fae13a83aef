/*
 * Persistence delegate for invoice frequencies per web menu dialog. For one dialog id it returns
 * either the full records or just the frequency ids.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebMenuDialogInvFrequency;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDWebMenuDialogInvFrequency extends IPersistenceDelegate<WebMenuDialogInvFrequency>
{
	List<WebMenuDialogInvFrequency> getAllInvoiceFrequenciesForWebMenuDialogID(long webMenuDialogID)
			throws ServerArchipelException;

	/**
	 * Uses the same dialog key as the method above, but returns only Long ids.
	 */
	List<Long> getInvoiceFrequencyIDsForWebMenuDialogID(long webMenuDialogID) throws ServerArchipelException;
}
