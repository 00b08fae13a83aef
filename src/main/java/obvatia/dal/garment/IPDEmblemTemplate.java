/*
 * Declares emblem template persistence on top of the generic EmblemTemplate delegate. It covers
 * criteria queries, clearing history, updates for all templates of a product, loading contract
 * data, usage checks against work order lines and a lookup by customer and code. Every method can
 * throw ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.EmblemTemplate;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.EmblemTemplateDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDEmblemTemplate extends IPersistenceDelegate<EmblemTemplate> {


    public ArrayList<EmblemTemplate> getInfoCollection(SelectionCriteria sc) throws ServerArchipelException;

    boolean clearEmblemHistory(long emblemTemplateId) throws ServerArchipelException;

    void updateEmblemTemplatesForProduct(long productId) throws ServerArchipelException;

    @Override
    long getUnique(EmblemTemplate po) throws ServerArchipelException;

    List<EmblemTemplateDTO> getAllEmblemTemplatesForRA(List<Long> saleOrderIDs) throws ServerArchipelException;

    void loadContractInfo(EmblemTemplate emblemTemplate) throws ServerArchipelException;

    boolean hasAnyEmblemTempLinesUsedByWorkOrderLines(long emblemTemplateId) throws ServerArchipelException;

    long getEmblemTemplateForCustomer(long customerID, String code) throws ServerArchipelException;
}
