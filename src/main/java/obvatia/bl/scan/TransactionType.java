package obvatia.bl.scan;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Language;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

import java.util.ArrayList;

/**
 * The kind of a scan (TRANSACTIONTYPE, descriptions in TRANSACTIONTYPE_DESC): the factory description
 * and the code of the legacy system.
 */
public class TransactionType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String factoryDescription;

	private String legacyCode;

	public TransactionType() {
		super();
		fillDefaultValues();
	}

	public TransactionType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		factoryDescription = null;
		legacyCode = null;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}

	public String getLegacyCode() {
		return legacyCode;
	}

	public void setLegacyCode(String legacyCode) {
		this.legacyCode = legacyCode;
	}

	/**
	 * Makes the text the description of the object in the language of the session.
	 */
	public void setDescription(String description) {
		// Drops every description, in all languages, and keeps one in the session language;
		// without a session that language is null.
		Session session = ServerSessionMgr.getCurrentSession();
		Language language = session != null ? session.getCurrentLanguage() : null;
		setAllDescriptions(new ArrayList<>());
		addDescription(new DescriptionObject(' ', language, description));
	}

	/**
	 * The description in the language of the session, else the first one, else the factory
	 * description.
	 */
	public String getDescription() {
		Session session = ServerSessionMgr.getCurrentSession();
		// Without a session the first description is used.
		DescriptionObject description = session != null ? getDescription(session.getCurrentLanguage()) : null;
		if (description == null) {
			description = getFirstDescription();
		}
		// A description whose text is null also falls back to the factory description, which may
		// itself be null.
		return description != null && description.getDescription() != null ? description.getDescription() : factoryDescription;
	}

	@Override
	public String toString() {
		// The text depends on the language of the session that calls it.
		return getID() + " " + getDescription();
	}
}
