package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * The image of a product (its ID is the product's) shown in the MUA web application.
 */
public class MUAProductImage extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private byte[] image;

	public MUAProductImage() {
		this(-1L);
	}

	public MUAProductImage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		image = null;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	/**
	 * Returns the stored array itself, just as setImage stores the array it is given. Writing into
	 * either array changes the image.
	 */
	public byte[] getData() {
		return image;
	}
}
