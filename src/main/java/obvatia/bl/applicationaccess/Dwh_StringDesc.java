package obvatia.bl.applicationaccess;

/**
 * The translation of a data warehouse text in one language (DWH_STRING_DESC), keyed by the ID
 * of its DwhString and the language code.
 */
public class Dwh_StringDesc extends DwhString {

	private static final long serialVersionUID = 1L;

	private String languageCode;

	private String stringDesc;

	public Dwh_StringDesc() {
		// This constructor has no fillDefaultValues call, because the DwhString constructor
		// already runs this override. Adding initializers to these fields would undo that reset,
		// since they run after the super constructor.
		super();
	}

	public Dwh_StringDesc(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		languageCode = null;
		stringDesc = null;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public String getStringDesc() {
		return stringDesc;
	}

	public void setStringDesc(String stringDesc) {
		this.stringDesc = stringDesc;
	}
}
