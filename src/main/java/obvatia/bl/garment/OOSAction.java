package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * An action that is taken for stock out of service (out of grade, blocked), with descriptions per
 * language. Actions of the factory level are used only where the factory level is on; a stockroom
 * sets a restriction per action.
 */
public class OOSAction extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The code of the action, kept apart from the record ID; 0 until set.
	 */
	private long code;

	/**
	 * When true, the action is used only where the factory level is on.
	 */
	private boolean factoryLevel;

	public OOSAction() {
		super();
		fillDefaultValues();
	}

	public OOSAction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = 0;
		factoryLevel = false;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public boolean isFactoryLevel() {
		return factoryLevel;
	}

	public void setFactoryLevel(boolean factoryLevel) {
		this.factoryLevel = factoryLevel;
	}
}
