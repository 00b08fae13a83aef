package obvatia.ws.afasupdateconnector;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factory for the nested types of the KnSalesRelationOrg structure, with the
 * qualified names of its elements.
 */
@XmlRegistry
public class KnSalesRelationOrgObjectFactory {
    /**
     * Every QName here has an empty namespace URI, so it matches only elements written without a
     * namespace. Giving any of them a namespace means documents that leave the element unqualified
     * no longer match it. The Java constant name records the type path it was declared under, here
     * KnSalesRelationOrg.Element1.Fields. The QName itself holds only the local part.
     */
    private final static QName _KnSalesRelationOrgElementFieldsPaSp_QNAME = new QName("", "PaSp");
    private final static QName _KnSalesRelationOrgElementFieldsCITo_QNAME = new QName("", "CITo");
    private final static QName _KnSalesRelationOrgElementFieldsVaA4_QNAME = new QName("", "VaA4");
    private final static QName _KnSalesRelationOrgElementFieldsDsId_QNAME = new QName("", "DsId");
    private final static QName _KnSalesRelationOrgElementFieldsVaA5_QNAME = new QName("", "VaA5");
    private final static QName _KnSalesRelationOrgElementFieldsVaA2_QNAME = new QName("", "VaA2");
    private final static QName _KnSalesRelationOrgElementFieldsSoId_QNAME = new QName("", "SoId");
    private final static QName _KnSalesRelationOrgElementFieldsVtIn_QNAME = new QName("", "VtIn");
    private final static QName _KnSalesRelationOrgElementFieldsVaA3_QNAME = new QName("", "VaA3");
    private final static QName _KnSalesRelationOrgElementFieldsVaA1_QNAME = new QName("", "VaA1");
    private final static QName _KnSalesRelationOrgElementFieldsEmPe_QNAME = new QName("", "EmPe");
    private final static QName _KnSalesRelationOrgElementFieldsInTx_QNAME = new QName("", "InTx");
    /**
     * Keep these long local names exactly as they are. QName equality compares the namespace URI
     * and local part as plain, case-sensitive strings, so one changed character gives a different
     * element.
     */
    private final static QName _KnSalesRelationOrgElementFieldsU6AA5A3AA49379DB83091CF9E67C3D114_QNAME = new QName("", "U6AA5A3AA49379DB83091CF9E67C3D114");
    private final static QName _KnSalesRelationOrgElementFieldsU23100156442BAFFA74B672ADF1A381E8_QNAME = new QName("", "U23100156442BAFFA74B672ADF1A381E8");
    private final static QName _KnSalesRelationOrgElementFieldsRm_QNAME = new QName("", "Rm");
    private final static QName _KnSalesRelationOrgElementFieldsKrli_QNAME = new QName("", "Krli");
    private final static QName _KnSalesRelationOrgElementFieldsUD97CF0CD41C1554D188E968EF2B814E0_QNAME = new QName("", "UD97CF0CD41C1554D188E968EF2B814E0");
    private final static QName _KnSalesRelationOrgElementFieldsPrLi_QNAME = new QName("", "PrLi");
    private final static QName _KnSalesRelationOrgElementFieldsVaYN_QNAME = new QName("", "VaYN");
    private final static QName _KnSalesRelationOrgElementFieldsAtCd_QNAME = new QName("", "AtCd");
    private final static QName _KnSalesRelationOrgElementFieldsToAc_QNAME = new QName("", "ToAc");
    private final static QName _KnSalesRelationOrgElementFieldsU8E6D5E114C3955DEBD6815993BAF32A2_QNAME = new QName("", "U8E6D5E114C3955DEBD6815993BAF32A2");
    private final static QName _KnSalesRelationOrgElementFieldsWaOr_QNAME = new QName("", "WaOr");
    private final static QName _KnSalesRelationOrgElementFieldsEmYN_QNAME = new QName("", "EmYN");
    private final static QName _KnSalesRelationOrgElementFieldsVaGu_QNAME = new QName("", "VaGu");
    private final static QName _KnSalesRelationOrgElementFieldsBaCo_QNAME = new QName("", "BaCo");
    private final static QName _KnSalesRelationOrgElementFieldsU12BF07A94CA12C45C7E1C4875F07FAF0_QNAME = new QName("", "U12BF07A94CA12C45C7E1C4875F07FAF0");
    private final static QName _KnSalesRelationOrgElementFieldsBl_QNAME = new QName("", "Bl");
    private final static QName _KnSalesRelationOrgElementFieldsPaYN_QNAME = new QName("", "PaYN");
    /**
     * From here the constant names follow the KnOrganisation level (Element2.Fields). Only the
     * Java name shows the level: two constants with the same local part would be equal QNames
     * whatever their prefix.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcNr_QNAME = new QName("", "CcNr");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsBcPa_QNAME = new QName("", "BcPa");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcDa_QNAME = new QName("", "CcDa");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr_QNAME = new QName("", "Corr");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFiNr_QNAME = new QName("", "FiNr");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsRsRg_QNAME = new QName("", "RsRg");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLb_QNAME = new QName("", "ViLb");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLe_QNAME = new QName("", "ViLe");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsNmRg_QNAME = new QName("", "NmRg");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsOuId_QNAME = new QName("", "OuId");
    /**
     * This group is named for the bank account fields four levels down, under KnPerson
     * (Element9.Objects4.KnBankAccount). The local parts are unqualified like the rest.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl_QNAME = new QName("", "DiPl");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM_QNAME = new QName("", "CalM");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc_QNAME = new QName("", "BkIc");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic_QNAME = new QName("", "Bic");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa_QNAME = new QName("", "AcGa");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm_QNAME = new QName("", "DiNm");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd_QNAME = new QName("", "BaAd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk_QNAME = new QName("", "AcCk");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp_QNAME = new QName("", "BkTp");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl_QNAME = new QName("", "BaPl");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi_QNAME = new QName("", "BaFi");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm_QNAME = new QName("", "BaNm");
    /**
     * This group is named for the KnContact level (Element6.Fields).
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsViFu_QNAME = new QName("", "ViFu");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsExAd_QNAME = new QName("", "ExAd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsAtLn_QNAME = new QName("", "AtLn");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFuDs_QNAME = new QName("", "FuDs");

    /**
     * Create an instance of {@link KnSalesRelationOrg}
     *
     */
    public KnSalesRelationOrg createKnSalesRelationOrg() {
        // Each create method builds a new instance on every call and shares nothing between calls.
        // A JAXBContext built from this registry learns the bound classes from these return types.
        // The class is not named ObjectFactory, so a context created from a package name finds it
        // only through a jaxb.index entry or when it is passed in as a class.
        return new KnSalesRelationOrg();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1}
     *
     */
    public KnSalesRelationOrg.Element1 createKnSalesRelationOrgElement() {
        // The method names drop the numeric suffix, so this one returns Element1, the top level.
        // The numbered suffixes are unique across the whole tree. Element1 and Objects1 are the
        // root, Element2 and Objects2 the organisation, Element6 and Objects3 the contact, and
        // Element9 and Objects4 the person. Go by the return type, not the method name, when
        // choosing which class a method serves.
        return new KnSalesRelationOrg.Element1();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1 createKnSalesRelationOrgElementObjects() {
        return new KnSalesRelationOrg.Element1.Objects1();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation createKnSalesRelationOrgElementObjectsKnOrganisation() {
        // KnOrganisation is the only child type created under the root's Objects1. Its own data
        // hangs off Element2.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2 createKnSalesRelationOrgElementObjectsKnOrganisationElement() {
        // Element2 is the organisation level. Its Objects2 holds the contact, both address types
        // and the bank account, and its Fields is created separately further down.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjects() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContact() {
        // KnContact sits inside the organisation's Objects2. Its children are reached through
        // Element6.Objects3, not through Objects2 again.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjects() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPerson() {
        // KnPerson is nested inside a contact, so a person here is always reached through
        // organisation, then contact, then person. Its children live under Element9.Objects4.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjects() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPad() {
        // The simple names KnBasicAddressPad, KnBasicAddressAdr and KnBankAccount repeat at
        // several depths, and each is a distinct class. At the person level they use Element12,
        // Element11 and Element10. At the contact level the two address types use Element8 and
        // Element7. At the organisation level all three use Element5, Element4 and Element3. An
        // instance from one depth cannot be put in a slot typed for another.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdr() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccount() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPad() {
        // This is the contact-level pad address (Element8). It is separate from the person-level
        // one above (Element12) and the organisation-level one below (Element5).
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdr() {
        // This is the contact-level Adr address, whose element is Element7.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressAdr.Element7();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPad() {
        // This is the organisation-level pad address, whose element is Element5. It has the same
        // simple name as the contact and person variants.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressAdr}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressAdr createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdr() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressAdr();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressAdr.Element4}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressAdr.Element4 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressAdr.Element4();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccount() {
        // This is the organisation-level bank account, whose element is Element3. The person-level
        // bank account uses Element10.
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3 createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElement() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Fields}
     *
     */
    public KnSalesRelationOrg.Element1.Fields createKnSalesRelationOrgElementFields() {
        // Fields types are created at four levels: root (Element1), organisation (Element2),
        // contact (Element6) and person (Element9). The first three match the level names of the
        // QName groups above.
        return new KnSalesRelationOrg.Element1.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementFields() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields}
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFields() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields();
    }

    /**
     * Create an instance of {@link KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields }
     *
     */
    public KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFields() {
        return new KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields();
    }

}
