/*
 * Holds one detail row of an access template: the header it belongs to, an internal name, an
 * invoice line type, disable and hide flags and a decrease adjustment percentage, all set and read
 * through plain accessors.
 */
package obvatia.dto.ra;

import java.io.Serializable;

/**
 * An attribute of a mobile app access template and how the route assistant shows it.
 */
public class MAATDetailDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Links this row to its header by ID only; no header object is held here.
	 */
	private long maaTemplateHeaderID;

	private String internalName;

	private int invoiceLineType;

	/**
	 * disable and hide are separate flags, so a row can be hidden, disabled, both or neither.
	 */
	private boolean disable;

	private boolean hide;

	/**
	 * Stored as given with no range check; this class does not apply it to any amount.
	 */
	private double decreaseAdjustPercent;

	public long getMaaTemplateHeaderID() {
		return maaTemplateHeaderID;
	}

	public void setMaaTemplateHeaderID(long maaTemplateHeaderID) {
		this.maaTemplateHeaderID = maaTemplateHeaderID;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}

	public int getInvoiceLineType() {
		return invoiceLineType;
	}

	public void setInvoiceLineType(int invoiceLineType) {
		this.invoiceLineType = invoiceLineType;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public double getDecreaseAdjustPercent() {
		return decreaseAdjustPercent;
	}

	public void setDecreaseAdjustPercent(double decreaseAdjustPercent) {
		this.decreaseAdjustPercent = decreaseAdjustPercent;
	}
}
