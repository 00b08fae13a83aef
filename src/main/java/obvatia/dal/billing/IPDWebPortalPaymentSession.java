/*
 * Declares persistence for web portal payment sessions: a per-customer lookup and a deletion.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.WebPortalPaymentSession;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDWebPortalPaymentSession extends IPersistenceDelegate<WebPortalPaymentSession>
{
	List<WebPortalPaymentSession> getInfoForCustomer(long customerId) throws ServerArchipelException;

	/**
	 * Deletion is keyed by invoice header id, not by session id.
	 */
	void deleteWebPortalSession(long invoiceHeaderId, long webPortalStatus) throws ServerArchipelException;
	
}
