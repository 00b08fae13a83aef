/*
 * Declares the persistence contract for DistributionPoint objects by extending IPDPOChild typed on
 * DistributionPoint, so the inherited child-object operations work on that class. The added
 * methods are lookups keyed by customer, delivery point, department, cost center, number or string
 * code. They return DistributionPoint lists or single objects, plain long ids, counts or DTOs.
 * Three void methods fill data into a DistributionPoint or DistributionPointLink the caller passes
 * in, and one void method writes a remark with a validTo date. Many lookups come as overload
 * families that add active filters or fill flags, and every method may throw
 * ServerArchipelException, which callers must handle.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.DepartmentStockForWeb;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.MobileDevice;
import obvatia.dal.IPDPOChild;
import obvatia.dto.id.ItemDispenseWebUserDTO;
import obvatia.dto.la.LAConsumptionPointDTO;
import obvatia.dto.multiread.VariableServiceShortcutDetails;
import obvatia.dto.ra.ConsumpPointProdDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDDistributionPoint extends IPDPOChild<DistributionPoint> {

	/**
	 * Overloaded by the three- and four-argument loadAll methods further down, which name the
	 * first argument customerId and add onlyNotTemp and fill flags; the compiler picks the
	 * overload by argument count.
	 */
	public ArrayList<DistributionPoint> loadAll(long parent, boolean onlyActive) throws ServerArchipelException;
	
	/**
	 * Returns a plain long id rather than a DistributionPoint, unlike the
	 * getFirstDistributionPointOfCustomer family; the one-argument overload without the active
	 * flag is declared further down.
	 */
	public long getFirstDistributionPointOfDepartment(long parent, boolean onlyActive) throws ServerArchipelException;
	
	/**
	 * Takes two department ids, new and current, plus fromPos and maxPositions longs and a
	 * java.sql.Date, so callers must pass a java.sql.Date, not a java.util.Date.
	 */
	public ArrayList<DistributionPoint> buildDistributionPointsList(long customerId, Date firstDate, boolean active, long fromPos, long maxPositions, long newDepartmentId, long currentDepartmentId) throws ServerArchipelException;

	/**
	 * Three overloads share this name: two, three and five arguments; only the five-argument form
	 * takes an explicit activeOnly flag along with conType and conCriteriaXpr.
	 */
	public ArrayList<DistributionPoint> getAllActiveDistrPointsInSCS(long deliveryPointId, long customerId, boolean fillContracts)
			throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllActiveDistrPointsInSCS(final long deliveryPointId, final long customerId) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllActiveDistrPointsInSCS(final long deliveryPointId, final long customerId, final boolean activeOnly, final long conType,
			final long conCriteriaXpr) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllLinkDistributionPointsForDepartment(long customerId, long startFrom) throws ServerArchipelException;

	/**
	 * Five overloads share this name, and the three-, four- and five-argument forms differ only in
	 * trailing booleans (fillDeliveryPoint; fillContracts, fillDepartment; activeOnly,
	 * fillContracts, onlyTransportArticles), so a swapped boolean still compiles and callers must
	 * check the positions.
	 */
	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long customerId) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long newCustomerId, boolean fillDeliveryPoint)
			throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long customerId, boolean fillContracts, boolean fillDepartment)
			throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long customerId, boolean activeOnly, boolean fillContracts,
			boolean onlyTransportArticles) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllActiveDistrPointsForCust(long deliveryPointId, long customerId, boolean activeOnly, boolean fillContracts,
			long conType, long conCriteriaYpr, boolean fillPLPCforContract) throws ServerArchipelException;

	/**
	 * The first parameter is declared as deliveryPointId even though the method name mentions a
	 * customer; the web variant below adds pos and maxPos, and a later overload adds a long flags
	 * value and fillLinks.
	 */
	public ArrayList<DistributionPoint> getAllDistrPontsForCustomerAndDepartment(long deliveryPointId, long departmentId) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllDistrPontsForCustomerAndDepartmentForWeb(long deliveryPointId, long departmentId, long pos, long maxPos)
			throws ServerArchipelException;

	/**
	 * These three methods return nothing, so anything they load can reach the caller only through
	 * the object passed in, which must already exist.
	 */
	public void loadDepartmentInfo(DistributionPoint dp) throws ServerArchipelException;

	public void loadRelatedInfo(DistributionPoint currentDP) throws ServerArchipelException;
	
	public void loadRelatedInfoLink(DistributionPointLink currentDP) throws ServerArchipelException;
	
	/**
	 * Returns an int count, while getNumberOfActiveDistributionPointsForCustomerID further down
	 * returns a long.
	 */
	public int getNoDistrPointsPerCustomer(long customerId) throws ServerArchipelException;
	
	/**
	 * Five overloads build on each other by appending onlyActives, deptId, fillCostCenter and
	 * rorderApplies in that fixed order; all return a single DistributionPoint.
	 */
	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId) throws ServerArchipelException;
	
	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId, boolean onlyActives) throws ServerArchipelException;

	/**
	 * Like getDepartmentOfDistributionPoint and getDeliveryPointForDistributionPoint, this maps
	 * one distribution point id to a related id as a plain long.
	 */
	public long getCustomerOfDistributionPoint(long distributionPointId)  throws ServerArchipelException;

	/**
	 * All nine parameters are long, so the compiler cannot catch arguments given in the wrong
	 * order.
	 */
	public ArrayList<DistributionPoint> getAllActiveDistrbutionPointsForSelection(long customerId, long newCustomerId, long deliveryPointId, long departmentId,
			long newDepartmentId, long linkId, long position, long size, long rowNractive) throws ServerArchipelException;

	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId, boolean onlyActives, long deptId) throws ServerArchipelException;

	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId, boolean onlyActives, long deptId,
			boolean fillCostCenter) throws ServerArchipelException;

	public DistributionPoint getFirstDistributionPointOfCustomer(long customerId, boolean onlyActives, long deptId,
			boolean fillCostCenter, boolean rorderApplies) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllActiveDistrPointsForRouteControl(long deliveryPointId, long departmentId) throws ServerArchipelException;

	public ArrayList<DistributionPoint> loadAll(long customerId, boolean onlyActives, boolean onlyNotTemp) throws ServerArchipelException;
	
	public ArrayList<DistributionPoint> loadAll(long customerId, boolean onlyActives, boolean onlyNotTemp, boolean fill)throws ServerArchipelException;
	
	public ArrayList<DistributionPoint> getDistributionPointsforMultipleDepartments(ArrayList<Long> dept_ids, boolean onlyActives, boolean onlyNotTemp) throws ServerArchipelException;
	
	/**
	 * Takes the barcode as a String; the boolean decides whether the related link is retrieved as
	 * well.
	 */
	public DistributionPoint getDistributionPointForProofOfVisitBarcode(String constructedBarcode, boolean retrieveRelatedLink) throws ServerArchipelException;

	/**
	 * Returns a List rather than the ArrayList most sibling lookups use, so callers should not
	 * cast the result.
	 */
	public List<DistributionPoint> getDistributionPointForCustomerDelivPoint(long customerId, long deliveryPointId,
			boolean activeOnly, boolean onlyTransportArticles) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllDistrPointsForPLPC(ProductListPerCustomer plpc) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllDistributionPointPerCostCenter(long costCenterId, boolean ratificationOnly) throws ServerArchipelException;

	public int getNoDistrPointsPerCustomer(long customerId, boolean activeOnly) throws ServerArchipelException;
	
	public ArrayList<DistributionPoint> getAllDistrPontsForCustomerAndDepartment(long deliveryPointId, long departmentId,
			long flags , boolean fillLinks) throws ServerArchipelException;

	public long getNextAvailableDistributionPointNumber(long customerId) throws ServerArchipelException;
	
	public DistributionPoint getFirstActiveDistrbutionPoints(long customerId) throws ServerArchipelException;
	
	public long getDepartmentOfDistributionPoint(long distributionPointId) throws ServerArchipelException;

	/**
	 * activeOnly and deliverConfirmed are declared as long, not boolean, unlike the flags of the
	 * other lookups.
	 */
	public ArrayList<DistributionPoint> getDistributionPointForDeliveryScan(long deliveryPointId, long departmentId, Date fromDate,
			long activeOnly, long deliverConfirmed) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllDistributionPointsForDeliveryPoint(long deliveryPointId) throws ServerArchipelException;
	
	/**
	 * Despite the singular name, deliveryPointId is a List<Long>; the overloads below add a String
	 * conCriteria and a fillCostCenters flag.
	 */
	public ArrayList<DistributionPoint> getAllDistributionPointsForCustomer(List<Long> deliveryPointId) throws ServerArchipelException;
	
	public ArrayList<LAConsumptionPointDTO> getDepartmentsForLA(long customerId) throws ServerArchipelException;
	
	public DistributionPoint getDistributionPointForUniqueItemCRBL(long uniqueItemId) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getDistributionPointAndCustomerForDeliveryPoint(long deliveryPointId) throws ServerArchipelException;
	
	/**
	 * Both methods return DepartmentStockForWeb rather than DistributionPoint, and both take a
	 * java.sql.Date fromDate.
	 */
	public ArrayList<DepartmentStockForWeb> getDistribPointsForWebStockCount(long deliveryPointId, long departmentId, long customerId, Date fromDate) throws ServerArchipelException;

	public ArrayList<DepartmentStockForWeb> getAllActiveDistrPointsForCustWithAllocationStatus(long deliveryPointId, long customerId, Date fromDate)
			throws ServerArchipelException;
	
	public ArrayList<DistributionPoint> getAllDistributionPointsForCustomer(List<Long> deliveryPointId, String conCriteria) throws ServerArchipelException;

	public ArrayList<DistributionPoint> getAllDistributionPointsForCustomer(List<Long> deliveryPointId, String conCriteria, boolean fillCostCenters) throws ServerArchipelException;
	
	/**
	 * The final modifier on an interface parameter is not part of the signature and does not bind
	 * implementations.
	 */
	public List<Long> getAllActiveDistrPointIdsAndUpdateWebUser(final ItemDispenseWebUserDTO webUser) throws ServerArchipelException; 
	
	public List<DistributionPoint> getCollectionForSearchField(final SelectionCriteria criteria) throws ServerArchipelException;
	
	public long getDeliveryPointForDistributionPoint(final long distributionPointId) throws ServerArchipelException;
	
	public DistributionPoint getDistributionPointForPrimaryOrSecondaryID(String id) throws ServerArchipelException;
	
	/**
	 * Keyed by a String registerNumber, a java.sql.Date and a MobileDevice, and returns
	 * ConsumpPointProdDTO objects.
	 */
	public List<ConsumpPointProdDTO> getAllConsumptionPointProductsForRA(String registerNumber , Date date,MobileDevice mobileDevice) throws ServerArchipelException;
	
	public String getDistributionPointDesc(long distributionPointId) throws ServerArchipelException;
	
	/**
	 * Two lookups share the same signature shape, a long id in and a DistributionPoint out; pick
	 * the one whose implementation fills what you need.
	 */
	public DistributionPoint getInfo(long distributionPointId) throws ServerArchipelException;

	public long getDistributionPointIdByNumber(long customerId, long distributionPointNumber) throws ServerArchipelException;

	public DistributionPoint getDistributionPointInfo(long distributionPointId) throws ServerArchipelException;

	/**
	 * The boolean comes first here, before the String key, unlike most methods in this interface,
	 * which put flags last.
	 */
	public DistributionPoint getConsumptionPointTruckLoadingPosition(boolean fill, String truckLoadingPosition) throws ServerArchipelException;
	
	public long getFirstDistributionPointOfDepartment(long customerId) throws ServerArchipelException;

	public long getNumberOfActiveDistributionPointsForCustomerID(long customerId) throws ServerArchipelException;
	
	public long getNumberOfTransportArticlesForCustomerID(long customerId) throws ServerArchipelException;

	/**
	 * Both take and return a List<VariableServiceShortcutDetails>, so callers should use the
	 * returned list.
	 */
	public List<VariableServiceShortcutDetails> getVSButtonsInfo(List<VariableServiceShortcutDetails> vssList) throws ServerArchipelException;

	public List<VariableServiceShortcutDetails> determineLabelInfoOptions(List<VariableServiceShortcutDetails> vssList) throws ServerArchipelException;
	
	/**
	 * isLink comes first, and the method takes both a distribution point id and a wardId.
	 */
	public void updateRemarkOnDistributionPoint(boolean isLink, final long distributionPointId, final long wardId, final String remark, final Date validTo) throws ServerArchipelException;
	
	public DistributionPoint getDistributionPointDetailsForECA(long distributionPointId) throws ServerArchipelException;

    public List<DistributionPoint> getAllDistributionPointsForDepartment(long customerId, long planningDepartmentId) throws ServerArchipelException ;

}
