/*
 * Declares WearerEmployment persistence on top of IPDPOChild<WearerEmployment>. It covers loading
 * employments and related data at several depths, GD transactions for issue, return, rag,
 * disconnect, insert and delete, locker and sequence upkeep, budget transactions, LCT create and
 * update, and searches and exports. setWearer and getWearer declare no exception and form a pair:
 * a caller sets a Wearer on the delegate and reads it back, so a shared instance may carry that
 * value between calls. Several overload families each add one trailing parameter, such as a
 * WearerInventory, a UniqueItemNonPool or a timeout.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.RaggedItem;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.IPDPOChild;
import obvatia.dto.DTOCodeDouble;
import obvatia.dto.garment.DTOWearerEmployment;
import obvatia.dto.id.ItemDispenseWebUserDTO;
import obvatia.dto.scan.DTOUniqueItemConvertItemsOwnedProp;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface IPDWearerEmployment extends IPDPOChild<WearerEmployment>
{
	/**
	 * Returns a raw ArrayList, so callers must cast each element.
	 */
	public ArrayList getShortWearerEmploymentsForCustomer(long id_customer, boolean setActiveCust, SelectionCriteria sc) throws ServerArchipelException;

	public int getNumberOfEmployments(long wearerId) throws ServerArchipelException;

    /**
     * Overloaded by getInfoCollection(long, boolean) and getInfoCollection(Wearer, boolean,
     * Customer). All three return a raw ArrayList.
     */
    public ArrayList getInfoCollection(long idCustomer) throws ServerArchipelException;

    /**
     * Declares SQLException as well as ServerArchipelException, as loadInfoLink does, so callers
     * must handle both.
     */
    public void loadJustInfo(PersistentObject po) throws ServerArchipelException, SQLException;

    public void loadInfoLink(RaggedItem ri) throws ServerArchipelException, SQLException;

    public void loadRelatedInfo(WearerEmployment wemp) throws ServerArchipelException;

    public void loadInfoForPrintQueue(List<WearerEmployment> weList) throws ServerArchipelException;

    public WearerEmployment loadReplacementInfo(WearerEmployment wemp, long idcustomer) throws ServerArchipelException;

	public void loadWithoutWearerInventories(PersistentObject resultObject) throws ServerArchipelException;

    public ArrayList loadEveryting(long idwearerempl) throws ServerArchipelException;

    /**
     * Pairs with getWearer. Neither declares an exception, and whatever is set here is state on
     * the delegate rather than an argument to later calls.
     */
    public void setWearer(Wearer wearer);

	public void createGDTransactionsForChangeWearer(WearerEmployment o) throws ServerArchipelException;

    /**
     * Creates garment dispenser return transaction
     */
    void createGDTransactionsForReturnToStockOrRag(BusinessUnit bu, WearerEmployment o, UniqueItem guid, SizeDefinition prd, QualityGrade qg, boolean ins) throws ServerArchipelException;

    /**
     * Overloaded by two forms that first add a WearerInventory and then a UniqueItemNonPool. The
     * boolean ins is passed through all three.
     */
    void createGDTransactionsRagOrDisconnectUniqueItems(WearerEmployment o, boolean ins) throws ServerArchipelException;

    public void createGDTransactionsProductWearerInventory(WearerEmployment o, boolean ins) throws ServerArchipelException;

	/**
	 * A single boolean tells delete apart from disconnect, so one call handles exactly one of the
	 * two.
	 */
	void createGDTransactionsForDeleteOrDisconnect(WearerEmployment o, boolean disconnect) throws ServerArchipelException;

	public void createGDTransactionsForInsert(WearerEmployment o, boolean ins) throws ServerArchipelException;

	public void createGDTransactionsIssueUniqueItems(WearerEmployment wemp) throws ServerArchipelException;

	public List<WearerEmployment> getEmploymentsWithGarmentDispenser(long idCustom, String lockerCode, String prodCode, int timeout) throws ServerArchipelException;

	/**
	 * There are three overloads, each adding one trailing parameter: first isExportInitialUpload,
	 * then an int timeout. A shorter form leaves those values to the implementation.
	 */
	public List<UniqueItemNonPool> getGarmentsInCirculation(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo) throws ServerArchipelException;

	public List<UniqueItemNonPool> getGarmentsInCirculation(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo, boolean isExportInitialUpload) throws ServerArchipelException;

	public List<UniqueItemNonPool> getGarmentsInCirculation(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo, boolean isExportInitialUpload, int timeout) throws ServerArchipelException;

	public long getWearerEmploymentIDWithGD(long id_wearer) throws ServerArchipelException;

	public boolean existsEmploymentsWithGarmentDispenser(long customerID) throws ServerArchipelException;

	/**
	 * Takes the same three arguments as getDistributionPointNumberForExportToGD. This one returns
	 * a String code, the other returns a long.
	 */
	public String getCostCenterCodeForInitialUpload(long customerID, String sortGroupNeeded, long distributionPointID) throws ServerArchipelException;

	public long getDistributionPointNumberForExportToGD(long customerID, String sortGroupNeeded, long distributionPointID) throws ServerArchipelException;

	/**
	 * final on plantID is not part of the Java signature, so implementations need not repeat it.
	 */
	public void connectNotConnectedWearers(long customerID, final long plantID) throws ServerArchipelException;

    public ArrayList getCollectionForWEB(long custID) throws ServerArchipelException;

    /**
     * start is a final short, so a starting value above 32767 cannot be passed without a narrowing
     * cast.
     */
    public void renumberEmployments(long idLocker, final short start) throws ServerArchipelException;

    /**
     * Takes the same locker ID as updateInfoForSetLockerToFree, which is the non-external
     * counterpart.
     */
    public void updateInfoForSetExternalLockerToFree(long id_Locker) throws ServerArchipelException;

	public void updateInfoForSetLockerToFree(long id_Locker) throws ServerArchipelException;

	public boolean isAllInvetoryLinesWithPersonalizedGarments(long id_wearer, long id_customer) throws ServerArchipelException;

	public Date getWearerDateInactive(long wearerEmploymentID) throws ServerArchipelException;

    public void removeLink(long id_employment) throws ServerArchipelException;

    public ArrayList getWearerAdminSearch(String EmpNr, long customerID, SelectionCriteria sc) throws ServerArchipelException;

    /**
     * A single boolean chooses between the two ends named in the method. The signature does not
     * say which value means which.
     */
    public WearerEmployment getMinOrMaxWearerEmployment(long wearerID, boolean minOrMax) throws ServerArchipelException;

    /**
     * Overloads add ignoreEmplFrom and then ignoreEmplTo. The shorter forms leave those flags to
     * the implementation.
     */
    public ArrayList getAllWearersForExtendedSearch(SelectionCriteria sc) throws ServerArchipelException;

    public ArrayList getAllWearersForExtendedSearch(SelectionCriteria sc, boolean ignoreEmplFrom) throws ServerArchipelException;

    public ArrayList getAllWearersForExtendedSearch(SelectionCriteria sc, boolean ignoreEmplFrom, boolean ignoreEmplTo) throws ServerArchipelException;

    /**
     * Returns a long[] whose length and element order the signature does not fix, so callers
     * depend on the implementation's layout.
     */
    public long[] getWearerActualBudget(long id_wemp, Date from, Date to) throws ServerArchipelException;

    /**
     * Reads back the Wearer held by the delegate, the counterpart of setWearer, and declares no
     * exception.
     */
    public Wearer getWearer();

    public WearerEmployment getWearerEmploymentForMovingUniqueItems(long wearerID) throws ServerArchipelException;

    public void createGDTransactionsRagOrDisconnectUniqueItems(WearerEmployment o, WearerInventory wi, boolean ins) throws ServerArchipelException;

    public void createGDTransactionsRagOrDisconnectUniqueItems(WearerEmployment o, WearerInventory wi, boolean ins, UniqueItemNonPool guip) throws ServerArchipelException;

    public void createGDTransactionsProductWearerInventory(WearerEmployment o, WearerInventory wi, boolean ins) throws ServerArchipelException;

	public void createGDTransactionsIssueUniqueItems(WearerEmployment wemp, WearerInventory wi) throws ServerArchipelException;

	public void createGDTransactionsIssueUniqueItems(WearerEmployment wemp, WearerInventory wi, UniqueItemNonPool guip) throws ServerArchipelException;

    /**
     * Returns an int, matching the int sequence taken by existsWearerEmploymentSequence.
     * getWearerEmploymentForWearerAndSequence, by contrast, takes the sequence as a long.
     */
    public int getFirstAvailableSequence(long wearerID) throws ServerArchipelException;

    public void removeWearerEmploymentFlag(long wearerEmploymentID) throws ServerArchipelException;

    public Wearer loadWearerAndEmployments(long wearerID) throws ServerArchipelException;

    /**
     * Raw ArrayList in and out, so element types are unchecked on both sides.
     */
    public ArrayList checkForEmbroideryLettering(ArrayList wearerEmploymentTrans) throws ServerArchipelException;

    /**
     * Both LCT methods return a boolean and take a java.sql.Date selectDate and a name. The update
     * is keyed by empNr, while the create takes a Wearer object.
     */
    public boolean updateWearerEmploymentForLctTransaction(long wearerID, long empNr, long custID, Date selectDate, String name) throws ServerArchipelException;

    public boolean createWearerEmploymentForLctTransaction(long wearerID, Wearer w, long customerID, Date selectDate, String name) throws ServerArchipelException;

    public void storeGarmentBudgetTransactionForQuitWearer(WearerEmployment empl, long customerID) throws ServerArchipelException;

    public WearerEmployment loadWEBudgetInfo(long wearerID) throws ServerArchipelException;

    public void storeGarmentBudgetTransaction(WearerEmployment empl) throws ServerArchipelException;

    public long getMainCustomerDeliveryPointID(long employmentID) throws ServerArchipelException;

    public ArrayList getInfoCollection(long ID, boolean getCustomer) throws ServerArchipelException;

    public ArrayList getInfoCollection(Wearer wearer, boolean getCustomer, Customer customer) throws ServerArchipelException;

    public int getOnlyRentOrSalesItemForDepartment(ArrayList workerOrderHistory) throws ServerArchipelException;

    public WearerEmployment getFirstWearerEmploymentForWearer(long wearerID) throws ServerArchipelException;

    public long getFirstSequenceNumberWearerEmploymentForWearer(long wearerID) throws ServerArchipelException;

    /**
     * Returns a List of Sets of Long, and the signature does not fix how many sets there are or
     * what each holds. Both parameters are final, which implementations need not repeat.
     */
    public List<Set<Long>> fillWearerEmplAndInvData(final ItemDispenseWebUserDTO user, final List<Long> customers) throws ServerArchipelException;

    /**
     * Declared without public, as is the next method; interface members are implicitly public and
     * abstract.
     */
    boolean existChargedLossUniqueItems(long wearerID) throws ServerArchipelException;

    boolean existChargedLossNonUniqueItems(long wearerID) throws ServerArchipelException;

    public ArrayList getWearerEmploymentsForWearerFunction(long wearerFunctionID, long customerID) throws ServerArchipelException;

    public List<DTOCodeDouble> getWearerEmploymentsForLockerAndProductSortGroup(long lockerID, String prodSortGroup, String selectedBarcode, Date selectedDate)  throws ServerArchipelException;

    public WearerEmployment getWearerDetailsForTemporaryAssignPoolGarments(long temporaryAssignPoolWearerInvtId) throws ServerArchipelException;

    public long getCustomerIdForWearerEmployment(long wearerEmploymentId) throws ServerArchipelException;

    /**
     * is_active is a primitive boolean, so this method cannot be asked for active and inactive
     * employments together.
     */
    public List<DTOWearerEmployment> getWearerEmpsForCustomerAndProducts(long custID,  List<Long> productIdList, boolean is_active) throws ServerArchipelException;

    public List<Long> getWEForABSStandardInitialUpload(long customerID, String sortGroupNeeded, String wearerTextNeeded, int range, int timeout) throws ServerArchipelException;

    /**
     * Takes a numberOfElements and a rangeIndex after the customer, locker and date filters, as
     * getPoolItemForExportGarments does. The two can therefore be called with matching values.
     */
    public List<UniqueItemNonPool> getGarmentsInCirculationForABSStandardInitExport(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo, boolean isExportInitialUpload, int numberOfElements, int rangeIndex) throws ServerArchipelException;

    public List<Long> getPoolItemForExportGarments(long idCustom, String lockerFrom, String lockerTo, Date dateFrom, Date dateTo, int numberOfElements, int rangeIndex) throws ServerArchipelException;

    public WearerEmployment getWearerEmploymentForWearerTempAssignment(long wearerID) throws ServerArchipelException;

    public WearerEmployment getWearerEmploymentForWorkOrder(long id_wearer) throws ServerArchipelException;

    public DTOUniqueItemConvertItemsOwnedProp getInfoForUniqueItemConvertOwnedProp(long id_uniqueitem) throws ServerArchipelException;

    public boolean existsUniqueOrNonUniqueItemForWearerEmployment(long id_employment) throws ServerArchipelException;

    public long getWearerEmploymentForWearerAndSequence(long wearerID, long sequence) throws ServerArchipelException;

    public boolean existsEmploymentsWithFunction(long customerID) throws ServerArchipelException;

    public boolean existsWearerEmploymentSequence(long wearerID, int sequence) throws ServerArchipelException;
}
