/*
 * Declares label layout persistence. It provides default layouts by label type or by plant and
 * print engine, and special layouts for stock receipt, pool use, pool items and curtains. It also
 * covers type and reprint lookups, loading into a map of layouts, and DTO lists for issue garment
 * work orders.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.LabelLayout;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.wof.response.LabelLayoutDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IPDLabelLayout extends IPersistenceDelegate<LabelLayout> {

    LabelLayout getDefaultLabelLayout(int labelType) throws ServerArchipelException;

    public LabelLayout getLabelLayoutForReceiveOnStock(long exceptedLLID) throws ServerArchipelException;

    LabelLayout getLabelLayoutForUsedForPool(long exceptedLLID) throws ServerArchipelException;

    /**
     * Returns the configured default for a plant and label print engine.
     */
    public LabelLayout getDefaultConfiguredLabelLayout(long plantID, long labelPrintEngineID) throws ServerArchipelException;

    int getLabelLayoutType(long labelLayoutId) throws ServerArchipelException;

    /**
     * Maps a raw ArrayList of layout types to a raw HashMap, so callers cast both keys and values.
     */
    HashMap getCollectionPerTypes(ArrayList collectionLableLayoutType) throws ServerArchipelException;

    /**
     * The only method here that throws SQLException instead of ServerArchipelException, so callers
     * must handle the checked JDBC exception directly.
     */
    long getLayoutForReprintLabels(long uniqueItemID) throws SQLException;

    LabelLayout getLabelLayoutForPoolItems() throws ServerArchipelException;

    boolean existsLabelLayoutForCurtains(long labelLayoutID) throws ServerArchipelException;

    public LabelLayout getLabelLayoutForCurtains() throws ServerArchipelException;

    /**
     * Returns nothing and takes a Map of layouts keyed by Long, so any result reaches the caller
     * through that map.
     */
    void loadInfoMultiple(Map<Long, LabelLayout> hmLabelLayout) throws ServerArchipelException;

    /**
     * deliveryDate is passed to the query as a java.sql.Date.
     */
    List<LabelLayoutDTO> getCodeNameLabelLayoutForIssueGarmentWorkOrder(long workOrderLineID, Date deliveryDate) throws ServerArchipelException;
}
