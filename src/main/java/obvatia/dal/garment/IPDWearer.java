/*
 * Declares the persistence operations for Wearer on top of IPersistenceDelegate<Wearer>. These
 * cover wearer numbers per customer, lookups by wearer, employment or number, bulk selections and
 * exports, and updates of password, e-mail, profile and install date. Most methods report failure
 * through ServerArchipelException. The exceptions are setWearerInactive, which declares
 * SQLException; exportForLineCards, which declares Exception; and getWearersForExportToIndaut,
 * which adds IOException for its writer. Methods returning a raw ArrayList give no element type,
 * so callers must cast what they read. The interface has no fields and sets no call order.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.garment.DTOCustomerProductSizeFinishingMethodPrice;
import obvatia.dto.garment.DTONewWearerForMUA;
import obvatia.dto.mua.request.RepairScanRequestDTO;
import obvatia.dto.mua.request.UpdateWearerProfileRequestDTO;
import obvatia.dto.ra.InactiveWearerDTO;
import obvatia.dto.ra.WearerDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface IPDWearer extends IPersistenceDelegate<Wearer>
{
	public long getMaxWearerNumber(long customerID) throws ServerArchipelException;

	public long getMinWearerNumber(long customerID) throws ServerArchipelException;

	/**
	 * Overloaded by getFirstFreeWearerNumber(long, String), which also takes a barcode.
	 * getFirstFreeWearerPerCustomerNumber also takes a range, an int maximum and a list.
	 */
	public long getFirstFreeWearerNumber(long customerID) throws ServerArchipelException;

	/**
	 * This is the only method here that declares SQLException instead of ServerArchipelException,
	 * so callers must catch or pass on the JDBC exception themselves.
	 */
	public void setWearerInactive(Customer customer, Date d) throws SQLException;

	public long getWearerEmploymentForConversionScan(long customerID, long ID, long plantID) throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, so the element type is unchecked and callers must cast each
     * element.
     */
    public ArrayList getInfoCollection(SelectionCriteria criteria) throws ServerArchipelException;

    public void loadAllWearerInfo(Wearer o) throws ServerArchipelException;

    /**
     * Declares the broad Exception, so any checked exception raised by an implementation can reach
     * the caller.
     */
    public void exportForLineCards(PlantProcess pp) throws Exception;

	/**
	 * parameters is typed List<Object>, so values of any type can go alongside the
	 * SelectionCriteria. The result, however, is typed, unlike the raw lists elsewhere in this
	 * interface.
	 */
	public List<WearerEmployment> getCollectionForWEB(boolean all, long customerID, SelectionCriteria criteria, List<Object> parameters, WebLanguagesDTO wl) throws ServerArchipelException;

	public ArrayList getCollectionForWEBCombo(long customerID, long pageRights) throws ServerArchipelException;

	public boolean isAnyWearerEmployemtUsingLocker(long lockerID) throws ServerArchipelException;

    public short getMaxWearerEmploymentSeq(long wearerID) throws ServerArchipelException;

	public ArrayList getWearersOfStandardInventory(long customerID, long productID) throws ServerArchipelException;

	public boolean hasWearerInvetoriesInCirc(long wearerID,long weID) throws ServerArchipelException;

	public boolean areMultipleWearersOnSameBankLocker(long bankLockerID) throws ServerArchipelException;

	public long getDeliveryPointOfEmployment(long EmploymentID, int tem) throws ServerArchipelException;

	public ArrayList getCollectionForPDA(Date lastSyncDate, long custID)throws ServerArchipelException;

	public long getSumDispensCredit(long ID) throws ServerArchipelException;

	public ArrayList getGarmentDispensersConnectedToWearer(long wearerID) throws ServerArchipelException;

	public long getMaxWearerActive(long customerID) throws ServerArchipelException;

	/**
	 * customerType is a plain long, not an enum, so any value compiles here.
	 */
	public long getCountActiveWearersPerCustomer(long customerID, Date date, long customerType) throws ServerArchipelException;

	/**
	 * Takes the same two arguments as existsWearerOverview. A caller can therefore check for an
	 * overview with that method and then fetch it with identical values.
	 */
	public ArrayList getWearerOverview(long wearerEmploymentId, int startRange)throws ServerArchipelException;

    public boolean existsWearerOverview(long wearerEmploymentId, int startRange)throws ServerArchipelException;

    public ArrayList getWearersForLindstromPoC(long custID, long plantID) throws ServerArchipelException;

    public Wearer getWearerInfoForActive(long wearerID) throws ServerArchipelException;

    /**
     * Writes to an OutputStreamWriter that the caller supplies. IOException is declared beside
     * ServerArchipelException, so a stream failure arrives as a different exception type from a
     * data-access failure.
     */
    public long getWearersForExportToIndaut(long customerID, OutputStreamWriter writer) throws ServerArchipelException, IOException;

    public ArrayList getAllWearersByDateAndPlantForInactivateOrDelete(Date date, long plantID, boolean deleteEmpty)throws ServerArchipelException;

    public void deleteWearersWithoutEmployments(long plantID) throws ServerArchipelException;

    public void updateWearerEmploymentNames(long wearerId, long customerId)throws ServerArchipelException;

    /**
     * The raw ArrayList argument accepts elements of any type with no compile-time check.
     */
    public long getFirstFreeWearerPerCustomerNumber(long customerID, long range, int max, ArrayList list) throws ServerArchipelException;

    public long getFirstFreeWearerNumber(long custID, String barcode) throws ServerArchipelException;

    public boolean createOrStoreWearerForLtcTransaction(long custID, long customerEmpNr, String code, String description, Date selectDate) throws ServerArchipelException;

    public ArrayList getCollectionExportLCTTransaction(long packingNoteID) throws ServerArchipelException;

    public Wearer validateItemForIssueBagContentsScan(ABSResourceBundle myAbsResourceBundle, String code) throws ServerArchipelException;

    /**
     * The raw ArrayList parameter leaves its element type unchecked, so a wrong element type is
     * only caught at run time.
     */
    public void updateDeleteWearerAndInventoriesLCTTransaction(ArrayList wearerInv) throws ServerArchipelException;

    public long getWearerByNumber(long customerID, long number) throws ServerArchipelException;

    /**
     * Accepts any PersistentObject, so the static type does not limit which kind of object is
     * passed in.
     */
    public void checkGarmentBudgetTransaction(PersistentObject po, long customerID) throws ServerArchipelException;

    public void changeWearerPassword(long wearerID, String password) throws ServerArchipelException;

    public void changeWearerEmail(long wearerID, String email) throws ServerArchipelException;

	/**
	 * routeControlID, showWoForLastXDays and raVersion don't narrow the RA selection.
	 */
	public List<WearerDTO> getAllWearersAndWearerInventoriesForRA(List<Long> customerIDs, Date date, long routeControlID, int showWoForLastXDays, double raVersion) throws ServerArchipelException;

    public Wearer getWearerInfoFromWearerEmployment(long wearerEmploymentID) throws ServerArchipelException;

    /**
     * number is typed Object, so a boxed number, a String or any other object type-checks. The
     * signature does not state the unit of timeOut.
     */
    public Wearer getWearerByNumberGD(long customerID, Object number, int timeOut) throws ServerArchipelException;

    public Wearer getWearerWithEmptyOrDuplicateAdminNumber(long customerID) throws  ServerArchipelException;

    public Wearer getWearerByWearerEmploymentID(long empID) throws ServerArchipelException;

    public List<String> getWearerFunctionForGarmentDispenserExport(long customerID, long plantID) throws ServerArchipelException;

    public List<InactiveWearerDTO> getInactiveWearersForRA(List<Long> customerIDs, Date date)throws ServerArchipelException;

    public List<Long> getCustListWithMaxActivePermWearersForRA(List<Long> customerIDs, Date date, int maxWearers)  throws ServerArchipelException;

    public ArrayList<Wearer> getWearersForTemporaryAssignment(long wearerID, long wearerEmploymentId, long inventoryId) throws ServerArchipelException;

    public void updateMUAWearerProfileInfo( UpdateWearerProfileRequestDTO updateRequest )  throws ServerArchipelException;

    /**
     * final on languageID is not part of the method contract in Java, so implementations need not
     * repeat it.
     */
    public List<UniqueItemNonPool>  getUniqueItemForRepairScan(boolean logRFID, RepairScanRequestDTO repairScanRequestDTO, final long languageID, long plantID) throws ServerArchipelException;

    public List<DTONewWearerForMUA> loadNewWearers(List<Long> customerIDs) throws ServerArchipelException;

    public List<DTOCustomerProductSizeFinishingMethodPrice> getReplacementPricesForDistinctCustomerProductSizeFm(List<Long> customerIDs, Date date) throws ServerArchipelException;

    public boolean isDummyForPoolByWearerId(long wearerId) throws ServerArchipelException;

    public long getFirstPoolWearerID(long idCustomer) throws ServerArchipelException;

    /**
     * Declared without public, which changes nothing in an interface: members are implicitly
     * public and abstract. The same holds for the four methods after it.
     */
    boolean existDummyForPoolWearerGD(long popupCustomerId) throws ServerArchipelException;

    boolean hasToDiscardPrepOrEmblemChargeOnFirstWearerInvoice(long idWearer, boolean hasPrep, boolean hasEmblem) throws ServerArchipelException;

    /**
     * Overloaded by updateWearerInstallDate(long), which is keyed by a wearer ID instead of an
     * InvoiceHeader.
     */
    void updateWearerInstallDate(InvoiceHeader header)  throws ServerArchipelException;

    void updateWearerInstallDate(long wearerID)  throws ServerArchipelException;

    boolean existsWearerForCustomer(long wearerID, long customerID)  throws ServerArchipelException;
}
