/*
 * Declares persistence for tax groups. It covers loading default, related, per-state and
 * per-country sets, and resolving one related group from a turnover group and state, optionally
 * per customer. It also covers keeping the links between tax groups and related items. Several
 * methods take or return a raw ArrayList, so callers must cast the elements themselves.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.billing.DTOSuppressStateTaxForTaxGroup;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IPDTaxGroup extends IPersistenceDelegate<TaxGroup>
{
	public ArrayList loadDefaultTaxGroups() throws ServerArchipelException;
	public ArrayList loadRelatedTaxGroups(String testkey, long key) throws ServerArchipelException;
	public ArrayList loadStatesTaxGroups(long countryId, long relatedIdCol) throws ServerArchipelException;
	/**
	 * Like loadRelatedTaxGroups, it identifies the related item by a String key plus a long id.
	 */
	public void updateRelatedTaxGroups(String key, long relatedItemId, ArrayList taxGroupCol, boolean isDefaultTaxgroup) throws ServerArchipelException;
	/**
	 * Takes an int tax group id, while most other methods here use long ids.
	 */
	public TaxGroup getRelatedTaxGroup(int taxGroupId, long turnOverGroupId, long stateId) throws ServerArchipelException;
	public List<TaxGroup> loadTaxGroupsForDefaultCountry()throws ServerArchipelException;
	public List<TaxGroup> loadTaxGroupsForCountry(long countryId)throws ServerArchipelException;
	public List<TaxGroup> loadTaxGroupsForAllCountries()throws ServerArchipelException;
	public TaxGroup loadTaxGroupForSpecialCharge(String code)throws ServerArchipelException;
	public void deleteTaxGroupsOfForeignCountries(String code)throws ServerArchipelException;
	/**
	 * Unlike every other method here, it declares no checked exception, and it takes the tax
	 * groups as a list instead of an id.
	 */
	public TurnoverGroup getTurnoverForTax(List<TaxGroup> taxCol, String string, boolean generateOnlyCriteria);
	public TaxGroup getTaxGroupForCode(String groupCode, long countryId) throws ServerArchipelException;
	/**
	 * Takes the same key, related item id and raw list as updateRelatedTaxGroups, plus a String
	 * dataList, and drops the default flag.
	 */
	void updateORCreateRelatedTaxGroups(String key, String dataList, long relatedItemId, ArrayList taxGroupCol)throws ServerArchipelException;
	/**
	 * Adds a customer id, as an int, and a last change date to the inputs of getRelatedTaxGroup.
	 */
	public TaxGroup getRelatedTaxGroupPerCustomer(int taxGroupId, long turnOverGroupId, long stateId, int customerId, Date customerLastChangeDateTime) throws ServerArchipelException;
/**
 * checks whether taxGroupId and stateId exist for the InvoiceLineSubtype in the TaxVATCodesForTurnovergroups table
 * @param invoiceLineSubType
 * @param stateId
 * @param taxGroupId
 * @return
 * @throws ServerArchipelException
 */
   boolean existsTaxGroupForStateAndInvLineType(long invoiceLineSubType, long stateId, long taxGroupId) throws ServerArchipelException;
   /**
    * gets the TaxGroups per InvoiceLineSubType for the country
    * @param countryID
    * @return
    * @throws ServerArchipelException
    */
   HashMap<String, TaxGroup> getTaxGroupPerInvoiceLineSubType(long countryID) throws ServerArchipelException;
   /**
    * The tax group is passed as a plain long id here, and a company id is added to the turnover
    * group and state.
    */
   TaxGroup getRelatedTaxGroupForAutoReplacementInvoiceLineType(long turnoverGroupId, long stateId, long taxGroup, long companyId) throws ServerArchipelException;
   /**
    * Lists suppress-state-tax entries for a country and tax group; the next method returns a
    * single value as a String for a given state as well.
    */
   List<DTOSuppressStateTaxForTaxGroup> getSuppressStateTaxPerTaxGroupForCountryAndState(long countryId, long taxGroupId) throws ServerArchipelException;
   String getSuppressStateTaxForProductTaxGroup(long taxGroupId, long stateId, long countryId) throws ServerArchipelException;
   /**
    * Single-result overload of getTaxGroupPerInvoiceLineSubType, keyed by invoice line type,
    * product and customer instead of by country.
    */
   TaxGroup getTaxGroupPerInvoiceLineSubType(long invoiceLineTypeId, long productId, long customerId) throws ServerArchipelException;
}
