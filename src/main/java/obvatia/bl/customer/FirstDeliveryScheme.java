package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * A scheme for the first delivery of a customer's garments: on which basis the first delivery is
 * split and the splits that deliver the parts one after the other. It has a description in each
 * language.
 */
public class FirstDeliveryScheme extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * What the percentages of the splits are taken of.
	 */
	private int basis;

	private boolean active;

	private List<FirstDeliverySchemeSplit> allDeliverySplits;

	/**
	 * Both constructors fill the defaults, so a new scheme is active and has an empty, modifiable
	 * list of splits rather than null.
	 */
	public FirstDeliveryScheme() {
		super();
		fillDefaultValues();
	}

	public FirstDeliveryScheme(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		basis = 0;
		active = true;
		allDeliverySplits = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getBasis() {
		return basis;
	}

	public void setBasis(int basis) {
		this.basis = basis;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Returns the scheme's own list, not a copy; adding or removing splits through it changes the
	 * scheme.
	 */
	public List<FirstDeliverySchemeSplit> getAllDeliverySplits() {
		return allDeliverySplits;
	}

	public void setAllDeliverySplits(List<FirstDeliverySchemeSplit> allDeliverySplits) {
		this.allDeliverySplits = allDeliverySplits;
	}
}
