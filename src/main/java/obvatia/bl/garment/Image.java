package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

import java.sql.Timestamp;

/**
 * An image kept in the database (of a product, an emblem placement, a pack instruction or a
 * scanned item), with its type, code, file name, descriptions per language, a free text and the
 * image bytes. The bytes are read as details of the image.
 */
public class Image extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private int imageType;

	private String code;

	private String imageName;

	private Timestamp captureTimestamp;

	private String freeText;

	private byte[] imageData;

	public Image() {
		super();
		fillDefaultValues();
	}

	public Image(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		imageType = 0;
		code = null;
		imageName = null;
		captureTimestamp = null;
		freeText = null;
		// The bytes stay null until they are read as details of the image; the type is 0 until it
		// is set.
		imageData = null;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public Timestamp getCaptureTimestamp() {
		return captureTimestamp;
	}

	public void setCaptureTimestamp(Timestamp captureTimestamp) {
		this.captureTimestamp = captureTimestamp;
	}

	public String getFreeText() {
		return freeText;
	}

	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}

	/**
	 * @return the bytes of the image, or null when they are not read
	 */
	public byte[] getImageData() {
		return imageData;
	}

	/**
	 * This setter is named setImage while the getter is getImageData, though both use the same
	 * field, so tools that pair accessors by name do not see imageData as writable.
	 */
	public void setImage(byte[] imageData) {
		this.imageData = imageData;
	}
}
