package obvatia.bl.customer;

import obvatia.bl.garment.EmblemTemplateLine;

/**
 * A general emblem price as it is shown with the prices of an emblem template line: the line whose
 * product and size the price is for.
 */
public class GeneralEmblemPriceExtended extends GeneralEmblemPrice {

	private static final long serialVersionUID = 1L;

	private EmblemTemplateLine emblemTemplateLine;

	public GeneralEmblemPriceExtended() {
		super();
		fillDefaultValues();
	}

	public GeneralEmblemPriceExtended(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Java also dispatches the GeneralEmblemPrice constructor's call to this override, so it runs
	 * twice on construction and must not depend on state set in this constructor.
	 */
	@Override
	public void fillDefaultValues() {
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
