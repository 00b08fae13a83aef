package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A picture of a delivery point (the entrance, where to put the carts), taken for the drivers; an
 * image is identified within its delivery point by its file name.
 */
public class DeliveryPointImage extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private DeliveryPoint deliveryPoint;

	private String fileName;

	/**
	 * The picture's bytes. The array is stored and returned as given, not copied, so changes to it
	 * change this image.
	 */
	private byte[] image;

	private boolean active;

	public DeliveryPointImage() {
		super();
		fillDefaultValues();
	}

	public DeliveryPointImage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		deliveryPoint = null;
		fileName = null;
		image = null;
		active = true;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String toString() {
		return "image " + fileName;
	}
}
