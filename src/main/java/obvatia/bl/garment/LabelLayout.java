package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of the labels printed for garments (code labels, name labels, delivery labels ...) by
 * its label type; one layout of a type is the default. Its dated prices and the print engines that
 * print it per plant are its children; the actual price is the one valid today.
 */
public class LabelLayout extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private int labelType;

	/**
	 * Only a flag. Nothing in this class keeps a second layout of the same label type from being
	 * marked default too.
	 */
	private boolean defaultLayout;

	private boolean layoutReceiveOnStock;

	private boolean usedForPool;

	private boolean sterile;

	private List<LabelLayoutPrice> allPrices;

	/**
	 * This is not computed from allPrices here. It changes only through its setter, so it can
	 * differ from the list until the price valid today is set again.
	 */
	private LabelLayoutPrice actualPrice;

	private List<LabelLayoutEngine> allEngines;

	public LabelLayout() {
		super();
		fillDefaultValues();
	}

	public LabelLayout(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// Zero until a label type is set.
		labelType = 0;
		defaultLayout = false;
		layoutReceiveOnStock = false;
		usedForPool = false;
		sterile = false;
		// Both child lists start empty rather than null, so children can be added at once. The
		// list setters accept whatever is passed, null included.
		allPrices = new ArrayList<>();
		actualPrice = null;
		allEngines = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getLabelType() {
		return labelType;
	}

	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}

	public boolean isDefaultLayout() {
		return defaultLayout;
	}

	public void setDefaultLayout(boolean defaultLayout) {
		this.defaultLayout = defaultLayout;
	}

	public boolean isLayoutReceiveOnStock() {
		return layoutReceiveOnStock;
	}

	public void setLayoutReceiveOnStock(boolean layoutReceiveOnStock) {
		this.layoutReceiveOnStock = layoutReceiveOnStock;
	}

	public boolean isUsedForPool() {
		return usedForPool;
	}

	public void setUsedForPool(boolean usedForPool) {
		this.usedForPool = usedForPool;
	}

	public boolean isSterile() {
		return sterile;
	}

	public void setSterile(boolean sterile) {
		this.sterile = sterile;
	}

	public List<LabelLayoutPrice> getAllPrices() {
		return allPrices;
	}

	public void setAllPrices(List<LabelLayoutPrice> allPrices) {
		this.allPrices = allPrices;
	}

	public LabelLayoutPrice getActualPrice() {
		return actualPrice;
	}

	/**
	 * @param actualPrice the price of this layout valid today, as its price delegate reads it (a
	 *            LabelLayoutPrice), or null
	 */
	public void setActualPrice(IPOPrice actualPrice) {
		// Any IPOPrice other than a LabelLayoutPrice fails here with a ClassCastException. A null
		// passes the cast and clears the actual price.
		this.actualPrice = (LabelLayoutPrice) actualPrice;
	}

	public List<LabelLayoutEngine> getAllEngines() {
		return allEngines;
	}

	public void setAllEngines(List<LabelLayoutEngine> allEngines) {
		this.allEngines = allEngines;
	}
}
