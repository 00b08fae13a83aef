package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A message exchanged with the Vertex tax service for a document (VERTEXTRANSACTIONLOG): the
 * batch, the message type (such as DISTRIBUTETAX), the document number, the status and, when the
 * service refused it, the cause and type of the error.
 */
public class VertexTransactionLog extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 when no batch is set, as for the quotation of a single invoice.
	 */
	private long batchID;

	private String messageType;

	/**
	 * For a quotation, the invoice number as text.
	 */
	private String documentNumber;

	/**
	 * 1 processed and 4 error in the quotation service; 0 until set.
	 */
	private int status;

	/**
	 * The quotation service sets only the cause, from the exception's message; the type stays null
	 * there.
	 */
	private String errorCause;

	private String errorType;

	public VertexTransactionLog() {
		super();
		fillDefaultValues();
	}

	public VertexTransactionLog(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		batchID = -1;
		messageType = null;
		documentNumber = null;
		status = 0;
		errorCause = null;
		errorType = null;
	}

	public long getBatchID() {
		return batchID;
	}

	public void setBatchID(long batchID) {
		this.batchID = batchID;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrorCause() {
		return errorCause;
	}

	public void setErrorCause(String errorCause) {
		this.errorCause = errorCause;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}
}
