package obvatia.ws.afasupdateconnector;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class KnSalesRelationOrgObjectFactory {
    /**
     * Only the namespace and the local name of a QName are matched, never the Java constant's
     * name. One constant can therefore serve any scope that uses the same local name, whatever
     * path its identifier spells out.
     */
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME = new QName("",
            "AdAd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME = new QName("",
            "Rs");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME = new QName("",
            "HmAd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME = new QName("",
            "Ad");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME = new QName("",
            "StAd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME = new QName("",
            "ZpCd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME = new QName("",
            "HmNr");
    /**
     * Used by both the Iban and BaAc factories of the bank-account scope. Editing either of these
     * two constants changes the element written for that scope.
     */
    private static final QName _KnSalesRelationOrgElementFieldsBaAc_QNAME = new QName("", "BaAc");
    private static final QName _KnSalesRelationOrgElementFieldsIban_QNAME = new QName("", "Iban");
    /**
     * The bank-account QNames from here to BaNm are used only by the KnOrganisation KnBankAccount
     * Fields scope in this class. Their identifiers name a KnPerson path, but only the local name
     * takes effect.
     */
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic_QNAME = new QName("",
            "Bic");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa_QNAME = new QName("",
            "AcGa");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm_QNAME = new QName("",
            "DiNm");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd_QNAME = new QName("",
            "BaAd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk_QNAME = new QName("",
            "AcCk");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp_QNAME = new QName("",
            "BkTp");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl_QNAME = new QName("",
            "BaPl");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi_QNAME = new QName("",
            "BaFi");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm_QNAME = new QName("",
            "BaNm");

    /**
     * Each factory wraps one value in a JAXBElement tied to a name and a scope class. A setter
     * given null omits the element. A JAXBElement whose value is null reports isNil() as true, so
     * it is written as an explicit nil element instead.
     */
    @XmlElementDecl(namespace = "", name = "Bic", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBic(
            String value) {
        // The declared type passed here must match the generic parameter and the method's value
        // type. A mismatch shows up only when marshalling, not at compile time.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    /**
     * The value is a Boolean rather than boolean so that a null value, and so a nil element, can
     * be represented. The three states null, true and false stay distinct.
     */
    @XmlElementDecl(namespace = "", name = "AcGa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsAcGa(
            Boolean value) {
        return new JAXBElement<Boolean>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa_QNAME,
                Boolean.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DiNm", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsDiNm(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    /**
     * Iban and BaAc reuse the shorter constants also named for the top-level fields. Only the
     * local name carries over, so the element is still bound to the bank-account Fields scope
     * given here.
     */
    @XmlElementDecl(namespace = "", name = "Iban", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsIban(
            String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsIban_QNAME, String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "BaAc", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaAc(
            String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsBaAc_QNAME, String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "BaAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaAd(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    /**
     * AcCk is a Boolean like AcGa. Both wrap nullable values, so null and false produce different
     * XML.
     */
    @XmlElementDecl(namespace = "", name = "AcCk", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsAcCk(
            Boolean value) {
        return new JAXBElement<Boolean>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk_QNAME,
                Boolean.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    /**
     * Long admits the full 64-bit range and null. A primitive long here would lose the nil case.
     */
    @XmlElementDecl(namespace = "", name = "BkTp", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBkTp(
            Long value) {
        return new JAXBElement<Long>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp_QNAME,
                Long.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    /**
     * BaPl, BaFi and BaNm are plain strings. No length or format is checked here, and the value is
     * wrapped exactly as given.
     */
    @XmlElementDecl(namespace = "", name = "BaPl", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaPl(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "BaFi", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaFi(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "BaNm", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaNm(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class, value);
    }

    /**
     * The same local names (AdAd, Rs, HmAd and others) are declared again further down for a
     * different scope class. JAXB keeps the declarations apart only by their scope, so two methods
     * with the same name and an identical scope in this registry would clash.
     */
    @XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsAdAd(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsRs(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsHmAd(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsAd(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsStAd(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class, value);
    }

    /**
     * ZpCd is wrapped as a String, so leading zeros and letters pass through unchanged. No numeric
     * conversion happens here.
     */
    @XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsZpCd(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class, value);
    }

    /**
     * HmNr is the only numeric field among the address declarations. A caller must pass a Long,
     * not a String, or the factory does not compile against the call.
     */
    @XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsHmNr(
            Long value) {
        return new JAXBElement<Long>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME,
                Long.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnBasicAddressPad.Element8.Fields.class, value);
    }

    /**
     * Same local name as the declaration at line 141, kept separate only by the KnPerson
     * KnBasicAddressAdr Fields scope. The two may be given different types only if the scopes stay
     * distinct.
     */
    @XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsAdAd(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class, value);
    }

    /**
     * Rs shares its QName constant with the KnBasicAddressPad scope. Changing that constant's
     * local name renames the element in both places at once.
     */
    @XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsRs(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class, value);
    }

    /**
     * Unlike the KnBasicAddressPad scope, this scope declares only AdAd, Rs and HmAd here. A
     * wrapped value for any other field of that Fields class has no matching factory method in
     * this registry.
     */
    @XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsHmAd(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class, value);
    }
}
