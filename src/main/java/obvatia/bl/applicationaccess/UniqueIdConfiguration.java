package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * A range of the ID codes that a business unit uses for the unique objects of a package type (1
 * unique items, 4 unique bundles, ...): the kind of ID code, its length, the lowest and highest
 * code, whether it is the primary ID and the format the codes follow, and how chips are assigned
 * at a scan.
 */
public class UniqueIdConfiguration extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private int packageType;

	private int type;

	private int length;

	private String minimumRange;

	private String maximumRange;

	private boolean primaryID;

	/**
	 * The format of the codes, one character per position: 9 a digit, A a letter, X a letter or a
	 * digit, * any character, any other character itself; empty for any code of the length.
	 */
	private String format;

	private int assignChipScanMode;

	public UniqueIdConfiguration() {
		super();
		fillDefaultValues();
	}

	public UniqueIdConfiguration(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		packageType = 0;
		type = 0;
		length = 0;
		minimumRange = null;
		maximumRange = null;
		primaryID = false;
		format = null;
		assignChipScanMode = 0;
	}

	/**
	 * True when the code has the length of the configuration, lies in its range (where one is set)
	 * and follows the format.
	 */
	public boolean doesMatchConfiguration(String format, String idCode) {
		// A null code never matches; a length of 0 lets a code of any length through.
		if (idCode == null || (length > 0 && idCode.length() != length)) {
			return false;
		}
		// Bounds compare as strings, char by char. With the length set, equal-length codes such as
		// "0042" and "0100" order as numbers, but with length 0, "10" falls below a minimum of
		// "9". An empty or null bound is no bound.
		if ((minimumRange != null && !minimumRange.isEmpty() && idCode.compareTo(minimumRange) < 0)
				|| (maximumRange != null && !maximumRange.isEmpty() && idCode.compareTo(maximumRange) > 0)) {
			return false;
		}
		// Only the format passed in is checked here; the format field is not read.
		if (format == null || format.isEmpty()) {
			return true;
		}
		// Even with length 0 a format fixes the length: "AA999" matches "AB123" but neither
		// "AB12C" nor "AB1234".
		if (format.length() != idCode.length()) {
			return false;
		}
		for (int i = 0; i < format.length(); i++) {
			char f = format.charAt(i);
			char c = idCode.charAt(i);
			boolean ok;
			switch (f) {
			// Character.isDigit and isLetter accept non-ASCII digits and letters as well.
			case '9':
				ok = Character.isDigit(c);
				break;
			case 'A':
				ok = Character.isLetter(c);
				break;
			case 'X':
				ok = Character.isLetterOrDigit(c);
				break;
			case '*':
				ok = true;
				break;
			// Any other format character must equal the code's character exactly, case included.
			default:
				ok = f == c;
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getMinimumRange() {
		return minimumRange;
	}

	public void setMinimumRange(String minimumRange) {
		this.minimumRange = minimumRange;
	}

	public String getMaximumRange() {
		return maximumRange;
	}

	public void setMaximumRange(String maximumRange) {
		this.maximumRange = maximumRange;
	}

	public boolean isPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(boolean primaryID) {
		this.primaryID = primaryID;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public int getAssignChipScanMode() {
		return assignChipScanMode;
	}

	public void setAssignChipScanMode(int assignChipScanMode) {
		this.assignChipScanMode = assignChipScanMode;
	}
}
