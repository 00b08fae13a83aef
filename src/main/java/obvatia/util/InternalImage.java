package obvatia.util;

import java.io.Serializable;

/**
 * The bytes of an image file as stored in a BLOB (a plant logo, a product picture), handed from the
 * persistence layer to the clients.
 */
public class InternalImage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The array is stored and returned without a copy, so a change by the caller shows here. It is
	 * null until set.
	 */
	private byte[] image;

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
