/*
 * Converts a packing note line between its business object and its REST resource in both
 * directions. Amounts, quantities and audit fields are copied directly, and the product, size
 * definition and finishing method go through their own mappers. The two update methods mirror each
 * other field for field, so a value added to one has to be added to the other to survive a round
 * trip.
 */
package obvatia.rest.mappers;

import obvatia.bl.delivery.PackingNoteLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PackingNoteLineResource;

import org.springframework.stereotype.Service;

@Service
public class PackingNoteLineMapper implements GenericMapper<PackingNoteLineResource, PackingNoteLine> {
    /**
     * Mappers for the three nested references. Both update methods dereference all three, so each
     * must be set before either method runs.
     */
    private ProductMapper productMapper;
    private SizeDefinitionMapper sizeDefinitionMapper;
    private FinishingMethodMapper finishingMethodMapper;

    /**
     * Fills an existing resource in place rather than creating one. Nested objects come from each
     * delegate's getResourceFromPO, and the rest is a plain copy.
     */
    @Override
    public void updateResourceFromPO(PackingNoteLineResource packingNoteLineResource, PackingNoteLine packingNoteLine)  throws ServerArchipelException {
        packingNoteLineResource.setProduct(this.productMapper.getResourceFromPO(packingNoteLine.getProduct()));
        packingNoteLineResource.setSizeDefinition(this.sizeDefinitionMapper.getResourceFromPO(packingNoteLine.getSizeDefinition()));
        packingNoteLineResource.setFinishingMethod(this.finishingMethodMapper.getResourceFromPO(packingNoteLine.getFinishingMethod()));
        packingNoteLineResource.setToBeDeliveredAmount(packingNoteLine.getToBeDeliveredAmount());
        packingNoteLineResource.setDeliveredAmount(packingNoteLine.getDeliveredAmount());
        packingNoteLineResource.setScannedQty(packingNoteLine.getScannedQty());
        packingNoteLineResource.setBundleQty(packingNoteLine.getBundleQty());
        packingNoteLineResource.setSystemUserID(packingNoteLine.getSystemUserID());
        packingNoteLineResource.setTimestamp(packingNoteLine.getTimestamp());
    }

    /**
     * Reverse of the method above: writes every resource field onto the given line and replaces
     * its nested references with objects built by the delegates.
     */
    @Override
    public void updatePOFromResource(PackingNoteLine packingNoteLine, PackingNoteLineResource packingNoteLineResource)  throws ServerArchipelException {
        packingNoteLine.setProduct(this.productMapper.getPOFromResource(packingNoteLineResource.getProduct()));
        packingNoteLine.setSizeDefinition(this.sizeDefinitionMapper.getPOFromResource(packingNoteLineResource.getSizeDefinition()));
        packingNoteLine.setFinishingMethod(this.finishingMethodMapper.getPOFromResource(packingNoteLineResource.getFinishingMethod()));
        packingNoteLine.setToBeDeliveredAmount(packingNoteLineResource.getToBeDeliveredAmount());
        packingNoteLine.setDeliveredAmount(packingNoteLineResource.getDeliveredAmount());
        packingNoteLine.setScannedQty(packingNoteLineResource.getScannedQty());
        packingNoteLine.setBundleQty(packingNoteLineResource.getBundleQty());
        packingNoteLine.setSystemUserID(packingNoteLineResource.getSystemUserID());
        packingNoteLine.setTimestamp(packingNoteLineResource.getTimestamp());
    }
}
