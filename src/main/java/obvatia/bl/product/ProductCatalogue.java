/*
 * Holds the membership of one product in one catalogue as a persistent child object. Both
 * constructors end in the ID constructor, which calls fillDefaultValues after super(ID), so a new
 * object has no product, catalogue or dates until the setters are called.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The membership of a product in a catalogue from a start to an end date (row of PRODUCTCATALOGUE).
 */
public class ProductCatalogue extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;
	private Catalogue catalogue;
	/**
	 * These are java.sql.Date values, so they hold SQL DATE days. Either one can stay null, as
	 * fillDefaultValues leaves it.
	 */
	private Date startDate;
	private Date endDate;

	public ProductCatalogue() {
		this(-1L);
	}

	public ProductCatalogue(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		product = null;
		catalogue = null;
		startDate = null;
		endDate = null;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Catalogue getCatalogue() {
		return catalogue;
	}

	public void setCatalogue(Catalogue catalogue) {
		this.catalogue = catalogue;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
