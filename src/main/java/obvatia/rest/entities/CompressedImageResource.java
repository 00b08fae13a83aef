/*
 * Carries image content as a string together with image and purpose ids, as a mutable bean built
 * on PersistentResource parameterised with CompressedImage; setters store values unchanged.
 */
package obvatia.rest.entities;

import obvatia.bl.garment.CompressedImage;

/**
 * Image resource that is used as parameter in REST webservice
 * 
 */
public class CompressedImageResource extends PersistentResource<CompressedImage> {

	/**
	 * The content is held as one String, and this class neither encodes nor decodes it.
	 */
	private String content;
	private long imageID;
	private long imagePurposeID;
	
	public CompressedImageResource() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
	
}
