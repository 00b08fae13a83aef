package obvatia.bl.garment;

import obvatia.bl.customer.GenericPrice;

/**
 * The price of an emblem template (of all its emblems together), valid from its start date until
 * the next price of the template starts.
 */
public class EmblemTemplatePrice extends GenericPrice {

	private static final long serialVersionUID = 1L;

	private EmblemTemplate emblemTemplate;

	public EmblemTemplatePrice() {
		this(-1L);
	}

	public EmblemTemplatePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Fills the GenericPrice defaults as well; without the super call only the template link
		// would be reset.
		super.fillDefaultValues();
		emblemTemplate = null;
	}

	public EmblemTemplate getEmblemTemplate() {
		return emblemTemplate;
	}

	public void setEmblemTemplate(EmblemTemplate emblemTemplate) {
		this.emblemTemplate = emblemTemplate;
	}
}
