package obvatia.ws.afasupdateconnector;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class KnSalesRelationOrgObjectFactory {
	/**
	 * Each constant pairs the same namespace argument with a short local part. QName equality
	 * compares only namespace URI and local part and ignores any prefix. An element therefore
	 * matches a constant only if both agree, so changing the namespace of one constant alone would
	 * make it the only one that no longer lines up with its siblings.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME = new QName("", "AdAd");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME = new QName("", "Rs");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME = new QName("", "HmAd");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME = new QName("", "Ad");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME = new QName("", "StAd");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME = new QName("", "ZpCd");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME = new QName("", "HmNr");
	/**
	 * From here the constants belong to the person fields nested under the contact of the
	 * organisation, not to the address group above. A new person field belongs in this run with
	 * the same path in its name, so the grouping keeps matching the nesting it describes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaBi_QNAME = new QName("", "DaBi");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm_QNAME = new QName("", "SeNm");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME = new QName("", "Twtr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME = new QName("", "ViMd");
	/**
	 * Local parts of this shape, a U followed by 32 hex characters, are copied verbatim, and
	 * nothing in this class derives them. The element is matched only when the incoming or
	 * outgoing tag has exactly this text, compared case-sensitively, so any retyping or case
	 * change silently stops it from binding. The same rule applies to every other U-prefixed
	 * constant in this class.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1_QNAME = new QName("", "UAC56CAE54FDB19CF60B0ED9DEFF6DAC1");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsBi_QNAME = new QName("", "IsBi");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsPa_QNAME = new QName("", "IsPa");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2_QNAME = new QName("", "U7CDAE7F44E2B01943BD5CCBB3DF28ED2");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFiNm_QNAME = new QName("", "FiNm");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME = new QName("", "SocN");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbN2_QNAME = new QName("", "MbN2");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsPsNa_QNAME = new QName("", "PsNa");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSoSe_QNAME = new QName("", "SoSe");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME = new QName("", "EmAd");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoBi_QNAME = new QName("", "CoBi");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmBi_QNAME = new QName("", "NmBi");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME = new QName("", "LeHe");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId_QNAME = new QName("", "StId");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDe_QNAME = new QName("", "DaDe");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME = new QName("", "FaNr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B_QNAME = new QName("", "U12B9494C4FACF2DB4606E6A1BD1A416B");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA_QNAME = new QName("", "U517ECD974BEA3FA9BEDDD1B8D71CE5EA");
	/**
	 * FileStream and FileName use longer local parts than the four-letter codes around them. They
	 * are matched exactly as written like the rest, so they must not be shortened to fit the
	 * surrounding pattern.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileStream_QNAME = new QName("", "FileStream");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D_QNAME = new QName("", "UA6BBFBE948510FACC88E92A08DE2F15D");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIn_QNAME = new QName("", "In");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME = new QName("", "TeNr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCaNm_QNAME = new QName("", "CaNm");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIs_QNAME = new QName("", "Is");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtEx_QNAME = new QName("", "TtEx");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRsBi_QNAME = new QName("", "RsBi");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViGe_QNAME = new QName("", "ViGe");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42_QNAME = new QName("", "UF54C3D96481CCE7783275EA7F04A6E42");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A_QNAME = new QName("", "U30C85B2B4DC3C9E8200D87B9C793A00A");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoLw_QNAME = new QName("", "CoLw");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViUs_QNAME = new QName("", "ViUs");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmA2_QNAME = new QName("", "EmA2");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923_QNAME = new QName("", "UCADCD08E4A2ED69256B25886D785C923");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME = new QName("", "Re");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME = new QName("", "HoPa");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME = new QName("", "MbNr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtId_QNAME = new QName("", "TtId");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLaNm_QNAME = new QName("", "LaNm");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmPa_QNAME = new QName("", "NmPa");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME = new QName("", "Link");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmailPortal_QNAME = new QName("", "EmailPortal");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileName_QNAME = new QName("", "FileName");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeN2_QNAME = new QName("", "TeN2");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViCs_QNAME = new QName("", "ViCs");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDi_QNAME = new QName("", "DaDi");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaMa_QNAME = new QName("", "DaMa");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME = new QName("", "Face");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B_QNAME = new QName("", "UE6CB9F664DAE87F4A77869A6F62FA77B");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF_QNAME = new QName("", "U1EF0913A4892ED5EC4DDDEB08CAFF4DF");
	/**
	 * From here on the path is shorter, because these are the fields directly on the
	 * KnSalesRelationOrg element rather than on nested objects. The local parts here are compared
	 * just as strictly as the nested ones. Moving a constant between groups changes only its Java
	 * name, never the XML it matches.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsCsDa_QNAME = new QName("", "CsDa");
	private final static QName _KnSalesRelationOrgElementFieldsAcTp_QNAME = new QName("", "AcTp");
	private final static QName _KnSalesRelationOrgElementFieldsMiIn_QNAME = new QName("", "MiIn");
	/**
	 * Like the U-prefixed names in the person group, this local part must be kept
	 * character-for-character. It is unrelated to the short codes beside it, so sorting or
	 * renaming by pattern must leave it untouched.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsU22A48A234BD39D73861817A169CEC95B_QNAME = new QName("", "U22A48A234BD39D73861817A169CEC95B");
	private final static QName _KnSalesRelationOrgElementFieldsTrPt_QNAME = new QName("", "TrPt");
	private final static QName _KnSalesRelationOrgElementFieldsWaTx_QNAME = new QName("", "WaTx");
	private final static QName _KnSalesRelationOrgElementFieldsUE1A52A7349482DE07F3213B79186390D_QNAME = new QName("", "UE1A52A7349482DE07F3213B79186390D");
	private final static QName _KnSalesRelationOrgElementFieldsDsGr_QNAME = new QName("", "DsGr");
	private final static QName _KnSalesRelationOrgElementFieldsCtI1_QNAME = new QName("", "CtI1");
	private final static QName _KnSalesRelationOrgElementFieldsPrDl_QNAME = new QName("", "PrDl");
	private final static QName _KnSalesRelationOrgElementFieldsUB96A9C394A793D162B594B80533E5210_QNAME = new QName("", "UB96A9C394A793D162B594B80533E5210");
	private final static QName _KnSalesRelationOrgElementFieldsVeId_QNAME = new QName("", "VeId");
	private final static QName _KnSalesRelationOrgElementFieldsU4B805EE349241FC37A2775B2FBD3B995_QNAME = new QName("", "U4B805EE349241FC37A2775B2FBD3B995");
	private final static QName _KnSalesRelationOrgElementFieldsU3C94B7B74E3D886022BF69B9991217A2_QNAME = new QName("", "U3C94B7B74E3D886022BF69B9991217A2");
	private final static QName _KnSalesRelationOrgElementFieldsVaBc_QNAME = new QName("", "VaBc");
	private final static QName _KnSalesRelationOrgElementFieldsClPc_QNAME = new QName("", "ClPc");
	private final static QName _KnSalesRelationOrgElementFieldsUA38C444B4974EBC9A2DA27983D23B3DB_QNAME = new QName("", "UA38C444B4974EBC9A2DA27983D23B3DB");
	private final static QName _KnSalesRelationOrgElementFieldsPrLs_QNAME = new QName("", "PrLs");
	private final static QName _KnSalesRelationOrgElementFieldsPrPt_QNAME = new QName("", "PrPt");
	private final static QName _KnSalesRelationOrgElementFieldsU74EDDA1A49764A5C57689783CD658A72_QNAME = new QName("", "U74EDDA1A49764A5C57689783CD658A72");
	private final static QName _KnSalesRelationOrgElementFieldsFaTo_QNAME = new QName("", "FaTo");
	private final static QName _KnSalesRelationOrgElementFieldsU5FA714AD49B0286196AAC7BC8DE5E6A0_QNAME = new QName("", "U5FA714AD49B0286196AAC7BC8DE5E6A0");
	private final static QName _KnSalesRelationOrgElementFieldsVaIg_QNAME = new QName("", "VaIg");
	private final static QName _KnSalesRelationOrgElementFieldsPaCo_QNAME = new QName("", "PaCo");
	private final static QName _KnSalesRelationOrgElementFieldsPwrd_QNAME = new QName("", "Pwrd");
	private final static QName _KnSalesRelationOrgElementFieldsMaIn_QNAME = new QName("", "MaIn");
	private final static QName _KnSalesRelationOrgElementFieldsRoOf_QNAME = new QName("", "RoOf");
	private final static QName _KnSalesRelationOrgElementFieldsUCC6F14184105A84BE757359D6893C293_QNAME = new QName("", "UCC6F14184105A84BE757359D6893C293");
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
	/**
	 * This is the last constant of the KnSalesRelationOrg fields group. A field added to that
	 * element needs its own constant with the same path-style name and its exact local part.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsIsDb_QNAME = new QName("", "IsDb");
}
