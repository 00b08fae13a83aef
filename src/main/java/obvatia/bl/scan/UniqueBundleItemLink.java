/*
 * Holds one link between a unique bundle and a unique item, with the time the item was scanned
 * into the bundle. Both constructors run fillDefaultValues, so a new link has no bundle, no item
 * and no scan time until the three setters are called.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A pool item put into a unique bundle, with the time it was scanned into it (UNIQUEBUNDLEITEMLINK).
 */
public class UniqueBundleItemLink extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private UniqueBundle uniqueBundle;

	private UniqueItem uniqueItem;

	private Timestamp bundleScanDate;

	public UniqueBundleItemLink() {
		super();
		fillDefaultValues();
	}

	/**
	 * Builds the link for a known record ID. The bundle, item and scan time still start as null
	 * and are not loaded here.
	 */
	public UniqueBundleItemLink(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueBundle = null;
		uniqueItem = null;
		bundleScanDate = null;
	}

	public UniqueBundle getUniqueBundle() {
		return uniqueBundle;
	}

	public void setUniqueBundle(UniqueBundle uniqueBundle) {
		this.uniqueBundle = uniqueBundle;
	}

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public Timestamp getBundleScanDate() {
		return bundleScanDate;
	}

	public void setBundleScanDate(Timestamp bundleScanDate) {
		this.bundleScanDate = bundleScanDate;
	}
}
