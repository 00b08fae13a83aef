package obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the rental quantity adjustment response document. */
@XmlRegistry
public class ObjectFactory {

	public RentalQtyAdjustmentResponse createRentalQtyAdjustmentResponse() {
		return new RentalQtyAdjustmentResponse();
	}

	/**
	 * Returns an ID entry with both numbers 0 and no adjustment data attached.
	 */
	public RentalQtyAdjustmentIDType createRentalQtyAdjustmentIDType() {
		return new RentalQtyAdjustmentIDType();
	}
}
