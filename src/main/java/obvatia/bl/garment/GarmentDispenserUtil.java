package obvatia.bl.garment;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;

import java.nio.charset.Charset;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.stream.Stream;

public class GarmentDispenserUtil {

	private GarmentDispenserUtil() {

	}
	
	 /**
	  * Returns -1 when no row matches, so callers must check for -1 rather than expect an
	  * exception.
	  */
	 public static long getIDForCustomerAndCode(long customerID, String unit) throws ServerArchipelException{
	  	try{
	  	  return HelperService.getIDByCode("GARMENTDISPENSER", "GARMENTDISPENSER_ID", 
              "CUSTOMER_ID", customerID, "CODE", unit);
	  	}catch(ExhaustedResultSetException e){}
	  	return -1L;
	  }


	protected static final int TABLE_TYPE_PRODUCT    = 1;

	/**
	 * Builds the KR file name.
	 * Enhanced: "s" + yyyyMMddHHmmss + ".dat".
	 * Otherwise: "S" + month (1-9, A=10, B=11, C=12) + day (2 chars) + hour (2 chars) + minute (2 chars) + ".TXT".
	 * 
	 * @param isEnhanced
	 * @return the file name
	 */
	public static String getKRFileName(boolean isEnhanced){
	  String result = "";
	  if(isEnhanced){
	    result = "s";
	    result = result + new SimpleDateFormat("yyyyMMddHHmmss").format(ABSCalendar.getInstance().getTime());
	    result = result + ".dat";
	  }else{
	    result = "S";
	    Calendar cal = ABSCalendar.getInstance();
	    // Calendar months count from 0, so 1 is added. Months 10 to 12 become A, B and C so the
	    // month stays one character; for example 5 November, 09:07 gives S B050907.TXT without the
	    // space.
	    int k = cal.get(Calendar.MONTH)+1; 
	    if(k<10){
	      result = result + String.valueOf(k);
	    }else{
	      if(k==10){
	        result = result + "A";
	      }else{
	        if(k==11){
	          result = result + "B";
	        }else{
	          result = result + "C";
	        }
	      }
	    }
	    result = result + ABSStringUtils.fill2chars(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))) +  
	        ABSStringUtils.fill2chars(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)))+
	        ABSStringUtils.fill2chars(String.valueOf(cal.get(Calendar.MINUTE)));
	    result = result + ".TXT";
	  }
	  return result;
	}

  /**
   * Returns the text strictly between two delimiter positions, skipping 2 characters after prevIdx
   * and dropping the one before nextIdx. For example, prevIdx 3 and nextIdx 10 give substring(5,
   * 9), trimmed. Negative, too-large or too-close indices give "".
   */
  public static String getStrUnimat(int prevIdx, int nextIdx, String importLine){
    if(prevIdx<0) return "";
    if(prevIdx+2>importLine.length()) return "";
    if("".equals(importLine)) return "";
    if(nextIdx<1 || prevIdx+2>=nextIdx-1){
      return "";
    }else{
      return importLine.substring(prevIdx+2, nextIdx-1).trim();
    }
  }
  /**
   * get Charset for export / import
   */
  public static Charset getAsciiCharset(){
    Charset asciiCharset = null;
    // 7 is the fallback setting whenever there is no session or the lookup fails.
    int chset=7;
    try{
      chset = Main.getBean(SystemSettingsAndModulesMgr.class).getIntSettingValue(
          ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit().getPlant(), "EXPORTCHARSET");
    }catch(Exception ex){
      chset = 7;
    }
    String charsetName = ABSStringUtils.getCharsetForSystemSetting(chset);
    asciiCharset = Charset.forName(charsetName);
    return asciiCharset;
  }
  
  /**
   * Method for converting a String in a java.sql.Date. The string is interpreted in the following order: day, month, year
   */
  public static java.sql.Date getDateFromString(String str){
    return getDateFromString(str, 9);
  }
   
  public static java.sql.Date getSQLDateFromString(String input) { 
    java.util.Date result = null;  
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd"); 
    try {  
      result = df.parse(input);  
    } catch (ParseException pex) {
        result = null;
    } 
    if(result!=null){
        Calendar cal = ABSCalendar.getInstance();
        cal.setTime(result);
        return new java.sql.Date(cal.getTime().getTime());  
    }else return null;  
  }
  
  
  
  public static String getExportStr(String strRead, int posNr){
    String hlpStr = "\"\"";
   
    // Null and empty input both become an empty quoted string. Longer values are cut to posNr
    // characters and no quotes inside are escaped.
    if(strRead==null || "".equals(strRead)) return hlpStr;
    if(strRead.length()>posNr){
      hlpStr = "\"" + strRead.substring(0, posNr) + "\"";
    }else{
      hlpStr = "\"" + strRead + "\"";
    }
    return hlpStr;
    
  }
  /**
   * A modulo of 8 reads yyyyMMdd: i is 4, so the year comes from (8%8, 12%8), that is 0 to 4, the
   * month from 6 to 8 and the day from 4 to 6. Any other modulo reads ddMMyyyy. Years outside 1900
   * to 9999, invalid months or days, and unparsable text all return null. The time of day is kept
   * from the current time.
   */
  public static java.sql.Date getDateFromString(String str, int modulo){
    if(  str==null || "".equals(str.trim())  ) return null;
    int i = 0;
    switch(modulo){
    case 8:{
        i = 4;
        break;
    }
    case 9:{
        i = 0;
        break;
    }
    default:{
        i = 0;
        break;
    }
    }
    try{
      Calendar cal = ABSCalendar.getInstance();
      String datePart = null;
      Integer datePartValue = null;
      // The modulo wraps the start back to 0 when the format is yyyyMMdd.
      datePart = str.substring((4+i) % modulo, (8+i) % modulo);
      datePartValue = Integer.valueOf(datePart);
      int year = datePartValue.intValue();
      if(year<1900 || year>9999) return null;
      cal.set(Calendar.YEAR, year);
      // The end is 4+i with no modulo, because the month ends at 8 in the yyyyMMdd case and cannot
      // wrap.
      datePart =   str.substring((2+i) % modulo, 4+i);
      datePartValue = Integer.valueOf(datePart);
      int month =   datePartValue.intValue();
      if(month<1 || month >12) return null;
      // The month is set before the day so that the maximum day is checked against the right
      // month, and leap years come out right.
      cal.set(Calendar.MONTH, ABSDateUtils.fromABSToJavaMonth(datePartValue.intValue()));
      int maxDayOfMonth =  ABSDateUtils.getMaxDayOfMonth(year, ABSDateUtils.fromABSToJavaMonth(month));
      datePart =   str.substring((0+i) % modulo,(2+i) % modulo);
      datePartValue = Integer.valueOf(datePart);
      if(datePartValue.intValue()<1 || datePartValue.intValue()>maxDayOfMonth) return null;
      cal.set(Calendar.DAY_OF_MONTH, datePartValue.intValue());            
      return new java.sql.Date(cal.getTime().getTime());
    }catch(Exception e){
        return null;
    }
  }
  
  /**
   * Looks up the legacy product or size code for the given code; falls back to the code itself.
   */
  public static String getLegacyCode(String code, int table){
    // Null and empty codes are returned unchanged. A failed lookup or a blank legacy value also
    // falls back to the input code.
    if(code==null || "".equals(code)) return code;
    String rtn = "";
    String colDefLst[]   =   new String[1]; colDefLst[0] = "CODE";
    String colValLst[]   =   new String[1]; colValLst[0] = code;
    String tableName = "";
    String fldName   = "";
    if(table == GarmentDispenserUtil.TABLE_TYPE_PRODUCT){
      tableName = "PRODUCT";
      fldName   = "LEGACYPRODUCTCODE";
    }else{
      tableName = "SIZEDEFINITION";
      fldName   = "LEGACYSIZECODE";
    }
    try{
      rtn = (String)HelperService.getObjectByCode(tableName, fldName, 1, colDefLst, colValLst); 
    }catch(Exception ex){
      rtn = "";
    }
    if(rtn==null || "".equals(rtn)) rtn = code;
    return rtn;
  }

  /**
   * Methode wirft IllegalArgumentException, wenn die eingegebene Zeichenkette nicht passend ist.
   * Das Datum wird in der SystemZeitZone erkannt (casting zur LocalDateTime statt zum Instant mit EPOCH)
   * @param input
   * @return
   */
  public static java.util.Date convertStringToDate(String input) {
    // 1. Define accepted formats
    DateTimeFormatter[] parseDateTimeFormatters = Stream.of("yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")
            .map(DateTimeFormatter::ofPattern)
            .toArray(DateTimeFormatter[]::new);
    // Date-time formats are tried first, so a 14-digit string is not cut short by yyyyMMdd.
    // Date-only input resolves to midnight in the system zone.
    DateTimeFormatter[] parseDateFormatters = Stream.of("yyyy-MM-dd", "yyyyMMdd")
            .map(DateTimeFormatter::ofPattern)
            .toArray(DateTimeFormatter[]::new);

    // 2. Try to parse with time
    for (DateTimeFormatter formatter : parseDateTimeFormatters) {
      try {
        LocalDateTime localDateTime = LocalDateTime.parse(input, formatter);
        // Return to zoned datetime using the default time zone
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
      } catch (DateTimeParseException e) {
        // Continue with the next formatter if the format does not match
      }
    }
// 3. Try to parse without time
    for (DateTimeFormatter formatter : parseDateFormatters) {
      try {
        LocalDate date = LocalDate.parse(input, formatter);
        // Immediately convert to Date object altough we didnt have a time. Date always has a time.
        return java.util.Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
      } catch (DateTimeParseException e) {
        // Continue with the next formatter if the format does not match
      }
    }
// 4. Throw an exception if the input does not match any of the formats
    throw new IllegalArgumentException();
  }
  
}
