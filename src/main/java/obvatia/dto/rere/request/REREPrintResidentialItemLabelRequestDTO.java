package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The repair registration app's request to print the label of a residential item.
 */
public class REREPrintResidentialItemLabelRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
