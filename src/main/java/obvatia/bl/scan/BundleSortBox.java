/*
 * Tracks one bundle-sort box: the plant, workstation, route, product and size are whole objects,
 * and boxNumber, bundleSize and quantity are plain ints. Both constructors call fillDefaultValues
 * after the superclass constructor, so a new box has no references and all three counts at 0.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A box of a bundle-sort workstation that collects a product in a size for a route until a bundle
 * of its bundle size is full; quantity is what it holds.
 */
public class BundleSortBox extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Workstation workstation;

	private Route route;

	private Product product;

	private SizeDefinition sizeDefinition;

	private int boxNumber;

	/**
	 * No setter compares bundleSize with quantity; setQuantity accepts any int, including one
	 * above bundleSize or below 0, so any limit has to be kept by the caller.
	 */
	private int bundleSize;

	private int quantity;

	public BundleSortBox() {
		super();
		fillDefaultValues();
	}

	public BundleSortBox(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Clears every field, not only quantity, so after using it to empty a box the route, product
	 * and size must be set again.
	 */
	@Override
	public void fillDefaultValues() {
		plant = null;
		workstation = null;
		route = null;
		product = null;
		sizeDefinition = null;
		boxNumber = 0;
		bundleSize = 0;
		quantity = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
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

	public int getBoxNumber() {
		return boxNumber;
	}

	public void setBoxNumber(int boxNumber) {
		this.boxNumber = boxNumber;
	}

	public int getBundleSize() {
		return bundleSize;
	}

	public void setBundleSize(int bundleSize) {
		this.bundleSize = bundleSize;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
