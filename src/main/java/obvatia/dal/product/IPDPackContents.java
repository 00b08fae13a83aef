/*
 * Child persistence delegate for PackContents covering pack composition: sequence numbers,
 * aggregate and nested contents, packing-note line contents, theoretical weight, and collections
 * driven by SelectionCriteria. Many queries return a raw ArrayList, while others return
 * ArrayList<PackContents> or List<UISContentDTO>, so callers must cast the elements of the raw
 * lists. getMaxSequenceNumber and getAggregateContent are overloaded: one form takes a
 * PersistentObject or a single id, and the other takes narrower keys, such as pack, plant, product
 * and customer ids, or a product id plus a Date. Dates are java.sql.Date, the JDBC type for SQL
 * DATE values.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.product.PackContents;
import obvatia.bl.scan.UniqueItem;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.UISContentDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDPackContents extends IPDPOChild<PackContents> {

	public int getMaxSequenceNumber(PersistentObject obj)
			throws ServerArchipelException;

	/*
	 * Check if a product is pack content for another product
	 */
	public boolean isProductaPackContent(long productId)
			throws ServerArchipelException;

	/*
	 * Retrieve all the pack contents for a given pack content
	 */
	public ArrayList getAggregateContent(long id)
			throws ServerArchipelException;

	/**
	 * Here excludeInventoryParts is typed as a Date, unlike the boolean parameter of the same name
	 * on getCollectionForAssembleOrPack and getPackContentForLabelPrinting.
	 */
	public ArrayList<PackContents> getAggregateContent(long productId, Date excludeInventoryParts)
			throws ServerArchipelException;
	
	public ArrayList getUniqueORPackContents(long id)
			throws ServerArchipelException;

	public ArrayList getPackContentsForASCIIDeliveryNote(long pakcContentId, long packingNoteReportLineId)
			throws ServerArchipelException;

	public ArrayList getPackContentsWithNoPLPC(long plantId, long contractId)
			throws ServerArchipelException;

	public int getMaxSequenceNumber(long packId, long plantId, long productId, long customerId) 
			throws ServerArchipelException;

	public ArrayList<PackContents> loadAllActive(long plantId, Date productValidOn, int packageTypeId)
			throws ServerArchipelException;

	public ArrayList<PackContents> loadAllPackContents(long plantId, Date productValidOn, int packageTypeId)
			throws ServerArchipelException;

	public ArrayList getCollectionForAssembleOrPack(SelectionCriteria sc) throws ServerArchipelException;

	public ArrayList getCollectionForAssembleOrPack(SelectionCriteria sc, boolean excludeInventoryParts) throws ServerArchipelException;

	public ArrayList getCollectionForQuickLoad(String uniqueCode) throws ServerArchipelException;

	
	public boolean isParentPack(long id, long parentPackId) throws ServerArchipelException;

	public ArrayList getPackContentsForScanUniqueItemInGivenPack(long uiID, long packID) throws ServerArchipelException;

	public boolean packHasOnlyUniquelyCodedItems(long uuid) throws ServerArchipelException;

	/**
	 * Returns nothing; it writes contents for the given packing note line and unique item.
	 */
	public void createPNLContentForORPack(PackingNoteLine pContent, UniqueItem ui) throws ServerArchipelException;

	public void removeAllContents(long id) throws ServerArchipelException;

	/**
	 * Returns a double, so the weight can be fractional; the lookup is keyed by pack, product size
	 * and tenant ids plus a validity date.
	 */
	public double getMTheoreticalWeightForPack(long packID, long productSizeID, long tenantID, Date productValidOn) throws ServerArchipelException;

	public void removeAllPNLContents(long packingNoteLineId)
			throws ServerArchipelException;

	public boolean isFMDefinedInPackContents(long l_finId, long l_prodContent) throws ServerArchipelException;

	public ArrayList<PackContents> getCollectionForAssembleOrPackGroupByProduct(SelectionCriteria sc) throws ServerArchipelException;

	public ArrayList<PackContents> getPackContentForLabelPrinting(SelectionCriteria sc, boolean l_excludeInventoryParts) throws ServerArchipelException;

	/**
	 * Takes a list of ids, so a single call covers many unique item services.
	 */
	public List<UISContentDTO> loadUniqueItemServiceContentsForRA(List<Long> uniqueItemServiceIds) throws ServerArchipelException;

	public PackContents getFirstPackContentInfoForUIAndProduct(String uniqueCode, long productId) throws ServerArchipelException;
}
