package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.product.Supplier;

import java.sql.Date;

/**
 * The information of a unique item that stays with it through its life (its ID is the item's ID):
 * how it was bought (date, supplier, currency, the replacement price at its first and its last
 * use), why it was put into use, when it was issued first and last, how many days it was in
 * circulation before its last issue, until when full rent is charged, its quality grade, its
 * location in the stock room and a remark.
 */
public class UniqueItemFixedInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The dates here are java.sql.Date values without time of day, unlike the Timestamp fields of
	 * the item.
	 */
	private Date purchaseDate;

	private Supplier supplier;

	private Currency currency;

	private ReasonCode reasonCode;

	/**
	 * The price is held as a double without its own currency. The currency field gives it, and it
	 * may be null.
	 */
	private double histReplacementPriceFirstUse;

	private double histReplacementPriceLastUse;

	private Date firstIssueDate;

	/**
	 * makeScan copies this date into every scan of the item as its issue date. A null here gives
	 * scans without an issue date.
	 */
	private Date lastIssueDate;

	/**
	 * Counts the days before the last issue only, and stays 0 until set.
	 */
	private int daysInCircPrevIssue;

	/**
	 * Null until set. Full rent is charged up to this date.
	 */
	private Date endDateFullRent;

	/**
	 * makeScan copies this grade into every scan of the item.
	 */
	private QualityGrade qualityGrade;

	private StockRoomLocation stockRoomLocation;

	private String remark;

	public UniqueItemFixedInfo() {
		super();
		fillDefaultValues();
	}

	/**
	 * Build it with the item's ID, because the fixed info shares the ID of its item.
	 */
	public UniqueItemFixedInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		purchaseDate = null;
		supplier = null;
		currency = null;
		reasonCode = null;
		// Prices start at 0, which cannot be told apart from a real price of 0.
		histReplacementPriceFirstUse = 0;
		histReplacementPriceLastUse = 0;
		firstIssueDate = null;
		lastIssueDate = null;
		daysInCircPrevIssue = 0;
		endDateFullRent = null;
		qualityGrade = null;
		stockRoomLocation = null;
		remark = null;
	}

	public Date getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(Date purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public double getHistReplacementPriceFirstUse() {
		return histReplacementPriceFirstUse;
	}

	public void setHistReplacementPriceFirstUse(double histReplacementPriceFirstUse) {
		this.histReplacementPriceFirstUse = histReplacementPriceFirstUse;
	}

	public double getHistReplacementPriceLastUse() {
		return histReplacementPriceLastUse;
	}

	public void setHistReplacementPriceLastUse(double histReplacementPriceLastUse) {
		this.histReplacementPriceLastUse = histReplacementPriceLastUse;
	}

	public Date getFirstIssueDate() {
		return firstIssueDate;
	}

	public void setFirstIssueDate(Date firstIssueDate) {
		this.firstIssueDate = firstIssueDate;
	}

	public Date getLastIssueDate() {
		return lastIssueDate;
	}

	public void setLastIssueDate(Date lastIssueDate) {
		this.lastIssueDate = lastIssueDate;
	}

	public int getDaysInCircPrevIssue() {
		return daysInCircPrevIssue;
	}

	public void setDaysInCircPrevIssue(int daysInCircPrevIssue) {
		this.daysInCircPrevIssue = daysInCircPrevIssue;
	}

	public Date getEndDateFullRent() {
		return endDateFullRent;
	}

	public void setEndDateFullRent(Date endDateFullRent) {
		this.endDateFullRent = endDateFullRent;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public StockRoomLocation getStockRoomLocation() {
		return stockRoomLocation;
	}

	public void setStockRoomLocation(StockRoomLocation stockRoomLocation) {
		this.stockRoomLocation = stockRoomLocation;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
