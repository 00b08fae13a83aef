package obvatia.dto.issueworkordersinbatch;

import java.io.Serializable;

/**
 * What the user chose on the issue work orders in batch screen for assigning work orders: the
 * delivery date (yyyyMMdd, 0 for today), how to spread the quantity over the lines (customer first:
 * fill each line in turn, else shared: one piece per line per round), the label layouts and printer,
 * and whether the items are scanned out for delivery.
 */
public class DTOAssignWOSelection implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long of yyyyMMdd digits, not a timestamp; the default 0 therefore means today.
	 */
	private long deliveryDate;

	/**
	 * Example: 5 pieces over two lines needing 4 each give 4 and 1 when true, and 3 and 2 when
	 * false.
	 */
	private boolean customerFirstDispatchMode;

	/**
	 * Zero until set; the -1 that DTOLabelLayoutInfo uses for no layout is not the default here.
	 */
	private long codeLabelLayoutID;

	private long nameLabelLayoutID;

	private long labelPrinterID;

	/**
	 * Held apart from the layout and printer IDs; setting it does not clear them.
	 */
	private boolean noLabels;

	private boolean outscanDelivery;

	public long getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(long deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public boolean isCustomerFirstDispatchMode() {
		return customerFirstDispatchMode;
	}

	public void setCustomerFirstDispatchMode(boolean customerFirstDispatchMode) {
		this.customerFirstDispatchMode = customerFirstDispatchMode;
	}

	public long getCodeLabelLayoutID() {
		return codeLabelLayoutID;
	}

	public void setCodeLabelLayoutID(long codeLabelLayoutID) {
		this.codeLabelLayoutID = codeLabelLayoutID;
	}

	public long getNameLabelLayoutID() {
		return nameLabelLayoutID;
	}

	public void setNameLabelLayoutID(long nameLabelLayoutID) {
		this.nameLabelLayoutID = nameLabelLayoutID;
	}

	public long getLabelPrinterID() {
		return labelPrinterID;
	}

	public void setLabelPrinterID(long labelPrinterID) {
		this.labelPrinterID = labelPrinterID;
	}

	public boolean isNoLabels() {
		return noLabels;
	}

	public void setNoLabels(boolean noLabels) {
		this.noLabels = noLabels;
	}

	public boolean isOutscanDelivery() {
		return outscanDelivery;
	}

	public void setOutscanDelivery(boolean outscanDelivery) {
		this.outscanDelivery = outscanDelivery;
	}
}
