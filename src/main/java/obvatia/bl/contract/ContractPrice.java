package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.product.Product;

import java.sql.Date;

/**
 * A price agreed in a contract, from its start date on: of a product in a price list of the
 * contract, or of the contract itself (a product of null) for a price type such as the cash delay
 * charge (price type 9).
 */
public class ContractPrice extends PersistentObject implements IPOPrice {

	private static final long serialVersionUID = 1L;

	private ContractPriceList contractPriceList;

	private Contract contract;

	private Product product;

	private int priceType;

	private Date startDate;

	private double price;

	/**
	 * A new price has the ID -1, no product, price list or contract, price type 0, no start date
	 * and a price of 0.
	 */
	public ContractPrice() {
		this(-1L);
	}

	public ContractPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractPriceList = null;
		contract = null;
		product = null;
		priceType = 0;
		startDate = null;
		price = 0;
	}

	public ContractPriceList getContractPriceList() {
		return contractPriceList;
	}

	public void setContractPriceList(ContractPriceList contractPriceList) {
		this.contractPriceList = contractPriceList;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	/**
	 * The stored Date itself is returned, so changing it changes this price's start date.
	 */
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
