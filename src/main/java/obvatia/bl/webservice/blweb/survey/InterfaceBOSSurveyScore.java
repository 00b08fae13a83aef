/*
 * Serves survey-score web-service requests. processSurveyScore reads the mode from the header and
 * dispatches to the add, modify, retrieve or remove handler. It commits on success, rolls back on
 * any exception, and then records the return code, error details and response through
 * setWebServiceLogAndMessageResponse. Each handler walks its list of request entries and resolves
 * them with the inherited validators in the order type, category, question, optional contact, then
 * customer. It then finds the matching score by date, customer, question and contact. Only
 * retrieve fills the response body, which ProcessSurveyScore.convertToXML builds. A failing entry
 * stops its loop, so the whole request is rolled back.
 */
package obvatia.bl.webservice.blweb.survey;

import obvatia.bl.ABSModules;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.SurveyScore;
import obvatia.bl.customer.SurveyType;
import obvatia.bl.customer.SurveyTypeQuestion;
import obvatia.bl.customer.SurveyTypeQuestionCategory;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.survey.ProcessSurveyScore;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.surveyscorerequest.SurveyScoreRequest;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class InterfaceBOSSurveyScore extends InterfaceBOSGenericSurvey
{

    /**
     * Returns the retrieve XML, the empty document built in finally, or "". Errors from the mode
     * handlers never propagate. Business errors are reported as ERROR with the exception's code,
     * and any other exception as ERROR with code "Error".
     */
    @AbsTransactional(doCommit = true)
    public String processSurveyScore(Session session, Object objType, ABSServiceHeader header)
                                throws ServerArchipelException, ABSWebServiceException
    {
        // Runs before the try block, so an exception thrown here reaches the caller without
        // rollback or response logging.
        initializeWebServiceForUsage(hasWS_SURVEY, ABSModules.WS_SURVEY);
        logger.debug(objType);
        String response = "";
        String returnCode = "OK";
        String errorCode = null;
        String errorMessage = null;
        String errorMessageDetailed = null;
        try
        {
            // Create-or-update counts as add mode. The flag is passed on so that processAddMode
            // can update an existing score instead of creating another.
            boolean isAddMode = isAddModeOnly(header) || isCreateOrUpdateModeOnly(header);
            boolean isModifyMode = isUpdateModeOnly(header);
            boolean isRetrieveMode = isRetrieveModeOnly(header);
            boolean isRemoveMode = isDeleteModeOnly(header);

            SurveyScoreRequest surveyScoreType = (SurveyScoreRequest)objType;      
            // Only the first true mode in this order runs. When no mode is set, nothing is
            // processed, yet the transaction is still committed and OK is returned.
            if (isAddMode)
            {
                processAddMode(surveyScoreType, isCreateOrUpdateModeOnly(header));
            }
            else if (isModifyMode)
            {
                processModifyMode(surveyScoreType);
            }
            else if (isRetrieveMode)
            {
                ArrayList<SurveyScore> surveyScores = processRetriveMode(surveyScoreType);
                response = ProcessSurveyScore.convertToXML(surveyScores);
            }
            else if (isRemoveMode)
            {
                processRemoveMode(surveyScoreType);
            }
            // Reached only when every entry of the chosen mode succeeded. A single failing entry
            // jumps to a catch, whose rollback also undoes the work already done for earlier
            // entries.
            Transaction.commit();
        }
        catch (ABSWebServiceException wex)
        {
            Transaction.rollback();
            // The exception message carries the business code, such as SRV005, and it is reported
            // as errorCode.
            errorCode = wex.getMessage();
            errorMessage = wex.getDetailedErrorMessage();
            errorMessageDetailed = wex.getAditionalErrorMessage();
            returnCode = "ERROR";
        }
        catch (Exception ex)
        {
            Transaction.rollback();
            ExceptionHandlerServer.handleWithLogOnly(ex, "Error! "+ex.getMessage());
            // Unexpected failures are logged and reported under the generic code, with the
            // exception text in the detailed message.
            errorCode = "Error";
            errorMessageDetailed = "Error in processing: "+ex.getMessage();
            returnCode = "ERROR";
        }
        finally
        {
            // With web-service logging on and no body yet, an empty document is built from null.
            // That covers every mode except a successful retrieve. Because return reads the
            // variable after finally, this document also becomes the returned response.
            if (createWebServiceLog && (response == null || "".equals(response)))
            {
                try
                {
                    response = ProcessSurveyScore.convertToXML(null);
                }
                catch (Exception e)
                {
                    ExceptionHandlerServer.handleWithLogOnly(e, "");
                }
            }
            try
            {    
                // Failures while writing the log or the response message are only logged, so they
                // cannot replace the outcome or the returned response.
                setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
            }
            catch (Exception ex)
            {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
        }
        return response;
    }

    /**
     * Process add mode.
     */
    public void processAddMode(SurveyScoreRequest surveyScoreType, boolean isCreateOrUpdate)
                        throws Exception
    {
        
        // For each add entry, resolves the definition chain, the optional contact and the
        // customer, then updates or creates the score. The declared throws Exception lets any
        // failure reach the general catch in processSurveyScore.
        List surveyScoreList = surveyScoreType.getAddSurveyScore();
        
        Iterator it = surveyScoreList.iterator();
        
        while (it.hasNext())
        {
            SurveyScoreRequest.AddSurveyScore addSurveyScoreType = (SurveyScoreRequest.AddSurveyScore)it.next();

            // Each validator throws on failure, so the category lookup always gets a resolved type
            // ID and the question lookup a resolved category ID.
            SurveyType surveyType = validateSurveyType(addSurveyScoreType.getSurveyTypeQuestion().getSurveyTypeCode());

            SurveyTypeQuestionCategory surveyTypeQuestionCategory = validateSurveyTypeQuestionCategory(addSurveyScoreType.getSurveyTypeQuestion().getSurveyTypeQuestionCategoryID(), surveyType.getID());
            
            SurveyTypeQuestion surveyTypeQuestion = validateSurveyTypeQuestion(addSurveyScoreType.getSurveyTypeQuestion().getQuestionNumber(), surveyTypeQuestionCategory.getID());
            
            ContactPerson contactPerson = null;
            // When the request has no contact person number, contactPerson stays null and the
            // score search below uses -1 and a null contact number.
            if (addSurveyScoreType.getContact().isSetContactPersonNumber())
            {
                contactPerson = validateContactPerson(addSurveyScoreType.getContact().getContactPersonNumber(), addSurveyScoreType.getCustomerNumber());
            }
            
            // Converts the XML calendar to epoch milliseconds for a java.sql.Date; the customer
            // must then be active on that date.
            java.sql.Date surveyDate = new java.sql.Date(addSurveyScoreType.getSurveyDate().toGregorianCalendar().getTimeInMillis()); 
            Customer customer = validateCustomer(addSurveyScoreType.getCustomerNumber(), surveyDate);
            
            // Search key: date, customer ID, question ID, contact ID or -1, and contact number as
            // text or null. Contact number 42 with ID 1007 gives (1007, "42"); no contact gives
            // (-1, null).
            SurveyScore surveyScore = pdSurveyScore.getSurveyScoreForWebServices(surveyDate, customer.getID(), surveyTypeQuestion.getID(), (contactPerson != null) ? contactPerson.getID() : -1, (contactPerson != null) ? ("" + contactPerson.getContactPersonNumber()) : null);
            
            // Only create-or-update mode updates a found score. In plain add mode a match is
            // ignored and a new score is created even when one exists.
            if (surveyScore != null && isCreateOrUpdate)
            {
                // Checks the score against the options of the stored score's own question, then
                // overwrites only score and remark.
                validateScore(addSurveyScoreType.getScore(), surveyScore.getSurveyTypeQuestion());
                surveyScore.setScore(addSurveyScoreType.getScore());
                surveyScore.setRemark(truncateIfTooLong(addSurveyScoreType.getRemark(), 60));
                pdSurveyScore.store(surveyScore);
            }
            else
            {
                surveyScore = new SurveyScore();
                surveyScore.setSurveyTypeQuestion(surveyTypeQuestion);
                // Hangs the resolved category and type onto the question object, so the new score
                // carries the whole chain when it is created.
                surveyScore.getSurveyTypeQuestion().setSurveyTypeQuestionCategory(surveyTypeQuestionCategory);
                surveyScore.getSurveyTypeQuestion().getSurveyTypeQuestionCategory().setSurveyType(surveyType);
                surveyScore.setCustomer(customer);
                if (addSurveyScoreType.getContact().isSetContactPersonNumber())
                {
                    surveyScore.setContactPerson(contactPerson);
                }
                else
                {
                    // Without a contact person number, the request's random-contact value is
                    // stored instead of a ContactPerson.
                    surveyScore.setRandomSurveyContactPerson(addSurveyScoreType.getContact().getRandomSurveyContactPerson());
                }
                // Converted from the same request field as surveyDate above, so it holds the same
                // value.
                surveyScore.setSurveyDate(new java.sql.Date(addSurveyScoreType.getSurveyDate().toGregorianCalendar().getTimeInMillis()));
                validateScore(addSurveyScoreType.getScore(), surveyScore.getSurveyTypeQuestion());
                surveyScore.setScore(addSurveyScoreType.getScore());
                // The remark is capped at 60 characters by truncateIfTooLong, which reads its
                // length directly, so a null remark fails there.
                surveyScore.setRemark(truncateIfTooLong(addSurveyScoreType.getRemark(), 60));
                pdSurveyScore.create(surveyScore);
            }
        }
    }

    /**
     * Process modify mode. 
     */
    public void processModifyMode(SurveyScoreRequest surveyScoreType)
                           throws ABSWebServiceException, ServerArchipelException
    {
        // Resolves each entry exactly as add mode does, but a missing score is an error (SRV005)
        // rather than a create. Only score and remark change.
        List surveyScoreList = surveyScoreType.getModifySurveyScore();
        
        Iterator it = surveyScoreList.iterator();
        
        while (it.hasNext())
        {
            SurveyScoreRequest.ModifySurveyScore modifySurveyScoreType = (SurveyScoreRequest.ModifySurveyScore)it.next();

            SurveyType surveyType = validateSurveyType(modifySurveyScoreType.getSurveyTypeQuestion().getSurveyTypeCode());

            SurveyTypeQuestionCategory surveyTypeQuestionCategory = validateSurveyTypeQuestionCategory(modifySurveyScoreType.getSurveyTypeQuestion().getSurveyTypeQuestionCategoryID(), surveyType.getID());
            
            SurveyTypeQuestion surveyTypeQuestion = validateSurveyTypeQuestion(modifySurveyScoreType.getSurveyTypeQuestion().getQuestionNumber(), surveyTypeQuestionCategory.getID());
                        
            ContactPerson contactPerson = null;
            if (modifySurveyScoreType.getContact().isSetContactPersonNumber())
            {
                contactPerson = validateContactPerson(modifySurveyScoreType.getContact().getContactPersonNumber(), modifySurveyScoreType.getCustomerNumber());
            }
            
            java.sql.Date surveyDate = new java.sql.Date(modifySurveyScoreType.getSurveyDate().toGregorianCalendar().getTimeInMillis());
            Customer customer = validateCustomer(modifySurveyScoreType.getCustomerNumber(), surveyDate);    
            
            SurveyScore surveyScore = pdSurveyScore.getSurveyScoreForWebServices(surveyDate, customer.getID(), surveyTypeQuestion.getID(), (contactPerson != null) ? contactPerson.getID() : -1, (contactPerson != null) ? ("" + contactPerson.getContactPersonNumber()) : null);
            if (surveyScore == null)
            {
                throw new ABSWebServiceException("SRV005");
            }
            else
            {
                // validateScore runs before any setter, so a rejected score (SRV004) leaves the
                // loaded object unchanged and nothing is stored.
                validateScore(modifySurveyScoreType.getScore(), surveyScore.getSurveyTypeQuestion());
                surveyScore.setScore(modifySurveyScoreType.getScore());
                surveyScore.setRemark(truncateIfTooLong(modifySurveyScoreType.getRemark(), 60));
                pdSurveyScore.store(surveyScore);
            }
        }
    }

    /**
     * Process retrieve mode.
     */
    public ArrayList<SurveyScore> processRetriveMode(SurveyScoreRequest surveyScoreType)
                                       throws ABSWebServiceException, ServerArchipelException
    {
        // Holds one result per entry, in request order. An entry without a match aborts with
        // SRV005, so a partial list is never returned.
        ArrayList<SurveyScore> surveyScores = new ArrayList<SurveyScore>();
        List surveyScoreList = surveyScoreType.getRetrieveSurveyScore();
        
        Iterator it = surveyScoreList.iterator();
        
        while (it.hasNext())
        {
            SurveyScoreRequest.RetrieveSurveyScore retrieveSurveyScoreType = (SurveyScoreRequest.RetrieveSurveyScore)it.next();
            
            SurveyType surveyType = validateSurveyType(retrieveSurveyScoreType.getSurveyTypeQuestion().getSurveyTypeCode());
            
            SurveyTypeQuestionCategory surveyTypeQuestionCategory = validateSurveyTypeQuestionCategory(retrieveSurveyScoreType.getSurveyTypeQuestion().getSurveyTypeQuestionCategoryID(),surveyType.getID());
            
            SurveyTypeQuestion surveyTypeQuestion = validateSurveyTypeQuestion(retrieveSurveyScoreType.getSurveyTypeQuestion().getQuestionNumber(), surveyTypeQuestionCategory.getID());
                        
            ContactPerson contactPerson = null;
            if (retrieveSurveyScoreType.getContact().isSetContactPersonNumber())
            {
                contactPerson = validateContactPerson(retrieveSurveyScoreType.getContact().getContactPersonNumber(), retrieveSurveyScoreType.getCustomerNumber());
            }
            
            java.sql.Date surveyDate = new java.sql.Date(retrieveSurveyScoreType.getSurveyDate().toGregorianCalendar().getTimeInMillis());
            Customer customer = validateCustomer(retrieveSurveyScoreType.getCustomerNumber(), surveyDate);
            
            SurveyScore surveyScore = pdSurveyScore.getSurveyScoreForWebServices(surveyDate, customer.getID(), surveyTypeQuestion.getID(), (contactPerson != null) ? contactPerson.getID() : -1, (contactPerson != null) ? ("" + contactPerson.getContactPersonNumber()) : null);

            if (surveyScore == null)
            {
                throw new ABSWebServiceException("SRV005");
            }
            else
            {
                // Puts this request's resolved question chain, contact and customer onto the
                // loaded score before it is returned. The contact is set to null when the entry
                // gave no contact number.
                surveyScore.setSurveyTypeQuestion(surveyTypeQuestion);
                surveyScore.getSurveyTypeQuestion().setSurveyTypeQuestionCategory(surveyTypeQuestionCategory);
                surveyScore.getSurveyTypeQuestion().getSurveyTypeQuestionCategory().setSurveyType(surveyType);
                surveyScore.setContactPerson(contactPerson);
                surveyScore.setCustomer(customer);                
                surveyScores.add(surveyScore);
            }
        }
       
        return surveyScores;
    }

    /**
     * Process remove mode.
     */
    public void processRemoveMode(SurveyScoreRequest surveyScoreType)
            throws ABSWebServiceException, ServerArchipelException
    {
        // Each entry is resolved as in retrieve, and the matched score is removed by its ID. A
        // missing match throws SRV005, and the rollback in processSurveyScore then undoes removals
        // made for earlier entries.
        List surveyScoreList = surveyScoreType.getRetrieveSurveyScore();
        
        Iterator it = surveyScoreList.iterator();
        
        while (it.hasNext())
        {
            SurveyScoreRequest.RetrieveSurveyScore retrieveSurveyScoreType = (SurveyScoreRequest.RetrieveSurveyScore)it.next();
            
            SurveyType surveyType = validateSurveyType(retrieveSurveyScoreType.getSurveyTypeQuestion().getSurveyTypeCode());
            
            SurveyTypeQuestionCategory surveyTypeQuestionCategory = validateSurveyTypeQuestionCategory(retrieveSurveyScoreType.getSurveyTypeQuestion().getSurveyTypeQuestionCategoryID(), surveyType.getID());
            
            SurveyTypeQuestion surveyTypeQuestion = validateSurveyTypeQuestion(retrieveSurveyScoreType.getSurveyTypeQuestion().getQuestionNumber(), surveyTypeQuestionCategory.getID());
                        
            ContactPerson contactPerson = null;
            if (retrieveSurveyScoreType.getContact().isSetContactPersonNumber())
            {
                contactPerson = validateContactPerson(retrieveSurveyScoreType.getContact().getContactPersonNumber(), retrieveSurveyScoreType.getCustomerNumber());
            }
            
            java.sql.Date surveyDate = new java.sql.Date(retrieveSurveyScoreType.getSurveyDate().toGregorianCalendar().getTimeInMillis());
            Customer customer = validateCustomer(retrieveSurveyScoreType.getCustomerNumber(), surveyDate);
            
            SurveyScore surveyScore = pdSurveyScore.getSurveyScoreForWebServices(surveyDate, customer.getID(), surveyTypeQuestion.getID(), (contactPerson != null) ? contactPerson.getID() : -1, (contactPerson != null) ? ("" + contactPerson.getContactPersonNumber()) : null);

            if (surveyScore == null)
            {
                throw new ABSWebServiceException("SRV005");
            }
            else
            {
                pdSurveyScore.remove(surveyScore.getID());
            }
        }               
    }

    /**
     * Truncate if too long.
     */
    public String truncateIfTooLong(String value, int length)
    {
        // Returns the value unchanged when its length is within the limit, else its first length
        // characters. A 75-character remark with length 60 keeps characters 0 to 59. The value
        // must not be null, since its length is read directly.
        String valueTruncated = value;
        if (value.length() > length)
        {
            valueTruncated = value.substring(0, length);
        }
        return valueTruncated;
    }   
}
