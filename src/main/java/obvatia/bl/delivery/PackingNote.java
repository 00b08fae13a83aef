/*
 * Holds one packing note as plain state: dates, route and stop data, the business units, employees
 * and workstation involved, remarks, flags, its lines and containers, a sales note, and day, week
 * and year numbers. Every field has a getter and setter that stores or returns the value without
 * checks or copies, and both constructors end in fillDefaultValues. getDepartment and getCustomer
 * are the only derived values; they walk from the distribution point to its department and on to
 * that department's customer.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.PlantDepartment;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

/**
 * A packing note (delivery note): what is delivered to a distribution point of a customer on a delivery date, on a route and stop, with its lines and containers; its status (type "PN") goes from 10 (new) over 20 to 30 (processed). The origin tells how it was made (1 consignment note, 8 transfer).
 */
public class PackingNote extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * noteNumber is separate from the ID passed to the constructor; it stays 0 until setNoteNumber
	 * is called.
	 */
	private long noteNumber;

	/**
	 * status is a Status object, not a number, and it is null after fillDefaultValues, so code
	 * that reads getStatus() must handle null before asking it for a value.
	 */
	private Status status;

	/**
	 * deliveryDate and originalDate are separate fields. Setting deliveryDate does not change
	 * originalDate, so both must be set if both are to hold a value.
	 */
	private Date deliveryDate;

	private Date originalDate;

	private Date endDateForUse;

	private Date productionDate;

	private Timestamp creationTimestamp;

	private DistributionPoint distributionPoint;

	private DeliveryPoint deliveryPoint;

	private Route route;

	/**
	 * stopNumber and stop are kept apart: setStop does not update stopNumber, and setStopNumber
	 * does not update stop. A caller that changes one must keep the other in step itself.
	 */
	private long stopNumber;

	private Stop stop;

	private RouteControl routeControl;

	private PlantDepartment plantDepartment;

	private TransportArticle transportArticle;

	/**
	 * Three business units are held side by side for processing, invoicing and internal
	 * processing. Each may be null, and none is filled from another.
	 */
	private BusinessUnit processBU;

	private BusinessUnit invoiceBU;

	private BusinessUnit internalProcessingBU;

	private Employee employee;

	private Employee parkedByEmployee;

	private Workstation inProcessAtWorkStation;

	/**
	 * remark and pnRemark are two separate texts, both null by default, and neither setter touches
	 * the other.
	 */
	private String remark;

	private String pnRemark;

	private String referenceNumber;

	private int origin;

	/**
	 * sequenceNumber is a byte, so it holds -128 to 127. An int above 127 cast for
	 * setSequenceNumber wraps; for example, (byte) 130 becomes -126.
	 */
	private byte sequenceNumber;

	private boolean cleanReturn;

	private boolean cleanroomBatch;

	private boolean showOnInvoiceAppendix;

	/**
	 * The consignment note is held only as an ID, not as a reference, and the ID is 0 after
	 * fillDefaultValues.
	 */
	private long consignmentNoteID;

	private ReasonCode freeOfChargeReason;

	/**
	 * The line and container lists are stored and returned as the same list objects. Both start
	 * null, not empty, so callers that loop over them must check for null.
	 */
	private List<PackingNoteLine> allPackingNoteLines;

	private List<PackingNoteContainer> allPNContainers;

	private WorkOrder salesNote;

	/**
	 * dayNumber, week and year start at 0 and change only through their setters; nothing in this
	 * class works them out from deliveryDate.
	 */
	private int dayNumber;

	private int week;

	private int year;

	public PackingNote() {
		this(-1L);
	}

	public PackingNote(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field of this class and leaves the ID in PersistentObject as it is. Numbers go
	 * to 0, flags to false, and every reference, list, date and text to null.
	 */
	@Override
	public void fillDefaultValues() {
		noteNumber = 0;
		status = null;
		deliveryDate = null;
		originalDate = null;
		endDateForUse = null;
		productionDate = null;
		creationTimestamp = null;
		distributionPoint = null;
		deliveryPoint = null;
		route = null;
		stopNumber = 0;
		stop = null;
		routeControl = null;
		plantDepartment = null;
		transportArticle = null;
		processBU = null;
		invoiceBU = null;
		internalProcessingBU = null;
		employee = null;
		parkedByEmployee = null;
		inProcessAtWorkStation = null;
		remark = null;
		pnRemark = null;
		referenceNumber = null;
		origin = 0;
		sequenceNumber = 0;
		cleanReturn = false;
		cleanroomBatch = false;
		showOnInvoiceAppendix = false;
		consignmentNoteID = 0;
		freeOfChargeReason = null;
		allPackingNoteLines = null;
		allPNContainers = null;
		salesNote = null;
		dayNumber = 0;
		week = 0;
		year = 0;
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public void setNoteNumber(long noteNumber) {
		this.noteNumber = noteNumber;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Date getOriginalDate() {
		return originalDate;
	}

	public void setOriginalDate(Date originalDate) {
		this.originalDate = originalDate;
	}

	public Date getEndDateForUse() {
		return endDateForUse;
	}

	public void setEndDateForUse(Date endDateForUse) {
		this.endDateForUse = endDateForUse;
	}

	public Date getProductionDate() {
		return productionDate;
	}

	public void setProductionDate(Date productionDate) {
		this.productionDate = productionDate;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public long getStopNumber() {
		return stopNumber;
	}

	public void setStopNumber(long stopNumber) {
		this.stopNumber = stopNumber;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public TransportArticle getTransportArticle() {
		return transportArticle;
	}

	public void setTransportArticle(TransportArticle transportArticle) {
		this.transportArticle = transportArticle;
	}

	public BusinessUnit getProcessBU() {
		return processBU;
	}

	public void setProcessBU(BusinessUnit processBU) {
		this.processBU = processBU;
	}

	public BusinessUnit getInvoiceBU() {
		return invoiceBU;
	}

	public void setInvoiceBU(BusinessUnit invoiceBU) {
		this.invoiceBU = invoiceBU;
	}

	public BusinessUnit getInternalProcessingBU() {
		return internalProcessingBU;
	}

	public void setInternalProcessingBU(BusinessUnit internalProcessingBU) {
		this.internalProcessingBU = internalProcessingBU;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public Employee getParkedByEmployee() {
		return parkedByEmployee;
	}

	public void setParkedByEmployee(Employee parkedByEmployee) {
		this.parkedByEmployee = parkedByEmployee;
	}

	public Workstation getInProcessAtWorkStation() {
		return inProcessAtWorkStation;
	}

	public void setInProcessAtWorkStation(Workstation inProcessAtWorkStation) {
		this.inProcessAtWorkStation = inProcessAtWorkStation;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPnRemark() {
		return pnRemark;
	}

	public void setPnRemark(String pnRemark) {
		this.pnRemark = pnRemark;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public byte getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(byte sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public boolean isCleanReturn() {
		return cleanReturn;
	}

	public void setCleanReturn(boolean cleanReturn) {
		this.cleanReturn = cleanReturn;
	}

	public boolean isCleanroomBatch() {
		return cleanroomBatch;
	}

	public void setCleanroomBatch(boolean cleanroomBatch) {
		this.cleanroomBatch = cleanroomBatch;
	}

	public boolean isShowOnInvoiceAppendix() {
		return showOnInvoiceAppendix;
	}

	public void setShowOnInvoiceAppendix(boolean showOnInvoiceAppendix) {
		this.showOnInvoiceAppendix = showOnInvoiceAppendix;
	}

	public long getConsignmentNoteID() {
		return consignmentNoteID;
	}

	public void setConsignmentNoteID(long consignmentNoteID) {
		this.consignmentNoteID = consignmentNoteID;
	}

	public ReasonCode getFreeOfChargeReason() {
		return freeOfChargeReason;
	}

	public void setFreeOfChargeReason(ReasonCode freeOfChargeReason) {
		this.freeOfChargeReason = freeOfChargeReason;
	}

	public List<PackingNoteLine> getAllPackingNoteLines() {
		return allPackingNoteLines;
	}

	public void setAllPackingNoteLines(List<PackingNoteLine> allPackingNoteLines) {
		this.allPackingNoteLines = allPackingNoteLines;
	}

	public List<PackingNoteContainer> getAllPNContainers() {
		return allPNContainers;
	}

	public void setAllPNContainers(List<PackingNoteContainer> allPNContainers) {
		this.allPNContainers = allPNContainers;
	}

	public WorkOrder getSalesNote() {
		return salesNote;
	}

	public void setSalesNote(WorkOrder salesNote) {
		this.salesNote = salesNote;
	}

	public int getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(int dayNumber) {
		this.dayNumber = dayNumber;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * The department of the distribution point of the note.
	 */
	public Department getDepartment() {
		// Returns null when no distribution point is set; otherwise it returns whatever that
		// point's getDepartment gives. The value is read on each call, so it follows any later
		// setDistributionPoint.
		return distributionPoint != null ? distributionPoint.getDepartment() : null;
	}

	/**
	 * The customer of the department of the distribution point of the note.
	 */
	public Customer getCustomer() {
		// Goes through getDepartment, so a note with no distribution point, or a point with no
		// department, gives null instead of throwing. For example, for a note created with new
		// PackingNote(), getCustomer() returns null.
		Department department = getDepartment();
		return department != null ? department.getCustomer() : null;
	}
}
