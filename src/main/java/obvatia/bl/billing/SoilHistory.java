/*
 * Holds one row of soil history as a plain bean: customer, product and size are referenced through
 * their link objects, and the row ties the returned quantities to a receiving date, a distribution
 * point, a bag tag and an invoice. Both constructors run fillDefaultValues after the superclass
 * constructor, so a new row has every reference null and every number 0. The setters store values
 * as given, with no check between related fields.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.BagTag;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;

import java.sql.Date;

/**
 * The quantities of a product and size that a customer returned soiled on a receiving date
 * (SOILHISTORY), per distribution point and bag tag, with the invoice they were charged on.
 */
public class SoilHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CustomerLink customerLink;

	private ProductLink productLink;

	private SizeDefinitionLink sizeDefinitionLink;

	/**
	 * The business unit that processed the goods, kept separately from invoiceBusinessUnit;
	 * nothing here ties the two together.
	 */
	private BusinessUnit processBusinessUnit;

	/**
	 * The five quantities are separate counts by kind of return; no total is kept or computed
	 * here, so a caller summing them must do it itself, e.g. 2 abused, 5 soil, 1 heavy soil, 0
	 * clean return and 0 loss give 8.
	 */
	private int quantityAbused;

	private int quantitySoil;

	private int quantityHeavySoil;

	private int quantityCleanReturn;

	private int quantityLoss;

	/**
	 * Day number, week and year are set independently of receivingDate; nothing here derives them
	 * from the date, so a caller must keep them consistent.
	 */
	private int dayNumber;

	private int week;

	private int year;

	private Date receivingDate;

	private DistributionPoint distributionPoint;

	/**
	 * Null by default; invoiceBusinessUnit below is set on its own and is not read from this
	 * header.
	 */
	private InvoiceHeader invoiceHeader;

	private BusinessUnit invoiceBusinessUnit;

	/**
	 * Refers to a delivery BagTag rather than a SoilBagTag; null by default.
	 */
	private BagTag bagTag;

	public SoilHistory() {
		super();
		fillDefaultValues();
	}

	public SoilHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerLink = null;
		productLink = null;
		sizeDefinitionLink = null;
		processBusinessUnit = null;
		quantityAbused = 0;
		quantitySoil = 0;
		quantityHeavySoil = 0;
		quantityCleanReturn = 0;
		quantityLoss = 0;
		dayNumber = 0;
		week = 0;
		year = 0;
		receivingDate = null;
		distributionPoint = null;
		invoiceHeader = null;
		invoiceBusinessUnit = null;
		bagTag = null;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public ProductLink getProductLink() {
		return productLink;
	}

	public void setProductLink(ProductLink productLink) {
		this.productLink = productLink;
	}

	public SizeDefinitionLink getSizeDefinitionLink() {
		return sizeDefinitionLink;
	}

	public void setSizeDefinitionLink(SizeDefinitionLink sizeDefinitionLink) {
		this.sizeDefinitionLink = sizeDefinitionLink;
	}

	public BusinessUnit getProcessBusinessUnit() {
		return processBusinessUnit;
	}

	public void setProcessBusinessUnit(BusinessUnit processBusinessUnit) {
		this.processBusinessUnit = processBusinessUnit;
	}

	public int getQuantityAbused() {
		return quantityAbused;
	}

	public void setQuantityAbused(int quantityAbused) {
		this.quantityAbused = quantityAbused;
	}

	public int getQuantitySoil() {
		return quantitySoil;
	}

	public void setQuantitySoil(int quantitySoil) {
		this.quantitySoil = quantitySoil;
	}

	public int getQuantityHeavySoil() {
		return quantityHeavySoil;
	}

	public void setQuantityHeavySoil(int quantityHeavySoil) {
		this.quantityHeavySoil = quantityHeavySoil;
	}

	public int getQuantityCleanReturn() {
		return quantityCleanReturn;
	}

	public void setQuantityCleanReturn(int quantityCleanReturn) {
		this.quantityCleanReturn = quantityCleanReturn;
	}

	public int getQuantityLoss() {
		return quantityLoss;
	}

	public void setQuantityLoss(int quantityLoss) {
		this.quantityLoss = quantityLoss;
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

	public Date getReceivingDate() {
		return receivingDate;
	}

	public void setReceivingDate(Date receivingDate) {
		this.receivingDate = receivingDate;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public BusinessUnit getInvoiceBusinessUnit() {
		return invoiceBusinessUnit;
	}

	public void setInvoiceBusinessUnit(BusinessUnit invoiceBusinessUnit) {
		this.invoiceBusinessUnit = invoiceBusinessUnit;
	}

	public BagTag getBagTag() {
		return bagTag;
	}

	public void setBagTag(BagTag bagTag) {
		this.bagTag = bagTag;
	}
}
