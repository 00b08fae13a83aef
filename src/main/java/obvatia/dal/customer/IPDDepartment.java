/*
 * Declares the data-access contract for Department records and extends IPersistenceDelegate typed
 * on Department. Its methods take customer, plant, cost center, distribution point, batch job,
 * wearer, person or web user IDs. They load and store delivery days, update occupancy, person
 * links and plant links, and return department lists for exports. Results come back as Department
 * objects, a DepartmentLink, DepartmentDTO lists, raw ArrayLists, IDs, counts, booleans or
 * strings. Every method can throw ServerArchipelException, and the interface itself imposes no
 * call order.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.DepartmentDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDDepartment extends IPersistenceDelegate<Department> {

    /**
     * Overloaded: the second form adds a showInactive flag. Both forms return a long ID rather
     * than a Department.
     */
    public long getFirstDepartmentOfCustomer(long customerID) throws ServerArchipelException;

    public long getFirstDepartmentOfCustomer(long customerID, boolean showInactive) throws ServerArchipelException;

    public ArrayList getCollectionPerPlantDep(long p_plantID, boolean p_bShowInactive, long departmentNumberFK) throws ServerArchipelException;

    /**
     * Typed overloads: the second form adds a plant ID parameter after the inactive flag.
     */
    public ArrayList<Department> getInfoCollection(long customerID, boolean p_bShowInactive) throws ServerArchipelException;

    public ArrayList<Department> getInfoCollection(long p_custID, boolean p_bShowInactive, long p_plant) throws ServerArchipelException;

    public ArrayList getAllActiveDepartmentsForCustomer(long customerID, Date p_date, boolean p_bShowInactive) throws ServerArchipelException;

    public ArrayList getAllDepartmentLinksForCustomer(long customerID) throws ServerArchipelException;

    /**
     * Accepts a raw ArrayList of delivery days, while loadDeliveryDays returns ArrayList<Day>, so
     * the compiler does not check the element type passed in here.
     */
    public void storeDeliveryDays(long departmentID, ArrayList deliveryDays) throws ServerArchipelException;

    /**
     * Occupancy is passed as a short, so callers holding an int must cast it and keep it within
     * -32768 to 32767; a value such as 40000 would wrap to -25536.
     */
    public void updateOccupancy(long departmentID, short occupancy) throws ServerArchipelException;

    public ArrayList<Day> loadDeliveryDays(long p_departmentID) throws ServerArchipelException;

    public ArrayList loadDeliveryDaysWithMerchandise(long p_customerID, int p_additionalDelnRed) throws ServerArchipelException;

    public long getBulkDepartmentOfCustomer(long p_custID) throws ServerArchipelException;

    public ArrayList getAllDepartmentsForASCIIOrderForm(long p_customerID, long p_routeID) throws ServerArchipelException;

    public long getFirstDepartmentIdForCustomer(long p_custNumber) throws ServerArchipelException;

    public long getFirstDistribPointIdForDepartment(long p_deptId) throws ServerArchipelException;

    public boolean isBarcodeUniquePerCustomer(long p_cutID, String barcodeID, long p_ppraID) throws ServerArchipelException;

    public ArrayList getDepartmentOverview(long p_customerID, int departmentTypeID) throws ServerArchipelException;

    public boolean existsDepartmentOverview(long p_customerID, int departmentTypeID) throws ServerArchipelException;

    public String getLastVisitInformation(long customerID) throws ServerArchipelException;

    public Department getDepartmentByNumber(long customerID, String p_DeptNumber) throws ServerArchipelException;

    /**
     * Paired by name with updateDeptForProteusExport, which takes a single department ID; the
     * interface does not force callers to call one after the other.
     */
    public ArrayList exportDepartmentsToProteus(long p_plantNumber, long distributionID, int modeOfRun) throws ServerArchipelException;

    public void updateDeptForProteusExport(long p_departmentID) throws ServerArchipelException;

    public ArrayList getDepartmentsForExportToIndaut(long distributionID) throws ServerArchipelException;

    public boolean existsDeliveryDayForDepartment(int p_day, long deptID) throws ServerArchipelException;

    public ArrayList<DepartmentStockForWeb> getDepartmentsForWebStockCount(long p_customerID, long p_plantID, long p_keyDepartmentID, Date p_packingDate) throws ServerArchipelException;

    /**
     * This is the first of four overloads. The later three replace p_purchaser with
     * p_bShowEconomicFields in the same position, then append useForRoutePlanning, small and
     * distribPointForAdvRoute in that order. All four return a raw ArrayList.
     */
    public ArrayList getInfoCollectionConsiderAllocationMethod(long p_custID, boolean p_bShowInactive, long p_plant, boolean p_purchaser, int p_allocationMethod) throws ServerArchipelException;

    /**
     * Although the name begins with exists, the method returns a String rather than a boolean.
     */
    public String existsDepartmentsForWebUsers(long p_customerID, long p_plantID) throws ServerArchipelException;

    public ArrayList getDepartmentsWithRooms(long customerID) throws ServerArchipelException;

    public ArrayList<Department> getDepartmentsWithActiveRooms(long customerID, boolean activeRooms) throws ServerArchipelException;

    public ArrayList<Department> getAllDepartmentsForPwbWeb(long customerID, long plantID) throws ServerArchipelException;

    public ArrayList<Department> getDepartmentsByCostCenter(long costCenter, long customerID, long plantID) throws ServerArchipelException;

    public ArrayList<Department> getDepartmentsByCostCenterForWeb(long costCenter, long customerID, long plantID) throws ServerArchipelException;

    public ArrayList<DepartmentStockForWeb> getDepartmentsForWebOrderByDate(long p_customerID, long p_plantID, long p_keyDepartmentID, int p_terminDay) throws ServerArchipelException;

    public ArrayList getInfoCollectionConsiderAllocationMethod(long p_custID, boolean p_bShowInactive, long p_plant, boolean p_bShowEconomicFields, int p_allocationMethod, boolean useForRoutePlanning) throws ServerArchipelException;

    public ArrayList getInfoCollectionConsiderAllocationMethod(long p_custID, boolean p_bShowInactive, long p_plant, boolean p_bShowEconomicFields, int p_allocationMethod, boolean useForRoutePlanning, boolean small) throws ServerArchipelException;

    public ArrayList getInfoCollectionConsiderAllocationMethod(long p_custID, boolean p_bShowInactive, long p_plant, boolean p_bShowEconomicFields, int p_allocationMethod, boolean useForRoutePlanning, boolean small, boolean distribPointForAdvRoute) throws ServerArchipelException;

    public Department getDepartmentByNumberForGD(long customerID, String p_DeptNumber) throws ServerArchipelException;

    public boolean isDeliveryNoteEmail(long p_DistribPointID) throws ServerArchipelException;

    public String findNotDeliveredDepartmentsOnDay(long p_deptContID, long p_customerID, long p_routeID) throws ServerArchipelException;

    /**
     * Although the name begins with exists, the method returns a DepartmentLink object rather than
     * a boolean. Its parameters are named as department and customer numbers, in that order.
     */
    public DepartmentLink existsDepartmentForCustomer(long departmentNumber, long customerNumber) throws ServerArchipelException;

    /**
     * Returns an int count, whereas getNumberOfActiveDepartmentsForCustomerID returns a long.
     */
    public int countDepartmentsForWebMoveEmployment(long personID, long customerID) throws ServerArchipelException;

	public Department getDepartmentForCustomerDistributionPoint(long deptContID, long customerID,
			boolean showInactive) throws ServerArchipelException;


	/**
	 * Get all non inactive departments with the given IDs, with values including
	 * the department delete date (Date parameter shows value on date)
	 * and all linked info.
	 * @param allActiveDepartmentsIDs
	 * @param custDate
	 */
	List<DepartmentDTO> getAllDepartmentsForRA(List<Long> allActiveDepartmentsIDs, Date custDate)
			throws ServerArchipelException;

	public void updateDepartmentsForReplacedPerson(long fromPerson, long toPerson ) throws ServerArchipelException;

    ArrayList<Department> getAllDepartmentsForWEBBudgetRelevant(long customerID) throws ServerArchipelException;

	public long getDepartmentNumberById(long deptId) throws ServerArchipelException;
	
	public long getDepartmentIDForWearerEmployment(long weaID) throws ServerArchipelException;

    boolean isDepartmentDeliveredOnDate(long departmentID, Date date) throws ServerArchipelException;

    /**
     * Takes the department number as a long, while getDepartmentByNumber and
     * getDepartmentByNumberForGD take it as a String.
     */
    long getDepartmentIdByNumber(long customerId, long departmentNumber) throws ServerArchipelException;

    /**
     * Takes only a customer ID and a plant ID, so any update it makes covers that customer's
     * departments as a group rather than a single department.
     */
    void updatePlantDepartmensForCustomerDepartments(long customerID, long plantID) throws ServerArchipelException;

    long getNumberOfActiveDepartmentsForCustomerID(long customerID) throws ServerArchipelException;

    Department getDepartmentForDistributionPointId(long distribPointId) throws ServerArchipelException;

    List<Department> getDepartmentsForInternalCalcAndBatchJob(long batchJobId) throws ServerArchipelException;

    List<Department> getDepartmentsForWebUserCustomer(long customerID, long webUserId) throws ServerArchipelException;

}
