/*
 * Holds one garment sale as a plain persistent record: every field has a getter and a setter, and
 * nothing is computed, checked or linked between fields, so a caller must keep related values
 * consistent itself. Both constructors end in fillDefaultValues, which sets every reference to
 * null and every number to 0. A new object therefore starts with status 0, no currency and no
 * packing note line. The no-argument constructor hands the ID -1 to the base class.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Timestamp;

/**
 * A sale of garments to a customer, as it is invoiced: the business units that processed and
 * invoice it, where the garments went, the product, size and quality grade sold, when (with the
 * year, week and day of the sale), the quantity, the price, discount and amount in the currency of
 * the customer, the stock room they came from, and the work order line, packing note line and
 * reason code of the sale. The status is 0 until the sale is invoiced.
 */
public class GarmentSalesHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit processBusinessUnit;

	private BusinessUnit invoiceBusinessUnit;

	private Customer customer;

	private Department department;

	private DistributionPoint distributionPoint;

	private Product product;

	private SizeDefinition sizeDefinition;

	private QualityGrade qualityGrade;

	/**
	 * The moment of the sale. year, week and day are held in separate fields and are never derived
	 * from it, so setSalesdate leaves them unchanged and the caller must set all four.
	 */
	private Timestamp salesdate;

	/**
	 * Kept as a double, so the price and the amount carry floating-point rounding rather than
	 * exact decimal values.
	 */
	private double salesPrice;

	private int status;

	private int year;

	private int week;

	private int day;

	private int quantity;

	/**
	 * Stored exactly as given, not worked out from quantity, salesPrice and discountPercentage.
	 * For example, setting quantity 3 and salesPrice 10.0 still leaves amount at 0 until setAmount
	 * is called.
	 */
	private double amount;

	private StockRoom stockRoom;

	private WorkOrderLine workOrderLine;

	private ReasonCode reasonCode;

	private PackingNoteLine packingNoteLine;

	/**
	 * Taken as the caller sets it; no range is checked here, so a value above 100 or below 0 is
	 * stored unchanged.
	 */
	private double discountPercentage;

	private Currency currency;

	/**
	 * Uses -1 as the ID, the same value the other persistent objects in this package pass for a
	 * new instance.
	 */
	public GarmentSalesHistory() {
		this(-1L);
	}

	/**
	 * Calls fillDefaultValues after the base constructor because no field is initialised at its
	 * declaration. Every field thus holds its default before the object is returned, whatever ID
	 * is given.
	 */
	public GarmentSalesHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Can also reset an object that is already filled: it clears every field, references and
	 * numbers alike, but leaves the ID untouched.
	 */
	@Override
	public void fillDefaultValues() {
		processBusinessUnit = null;
		invoiceBusinessUnit = null;
		customer = null;
		department = null;
		distributionPoint = null;
		product = null;
		sizeDefinition = null;
		qualityGrade = null;
		salesdate = null;
		salesPrice = 0;
		status = 0;
		year = 0;
		week = 0;
		day = 0;
		quantity = 0;
		amount = 0;
		stockRoom = null;
		workOrderLine = null;
		reasonCode = null;
		packingNoteLine = null;
		discountPercentage = 0;
		currency = null;
	}

	public BusinessUnit getProcessBusinessUnit() {
		return processBusinessUnit;
	}

	public void setProcessBusinessUnit(BusinessUnit processBusinessUnit) {
		this.processBusinessUnit = processBusinessUnit;
	}

	public BusinessUnit getInvoiceBusinessUnit() {
		return invoiceBusinessUnit;
	}

	public void setInvoiceBusinessUnit(BusinessUnit invoiceBusinessUnit) {
		this.invoiceBusinessUnit = invoiceBusinessUnit;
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

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public Timestamp getSalesdate() {
		return salesdate;
	}

	public void setSalesdate(Timestamp salesdate) {
		this.salesdate = salesdate;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public PackingNoteLine getPackingNoteLine() {
		return packingNoteLine;
	}

	public void setPackingNoteLine(PackingNoteLine packingNoteLine) {
		this.packingNoteLine = packingNoteLine;
	}

	public double getDiscountPercentage() {
		return discountPercentage;
	}

	public void setDiscountPercentage(double discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}
}
