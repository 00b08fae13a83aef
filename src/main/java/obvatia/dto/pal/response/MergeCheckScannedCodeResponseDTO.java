package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer to checking a scanned code before two carry units are merged.
 */
public class MergeCheckScannedCodeResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
