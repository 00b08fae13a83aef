package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A print engine that label printers print through (e.g. "Spark"), known by its description.
 */
public class LabelPrintEngine extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String description;

	public LabelPrintEngine() {
		super();
		fillDefaultValues();
	}

	public LabelPrintEngine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new engine, with or without an ID, has no description until one is set.
		description = null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
