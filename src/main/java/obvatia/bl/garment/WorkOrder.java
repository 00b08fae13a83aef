/*
 * Carries everything about one work order as a bean: who it is for (customer, department,
 * distribution point or wearer employment), the plant, stock room, route and stop it runs through,
 * and its status, reason, priority, flags, dates and lines. Both constructors run
 * fillDefaultValues after the superclass takes the ID, so a new order starts with nulls, zeros,
 * false flags, number -1 and a handling charge of -999. Equality and hashing follow the ID only
 * once it is above 0 and fall back to object identity before that, so the two agree for stored and
 * unstored orders alike.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A work order: an order to issue, replace, mount or sell garments for a wearer, a distribution
 * point or a customer, with its dates, status, route and lines. Two stored work orders are equal
 * when they have the same ID.
 */
public class WorkOrder extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The number of the order, unique per plant; -999 until it is given on create.
	 */
	private long workOrderNumber;

	private Customer customer;

	private Department department;

	private DistributionPoint distributionPoint;

	/**
	 * The wearer employment the order is for; null for an order of a customer or distribution point.
	 */
	private WearerEmployment wearerEmployment;

	private BusinessUnit businessUnit;

	private BusinessUnit invoiceBusinessUnit;

	private PlantDepartment plantDepartment;

	private StockRoom processingStockRoom;

	/**
	 * The generator sets this to the open status it looks up in the application server cache.
	 */
	private Status status;

	private ReasonCode reasonCode;

	/**
	 * Null when there is no priority; the generator leaves it null for a priority ID of 0 or less.
	 */
	private OrderPriority orderPriority;

	private Route route;

	private RouteStop routeStop;

	private RouteControl routeControl;

	private Stop stop;

	/**
	 * Boxed so that null can mean no stop number was given, which 0 could not.
	 */
	private Integer stopNumber;

	/**
	 * Where the order comes from (6 sales note, 10 mounting order, 11 dismounting order ...).
	 */
	private int origin;

	private int subType;

	/**
	 * Where the garments are delivered from: 0, 1 or 2.
	 */
	private long deliverFrom;

	private boolean driverSales;

	private boolean blocked;

	private boolean customerOwned;

	private boolean replacement;

	/**
	 * False alone is ambiguous; read it together with phasedDeliveryNotNull to tell a refusal from
	 * a missing value.
	 */
	private boolean allowPhasedDelivery;

	/**
	 * True when the request gave the phased delivery at all, so that "not given" can be told from false.
	 */
	private boolean phasedDeliveryNotNull;

	/**
	 * True when the order was not created because the garment budget of the wearer did not allow it.
	 */
	private boolean notCreatedBecauseOfGarmentBudget;

	private String referenceNumber;

	private String remark;

	private String webUserName;

	private String lineNumber;

	private Date entryDate;

	private Date requestDate;

	private Date neededDate;

	/**
	 * For an open order the generator fills the confirmation, completion and expected complete
	 * dates with ABSDateUtils.getABSMaxDate(). A null here therefore only means the date was never
	 * set, as after fillDefaultValues.
	 */
	private Date confirmationDate;

	private Date completionDate;

	private Date expectedCompleteDate;

	private Date expectedMountingDate;

	private Date mountingDate;

	private Date startRentDate;

	/**
	 * The handling charge of a direct sale in percent; -999 when none is set.
	 */
	private double directSalesHandlingChargePerc;

	/**
	 * The lines of the order. This is null until set, while the generator sets a list even when it
	 * is empty, so code must handle both null and empty.
	 */
	private ArrayList<WorkOrderLine> allWorkOrderLines;

	public WorkOrder() {
		this(-1L);
	}

	/**
	 * The ID goes to the superclass first and fillDefaultValues runs after it, so every field
	 * below starts from its default whatever the ID is.
	 */
	public WorkOrder(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets only the fields declared here and leaves the ID alone, so calling it on a stored
	 * order clears its data but keeps it equal to other copies with the same ID.
	 */
	@Override
	public void fillDefaultValues() {
		// Defaults to -1, not the -999 the field comment names for a new order; the generator sets
		// -999 itself before create.
		workOrderNumber = -1L;
		customer = null;
		department = null;
		distributionPoint = null;
		wearerEmployment = null;
		businessUnit = null;
		invoiceBusinessUnit = null;
		plantDepartment = null;
		processingStockRoom = null;
		status = null;
		reasonCode = null;
		orderPriority = null;
		route = null;
		routeStop = null;
		routeControl = null;
		stop = null;
		stopNumber = null;
		// No origin yet; the generator sets 1 for orders that come through the web services.
		origin = 0;
		subType = 0;
		deliverFrom = 0L;
		driverSales = false;
		blocked = false;
		customerOwned = false;
		replacement = false;
		allowPhasedDelivery = false;
		// False here marks the phased delivery as not given; the generator sets it to true
		// together with allowPhasedDelivery.
		phasedDeliveryNotNull = false;
		notCreatedBecauseOfGarmentBudget = false;
		referenceNumber = null;
		remark = null;
		webUserName = null;
		lineNumber = null;
		entryDate = null;
		requestDate = null;
		neededDate = null;
		confirmationDate = null;
		completionDate = null;
		expectedCompleteDate = null;
		expectedMountingDate = null;
		mountingDate = null;
		startRentDate = null;
		// The marker is a double, so a check for it must compare with exactly -999.0, and a real
		// charge of -999 percent could not be told from no charge.
		directSalesHandlingChargePerc = -999.0;
		allWorkOrderLines = null;
	}

	public long getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(long workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public BusinessUnit getInvoiceBusinessUnit() {
		return invoiceBusinessUnit;
	}

	public void setInvoiceBusinessUnit(BusinessUnit invoiceBusinessUnit) {
		this.invoiceBusinessUnit = invoiceBusinessUnit;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public StockRoom getProcessingStockRoom() {
		return processingStockRoom;
	}

	public void setProcessingStockRoom(StockRoom processingStockRoom) {
		this.processingStockRoom = processingStockRoom;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public OrderPriority getOrderPriority() {
		return orderPriority;
	}

	public void setOrderPriority(OrderPriority orderPriority) {
		this.orderPriority = orderPriority;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public RouteStop getRouteStop() {
		return routeStop;
	}

	public void setRouteStop(RouteStop routeStop) {
		this.routeStop = routeStop;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public Integer getStopNumber() {
		return stopNumber;
	}

	/**
	 * Null clears the stop number.
	 */
	public void setStopNumber(Integer stopNumber) {
		this.stopNumber = stopNumber;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public long getDeliverFrom() {
		return deliverFrom;
	}

	public void setDeliverFrom(long deliverFrom) {
		this.deliverFrom = deliverFrom;
	}

	public boolean isDriverSales() {
		return driverSales;
	}

	public void setDriverSales(boolean driverSales) {
		this.driverSales = driverSales;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public boolean isReplacement() {
		return replacement;
	}

	public void setReplacement(boolean replacement) {
		this.replacement = replacement;
	}

	public boolean isAllowPhasedDelivery() {
		return allowPhasedDelivery;
	}

	public void setAllowPhasedDelivery(boolean allowPhasedDelivery) {
		this.allowPhasedDelivery = allowPhasedDelivery;
	}

	public boolean isPhasedDeliveryNotNull() {
		return phasedDeliveryNotNull;
	}

	public void setPhasedDeliveryNotNull(boolean phasedDeliveryNotNull) {
		this.phasedDeliveryNotNull = phasedDeliveryNotNull;
	}

	public boolean isNotCreatedBecauseOfGarmentBudget() {
		return notCreatedBecauseOfGarmentBudget;
	}

	public void setNotCreatedBecauseOfGarmentBudget(boolean notCreatedBecauseOfGarmentBudget) {
		this.notCreatedBecauseOfGarmentBudget = notCreatedBecauseOfGarmentBudget;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getWebUserName() {
		return webUserName;
	}

	public void setWebUserName(String webUserName) {
		this.webUserName = webUserName;
	}

	public String getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(String lineNumber) {
		this.lineNumber = lineNumber;
	}

	public Date getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(Date entryDate) {
		this.entryDate = entryDate;
	}

	public Date getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}

	public Date getNeededDate() {
		return neededDate;
	}

	public void setNeededDate(Date neededDate) {
		this.neededDate = neededDate;
	}

	public Date getConfirmationDate() {
		return confirmationDate;
	}

	public void setConfirmationDate(Date confirmationDate) {
		this.confirmationDate = confirmationDate;
	}

	public Date getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(Date completionDate) {
		this.completionDate = completionDate;
	}

	public Date getExpectedCompleteDate() {
		return expectedCompleteDate;
	}

	public void setExpectedCompleteDate(Date expectedCompleteDate) {
		this.expectedCompleteDate = expectedCompleteDate;
	}

	public Date getExpectedMountingDate() {
		return expectedMountingDate;
	}

	public void setExpectedMountingDate(Date expectedMountingDate) {
		this.expectedMountingDate = expectedMountingDate;
	}

	public Date getMountingDate() {
		return mountingDate;
	}

	public void setMountingDate(Date mountingDate) {
		this.mountingDate = mountingDate;
	}

	public Date getStartRentDate() {
		return startRentDate;
	}

	public void setStartRentDate(Date startRentDate) {
		this.startRentDate = startRentDate;
	}

	public double getDirectSalesHandlingChargePerc() {
		return directSalesHandlingChargePerc;
	}

	public void setDirectSalesHandlingChargePerc(double directSalesHandlingChargePerc) {
		this.directSalesHandlingChargePerc = directSalesHandlingChargePerc;
	}

	/**
	 * Returns the list itself, so lines added or removed through it change this order.
	 */
	public ArrayList<WorkOrderLine> getAllWorkOrderLines() {
		return allWorkOrderLines;
	}

	/**
	 * Stores the list as given; each line's own link back to the order is set separately, as the
	 * generator does with setWorkOrder.
	 */
	public void setAllWorkOrderLines(ArrayList<WorkOrderLine> allWorkOrderLines) {
		this.allWorkOrderLines = allWorkOrderLines;
	}

	/**
	 * Two copies loaded separately with ID 42 are equal. Two new orders both with ID -1, or both
	 * with ID 0, are not equal unless they are the same object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The instanceof test returns false for null, and it lets an instance of a subclass
		// compare equal when its ID matches.
		if (!(obj instanceof WorkOrder)) {
			return false;
		}
		// objects not stored yet (ID -1) are equal only to themselves
		return getID() > 0 && getID() == ((WorkOrder) obj).getID();
	}

	/**
	 * Matches equals: an ID above 0 hashes by Long.hashCode, so ID 42 gives 42 for every copy,
	 * while other orders use the identity hash that fits the this == obj branch.
	 */
	@Override
	public int hashCode() {
		// If an order's ID changes while it sits in a hash-based collection, its hash changes too
		// and a lookup may miss it.
		return getID() > 0 ? Long.hashCode(getID()) : System.identityHashCode(this);
	}
}
