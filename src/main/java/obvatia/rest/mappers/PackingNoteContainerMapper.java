/*
 * Maps packing note containers. The nested container and container type go through their own
 * mappers, the weighing category travels as a numeric ID, and the weighing timestamp becomes a
 * long value. When a related object is missing, the target field is skipped rather than set: it
 * keeps the value it had before, which on an object reused for an update means the old value
 * stays.
 */
package obvatia.rest.mappers;

import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.product.WeighingCategory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PackingNoteContainerResource;
import obvatia.util.ABSDateUtils;

import org.springframework.stereotype.Service;

@Service
public class PackingNoteContainerMapper implements GenericMapper<PackingNoteContainerResource, PackingNoteContainer> {

    /**
     * Mapper for the nested container.
     */
    private ContainerMapper containerMapper;
    /**
     * Mapper for the container type recorded on the packing note container itself.
     */
    private ContainerTypeMapper containerTypeMapper;

    @Override
    public void updateResourceFromPO(PackingNoteContainerResource packingNoteContainerResource, PackingNoteContainer packingNoteContainer) throws ServerArchipelException {

        // Mapped only when present; the container mapper also converts the container's own
        // container type and needs the container to have a business unit.
        if (packingNoteContainer.getContainer() != null) {
            packingNoteContainerResource.setContainer(containerMapper.getResourceFromPO(packingNoteContainer.getContainer()));
        }

        packingNoteContainerResource.setSequenceNumber(packingNoteContainer.getSequenceNumber());

        if (packingNoteContainer.getContainerType() != null) {
            packingNoteContainerResource.setContainerType(containerTypeMapper.getResourceFromPO(packingNoteContainer.getContainerType()));
        }

        // When there is no category, no ID is written and the resource keeps whatever ID it
        // already held.
        if (packingNoteContainer.getWeighingCategory() != null) {
            packingNoteContainerResource.setWeighingCategoryID(packingNoteContainer.getWeighingCategory().getID());
        }

        packingNoteContainerResource.setGrossWeight(packingNoteContainer.getGrossWeight());
        packingNoteContainerResource.setTareWeight(packingNoteContainer.getTareWeight());
        packingNoteContainerResource.setWeightDecimals(packingNoteContainer.getWeightDecimals());
        packingNoteContainerResource.setWeighingSequenceNr(packingNoteContainer.getWeighingSequencenr());
        // Converted with fromTimestampToLong; the reverse method uses fromLongToTimestamp.
        packingNoteContainerResource.setWeighingTimestamp(ABSDateUtils.fromTimestampToLong(packingNoteContainer.getWeighingTimestamp()));

        packingNoteContainerResource.setSystemUserID(packingNoteContainer.getSystemUserID());
        packingNoteContainerResource.setTimestamp(packingNoteContainer.getTimestamp());

    }

    @Override
    public void updatePOFromResource(PackingNoteContainer packingNoteContainer, PackingNoteContainerResource packingNoteContainerResource) throws ServerArchipelException {

        if (packingNoteContainerResource.getContainer() != null) {
            packingNoteContainer.setContainer(containerMapper.getPOFromResource(packingNoteContainerResource.getContainer()));
        }

        packingNoteContainer.setSequenceNumber(packingNoteContainerResource.getSequenceNumber());

        if (packingNoteContainerResource.getContainerType() != null) {
            packingNoteContainer.setContainerType(containerTypeMapper.getPOFromResource(packingNoteContainerResource.getContainerType()));
        }

        // Only a positive ID sets a category; for example, 3 becomes new WeighingCategory(3). Zero
        // or a negative ID leaves the existing category untouched rather than clearing it.
        if (packingNoteContainerResource.getWeighingCategoryID() > 0) {
            packingNoteContainer.setWeighingCategory(new WeighingCategory(packingNoteContainerResource.getWeighingCategoryID()));
        }

        // Weights and their decimal count are copied as they are, with no scaling in this mapper.
        packingNoteContainer.setGrossWeight(packingNoteContainerResource.getGrossWeight());
        packingNoteContainer.setTareWeight(packingNoteContainerResource.getTareWeight());
        packingNoteContainer.setWeightDecimals(packingNoteContainerResource.getWeightDecimals());
        packingNoteContainer.setWeighingSequencenr(packingNoteContainerResource.getWeighingSequenceNr());
        packingNoteContainer.setWeighingTimestamp(ABSDateUtils.fromLongToTimestamp(packingNoteContainerResource.getWeighingTimestamp()));

        packingNoteContainer.setSystemUserID(packingNoteContainerResource.getSystemUserID());
        packingNoteContainer.setTimestamp(packingNoteContainerResource.getTimestamp());

    }
}
