/*
 * Represents a whole packing note as a mutable bean on PersistentResource parameterised with
 * PackingNote, gathering header fields, nested status, customer, plant department and workstation
 * resources, and two lists for lines and containers. Setters store references directly and getters
 * return them, so the lists and nested objects are shared with the caller: adding to the list
 * returned by getPackingNoteLines changes this resource. Nothing is validated or derived, and
 * unset lists and nested resources stay null rather than empty.
 */
package obvatia.rest.entities;

import obvatia.bl.delivery.PackingNote;

import java.util.List;

public class PackingNoteResource extends PersistentResource<PackingNote> 
{

	private long noteNumber;
	private StatusResource status;                                           
	/**
	 * productionDate and deliveryDate are longs with no ordering check, so a delivery date earlier
	 * than the production date is accepted.
	 */
	private long productionDate;
	private long deliveryDate;
	private CustomerResource customer;
	private String pnRemark;
	/**
	 * The two allowed flags and the parked-by employee id are stored independently; setting
	 * allowedToBeParked does not touch parkedByEmployeeID, which reads 0 until it is set.
	 */
	private boolean allowedToBeProcessedOrPrinted;
	private boolean allowedToBeParked;
	/**
	 * action and origin are raw ints with no mapping in this class.
	 */
	private int action;
	private PlantDepartmentResource plantDepartment;
	/**
	 * processBusinessUnitID and invoiceBusinessUnitID may differ, and no rule here ties either one
	 * to the customer or the plant department.
	 */
	private long processBusinessUnitID;
	private long invoiceBusinessUnitID;
	private int origin;
	/**
	 * inProcessAtWorkstation is null until it is set, so callers reading it must handle a missing
	 * workstation.
	 */
	private WorkstationResource inProcessAtWorkstation;
	private String transportArticleDescription;
	private long parkedByEmployeeID;
	private long distributionPointID;
	/**
	 * A null list and an empty list are different states here; code that iterates
	 * getPackingNoteLines or getPackingNoteContainers on a fresh instance gets null and must check
	 * before looping.
	 */
	private List<PackingNoteLineResource> packingNoteLines;
	private List<PackingNoteContainerResource> packingNoteContainers;
	
	public PackingNoteResource()
	{	
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public void setNoteNumber(long noteNumber) {
		this.noteNumber = noteNumber;
	}

	public StatusResource getStatus() {
		return status;
	}

	public void setStatus(StatusResource status) {
		this.status = status;
	}

	public long getProductionDate() {
		return productionDate;
	}

	public void setProductionDate(long productionDate) {
		this.productionDate = productionDate;
	}

	public long getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(long deiveryDate) {
		this.deliveryDate = deiveryDate;
	}

	public CustomerResource getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerResource customer) {
		this.customer = customer;
	}

	public String getPnRemark() {
		return pnRemark;
	}

	public void setPnRemark(String pnRemark) {
		this.pnRemark = pnRemark;
	}

	public boolean isAllowedToBeProcessedOrPrinted() {
		return allowedToBeProcessedOrPrinted;
	}

	public void setAllowedToBeProcessedOrPrinted(boolean allowedToBeProcessedOrPrinted) {
		this.allowedToBeProcessedOrPrinted = allowedToBeProcessedOrPrinted;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public PlantDepartmentResource getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartmentResource plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public boolean isAllowedToBeParked() {
		return allowedToBeParked;
	}

	public void setAllowedToBeParked(boolean allowedToBeParked) {
		this.allowedToBeParked = allowedToBeParked;
	}

	public long getProcessBusinessUnitID() {
		return processBusinessUnitID;
	}

	public void setProcessBusinessUnitID(long processBusinessUnitID) {
		this.processBusinessUnitID = processBusinessUnitID;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public WorkstationResource getInProcessAtWorkstation() {
		return inProcessAtWorkstation;
	}

	public void setInProcessAtWorkstation(WorkstationResource inProcessAtWorkstation) {
		this.inProcessAtWorkstation = inProcessAtWorkstation;
	}

	public long getParkedByEmployeeID() {
		return parkedByEmployeeID;
	}

	public void setParkedByEmployeeID(long parkedByEmployeeID) {
		this.parkedByEmployeeID = parkedByEmployeeID;
	}

	/**
	 * Get Transport Article Description
	 * @return Transport Article Description as String
	 */
	public String getTransportArticleDescription() {
		return transportArticleDescription;
	}

	/**
	 * Set Transport Article Description
	 * @param transportArticleDescription - Transport Article Description as String
	 */
	public void setTransportArticleDescription(String transportArticleDescription) {
		this.transportArticleDescription = transportArticleDescription;
	}

	public List<PackingNoteLineResource> getPackingNoteLines() {
		return packingNoteLines;
	}

	public void setPackingNoteLines(List<PackingNoteLineResource> packingNoteLines) {
		this.packingNoteLines = packingNoteLines;
	}

	public List<PackingNoteContainerResource> getPackingNoteContainers() {
		return packingNoteContainers;
	}

	public void setPackingNoteContainers(List<PackingNoteContainerResource> packingNoteContainers) {
		this.packingNoteContainers = packingNoteContainers;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getInvoiceBusinessUnitID() {
		return invoiceBusinessUnitID;
	}

	public void setInvoiceBusinessUnitID(long invoiceBusinessUnitID) {
		this.invoiceBusinessUnitID = invoiceBusinessUnitID;
	}
	
}
