/*
 * Pairs the ID of a general price list line with, optionally, the full line data reused from the
 * request binding. Callers fill both through setters, and JAXB writes the ID first, then the line.
 */
package obvatia.webservice.generated.xmlbindings.generalpricelistlineresponse;

import obvatia.webservice.generated.xmlbindings.generalpricelistlinerequest.GeneralPriceListLineType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** ID of a general price list line, with its data on retrieve. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"generalPriceListLineID", "generalPriceListLine"})
public class GeneralPriceListLineIDType {

	// Primitive, so the ID is always written, as 0 if it was never set.
	@XmlElement(name = "GeneralPriceListLineID")
	protected long generalPriceListLineID;
	// Null leaves the GeneralPriceListLine element out, giving an entry with the ID alone.
	@XmlElement(name = "GeneralPriceListLine")
	protected GeneralPriceListLineType generalPriceListLine;

	public void setGeneralPriceListLineID(long value) {
		this.generalPriceListLineID = value;
	}

	public void setGeneralPriceListLine(GeneralPriceListLineType value) {
		this.generalPriceListLine = value;
	}
}
