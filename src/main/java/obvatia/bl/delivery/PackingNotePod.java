/*
 * Holds the proof-of-delivery record of a packing note: external, task and internal identifiers,
 * the document path and size, an e-mail status code and two byte arrays of content.
 * fillDefaultValues, run by both constructors, nulls every reference and zeroes the size and the
 * e-mail status.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * The proof of delivery of a packing note (the record has the ID of its note): the signed document, where it is kept and whether it was e-mailed.
 */
public class PackingNotePod extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String externalId;

	private String taskId;

	private String documentPath;

	/**
	 * A long, so sizes past 2,147,483,647 still fit.
	 */
	private long documentSize;

	/**
	 * An int code with no named values in this class; it is 0 after defaults.
	 */
	private int emailStatus;

	private String internalId;

	/**
	 * Both byte arrays are held by reference. The setters and getters hand over the caller's array
	 * itself, so changing that array afterwards changes this record.
	 */
	private byte[] binaryContentData;

	private byte[] internalPod;

	public PackingNotePod() {
		this(-1L);
	}

	public PackingNotePod(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		externalId = null;
		taskId = null;
		documentPath = null;
		documentSize = 0;
		emailStatus = 0;
		internalId = null;
		binaryContentData = null;
		internalPod = null;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getDocumentPath() {
		return documentPath;
	}

	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}

	public long getDocumentSize() {
		return documentSize;
	}

	public void setDocumentSize(long documentSize) {
		this.documentSize = documentSize;
	}

	public int getEmailStatus() {
		return emailStatus;
	}

	public void setEmailStatus(int emailStatus) {
		this.emailStatus = emailStatus;
	}

	public String getInternalId() {
		return internalId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public byte[] getBinaryContentData() {
		return binaryContentData;
	}

	public void setBinaryContentData(byte[] binaryContentData) {
		this.binaryContentData = binaryContentData;
	}

	public byte[] getInternalPod() {
		return internalPod;
	}

	public void setInternalPod(byte[] internalPod) {
		this.internalPod = internalPod;
	}
}
