/*
 * Declares EmblemTemplateFunction persistence on the generic delegate: a query by template and
 * function id, an existence check by function id, and a bulk create that takes a whole list.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDEmblemTemplateFunction extends IPersistenceDelegate<EmblemTemplateFunction> {


    public List<EmblemTemplateFunction> getFunctionsForEmblemTemplate(long emblemTemplateId, long functionId) throws ServerArchipelException;

            boolean existsEmblemTemplateFunction(long functionId) throws ServerArchipelException;

            void createAllEmblemTemplateFunctions(List<EmblemTemplateFunction> emblemTemplateFunctions) throws ServerArchipelException;
}
