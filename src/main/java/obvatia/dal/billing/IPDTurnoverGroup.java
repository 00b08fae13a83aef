package obvatia.dal.billing;

import obvatia.bl.billing.TurnoverGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence delegate for TurnoverGroup; the collection getters return raw ArrayList.
 */
public interface IPDTurnoverGroup extends IPersistenceDelegate<TurnoverGroup>
{
	/**
	 * The productOnly flag restricts the collection; the three-argument overload adds isOrderForm.
	 */
	public ArrayList getCollection(SelectionCriteria selection, boolean productOnly) throws ServerArchipelException;

	/**
	 * checks whether exists at least one Customer that has the same ID as a {@link TurnoverGroup} 
	 * @return
	 */
	boolean existsTurnoverGroupOnCustomerLevel() throws ServerArchipelException;
	
	/**
	 * checks whether exists at least one Customer that has the same ID as a {@link TurnoverGroup} 
	 * @param keyPressed provides the key that has been pressed
	 * @return
	 */
	boolean existsTurnoverGroupOnCustomerLevel(long keyPressed) throws ServerArchipelException;

	/**
	 * gets the list of TurnoverGroups that are not linked to any Vat Codes
	 * @return
	 * @throws ServerArchipelException 
	 */
	ArrayList getTurnoverGroupsNotLinkedToVATCodes() throws ServerArchipelException;
	
	/**
	 * gets the list of TurnoverGroups that are not taxable for any State at all 
	 * @return
	 * @throws ServerArchipelException 
	 */
	ArrayList getTurnoverGroupsNotTaxableByStates() throws ServerArchipelException;

	/**
	 * Same as the two-argument form plus the isOrderForm flag.
	 */
	public ArrayList getCollection(SelectionCriteria selection, boolean productOnly, boolean isOrderForm) throws ServerArchipelException;

	/**
	 * The lookup is done per plant, since the same invoice line subtype can map to different
	 * turnover groups.
	 */
	TurnoverGroup getTurnoverGroupForInvoiceLineSubType(long plantId, long invoiceLineSubType) throws ServerArchipelException;
	
  /**
   * Returns only the code of the group, not the TurnoverGroup object.
   */
  String getTurnoverGroupCodeForInvoiceLineType(long invoiceLineTypeId) throws ServerArchipelException;
	
	/**
	 * Returns only the rent turnover group code for the product.
	 */
	String getRentTurnoverGroupCodeForProduct(long productId) throws ServerArchipelException;

}
