package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * A button on a touch screen page (row of TOUCHSCREENBUTTON), stored with its page: its number on
 * the page, its caption, the product it registers and whether it is shown.
 */
public class TouchScreenButton extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Back reference to the page; setting it does not add this button to the page's allButtons
	 * list.
	 */
	private TouchScreenPage touchScreenPage;

	/**
	 * The button's position on its page; 0 until set.
	 */
	private int buttonNumber;

	private String caption;

	private Product product;

	private boolean active;

	public TouchScreenButton() {
		this(-1L);
	}

	public TouchScreenButton(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		touchScreenPage = null;
		buttonNumber = 0;
		caption = null;
		product = null;
		// A new button is active, so it is shown unless setActive(false) is called.
		active = true;
	}

	public TouchScreenPage getTouchScreenPage() {
		return touchScreenPage;
	}

	public void setTouchScreenPage(TouchScreenPage touchScreenPage) {
		this.touchScreenPage = touchScreenPage;
	}

	public int getButtonNumber() {
		return buttonNumber;
	}

	public void setButtonNumber(int buttonNumber) {
		this.buttonNumber = buttonNumber;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
