package obvatia.dal.garment;

import obvatia.bl.garment.WearerInvoiceCategory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence for wearer invoice categories. It extends IPersistenceDelegate, not IPDPOChild.
 */
public interface IPDWearerInvoiceCategory extends IPersistenceDelegate<WearerInvoiceCategory>{

	/**
	 * Haal alle relevante wearerinvoiceCategorys van een klant op
	 * @param customerId
     * @param productId : het product. Indien <=0 dan voor alle producten
	 * @throws ServerArchipelException the server archipel exception
	 */
	public ArrayList<WearerInvoiceCategory> getCollectionForCombo(long customerId, long productId) throws ServerArchipelException;

	/**
	 * Checks whether a category code already exists for the customer and product.
	 */
	public boolean existsWearerInvoiceCategory(long customerId, long productId, String code)
			throws ServerArchipelException;

}
