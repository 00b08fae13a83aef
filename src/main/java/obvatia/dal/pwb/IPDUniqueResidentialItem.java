/*
 * Persistence contract for UniqueResidentialItem records, extending the generic delegate with
 * lookups by ID code, secondary-ID upkeep, scan and delivery-note queries, batch counts, client
 * moves and web-facing DTO queries. Items are addressed either by their long ID or by a String
 * idCode, and several queries come as overloads that add plant, active-only or secondary-ID
 * switches. Every method declares ServerArchipelException except getStringSequenceNextVal and
 * loadInfoForOUTSCAN, which declare plain Exception. Several results are untyped ArrayList or
 * List, so callers must know the element type.
 */
package obvatia.dal.pwb;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientDeliveryNoteLineScan;
import obvatia.bl.pwb.DTOURIMissingItem;
import obvatia.bl.pwb.SortingCabinetBox;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.pwb.DTOCustomerSpecialScansOnBatch;
import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;
import obvatia.dto.rere.UniqueResidentialItemValidationDTO;
import obvatia.dto.si.SIUniqueResidentialItemDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDUniqueResidentialItem extends IPersistenceDelegate<UniqueResidentialItem> {

	/**
	 * Besides the source and target client IDs it takes a boundary item and a moveAfter flag that
	 * the implementation uses to decide which items move.
	 */
	public void moveToClient(long clientFromID, long clientToID, UniqueResidentialItem firstLastRPIToMove, boolean moveAfter) throws ServerArchipelException;

	public List<UniqueResidentialItem> getAllForClient(long clientID) throws ServerArchipelException;

	/**
	 * Three overloads resolve an ID code to a long item ID; the longer ones add switches for
	 * checking the secondary ID, restricting to active items and checking the plant.
	 */
	public long getUniqueResidentialItemID(String idCode) throws ServerArchipelException;

	public long getUniqueResidentialItemID(String idCode, boolean checkSecondaryID) throws ServerArchipelException;

	public long getUniqueResidentialItemID(String idCode, boolean checkSecondaryID, boolean onlyActive, boolean checkPlant) throws ServerArchipelException;

	public ArrayList getAllFinishingMethods(long clientID, long productID, long sizeID) throws ServerArchipelException;

	/**
	 * The primary flag picks which of the item's two codes, primary or secondary, comes back.
	 */
	public String getPrimaryOrSecondaryID(long uniqueResidentialItemID, boolean primary) throws ServerArchipelException;

	public void addSecondaryID(long uniqueResidentialItemID, String secondaryID) throws ServerArchipelException;

	/**
	 * The secondary flag selects whether newIDCode replaces the primary or the secondary code.
	 */
	public void changeUniqueItemIDCode(long uniqueResidentialItemID, String newIDCode, boolean secondary) throws ServerArchipelException;

	/**
	 * Returns nothing, so whatever it loads can only land on the passed item.
	 */
	public void loadSecondaryIDInfo(UniqueResidentialItem uniqueResidentialItem) throws ServerArchipelException;

	/**
	 * Declares plain Exception, so callers need a broader catch than for the other methods; the
	 * sequence value comes back as a String.
	 */
	public String getStringSequenceNextVal(String sequenceName) throws Exception;

	public ClientDeliveryNoteLineScan getProductionInformation(long uniqueResidentialItemID) throws ServerArchipelException;

	/**
	 * This overload adds a batch ID to the lookup.
	 */
	public ClientDeliveryNoteLineScan getProductionInformation(long uniqueResidentialItemID, long batchID) throws ServerArchipelException;

	public ClientDeliveryNote getLastInScanDeliveryNote(long uniqueResidentialItemID) throws ServerArchipelException;

	public ClientDeliveryNote getLastOutScanDeliveryNote(long uniqueResidentialItemID) throws ServerArchipelException;

	public String getBusinessUnit(long uniqueResidentialItemID) throws ServerArchipelException;

	public int countItemsScannedInForBatch(long batchID) throws ServerArchipelException;

	/**
	 * The scanType overload adds a scan-kind argument to the same batch count.
	 */
	public int countItemsScannedInForBatch(long batchID, int scanType) throws ServerArchipelException;

	public String checksForImportProdAssign(String idCode, long clientID) throws ServerArchipelException;

	/**
	 * Returns nothing and declares plain Exception; results can only be written onto the passed
	 * item.
	 */
	public void loadInfoForOUTSCAN(UniqueResidentialItem uniqueResidentialItem) throws Exception;

	public ArrayList getAllProductsPerClientForResidentialItems(long clientID) throws ServerArchipelException;

	public int existsURIForCustomerScreenOutscan(long uniqueResidentialItemID, int applicationID) throws ServerArchipelException;

	/**
	 * Returns nothing, so the batch information can only be written onto the passed scan info
	 * object.
	 */
	public void loadBatchInfo(URIScanInfo scanInfo) throws ServerArchipelException;

	public ArrayList<DTOUniqueResidentialItemWeb> getGarmentsPerClient(long clientID, boolean activeOnly, WebLanguagesDTO webLanguages) throws ServerArchipelException;

	public boolean clientHasInvoices(long clientID) throws ServerArchipelException;

	public ArrayList getClientInvoices(long clientID) throws ServerArchipelException;

	public Client getClientInfoForUniqueResidentialItem(long uniqueResidentialItemID) throws ServerArchipelException;

	/**
	 * The long-returning forms also take an item ID, and this one a UniqueIdConfiguration as well;
	 * other overloads with the same names return a DTOUniqueResidentialItemWeb instead.
	 */
	public long existsUniqueResidentialItemForIDcode(String idCode, long customerID, long plantID, boolean checkPlant, long uniqueResidentialItemID, UniqueIdConfiguration uniqueIdConfiguration) throws ServerArchipelException;

	public long existsSecondaryUniqueResidentialItemForIDcode(String idCode, long customerID, long plantID, long uniqueResidentialItemID) throws ServerArchipelException;

	public List getUniqueGarmentsForWeb(SelectionCriteria sc, List clientIDs, boolean activeOnly, WebLanguagesDTO webLanguages) throws ServerArchipelException;

	public DTOUniqueResidentialItemWeb existsUniqueResidentialItemForIDcode(String idCode, long customerID, boolean checkPlant, long plantID) throws ServerArchipelException;

	public DTOUniqueResidentialItemWeb existsSecondaryUniqueResidentialItemForIDcode(String idCode, long customerID, long plantID) throws ServerArchipelException;

	/**
	 * The AndPlant variants drop the customer ID argument and keep only the plant ID.
	 */
	public DTOUniqueResidentialItemWeb existsUniqueResidentialItemForIDcodeAndPlant(String idCode, long plantID, boolean checkPlant) throws ServerArchipelException;

	public DTOUniqueResidentialItemWeb existsSecondaryUniqueResidentialItemForIDcodeAndPlant(String idCode, long plantID) throws ServerArchipelException;

	public DTOUniqueResidentialItemWeb loadUniqueResidentialItemForWeb(long uniqueResidentialItemID, WebLanguagesDTO webLanguages) throws ServerArchipelException;

	public List<SIUniqueResidentialItemDTO> retrieveUniqueResItemsForSIApp(long webUserID, String idCode) throws ServerArchipelException;

	public List<DTOCustomerSpecialScansOnBatch> getAllResidentialSpecialScansForBatch(long batchID, boolean onlyActive) throws ServerArchipelException;

	public boolean existsResidentialSpecialScansForBatch(long batchID) throws ServerArchipelException;

	/**
	 * scannedItemIDs carries the IDs already scanned; the result is a list of DTOURIMissingItem
	 * for that client and batch.
	 */
	public List<DTOURIMissingItem> getMissingItems(long clientID, List<Long> scannedItemIDs, long batchID) throws ServerArchipelException;

	public SortingCabinetBox checkForSortingCabinetLocation(long uniqueResidentialItemID, long sortingCabinetID) throws ServerArchipelException;

	public boolean existsScannedAlready(long uniqueResidentialItemID) throws ServerArchipelException;

	public UniqueResidentialItemValidationDTO getResidentialItemValidation(String idCode) throws ServerArchipelException;

	public void increaseNumberOfRepairs(long uniqueResidentialItemID, int numberOfRepairs) throws ServerArchipelException;

	public void updateItemStay(long uniqueResidentialItemID, long clientID) throws ServerArchipelException;

}
