/*
 * Holds one price row of a cost price list: the product, an optional customer and plant, a start
 * and end date, and the price. The row is an IPOChild and keeps a back-link to its list. The
 * list's detail setter does not fill that back-link, so the list and the back-link have to be set
 * separately. fillDefaultValues, which both constructors run, clears every link and date and sets
 * the price to 0.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;

import java.sql.Date;

/**
 * The cost price of a product in a cost price list from a start date to an end date, for all or
 * for one customer and plant.
 */
public class CostPriceListDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private CostPriceList costPriceList;
	private Product product;
	private Customer customer;
	private Plant plant;
	/**
	 * Both dates are java.sql.Date and stay null until set; nothing here checks that the start
	 * date comes before the end date.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * Starts at 0, so a row that was never filled reads as a zero price.
	 */
	private double price;

	public CostPriceListDetail() {
		this(-1L);
	}

	public CostPriceListDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		costPriceList = null;
		product = null;
		customer = null;
		plant = null;
		startDate = null;
		endDate = null;
		price = 0;
	}

	public CostPriceList getCostPriceList() {
		return costPriceList;
	}

	public void setCostPriceList(CostPriceList costPriceList) {
		this.costPriceList = costPriceList;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
