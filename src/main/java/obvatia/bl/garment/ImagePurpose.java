package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.util.Arrays;
import java.util.Optional;

/**
 * A purpose that images of one image type are used for (for example the product pictures of a
 * selection list). While a purpose is in use, the compression process makes a compressed copy of
 * each image of its type by the conversion settings of the purpose.
 */
public class ImagePurpose extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * How an image is scaled down.
	 */
	public enum ScalingMethod {
		NEAREST_NEIGHBOR, BILINEAR, BICUBIC
	}

	/**
	 * The file format a compressed image is written in.
	 */
	public enum ImageFormat {
		JPG, PNG
	}

	/**
	 * The conversion of the images of each known purpose, by the ID of its IMAGEPURPOSE record: the
	 * scaling method, the largest width and height in pixels and the file format.
	 */
	public enum ConversionSettings {

		/**
		 * The first argument must equal the ID of the IMAGEPURPOSE record, because findById
		 * matches on it. With ID 1, images are scaled bicubically to at most 200 by 200 pixels and
		 * written as JPG.
		 */
		PRODUCT_SELECTION(1L, ScalingMethod.BICUBIC, 200, 200, ImageFormat.JPG);

		private final long id;

		private final ScalingMethod method;

		private final int maxWidth;

		private final int maxHeight;

		private final ImageFormat format;

		ConversionSettings(long id, ScalingMethod method, int maxWidth, int maxHeight, ImageFormat format) {
			this.id = id;
			this.method = method;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
			this.format = format;
		}

		public long getId() {
			return id;
		}

		public ScalingMethod getMethod() {
			return method;
		}

		public int getMaxWidth() {
			return maxWidth;
		}

		public int getMaxHeight() {
			return maxHeight;
		}

		public ImageFormat getFormat() {
			return format;
		}

		/**
		 * @return the settings of the purpose with the given ID; empty when the purpose has none
		 */
		public static Optional<ConversionSettings> findById(long id) {
			// This scans every constant in declaration order. If two constants shared an ID, the
			// first would win. An ID without a constant gives an empty Optional.
			return Arrays.stream(values()).filter(settings -> settings.id == id).findFirst();
		}
	}

	private int imageType;

	private String purpose;

	private String remarks;

	private boolean inUse;

	public ImagePurpose() {
		super();
		fillDefaultValues();
	}

	public ImagePurpose(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		imageType = 0;
		purpose = null;
		remarks = null;
		// A new purpose is not in use, so no compressed copies are made for it until it is set in
		// use.
		inUse = false;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}
}
