/*
 * Converts per-plant system settings between in-memory values and a semicolon-separated text file,
 * so a plant's settings can be written out and read back for debugging. Each line holds name,
 * one-letter type code, formatted value and a Y/N default flag. Export picks the type from the
 * value's Java class. Import picks it from the code in the file. Both then go through the same
 * converter held by the enum constant, so both directions use one format per type.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.exceptions.ExceptionHandlerServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SystemSettingDebugProcessing implements MethodObject{

	/**
	 * Each constant pairs a file type code with one converter instance, and every call for that
	 * type shares it; setType and setConverter change it for all callers in the process.
	 */
	enum SysSettingEnum {
		FLOAT("F", new NumberSysSettingFormatter(6, false)),
		INTEGER("I", new NumberSysSettingFormatter(0, true)),
		LONG("L", new NumberSysSettingFormatter(0, false)),
		STRING("S", new StringSysSettingFormatter()),
		CHAR("C", new StringSysSettingFormatter()),
		BOOLEAN("B", new BooleanSysSettingFormatter()),
		DATE("D", new DateSysSettingFormatter());

		SysSettingEnum(String type, IConverter converter){
			this.type = type;
			this.converter = converter;
		}

		private String type;

		private IConverter converter;

		public void setType(String type) {
			this.type=type;
		}

		public String getType(){
			return type;
		}

		public IConverter getConverter() {
			return converter;
		}

		public void setConverter(IConverter converter) {
			this.converter = converter;
		}

		/**
		 * Classes are tested in a fixed order, and anything unmatched falls to STRING, including
		 * null, which String.valueOf then writes as "null". Only java.sql.Date maps to DATE here.
		 */
		public static SysSettingEnum getEnumForValue(Object value){
			if(value instanceof Integer) return INTEGER;
			if(value instanceof Long) return LONG;
			if(value instanceof Float) return FLOAT;
			if(value instanceof Date) return DATE;

			if(value instanceof Boolean) return BOOLEAN;
			if(value instanceof Character) return CHAR;
			return STRING;

		}

		/**
		 * An unknown or empty code reads back as STRING, so the raw text is kept unchanged.
		 */
		public static SysSettingEnum getEnumForType(String type){
			switch (type) {
				case "I": return INTEGER;
				case "L": return LONG;
				case "F": return FLOAT;
				case "D": return DATE;
				case "B": return BOOLEAN;
				case "C": return CHAR;
				default: return STRING;
			}
		}

	}

	private static class StringSysSettingFormatter implements IConverter {

		@Override
		public String asString(final Object value) {
			return String.valueOf(value);
		}

		@Override
		public Object asObject(final String source) {
			return source;
		}
	}

	private static class BooleanSysSettingFormatter implements IConverter {

		@Override
		public String asString(final Object value) {
			return String.valueOf(value);
		}

		@Override
		public Object asObject(final String source) {
			return Boolean.valueOf(source);
		}
	}

	public static class NumberSysSettingFormatter extends Object implements IConverter {

		private NumberFormat numberFormatAmount;

		/**
		 * Minimum and maximum fraction digits are both set to the same count, so output always has
		 * exactly that many decimals: FLOAT writes 1.5f as "1.500000". The en-US locale fixes '.'
		 * as the separator, and grouping is off so no thousands commas appear.
		 */
		public NumberSysSettingFormatter(final int noOfDeciomals, final boolean parseIntegerOnly) {
			numberFormatAmount = NumberFormat.getInstance(new Locale("en", "US"));
			numberFormatAmount.setMinimumFractionDigits(noOfDeciomals);
			numberFormatAmount.setMaximumFractionDigits(noOfDeciomals);
			numberFormatAmount.setGroupingUsed(false);
			numberFormatAmount.setParseIntegerOnly(parseIntegerOnly);
		}

		@Override
		public String asString(final Object value) {
			return numberFormatAmount.format(value);
		}

		@Override
		public Object asObject(final String source) {
			try {
				// Integer-only parsing yields an int, six decimals yield a float, and otherwise
				// (LONG) the Number from parse is returned as is, for example a Long for
				// "1234567"; unparseable text gives null.
				if(numberFormatAmount.isParseIntegerOnly()) return numberFormatAmount.parse(source).intValue();
				if(numberFormatAmount.getMinimumFractionDigits() > 0) 	return numberFormatAmount.parse(source).floatValue();
				return	numberFormatAmount.parse(source);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	private static class DateSysSettingFormatter extends SimpleDateFormat implements IConverter {

		public DateSysSettingFormatter() {
			// Dates are written and read as day-month-year, so 5 March 2024 becomes "05-03-2024";
			// parse yields a java.util.Date.
			super("dd-MM-yyyy");
		}

		@Override
		public String asString(final Object value) {
			return format(value);
		}

		@Override
		public Object asObject(final String source){
			try {
				return parse(source);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}

	}

	private static interface IConverter{
		String asString(final Object value);
		Object asObject(final String source);
	}

	/**
	 * Writes one "name;type;value;Y|N;" line per entry, ending in CRLF, in the map's iteration
	 * order. The writer is flushed but left open for the caller.
	 */
	public void exportSystemSettingsPerPlant(final BufferedWriter fileOutput, final Map<String, SystemSettingMin> systemSettingPerPlant) throws IOException {
		for (Map.Entry<String, SystemSettingMin> entry : systemSettingPerPlant.entrySet()) {
			SystemSettingMin ss = entry.getValue();
			
			SysSettingEnum e = SysSettingEnum.getEnumForValue(ss.getValue());

			fileOutput.write(entry.getKey()+";"+e.getType()+";"+e.getConverter().asString(ss.getValue())+";"+(ss.isUsedAsDefault()? "Y":"N")+";");
			fileOutput.write("\r\n");

		}
		fileOutput.flush();
	}

	public Map<String, SystemSettingMin> importSystemSettingsPerPlantForDebug(final String fileName) throws IOException {

		Map<String, SystemSettingMin> systemSettingsPerPlant = new HashMap<>();
		
		Path path = Paths.get(fileName);
		try (BufferedReader bufferedReader = Files.newBufferedReader(path, Charset.forName("ISO-8859-1"))) {
			String importLine;
			
			while ((importLine = bufferedReader.readLine()) != null) {
				int position=0;
				// Limit 0 drops trailing empty fields, so the closing ';' adds no fifth element; a
				// line with fewer than four fields throws here and ends the whole import.
				String[] importline = importLine.split(";", 0);
				String name = importline[position++];
				String type = importline[position++];
				String valStr= importline[position++];
				boolean useAsDefault= "Y".equals(importline[position++]);

				SysSettingEnum e = SysSettingEnum.getEnumForType(type);
				SystemSettingMinForImport ssMin= new SystemSettingMinForImport();
				ssMin.setValue(e.getConverter().asObject(valStr));
				ssMin.setUseAsDefault(useAsDefault);

				// A name that appears twice keeps the value from its last line.
				systemSettingsPerPlant.put(name, ssMin);
			}

		} catch (Exception ex) {
			// Any failure, such as a missing file or a short line, is only logged; the map is
			// still returned with the lines read before the failure.
			ExceptionHandlerServer.handleWithLogOnly(ex, "");
		}
		return systemSettingsPerPlant;
	}
}
