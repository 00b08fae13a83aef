package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Image;

/**
 * An image taken of an item, with the scan at which it was taken (null when taken outside a
 * scan).
 */
public class UniqueItemImage extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A link record, so the image can belong to a unique item or a ragged item.
	 */
	private UniqueItemLink uniqueItemLink;

	private Image image;

	private Scan scan;

	public UniqueItemImage() {
		super();
		fillDefaultValues();
	}

	public UniqueItemImage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItemLink = null;
		image = null;
		// A null scan means the image was taken outside a scan.
		scan = null;
	}

	public UniqueItemLink getUniqueItemLink() {
		return uniqueItemLink;
	}

	public void setUniqueItemLink(UniqueItemLink uniqueItemLink) {
		this.uniqueItemLink = uniqueItemLink;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public Scan getScan() {
		return scan;
	}

	public void setScan(Scan scan) {
		this.scan = scan;
	}
}
