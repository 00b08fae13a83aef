/*
 * Carries one flat row of reload totals: the route, date and day, truck, driver, stock room and
 * location, and product and size, each by ID next to its code, description or name, plus three
 * quantities. The codes and names are stored beside the IDs, so the row can be shown without
 * loading the truck, product or employee. Nothing here keeps a stored name in step with its ID.
 * Every field is set by callers through its setter, and no total is computed in this class.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The reload totals of one product and size of a route control (its ID is the ID of the row): the
 * route, truck and driver, the standard truck load and the quantities to be delivered and
 * delivered on the packing notes of the route control.
 */
public class VReloadTotals extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The route number and the employee number use 0 as their unset value, while the ID fields use
	 * -1.
	 */
	private int routeNumber;
	private String routeDesc;
	private Date drivingDate;
	/**
	 * A free string stored apart from drivingDate; setting the date does not fill it.
	 */
	private String day;
	private long truckID;
	private String truckCode;
	private String truckDesc;
	private long empNumber;
	private String empName;
	private long stockRoomID;
	private long stockRoomLocationID;
	private long productID;
	private String productCode;
	private long sizeDefinitionID;
	private String sizeDefinitionCode;
	/**
	 * The three quantities are separate ints that default to 0. With a load of 20, 12 to be
	 * delivered and 10 delivered, the row keeps exactly those three numbers and derives nothing
	 * from them.
	 */
	private int standardTruckLoad;
	private int toBeDelivered;
	private int delivered;

	public VReloadTotals() {
		this(-1L);
	}

	public VReloadTotals(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets only the fields declared here, so an instance that is reused keeps no values from a
	 * previous row.
	 */
	@Override
	public void fillDefaultValues() {
		routeNumber = 0;
		routeDesc = null;
		drivingDate = null;
		day = null;
		truckID = -1;
		truckCode = null;
		truckDesc = null;
		empNumber = 0;
		empName = null;
		stockRoomID = -1;
		stockRoomLocationID = -1;
		productID = -1;
		productCode = null;
		sizeDefinitionID = -1;
		sizeDefinitionCode = null;
		standardTruckLoad = 0;
		toBeDelivered = 0;
		delivered = 0;
	}

	public int getRouteNumber() {
		return routeNumber;
	}

	public void setRouteNumber(int routeNumber) {
		this.routeNumber = routeNumber;
	}

	public String getRouteDesc() {
		return routeDesc;
	}

	public void setRouteDesc(String routeDesc) {
		this.routeDesc = routeDesc;
	}

	public Date getDrivingDate() {
		return drivingDate;
	}

	public void setDrivingDate(Date drivingDate) {
		this.drivingDate = drivingDate;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public long getTruckID() {
		return truckID;
	}

	public void setTruckID(long truckID) {
		this.truckID = truckID;
	}

	public String getTruckCode() {
		return truckCode;
	}

	public void setTruckCode(String truckCode) {
		this.truckCode = truckCode;
	}

	public String getTruckDesc() {
		return truckDesc;
	}

	public void setTruckDesc(String truckDesc) {
		this.truckDesc = truckDesc;
	}

	public long getEmpNumber() {
		return empNumber;
	}

	public void setEmpNumber(long empNumber) {
		this.empNumber = empNumber;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public long getStockRoomID() {
		return stockRoomID;
	}

	public void setStockRoomID(long stockRoomID) {
		this.stockRoomID = stockRoomID;
	}

	public long getStockRoomLocationID() {
		return stockRoomLocationID;
	}

	public void setStockRoomLocationID(long stockRoomLocationID) {
		this.stockRoomLocationID = stockRoomLocationID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public String getSizeDefinitionCode() {
		return sizeDefinitionCode;
	}

	public void setSizeDefinitionCode(String sizeDefinitionCode) {
		this.sizeDefinitionCode = sizeDefinitionCode;
	}

	public int getStandardTruckLoad() {
		return standardTruckLoad;
	}

	public void setStandardTruckLoad(int standardTruckLoad) {
		this.standardTruckLoad = standardTruckLoad;
	}

	public int getToBeDelivered() {
		return toBeDelivered;
	}

	public void setToBeDelivered(int toBeDelivered) {
		this.toBeDelivered = toBeDelivered;
	}

	public int getDelivered() {
		return delivered;
	}

	public void setDelivered(int delivered) {
		this.delivered = delivered;
	}
}
