/*
 * Declares persistence for CustomerExtraInfo, adding yes/no checks on per-customer settings and
 * one setter. Every added method is keyed by customer id.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerExtraInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCustomerExtraInfo extends
		IPersistenceDelegate<CustomerExtraInfo> {

	public boolean isCustomerUsingMerchandiseBuyoutCharge(long customerId) throws ServerArchipelException;
	
	public boolean existsCustomerInCustomerExtraInfo(long customerId) throws ServerArchipelException;
	
	/**
	 * The only added method that returns nothing; each of the others returns a boolean for a
	 * customer id.
	 */
	public void setMBYOCustomerExtraInfoDetails(long customerId, boolean enableExchChargeFlag) throws ServerArchipelException;
	
	public boolean isCustomerUsingExchangeCharge(long customerId) throws ServerArchipelException;
	
	public boolean isSalesPoMandatory(long customerId) throws ServerArchipelException;
	
	public boolean hasCleanroomCustomerType(long customerId) throws ServerArchipelException;
	
	public boolean isCleanroomCustomerTypeSterile(long customerId) throws ServerArchipelException;
	
	public boolean isMyUniformAssistAllowForCustomer(long customerId)throws ServerArchipelException;
}
