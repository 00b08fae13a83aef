package obvatia.ws.afasupdateconnector;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Holds QName constants and factory methods that wrap field values in JAXBElement
 * instances for the sales relation organisation element fields.
 */
@XmlRegistry
public class KnSalesRelationOrgObjectFactory {

    /**
     * Every QName here uses the empty namespace URI, so these fields are written and matched as
     * unqualified element names. Giving one a namespace would change both the XML that is written
     * and which incoming elements map to it.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME = new QName("", "AdAd");
    /**
     * Only the local part of each QName reaches the XML. The long, path-like constant names are
     * never seen by JAXB and say nothing certain about where an element is used.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME = new QName("", "Rs");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME = new QName("", "HmAd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME = new QName("", "Ad");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME = new QName("", "StAd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME = new QName("", "ZpCd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME = new QName("", "HmNr");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME = new QName("", "LeHe");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId_QNAME = new QName("", "StId");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME = new QName("", "FaNr");
    /**
     * Names made of "U" plus hex digits are element names exactly as the schema spells them. They
     * must be copied character for character, because JAXB compares local names case-sensitively.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B_QNAME = new QName("", "U12B9494C4FACF2DB4606E6A1BD1A416B");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME = new QName("", "MbNr");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME = new QName("", "Link");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME = new QName("", "Face");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B_QNAME = new QName("", "UE6CB9F664DAE87F4A77869A6F62FA77B");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF_QNAME = new QName("", "U1EF0913A4892ED5EC4DDDEB08CAFF4DF");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsNmRg_QNAME = new QName("", "NmRg");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsOuId_QNAME = new QName("", "OuId");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl_QNAME = new QName("", "DiPl");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM_QNAME = new QName("", "CalM");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc_QNAME = new QName("", "BkIc");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic_QNAME = new QName("", "Bic");

    /**
     * The scope limits this declaration to the organisation Fields class. So "MbNr" here is a
     * separate declaration from any "MbNr" under another scope. Within one scope each local name
     * may be declared only once, or building the JAXBContext fails.
     */
    @XmlElementDecl(namespace = "", name = "MbNr", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsMbNr(String value) {
        // This constant carries only the local name "MbNr". The scope class passed as the third
        // argument is what places the element under the organisation fields, and it must match the
        // scope in the annotation above.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "NmRg", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsNmRg(String value) {
        // A null value is accepted and gives a wrapper whose isNil() is true. When marshalled, it
        // becomes an element marked xsi:nil="true" rather than being left out. To omit the element
        // entirely, the owning field itself must stay null.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsNmRg_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "LeHe", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsLeHe(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "StId", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsStId(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Link", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsLink(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "OuId", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsOuId(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsOuId_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "FaNr", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFaNr(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "UE6CB9F664DAE87F4A77869A6F62FA77B", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Face", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFace(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "U1EF0913A4892ED5EC4DDDEB08CAFF4DF", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "U12B9494C4FACF2DB4606E6A1BD1A416B", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B(Boolean value) {
        // Boolean.class must match the generic type, because JAXB picks the text converter from
        // it. The value is written as "true" or "false", and on reading "1" and "0" are also
        // accepted, since that is the xs:boolean lexical space.
        return new JAXBElement<Boolean>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B_QNAME, Boolean.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsAdAd(String value) {
        // Address fields share one scope class, so each local name here (AdAd, Rs, HmAd, Ad, StAd,
        // ZpCd, HmNr) may appear only once among them. The QName constant's name mentions a
        // contact path, but only its local part and the scope argument decide placement.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsRs(String value) {
        // Two things must stay in step if the nested generated classes are renamed: the annotation
        // scope and the third constructor argument. Otherwise the registry and the wrapper
        // disagree about where the element belongs.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsHmAd(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsAd(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsStAd(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsZpCd(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsHmNr(Long value) {
        // HmNr is the only numeric field in the address group. Long.class must match the generic
        // type so JAXB converts it as an integer, for example 12 is written as "12". Text that is
        // not a whole number is not accepted as a value for this element.
        return new JAXBElement<Long>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME, Long.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnBasicAddressAdr.Element4 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "DiPl", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Objects4 .KnBankAccount.Element10 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl(String value) {
        // Bank account fields are scoped six levels deep under the person inside a contact. A
        // wrapper made here is only recognised when set on a field of that exact Fields class, not
        // on the organisation or address fields.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Objects4 .KnBankAccount.Element10 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "CalM", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Objects4 .KnBankAccount.Element10 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Objects4 .KnBankAccount.Element10 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "BkIc", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Objects4 .KnBankAccount.Element10 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Objects4 .KnBankAccount.Element10 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Bic", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Objects4 .KnBankAccount.Element10 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic(String value) {
        // "Bic" and "BkIc" differ only by letter case and position, and JAXB keeps them as
        // distinct elements. Swapping the constants between these methods would compile cleanly
        // but write each value under the other element's name.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Objects4 .KnBankAccount.Element10 .Fields.class, value);
    }

}
