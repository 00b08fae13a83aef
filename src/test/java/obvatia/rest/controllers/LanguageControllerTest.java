/*
 * Creates two languages with time-based codes through IPDLanguage and sets USEFORSYSTEMUSER to 'N'
 * on one of them by SQL. It then checks the controller's answers with and without the filter. Only
 * these two codes are looked for, so other languages in the database do not affect the outcome.
 */
package obvatia.rest.controllers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Language;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDLanguage;
import obvatia.rest.entities.LanguageResource;

/**
 * The languages of /languages: all of them, or with onlyUsedForSystemUser only those that system
 * users may use (LANGUAGES.USEFORSYSTEMUSER 'Y', as a new language is).
 */
class LanguageControllerTest {

	private static List<String> codes(boolean onlyUsedForSystemUser) throws Exception {
		// Calls the controller bean directly inside a transaction, not over HTTP, and keeps only
		// the codes.
		List<LanguageResource> languages = TestServer.inTransaction(null, () -> Main.getBean(LanguageController.class).getLanguages(onlyUsedForSystemUser));
		return languages.stream().map(LanguageResource::getCode).collect(Collectors.toList());
	}

	@Test
	void onlyTheLanguagesForSystemUsersWhenAsked() throws Exception {
		TestServer.start();
		// The U and N prefixes keep the two codes apart even if both nanoTime reads give the same
		// remainder.
		String used = "U" + System.nanoTime() % 1_000_000;
		String notUsed = "N" + System.nanoTime() % 1_000_000;
		TestServer.inTransaction(null, () -> {
			for (String code : new String[] { used, notUsed }) {
				Language language = new Language();
				language.setCode(code);
				Main.getBean(IPDLanguage.class).create(language);
			}
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("update LANGUAGES set USEFORSYSTEMUSER = 'N' where CODE = ?")) {
				stmt.setString(1, notUsed);
				stmt.executeUpdate();
			}
			return null;
		});

		assertTrue(codes(true).contains(used));
		assertFalse(codes(true).contains(notUsed));
		assertTrue(codes(false).contains(notUsed));
	}
}
