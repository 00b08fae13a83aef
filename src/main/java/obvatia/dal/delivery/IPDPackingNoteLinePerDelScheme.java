/*
 * Declares child persistence for PackingNoteLinePerDelScheme via IPDPOChild. It adds a boolean
 * check over two long ids and a void update taking two long ids and an int quantity.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.PackingNoteLinePerDelScheme;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPackingNoteLinePerDelScheme extends IPDPOChild<PackingNoteLinePerDelScheme>{

	boolean existsPackingNoteLinePerDelivScheme(long packingnoteID, long delivSchemeID) throws ServerArchipelException;

	void updatePackingNoteLinePerDeliverySchemeForBPADelivery(long packingNoteLineID, long deliverySchemeID, int deliveredQuantity) throws ServerArchipelException;
	
}
