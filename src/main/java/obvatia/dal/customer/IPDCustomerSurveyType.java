package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerSurveyType;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Persistence delegate for customer survey types, handled as child records.
 */
public interface IPDCustomerSurveyType extends IPDPOChild<CustomerSurveyType> {

    /**
     * Method which return true if exists record into CustomerSurveyType table
     * for the customer from a given date
     * @param customerID
     * @param fromDate
     * @param isContract
     * @return
     */
    public boolean hasCustSurveyTypeforCustomer(long customerID,Date fromDate, boolean isContract) throws ServerArchipelException;

    /**
     *Method which return the contact person object given the customerId and the contact id
     * @param customerId
     * @param contactID
     * @return contact person object
     * @throws ServerArchipelException
     */
     public PersistentObject getContactPerson(long customerId, long contactID) throws ServerArchipelException;

     /**
     *
     * @param contractId
     * @param surveyTypeId
     * @param userID
     * @param lastModifieDate
     * @throws ServerArchipelException
     */
     public void updateCustomerSurveyTypeDate(long contractId, long surveyTypeId, long userID, Date lastModifieDate)throws ServerArchipelException;

    /**
     * Method which return the CustomerSurveyType object given the customerId,
     * surveyType code, without considering if the contract is a template
     * @param customerID
     * @param SurveyTypeCode
     * @param DataSource
     * @param showAllReference
     * @return customer survey type object
     * @throws ServerArchipelException
     */
     public CustomerSurveyType getCustomerSurveyTypeForSurveyType(long customerID, String SurveyTypeCode, String DataSource , boolean showAllReference) throws ServerArchipelException;


    /**
     * Method which return the CustomerSurveyType object given the customerId,
     * surveyType code, considering also if the contract is a template
     * @param customerID
     * @param SurveyTypeCode
     * @param DataSource
     * @param showAllReferences
     * @param isContractTemplate
     * @return customer survey type object
     * @throws ServerArchipelException
     */
     public CustomerSurveyType getCustomerSurveyTypeForSurveyType(long customerID, String SurveyTypeCode, String DataSource , boolean showAllReferences, boolean isContractTemplate) throws ServerArchipelException;
}
