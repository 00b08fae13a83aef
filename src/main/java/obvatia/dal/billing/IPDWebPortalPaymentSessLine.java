/*
 * Declares child persistence for web portal payment session lines and one loader returning all
 * lines of a session.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.WebPortalPaymentSessLine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDWebPortalPaymentSessLine extends IPDPOChild<WebPortalPaymentSessLine>
{
	ArrayList<WebPortalPaymentSessLine> loadAllForProcessPayments( long sessionId) throws ServerArchipelException;

}
