package obvatia.bl.garment;

import obvatia.bl.PersistentObjectDesc;

/**
 * A finishing code: how a garment is finished (folded, on a hanger...) before it goes out, with
 * the sort code it is sorted under, whether it is a finishing code of mats, and whether it is in use.
 */
public class FinishingCode extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String sortCode;

	private boolean active;

	private boolean matFinishingCode;

	public FinishingCode() {
		this(-1L);
	}

	public FinishingCode(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		sortCode = null;
		active = true;
		matFinishingCode = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortCode() {
		return sortCode;
	}

	public void setSortCode(String sortCode) {
		this.sortCode = sortCode;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isMatFinishingCode() {
		return matFinishingCode;
	}

	public void setMatFinishingCode(boolean matFinishingCode) {
		this.matFinishingCode = matFinishingCode;
	}
}
