package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The link of an emblem template to a wearer function whose wearers get the emblems of the
 * template.
 */
public class EmblemTemplateFunction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private EmblemTemplate emblemTemplate;

	private WearerFunction wearerFunction;

	/**
	 * Both constructors leave the template and the wearer function empty; a link joins the two
	 * only once both setters have been called.
	 */
	public EmblemTemplateFunction() {
		super();
		fillDefaultValues();
	}

	public EmblemTemplateFunction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		emblemTemplate = null;
		wearerFunction = null;
	}

	public EmblemTemplate getEmblemTemplate() {
		return emblemTemplate;
	}

	public void setEmblemTemplate(EmblemTemplate emblemTemplate) {
		this.emblemTemplate = emblemTemplate;
	}

	public WearerFunction getWearerFunction() {
		return wearerFunction;
	}

	public void setWearerFunction(WearerFunction wearerFunction) {
		this.wearerFunction = wearerFunction;
	}
}
