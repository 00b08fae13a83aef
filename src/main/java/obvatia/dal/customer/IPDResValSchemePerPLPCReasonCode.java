/*
 * Declares the persistence delegate for ResValSchemePerPLPCReasonCode records. It returns a raw
 * list of all such records for one productListPerCustomerID and resolves the ResidualValueScheme
 * for one PLPC and reason code pair.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ResValSchemePerPLPCReasonCode;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDResValSchemePerPLPCReasonCode extends
                                                  IPersistenceDelegate<ResValSchemePerPLPCReasonCode>
{
	public ArrayList loadAllResValSchemePerPLPCReasonCodes(long productListPerCustomerID)
		throws ServerArchipelException;

	public ResidualValueScheme getResidualValSchemeForPLPCReasonCode(long productListPerCustomerID,
		long reasonCodeID) throws ServerArchipelException;
}
