package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A washing process (program) of the washing machines, with its descriptions per language;
 * description is the one in the language of the session it was read in.
 */
public class WashingProcess extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * Holds the text of one language only, the one of the session it was read in, so reads in
	 * different sessions may differ.
	 */
	private String description;

	/**
	 * The colour that items of the washing process are marked with.
	 */
	private String color;

	private int washingProcessType;

	public WashingProcess() {
		this(-1L);
	}

	public WashingProcess(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// No colour is set by default, so readers of the colour must allow null.
		color = null;
		washingProcessType = 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getWashingProcessType() {
		return washingProcessType;
	}

	public void setWashingProcessType(int washingProcessType) {
		this.washingProcessType = washingProcessType;
	}
}
