package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A container used as a carry unit (pallet) of mats: what it is used for, by which app, and whether it is loaded.
 */
public class MatCarryUnit extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The carry unit is known by its container. Contents and sort position rows point to the
	 * container, not to this object.
	 */
	private Container container;

	private int usage;

	private int usedByApp;

	private int loadedStatus;

	public MatCarryUnit() {
		this(-1L);
	}

	public MatCarryUnit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		container = null;
		// Usage, app and loaded status all start at 0 until set.
		usage = 0;
		usedByApp = 0;
		loadedStatus = 0;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public int getUsedByApp() {
		return usedByApp;
	}

	public void setUsedByApp(int usedByApp) {
		this.usedByApp = usedByApp;
	}

	public int getLoadedStatus() {
		return loadedStatus;
	}

	public void setLoadedStatus(int loadedStatus) {
		this.loadedStatus = loadedStatus;
	}
}
