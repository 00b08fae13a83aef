package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A rule of the product conversion (row of OLDITEMTONEWITEM): the items of an old product, size and
 * finishing method become items of a new one. Status 1 marks a rule still to convert, 2 one
 * converted; the auxiliary status marks the rules of the running conversion.
 */
public class OldItemToNewItem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The old product, size and finishing method pick the items to convert; the three new fields
	 * say what those items become.
	 */
	private Product oldProduct;
	private SizeDefinition oldSize;
	private FinishingMethod oldFinishingMethod;
	private Product newProduct;
	private SizeDefinition newSize;
	private FinishingMethod newFinishingMethod;
	/**
	 * Whether the old product is made inactive once converted.
	 */
	private boolean markedAsInactive;

	/**
	 * Starts at 0, which is neither 1 (to convert) nor 2 (converted).
	 */
	private int status;
	/**
	 * Kept apart from status, so the rules of the running conversion can be told from the rest
	 * without changing their status.
	 */
	private int auxiliaryStatus;

	public OldItemToNewItem() {
		this(-1L);
	}

	public OldItemToNewItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		oldProduct = null;
		oldSize = null;
		oldFinishingMethod = null;
		newProduct = null;
		newSize = null;
		newFinishingMethod = null;
		// A new rule leaves the old product active after conversion; inactivating it has to be set
		// explicitly.
		markedAsInactive = false;
		status = 0;
		auxiliaryStatus = 0;
	}

	public Product getOldProduct() {
		return oldProduct;
	}

	public void setOldProduct(Product oldProduct) {
		this.oldProduct = oldProduct;
	}

	public SizeDefinition getOldSize() {
		return oldSize;
	}

	public void setOldSize(SizeDefinition oldSize) {
		this.oldSize = oldSize;
	}

	public FinishingMethod getOldFinishingMethod() {
		return oldFinishingMethod;
	}

	public void setOldFinishingMethod(FinishingMethod oldFinishingMethod) {
		this.oldFinishingMethod = oldFinishingMethod;
	}

	public Product getNewProduct() {
		return newProduct;
	}

	public void setNewProduct(Product newProduct) {
		this.newProduct = newProduct;
	}

	public SizeDefinition getNewSize() {
		return newSize;
	}

	public void setNewSize(SizeDefinition newSize) {
		this.newSize = newSize;
	}

	public FinishingMethod getNewFinishingMethod() {
		return newFinishingMethod;
	}

	public void setNewFinishingMethod(FinishingMethod newFinishingMethod) {
		this.newFinishingMethod = newFinishingMethod;
	}

	public boolean isMarkedAsInactive() {
		return markedAsInactive;
	}

	public void setMarkedAsInactive(boolean markedAsInactive) {
		this.markedAsInactive = markedAsInactive;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAuxiliaryStatus() {
		return auxiliaryStatus;
	}

	public void setAuxiliaryStatus(int auxiliaryStatus) {
		this.auxiliaryStatus = auxiliaryStatus;
	}
}
