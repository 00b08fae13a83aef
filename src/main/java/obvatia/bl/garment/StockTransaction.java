/*
 * Holds one booking of goods into or out of a stock reservation per grade; the stock room service
 * builds it with the long constructor and then stores it. The reservation, reason code and unique
 * item are held as objects made from their IDs alone. The locations, the transaction type and the
 * stock transfer are kept as raw IDs, with -1 for none. The stock transfer and the remark are not
 * in the constructor, so they are set afterwards through their setters.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.UniqueItemLink;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A booking of goods into or out of stock: the stock reservation per grade (stock room, product,
 * size, owner and grade) it books, the quantity (negative out of stock), the locations it moves
 * them from and to (-1 none), its reason code and transaction type, the document it was made for,
 * and the price it is valued at by the stock valuation method of the grade.
 */
public class StockTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockReservationPerGrade stockReservationPerGrade;

	private Date transactionDate;

	private Timestamp transactionTimestamp;

	private ReasonCode reasonCode;

	/**
	 * -1 until set; the service passes type IDs such as its stock inventory correction type.
	 */
	private long transactionTypeID;

	private boolean exported;

	/**
	 * The service fills only one side for an inventory correction: a correction of -3 at location
	 * 12 gives from 12 and to -1, and a correction of +3 gives from -1 and to 12.
	 */
	private long fromStockRoomLocationID;

	private long toStockRoomLocationID;

	/**
	 * Document type, number and prefix stay 0, 0 and null when the transaction is made without a
	 * document, as the shorter service call makes it.
	 */
	private int documentType;

	private long documentNumber;

	private String documentNumberPrefix;

	private int stockValuationMethod;

	private double calculationPrice;

	/**
	 * The service sets this only for unique goods that have a unique item ID above 0; otherwise it
	 * is null.
	 */
	private UniqueItemLink uniqueItemLink;

	private long quantity;

	/**
	 * -1 when the booking belongs to no stock transfer; the long constructor does not set it, so
	 * it keeps that default until the setter is called.
	 */
	private long stockTransferHeaderID;

	/**
	 * The service turns an empty remark into null before storing, so an empty string does not
	 * reach this field from there.
	 */
	private String remark;

	public StockTransaction() {
		this(-1L);
	}

	public StockTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Builds a new transaction that is not yet stored (ID -1): this(-1L) first resets every field,
	 * and the values given then replace the defaults. The reservation is always made from the ID
	 * given, even 0 or -1, while the reason code is made only from an ID above 0.
	 */
	public StockTransaction(long stockReservationPerGradeID, Date transactionDate, long reasonCodeID, long transactionTypeID, boolean exported,
			Timestamp transactionTimestamp, long fromStockRoomLocationID, long toStockRoomLocationID, int documentType, long documentNumber,
			String documentNumberPrefix, int stockValuationMethod, double calculationPrice, UniqueItemLink uniqueItemLink, long quantity) {
		this(-1L);
		this.stockReservationPerGrade = new StockReservationPerGrade(stockReservationPerGradeID);
		this.transactionDate = transactionDate;
		// The service passes -1 when it has no reason code, which leaves this null.
		this.reasonCode = reasonCodeID > 0 ? new ReasonCode(reasonCodeID) : null;
		this.transactionTypeID = transactionTypeID;
		this.exported = exported;
		this.transactionTimestamp = transactionTimestamp;
		this.fromStockRoomLocationID = fromStockRoomLocationID;
		this.toStockRoomLocationID = toStockRoomLocationID;
		this.documentType = documentType;
		this.documentNumber = documentNumber;
		this.documentNumberPrefix = documentNumberPrefix;
		this.stockValuationMethod = stockValuationMethod;
		this.calculationPrice = calculationPrice;
		this.uniqueItemLink = uniqueItemLink;
		this.quantity = quantity;
	}

	@Override
	public void fillDefaultValues() {
		stockReservationPerGrade = null;
		transactionDate = null;
		transactionTimestamp = null;
		reasonCode = null;
		transactionTypeID = -1;
		exported = false;
		fromStockRoomLocationID = -1;
		toStockRoomLocationID = -1;
		documentType = 0;
		documentNumber = 0;
		documentNumberPrefix = null;
		stockValuationMethod = 0;
		calculationPrice = 0;
		uniqueItemLink = null;
		quantity = 0;
		stockTransferHeaderID = -1;
		remark = null;
	}

	public StockReservationPerGrade getStockReservationPerGrade() {
		return stockReservationPerGrade;
	}

	public void setStockReservationPerGrade(StockReservationPerGrade stockReservationPerGrade) {
		this.stockReservationPerGrade = stockReservationPerGrade;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public Timestamp getTransactionTimestamp() {
		return transactionTimestamp;
	}

	public void setTransactionTimestamp(Timestamp transactionTimestamp) {
		this.transactionTimestamp = transactionTimestamp;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public long getTransactionTypeID() {
		return transactionTypeID;
	}

	public void setTransactionTypeID(long transactionTypeID) {
		this.transactionTypeID = transactionTypeID;
	}

	public boolean isExported() {
		return exported;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}

	public long getFromStockRoomLocationID() {
		return fromStockRoomLocationID;
	}

	public void setFromStockRoomLocationID(long fromStockRoomLocationID) {
		this.fromStockRoomLocationID = fromStockRoomLocationID;
	}

	public long getToStockRoomLocationID() {
		return toStockRoomLocationID;
	}

	public void setToStockRoomLocationID(long toStockRoomLocationID) {
		this.toStockRoomLocationID = toStockRoomLocationID;
	}

	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public long getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(long documentNumber) {
		this.documentNumber = documentNumber;
	}

	public String getDocumentNumberPrefix() {
		return documentNumberPrefix;
	}

	public void setDocumentNumberPrefix(String documentNumberPrefix) {
		this.documentNumberPrefix = documentNumberPrefix;
	}

	public int getStockValuationMethod() {
		return stockValuationMethod;
	}

	public void setStockValuationMethod(int stockValuationMethod) {
		this.stockValuationMethod = stockValuationMethod;
	}

	public double getCalculationPrice() {
		return calculationPrice;
	}

	public void setCalculationPrice(double calculationPrice) {
		this.calculationPrice = calculationPrice;
	}

	public UniqueItemLink getUniqueItemLink() {
		return uniqueItemLink;
	}

	public void setUniqueItemLink(UniqueItemLink uniqueItemLink) {
		this.uniqueItemLink = uniqueItemLink;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public long getStockTransferHeaderID() {
		return stockTransferHeaderID;
	}

	public void setStockTransferHeaderID(long stockTransferHeaderID) {
		this.stockTransferHeaderID = stockTransferHeaderID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
