package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

/**
 * A fabric that products and emblems are made of: its code, the codes of the name and company it is
 * shown with on emblems, the background it is displayed on and its descriptions per language.
 */
public class Fabric extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * Per the class comment, name and company hold the codes of what the fabric is shown with on
	 * emblems.
	 */
	private String name;

	private String company;

	/**
	 * null until set.
	 */
	private String displayBackground;

	/**
	 * This flag belongs to the fabric only and is kept apart from Color.usedForEmblem.
	 */
	private boolean usedForEmblem;

	public Fabric() {
		this(-1L);
	}

	public Fabric(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		name = null;
		company = null;
		displayBackground = null;
		usedForEmblem = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDisplayBackground() {
		return displayBackground;
	}

	public void setDisplayBackground(String displayBackground) {
		this.displayBackground = displayBackground;
	}

	public boolean isUsedForEmblem() {
		return usedForEmblem;
	}

	public void setUsedForEmblem(boolean usedForEmblem) {
		this.usedForEmblem = usedForEmblem;
	}
}
