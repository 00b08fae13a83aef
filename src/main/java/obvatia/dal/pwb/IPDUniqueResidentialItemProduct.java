/*
 * Persistence contract for UniqueResidentialItemProduct records, adding per-client, per-batch and
 * per-item product queries plus a rag-in-batch selection driven by a
 * RagInBatchResidentialSelectionDTO.
 */
package obvatia.dal.pwb;

import obvatia.bl.customer.CustomerProdSizeFM;
import obvatia.bl.pwb.RagInBatchResidentialSelectionDTO;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDUniqueResidentialItemProduct extends IPersistenceDelegate<UniqueResidentialItemProduct>{
	/**
	 * The only method declared without public, which changes nothing because interface methods are
	 * public anyway.
	 */
	ArrayList<CustomerProdSizeFM> getProductsInfoPerClient(long clientID, WebLanguagesDTO webLanguages,boolean onlyForRTAUnRegApp) throws ServerArchipelException;
	public ArrayList getDelayedProducts(long clientID) throws ServerArchipelException;
	public List<UniqueResidentialItemProduct> getAllUniqueResidentialItemProducts(long batchID, long customerDeliveryID) throws ServerArchipelException;
	/**
	 * Takes a product-record ID rather than a client ID and returns an untyped ArrayList.
	 */
	public ArrayList getAllUniqueResidentialItems(long uniqueResidentialItemProductID) throws ServerArchipelException;
	public List<UniqueResidentialItemProduct> getDistinctProductSizeFm(long clientID) throws ServerArchipelException;
	public List<UniqueResidentialItemProduct> getAllForRagInBatch(RagInBatchResidentialSelectionDTO selection) throws ServerArchipelException;
	/**
	 * Keyed by the item ID and returning a single product record.
	 */
	public UniqueResidentialItemProduct getUniqueResidentialItemProductForPrintLabel(long uniqueResidentialItemID) throws ServerArchipelException;
}
