/*
 * Holds one document of a supplier as raw bytes, with its name, a numeric document type and the
 * date it is valid from. It refers to its supplier by a long ID rather than an object reference.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A document of a supplier (for instance its terms of delivery) with its type, name, the date it is
 * valid from and its content.
 */
public class SupplierDocument extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long supplierID;

	private long documentType;

	private Date startDate;

	private String documentName;

	private byte[] document;

	public SupplierDocument() {
		this(-1L);
	}

	public SupplierDocument(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// supplierID starts at -1, the same value the no-argument constructor passes as this
		// object's ID, while documentType starts at 0.
		supplierID = -1;
		documentType = 0;
		startDate = null;
		documentName = null;
		document = null;
	}

	public long getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(long supplierID) {
		this.supplierID = supplierID;
	}

	public long getDocumentType() {
		return documentType;
	}

	public void setDocumentType(long documentType) {
		this.documentType = documentType;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getDocumentName() {
		return documentName;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this document's content;
	 * setDocument likewise keeps the caller's array.
	 */
	public byte[] getDocument() {
		return document;
	}

	public void setDocument(byte[] document) {
		this.document = document;
	}
}
