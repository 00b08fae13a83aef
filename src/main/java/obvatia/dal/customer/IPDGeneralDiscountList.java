/*
 * Declares persistence operations for GeneralDiscountList on top of IPersistenceDelegate, with
 * ratification methods on DTOPriceRatification lists, a hook after storing, and a combined load by
 * customer.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.GeneralDiscountList;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.customer.DTOPriceRatification;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * General discounts
 *
 */
public interface IPDGeneralDiscountList extends IPersistenceDelegate<GeneralDiscountList> {


	/**
	 * The DTOPriceRatification list returned here is the same type that confirmRatification and
	 * deleteForRatification accept.
	 */
	public List<DTOPriceRatification> getGeneralDiscountsForRatificationDialog(int paymentType, long customerId) throws ServerArchipelException;

	public void confirmRatification(List<DTOPriceRatification> dtoDiscountsList) throws ServerArchipelException;
	
	public void deleteForRatification(final List<DTOPriceRatification> dtoDiscountsList) throws ServerArchipelException;

	public void actionsAfterStorePO(final GeneralDiscountList po) throws ServerArchipelException;

	/**
	 * Returns a raw ArrayList, so callers must cast its elements.
	 */
	public ArrayList loadBothDiscountlists(SelectionCriteria sc,long customerId)throws ServerArchipelException ;


}
