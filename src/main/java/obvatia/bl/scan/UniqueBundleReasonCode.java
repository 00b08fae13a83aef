package obvatia.bl.scan;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Why a unique bundle is held back instead of delivered (status type "BN"); the error code printed
 * on the error sticker of the bundle is the name of the reason.
 */
public enum UniqueBundleReasonCode {

	REPAIR, REWASH, RAG;

	/**
	 * The reason whose name is the error code (in any case), or null for an unknown code.
	 */
	public static UniqueBundleReasonCode getUniqueBundleReasonCodeValueByErrorCode(String errorCode) {
		if (errorCode == null) {
			return null;
		}
		// Surrounding blanks are dropped before matching, so " rewash " finds REWASH. A blank code
		// matches no reason and gives null.
		String code = errorCode.trim();
		return Arrays.stream(values()).filter(reason -> reason.name().equalsIgnoreCase(code)).findFirst().orElse(null);
	}

	public static String getMessageForInvalidValue(String errorCode) {
		// Lists the allowed names in declaration order, "REPAIR, REWASH, RAG", and shows the code
		// exactly as it was given, untrimmed.
		return "Invalid bundle sticker error code: " + errorCode + ". Allowed values: "
				+ Arrays.stream(values()).map(Enum::name).collect(Collectors.joining(", "));
	}
}
