/*
 * Serves contact web service requests. processContact picks add, modify, retrieve or remove from
 * the request header, runs the matching process method over every item in the request, turns the
 * resulting contacts into XML, and then commits or rolls back the shared transaction. Add builds
 * new contacts and modify rewrites stored ones; both check users, dates, business unit, customer,
 * department and category through inherited validation helpers. Retrieve and remove first check
 * that the user's group has the contact's business unit and that the user has rights to the
 * contact. Retrieve then loads the linked objects so the XML can show them.
 */
package obvatia.bl.webservice.blweb.contact;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.Department;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.contact.ProcessContact;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.contactrequest.ContactRequest;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring create a new instance each time this bean is requested.
 */
@Service
@Scope("prototype")
public class InterfaceBOSContact extends InterfaceBOSGenericContact  {

    /**
     * Never lets an exception escape. Errors are turned into a return code and error texts, which
     * are handed with the response to the web service log. The method returns the XML, or an empty
     * string when nothing was built.
     */
    @AbsTransactional(doCommit=true)
    public String processContact(Session session, Object objType, ABSServiceHeader header) throws ServerArchipelException, ABSWebServiceException{
        initializeWebServiceForUsage(hasWS_CONTACT,ABSModules.WS_CONTACT);
        logger.debug(objType);



        // Stays empty for remove mode, when no mode matches, or when processing fails before a
        // conversion finishes.
        String response="";
        String returnCode="OK";
        String errorCode = null;
        String errorMessageDetailed = null;


        try {
            // Create-or-update is handled exactly like add, so it always creates new contacts.
            // Because of the if/else chain, add wins if more than one mode flag is true.
            boolean isAddMode = isAddModeOnly(header) || isCreateOrUpdateModeOnly(header);
            boolean isModifyMode = isUpdateModeOnly(header);
            boolean isRetrieveMode = isRetrieveModeOnly(header);
            boolean isRemoveMode = isDeleteModeOnly(header);

            // If objType is not a ContactRequest, this cast throws ClassCastException, and the
            // generic catch below reports it as "Error".
            ContactRequest contactType = (ContactRequest)objType;
            if(isAddMode){

                ArrayList<Contact> contacts = processAddMode(contactType);
                response = ProcessContact.convertToXML(contacts,false);
            }
            else if(isModifyMode){

                ArrayList<Contact> contacts = processModifyMode(contactType);
                response = ProcessContact.convertToXML(contacts,false);
            }
            else if(isRetrieveMode){

                ArrayList<Contact> contacts = processRetriveMode(contactType);
                // Only retrieve passes true to the converter.
                response = ProcessContact.convertToXML(contacts,true);
            }
            else if(isRemoveMode){
                processRemoveMode(contactType);
            }
            // There is one commit for the whole request, so a failure on any item rolls back every
            // contact handled before it in the same call.
            Transaction.commit();


        }
        catch(ABSWebServiceException wex){
            // The exception message carries the error code (for example "CTC011") that is reported
            // to the caller.
            Transaction.rollback();
            errorCode = wex.getMessage();
            errorMessageDetailed = wex.getAditionalErrorMessage();
            returnCode = "ERROR";
        }catch(Exception ex){
            Transaction.rollback();
            ExceptionHandlerServer.handleWithLogOnly(ex,"Error! "+ex.getMessage());
            errorCode = "Error";
            errorMessageDetailed ="Error in processing: "+ex.getMessage();
            returnCode="ERROR";
        }
        finally{
            //  Log the request and response
            if (createWebServiceLog && (response == null || "".equals(response))) {
                try {
                    response = ProcessContact.convertToXML(null,false);
                } catch (Exception e) {
                    ExceptionHandlerServer.handleWithLogOnly(e, "");
                }
            }
            try {
                // Any failure while logging is only logged, so it never replaces the result
                // already worked out.
                setWebServiceLogAndMessageResponse(header,errorCode, errorMessageDetailed, returnCode, response);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
        }


        return response;
    }

    /**
     * Creates one new contact per AddContact item and returns them in request order. A validation
     * failure throws at once, and processContact rolls back the contacts already created.
     */
    public ArrayList<Contact> processAddMode(ContactRequest contactType) throws Exception{
        List contactsList = contactType.getAddContact();
        Iterator it = contactsList.iterator();
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        while(it.hasNext()){
            ContactRequest.AddContact contact = (ContactRequest.AddContact)it.next();
            ContactRequest.AddContact.ContactCreation contactCreationType = contact.getContactCreation();
            ContactRequest.AddContact.ContactFollowUp contactFollowUp = contact.isSetContactFollowUp()?contact.getContactFollowUp():null;
            ContactRequest.AddContact.ContactInProgress contactInProgress = contact.isSetContactInProgress()?contact.getContactInProgress():null;
            ContactRequest.AddContact.ContactClosing contactClosing = contact.isSetContactClosing()?contact.getContactClosing():null;
            ContactRequest.AddContact.ContactPerson contactPerson =contact.isSetContactPerson()?contact.getContactPerson():null;

            Contact newContact = new Contact();
            SysUserProfile systemUser;
            SysUserProfile sysUser;
            // The customer link is resolved first, because the business unit and department checks
            // below use its ID.
            newContact.setCustomerLink(validateCustomerLink(contact.getCustomerNumber()));
            newContact.setBusinessUnit(validateBusinessUnit(contact.getBusinessUnitCode(), newContact.getCustomerLink().getID()));
            newContact.setNewDate(new Timestamp(contactCreationType.getNewDate().toGregorianCalendar().getTimeInMillis()));

            // The creator must be valid for the business unit code from the request. Unlike the
            // other user names, the creator's name is stored without truncation.
            systemUser = validateSystemUserName(contactCreationType.getCreationUserName(),contact.getBusinessUnitCode());
            newContact.setCreatedByUser(systemUser);

            newContact.setCreatedByUserName(systemUser.getName());

            if(contactFollowUp != null){
                sysUser = validateSystemUserName(contactFollowUp.getFollowUpUserName(),contact.getBusinessUnitCode());
                newContact.setFollowUpByUser(sysUser);
                newContact.setFollowUpByUserName(truncateIfTooLong(sysUser.getName(),20));
                // The follow-up date must be strictly later than the creation date. For example, a
                // contact created at 10:00 with follow-up at 10:00 fails with CTC007.
                validateDate(new Timestamp(contactFollowUp.getFollowUpDate().toGregorianCalendar().getTimeInMillis()),newContact.getNewDate());
                newContact.setFollowUpDate(new Timestamp(contactFollowUp.getFollowUpDate().toGregorianCalendar().getTimeInMillis()));
                if(contactFollowUp.isSetFollowUpNotes())
                    newContact.setFollowUpNotes(truncateIfTooLong(contactFollowUp.getFollowUpNotes(),500));
            }
            else{
                // Stages that are not sent get the ABS maximum timestamp instead of a real date.
                newContact.setFollowUpDate(ABSDateUtils.getABSMaxTimestamp());
            }

            if(contactInProgress != null){
                sysUser = validateSystemUserName(contactInProgress.getInProgressUserName(),contact.getBusinessUnitCode());
                newContact.setInProgressByUser(sysUser);
                validateDate(new Timestamp(contactInProgress.getInProgressDate().toGregorianCalendar().getTimeInMillis()),newContact.getNewDate());
                newContact.setInProgressDate(new Timestamp(contactInProgress.getInProgressDate().toGregorianCalendar().getTimeInMillis()));
                newContact.setInProgressByUserName(truncateIfTooLong(sysUser.getName(),20));
            }
            else {
                newContact.setInProgressDate(ABSDateUtils.getABSMaxTimestamp());
            }

            if(contactClosing != null){
                sysUser = validateSystemUserName(contactClosing.getClosingUserName(),contact.getBusinessUnitCode());
                newContact.setClosedByUser(sysUser);
                validateDate(new Timestamp(contactClosing.getClosingDate().toGregorianCalendar().getTimeInMillis()),newContact.getNewDate());
                newContact.setCloseDate(new Timestamp(contactClosing.getClosingDate().toGregorianCalendar().getTimeInMillis()));
                newContact.setClosedByUserName(truncateIfTooLong(sysUser.getName(),20));
            }
            else {
                newContact.setCloseDate(ABSDateUtils.getABSMaxTimestamp());
            }
            // If a name is given, it is stored as free text of up to 30 characters. Otherwise the
            // person is looked up by number within the contact's customer.
            if(contactPerson != null){
                if(contactPerson.isSetContactPersonName())
                    newContact.setContactPersonName(truncateIfTooLong(contactPerson.getContactPersonName(),30));
                else
                    newContact.setContactPerson(validateContactPerson(contactPerson.getContactPersonNumber(),null, true, newContact.getCustomerLink().getCustomerNumber()));
            }
            if (contact.isSetDepartmentNumber()){
                newContact.setDepartmentLink(validateDepartmentLink(contact.getDepartmentNumber(),newContact.getCustomerLink().getID()));
            }

            newContact.setContactCategory(validateContactCategory(contact.getContactCategoryCode()));
            // The priority words are case-sensitive. "Low" maps to 1, "Medium" to 2, and any other
            // text, such as "High" or "low", to 3. When no priority is sent, the final else sets
            // 2.
            if(contact.isSetPriority())

                if ("Low".equals(contact.getPriority()))
                    newContact.setPriority(1);
                else if("Medium".equals(contact.getPriority()))
                    newContact.setPriority(2);
                else
                    newContact.setPriority(3);
            else
                newContact.setPriority(2);
            // Contact notes must be present, because truncateIfTooLong throws NullPointerException
            // on null.
            newContact.setContactNotes(truncateIfTooLong(contact.getContactNotes(),500));
            if(contact.isSetAttachement())
                newContact.setAttachment(truncateIfTooLong(contact.getAttachement(),255));

            if(contact.isSetShowOnRouteList())
                newContact.setShowOnRouteAssistant(contact.isShowOnRouteList());
            else
                newContact.setShowOnRouteAssistant(false);
            // The status comes from the furthest stage sent. If both follow-up and closing are
            // given, the status is 6.
            if(contactClosing!= null)               //closed
                newContact.setStatus(6);
            else if(contactInProgress!= null)       //inProgress
                newContact.setStatus(3);
            else if(contactFollowUp != null)        //follow up
                newContact.setStatus(2);
            else //new
                newContact.setStatus(1);

            newContact.setStop(null);
            // Call numbers come from a separate sequence per business unit. For code "X" the
            // sequence name is "SEQ_CONTACTMGR_X".
            newContact.setCallNumber(pdSysUserProfile.getSequenceNextVal("SEQ_CONTACTMGR_"+contact.getBusinessUnitCode()));
            // The list holds the same instances that are passed to create.
            contacts.add(newContact);
            pdContact.create(newContact);
        }
        return contacts;
    }

    /**
     * Changes the contact found by call number within the validated business unit, touching only
     * the parts that are sent. Missing contacts fail with CTC011.
     */
    public ArrayList<Contact> processModifyMode(ContactRequest contactType) throws ABSWebServiceException, ServerArchipelException{
        List contactsList = contactType.getModifyContact();
        Iterator it = contactsList.iterator();
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        while(it.hasNext()){
            ContactRequest.ModifyContact contact = (ContactRequest.ModifyContact)it.next();
            ContactRequest.ModifyContact.ContactFollowUp contactFollowUp = contact.isSetContactFollowUp()?contact.getContactFollowUp():null;
            ContactRequest.ModifyContact.ContactInProgress contactInProgress = contact.isSetContactInProgress()?contact.getContactInProgress():null;
            ContactRequest.ModifyContact.ContactClosing contactClosing = contact.isSetContactClosing()?contact.getContactClosing():null;
            ContactRequest.ModifyContact.ContactPerson contactPerson =contact.getContactPerson()!=null?contact.getContactPerson():null;

            Contact newContact;
            SysUserProfile sysUser = null;
            // The customer and business unit are validated from the request values even when no
            // customer number is set. The customer link is only replaced when one is set.
            CustomerLink customerLink = validateCustomerLink(contact.getCustomerNumber());
            BusinessUnit businessUnit = validateBusinessUnit(contact.getBusinessUnitCode(), customerLink.getID());
            newContact  = pdContact.getContactForCallNumberAndBusinessUnit(contact.getCallNumber(),businessUnit.getID());
            if(newContact == null) throw new ABSWebServiceException("CTC011");
            if(contact.isSetCustomerNumber())
                newContact.setCustomerLink(customerLink);
            newContact.setBusinessUnit(businessUnit);

            if(contactFollowUp != null){
                sysUser = validateSystemUserName(contactFollowUp.getFollowUpUserName(),contact.getBusinessUnitCode());
                newContact.setFollowUpByUser(sysUser);
                newContact.setFollowUpByUserName(truncateIfTooLong(sysUser.getName(),20));
                // Stage dates are checked against the creation date already stored on the contact,
                // not against any date in the request.
                validateDate(new Timestamp(contactFollowUp.getFollowUpDate().toGregorianCalendar().getTimeInMillis()),newContact.getNewDate());
                newContact.setFollowUpDate(new Timestamp(contactFollowUp.getFollowUpDate().toGregorianCalendar().getTimeInMillis()));
                if(contactFollowUp.isSetFollowUpNotes())
                    newContact.setFollowUpNotes(truncateIfTooLong(contactFollowUp.getFollowUpNotes(),500));
            }
            if(contactInProgress != null){
                sysUser = validateSystemUserName(contactInProgress.getInProgressUserName(),contact.getBusinessUnitCode());
                newContact.setInProgressByUser(sysUser);

                validateDate(new Timestamp(contactInProgress.getInProgressDate().toGregorianCalendar().getTimeInMillis()),newContact.getNewDate());
                newContact.setInProgressDate(new Timestamp(contactInProgress.getInProgressDate().toGregorianCalendar().getTimeInMillis()));
            }
            if(contactClosing != null){
                sysUser = validateSystemUserName(contactClosing.getClosingUserName(),contact.getBusinessUnitCode());
                newContact.setClosedByUser(sysUser);

                validateDate(new Timestamp(contactClosing.getClosingDate().toGregorianCalendar().getTimeInMillis()),newContact.getNewDate());
                newContact.setCloseDate(new Timestamp(contactClosing.getClosingDate().toGregorianCalendar().getTimeInMillis()));
            }
            // A name is passed with -1 and false, and a number is passed with true. In both cases
            // the person is matched against the customer number from the request.
            if(contactPerson != null){
                if(contactPerson.isSetContactPersonName())
                    newContact.setContactPerson(validateContactPerson(-1L,truncateIfTooLong(contact.getContactPerson().getContactPersonName(),30), false, contact.getCustomerNumber()));
                else
                    newContact.setContactPerson(validateContactPerson(contact.getContactPerson().getContactPersonNumber(),null, true, contact.getCustomerNumber()));
            }
            if (contact.isSetDepartmentNumber())
                newContact.setDepartmentLink(validateDepartmentLink(contact.getDepartmentNumber(),newContact.getCustomerLink().getID()));
            if(contact.isSetContactCategoryCode())
                newContact.setContactCategory(validateContactCategory(contact.getContactCategoryCode()));
            // This writes back the same call number that was used for the lookup.
            newContact.setCallNumber(contact.getCallNumber());
            // There is no else here, so when no priority is sent the stored priority is kept.
            if(contact.isSetPriority())
                if (contact.getPriority().equals("Low"))
                    newContact.setPriority(1);
                else if(contact.getPriority().equals("Medium"))
                    newContact.setPriority(2);
                else
                    newContact.setPriority(3);

            if(contact.isSetContactNotes())
                newContact.setContactNotes(truncateIfTooLong(contact.getContactNotes(),500));
            if(contact.isSetAttachement())
                newContact.setAttachment(truncateIfTooLong(contact.getAttachement(),255));
            if(contact.isSetShowOnRouteList())
                newContact.setShowOnRouteAssistant(contact.isShowOnRouteList());

            // Sending a stage overwrites the status even if that moves it back. For example, a
            // closed contact that receives only a follow-up gets status 2.
            if(contactClosing!= null)               //closed
                newContact.setStatus(6);
            else if(contactInProgress!= null)   //inProgress
                newContact.setStatus(3);
            else if(contactFollowUp != null)    //follow up
                newContact.setStatus(2);
            //otherwise the existing status is kept

            contacts.add(newContact);
            // Storing happens inside the shared transaction, so it only lasts if processContact
            // reaches its commit.
            pdContact.store(newContact);
        }

        return contacts;
    }

    /**
     * For each item, returns either the one contact with the given call number, after access
     * checks, or every contact the backing query allows for the user. Each contact then has its
     * linked users, person, customer, department, business unit and category loaded before it is
     * added.
     */
    public ArrayList<Contact> processRetriveMode(ContactRequest contactType)throws ABSWebServiceException, ServerArchipelException{
        List contactsList = contactType.getRetrieveContact();
        Iterator it = contactsList.iterator();
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        long callNumber = 0l;

        while(it.hasNext()){
            ContactRequest.RetrieveContact contactPerson = (ContactRequest.RetrieveContact)it.next();
            ArrayList<Contact> allowedContacts = new ArrayList<Contact>();
            Contact contact = null;
            String userName = contactPerson.getUserName();
            // A null business unit code is passed, because the user is checked without reference
            // to any business unit.
            SysUserProfile systemUser = validateSystemUserName(userName,null);
            boolean isCallNumber = contactPerson.isSetCallNumber();
            if(isCallNumber){
                callNumber = contactPerson.getCallNumber();
                contact = validateContact(callNumber);
                // If the contact's business unit has no code, the user-group check is skipped.
                // Otherwise the user's group must have that unit, or the call fails with CTC006.
                if(contact.getBusinessUnit().getCode()!=null)
	        	if(!pdBusinessUnitPerUserGroup.existsBusinessUnitDefinedForUserGroup(systemUser.getUserGroup().getID(), contact.getBusinessUnit().getCode()))
	        	    throw new ABSWebServiceException("CTC006");
                // Without full rights the user must be linked to the contact in some role
                if(!systemUser.isContactManagerFullRights()){
                    // The match is by ID, and an empty role never matches. A user who is only the
                    // follow-up user still passes.
                    if( (contact.getCreatedByUser()==null || (contact.getCreatedByUser()!=null && contact.getCreatedByUser().getID()!=systemUser.getID()))  &&
                        (contact.getFollowUpByUser()==null || (contact.getFollowUpByUser()!=null && contact.getFollowUpByUser().getID()!=systemUser.getID())) &&
                        (contact.getInProgressByUser()==null || (contact.getInProgressByUser()!=null && contact.getInProgressByUser().getID()!=systemUser.getID()))&&
                        (contact.getClosedByUser()==null || (contact.getClosedByUser()!=null && contact.getClosedByUser().getID()!=systemUser.getID())))
                        throw new ABSWebServiceException("CTC010");
                }

                if (contact != null)
                    allowedContacts.add(contact);
            }
            else{
                // Without a call number, the query chooses contacts from the user's ID, the user's
                // group and the full-rights flag.
                allowedContacts = pdContact.getContactForCallNumberAndSystemUser(systemUser.getID(), systemUser.getUserGroup().getID(), systemUser.isContactManagerFullRights());
            }

            // Linked customers and departments are loaded into new objects by ID. Only their
            // numbers are copied onto the link objects so the XML can show them.
            for(int i=0; i<allowedContacts.size(); i++){
                contact = allowedContacts.get(i);
                if(contact.getCreatedByUser() !=null) pdSysUserProfile.loadInfo(contact.getCreatedByUser());
                if(contact.getFollowUpByUser() !=null) pdSysUserProfile.loadInfo(contact.getFollowUpByUser());
                if(contact.getInProgressByUser() !=null) pdSysUserProfile.loadInfo(contact.getInProgressByUser());
                if(contact.getClosedByUser() !=null) pdSysUserProfile.loadInfo(contact.getClosedByUser());
                if(contact.getContactPerson() !=null) pdContactPerson.loadInfo(contact.getContactPerson());
                if(contact.getCustomerLink() !=null) {
                    Customer cust = new Customer(contact.getCustomerLink().getID());
                    pdCustomer.loadCustomerShortInfo(cust);
                    contact.getCustomerLink().setCustomerNumber(cust.getNumber());

                }
                if(contact.getDepartmentLink() !=null)  {
                    Department dept = new Department(contact.getDepartmentLink().getID());
                    pdDepartment.loadInfo(dept);
                    contact.getDepartmentLink().setDepartmentNumber(dept.getNumber());

                }
                if(contact.getBusinessUnit() !=null) pdBusinessUnit.loadInfo(contact.getBusinessUnit());

                if(contact.getContactCategory() !=null) pdContactCategory.loadInfo(contact.getContactCategory());

                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Reads the retrieve items, so each item names a call number and a user. The checks are
     * stricter than for retrieve: without full rights, only the creator may delete the contact,
     * and anyone else gets CTC010.
     */
    public void processRemoveMode(ContactRequest contactType)throws ABSWebServiceException, ServerArchipelException{

        List contactsList = contactType.getRetrieveContact();

        Iterator it = contactsList.iterator();

        while(it.hasNext()){
            ContactRequest.RetrieveContact contactPerson = (ContactRequest.RetrieveContact)it.next();
            long callNumber = contactPerson.getCallNumber();

            String userName = contactPerson.getUserName();
            SysUserProfile systemUser = validateSystemUserName(userName,null);
            Contact contact = validateContact(callNumber);
            // This is the same business unit check as in retrieve: it is skipped for contacts
            // without a code and fails with CTC006.
            if(contact.getBusinessUnit().getCode()!=null)
                if(!pdBusinessUnitPerUserGroup.existsBusinessUnitDefinedForUserGroup(systemUser.getUserGroup().getID(), contact.getBusinessUnit().getCode()))
                    throw new ABSWebServiceException("CTC006");
            if(!systemUser.isContactManagerFullRights()){
                if(contact.getCreatedByUser()==null || contact.getCreatedByUser().getID()!=systemUser.getID())
                    throw new ABSWebServiceException("CTC010");
            }
            // Removal is by the contact's internal ID, and it is undone if any later item fails,
            // because processContact rolls back the whole request.
            pdContact.remove(contact.getID());
        }

    }

    /**
     * compareTo less than 1 means earlier or equal, so only a date strictly after newDate passes.
     * A null date throws NullPointerException.
     */
    public void validateDate(Timestamp date, Timestamp newDate) throws ABSWebServiceException{
        if(date.compareTo(newDate)<1)
            throw new ABSWebServiceException("CTC007");
    }

    /**
     * Keeps the first length characters. For example, "abcdef" with 3 becomes "abc", and shorter
     * values are returned unchanged. A null value throws NullPointerException.
     */
    public String truncateIfTooLong(String value, int length){

        if(value.length()>length)
            value = value.substring(0,length);

        return value;
    }

}
