/*
 * Declares child-object persistence for CustomerDownPayment. It adds a typed list of down payments
 * for a customer at a java.sql.Date and two checks keyed by customer, department and product ids.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerDownPayment;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDCustomerDownPayment extends
	IPDPOChild<CustomerDownPayment>{

	public ArrayList<CustomerDownPayment> getCustomerDownPaymentsForInvoice(long customerId, Date date) throws ServerArchipelException;
	
	/**
	 * Takes a start and an end java.sql.Date, in that order, after the three ids.
	 */
	public boolean existsCustomerDownPaymentOverlap(long customerId, long departmentId, long productId, Date startDate, Date endDate) throws ServerArchipelException;
	
	public boolean existsMultiplePaymentTerms(long customerId, long departmentId, long productId) throws ServerArchipelException;
}
