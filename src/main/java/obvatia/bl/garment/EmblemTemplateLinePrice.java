package obvatia.bl.garment;

import obvatia.bl.customer.GenericPrice;

/**
 * The price of an emblem template line, valid from its start date until the next price of the line
 * starts.
 */
public class EmblemTemplateLinePrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	private EmblemTemplateLine emblemTemplateLine;

	public EmblemTemplateLinePrice() {
		this(-1L);
	}

	public EmblemTemplateLinePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Fills the GenericPrice defaults first, then clears the line link; without the super call
		// only the link would be reset.
		super.fillDefaultValues();
		emblemTemplateLine = null;
	}

	public EmblemTemplateLine getEmblemTemplateLine() {
		return emblemTemplateLine;
	}

	public void setEmblemTemplateLine(EmblemTemplateLine emblemTemplateLine) {
		this.emblemTemplateLine = emblemTemplateLine;
	}
}
