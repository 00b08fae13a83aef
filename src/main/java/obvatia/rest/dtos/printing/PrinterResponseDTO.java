package obvatia.rest.dtos.printing;

/**
 * Answer of the local print server API: an error code, the URL of the PDF when it was made, and a
 * detail message when it was not.
 */
public class PrinterResponseDTO {

	/** Outcome of a print request. */
	public enum ErrorCode {
		OK, OTHERERROR, DBCONNECTIONCLOSE, APPSRVNOTFOUND, INVALIDBUCODE, FAILEDCLUSTER, FAILEDREPORTSRV,
		INVALIDNOTENR, NOTENRNOTFOUND, FAILEDGETNRCONTAINERS, NOLANGUAGE, WONRNOTFOUND, CDNNOTFOUND,
		FAILEDTOGETLABELFILE, INVALID_BUNDLE_STICKER_ID, INVALID_BUNDLE_STICKER_ERROR_CODE
	}

	private ErrorCode errorCode;
	private String pdfURL;
	private String detailMessage;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public PrinterResponseDTO() {
	}

	/** With OK the text is the PDF URL, with any other code it is the detail message. */
	public PrinterResponseDTO(ErrorCode errorCode, String text) {
		this.errorCode = errorCode;
		// Only one of pdfURL and detailMessage gets set here; the other stays null.
		if (errorCode == ErrorCode.OK) {
			this.pdfURL = text;
		} else {
			this.detailMessage = text;
		}
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public String getPdfURL() {
		return pdfURL;
	}

	public void setPdfURL(String pdfURL) {
		this.pdfURL = pdfURL;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}

	@Override
	public String toString() {
		return "PrinterResponseDTO [errorCode=" + errorCode + ", pdfURL=" + pdfURL + ", detailMessage=" + detailMessage + "]";
	}
}
