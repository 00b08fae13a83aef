/*
 * Pairs an old product, size and finishing method with new ones, each held as an ID and a code,
 * plus an inactive flag. It declares no constructor, so Java gives it a default one that calls the
 * superclass constructor with no arguments.
 */
package obvatia.dto.product;

import obvatia.bl.PersistentObject;

/**
 * A rule of the product conversion (by its ID): the old product, size and finishing method, the new
 * ones, and whether the old product becomes inactive.
 */
public class DTOOldNewProduct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Each side keeps an ID next to its code; the setters do not check that the two name the same
	 * product, so a caller must set them together.
	 */
	private long oldProdId;

	private String oldProdCode;

	private long oldSizeId;

	private String oldSizeCode;

	private long oldFmId;

	private String oldFmCode;

	/**
	 * The new side mirrors the old side field by field: product, size and finishing method, each
	 * as an ID and a code.
	 */
	private long newProdId;

	private String newProdCode;

	private long newSizeId;

	private String newSizeCode;

	private long newFmId;

	private String newFmCode;

	/**
	 * Defaults to false when never set.
	 */
	private boolean markedAsInactive;

	/**
	 * Does nothing, and no constructor here calls it, so the fields keep Java defaults: 0 for IDs,
	 * null for codes, false for the flag.
	 */
	@Override
	public void fillDefaultValues() {
		// the defaults of the fields
	}

	public long getOldProdId() {
		return oldProdId;
	}

	public void setOldProdId(long oldProdId) {
		this.oldProdId = oldProdId;
	}

	public String getOldProdCode() {
		return oldProdCode;
	}

	public void setOldProdCode(String oldProdCode) {
		this.oldProdCode = oldProdCode;
	}

	public long getOldSizeId() {
		return oldSizeId;
	}

	public void setOldSizeId(long oldSizeId) {
		this.oldSizeId = oldSizeId;
	}

	public String getOldSizeCode() {
		return oldSizeCode;
	}

	public void setOldSizeCode(String oldSizeCode) {
		this.oldSizeCode = oldSizeCode;
	}

	public long getOldFmId() {
		return oldFmId;
	}

	public void setOldFmId(long oldFmId) {
		this.oldFmId = oldFmId;
	}

	public String getOldFmCode() {
		return oldFmCode;
	}

	public void setOldFmCode(String oldFmCode) {
		this.oldFmCode = oldFmCode;
	}

	public long getNewProdId() {
		return newProdId;
	}

	public void setNewProdId(long newProdId) {
		this.newProdId = newProdId;
	}

	public String getNewProdCode() {
		return newProdCode;
	}

	public void setNewProdCode(String newProdCode) {
		this.newProdCode = newProdCode;
	}

	public long getNewSizeId() {
		return newSizeId;
	}

	public void setNewSizeId(long newSizeId) {
		this.newSizeId = newSizeId;
	}

	public String getNewSizeCode() {
		return newSizeCode;
	}

	public void setNewSizeCode(String newSizeCode) {
		this.newSizeCode = newSizeCode;
	}

	public long getNewFmId() {
		return newFmId;
	}

	public void setNewFmId(long newFmId) {
		this.newFmId = newFmId;
	}

	public String getNewFmCode() {
		return newFmCode;
	}

	public void setNewFmCode(String newFmCode) {
		this.newFmCode = newFmCode;
	}

	public boolean isMarkedAsInactive() {
		return markedAsInactive;
	}

	public void setMarkedAsInactive(boolean markedAsInactive) {
		this.markedAsInactive = markedAsInactive;
	}
}
