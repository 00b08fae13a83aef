/*
 * Declares ContractPrice persistence beyond the generic delegate. It adds bulk storage of a list
 * of prices under one price list id, an IPOPrice lookup by product, date, price type and customer,
 * and bulk removal by contract and price type. It also declares a start-date update keyed by name
 * and price list. Dates here are java.sql.Date values.
 */
package obvatia.dal.contract;

import obvatia.bl.contract.ContractPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDContractPrice extends IPersistenceDelegate<ContractPrice> {
	void storeAllContractPrices(long contractPriceListID, List<ContractPrice> prices) throws ServerArchipelException;
	/**
	 * The price type and customer id are int here while the product id is long, so callers holding
	 * long customer ids must narrow them.
	 */
	IPOPrice getActualPrice(long theProductID, Date theDate, int priceTypeID, int customerID) throws ServerArchipelException;
	public void removeAllPrices(long contractID,int priceTypeID) throws ServerArchipelException;
	public int updateStartDate(String theName, long priceListID, Date theStartDate) throws ServerArchipelException;

}
