package obvatia.bl.mobile;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineType;

/**
 * An attribute of the route assistant app that an access template can hide or disable
 * (MAATEMPLATEATTRIBUTE): whether it can be hidden or disabled at all, whether a decrease of the
 * adjustment can be limited, and the invoice line type it is about, if any. Attributes with a
 * route assistant version are those of the route assistant.
 */
public class MAATemplateAttribute extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String internalName;
	private String description;
	/**
	 * Whether a template may disable this attribute; hide below is the same rule for hiding it.
	 */
	private boolean disable;
	private boolean hide;
	/**
	 * Whether a template may limit how far the adjustment of this attribute is decreased; the
	 * limit itself is MAATemplateDetail.decreaseAdjustmentPercent.
	 */
	private boolean decreaseAdjustmentLimit;
	private InvoiceLineType invoiceLineType;
	/**
	 * Null for attributes that are not of the route assistant.
	 */
	private String routeAssistantVersion;

	public MAATemplateAttribute() {
		// A new attribute starts with ID -1 and the defaults below.
		this(-1L);
	}

	public MAATemplateAttribute(long ID) {
		super(ID);
		// Every field starts at the value fillDefaultValues gives it; calling that method later
		// resets all of them.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Defaults: no names, nothing hidden or disabled, no decrease limit, no invoice line type
		// and no route assistant version.
		internalName = null;
		description = null;
		disable = false;
		hide = false;
		decreaseAdjustmentLimit = false;
		invoiceLineType = null;
		routeAssistantVersion = null;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public boolean isDecreaseAdjustmentLimit() {
		return decreaseAdjustmentLimit;
	}

	public void setDecreaseAdjustmentLimit(boolean decreaseAdjustmentLimit) {
		this.decreaseAdjustmentLimit = decreaseAdjustmentLimit;
	}

	public InvoiceLineType getInvoiceLineType() {
		return invoiceLineType;
	}

	public void setInvoiceLineType(InvoiceLineType invoiceLineType) {
		this.invoiceLineType = invoiceLineType;
	}

	public String getRouteAssistantVersion() {
		return routeAssistantVersion;
	}

	public void setRouteAssistantVersion(String routeAssistantVersion) {
		this.routeAssistantVersion = routeAssistantVersion;
	}
}
