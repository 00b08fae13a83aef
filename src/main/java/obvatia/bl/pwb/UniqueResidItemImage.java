/*
 * Ties an image to a residential item through the item's UniqueResidentialItemLink, not the
 * UniqueResidentialItem itself. An optional reference to the ResidentialItemScan it came from is
 * also kept. Both constructors end in fillDefaultValues, which leaves all three references null
 * until they are set.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Image;

/**
 * An image of a unique residential item (row of UNIQUERESIDITEMIMAGE), held through the item's
 * link, with the scan it was taken at if any.
 */
public class UniqueResidItemImage extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The image is reached through the link, so code that starts from an item needs that item's
	 * link record to find its images.
	 */
	private UniqueResidentialItemLink uniqueResidentialItemLink;

	private Image image;

	/**
	 * This is null when the image is not tied to a scan.
	 */
	private ResidentialItemScan residentialItemScan;

	public UniqueResidItemImage() {
		this(-1L);
	}

	public UniqueResidItemImage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueResidentialItemLink = null;
		image = null;
		residentialItemScan = null;
	}

	public UniqueResidentialItemLink getUniqueResidentialItemLink() {
		return uniqueResidentialItemLink;
	}

	public void setUniqueResidentialItemLink(UniqueResidentialItemLink uniqueResidentialItemLink) {
		this.uniqueResidentialItemLink = uniqueResidentialItemLink;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public ResidentialItemScan getResidentialItemScan() {
		return residentialItemScan;
	}

	public void setResidentialItemScan(ResidentialItemScan residentialItemScan) {
		this.residentialItemScan = residentialItemScan;
	}
}
