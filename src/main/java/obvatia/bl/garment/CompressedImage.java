package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * An image compressed for a purpose: the image, the purpose of the image (which gives the size
 * and format) and the bytes of the compressed image, empty until the image is compressed.
 */
public class CompressedImage extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long imageID;

	private long imagePurposeID;

	/**
	 * Null until bytes are set. The array is held as given, not copied, so changes to it after
	 * setImage show here.
	 */
	private byte[] imageData;

	public CompressedImage() {
		super();
		fillDefaultValues();
	}

	public CompressedImage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 marks an image or purpose not yet set.
		imageID = -1;
		imagePurposeID = -1;
		imageData = null;
	}

	public long getImageID() {
		return imageID;
	}

	public void setImageID(long imageID) {
		this.imageID = imageID;
	}

	public long getImagePurposeID() {
		return imagePurposeID;
	}

	public void setImagePurposeID(long imagePurposeID) {
		this.imagePurposeID = imagePurposeID;
	}

	/**
	 * @return the bytes of the compressed image, or null when they are not loaded
	 */
	public byte[] getImageData() {
		return imageData;
	}

	public void setImage(byte[] imageData) {
		this.imageData = imageData;
	}
}
