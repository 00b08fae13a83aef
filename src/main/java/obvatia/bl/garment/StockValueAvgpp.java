/*
 * Holds one average purchase price valuation record: the goods (product, size, grade, optional
 * customer ownership), the stock room, the quantity received, the purchase price with its currency
 * and exchange rate, the value per piece, and the stock quantity and average price before and
 * after. Both constructors run fillDefaultValues, which sets the numbers to 0 except
 * transactionType and exchangeRate, both 1, and sets the references to null. No average is
 * computed here; every before and after figure is stored exactly as the caller sets it.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;

import java.sql.Timestamp;

/**
 * A record of the average purchase price valuation: goods of a product, size and grade (of the
 * main stock or owned by a customer) received into a stock room at a purchase price, and the
 * average purchase price of the stock before and after the receipt.
 */
public class StockValueAvgpp extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ProductLink productLink;

	private SizeDefinitionLink sizeDefinitionLink;

	private QualityGrade qualityGrade;

	private CustomerLink customerLink;

	private boolean customerOwned;

	private Timestamp transactionDate;

	/**
	 * Defaults to 1 in fillDefaultValues, not 0, so a record that is never given a type reads as
	 * type 1.
	 */
	private int transactionType;

	private int origin;

	private StockRoom stockRoom;

	/**
	 * An int, while the before and after stock quantities are long, so a received quantity is
	 * limited to the int range even where the totals are not.
	 */
	private int quantity;

	private double purchasePrice;

	private Currency purchaseCurrency;

	/**
	 * Defaults to 1, the neutral factor, so a record without a set rate leaves the purchase price
	 * unchanged, whether that price is multiplied or divided by it.
	 */
	private double exchangeRate;

	/**
	 * Stored beside purchasePrice and not derived here from it or from exchangeRate; the caller
	 * sets both.
	 */
	private double pieceValue;

	/**
	 * prevStockQty and prevAvgPurchasePrice hold the stock before the receipt, and
	 * actualStockQuantity and avgPurchasePrice hold it after. The setters accept any values, so
	 * nothing checks that actualStockQuantity equals prevStockQty plus quantity.
	 */
	private long prevStockQty;

	private double prevAvgPurchasePrice;

	private long actualStockQuantity;

	private double avgPurchasePrice;

	/**
	 * A second currency next to purchaseCurrency; the two are set independently and both start
	 * null.
	 */
	private Currency stockValueCurrency;

	private String remark;

	/**
	 * A reason code and a stock transaction can both be set; this class requires neither, and both
	 * default to null.
	 */
	private ReasonCode reasonCode;

	private StockTransaction stockTransaction;

	/**
	 * A plain number, not a reference to the order, defaulting to 0.
	 */
	private long purchaseOrderNumber;

	public StockValueAvgpp() {
		this(-1L);
	}

	public StockValueAvgpp(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productLink = null;
		sizeDefinitionLink = null;
		qualityGrade = null;
		customerLink = null;
		customerOwned = false;
		transactionDate = null;
		transactionType = 1;
		origin = 0;
		stockRoom = null;
		quantity = 0;
		purchasePrice = 0;
		purchaseCurrency = null;
		exchangeRate = 1;
		pieceValue = 0;
		prevStockQty = 0;
		prevAvgPurchasePrice = 0;
		actualStockQuantity = 0;
		avgPurchasePrice = 0;
		stockValueCurrency = null;
		remark = null;
		reasonCode = null;
		stockTransaction = null;
		purchaseOrderNumber = 0;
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

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public Timestamp getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Timestamp transactionDate) {
		this.transactionDate = transactionDate;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public Currency getPurchaseCurrency() {
		return purchaseCurrency;
	}

	public void setPurchaseCurrency(Currency purchaseCurrency) {
		this.purchaseCurrency = purchaseCurrency;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public double getPieceValue() {
		return pieceValue;
	}

	public void setPieceValue(double pieceValue) {
		this.pieceValue = pieceValue;
	}

	public long getPrevStockQty() {
		return prevStockQty;
	}

	public void setPrevStockQty(long prevStockQty) {
		this.prevStockQty = prevStockQty;
	}

	public double getPrevAvgPurchasePrice() {
		return prevAvgPurchasePrice;
	}

	public void setPrevAvgPurchasePrice(double prevAvgPurchasePrice) {
		this.prevAvgPurchasePrice = prevAvgPurchasePrice;
	}

	public long getActualStockQuantity() {
		return actualStockQuantity;
	}

	public void setActualStockQuantity(long actualStockQuantity) {
		this.actualStockQuantity = actualStockQuantity;
	}

	public double getAvgPurchasePrice() {
		return avgPurchasePrice;
	}

	public void setAvgPurchasePrice(double avgPurchasePrice) {
		this.avgPurchasePrice = avgPurchasePrice;
	}

	public Currency getStockValueCurrency() {
		return stockValueCurrency;
	}

	public void setStockValueCurrency(Currency stockValueCurrency) {
		this.stockValueCurrency = stockValueCurrency;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public StockTransaction getStockTransaction() {
		return stockTransaction;
	}

	public void setStockTransaction(StockTransaction stockTransaction) {
		this.stockTransaction = stockTransaction;
	}

	public long getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(long purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}
}
