package obvatia.dto.applicationaccess.abswebportal;

import java.io.Serializable;

/**
 * The languages of a web portal session: that of the web user and that of its plant, the second
 * taken for descriptions missing in the first.
 */
public class WebLanguagesDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long webUserLanguageID;

	private final long webUserPlantLanguageID;

	/**
	 * The user's language comes first, then the plant's. Both are long, so swapping them still
	 * compiles.
	 */
	public WebLanguagesDTO(long webUserLanguageID, long webUserPlantLanguageID) {
		this.webUserLanguageID = webUserLanguageID;
		this.webUserPlantLanguageID = webUserPlantLanguageID;
	}

	public long getWebUserLanguageID() {
		return webUserLanguageID;
	}

	public long getWebUserPlantLanguageID() {
		return webUserPlantLanguageID;
	}
}
