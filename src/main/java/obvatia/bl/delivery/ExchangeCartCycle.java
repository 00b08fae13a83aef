/*
 * Holds one cycle row of an exchange cart as a persistent bean: links to the cart, product, size
 * and finishing method, the delivery and clean-return dates, and int counts. The no-argument
 * constructor delegates to the ID constructor with -1, so both paths go through fillDefaultValues
 * and start with null links, null dates, zero counts and codeUniquely false. No value is derived
 * here: par, the scanned and counted figures and toBeDeliveredQty hold only what their setters
 * were given.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;

import java.sql.Date;

/**
 * One cycle of a product on an exchange cart: the par filled at the clean return, the counts while at the customer and the quantity to deliver on the next delivery date.
 */
public class ExchangeCartCycle extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ExchangeCart exchangeCart;

	/**
	 * Product and size are held as link types, unlike finishingMethod, which is a full
	 * FinishingMethod object.
	 */
	private ProductLink product;

	private SizeDefinitionLink sizeDefinition;

	private FinishingMethod finishingMethod;

	private Date deliveryDate;

	private Date cleanReturnDate;

	private int par;

	private boolean codeUniquely;

	/**
	 * Int with no range check; the setter accepts any value.
	 */
	private int chippingRate;

	private int realScannedIn;

	private int countedIn;

	private int realScannedOut;

	/**
	 * Kept beside realScannedOut as a separate figure; neither is computed from the other in this
	 * class.
	 */
	private int calculatedScannedOut;

	/**
	 * Not derived from par or the counts in this class; whatever sets it must compute the quantity
	 * itself.
	 */
	private int toBeDeliveredQty;

	public ExchangeCartCycle() {
		// Delegates so that a new cycle gets ID -1 and the same defaults as the ID constructor.
		this(-1L);
	}

	public ExchangeCartCycle(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		exchangeCart = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		deliveryDate = null;
		cleanReturnDate = null;
		par = 0;
		codeUniquely = false;
		chippingRate = 0;
		realScannedIn = 0;
		countedIn = 0;
		realScannedOut = 0;
		calculatedScannedOut = 0;
		toBeDeliveredQty = 0;
	}

	public ExchangeCart getExchangeCart() {
		return exchangeCart;
	}

	public void setExchangeCart(ExchangeCart exchangeCart) {
		this.exchangeCart = exchangeCart;
	}

	public ProductLink getProduct() {
		return product;
	}

	public void setProduct(ProductLink product) {
		this.product = product;
	}

	public SizeDefinitionLink getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinitionLink sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Date getCleanReturnDate() {
		return cleanReturnDate;
	}

	public void setCleanReturnDate(Date cleanReturnDate) {
		this.cleanReturnDate = cleanReturnDate;
	}

	public int getPar() {
		return par;
	}

	public void setPar(int par) {
		this.par = par;
	}

	public boolean isCodeUniquely() {
		return codeUniquely;
	}

	public void setCodeUniquely(boolean codeUniquely) {
		this.codeUniquely = codeUniquely;
	}

	public int getChippingRate() {
		return chippingRate;
	}

	public void setChippingRate(int chippingRate) {
		this.chippingRate = chippingRate;
	}

	public int getRealScannedIn() {
		return realScannedIn;
	}

	public void setRealScannedIn(int realScannedIn) {
		this.realScannedIn = realScannedIn;
	}

	public int getCountedIn() {
		return countedIn;
	}

	public void setCountedIn(int countedIn) {
		this.countedIn = countedIn;
	}

	public int getRealScannedOut() {
		return realScannedOut;
	}

	public void setRealScannedOut(int realScannedOut) {
		this.realScannedOut = realScannedOut;
	}

	public int getCalculatedScannedOut() {
		return calculatedScannedOut;
	}

	public void setCalculatedScannedOut(int calculatedScannedOut) {
		this.calculatedScannedOut = calculatedScannedOut;
	}

	public int getToBeDeliveredQty() {
		return toBeDeliveredQty;
	}

	public void setToBeDeliveredQty(int toBeDeliveredQty) {
		this.toBeDeliveredQty = toBeDeliveredQty;
	}
}
