/*
 * Holds one attribute setting of a mobile app access template. It links a template header to an
 * attribute, with its own hide and disable flags and a decrease percentage. Both constructors run
 * fillDefaultValues after the superclass constructor, so a new detail starts unlinked, with both
 * flags false and a percent of 0.
 */
package obvatia.bl.mobile;

import obvatia.bl.PersistentObject;

/**
 * An attribute as an access template sets it (MAATEMPLATEDETAIL): hidden, disabled, and the
 * percentage by which the adjustment may at most be decreased.
 */
public class MAATemplateDetail extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private MAATemplateHeader maaTemplateHeader;
	private MAATemplateAttribute maaTemplateAttribute;
	private boolean disable;
	private boolean hide;
	/**
	 * A double, so a fractional percentage such as 2.5 is kept as given rather than rounded.
	 */
	private double decreaseAdjustmentPercent;

	/**
	 * Unsaved detail: delegates with ID -1, the same value that MAATemplateHeader and
	 * MAATemplateAttribute pass in their no-argument constructors.
	 */
	public MAATemplateDetail() {
		this(-1L);
	}

	public MAATemplateDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		maaTemplateHeader = null;
		maaTemplateAttribute = null;
		disable = false;
		hide = false;
		decreaseAdjustmentPercent = 0;
	}

	public MAATemplateHeader getMaaTemplateHeader() {
		return maaTemplateHeader;
	}

	public void setMaaTemplateHeader(MAATemplateHeader maaTemplateHeader) {
		this.maaTemplateHeader = maaTemplateHeader;
	}

	public MAATemplateAttribute getMaaTemplateAttribute() {
		return maaTemplateAttribute;
	}

	public void setMaaTemplateAttribute(MAATemplateAttribute maaTemplateAttribute) {
		this.maaTemplateAttribute = maaTemplateAttribute;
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

	public double getDecreaseAdjustmentPercent() {
		return decreaseAdjustmentPercent;
	}

	public void setDecreaseAdjustmentPercent(double decreaseAdjustmentPercent) {
		this.decreaseAdjustmentPercent = decreaseAdjustmentPercent;
	}
}
