package obvatia.dto.issueworkordersinbatch;

import java.io.Serializable;

/**
 * The default label layouts for the products of issue work orders in batch: the code and name label
 * layout (ID -1 when none), and whether all products share them.
 */
public class DTOLabelLayoutInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A new instance holds 0, not -1; a caller meaning no layout sets -1 explicitly.
	 */
	private long codeLabelLayoutID;

	/**
	 * Codes are set apart from the IDs; nothing here clears a code when its ID is -1.
	 */
	private String codeLabelLayoutCode;

	private long nameLabelLayoutID;

	private String nameLabelLayoutCode;

	/**
	 * False until set.
	 */
	private boolean sameForAllProducts;

	public long getCodeLabelLayoutID() {
		return codeLabelLayoutID;
	}

	public void setCodeLabelLayoutID(long codeLabelLayoutID) {
		this.codeLabelLayoutID = codeLabelLayoutID;
	}

	public String getCodeLabelLayoutCode() {
		return codeLabelLayoutCode;
	}

	public void setCodeLabelLayoutCode(String codeLabelLayoutCode) {
		this.codeLabelLayoutCode = codeLabelLayoutCode;
	}

	public long getNameLabelLayoutID() {
		return nameLabelLayoutID;
	}

	public void setNameLabelLayoutID(long nameLabelLayoutID) {
		this.nameLabelLayoutID = nameLabelLayoutID;
	}

	public String getNameLabelLayoutCode() {
		return nameLabelLayoutCode;
	}

	public void setNameLabelLayoutCode(String nameLabelLayoutCode) {
		this.nameLabelLayoutCode = nameLabelLayoutCode;
	}

	public boolean isSameForAllProducts() {
		return sameForAllProducts;
	}

	public void setSameForAllProducts(boolean sameForAllProducts) {
		this.sameForAllProducts = sameForAllProducts;
	}
}
