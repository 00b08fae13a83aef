package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;

/**
 * An article goods are transported in (a cart, a box, a bag), with a description per language
 * (row of TRANSPORTARTICLE and TRANSPORTARTICLE_DESC). At most one article is the default one.
 */
public class TransportArticle extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * Only one article should be the default, but setDefault does not clear the flag on the
	 * others.
	 */
	private boolean defaultArticle;
	private double volumeFactor;
	private int maxFillPercentage;
	/**
	 * The description in the language of the user, as a query that reads only that one gives it.
	 */
	private String descriptionUserLang;

	public TransportArticle() {
		this(-1L);
	}

	public TransportArticle(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		defaultArticle = false;
		// The volume factor and maximum fill percentage start at 0, and nothing here checks their
		// range.
		volumeFactor = 0;
		maxFillPercentage = 0;
		descriptionUserLang = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isDefault() {
		return defaultArticle;
	}

	public void setDefault(boolean defaultArticle) {
		this.defaultArticle = defaultArticle;
	}

	public double getVolumeFactor() {
		return volumeFactor;
	}

	public void setVolumeFactor(double volumeFactor) {
		this.volumeFactor = volumeFactor;
	}

	public int getMaxFillPercentage() {
		return maxFillPercentage;
	}

	public void setMaxFillPercentage(int maxFillPercentage) {
		this.maxFillPercentage = maxFillPercentage;
	}

	public String getDescriptionUserLang() {
		return descriptionUserLang;
	}

	public void setDescriptionUserLang(String descriptionUserLang) {
		this.descriptionUserLang = descriptionUserLang;
	}

	@Override
	public String toString() {
		// This gives the code alone, which is null for an article whose code is not set.
		return code;
	}
}
