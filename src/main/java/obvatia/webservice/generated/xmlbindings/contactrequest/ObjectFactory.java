/*
 * Creates new, empty instances of the ContactRequest root type and of the types nested under its
 * AddContact, ModifyContact and RetrieveContact parts. There is one no-argument method per type,
 * and no state is kept between calls. The @XmlRegistry mark lets JAXB discover the bound classes
 * when a context is built for this package. Callers can also use these methods to assemble a
 * request tree before marshalling.
 */
package obvatia.webservice.generated.xmlbindings.contactrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ContactRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContactRequest createContactRequest() {
        return new ContactRequest();
    }

    public ContactRequest.AddContact createContactRequestAddContact() {
        return new ContactRequest.AddContact();
    }

    /**
     * Only the AddContact branch gets a ContactCreation factory here; the ModifyContact methods
     * below cover the follow-up, in-progress, closing and person parts only.
     */
    public ContactRequest.AddContact.ContactCreation createContactRequestAddContactContactCreation() {
        return new ContactRequest.AddContact.ContactCreation();
    }

    public ContactRequest.AddContact.ContactFollowUp createContactRequestAddContactContactFollowUp() {
        return new ContactRequest.AddContact.ContactFollowUp();
    }

    public ContactRequest.AddContact.ContactInProgress createContactRequestAddContactContactInProgress() {
        return new ContactRequest.AddContact.ContactInProgress();
    }

    public ContactRequest.AddContact.ContactClosing createContactRequestAddContactContactClosing() {
        return new ContactRequest.AddContact.ContactClosing();
    }

    public ContactRequest.AddContact.ContactPerson createContactRequestAddContactContactPerson() {
        return new ContactRequest.AddContact.ContactPerson();
    }

    public ContactRequest.ModifyContact createContactRequestModifyContact() {
        return new ContactRequest.ModifyContact();
    }

    /**
     * ModifyContact.ContactFollowUp is a separate nested type from AddContact.ContactFollowUp, so
     * use the method that matches the branch being filled.
     */
    public ContactRequest.ModifyContact.ContactFollowUp createContactRequestModifyContactContactFollowUp() {
        return new ContactRequest.ModifyContact.ContactFollowUp();
    }

    public ContactRequest.ModifyContact.ContactInProgress createContactRequestModifyContactContactInProgress() {
        return new ContactRequest.ModifyContact.ContactInProgress();
    }

    public ContactRequest.ModifyContact.ContactClosing createContactRequestModifyContactContactClosing() {
        return new ContactRequest.ModifyContact.ContactClosing();
    }

    public ContactRequest.ModifyContact.ContactPerson createContactRequestModifyContactContactPerson() {
        return new ContactRequest.ModifyContact.ContactPerson();
    }

    public ContactRequest.RetrieveContact createContactRequestRetrieveContact() {
        return new ContactRequest.RetrieveContact();
    }
}
