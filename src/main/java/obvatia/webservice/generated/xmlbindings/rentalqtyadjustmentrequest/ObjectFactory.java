package obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the rental quantity adjustment request document. */
@XmlRegistry
public class ObjectFactory {

	public RentalQtyAdjustmentRequest createRentalQtyAdjustmentRequest() {
		return new RentalQtyAdjustmentRequest();
	}

	/**
	 * Returns an adjustment with every field null. The response type RentalQtyAdjustmentIDType
	 * reuses this class.
	 */
	public RentalQtyAdjustmentType createRentalQtyAdjustmentType() {
		return new RentalQtyAdjustmentType();
	}
}
