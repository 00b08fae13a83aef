package obvatia.dal.transactiondebug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The CPU and elapsed times of a top SQL entry, rounded to two decimals for display.
 */
class SQLTopSqlStatisticsTest {

	@Test
	void aTimeKeepsItsTwoDecimalsUnderACommaDecimalLocale() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			SQLTopSqlStatistics statistics = new SQLTopSqlStatistics("ID", "select 1 from DUAL", null, null, 0, null);
			assertEquals(Double.valueOf(1234.57), statistics.formatDecimalSymbol(1234.567));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
