/*
 * Serves the customer service days web service and renders a year of per-day visit statuses as a
 * week view and a month view. doExecute parses the request body and header, copies the header's
 * function onto the request and takes the body from the service days BOS bean and the header from
 * that bean's server response. convertResponseToXML works in two passes: it first turns a per-week
 * table of status codes into dated DTODate records keyed by a long date value, then walks those
 * keys in ascending order. For each day of the target year it adds entries to the current WeekType
 * and MonthType, starting new ones at week starts and month changes.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.Main;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.WebServiceRequest;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.bl.webservice.blweb.InterfaceBOSCustomerServiceDays;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.customerservicedaysrequest.CustomerServiceDaysRequest;
import obvatia.webservice.generated.xmlbindings.customerservicedaysresponse.CustomerServiceDaysResponse;
import obvatia.webservice.generated.xmlbindings.customerservicedaysresponse.CustomerServiceDaysType;
import obvatia.webservice.generated.xmlbindings.customerservicedaysresponse.MonthDayType;
import obvatia.webservice.generated.xmlbindings.customerservicedaysresponse.MonthType;
import obvatia.webservice.generated.xmlbindings.customerservicedaysresponse.ObjectFactory;
import obvatia.webservice.generated.xmlbindings.customerservicedaysresponse.VisitDayType;
import obvatia.webservice.generated.xmlbindings.customerservicedaysresponse.WeekDayType;
import obvatia.webservice.generated.xmlbindings.customerservicedaysresponse.WeekType;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class ProcessCustomerServiceDays extends WebServiceProcess {
	
	private InterfaceBOSCustomerServiceDays interfaceBOS;
	
	/**
	 * Output status codes 1 to 8; a day left at 0 gets no status element in the response.
	 */
	private static int VISIT_STATUS_DELIVERY_DAY = 1;
	private static int VISIT_STATUS__DELIVERY_DAY_AND_NON_BUSINESS_DAY = 2;
	private static int VISIT_STATUS__NON_DELIVERY_DAY_AND_NON_BUSINESS_DAY = 3;
	private static int VISIT_STATUS_TEMPORARY_STOP = 4;
	private static int VISIT_STATUS_PERMANENT_STOP = 5;
	private static int VISIT_STATUS_DELIVERY_DAY_WITHOUT_ACTIVE_OR_FUTURE_ROUTE_STOP = 6;
	private static int VISIT_STATUS_EXTRA_VISIT_DAY = 7;
	private static int VISIT_STATUS_VISIT_DAY_ON_SCHEDULED_DELIVERY_DAY = 8;

	@Override
	public WebServiceResponse doExecute(Session session,
			ProxyCallbackProgressListener proxyPL,
			WebServiceRequest webServiceRequest) throws Exception {
		
		this.interfaceBOS = Main.getBean(InterfaceBOSCustomerServiceDays.class); 
		
		WebServiceResponse webServiceResponse = new WebServiceResponse();
		
		String jaxbContext = CustomerServiceDaysRequest.class.getPackage().getName();
		CustomerServiceDaysRequest customerServiceDaysRequest = (CustomerServiceDaysRequest) convertXMLToObject(jaxbContext, (String)webServiceRequest.getWebServiceRequest());
		
		jaxbContext = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader msgHeader = (ABSServiceHeader)convertXMLToObject(jaxbContext, (String) webServiceRequest.getWebServiceHeaderRequest());
		
		webServiceRequest.setFunction(msgHeader.getFunction());
		
		webServiceResponse.setWebServiceResponse(interfaceBOS.processCustomerServiceDays(customerServiceDaysRequest, msgHeader));
		
		jaxbContext = ABSServiceResponse.class.getPackage().getName();
		webServiceResponse.setWebServiceHeaderResponse(convertObjectToXML(jaxbContext, interfaceBOS.getABSServerResponse()));
								
		return webServiceResponse;
	}
	
	/**
	 * hm maps a week index to a list of seven input codes, one per ABS day 1 to 7;
	 * hmPlannedForPast is checked only for its keys, which are dates in fromDateToLong form.
	 */
	public static String convertResponseToXML(Map<Integer,List<Integer>> hm, int year, Map<Long,Long> hmPlannedForPast) 
		throws JAXBException, IOException {
		
		String jaxbContext = CustomerServiceDaysResponse.class.getPackage().getName();
		ObjectFactory objFactory = new ObjectFactory();
		
		CustomerServiceDaysResponse csdResponse = objFactory.createCustomerServiceDaysResponse();
		CustomerServiceDaysType csdType = objFactory.createCustomerServiceDaysType();
		MonthType monthType = objFactory.createMonthType();
		MonthDayType monthDayType = objFactory.createMonthDayType();
		VisitDayType visitDayType = objFactory.createVisitDayType();
		WeekDayType weekDayType = objFactory.createWeekDayType();
		WeekType weekType = objFactory.createWeekType();
		
		long minDateToLong = 0;
		long maxDateToLong = 0;
		DTODate dto = null;
		
		HashMap hmCalculated = new HashMap();
		
		int nrWeeks = ABSDateUtils.getWeeksInYear(year);
		
		// Index 0 stands for the last week of the previous year, 1 to 53 for weeks of the given
		// year, and 54 for week 1 of the next year.
		for(int i=0;i<=54;i++) {
			
			// Week 0 is optional and is skipped entirely when hm has no entry for it; every other
			// index visited must have a list, or the switch below fails.
			if(i == 0) {
				if((ArrayList<Integer>)hm.get(i) == null) {
					continue;
				}
			}

			for(int j=1;j<=7;j++) {
				// Week 53 is dropped for years that getWeeksInYear reports as having fewer than 53
				// weeks.
				if(i==53 && nrWeeks < 53) {
					continue;
				}
				
				Calendar cal = ABSCalendar.getInstance();
				cal.set(Calendar.DAY_OF_WEEK, ABSDateUtils.fromABSToJavaDayOfWeek(j));
				
				if(i==54) {
					cal.set(Calendar.WEEK_OF_YEAR, 1);
					cal.set(Calendar.YEAR, year+1);
				}
				else
				if(i==0) {
					cal.set(Calendar.WEEK_OF_YEAR, ABSDateUtils.getWeeksInYear(year-1));
					cal.set(Calendar.YEAR, year-1);
				}
				else{
					cal.set(Calendar.WEEK_OF_YEAR, i);
					cal.set(Calendar.YEAR, year);
				}
				
				Date date = new Date((cal.getTime()).getTime());
				
				int crtYear = ABSDateUtils.getYearNumber(date); 
				int crtMonth = ABSDateUtils.getMonthNumber(date);
				int crtDayMonth = ABSDateUtils.getDayOfMonth(date);
				int crtDayWeek = ABSDateUtils.getABSDayOfWeek(date);
				int crtWeek = ABSDateUtils.getWeekNumber(date);

				boolean extraVisit = false;

				// A date listed in hmPlannedForPast turns code 0 into status 7 and code 1 into
				// status 8.
				if (hmPlannedForPast.containsKey(ABSDateUtils.fromDateToLong(date))) {
					extraVisit = true;
				}
				
				visitDayType = objFactory.createVisitDayType();
				visitDayType.setVisitStatus(0);
				
				// The code at position j-1 is mapped to a status; codes 2 to 8 pass through
				// unchanged, and any code outside 0 to 8 leaves status 0.
				switch (((ArrayList<Integer>)hm.get(i)).get(j-1)) {
									
					// Days of weeks 0 and 54 always keep status 0 but are still stored, so they
					// widen the date range walked in the second pass.
					case 0: if(i!=54 && i!=0) {
								if(extraVisit) {
									visitDayType.setVisitStatus(VISIT_STATUS_EXTRA_VISIT_DAY);
								}
							}
							break;			
					case 1: if(i!=54 && i!=0) {
						        if(extraVisit) {
									visitDayType.setVisitStatus(VISIT_STATUS_VISIT_DAY_ON_SCHEDULED_DELIVERY_DAY);
								}
						        else {
							        visitDayType.setVisitStatus(VISIT_STATUS_DELIVERY_DAY);
						        }
					        }
						 	break;
					case 2: if(i != 54 && i != 0) {
					        	visitDayType.setVisitStatus(VISIT_STATUS__DELIVERY_DAY_AND_NON_BUSINESS_DAY);
					        }
						 	break;
					case 3: if(i != 54 && i != 0) {
				        		visitDayType.setVisitStatus(VISIT_STATUS__NON_DELIVERY_DAY_AND_NON_BUSINESS_DAY);
				        	}
						 	break;
					case 4: if(i!=54 && i!=0) {
						 		visitDayType.setVisitStatus(VISIT_STATUS_TEMPORARY_STOP);
						 	}
						 	break;
					case 5: if(i!=54 && i!=0) {
						 		visitDayType.setVisitStatus(VISIT_STATUS_PERMANENT_STOP);
						 	}
					 		weekDayType.setVisitStatus(visitDayType);
						 	break;
					case 6: if(i!=54 && i!=0) {
						 		visitDayType.setVisitStatus(VISIT_STATUS_DELIVERY_DAY_WITHOUT_ACTIVE_OR_FUTURE_ROUTE_STOP);
						 	}
						 	break;	
					case 7: if (i!=54 && i!=0) {
						 		visitDayType.setVisitStatus(VISIT_STATUS_EXTRA_VISIT_DAY);
						 	}
						 	break;	
					case 8: if (i!=54 && i!=0) {
						 		visitDayType.setVisitStatus(VISIT_STATUS_VISIT_DAY_ON_SCHEDULED_DELIVERY_DAY);
						 	}
						 	break;	
					}
				
				long ldate = ABSDateUtils.fromDateToLong(date);
				
				// The range is seeded from ABS day 1 of week 0; when week 0 is skipped both bounds
				// start at 0.
				if(i==0 && j==1) {
					minDateToLong = ldate;
					maxDateToLong = ldate;
				}

				// DTODate is a non-static inner class, so a static method needs an enclosing
				// ProcessCustomerServiceDays instance to create one.
				dto = new ProcessCustomerServiceDays().new DTODate(
						crtYear,crtMonth,crtDayMonth,crtWeek,crtDayWeek,visitDayType.getVisitStatus());

				// The lower bound moves down only to a day whose ABS day of week is 1, while the
				// upper bound takes any larger date.
				minDateToLong = ((minDateToLong>ldate) ? (dto.getDayWeek()==1?ldate:minDateToLong) : minDateToLong);
				maxDateToLong = (maxDateToLong<ldate) ? ldate : maxDateToLong;

				hmCalculated.put(ldate, dto);
			}
		}
		
		// Only prevWeek and prevMonth are read below; both start at -1 to mark that no day has
		// been emitted yet.
		long prevYear = -1;
		long prevMonth = -1;
		long prevWeek = -1;
		long prevDayMonth = -1;
		long prevVisitStatus = -1;
		
		// Every long between the bounds is tried, and only values that hit a stored date produce
		// output, so days come out in ascending key order.
		for(long k=minDateToLong;k<=maxDateToLong;k++) {
			dto = (DTODate)hmCalculated.get(k);
			
			// Spillover days from weeks 0 and 54, and any day whose calendar year differs from the
			// target year, are dropped here.
			if(dto!=null && dto.getYear() == year) {

				// A new week starts on the first emitted day and on every day whose ABS day of
				// week is 1.
				if(prevWeek == -1 || (dto.getDayWeek() % 7) == 1) {
					weekType = objFactory.createWeekType();
				}
				
				weekDayType = objFactory.createWeekDayType();

				// For week numbers above 1 the written number is one less, so week 10 is written
				// as 9; week 1 stays 1 unless the previous emitted day was in week 52, in which
				// case 52 is kept.
				if(dto.getWeek()>1) {
					weekType.setWeekNumber(((int)dto.getWeek()-1));
				}
				else {
					weekType.setWeekNumber(((int)(prevWeek == 52 ? prevWeek : dto.getWeek())));
				}
				
				visitDayType = objFactory.createVisitDayType();
				visitDayType.setVisitStatus((int)dto.getVisitStatus());

				if(dto.getVisitStatus() != 0) {
					weekDayType.setVisitStatus(visitDayType);
				}
				
				weekDayType.setDayNumber((int)dto.getDayWeek());
				
				weekType.getWeekDays().add(weekDayType);
				
				// A new month starts on the first emitted day and whenever the month differs from
				// the previous day's month.
				if(prevMonth == -1 || prevMonth!=dto.getMonth()) {
					monthType = objFactory.createMonthType();
				}
				
				monthDayType = objFactory.createMonthDayType();
				
				// Month days carry the unadjusted week number from getWeekNumber, unlike the week
				// view above.
				monthDayType.setWeekNumber((int)dto.getWeek());
				monthDayType.setDayOfMonth((int)dto.getDayMonth());

				if(dto.getVisitStatus() != 0) {
					monthDayType.setVisitStatus(visitDayType);
				}
				
				monthType.setMonthNumber((int)dto.getMonth());
				
				monthType.getMonthDays().add(monthDayType);
				
				// Weeks and months are added to the result when they are created; later days still
				// reach them because the same object is filled in place.
				if(prevWeek == -1 || (dto.getDayWeek() % 7) == 1) {
					csdType.getWeeks().add(weekType);
				}
				
				if(prevMonth == -1 || prevMonth!=dto.getMonth()) {
					csdType.getMonths().add(monthType);
				}
				
				prevYear = dto.getYear();
				prevMonth = dto.getMonth();
				prevWeek = dto.getWeek();
				prevDayMonth = dto.getDayMonth();
				prevVisitStatus = dto.getVisitStatus();
			}
		}

		csdType.setYearNumber(year);
		
		csdResponse.setCustomerServiceDays(csdType);
		
		return convertObjectToXML(jaxbContext, csdResponse);
	}

	/**
	 * Holds the calendar fields of one day, plus the visit status computed in the first pass, so
	 * the second pass needs no further date lookups.
	 */
	public class DTODate {
		
		private long year;
		private long month;
		private long dayMonth;
		private long dayWeek;
		private long week;
		private long visitStatus;

		/**
		 * The week comes before the day of week in this parameter order, which the call in
		 * convertResponseToXML follows.
		 */
		public DTODate(long year, long month, long dayMonth, long week, long dayWeek, long visitStatus) {
			this.year = year;
			this.month = month;
			this.dayMonth = dayMonth;
			this.dayWeek = dayWeek;
			this.week = week;
			this.visitStatus = visitStatus;
		}
		
		public void setYear(long year) {
			this.year = year;
		}
		public long getYear() {
			return this.year;
		}

		public void setMonth(long month) {
			this.month = month;
		}
		public long getMonth() {
			return this.month;
		}
		
		public void setDayMonth(long dayMonth) {
			this.dayMonth = dayMonth;
		}
		public long getDayMonth() {
			return this.dayMonth;
		}
		
		public void setWeek(long week) {
			this.week = week;
		}
		
		public long getWeek() {
			return this.week;
		}
		
		public void setVisitStatus(long visitStatus) {
			this.visitStatus = visitStatus;
		}
		public long getVisitStatus() {
			return this.visitStatus;
		}

		public void setDayWeek(long dayWeek) {
			this.dayWeek = dayWeek;
		}
		public long getDayWeek() {
			return this.dayWeek;
		}
		
	}
}
