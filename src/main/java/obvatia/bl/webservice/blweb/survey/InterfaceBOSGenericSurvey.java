/*
 * Looks up and checks the records a survey score refers to: customer, survey type, question
 * category, question and contact person. Each missing or invalid item becomes an
 * ABSWebServiceException that carries a business code. Subclasses must call the lookups in order,
 * because validateSurveyType yields the ID that scopes validateSurveyTypeQuestionCategory, and the
 * category ID in turn scopes validateSurveyTypeQuestion. Every lookup shares one catch-block
 * mapping: business codes pass through unchanged and any other failure becomes ABS999.
 * postConstruct records in hasWS_SURVEY whether the WS_SURVEY module is present, for subclasses to
 * check before serving a request.
 */
package obvatia.bl.webservice.blweb.survey;

import obvatia.bl.ABSModules;
import obvatia.bl.HelperService;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.SurveyType;
import obvatia.bl.customer.SurveyTypeQuestion;
import obvatia.bl.customer.SurveyTypeQuestionCategory;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.dal.customer.IPDSurveyScore;
import obvatia.dal.customer.IPDSurveyType;
import obvatia.dal.customer.IPDSurveyTypeQuestion;
import obvatia.dal.customer.IPDSurveyTypeQuestionCategory;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.sql.Date;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring build a new instance each time the bean is requested, so
 * hasWS_SURVEY and the DAO references belong to that one instance.
 */
@Service
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class InterfaceBOSGenericSurvey extends InterfaceBOSGenericWebSrv
{

    /**
     * Data access for the three survey-definition levels, read respectively by validateSurveyType,
     * validateSurveyTypeQuestion and validateSurveyTypeQuestionCategory.
     */
    protected IPDSurveyType pdSurveyType;
    protected IPDSurveyTypeQuestion pdSurveyTypeQuestion;
    protected IPDSurveyTypeQuestionCategory pdSurveyTypeQuestionCategory;
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * Not read in this class; InterfaceBOSSurveyScore finds, creates, stores and removes scores
     * through it.
     */
    protected IPDSurveyScore pdSurveyScore;

    /**
     * Stays false until postConstruct runs; subclasses pass it to initializeWebServiceForUsage
     * together with ABSModules.WS_SURVEY.
     */
    protected boolean hasWS_SURVEY = false;
    
    @PostConstruct
    public void postConstruct() throws ABSWebServiceException, ServerArchipelException
    {
        super.postConstruct();
        // Read once here rather than on every request, so the flag reflects the module setting at
        // the time the bean was built.
        hasWS_SURVEY = systemSettingsAndModulesMgr.hasModule(ABSModules.WS_SURVEY);
    }

    /**
     * Resolves a customer number to a loaded Customer that must be active on the survey date, both
     * ends inclusive: dateActive <= surveyDate <= dateInactive. An unknown number gives CUS001 and
     * a date outside the period gives CUS002.
     */
    protected Customer validateCustomer(long customerNumber, java.sql.Date surveyDate)
                                  throws ABSWebServiceException
    {
        long id;
        Customer customer = null;

        try
        {
            id = -1;
            try
            {
                // A missing row surfaces as ExhaustedResultSetException and is mapped to -1, so it
                // ends in the same CUS001 as an ID of zero or below.
                id = HelperService.getIDByCode("CUSTOMER", "CUSTOMERNUMBER", "CUSTOMER_ID", customerNumber);
            }
            catch (ExhaustedResultSetException erse)
            {
                id = -1;
            }
            
            if (id <= 0)
            {
                throw new ABSWebServiceException("CUS001");
            }
            customer = new Customer(id);
            pdCustomer.load(customer);
            // A negative compareTo means the customer went inactive before the survey date, and a
            // positive one means it became active after it. A survey dated on the inactive day
            // compares equal and is accepted.
            if (customer.getDateInactive().compareTo(surveyDate) < 0 || customer.getDateActive().compareTo(surveyDate) > 0)
            {
                throw new ABSWebServiceException("CUS002");
            }
        }
        catch (Exception ex)
        {
            boolean handleWithLogOnly = true;
            // Business errors (ABSWebServiceException) always keep their own code. When levelLog
            // is 2, other exceptions are not logged here but are still reported as ABS999.
            if ((levelLog == 2) || ex instanceof ABSWebServiceException)
            {
                handleWithLogOnly = false;
            }

            if (handleWithLogOnly)
            {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
                throw new ABSWebServiceException("ABS999", ex);
            }
            else
            {
                if (ex instanceof ABSWebServiceException)
                {
                    throw (ABSWebServiceException)ex;
                }
                throw new ABSWebServiceException("ABS999", ex);
            }
        }
        return customer;
    }

    /**
     * Maps the code to an ID through the SURVEYTYPE table and loads the type. A missing code, or
     * an ID of zero or below, gives SRV001. Callers use the returned type's ID to scope the
     * category lookup.
     */
    protected SurveyType validateSurveyType(String surveyTypeCode)
                                  throws ABSWebServiceException
    {
        long id;
        SurveyType surveyType = null;

        try
        {
            id = -1;
            try
            {
                id = HelperService.getIDByCode("SURVEYTYPE", "CODE", "SURVEYTYPE_ID", surveyTypeCode);
            }
            catch (ExhaustedResultSetException erse)
            {
                id = -1;
            }
            
            if (id <= 0)
            {
                throw new ABSWebServiceException("SRV001");
            }
            surveyType = new SurveyType(id);
            pdSurveyType.load(surveyType);
        }
        catch (Exception ex)
        {
            boolean handleWithLogOnly = true;
            // The same rule as validateCustomer: business codes pass through unchanged, and other
            // exceptions become ABS999, logged here unless levelLog is 2.
            if ((levelLog == 2) || ex instanceof ABSWebServiceException)
            {
                handleWithLogOnly = false;
            }

            if (handleWithLogOnly)
            {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
                throw new ABSWebServiceException("ABS999", ex);
            }
            else
            {
                if (ex instanceof ABSWebServiceException)
                {
                    throw (ABSWebServiceException)ex;
                }
                throw new ABSWebServiceException("ABS999", ex);
            }
        }
        return surveyType;
    }

    /**
     * The category must match both the given category ID and the survey type ID. The DAO returns
     * null otherwise, which is turned into SRV002.
     */
    protected SurveyTypeQuestionCategory validateSurveyTypeQuestionCategory(long surveyTypeQuestionCategoryID, long surveyTypeID)
                                             throws ABSWebServiceException
    {
        SurveyTypeQuestionCategory surveyTypeQuestionCategory = null;

        try
        {
            surveyTypeQuestionCategory = pdSurveyTypeQuestionCategory.getSurveyTypeQuestionsForSurveyID(surveyTypeQuestionCategoryID, surveyTypeID);
            if (surveyTypeQuestionCategory == null)
            {
                throw new ABSWebServiceException("SRV002");
            }
        }
        catch (Exception ex)
        {
            boolean handleWithLogOnly = true;
            // SRV002 from above passes through with its code; a failure inside the DAO call
            // becomes ABS999.
            if ((levelLog == 2) || ex instanceof ABSWebServiceException)
            {
                handleWithLogOnly = false;
            }

            if (handleWithLogOnly)
            {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
                throw new ABSWebServiceException("ABS999", ex);
            }
            else
            {
                if (ex instanceof ABSWebServiceException)
                {
                    throw (ABSWebServiceException)ex;
                }
                throw new ABSWebServiceException("ABS999", ex);
            }
        }
        return surveyTypeQuestionCategory;
    }

    /**
     * Finds the question by its number within the category resolved by
     * validateSurveyTypeQuestionCategory; a null result gives SRV003.
     */
    protected SurveyTypeQuestion validateSurveyTypeQuestion(short surveyTypeQuestionNumber, long surveyTypeQuestionCategoryID)
                                             throws ABSWebServiceException
    {
        SurveyTypeQuestion surveyTypeQuestion = null;

        try
        {
            surveyTypeQuestion = pdSurveyTypeQuestion.getSurveyTypeQuestionsForSurveyCode(surveyTypeQuestionNumber, surveyTypeQuestionCategoryID);

            if (surveyTypeQuestion == null)
            {
                throw new ABSWebServiceException("SRV003");
            }
        }
        catch (Exception ex)
        {
            boolean handleWithLogOnly = true;
            if ((levelLog == 2) || ex instanceof ABSWebServiceException)
            {
                handleWithLogOnly = false;
            }

            if (handleWithLogOnly)
            {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
                throw new ABSWebServiceException("ABS999", ex);
            }
            else
            {
                if (ex instanceof ABSWebServiceException)
                {
                    throw (ABSWebServiceException)ex;
                }
                throw new ABSWebServiceException("ABS999", ex);
            }
        }
        return surveyTypeQuestion;
    }

    /**
     * Looks up the contact by its number within the given customer number, passing null for the
     * name. A null result and an ExhaustedResultSetException both end in CTC002.
     */
    protected ContactPerson validateContactPerson(long contactPersonNumber, long customerNumber)
                                     throws ABSWebServiceException
    {
        ContactPerson contactPerson = null;
        try
        {
            try
            {    
                contactPerson = pdContactPerson.getContactPersonForCPNumberOrCPNameAndCustomerNumber(contactPersonNumber, null, true, customerNumber);
            }
            catch (ExhaustedResultSetException erse)
            {
                contactPerson = null;
            }
    
            if (contactPerson == null)
            {
                throw new ABSWebServiceException("CTC002");
            }
        }
        catch (Exception ex)
        {
            boolean handleWithLogOnly = true;
            if ((levelLog == 2) || ex instanceof ABSWebServiceException)
            {
                handleWithLogOnly = false;
            }

            if (handleWithLogOnly)
            {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
                throw new ABSWebServiceException("ABS999", ex);
            }
            else
            {
                if (ex instanceof ABSWebServiceException)
                {
                    throw (ABSWebServiceException)ex;
                }
                throw new ABSWebServiceException("ABS999", ex);
            }
        }
        return contactPerson;
    }

    /**
     * Rejects score k with SRV004 when option k of the question is null. For a question with only
     * option1 and option2 set, a score of 3 finds getOption3 null and fails, while 2 passes.
     * Values outside 1 to 5 match no clause and pass. This method has no catch block, so SRV004
     * reaches the caller directly.
     */
    public void validateScore(short score,SurveyTypeQuestion surveyTypeQuestion) throws ABSWebServiceException
    {
      // && binds tighter than ||, so each line tests one score value against its own option.
      if (score==1 && surveyTypeQuestion.getOption1()==null ||
          score==2 && surveyTypeQuestion.getOption2()==null ||
          score==3 && surveyTypeQuestion.getOption3()==null ||
          score==4 && surveyTypeQuestion.getOption4()==null ||
          score==5 && surveyTypeQuestion.getOption5()==null)
        throw new ABSWebServiceException("SRV004");
    }
}
