/*
 * Holds how one contract product appears within a brand of its contract. The brand is kept as a
 * plain long ID, and the product, size, finishing method, release flag and start date are fields
 * with getters and setters. Both constructors run fillDefaultValues, which sets the brand ID to -1
 * and the other fields to null or false.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * A contract product (the ID is the contract product's) in a brand of the contract, with the
 * product, size, finishing method, release and start date of the contract product as they are shown.
 */
public class ContractProductBrand extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long contractBrandID;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	private boolean released;

	private Date startDate;

	public ContractProductBrand() {
		// Delegates with the ID -1, so both constructors reach fillDefaultValues the same way.
		this(-1L);
	}

	public ContractProductBrand(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractBrandID = -1;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		released = false;
		startDate = null;
	}

	public long getContractBrandID() {
		return contractBrandID;
	}

	public void setContractBrandID(long contractBrandID) {
		this.contractBrandID = contractBrandID;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public boolean isReleased() {
		return released;
	}

	public void setReleased(boolean released) {
		this.released = released;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public String toString() {
		// Builds a short label from the object's ID and the brand ID. With ID 42 and brand 7 it
		// gives ContractProductBrand 42 (brand 7); before a brand is set, the brand shows as -1.
		return "ContractProductBrand " + getID() + " (brand " + contractBrandID + ")";
	}
}
