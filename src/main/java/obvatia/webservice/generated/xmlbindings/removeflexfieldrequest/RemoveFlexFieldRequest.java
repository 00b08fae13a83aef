package obvatia.webservice.generated.xmlbindings.removeflexfieldrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the remove-flex-field web service: the flex field groups (characteristic templates) of a dialog to remove, whole or some of their fields. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dialog", "flexFieldGroup"})
@XmlRootElement(name = "RemoveFlexFieldRequest")
public class RemoveFlexFieldRequest {

	@XmlElement(name = "Dialog")
	protected String dialog;
	@XmlElement(name = "FlexFieldGroup")
	protected List<FlexFieldGroup> flexFieldGroup;

	// Null when the Dialog element is absent.
	public String getDialog() {
		return dialog;
	}

	// Never null. An empty list is created and kept on first call, so callers add groups to the
	// returned list.
	public List<FlexFieldGroup> getFlexFieldGroup() {
		if (flexFieldGroup == null) {
			flexFieldGroup = new ArrayList<>();
		}
		return flexFieldGroup;
	}

	/** A flex field group by code; without flex fields the whole group goes. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"code", "flexField"})
	public static class FlexFieldGroup {

		@XmlElement(name = "Code")
		protected String code;
		@XmlElement(name = "FlexField")
		protected List<FlexField> flexField;

		public String getCode() {
			return code;
		}

		public List<FlexField> getFlexField() {
			if (flexField == null) {
				flexField = new ArrayList<>();
			}
			return flexField;
		}

		// False for both an absent and an empty list, so a group with no FlexField elements means
		// whole-group removal. Calling getFlexField first does not change the answer.
		public boolean isSetFlexField() {
			return flexField != null && !flexField.isEmpty();
		}

		/** A flex field (characteristic) of the group by code. */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {"code"})
		public static class FlexField {

			@XmlElement(name = "Code")
			protected String code;

			public String getCode() {
				return code;
			}
		}
	}
}
