package obvatia.dal.billing;

import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A persistence delegate interface for SpecialCharge
 */
public interface IPDSpecialCharge extends IPersistenceDelegate<SpecialCharge> {
	
	/** 
	 * Get All PGFMSpecialCharges
	 * 
	 * @param custID 
	 * @param productID 
	 * @return ArrayList
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllPGFMSpecialCharges(long custID, long productID) throws ServerArchipelException;
	
	/**
	 * Actions To Be Executed after creating the Special Charge PO
	 * 
	 * @param charge
	 * @throws ServerArchipelException
	 */
	public void actionsAfterCreatePO(SpecialCharge charge) throws ServerArchipelException;
	
	
	/**
	 * This function is executed only after Modifying(store) of the Special Charge PO
	 * Currently when Tax Group is modified, we perform bulk save of all 
	 * custpicklistspecials for this customer.
	 * 
	 * @param charge
	 * @throws ServerArchipelException
	 */
	public void actionsAfterStorePO(SpecialCharge charge) throws ServerArchipelException;
	
	
	/** Model method for getting the number of Customer's Default Tax Group changed for
	 * a Special Charge
	 * 
	 * @param specCharID 
	 * @param tgID 
	 * @return (long)
	 * @throws ServerArchipelException
	 */
	public long getNoOfCustGDefTaxChangedForSpecialCharge(long specCharID, long tgID) throws ServerArchipelException;
	
	
	/** Model method for getting the tax group for a Special Charge
	 * 
	 * @param routeControlID 
	 * @param scID 
	 * @return (TaxGroup)
	 * @throws ServerArchipelException
	 */
	public TaxGroup getSpecialChargeTaxGroup(long routeControlID, long scID) throws ServerArchipelException;
	
	/**
	 * Retrieves all the special charges for client invoice preferred category
	 * 
	 * @param clientInvoiceCategoryID
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<SpecialCharge> getAllSpecialChargesForClientInvoiceCategory(long clientInvoiceCategoryID) throws ServerArchipelException;

	/** Model method to get all the specialChargesIDs for processing for id, date and routeID
	 * 
	 * @param specialChargeID
	 * @param date
	 * @param routeID
	 * @return ArrayList of special charge IDs
	 * @throws ServerArchipelException
	 */
	public ArrayList<Long> getAllSpecialChargeIDForProcessing(long specialChargeID, Date date, long routeID) throws ServerArchipelException;

	/** Model method to get all the specialCharges for a specialChargeControlID
	 * 
	 * @param specialChargeControlID
	 * @return ArrayList of SpecialCharge
	 * @throws ServerArchipelException
	 */
	public ArrayList<SpecialCharge> getAllSpecialChargesForSpecialChargeControl(long specialChargeControlID) throws ServerArchipelException;

	/** 
	 * Returns the specialCharge if exists with that code 
	 * 
	 * @param code
	 * @return SpecialCharge
	 * @throws ServerArchipelException
	 */
	public SpecialCharge getSpecialChargeByCode(String code) throws ServerArchipelException;

	/**
	 * Does exists a Special Charge with flag enableBillAssure ?
	 * 
	 * @return boolean
	 * @throws ServerArchipelException
	 */
	public boolean existsSpecialChargeWithEnableBillAssure() throws ServerArchipelException;

	/**
	 * Returns the ID of a SC if exists that can have more then one delivery day for 
	 * Bulk Change on delivery days
	 * 
	 * @param maxCatDelDays
	 * @return long
	 * @throws ServerArchipelException
	 */
	public long existsSpecialChargeForBM6MultipleDeliveryDays(int maxCatDelDays)throws ServerArchipelException;

	/**
	 * Returns if the special charge is percentage
	 * 
	 * @param code
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean isPercentageSpecialCharge(String code) throws ServerArchipelException;
}
