package obvatia.dto.multiread;

import java.io.Serializable;

/**
 * A shortcut button of the multi-read scan for a variable service charge.
 */
public class VariableServiceShortcutDetails implements Serializable {

	/**
	 * A different value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
