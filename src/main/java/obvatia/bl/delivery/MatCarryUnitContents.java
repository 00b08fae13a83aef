/*
 * Links one container to one unique item through two fields with plain getters and setters. Both
 * constructors run fillDefaultValues, which sets both fields to null, so a new object holds
 * neither link until the setters are called.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.UniqueItemLink;

/**
 * A mat (unique item) held by a carry unit.
 */
public class MatCarryUnitContents extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Container container;

	private UniqueItemLink uniqueItem;

	public MatCarryUnitContents() {
		this(-1L);
	}

	public MatCarryUnitContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		container = null;
		uniqueItem = null;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public UniqueItemLink getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItemLink uniqueItem) {
		this.uniqueItem = uniqueItem;
	}
}
