/*
 * Declares persistence operations for GeneralBgProtectionPrice on top of IPDPOChild, adding
 * lookups by SelectionCriteria or customer id and contract-product lookups that take a
 * BudgetProtectionPriceDTO.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.GeneralBgProtectionPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.dal.IPDPOChild;
import obvatia.dto.customer.BudgetProtectionPriceDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDGeneralBgProtectionPrice extends IPDPOChild<GeneralBgProtectionPrice>{

	public List<GeneralBgProtectionPrice> getInfoCollection (SelectionCriteria sc,long customerId)  throws ServerArchipelException ;

	/**
	 * Both contract-product lookups return GenericPrice; one returns a list and the other a single
	 * price.
	 */
	public ArrayList<GenericPrice>  getAllGeneralBgProtectionPricesForContractProduct(BudgetProtectionPriceDTO dto) throws ServerArchipelException ;

	public GenericPrice findContractGeneralBudgetProtectionPrice(BudgetProtectionPriceDTO dto) throws ServerArchipelException ;

	public ArrayList<GeneralBgProtectionPrice>  getCollectionExtended(SelectionCriteria selection) throws ServerArchipelException ;
	
	
}
