/*
 * Describes one emblem of a contract emblem template and refers back to its ContractEmbTemp. All
 * product, size, colour, font, fabric, placement and subtype data are plain references that stay
 * null until set. Both constructors end in fillDefaultValues, since the no-arg one calls
 * this(-1L). A new line therefore starts active with emblem type 0 and every reference null.
 * toString shows the ID and description for logs.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Image;
import obvatia.bl.garment.Placement;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.bl.product.Color;
import obvatia.bl.product.EmblemFont;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * One emblem of an emblem template of a contract: what is put on the garment (description, emblem
 * type 1 company, 2 name, 3 other), the emblem product and size it is made of, its fabric, font,
 * border, background and text colours, the placement on the garment with its picture and the wearer
 * function subtype it is meant for; an inactive line is no longer ordered.
 */
public class ContractEmbTempLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The template this line belongs to. Prices and embroidery colours point to the line, not to
	 * the template.
	 */
	private ContractEmbTemp contractEmbTemp;

	private String description;

	/**
	 * Defaults to 0, which is not one of the types 1, 2 or 3. A new line has no emblem type until
	 * setEmblemType is called, and the setter accepts any int.
	 */
	private int emblemType;

	private Product product;

	private SizeDefinition sizeDefinition;

	private WearerFunctionSubtype wearerFunctionSubtype;

	private Fabric fabric;

	private EmblemFont font;

	/**
	 * Three separate Color references, for the border, the background and the text. Any of them
	 * may stay null.
	 */
	private Color borderColor;

	private Color bkgColor;

	private Color textColor;

	private Placement placement;

	/**
	 * The picture for the placement is kept in its own field and is not taken from the placement.
	 */
	private Image placementImage;

	/**
	 * Starts true through fillDefaultValues. It is the only field whose default is not null, 0 or
	 * false.
	 */
	private boolean active;

	/**
	 * Passes -1 as the ID to the other constructor, so both constructors share one path and
	 * fillDefaultValues runs exactly once.
	 */
	public ContractEmbTempLine() {
		this(-1L);
	}

	public ContractEmbTempLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets every reference to null and the emblem type to 0, and makes the line active.
	 */
	@Override
	public void fillDefaultValues() {
		contractEmbTemp = null;
		description = null;
		emblemType = 0;
		product = null;
		sizeDefinition = null;
		wearerFunctionSubtype = null;
		fabric = null;
		font = null;
		borderColor = null;
		bkgColor = null;
		textColor = null;
		placement = null;
		placementImage = null;
		active = true;
	}

	public ContractEmbTemp getContractEmbTemp() {
		return contractEmbTemp;
	}

	public void setContractEmbTemp(ContractEmbTemp contractEmbTemp) {
		this.contractEmbTemp = contractEmbTemp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getEmblemType() {
		return emblemType;
	}

	public void setEmblemType(int emblemType) {
		this.emblemType = emblemType;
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

	public WearerFunctionSubtype getWearerFunctionSubtype() {
		return wearerFunctionSubtype;
	}

	public void setWearerFunctionSubtype(WearerFunctionSubtype wearerFunctionSubtype) {
		this.wearerFunctionSubtype = wearerFunctionSubtype;
	}

	public Fabric getFabric() {
		return fabric;
	}

	public void setFabric(Fabric fabric) {
		this.fabric = fabric;
	}

	public EmblemFont getFont() {
		return font;
	}

	public void setFont(EmblemFont font) {
		this.font = font;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public Color getBkgColor() {
		return bkgColor;
	}

	public void setBkgColor(Color bkgColor) {
		this.bkgColor = bkgColor;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public Placement getPlacement() {
		return placement;
	}

	public void setPlacement(Placement placement) {
		this.placement = placement;
	}

	public Image getPlacementImage() {
		return placementImage;
	}

	public void setPlacementImage(Image placementImage) {
		this.placementImage = placementImage;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Joins getID() and the description. For example, ID 12 with the description "Logo" gives
	 * "ContractEmbTempLine 12 (Logo)". A null description prints as "null".
	 */
	@Override
	public String toString() {
		return "ContractEmbTempLine " + getID() + " (" + description + ")";
	}
}
