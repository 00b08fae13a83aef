package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.product.Color;
import obvatia.bl.product.Product;

import java.sql.Date;
import java.util.List;

/**
 * A product conversion: from its start date the source product (in a colour) is phased out and
 * replaced by the destination product, for the sizes, finishing methods and customer product
 * lists of its child records.
 */
public class ProductConversion extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Status of a conversion that has not been carried out yet.
	 */
	public static final int STATUS_NEW = 0;

	/**
	 * Status of a conversion whose wearer inventories have been converted.
	 */
	public static final int STATUS_PROCESSED = 1;

	private Product sourceProduct;
	private Color sourceColor;
	private Product destinationProduct;
	private Color destinationColor;
	private EmblemTemplate emblemTemplate;
	private Date startDate;
	/**
	 * Defaults to 0, so a conversion whose price type is never set applies to the customer product
	 * lists of every price type.
	 */
	private int priceType;
	private int status;
	/**
	 * The child records; a list is null while it is not loaded, and only lists that are not null
	 * are stored with the conversion.
	 */
	private List<ProductConversionSize> productConversionSizes;
	/**
	 * The same rule holds for these three lists: each is null while not loaded and stored only
	 * when not null.
	 */
	private List<ProductConversionFM> productConversionFMs;
	private List<ProductConversionCPL> productConversionCPLs;
	private List<ProductConversionLine> productConversionLines;

	public ProductConversion() {
		this(-1L);
	}

	public ProductConversion(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sourceProduct = null;
		sourceColor = null;
		destinationProduct = null;
		destinationColor = null;
		emblemTemplate = null;
		startDate = null;
		priceType = 0;
		status = STATUS_NEW;
		// These start as null, not as empty lists. An empty list counts as loaded and is stored
		// with the conversion, while null leaves that list out.
		productConversionSizes = null;
		productConversionFMs = null;
		productConversionCPLs = null;
		productConversionLines = null;
	}

	public Product getSourceProduct() {
		return sourceProduct;
	}

	public void setSourceProduct(Product sourceProduct) {
		this.sourceProduct = sourceProduct;
	}

	public Color getSourceColor() {
		return sourceColor;
	}

	public void setSourceColor(Color sourceColor) {
		this.sourceColor = sourceColor;
	}

	public Product getDestinationProduct() {
		return destinationProduct;
	}

	public void setDestinationProduct(Product destinationProduct) {
		this.destinationProduct = destinationProduct;
	}

	public Color getDestinationColor() {
		return destinationColor;
	}

	public void setDestinationColor(Color destinationColor) {
		this.destinationColor = destinationColor;
	}

	public EmblemTemplate getEmblemTemplate() {
		return emblemTemplate;
	}

	public void setEmblemTemplate(EmblemTemplate emblemTemplate) {
		this.emblemTemplate = emblemTemplate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the price type of the customer product lists the conversion applies to; 0 for all
	 */
	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ProductConversionSize> getProductConversionSizes() {
		// Returns null while the sizes are not loaded, so callers must check for null before
		// iterating. The same holds for the other three getters.
		return productConversionSizes;
	}

	public void setProductConversionSizes(List<ProductConversionSize> productConversionSizes) {
		// Takes the list as given, null included, unlike PriceIndex, which swaps null for an empty
		// list. Passing null marks the list as not loaded again.
		this.productConversionSizes = productConversionSizes;
	}

	public List<ProductConversionFM> getProductConversionFMs() {
		return productConversionFMs;
	}

	public void setProductConversionFMs(List<ProductConversionFM> productConversionFMs) {
		this.productConversionFMs = productConversionFMs;
	}

	public List<ProductConversionCPL> getProductConversionCPLs() {
		return productConversionCPLs;
	}

	public void setProductConversionCPLs(List<ProductConversionCPL> productConversionCPLs) {
		this.productConversionCPLs = productConversionCPLs;
	}

	public List<ProductConversionLine> getProductConversionLines() {
		return productConversionLines;
	}

	public void setProductConversionLines(List<ProductConversionLine> productConversionLines) {
		this.productConversionLines = productConversionLines;
	}
}
