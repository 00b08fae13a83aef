package obvatia.bl.plant;

import obvatia.bl.PersistentObjectDesc;

/**
 * An event for which a business unit can charge a service fee, with its factory description and a
 * description per language.
 */
public class ServiceChargeEvent extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * A single description kept apart from the per-language ones of PersistentObjectDesc. It is
	 * null until set.
	 */
	private String factoryDescription;

	public ServiceChargeEvent() {
		super();
		fillDefaultValues();
	}

	public ServiceChargeEvent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		factoryDescription = null;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}
}
