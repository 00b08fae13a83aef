/*
 * Declares data access for DiscountListPerCustomer records. It offers a collection query with an
 * extra filterOpened flag and a ratification flow that loads DTOPriceRatification rows for a
 * customer and an int month. The caller then confirms or deletes a chosen list of those rows.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.DiscountListPerCustomer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.customer.DTOPriceRatification;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDDiscountListPerCustomer extends IPersistenceDelegate<DiscountListPerCustomer> {
	public ArrayList getCollection(SelectionCriteria sc, boolean filterOpened) throws ServerArchipelException;

	public List<DTOPriceRatification> getCustomerDiscountsForRatificationDialog(long customerId, int month)
			throws ServerArchipelException;

	public void confirmRatification(List<DTOPriceRatification> checkedArticles) throws ServerArchipelException;

	public void deleteForRatification(List<DTOPriceRatification> checkedArticles) throws ServerArchipelException;


}
