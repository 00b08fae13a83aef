package obvatia.ws.afasupdateconnector;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class KnSalesRelationOrgObjectFactory {

    private final static QName _KnSalesRelationOrgElementFieldsBaAc_QNAME = new QName("", "BaAc");
    private final static QName _KnSalesRelationOrgElementFieldsPaCd_QNAME = new QName("", "PaCd");
    private final static QName _KnSalesRelationOrgElementFieldsColA_QNAME = new QName("", "ColA");
    private final static QName _KnSalesRelationOrgElementFieldsVaId_QNAME = new QName("", "VaId");
    private final static QName _KnSalesRelationOrgElementFieldsCoId_QNAME = new QName("", "CoId");
    private final static QName _KnSalesRelationOrgElementFieldsStMa_QNAME = new QName("", "StMa");
    private final static QName _KnSalesRelationOrgElementFieldsEmId_QNAME = new QName("", "EmId");
    private final static QName _KnSalesRelationOrgElementFieldsNtPr_QNAME = new QName("", "NtPr");
    private final static QName _KnSalesRelationOrgElementFieldsEDDn_QNAME = new QName("", "EDDn");
    private final static QName _KnSalesRelationOrgElementFieldsPfId_QNAME = new QName("", "PfId");
    private final static QName _KnSalesRelationOrgElementFieldsStMi_QNAME = new QName("", "StMi");
    private final static QName _KnSalesRelationOrgElementFieldsCsTy_QNAME = new QName("", "CsTy");
    private final static QName _KnSalesRelationOrgElementFieldsUDD96D98841960ED38C5C8289D8B5798B_QNAME = new QName("", "UDD96D98841960ED38C5C8289D8B5798B");
    private final static QName _KnSalesRelationOrgElementFieldsPrFc_QNAME = new QName("", "PrFc");
    private final static QName _KnSalesRelationOrgElementFieldsDeId_QNAME = new QName("", "DeId");
    private final static QName _KnSalesRelationOrgElementFieldsVkMa_QNAME = new QName("", "VkMa");
    private final static QName _KnSalesRelationOrgElementFieldsAuPa_QNAME = new QName("", "AuPa");
    private final static QName _KnSalesRelationOrgElementFieldsSiPA_QNAME = new QName("", "SiPA");
    private final static QName _KnSalesRelationOrgElementFieldsU58718DF14EF77F26C537C88D23A454F6_QNAME = new QName("", "U58718DF14EF77F26C537C88D23A454F6");
    private final static QName _KnSalesRelationOrgElementFieldsBcBy_QNAME = new QName("", "BcBy");
    private final static QName _KnSalesRelationOrgElementFieldsUD816039C4A135287765654AFA3A3E84B_QNAME = new QName("", "UD816039C4A135287765654AFA3A3E84B");
    private final static QName _KnSalesRelationOrgElementFieldsU73F536E641234583F1F57585AB819E41_QNAME = new QName("", "U73F536E641234583F1F57585AB819E41");
    private final static QName _KnSalesRelationOrgElementFieldsLgId_QNAME = new QName("", "LgId");
    private final static QName _KnSalesRelationOrgElementFieldsDuYN_QNAME = new QName("", "DuYN");
    private final static QName _KnSalesRelationOrgElementFieldsVaDu_QNAME = new QName("", "VaDu");
    private final static QName _KnSalesRelationOrgElementFieldsIban_QNAME = new QName("", "Iban");
    private final static QName _KnSalesRelationOrgElementFieldsLDId_QNAME = new QName("", "LDId");
    private final static QName _KnSalesRelationOrgElementFieldsCtP1_QNAME = new QName("", "CtP1");
    private final static QName _KnSalesRelationOrgElementFieldsCtP2_QNAME = new QName("", "CtP2");
    private final static QName _KnSalesRelationOrgElementFieldsUF287BC26406918EED8A96B8EF770FB04_QNAME = new QName("", "UF287BC26406918EED8A96B8EF770FB04");
    private final static QName _KnSalesRelationOrgElementFieldsPrVn_QNAME = new QName("", "PrVn");
    private final static QName _KnSalesRelationOrgElementFieldsTxTc_QNAME = new QName("", "TxTc");
    private final static QName _KnSalesRelationOrgElementFieldsU1B35ED0447459EB0130863A958B623DD_QNAME = new QName("", "U1B35ED0447459EB0130863A958B623DD");
    private final static QName _KnSalesRelationOrgElementFieldsEmPw_QNAME = new QName("", "EmPw");
    private final static QName _KnSalesRelationOrgElementFieldsIsDb_QNAME = new QName("", "IsDb");
    private final static QName _KnSalesRelationOrgElementFieldsPaSp_QNAME = new QName("", "PaSp");
    private final static QName _KnSalesRelationOrgElementFieldsCITo_QNAME = new QName("", "CITo");
    private final static QName _KnSalesRelationOrgElementFieldsVaA4_QNAME = new QName("", "VaA4");

    /**
     * These declarations are scoped to KnSalesRelationOrg.Element1.Fields. They apply only to
     * element-reference properties inside that class, and the same local name used elsewhere is
     * not mapped by them.
     */
    @XmlElementDecl(namespace = "", name = "BaAc", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsBaAc(String value) {
        // Wrapping the value in a JAXBElement lets a caller tell two cases apart. A property left
        // null means the element is absent. A JAXBElement holding a null value means the element
        // is present, and JAXBElement.isNil reports it as nil. The declared type passed here
        // decides how the value is written, so it must stay equal to the method's type parameter.
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsBaAc_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PaCd", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsPaCd(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPaCd_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ColA", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsColA(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsColA_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "VaId", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaId(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsVaId_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CoId", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsCoId(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCoId_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    /**
     * Boolean rather than boolean so that null can be passed; the element is then produced as nil
     * instead of as "false". Non-null values are written as "true" or "false".
     */
    @XmlElementDecl(namespace = "", name = "StMa", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsStMa(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsStMa_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "EmId", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsEmId(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsEmId_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "NtPr", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsNtPr(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsNtPr_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "EDDn", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsEDDn(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsEDDn_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PfId", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsPfId(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPfId_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "StMi", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsStMi(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsStMi_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CsTy", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsCsTy(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCsTy_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    /**
     * An empty string produces an empty element, which is distinct from the nil element produced
     * by a null value.
     */
    @XmlElementDecl(namespace = "", name = "UDD96D98841960ED38C5C8289D8B5798B", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsUDD96D98841960ED38C5C8289D8B5798B(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsUDD96D98841960ED38C5C8289D8B5798B_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    /**
     * BigDecimal keeps its scale when written as decimal text, and the plain form is used without
     * an exponent. For example, 1.50 is written as "1.50" rather than "1.5", and new
     * BigDecimal("1E+3") is written as "1000".
     */
    @XmlElementDecl(namespace = "", name = "PrFc", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsPrFc(BigDecimal value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPrFc_QNAME, BigDecimal.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DeId", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsDeId(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsDeId_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "VkMa", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsVkMa(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsVkMa_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "AuPa", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsAuPa(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsAuPa_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "SiPA", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsSiPA(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsSiPA_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "U58718DF14EF77F26C537C88D23A454F6", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsU58718DF14EF77F26C537C88D23A454F6(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsU58718DF14EF77F26C537C88D23A454F6_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "BcBy", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsBcBy(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsBcBy_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    /**
     * Long holds values from -9223372036854775808 to 9223372036854775807, so nothing outside that
     * range can be set through this method. A null Long still produces the element, but as nil
     * rather than as 0.
     */
    @XmlElementDecl(namespace = "", name = "UD816039C4A135287765654AFA3A3E84B", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementFieldsUD816039C4A135287765654AFA3A3E84B(Long value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsUD816039C4A135287765654AFA3A3E84B_QNAME, Long.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "U73F536E641234583F1F57585AB819E41", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsU73F536E641234583F1F57585AB819E41(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsU73F536E641234583F1F57585AB819E41_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "LgId", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsLgId(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsLgId_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "DuYN", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsDuYN(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsDuYN_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "VaDu", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaDu(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsVaDu_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "Iban", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsIban(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsIban_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "LDId", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsLDId(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsLDId_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    /**
     * As with the other Long fields, a null here gives a nil element, not 0.
     */
    @XmlElementDecl(namespace = "", name = "CtP1", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementFieldsCtP1(Long value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCtP1_QNAME, Long.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CtP2", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementFieldsCtP2(Long value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCtP2_QNAME, Long.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "UF287BC26406918EED8A96B8EF770FB04", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsUF287BC26406918EED8A96B8EF770FB04(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsUF287BC26406918EED8A96B8EF770FB04_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PrVn", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsPrVn(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPrVn_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "TxTc", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsTxTc(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsTxTc_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "U1B35ED0447459EB0130863A958B623DD", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementFieldsU1B35ED0447459EB0130863A958B623DD(Long value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsU1B35ED0447459EB0130863A958B623DD_QNAME, Long.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "EmPw", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsEmPw(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsEmPw_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "IsDb", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsIsDb(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsIsDb_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "PaSp", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsPaSp(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPaSp_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "CITo", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsCITo(Boolean value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCITo_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

    @XmlElementDecl(namespace = "", name = "VaA4", scope = KnSalesRelationOrg.Element1.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA4(String value) {
        return new JAXBElement<>(_KnSalesRelationOrgElementFieldsVaA4_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
    }

}
