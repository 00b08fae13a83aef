package obvatia.ws.afasupdateconnector;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The Action attribute of a row of the update connector: what the connector does with the row.
 */
@XmlType(name = "")
@XmlEnum
public enum AFASRowAction {

	/**
	 * The lowercase XmlEnumValue strings are what appear in the XML. Renaming a constant leaves
	 * them unchanged.
	 */
	@XmlEnumValue("insert")
	INSERT,

	@XmlEnumValue("update")
	UPDATE,

	@XmlEnumValue("delete")
	DELETE
}
