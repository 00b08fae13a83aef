package obvatia.dal.product;

import obvatia.bl.product.PlantProductGroupSettings;
import obvatia.dal.IPersistenceDelegate;

/**
 * Persistence contract for plant product group settings; adds nothing to the generic delegate.
 */
public interface IPDPlantProductGroupSettings extends IPersistenceDelegate<PlantProductGroupSettings> {
}
