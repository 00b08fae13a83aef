package obvatia.ws.afasupdateconnector;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class KnSalesRelationOrgObjectFactory {

	/**
	 * AfasBankAccounts
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa_QNAME = new QName(
			"", "AcGa");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm_QNAME = new QName(
			"", "DiNm");
	/**
	 * The Iban and BaAc constants feed the person bank account factories below, despite the
	 * shorter names. Only the namespace and local name reach the XML, so the constant's name has
	 * no effect. QName is immutable, so one instance can be shared.
	 */
	private static final QName _KnSalesRelationOrgElementFieldsIban_QNAME
		= new QName("", "Iban");
	private static final QName _KnSalesRelationOrgElementFieldsBaAc_QNAME
		= new QName("", "BaAc");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd_QNAME
		= new QName("", "BaAd");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk_QNAME
		= new QName("", "AcCk");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp_QNAME
		= new QName("", "BkTp");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl_QNAME
		= new QName("", "BaPl");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi_QNAME
		= new QName("", "BaFi");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm_QNAME
		= new QName("", "BaNm");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc_QNAME
		= new QName("", "BkIc");
	/**
	 * CalM and DiPl, like BkIc, are used only by the organisation bank account factories at the
	 * end, scoped to KnBankAccount.Element3.Fields.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM_QNAME = new QName(
			"", "CalM");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl_QNAME = new QName(
			"", "DiPl");

	/**
	 * AfasAddresses
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME = new QName(
			"", "AdAd");
	/**
	 * These address constants are used with scope KnBasicAddressPad.Element5.Fields under
	 * KnOrganisation. Only the local names such as "Rs" or "ZpCd" matter to the XML.
	 */
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME
		= new QName("", "Rs");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME
		= new QName("", "HmAd");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME
		= new QName("", "Ad");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME
		= new QName("", "StAd");
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME
		= new QName("", "ZpCd");
	/**
	 * HmNr is paired with a Long factory below, so its content has to parse as an integer when
	 * unmarshalled.
	 */
	private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME
		= new QName("", "HmNr");


	/*
	 * BankAccounts
	 */
	@XmlElementDecl(namespace = "", name = "AcGa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa(
			Boolean value) {
		// The third argument is the scope recorded in the element. Keep it identical to the
		// annotation's scope so the elements built here match the ones JAXB resolves when reading.
		// A null value gives an element whose isNil() is true. Boolean makes AcGa marshal as true
		// or false.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa_QNAME,
				Boolean.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	/**
	 * DiNm is declared only for the person bank account scope in this factory.
	 */
	@XmlElementDecl(namespace = "", name = "DiNm", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	/**
	 * The name in the annotation and the local name of the shared constant are both "Iban".
	 * Changing one without the other would make written and read element names differ.
	 */
	@XmlElementDecl(namespace = "", name = "Iban", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsIban(
			String value) {
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsIban_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	/**
	 * Same rule as Iban: the annotation name and the shared BaAc constant must stay equal.
	 */
	@XmlElementDecl(namespace = "", name = "BaAc", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAc(
			String value) {
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsBaAc_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BaAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	/**
	 * AcCk is a Boolean field like AcGa. Both the generic type and the Boolean.class argument have
	 * to change together if the type changes.
	 */
	@XmlElementDecl(namespace = "", name = "AcCk", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk(
			Boolean value) {
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk_QNAME,
				Boolean.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	/**
	 * BkTp is carried as Long. The generic type, the Long.class argument and the parameter type
	 * must agree, or the declared type no longer matches the content.
	 */
	@XmlElementDecl(namespace = "", name = "BkTp", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp(
			Long value) {
		return new JAXBElement<Long>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp_QNAME,
				Long.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BaPl", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BaFi", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BaNm", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBankAccount.Element10.Fields.class,
				value);
	}

	/*
	 * Afas Address
	 */
	@XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsAdAd(
			String value) {
		// The address factories all share the scope KnBasicAddressPad.Element5.Fields. Adding
		// another address field means adding a QName above and a method here with the same local
		// name in the annotation and the constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsRs(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsHmAd(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsAd(
			String value) {
		// The local name here is just "Ad". It differs from "AdAd", "HmAd" and "StAd" only by
		// prefix, so the constant chosen must match the annotation exactly.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsStAd(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsZpCd(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsHmNr(
			Long value) {
		// HmNr is the only Long in the address block. Passing a house number that is not numeric
		// is impossible through this factory.
		return new JAXBElement<Long>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME,
				Long.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBasicAddressPad.Element5.Fields.class,
				value);
	}

	/*
	 * Organisation bank account
	 */
	@XmlElementDecl(namespace = "", name = "DiPl", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsDiPl(
			String value) {
		// From here the scope is the organisation's own bank account,
		// KnBankAccount.Element3.Fields. DiPl, CalM and BkIc are declared only in this scope in
		// this factory, while the person bank account fields above are declared only in theirs.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "CalM", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsCalM(
			String value) {
		// CalM reuses the constant from the person bank account block. The scope argument, not the
		// constant, places it under the organisation's bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BkIc", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBkIc(
			String value) {
		// BkIc follows the same pattern: a shared constant with the organisation bank account
		// scope. The scope must match the annotation above it.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnBankAccount.Element3.Fields.class,
				value);
	}

}
