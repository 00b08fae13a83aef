package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Timestamp;

/**
 * A transaction to be sent to a garment dispenser: what changed for the dispenser of a customer (a
 * wearer added, changed or removed, a garment sent to the dispenser or taken back, a product size to
 * know), by its transaction type, on the dispenser interface (type and sequence number) of the
 * customer. It is created with export status 0, gets status 1 when it is exported (the number of the
 * export file with it) and then the answer of the dispenser: its response status, the message the
 * dispenser reported, the index of the field the message is about, a remark and when the answer came.
 */
public class GDTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Value of exportStatus until the transaction is written to an export file.
	 */
	public static final int EXPORTSTATUS_CREATED = 0;

	/**
	 * Value of exportStatus once it is exported; fileID then names the export file.
	 */
	public static final int EXPORTSTATUS_EXPORTED = 1;

	private Customer customer;

	private GarmentDispenser garmentDispenser;

	private int interfaceType;

	private int sequenceNumber;

	private int transactionType;

	private Wearer wearer;

	private long uniqueItemID;

	private Product product;

	private SizeDefinition sizeDefinition;

	private Timestamp creationTimestamp;

	private int exportStatus;

	private int fileID;

	private Timestamp exportTimestamp;

	private int responseStatus;

	private GarmentDispenserMessage garmentDispenserMessage;

	/**
	 * Index of the field the dispenser's message refers to; -1 when no field is named.
	 */
	private long fieldIndex;

	private String remark;

	private Timestamp answerTimestamp;

	public GDTransaction() {
		// A new transaction starts with ID -1.
		this(-1L);
	}

	public GDTransaction(long ID) {
		super(ID);
		// All fields of this class start from fillDefaultValues, so a new default belongs there,
		// not in the field declarations.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		garmentDispenser = null;
		interfaceType = 0;
		sequenceNumber = 0;
		transactionType = 0;
		wearer = null;
		// -1 means no garment is set.
		uniqueItemID = -1;
		product = null;
		sizeDefinition = null;
		creationTimestamp = null;
		// Same as EXPORTSTATUS_CREATED.
		exportStatus = 0;
		fileID = 0;
		exportTimestamp = null;
		responseStatus = 0;
		garmentDispenserMessage = null;
		fieldIndex = -1;
		remark = null;
		answerTimestamp = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public GarmentDispenser getGarmentDispenser() {
		return garmentDispenser;
	}

	public void setGarmentDispenser(GarmentDispenser garmentDispenser) {
		this.garmentDispenser = garmentDispenser;
	}

	public int getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public Wearer getWearer() {
		return wearer;
	}

	public void setWearer(Wearer wearer) {
		this.wearer = wearer;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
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

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public int getExportStatus() {
		return exportStatus;
	}

	public void setExportStatus(int exportStatus) {
		this.exportStatus = exportStatus;
	}

	public int getFileID() {
		return fileID;
	}

	public void setFileID(int fileID) {
		this.fileID = fileID;
	}

	public Timestamp getExportTimestamp() {
		return exportTimestamp;
	}

	public void setExportTimestamp(Timestamp exportTimestamp) {
		this.exportTimestamp = exportTimestamp;
	}

	public int getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(int responseStatus) {
		this.responseStatus = responseStatus;
	}

	public GarmentDispenserMessage getGarmentDispenserMessage() {
		return garmentDispenserMessage;
	}

	public void setGarmentDispenserMessage(GarmentDispenserMessage garmentDispenserMessage) {
		this.garmentDispenserMessage = garmentDispenserMessage;
	}

	public long getFieldIndex() {
		return fieldIndex;
	}

	public void setFieldIndex(long fieldIndex) {
		this.fieldIndex = fieldIndex;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Timestamp getAnswerTimestamp() {
		return answerTimestamp;
	}

	public void setAnswerTimestamp(Timestamp answerTimestamp) {
		this.answerTimestamp = answerTimestamp;
	}
}
