package obvatia.bl.delivery;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;

/**
 * Carries the inputs and intermediate results for generating a packing note; it holds references
 * without copying and does no validation.
 */
public class DTOCreatePackingNote {

	private StandardDelivery stdDelivery;
	private RouteControl routeControl;
	private Route route;
	private RouteStop routeStop;
	private Stop stop;
	private BusinessUnit processBU;

	private Date deliveryDate;
	private Time packDeadlineDate;
	private Date productionDate;
	/**
	 * The list is stored and returned as-is, so changes by a caller are shared with this object.
	 */
	private ArrayList<PackingNoteGenerator.HelperDay> helperDates;

	private boolean firstDeliveryOfWeek;
	private boolean lastDeliveryOfWeek;

	private PlantDepartment plantDepartment;
	/**
	 * Standard delivery lines and delivery variations are also held by reference, never copied.
	 */
	private ArrayList<StandardDeliveryLine> stdDelLines;
	private ArrayList<DeliveryVariations> delVarLines;

	/**
	 * Defaults to false until a generator step finds an existing packing note.
	 */
	private boolean packNoteFound;

	/**
	 * Unset unless the caller supplies a bulk packing note.
	 */
	private PackingNote bulkPackingNote;
	private boolean includeHolidayUsageFactor;
	private ProductListPerCustomer plpc;
	private DistributionPoint distributionPoint;
	/**
	 * Two remarks are kept apart: one for the packing note, one for the delivery note.
	 */
	private String pnRemark, dnRemark;

	// Aanmaak vanuit een exchangecart
	private boolean fromExchangeCart;

	// Opsplitsingslogica pakbonnen per containerreferentie
	private boolean isSplitByReference;

	/**
	 * Extra filter op de interne BU voor gegenereerde pakbonnen.
	 */
	private boolean filterForInternalBU;

	/**
	 * @return the stdDelivery
	 */
	public StandardDelivery getStdDelivery() {
		return stdDelivery;
	}

	/**
	 * @param stdDelivery the stdDelivery to set
	 */
	public void setStdDelivery(StandardDelivery stdDelivery) {
		this.stdDelivery = stdDelivery;
	}

	/**
	 * @return the routeControl
	 */
	public RouteControl getRouteControl() {
		return routeControl;
	}

	/**
	 * @param routeControl the routeControl to set
	 */
	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	/**
	 * @return the route
	 */
	public Route getRoute() {
		return route;
	}

	/**
	 * @param route the route to set
	 */
	public void setRoute(Route route) {
		this.route = route;
	}

	/**
	 * @return the routeStop
	 */
	public RouteStop getRouteStop() {
		return routeStop;
	}

	/**
	 * @param routeStop the routeStop to set
	 */
	public void setRouteStop(RouteStop routeStop) {
		this.routeStop = routeStop;
	}

	/**
	 * @return the stop
	 */
	public Stop getStop() {
		return stop;
	}

	/**
	 * @param stop the stop to set
	 */
	public void setStop(Stop stop) {
		this.stop = stop;
	}

	/**
	 * @return the processBU
	 */
	public BusinessUnit getProcessBU() {
		return processBU;
	}

	/**
	 * @param processBU the processBU to set
	 */
	public void setProcessBU(BusinessUnit processBU) {
		this.processBU = processBU;
	}

	/**
	 * @return the deliveryDate
	 */
	public Date getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * @param deliveryDate the deliveryDate to set
	 */
	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	/**
	 * @return the packDeadlineDate
	 */
	public Time getPackDeadlineDate() {
		return packDeadlineDate;
	}

	/**
	 * @param packDeadlineDate the packDeadlineDate to set
	 */
	public void setPackDeadlineDate(Time packDeadlineDate) {
		this.packDeadlineDate = packDeadlineDate;
	}

	/**
	 * @return the productionDate
	 */
	public Date getProductionDate() {
		return productionDate;
	}

	/**
	 * @param productionDate the productionDate to set
	 */
	public void setProductionDate(Date productionDate) {
		this.productionDate = productionDate;
	}

	/**
	 * @return the helperDates
	 */
	public ArrayList<PackingNoteGenerator.HelperDay> getHelperDates() {
		return helperDates;
	}

	/**
	 * @param helperDates the helperDates to set
	 */
	public void setHelperDates(ArrayList<PackingNoteGenerator.HelperDay> helperDates) {
		this.helperDates = helperDates;
	}

	/**
	 * @return the firstDeliveryOfWeek
	 */
	public boolean isFirstDeliveryOfWeek() {
		return firstDeliveryOfWeek;
	}

	/**
	 * @param firstDeliveryOfWeek the firstDeliveryOfWeek to set
	 */
	public void setFirstDeliveryOfWeek(boolean firstDeliveryOfWeek) {
		this.firstDeliveryOfWeek = firstDeliveryOfWeek;
	}

	/**
	 * @return the lastDeliveryOfWeek
	 */
	public boolean isLastDeliveryOfWeek() {
		return lastDeliveryOfWeek;
	}

	/**
	 * @param lastDeliveryOfWeek the lastDeliveryOfWeek to set
	 */
	public void setLastDeliveryOfWeek(boolean lastDeliveryOfWeek) {
		this.lastDeliveryOfWeek = lastDeliveryOfWeek;
	}

	/**
	 * @return the plantDepartment
	 */
	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	/**
	 * @param plantDepartment the plantDepartment to set
	 */
	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	/**
	 * @return the stdDelLines
	 */
	public ArrayList<StandardDeliveryLine> getStdDelLines() {
		return stdDelLines;
	}

	/**
	 * @param stdDelLines the stdDelLines to set
	 */
	public void setStdDelLines(ArrayList<StandardDeliveryLine> stdDelLines) {
		this.stdDelLines = stdDelLines;
	}

	/**
	 * @return the delVarLines
	 */
	public ArrayList<DeliveryVariations> getDelVarLines() {
		return delVarLines;
	}

	/**
	 * @param delVarLines the delVarLines to set
	 */
	public void setDelVarLines(ArrayList<DeliveryVariations> delVarLines) {
		this.delVarLines = delVarLines;
	}

	/**
	 * @return the packNoteFound
	 */
	public boolean isPackNoteFound() {
		return packNoteFound;
	}

	/**
	 * @param packNoteFound the packNoteFound to set
	 */
	public void setPackNoteFound(boolean packNoteFound) {
		this.packNoteFound = packNoteFound;
	}

	/**
	 * @return the bulkPackingNote
	 */
	public PackingNote getBulkPackingNote() {
		return bulkPackingNote;
	}

	/**
	 * @param bulkPackingNote the bulkPackingNote to set
	 */
	public void setBulkPackingNote(PackingNote bulkPackingNote) {
		this.bulkPackingNote = bulkPackingNote;
	}

	/**
	 * @return the includeHolidayUsageFactor
	 */
	public boolean isIncludeHolidayUsageFactor() {
		return includeHolidayUsageFactor;
	}

	/**
	 * @param includeHolidayUsageFactor the includeHolidayUsageFactor to set
	 */
	public void setIncludeHolidayUsageFactor(boolean includeHolidayUsageFactor) {
		this.includeHolidayUsageFactor = includeHolidayUsageFactor;
	}

	public ProductListPerCustomer getPlpc() {
		return plpc;
	}

	public void setPlpc(ProductListPerCustomer plpc) {
		this.plpc = plpc;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	/**
	 * @return the pnRemark
	 */
	public String getPnRemark() {
		return pnRemark;
	}

	/**
	 * @param pnRemark the pnRemark to set
	 */
	public void setPnRemark(String pnRemark) {
		this.pnRemark = pnRemark;
	}

	/**
	 * @return the dnRemark
	 */
	public String getDnRemark() {
		return dnRemark;
	}

	/**
	 * @param dnRemark the dnRemark to set
	 */
	public void setDnRemark(String dnRemark) {
		this.dnRemark = dnRemark;
	}

	public boolean isFromExchangeCart() {
		return fromExchangeCart;
	}

	public void setFromExchangeCart(boolean fromExchangeCart) {
		this.fromExchangeCart = fromExchangeCart;
	}

	public boolean isSplitByReference() {
		// The field name starts with "is", so the bean property name is splitByReference.
		return isSplitByReference;
	}

	/**
	 * isSplitByReference bepaalt of de pakbonnen opgesplitst moeten worden per containerreferentie
	 * @param isSplitByReference
	 */
	public void setSplitByReference(boolean isSplitByReference) {
		this.isSplitByReference = isSplitByReference;
	}

	public boolean isFilterForInternalBU() {
		return filterForInternalBU;
	}

	public void setFilterForInternalBU(boolean filterForInternalBU) {
		this.filterForInternalBU = filterForInternalBU;
	}

}
