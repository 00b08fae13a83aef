/*
 * Reads a CONTACT request made of three lists of operations, add, modify and retrieve, each
 * element repeating any number of times under the ContactRequest root. JAXB fills the lists
 * directly, and callers walk them through lazy getters that return an empty list when the element
 * was absent. AddContact and ModifyContact each carry their own nested ContactFollowUp,
 * ContactInProgress, ContactClosing and ContactPerson classes with the same shape, so handlers
 * deal with two separate sets of types. Optional values are boxed or references and come with
 * isSet checks; primitive values default to 0.
 */
package obvatia.webservice.generated.xmlbindings.contactrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Request document CONTACT: the contacts to add, modify, retrieve or remove.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"addContact", "modifyContact", "retrieveContact"})
@XmlRootElement(name = "ContactRequest")
public class ContactRequest {

    // When marshalled, elements follow propOrder: all AddContact items first, then ModifyContact,
    // then RetrieveContact.
    @XmlElement(name = "AddContact")
    protected List<AddContact> addContact;
    @XmlElement(name = "ModifyContact")
    protected List<ModifyContact> modifyContact;
    // RetrieveContact items can repeat, each with its own user name and optional call number.
    @XmlElement(name = "RetrieveContact")
    protected List<RetrieveContact> retrieveContact;

    // Creates an empty list on the first call, so a request without AddContact elements yields an
    // empty loop rather than null. The same live list is returned afterwards.
    public List<AddContact> getAddContact() {
        if (addContact == null) {
            addContact = new ArrayList<>();
        }
        return addContact;
    }

    // Same lazy creation as getAddContact: never null, and empty when no ModifyContact element
    // arrived.
    public List<ModifyContact> getModifyContact() {
        if (modifyContact == null) {
            modifyContact = new ArrayList<>();
        }
        return modifyContact;
    }

    // Created lazily like the other lists; empty when the request contains no RetrieveContact.
    public List<RetrieveContact> getRetrieveContact() {
        if (retrieveContact == null) {
            retrieveContact = new ArrayList<>();
        }
        return retrieveContact;
    }

    /**
     * A contact to add.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"customerNumber", "businessUnitCode", "contactCreation", "contactFollowUp", "contactInProgress", "contactClosing", "contactPerson", "departmentNumber", "contactCategoryCode", "priority", "contactNotes", "attachement", "showOnRouteList"})
    public static class AddContact {

        // Primitive long, so a missing CustomerNumber reads as 0, and there is no isSet check to
        // detect it.
        @XmlElement(name = "CustomerNumber")
        protected long customerNumber;
        // Has no isSet method; it is null when absent, so callers reading it must handle null
        // themselves.
        @XmlElement(name = "BusinessUnitCode")
        protected String businessUnitCode;
        // The creation details are a reference without an isSet check; a request that omits
        // ContactCreation leaves this null, and getContactCreation returns null.
        @XmlElement(name = "ContactCreation")
        protected ContactCreation contactCreation;
        // The follow-up, in-progress and closing stages are each optional; the isSet methods below
        // report which ones were sent.
        @XmlElement(name = "ContactFollowUp")
        protected ContactFollowUp contactFollowUp;
        @XmlElement(name = "ContactInProgress")
        protected ContactInProgress contactInProgress;
        @XmlElement(name = "ContactClosing")
        protected ContactClosing contactClosing;
        // Optional nested element; isSetContactPerson tells whether it arrived before its getters
        // are used.
        @XmlElement(name = "ContactPerson")
        protected ContactPerson contactPerson;
        // Boxed, so an omitted department reads as null instead of 0.
        @XmlElement(name = "DepartmentNumber")
        protected Long departmentNumber;
        // The category code, notes and business unit have no isSet checks; they are plain strings
        // that may be null.
        @XmlElement(name = "ContactCategoryCode")
        protected String contactCategoryCode;
        @XmlElement(name = "Priority")
        protected String priority;
        @XmlElement(name = "ContactNotes")
        protected String contactNotes;
        @XmlElement(name = "Attachement")
        protected String attachement;
        // Boxed Boolean, null when the element is missing, which is different from an explicit
        // false.
        @XmlElement(name = "ShowOnRouteList")
        protected Boolean showOnRouteList;

        // Returns 0 when the element was absent, which a handler cannot tell apart from a real
        // customer number 0.
        public long getCustomerNumber() {
            return customerNumber;
        }

        // May return null; AddContact has no isSet check for the business unit code.
        public String getBusinessUnitCode() {
            return businessUnitCode;
        }

        // Returns the nested creation block, or null if the request omitted it.
        public ContactCreation getContactCreation() {
            return contactCreation;
        }

        public ContactFollowUp getContactFollowUp() {
            return contactFollowUp;
        }

        // Checks for null, which JAXB leaves in place when the ContactFollowUp element was not in
        // the request.
        public boolean isSetContactFollowUp() {
            return contactFollowUp != null;
        }

        public ContactInProgress getContactInProgress() {
            return contactInProgress;
        }

        public boolean isSetContactInProgress() {
            return contactInProgress != null;
        }

        public ContactClosing getContactClosing() {
            return contactClosing;
        }

        public boolean isSetContactClosing() {
            return contactClosing != null;
        }

        public ContactPerson getContactPerson() {
            return contactPerson;
        }

        public boolean isSetContactPerson() {
            return contactPerson != null;
        }

        // Boxed Long that is null when no DepartmentNumber was sent, so test isSetDepartmentNumber
        // before unboxing.
        public Long getDepartmentNumber() {
            return departmentNumber;
        }

        public boolean isSetDepartmentNumber() {
            return departmentNumber != null;
        }

        public String getContactCategoryCode() {
            return contactCategoryCode;
        }

        public String getPriority() {
            return priority;
        }

        public boolean isSetPriority() {
            return priority != null;
        }

        public String getContactNotes() {
            return contactNotes;
        }

        public String getAttachement() {
            return attachement;
        }

        public boolean isSetAttachement() {
            return attachement != null;
        }

        // May return null; test isSetShowOnRouteList before unboxing to avoid a
        // NullPointerException.
        public Boolean isShowOnRouteList() {
            return showOnRouteList;
        }

        public boolean isSetShowOnRouteList() {
            return showOnRouteList != null;
        }

        /**
         * When and by whom the contact was created.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"newDate", "creationUserName"})
        public static class ContactCreation {

            // JAXB parses the NewDate text into an XMLGregorianCalendar; the field is null if the
            // element is absent.
            @XmlElement(name = "NewDate")
            protected XMLGregorianCalendar newDate;
            @XmlElement(name = "CreationUserName")
            protected String creationUserName;

            // Returns null when NewDate was absent; otherwise it returns the calendar JAXB built
            // from the element text.
            public XMLGregorianCalendar getNewDate() {
                return newDate;
            }

            public String getCreationUserName() {
                return creationUserName;
            }
        }

        /**
         * The follow-up of the contact: by whom and when.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"followUpUserName", "followUpDate", "followUpNotes"})
        public static class ContactFollowUp {

            // The user name and date have no isSet checks and may be null when omitted; only the
            // notes have one.
            @XmlElement(name = "FollowUpUserName")
            protected String followUpUserName;
            @XmlElement(name = "FollowUpDate")
            protected XMLGregorianCalendar followUpDate;
            @XmlElement(name = "FollowUpNotes")
            protected String followUpNotes;

            public String getFollowUpUserName() {
                return followUpUserName;
            }

            // The XMLGregorianCalendar built from the FollowUpDate text, or null if the element is
            // missing.
            public XMLGregorianCalendar getFollowUpDate() {
                return followUpDate;
            }

            public String getFollowUpNotes() {
                return followUpNotes;
            }

            public boolean isSetFollowUpNotes() {
                return followUpNotes != null;
            }
        }

        /**
         * Who took the contact in progress and when.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"inProgressUserName", "inProgressDate"})
        public static class ContactInProgress {

            // Both values are plain references and are null when their elements are missing.
            @XmlElement(name = "InProgressUserName")
            protected String inProgressUserName;
            @XmlElement(name = "InProgressDate")
            protected XMLGregorianCalendar inProgressDate;

            public String getInProgressUserName() {
                return inProgressUserName;
            }

            public XMLGregorianCalendar getInProgressDate() {
                return inProgressDate;
            }
        }

        /**
         * Who closed the contact and when.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"closingUserName", "closingDate"})
        public static class ContactClosing {

            // Both the user name and the closing date are null if the sender leaves them out; no
            // isSet checks guard them.
            @XmlElement(name = "ClosingUserName")
            protected String closingUserName;
            @XmlElement(name = "ClosingDate")
            protected XMLGregorianCalendar closingDate;

            public String getClosingUserName() {
                return closingUserName;
            }

            public XMLGregorianCalendar getClosingDate() {
                return closingDate;
            }
        }

        /**
         * The contact person: a contact person of the customer by number, or just a name.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"contactPersonNumber", "contactPersonName"})
        public static class ContactPerson {

            // Boxed and without an isSet check, so getContactPersonNumber returns null when only a
            // name was given.
            @XmlElement(name = "ContactPersonNumber")
            protected Long contactPersonNumber;
            @XmlElement(name = "ContactPersonName")
            protected String contactPersonName;

            // Null unless ContactPersonNumber was in the AddContact's ContactPerson element.
            public Long getContactPersonNumber() {
                return contactPersonNumber;
            }

            public String getContactPersonName() {
                return contactPersonName;
            }

            // Tests the name only; a caller that wants to know whether a number was sent compares
            // getContactPersonNumber with null.
            public boolean isSetContactPersonName() {
                return contactPersonName != null;
            }
        }
    }

    /**
     * A contact to modify, found by its call number and business unit.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"callNumber", "customerNumber", "businessUnitCode", "contactFollowUp", "contactInProgress", "contactClosing", "contactPerson", "departmentNumber", "contactCategoryCode", "priority", "contactNotes", "attachement", "showOnRouteList"})
    public static class ModifyContact {

        // Primitive long identifying the contact to modify; a request without CallNumber reads as
        // 0.
        @XmlElement(name = "CallNumber")
        protected long callNumber;
        // Unlike in AddContact, the customer number here is boxed and optional, so
        // isSetCustomerNumber tells whether it was sent.
        @XmlElement(name = "CustomerNumber")
        protected Long customerNumber;
        // Plain string without an isSet check; null when omitted.
        @XmlElement(name = "BusinessUnitCode")
        protected String businessUnitCode;
        @XmlElement(name = "ContactFollowUp")
        protected ContactFollowUp contactFollowUp;
        @XmlElement(name = "ContactInProgress")
        protected ContactInProgress contactInProgress;
        @XmlElement(name = "ContactClosing")
        protected ContactClosing contactClosing;
        // Optional, but unlike AddContact there is no isSetContactPerson, so check
        // getContactPerson for null directly.
        @XmlElement(name = "ContactPerson")
        protected ContactPerson contactPerson;
        @XmlElement(name = "DepartmentNumber")
        protected Long departmentNumber;
        // The category code, priority, notes, attachment and route-list flag all have isSet checks
        // here. In AddContact, the category code and notes lack them.
        @XmlElement(name = "ContactCategoryCode")
        protected String contactCategoryCode;
        @XmlElement(name = "Priority")
        protected String priority;
        @XmlElement(name = "ContactNotes")
        protected String contactNotes;
        @XmlElement(name = "Attachement")
        protected String attachement;
        @XmlElement(name = "ShowOnRouteList")
        protected Boolean showOnRouteList;

        public long getCallNumber() {
            return callNumber;
        }

        // May return null; call isSetCustomerNumber before unboxing.
        public Long getCustomerNumber() {
            return customerNumber;
        }

        // Null test on the boxed customer number; false means the element was not in the request.
        public boolean isSetCustomerNumber() {
            return customerNumber != null;
        }

        public String getBusinessUnitCode() {
            return businessUnitCode;
        }

        public ContactFollowUp getContactFollowUp() {
            return contactFollowUp;
        }

        public boolean isSetContactFollowUp() {
            return contactFollowUp != null;
        }

        public ContactInProgress getContactInProgress() {
            return contactInProgress;
        }

        public boolean isSetContactInProgress() {
            return contactInProgress != null;
        }

        public ContactClosing getContactClosing() {
            return contactClosing;
        }

        public boolean isSetContactClosing() {
            return contactClosing != null;
        }

        // Returns null when no ContactPerson element arrived; there is no isSet counterpart for
        // it.
        public ContactPerson getContactPerson() {
            return contactPerson;
        }

        // Null when no DepartmentNumber was sent; unboxing without checking isSetDepartmentNumber
        // risks a NullPointerException.
        public Long getDepartmentNumber() {
            return departmentNumber;
        }

        public boolean isSetDepartmentNumber() {
            return departmentNumber != null;
        }

        public String getContactCategoryCode() {
            return contactCategoryCode;
        }

        public boolean isSetContactCategoryCode() {
            return contactCategoryCode != null;
        }

        public String getPriority() {
            return priority;
        }

        public boolean isSetPriority() {
            return priority != null;
        }

        public String getContactNotes() {
            return contactNotes;
        }

        public boolean isSetContactNotes() {
            return contactNotes != null;
        }

        public String getAttachement() {
            return attachement;
        }

        public boolean isSetAttachement() {
            return attachement != null;
        }

        // Boxed result that can be null; use isSetShowOnRouteList before unboxing.
        public Boolean isShowOnRouteList() {
            return showOnRouteList;
        }

        public boolean isSetShowOnRouteList() {
            return showOnRouteList != null;
        }

        /**
         * The follow-up of the contact: by whom and when.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"followUpUserName", "followUpDate", "followUpNotes"})
        public static class ContactFollowUp {

            // These nested classes repeat those in AddContact but are distinct types, so a value
            // of one cannot be assigned to the other.
            @XmlElement(name = "FollowUpUserName")
            protected String followUpUserName;
            @XmlElement(name = "FollowUpDate")
            protected XMLGregorianCalendar followUpDate;
            @XmlElement(name = "FollowUpNotes")
            protected String followUpNotes;

            public String getFollowUpUserName() {
                return followUpUserName;
            }

            public XMLGregorianCalendar getFollowUpDate() {
                return followUpDate;
            }

            public String getFollowUpNotes() {
                return followUpNotes;
            }

            // True only when FollowUpNotes was present; the user name and date have no such check.
            public boolean isSetFollowUpNotes() {
                return followUpNotes != null;
            }
        }

        /**
         * Who took the contact in progress and when.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"inProgressUserName", "inProgressDate"})
        public static class ContactInProgress {

            // Both fields are null when their elements are absent.
            @XmlElement(name = "InProgressUserName")
            protected String inProgressUserName;
            @XmlElement(name = "InProgressDate")
            protected XMLGregorianCalendar inProgressDate;

            public String getInProgressUserName() {
                return inProgressUserName;
            }

            public XMLGregorianCalendar getInProgressDate() {
                return inProgressDate;
            }
        }

        /**
         * Who closed the contact and when.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"closingUserName", "closingDate"})
        public static class ContactClosing {

            // Null when omitted. The date is kept as the XMLGregorianCalendar that JAXB parsed,
            // and it has a time zone field only if the text had one.
            @XmlElement(name = "ClosingUserName")
            protected String closingUserName;
            @XmlElement(name = "ClosingDate")
            protected XMLGregorianCalendar closingDate;

            public String getClosingUserName() {
                return closingUserName;
            }

            public XMLGregorianCalendar getClosingDate() {
                return closingDate;
            }
        }

        /**
         * The contact person: a contact person of the customer by number, or just a name.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"contactPersonNumber", "contactPersonName"})
        public static class ContactPerson {

            // Boxed number with no isSet method; compare it with null to see whether a contact
            // person number was sent.
            @XmlElement(name = "ContactPersonNumber")
            protected Long contactPersonNumber;
            @XmlElement(name = "ContactPersonName")
            protected String contactPersonName;

            // Null unless ContactPersonNumber appeared in the ModifyContact's ContactPerson
            // element.
            public Long getContactPersonNumber() {
                return contactPersonNumber;
            }

            public String getContactPersonName() {
                return contactPersonName;
            }

            // Null test on the name alone.
            public boolean isSetContactPersonName() {
                return contactPersonName != null;
            }
        }
    }

    /**
     * The contacts of a user to retrieve or remove: one by its call number, or all the user may see.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"userName", "callNumber"})
    public static class RetrieveContact {

        // Plain string with no isSet check; null when UserName is absent.
        @XmlElement(name = "UserName")
        protected String userName;
        // Boxed, so a missing CallNumber is null rather than 0; isSetCallNumber separates a
        // request for one contact from a request without a number.
        @XmlElement(name = "CallNumber")
        protected Long callNumber;

        public String getUserName() {
            return userName;
        }

        // Returns null when no call number was given.
        public Long getCallNumber() {
            return callNumber;
        }

        // Null test only, so a call number of 0 still counts as set.
        public boolean isSetCallNumber() {
            return callNumber != null;
        }
    }
}
