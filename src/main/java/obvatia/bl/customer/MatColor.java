package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A color in which a mat type of a mat material is available.
 */
public class MatColor extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The product (the mat material) whose mat type the color is of.
	 */
	private long materialID;

	private int matTypeID;

	private int colorID;

	public MatColor() {
		super();
		fillDefaultValues();
	}

	public MatColor(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The material starts at -1 while the mat type and color start at 0. A check for an unset
		// material has to test -1, not 0.
		materialID = -1;
		matTypeID = 0;
		colorID = 0;
	}

	public long getMaterialID() {
		return materialID;
	}

	public void setMaterialID(long materialID) {
		this.materialID = materialID;
	}

	public int getMatTypeID() {
		return matTypeID;
	}

	public void setMatTypeID(int matTypeID) {
		this.matTypeID = matTypeID;
	}

	public int getColorID() {
		return colorID;
	}

	public void setColorID(int colorID) {
		this.colorID = colorID;
	}
}
