package obvatia.ws.afasupdateconnector;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Factory methods that create the nested Fields holders and the JAXBElement wrappers for the
 * address and person elements of KnSalesRelationOrg.
 */
@XmlRegistry
public class KnSalesRelationOrgObjectFactory {

    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME = new QName("", "AdAd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME = new QName("", "Rs");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME = new QName("", "HmAd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME = new QName("", "Ad");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME = new QName("", "StAd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME = new QName("", "ZpCd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME = new QName("", "HmNr");
    /**
     * The next nine names belong to the KnContact KnPerson Element9 Fields scope. Local parts are
     * compared case-sensitively with the element names in the XML, so AdAd and Ad, or IsBi and
     * IsPa, are separate elements.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaBi_QNAME = new QName("", "DaBi");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm_QNAME = new QName("", "SeNm");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME = new QName("", "Twtr");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME = new QName("", "ViMd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1_QNAME = new QName("", "UAC56CAE54FDB19CF60B0ED9DEFF6DAC1");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsBi_QNAME = new QName("", "IsBi");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsPa_QNAME = new QName("", "IsPa");
    /**
     * The same rule applies to this name. Its factory method below takes an XMLGregorianCalendar,
     * not a String.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2_QNAME = new QName("", "U7CDAE7F44E2B01943BD5CCBB3DF28ED2");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFiNm_QNAME = new QName("", "FiNm");


    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields }
     * 
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFields() {
        // Each call returns a new, empty holder and nothing is cached, so two callers never share
        // an instance. Under KnPerson the Pad holder is Element12, a different class from the
        // KnContact Element8 and organisation Element5 ones.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields }
     * 
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFields() {
        // KnBasicAddressAdr under KnPerson is Element11, not the Element7 used under KnContact or
        // the Element4 at organisation level. These are unrelated types, so a holder built for one
        // path cannot be placed in another.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields }
     * 
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFields() {
        // KnBankAccount under KnPerson is Element10, distinct from the organisation-level Element3
        // holder.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields }
     * 
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFields() {
        // This holder is for the Pad address directly under KnContact (Element8), not the one
        // under KnPerson.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields }
     * 
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFields() {
        // This is the one holder class whose fields also have JAXBElement factories here (AdAd
        // through HmNr below). Apart from the KnPerson Element9 Fields, the other holders in this
        // registry only get a no-argument creator.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields }
     * 
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFields() {
        // The organisation-level holders (Element3, Element4, Element5) sit one nesting above
        // KnContact. Like the creators above, each call returns a fresh instance.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressAdr.Element4.Fields }
     * 
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressAdr.Element4.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFields() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressAdr.Element4.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields }
     * 
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFields() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd(String value) {
        // The scope class passed here must be the same class named in the annotation's scope. JAXB
        // looks up the declaration by element name together with scope, so a mismatch breaks the
        // link between this wrapper and its declaration.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnBasicAddressAdr .Element7 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs(String value) {
        // A null value is wrapped rather than rejected. JAXBElement.isNil() then returns true,
        // which differs from leaving the field on the holder unset.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnBasicAddressAdr .Element7 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd(String value) {
        // The declared type String.class must agree with the generic type and the annotated
        // method's return type. Otherwise the value is bound under the wrong Java type.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnBasicAddressAdr .Element7 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnBasicAddressAdr .Element7 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd(String value) {
        // The string is wrapped as given; no trimming or length check happens here.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnBasicAddressAdr .Element7 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd(String value) {
        // The same pattern applies: empty namespace, Element7 Fields scope, and the value passed
        // through unchanged, null included.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnBasicAddressAdr .Element7 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7.Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr(Long value) {
        // HmNr is the only numeric field in this group. Because Long is boxed, null is accepted
        // and yields a nil wrapper, as with the String fields.
        return new JAXBElement<Long>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME, Long.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnBasicAddressAdr .Element7 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "DaBi", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaBi(XMLGregorianCalendar value) {
        // The calendar is stored by reference with no copy, time zone change or validation. Later
        // changes to the same XMLGregorianCalendar object show up in the wrapper. Only the fields
        // set on it appear in its lexical form.
        return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaBi_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnPerson .Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "SeNm", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm(String value) {
        // The scope switches here to the KnPerson Element9 Fields class. Using an Element7 scope
        // for these names would not match their declarations.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnPerson .Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Twtr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr(String value) {
        // The value is a plain String passed through unchanged.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnPerson .Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ViMd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd(String value) {
        // The same empty-namespace and Element9 scope rule applies as for SeNm and Twtr.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnPerson .Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "UAC56CAE54FDB19CF60B0ED9DEFF6DAC1", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1(String value) {
        // The method name carries the same verbatim suffix as the QName constant and the
        // annotation name. If the element name changes, all three must change together.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnPerson .Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "IsBi", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsBi(String value) {
        // IsBi and its sibling IsPa are typed String here, not Boolean. Whatever text is passed is
        // what gets bound.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsBi_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnPerson .Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "IsPa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsPa(String value) {
        // This follows the same rule as IsBi: the value is wrapped unchanged and a null value
        // gives a nil wrapper.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsPa_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnPerson .Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "U7CDAE7F44E2B01943BD5CCBB3DF28ED2", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2(XMLGregorianCalendar value) {
        // Like DaBi, this wraps an XMLGregorianCalendar by reference with no conversion. Its name
        // follows the verbatim rule noted for the QName constant.
        return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnPerson .Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "FiNm", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFiNm(String value) {
        // This is the last KnPerson factory. Every method in this group must use the Element9
        // Fields class both as the annotation scope and as the constructor's scope argument.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFiNm_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation .Element2 .Objects2 .KnContact .Element6 .Objects3 .KnPerson .Element9 .Fields.class, value);
    }

}
