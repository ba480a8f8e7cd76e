package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.internal.IntegerPropertySet;
import com.dranetor.celib.conversion.TimeZoneConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.occa.infostore.ICalendarRunDays;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.occa.infostore.IEvents;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.INotifications;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Scheduling half of an info object: wraps the property bag holding the schedule properties and
 * reads owner, recurrence and status from the owning info object. prepareSchedule or prepareSendTo
 * must run before the bag is sent, because they fill defaults, align intervals and templates with
 * the schedule type, and set submitter and owner.
 */
class SchedulingInfo implements ISchedulingInfo, java.io.Serializable
{
	private static final ILogger LOG = LoggerManager.getLogger(SchedulingInfo.class.getName());

	private IInfoObject m_infoObject;

	private ISecuritySession m_session;

	private java.util.TimeZone m_timeZone;

	private Date m_defaultEndtime;

	private Date m_defaultStartTime;

	private transient boolean m_isOwerIDSet;

	private IDestinations m_destinations;
	private IDestinations m_distributedDestinations;

	private IDestination m_backwardDestination;
	private final SDKPropertyBag m_bag; // the property bag that contains all the scheduling properties

	private Set m_multiPassObjs;

	private static final String APS_ERR_SCHED_FAIL_JOBSVRPLUGIN = Integer.toString(47250);

	private static final String APS_ERR_SCHED_FAIL_JOBSVR = Integer.toString(47251);

	private static final String APS_ERR_SCHED_FAIL_SECURITY = Integer.toString(47252);

	private static final String APS_ERR_SCHED_FAIL_ENDTIME = Integer.toString(47253);

	private static final String APS_ERR_SCHED_FAIL = Integer.toString(47254);

	private static final String APS_ERR_SCHED_FAIL_COMPONENT = Integer.toString(47256);

	private static final String APS_ERR_SCHED_FAIL_OBJECTPACKAGE = Integer.toString(47257);

	private static final String APS_ERR_SCHED_FAIL_CONSTRAINTS = Integer.toString(65241);

	private static final int DEFAULT_RETRY_INTERVAL = 1800; // in seconds = 30 minutes

	private static final Integer ENDTIME = PropertyIDs.SI_ENDTIME;

	private static final Integer RUN_ON_TEMPLATE = PropertyIDs.SI_RUN_ON_TEMPLATE;

	private static final Integer STARTTIME = PropertyIDs.SI_STARTTIME;

	private static final Integer SCHED_NOW = PropertyIDs.SI_SCHED_NOW;

	private static final Integer SUBMITTERID = PropertyIDs.SI_SUBMITTERID;

	private static final Integer OWNERID = PropertyIDs.SI_OWNERID;

	private static final Integer SCHEDULE_TYPE = PropertyIDs.SI_SCHEDULE_TYPE;

	private static final Integer TIMEZONE_ID = PropertyIDs.SI_TIMEZONE_ID;

	private static final Integer INTERVAL_MINUTES = PropertyIDs.SI_SCHEDULE_INTERVAL_MINUTES;

	private static final Integer INTERVAL_HOURS = PropertyIDs.SI_SCHEDULE_INTERVAL_HOURS;

	private static final Integer INTERVAL_MONTHS = PropertyIDs.SI_SCHEDULE_INTERVAL_MONTHS;

	private static final Integer INTERVAL_NDAYS = PropertyIDs.SI_SCHEDULE_INTERVAL_NDAYS;

	private static final Integer INTERVAL_NTHDAY = PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY;

	private static final Integer ZERO = new Integer(0);

	private static final int MAXIMUM_YEAR = 10; // years covered by the default end time and the last-day template

	private static final Integer DEFAULT_SCHEDULE_TYPE = new Integer(0);

	/**
	 * Keys that prepareSendTo keeps in the bag; everything else is removed.
	 */
	private static final Set SENDTO_REQUIRED_PROPS; // set of required properties in sendTo schedule

	static
	{
		SENDTO_REQUIRED_PROPS = new java.util.HashSet();
		SENDTO_REQUIRED_PROPS.add(SUBMITTERID);
		SENDTO_REQUIRED_PROPS.add(INTERVAL_HOURS);
		SENDTO_REQUIRED_PROPS.add(INTERVAL_MONTHS);
		SENDTO_REQUIRED_PROPS.add(INTERVAL_NDAYS);
		SENDTO_REQUIRED_PROPS.add(INTERVAL_MINUTES);
		SENDTO_REQUIRED_PROPS.add(INTERVAL_NTHDAY);
		SENDTO_REQUIRED_PROPS.add(SCHEDULE_TYPE);
		SENDTO_REQUIRED_PROPS.add(STARTTIME);
		SENDTO_REQUIRED_PROPS.add(RUN_ON_TEMPLATE);
		SENDTO_REQUIRED_PROPS.add(PropertyIDs.SI_CLEANUP);
		SENDTO_REQUIRED_PROPS.add(PropertyIDs.SI_DESTINATION);
		SENDTO_REQUIRED_PROPS.add(PropertyIDs.SI_DESTINATIONS);
		SENDTO_REQUIRED_PROPS.add(ENDTIME);
		SENDTO_REQUIRED_PROPS.add(PropertyIDs.SI_NAME);
		SENDTO_REQUIRED_PROPS.add(TIMEZONE_ID);
		SENDTO_REQUIRED_PROPS.add(SCHED_NOW);
	}

	SchedulingInfo(SDKPropertyBag propBag)
	{
		m_bag = propBag;
	}

	// initialization
	void initialize(IInfoObject infoObject, final ISecuritySession session, final boolean fillProps)
	{
		m_infoObject = infoObject;
		m_session = session;
		setupDefaultProperties();
		// unpack passes false, so an object read from the bag gets no defaults added; they are
		// filled in later by prepareSchedule or prepareSendTo.
		if (fillProps)
		{
			fillRequiredProperties();
		}
	}

	void unpack(IBagUnpacker unpacker, IInfoObject infoObject, final ISecuritySession session)
	{
		m_bag.unpack(unpacker);
		initialize(infoObject, session, false);
	}

	/*
	 * private helpers
	 */
	private void setupDefaultProperties()
	{
		// Defaults are taken when the object is set up: the JVM default time zone, a start time of
		// now and an end time ten years later.
		m_timeZone = java.util.TimeZone.getDefault();
		final Calendar c = new GregorianCalendar(m_timeZone);
		m_defaultStartTime = c.getTime();
		c.add(Calendar.YEAR, MAXIMUM_YEAR);
		m_defaultEndtime = c.getTime();
	}

	private void fillRequiredProperties()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: fillRequiredProperties()");

		// this information is required if property transfer is made in schedule
		// method and these properties exist in both event and schedule
		// also there is a special case when the event was creted as old version
		// and need to be scheduld. It shows that this is the first time schedule
		// used and it needs available setting
		setPropertyWithoutOverwrite(INTERVAL_MINUTES, ZERO);
		setPropertyWithoutOverwrite(INTERVAL_HOURS, ZERO);
		setPropertyWithoutOverwrite(INTERVAL_MONTHS, ZERO);
		setPropertyWithoutOverwrite(INTERVAL_NDAYS, ZERO);
		setPropertyWithoutOverwrite(INTERVAL_NTHDAY, ZERO);

		setPropertyWithoutOverwrite(ENDTIME, m_defaultEndtime);
		setPropertyWithoutOverwrite(STARTTIME, m_defaultStartTime);
		setPropertyWithoutOverwrite(SCHEDULE_TYPE, DEFAULT_SCHEDULE_TYPE);

		setPropertyWithoutOverwrite(TIMEZONE_ID, new Integer(TimeZoneConversion.convertToID(m_timeZone)));
		// the default value is true for scheduling
		setPropertyWithoutOverwrite(SCHED_NOW, Boolean.TRUE);

		if (LOG.isDebugEnabled())
			LOG.debug("exit: fillRequiredProperties()");
	}

	void prepareSchedule() throws SDKException
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: prepareSchedule()");

		// this information is required if property transfer is made in schedule
		// method and these properties exist in both event and schedule
		// also there is a special case when the event was creted as old version
		// and need to be scheduld. It shows that this is the first time schedule
		// used and it needs available setting
		fillRequiredProperties();

		// Submitter and owner are set before templates and validation. The order below matters:
		// updateTemplatesByType can rewrite the start time for calendar types, so
		// validateProperties must run after it to compare the final dates.
		fixupScheduleOnBehalfOf();

		// make sure interval properties corresponds to the schedule type
		updateTemplatesByType();

		updateDestination(PropertyIDs.SI_ALERT_DESTINATION);
		updateDestinations(PropertyIDs.SI_DESTINATIONS);

		validateProperties();

		if (LOG.isDebugEnabled())
			LOG.debug("exit: prepareSchedule()");
	}

	void prepareSendTo() throws SDKException
	{
		// clean up the schedule object
		final java.util.Set ids = m_bag.keySet();
		final Iterator iterator = ids.iterator();
		while (iterator.hasNext())
		{
			final Object key = iterator.next();
			// Every property not listed in SENDTO_REQUIRED_PROPS is removed before the send-to
			// defaults are applied.
			if (!SENDTO_REQUIRED_PROPS.contains(key)) // not all properties are needed for sendTo
			{
				m_bag.remove(key);
			}
		}

		// make schedule now
		setType(0);
		setRightNow(true);

		// this information is needed if property transfer is made in schedule
		// method and these attributes exist in both event and schedule
		// also there is a special case when the event was created as old version
		// and need to be scheduld. It shows that this is the first time schedule
		// used and it needs available setting
		fillRequiredProperties();

		fixupScheduleOnBehalfOf();

		// default to cleanup for sendTo, unless already set
		setPropertyWithoutOverwrite(PropertyIDs.SI_CLEANUP, Boolean.TRUE);
	}

	private void validateProperties() throws SDKException
	{
		// Equal start and end times pass; only an end before the start is rejected.
		if (getEndDate().compareTo(getBeginDate()) < 0)
		{
			throw new SDKException.ContradictingValues(PropertyIDs.idToName(PropertyIDs.SI_ENDTIME), getEndDate(), PropertyIDs
					.idToName(PropertyIDs.SI_STARTTIME), getBeginDate());
		}
	}

	private void updateDestination(final Integer id)
	{
		final PropertyBag destBag = m_bag.getPropertyBag(id);
		if (destBag == null)
		{
			return;
		}

		final Property nameProp = destBag.getItem(Destination.SI_PROGID);
		// Only a program id changed on this object counts. An empty or null id drops the whole
		// alert destination property.
		if (nameProp != null && nameProp.isDirty())
		{
			final Object name = nameProp.getValue();
			if (name == null || ((String) name).length() == 0)
			{
				m_bag.remove(id);
				// an empty new destination is not a real change, so the cleanup flag
				// is dropped too; otherwise the server assumes a delete operation
				setCleanup(false);
			}
		}
	}

	private void updateDestinations(final Integer id)
	{
		final PropertyBag destBag = m_bag.getPropertyBag(id);
		if (destBag == null)
		{
			return;
		}
		// Only a changed destinations bag is inspected; an unchanged one is left as it is.
		if (destBag.isDirty())
		{
			boolean clearDestinationBag = false;
			// when the destinations collection has been loaded by the user
			if (m_destinations != null)
			{
				// for each item from the last one to the first
				// remove it if the name is empty
				for (int i = m_destinations.size() - 1; i >= 0; i--)
				{
					final IDestination destination = (IDestination) m_destinations.get(i);
					if (destination == null || destination.getName() == null
							|| destination.getName().length() == 0)
					{
						m_destinations.remove(i);
					}
				}
				// if the destinations collection is empty now, just remove the destinations bag
				clearDestinationBag = m_destinations.size() <= 0;
			}
			// backward compatibility
			else if (m_backwardDestination != null)
			{
				clearDestinationBag = m_backwardDestination.getName() == null
						|| m_backwardDestination.getName().length() == 0;
			}
			
			if (clearDestinationBag)
			{
				m_bag.remove(id);
				// If we are trying to remove the destinations, then clean the object
				setCleanup(false);
			}
		}
	}

	private void fixupScheduleOnBehalfOf()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: fixupScheduleOnBehalfOf()");
		Integer userID = null;
		try
		{
			userID = new Integer(m_session.getUserInfo().getUserID());
		}
		catch (SDKException e)
		{
			// getUserInfo() may fail; we ignore and continue
			if (LOG.isDebugEnabled())
				LOG.debug("fixupScheduleOnBehalfOf() failed to get userid, msg=" + e.getMessage(), e);
		}
		if (LOG.isDebugEnabled())
			LOG.debug("User ID:" + userID);

		// set submitter ID as the currently logged-in user
		m_bag.setProperty(SUBMITTERID, userID);
		// if nobody has set explicitly the owner ID
		// set it to be equal to who is creating/scheduling this schedule object.
		if (!m_isOwerIDSet)
		{
			if (LOG.isInfoEnabled())
				LOG.info("Setting ower ID");
			m_infoObject.properties().setProperty(OWNERID, userID);
		}
		else
		{
			m_isOwerIDSet = false;
		}

		if (LOG.isDebugEnabled())
			LOG.debug("exit: fixupScheduleOnBehalfOf()");
	}

	private void updateTemplatesByType()
	{
		final int type = getType();
		if (LOG.isDebugEnabled())
			LOG.debug("Schedule Type:" + type);
		switch (type)
		{
			// Type 0 clears templates and intervals. Types 1 to 4 set a single interval. Types 5
			// to 7 build run-day templates, and types 8 and 9 only clear values.
			case 0 :
				// All templates should be erased except temparary NOW template
				// (rightNow flag is responsible for it)
				clearTemplates(RUN_ON_TEMPLATE);

				// since the schedule type is NOW no other templates
				// should be assigned. we just clear whatever templates previously
				// existed. This allow for Scheduling an object that is
				// created with recurrent types.
				clearIntervals();

				break;
			case 1 :
				setupCalendarHourly();
				break;
			case 2 :
				setupCalendarDaily();
				break;
			case 3 :
				setupCalendarWeekly();
				break;
			case 4 :
				setupCalendarMonthly();
				break;
			case 5 :
				setupCalendarNthDay();
				break;
			case 6 :
				setupCalendar1stMonday();
				break;
			case 7 :
				setupCalendarLastDay();
				break;
			case 8 :
				clearIntervals();
				clearCalendarTemplate();
				break;
			case 9 :
				clearIntervals();
				break;
			default :
				LOG.warn("Invalid schedule type: " + type);
				throw new SDKRuntimeException.UnexpectedValue(SCHEDULE_TYPE, type);
		}
	}

	private void setupCalendarLastDay()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: setupCalendarLastDay()");

		final java.util.GregorianCalendar cal = new java.util.GregorianCalendar();
		cal.setTime(getBeginDate());

		// make sure this is later than the current day for templates
		fixupStartTime(cal);

		// perform initial cleanup
		clearIntervals();
		clearCalendarTemplate();
		final ICalendarRunDays days = getCalendarRunDays();
		days.clear();
		// Read after fixupStartTime so the February entries start from the adjusted start year.
		final int thisYear = cal.get(java.util.Calendar.YEAR);

		for (int month = cal.getActualMinimum(java.util.Calendar.MONTH); month <= cal
				.getActualMaximum(java.util.Calendar.MONTH); month++)
		{
			// pick the last day of each month
			cal.set(java.util.Calendar.DATE, 1);
			cal.set(java.util.Calendar.MONTH, month);

			if (month == java.util.Calendar.FEBRUARY)
			{
				// for February make schedule take into account leap years
				for (int year = thisYear; year < thisYear + MAXIMUM_YEAR; year++)
				{
					// iterate through the next MAXIMUM_YEAR years
					cal.set(java.util.Calendar.YEAR, year);
					final int lastDay = cal.getActualMaximum(java.util.GregorianCalendar.DAY_OF_MONTH);

					days.add(lastDay, month, year, // start date
							lastDay, month, year, // end date
							-1, -1); // day of week == every day
				}
			}
			else
			{
				// for months other then February
				final int lastDay = cal.getActualMaximum(java.util.GregorianCalendar.DAY_OF_MONTH);
				// Year -1 means every year, which works because these months have the same length
				// in every year.
				days.add(lastDay, month, -1, // start date
						lastDay, month, -1, // end date
						-1, // nth week of month == don't care
						-1); // day of week == every day
			}
		}
		if (LOG.isDebugEnabled())
			LOG.debug("exit: setupCalendarLastDay()");
	}

	private void setupCalendar1stMonday()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: setupCalendar1stMonday()");
		final java.util.GregorianCalendar cal = new java.util.GregorianCalendar();
		cal.setTime(getBeginDate());

		// enforce start time > now
		fixupStartTime(cal);

		// perform initial cleanup
		clearIntervals();
		clearCalendarTemplate();

		final ICalendarRunDays days = getCalendarRunDays();
		days.clear();
		final ICalendarDay day = days.add();
		// Days 1 to 7 always contain exactly one Monday, so this matches the first Monday of every
		// month.
		day.setStartDay(1);
		day.setEndDay(7);
		day.setDayOfWeek(java.util.Calendar.MONDAY);
		if (LOG.isDebugEnabled())
			LOG.debug("exit: setupCalendar1stMonday()");
	}

	private void setupCalendarNthDay()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: setupCalendarNthDay()");
		int nthDay = getIntervalNthDay();
		// 0 means unset and becomes the first day of the month. The value is read before
		// clearIntervals, which would zero it.
		nthDay = nthDay == 0 ? 1 : nthDay; // default to first day

		// perform initial cleanup
		clearIntervals();
		clearCalendarTemplate();

		setIntervalNthDay(nthDay);

		final java.util.GregorianCalendar cal = new java.util.GregorianCalendar();
		cal.setTime(getBeginDate());

		// enforce start time > now
		fixupStartTime(cal);

		final ICalendarRunDays days = getCalendarRunDays();
		days.clear();
		final ICalendarDay day = days.add();
		// Start and end are the same day, so each month has exactly one run day.
		day.setStartDay(nthDay);
		day.setEndDay(nthDay);
		if (LOG.isDebugEnabled())
			LOG.debug("exit: setupCalendarNthDay()");
	}

	private void setupCalendarMonthly()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: setupCalendarMonthly()");
		// All templates should be erased except temparary NOW template
		// (rightNow flag is responsible for it)
		clearTemplates(RUN_ON_TEMPLATE);

		// Read before clearIntervals, which zeroes it; 0 becomes every 1 month.
		final int months = getIntervalMonths();

		// reset all intervals before setting the monthly one
		clearIntervals();

		setIntervalMonths(months == 0 ? 1 : months);
		if (LOG.isDebugEnabled())
			LOG.debug("exit: setupCalendarMonthly()");
	}

	private void setupCalendarDaily()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: setupCalendarDaily()");
		// All templates should be erased except temparary NOW template
		// (rightNow flag is responsible for it)
		clearTemplates(RUN_ON_TEMPLATE);

		// Read before clearIntervals, which zeroes it; 0 becomes every 1 day.
		final int days = getIntervalDays();

		// reset all intervals before setting the daily one
		clearIntervals();

		setIntervalDays(days == 0 ? 1 : days);
		if (LOG.isDebugEnabled())
			LOG.debug("exit: setupCalendarDaily()");
	}

	private void setupCalendarHourly()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: setupCalendarHourly()");
		// All templates should be erased except temparary NOW template
		// (rightNow flag is responsible for it)
		clearTemplates(RUN_ON_TEMPLATE);

		// Both values are read before clearIntervals zeroes them. Only when both are 0 does the
		// default of 1 hour apply, so 0 hours and 30 minutes stays every 30 minutes.
		final int hours = getIntervalHours();
		final int minutes = getIntervalMinutes();

		// reset all intervals before setting the hourly ones
		clearIntervals();
		if (hours == 0 && minutes == 0)
		{
			setIntervalHours(1); // "every 1 hour" is default
		}
		else
		{
			setIntervalHours(hours);
			setIntervalMinutes(minutes);
		}
		if (LOG.isDebugEnabled())
			LOG.debug("exit: setupCalendarHourly()");
	}

	private void setupCalendarWeekly()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: setupCalendarWeekly()");
		clearIntervals();
		clearCalendarTemplate();
		final ICalendarRunDays runDays = getCalendarRunDays();
		final java.util.Date beginDate = getBeginDate();
		final java.util.GregorianCalendar beginCal = new java.util.GregorianCalendar();

		beginCal.setTime(beginDate);

		runDays.clear();
		final ICalendarDay day = runDays.add();
		// Weekly runs fall on the weekday of the begin date, so a begin date on a Wednesday gives
		// runs every Wednesday.
		day.setDayOfWeek(beginCal.get(java.util.Calendar.DAY_OF_WEEK));
		if (LOG.isDebugEnabled())
			LOG.debug("exit: setupCalendarWeekly()");
	}

	private void clearIntervals()
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: clearIntervals()");
		// explicitly reset all interval parameters to 0, so that switching
		// between schedule types leaves no stale values behind
		m_bag.setProperty(INTERVAL_MINUTES, ZERO);
		m_bag.setProperty(INTERVAL_HOURS, ZERO);
		m_bag.setProperty(INTERVAL_MONTHS, ZERO);
		m_bag.setProperty(INTERVAL_NDAYS, ZERO);
		m_bag.setProperty(INTERVAL_NTHDAY, ZERO);
		if (LOG.isDebugEnabled())
			LOG.debug("exit: clearIntervals()");
	}

	private void setPropertyWithoutOverwrite(final Integer id, final Object value)
	{
		// Only a property that is absent gets the default; a value already present, even 0 or
		// false, is kept.
		if (m_bag.getProperty(id) == null)
		{
			if (LOG.isDebugEnabled())
				LOG.debug("Overriding property " + IDHelper.idToName(id) + " with value " + value);
			m_bag.setProperty(id, value);
		}
	}

	private void clearTemplates(final Integer id)
	{
		if (LOG.isDebugEnabled())
			LOG.debug("enter: clearTemplates()");
		Property prop = m_bag.getItem(id);
		PropertyBag props = null;

		// The run-on template bag is created if it is missing, so callers can clear it without
		// checking it first.
		if (prop != null)
		{
			props = m_bag.getPropertyBag(id);
		}
		else
		{
			prop = m_bag.addItem(id, null, Property.CONTAINER);
			props = (PropertyBag) prop.getValue();
		}

		final PropertyArrayHelper days = new PropertyArrayHelper(props, PropertyIDs.SI_NUM_TEMPLATE_DAYS,
				PropertyIDs.SI_TEMPLATE_DAY0);

		days.clear();
		clearCalendarTemplate();
		if (LOG.isDebugEnabled())
			LOG.debug("exit: clearTemplates()");
	}

	private void clearCalendarTemplate()
	{
		// The template id is written and then removed, so the property ends up absent from the
		// bag.
		m_bag.setProperty(PropertyIDs.SI_CALENDAR_TEMPLATE_ID, new Integer(0));
		m_bag.remove(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
	}

	// end private helpers

	/**
	 * Gets the first date of execution of the event/task.
	 * 
	 * @return the first date of execution of the event/task specified as local client time
	 */
	public Date getBeginDate()
	{
		boolean isRecurrence = false;

		final IProperty propRecurrence = m_infoObject.properties().getProperty(PropertyIDs.SI_RECURRING);
		if (propRecurrence != null && propRecurrence.getValue() instanceof Boolean)
		{
			isRecurrence = ((Boolean) propRecurrence.getValue()).booleanValue();
		}

		// A recurring object reports its next run time from the info object instead of STARTTIME.
		// An absent or non-Boolean SI_RECURRING counts as not recurring.
		if (isRecurrence)
		{
			return m_infoObject.properties().getDate(PropertyIDs.SI_NEXTRUNTIME);
		}
		else
		{
			// With no STARTTIME, the begin date is the time this object was set up.
			return m_bag.getProperty(STARTTIME) == null ? m_defaultStartTime : m_bag.getDate(STARTTIME);
		}
	}

	/**
	 * Sets the first date of execution of the event/obj.
	 * 
	 * @param dtBeginDate
	 *            indicates the first date of execution, specified as local client time
	 */
	public void setBeginDate(final Date dtBeginDate)
	{
		if (dtBeginDate == null)
		{
			throw new NullPointerException();
		}
		// The date is stored through fixupStartTime; no other line here writes STARTTIME.
		final Calendar startTime = new GregorianCalendar(m_timeZone);
		startTime.setTime(dtBeginDate);
		// for calendar-based types, enforce that the date is not earlier than the current date
		fixupStartTime(startTime);
		// An explicit begin date turns off run-now.
		m_bag.setProperty(SCHED_NOW, Boolean.FALSE);
	}

	/**
	 * Get the dependants of the object
	 * 
	 * @return an events collection that holds the dependants
	 */
	public IEvents getDependants()
	{
		// Reading creates an empty array property if none exists.
		Property prop = m_bag.getItem(PropertyIDs.SI_DEPENDANTS);
		if (prop == null)
		{
			prop = m_bag.addArray(PropertyIDs.SI_DEPENDANTS);
		}
		return new Events(prop.getPropertyBag());
	}

	/**
	 * Get the dependencies of the object
	 * 
	 * @return an events collection that holds the dependencies
	 */
	public IEvents getDependencies()
	{
		Property prop = m_bag.getItem(PropertyIDs.SI_DEPENDENCIES);
		if (prop == null)
		{
			prop = m_bag.addArray(PropertyIDs.SI_DEPENDENCIES);
		}
		return new Events(prop.getPropertyBag());
	}

	/**
	 * Gets the last date of execution for the specified task.
	 * 
	 * @return the last date of execution
	 */
	public Date getEndDate()
	{
		return m_bag.getProperty(ENDTIME) == null ? m_defaultEndtime : m_bag.getDate(ENDTIME);
	}

	/**
	 * Sets the last date of execution, specified as local client time.
	 * 
	 * @param dtEndDate
	 */
	public void setEndDate(final Date dtEndDate)
	{
		if (dtEndDate == null)
		{
			throw new NullPointerException();
		}
		m_bag.setProperty(ENDTIME, dtEndDate);
	}

	/**
	 * Get the scheduling flag.
	 * 
	 * @return the scheduling flag
	 */
	public int getFlags()
	{
		return m_bag.getInt(PropertyIDs.SI_SCHEDULE_FLAGS);
	}

	/**
	 * Sets the scheduling flag.
	 * 
	 * @param lFlags
	 *            The flag is tell browser schedule object or not when user schedule the selected objects
	 */
	public void setFlags(final int lFlags)
	{
		// Only the flag values 0, 1 and 8 are accepted.
		if (lFlags != 1 && lFlags != 0 && lFlags != 8)
		{
			throw new SDKRuntimeException.UndefinedValue(lFlags, ISchedulingInfo.ScheduleFlags.class.getName());
		}
		m_bag.setProperty(PropertyIDs.SI_SCHEDULE_FLAGS, new Integer(lFlags));
	}

	/**
	 * Gets the number of hours used to calculate when a recurrent table/report will run.
	 * 
	 * @return the hour component of run times
	 */
	public int getIntervalHours()
	{
		return m_bag.getInt(INTERVAL_HOURS);
	}

	/**
	 * Sets the value of the hour interval component of the recurrence pattern. May not be negative.
	 * 
	 * @param newVal
	 *            the hour component of run times
	 */
	public void setIntervalHours(final int newVal)
	{
		if (newVal < 0)
		{
			throw new IllegalArgumentException();
		}
		m_bag.setProperty(INTERVAL_HOURS, new Integer(newVal));
	}

	/**
	 * Gets the number of minutes to calculate when a recurrent table/report will run.
	 * 
	 * @return the minute component of run times
	 */
	public int getIntervalMinutes()
	{
		return m_bag.getInt(INTERVAL_MINUTES);
	}

	/**
	 * Sets the value of the minute interval component of the recurrence pattern. May not be negative.
	 * 
	 * @param newVal
	 *            the minute component of run times
	 */
	public void setIntervalMinutes(final int newVal)
	{
		if (newVal < 0)
		{
			throw new IllegalArgumentException();
		}
		m_bag.setProperty(INTERVAL_MINUTES, new Integer(newVal));
	}

	/**
	 * Gets the number of months used to calculate when a recurrent table/report will run.
	 * 
	 * @return the month component of run times
	 */
	public int getIntervalMonths()
	{
		return m_bag.getInt(INTERVAL_MONTHS);
	}

	/**
	 * Sets the value of the month interval component of the recurrence pattern. May not be negative. For example,
	 * GetIntervalMonths: 1 gives you monthly recurrence, setIntervalMonth: 3 gives you quarterly recurrence patterns
	 * 
	 * @param newVal
	 *            the month component of run times
	 */
	public void setIntervalMonths(final int newVal)
	{
		if (newVal < 0)
		{
			throw new IllegalArgumentException();
		}
		m_bag.setProperty(INTERVAL_MONTHS, new Integer(newVal));
	}

	/**
	 * Gets the nth day of the month used to schedule the report when the schedule is of the nth day of month type.
	 * 
	 * @return value of the nth day
	 */
	public int getIntervalNthDay()
	{
		return m_bag.getInt(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY);
	}

	/**
	 * Sets the nth day of the month used to schedule the report. May not be negative.
	 * 
	 * @param newVal
	 *            value of the nth day
	 */
	public void setIntervalNthDay(final int newVal)
	{
		if (newVal < 0)
			throw new IllegalArgumentException();
		m_bag.setProperty(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY, new Integer(newVal));
	}

	/**
	 * Gets the number of times we will retry this object's execution
	 * 
	 * @return number of times we will retry this object's execution
	 */
	public int getRetriesAllowed()
	{
		return m_bag.getInt(PropertyIDs.SI_RETRIES_ALLOWED);
	}

	/**
	 * Sets the number of times we will retry this object's execution
	 * 
	 * @param newVal
	 *            the number of times we will retry this object's execution. Valid values include 0(no-retry) to 1000
	 *            inclusive.
	 */
	public void setRetriesAllowed(final int newVal)
	{
		if (newVal < 0 || newVal > 1000)
		{
			throw new IllegalArgumentException();
		}
		m_bag.setProperty(PropertyIDs.SI_RETRIES_ALLOWED, new Integer(newVal));
	}

	/**
	 * Gets the amount of seconds between execution retries. Valid values include 0 to 16777216 (i.e., 194.18 days)
	 * inclusive.
	 * 
	 * @return Get the RetryInterval
	 */
	public int getRetryInterval()
	{
		final IProperty prop = m_bag.getProperty(PropertyIDs.SI_RETRY_INTERVAL);
		// With no stored value the default is 1800 seconds.
		return prop == null ? DEFAULT_RETRY_INTERVAL : ((Integer) prop.getValue()).intValue(); ///30 mins in seconds
	}

	/**
	 * Sets the amount of seconds between execution retries. Valid values include 0 to 16777216 (i.e., 194.18 days)
	 * inclusive.
	 * 
	 * @param newVal
	 *            the amount of seconds between execution retries
	 */
	public void setRetryInterval(final int newVal)
	{
		// The upper bound is 16777216 seconds, 2 to the 24th, about 194.18 days.
		if (newVal < 0 || newVal > (16777216))
		{
			throw new IllegalArgumentException();
		}
		m_bag.setProperty(PropertyIDs.SI_RETRY_INTERVAL, new Integer(newVal));
	}

	/**
	 * Determines whether the task or report will be started immediately.
	 * 
	 * @return true if the task or report will be started immediately
	 */
	public boolean isRightNow()
	{
		// An absent flag means run now, matching the default that fillRequiredProperties writes.
		return m_bag.getProperty(SCHED_NOW) == null ? true : m_bag.getBoolean(SCHED_NOW);
	}

	/**
	 * If true, start the task or report executing immediately.
	 * 
	 * @param rightNow
	 *            indicates if task or report should be started immediately (true), or at a specific date and time in the
	 *            future (false)
	 */
	public void setRightNow(final boolean rightNow)
	{
		// only for schedule now there is no specific start time and interval
		if (rightNow && getType() == 0)
		{ // ok to switch between now and later calendar
			// now
			final Calendar fakeStartTime = new GregorianCalendar(m_timeZone);
			// move the start time an hour back so that it is already due
			fakeStartTime.add(Calendar.HOUR_OF_DAY, -1);
			// Only for type 0 is the start time moved one hour before now, so the job is already
			// due when the server sees it, and all templates and intervals are cleared. For any
			// other type only the SCHED_NOW flag changes, so setType(0) must come first if a
			// run-now schedule is wanted.
			m_bag.setProperty(STARTTIME, fakeStartTime.getTime());
			clearTemplates(RUN_ON_TEMPLATE);
			clearIntervals();
		}

		m_bag.setProperty(SCHED_NOW, rightNow ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Gets a choice value which is a hint for the backend servers as to which servers can execute this requested event.
	 * 
	 * @return choice for the group choice
	 */
	public int getServerGroupChoice()
	{
		final Property prop = m_bag.getItem(PropertyIDs.SI_MACHINECHOICE);
		// An absent choice reads as 0.
		int groupChoice = 0;
		if (prop != null)
		{
			groupChoice = ((Integer) prop.getValue()).intValue();
		}
		return groupChoice;
	}

	/**
	 * Changes the server group choice for the backend servers.
	 * 
	 * @param newVal
	 *            may be 0 (for any hosts), 1(must be on the same host) or 2 (can not be on the same host)
	 */
	public void setServerGroupChoice(final int newVal)
	{
		// The accepted range is 0 to 2, as listed in the doc comment.
		if (newVal < 0 || newVal > 2)
		{
			throw new IllegalArgumentException("argument must be between 0 and 2");
		}
		m_bag.setProperty(PropertyIDs.SI_MACHINECHOICE, new Integer(newVal));
	}

	/**
	 * Gets the ID of the backend server group that can execute this event/obj.
	 * 
	 * @return the group id
	 */
	public int getServerGroup()
	{
		return m_bag.getInt(PropertyIDs.SI_MACHINE);
	}

	/**
	 * Changes the ID of the backend server group that can execute this event/obj.
	 * 
	 * @param newVal
	 *            group id to use. May be the group id of any host
	 */
	public void setServerGroup(final int newVal)
	{
		m_bag.setProperty(PropertyIDs.SI_MACHINE, new Integer(newVal));
	}

	/**
	 * Gets the run type of the task or report.
	 * 
	 * @return the run type
	 */
	public int getType()
	{
		// An absent type is treated as 0, the run-now type.
		return m_bag.getProperty(SCHEDULE_TYPE) == null ? 0 : m_bag.getInt(SCHEDULE_TYPE);
	}

	/**
	 * Sets the run type of the task or report.
	 * 
	 * @param newVal
	 *            the run type
	 */
	public void setType(final int newVal)
	{
		// The range 0 to 9 matches the cases handled by updateTemplatesByType; anything else would
		// fail there with UnexpectedValue.
		if (newVal < 0 || newVal > 9)
		{
			throw new IllegalArgumentException();
		}
		// The type is stored before fixupStartTime because that method reads getType() to decide
		// whether to move the date.
		m_bag.setProperty(SCHEDULE_TYPE, new Integer(newVal));
		final Calendar startTime = new GregorianCalendar(m_timeZone);
		startTime.setTime(getBeginDate());
		fixupStartTime(startTime);
	}

	/**
	 * Gets the run interval days.
	 * 
	 * @return the run interval days.
	 */
	public int getIntervalDays()
	{
		return m_bag.getInt(INTERVAL_NDAYS);
	}

	/**
	 * Sets the run interval days.
	 * 
	 * @param newIntervalDays
	 */
	public void setIntervalDays(final int newIntervalDays)
	{
		if (newIntervalDays < 0)
		{
			throw new IllegalArgumentException();
		}

		m_bag.setProperty(INTERVAL_NDAYS, new Integer(newIntervalDays)); // overwrite
	}

	/**
	 * Gets the ICalendarRunDays object, but since the schedule can only have one at a time.
	 * 
	 * @return the ICalendarRunDays associated with a schedule.
	 */
	public ICalendarRunDays getCalendarRunDays()
	{
		// The template bag is created on first access, so even reading adds a property. Each call
		// returns a new wrapper over the same bag.
		PropertyBag bag = m_bag.getPropertyBag(RUN_ON_TEMPLATE);

		if (bag == null)
		{
			Property prop = m_bag.addItem(RUN_ON_TEMPLATE, null, Property.CONTAINER);
			bag = prop.getPropertyBag();
		}
		return new CalendarRunDays(bag);
	}

	/**
	 * Gets the first destination of the schedule definition, stored in the SI_DESTINATIONS property. Cannot be used
	 * together with getDestinations().
	 * 
	 * @return the IDestination interface.
	 */
	public IDestination getDestination()
	{

		// getDestination and getDestinations are mutually exclusive on one object: whichever was
		// used first makes the other throw.
		if (m_destinations != null)
			throw new SDKRuntimeException.DeprecatedMethodAccessed("getDestination", "getDestinations");

		if (m_backwardDestination == null)
		{
			PropertyBag destBag = m_bag.getPropertyBag(PropertyIDs.SI_DESTINATIONS);

			if (destBag == null)
			{
				// First we create the SI_DESTINATIONS property.
				destBag = m_bag.addItem(PropertyIDs.SI_DESTINATIONS, null, Property.CONTAINER).getPropertyBag();

				// Now, we add an SI_TOTAL dummy item.
				PropertyArrayHelper arrayHelper = new PropertyArrayHelper(destBag, PropertyIDs.SI_TOTAL);
				Property newItem = arrayHelper.add(null, Property.CONTAINER);
				final PropertyBag bag = (PropertyBag) newItem.getValue();
				m_backwardDestination = new Destination(bag, this);
				((Destination) m_backwardDestination).initialize(); // init defaults
			}
			else
			{
				// First we get the SI_TOTAL array (or add it)
				PropertyArrayHelper arrayHelper = new PropertyArrayHelper(destBag, PropertyIDs.SI_TOTAL);
				PropertyBag firstItem;
				// An existing but empty destinations array gets one new item, so the returned
				// destination always has a backing bag.
				if (arrayHelper.size() <= 0)
				{
					Property newItem = arrayHelper.add(null, Property.CONTAINER);
					firstItem = newItem.getPropertyBag();
				}
				else
				{
					firstItem = (PropertyBag) arrayHelper.get(0);
				}

				// Now we wrap the first item.
				m_backwardDestination = new Destination(firstItem, this);
			}
		}
		return m_backwardDestination;
	}

	/**
	 * Gets the destinations of the schedule definition, stored in the SI_DESTINATIONS property. Cannot be used
	 * together with getDestination().
	 * 
	 * @return the IDestinations interface (an array of IDestination objects).
	 */
	public IDestinations getDestinations()
	{
		// Fails once getDestination has been used on this object.
		if (m_backwardDestination != null)
			throw new SDKRuntimeException.DeprecatedMethodAccessed("getDestination", "getDestinations");
		if (m_destinations == null)
		{
			PropertyBag destBag = m_bag.getPropertyBag(PropertyIDs.SI_DESTINATIONS);

			if (destBag == null)
			{
				// First we create the SI_DESTINATIONS property.
				destBag = m_bag.addArray(PropertyIDs.SI_DESTINATIONS).getPropertyBag();
			}
			m_destinations = new Destinations(destBag, this);
		}
		return m_destinations;
	}

	/**
	 * Returns the collection of distributed destinations.
	 */
	public IDestinations getDistributedDestinations()
	{
		if (m_distributedDestinations == null)
		{
			PropertyBag distributedDestDest = m_bag.getPropertyBag(PropertyIDs.SI_DISTRIBUTEDDESTINATIONS);
			if (distributedDestDest == null)
			{
				// First we create the SI_DISTRIBUTEDDESTINATIONS property.
				distributedDestDest = m_bag.addArray(PropertyIDs.SI_DISTRIBUTEDDESTINATIONS).getPropertyBag();
			}
			m_distributedDestinations = new Destinations(distributedDestDest, this);
		}
		return m_distributedDestinations;
	}

	/**
	 * Get's the outcome code for the schedule execution.
	 * 
	 * @return the outcome of the schedule
	 */
	public int getOutcome()
	{
		return m_bag.getInt(PropertyIDs.SI_OUTCOME);
	}

	/**
	 * Gets the current status of the scheduling of this object.
	 */
	public int getStatus() throws SDKException
	{
		if (m_infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS) == null)
		{
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_SCHEDULE_STATUS);
		}

		return ((Integer) m_infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS).getValue()).intValue();
	}

	public String getErrorMessage()
	{
		return getErrorMessage(Locale.getDefault());
	}

	public String getErrorMessage(final Locale locale)
	{
		final int outcome = getOutcome();
		String errorMsg = null;
		switch (outcome)
		{
			case 0 :
				errorMsg = "";
				// no break: continues with the job server error handling
			case 2 :
				final IProperty statusProp = m_infoObject.properties().getProperty(PropertyIDs.SI_STATUSINFO);
				// There might be no statuInfo prop set by the job server so, we deal with this case.
				if (statusProp != null)
				{
					final IProperties statusProps = (IProperties) statusProp.getValue();
					if (statusProps.size() != 0)
					{
						if (m_infoObject instanceof ISupportJobServer)
						{
							// Check if the InfoObject supports job server, if so, then
							// format the job server error..
							errorMsg = ((ISupportJobServer) m_infoObject).formatJobServerError(locale, statusProps);
						}
					}
				}
				break;
			case 1 :
				errorMsg = "";
				break;
			case 3 :
				errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_JOBSVR, locale);
				break;
			case 4 :
				errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_SECURITY, locale);
				break;
			case 5 :
				errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_ENDTIME, locale);
				break;
			case 6 :
				errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL, locale);
				break;
			case 8 :
				errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_COMPONENT, locale);
				break;
			case 9 :
				errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_OBJECTPACKAGE, locale);
				break;
			case 10 :
				errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_CONSTRAINTS, locale);
				break;
		}
		// Outcomes without a case, such as 7 or anything above 10, also end up with this message.
		if (errorMsg == null)
		{
			errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_JOBSVRPLUGIN, locale);
		}
		return errorMsg;
	}

	/**
	 * Gets the SI_TIMEZONE_ID property to find out what the value is. If the property is not available default to the
	 * default time zone (which is the TimeZone in which the SDK is currently running).
	 * 
	 * @return the time zone associated with the scheduling information.
	 */
	public java.util.TimeZone getTimeZone()
	{
		// A stored time zone id wins over the field, so a value loaded from the bag takes
		// precedence over the default zone.
		return m_bag.getProperty(TIMEZONE_ID) == null ? m_timeZone : TimeZoneConversion.convertToTimeZone(m_bag
				.getInt(TIMEZONE_ID));
	}

	/**
	 * Gets the SI_OWNERID property from the InfoStore to find out what the value is. If the property is not available
	 * return the ID of the current user, or 0 if it cannot be obtained.
	 * 
	 * @return <tt> the SI_OWNERID of the object </tt>
	 */
	public int getScheduleOnBehalfOf()
	{
		final IProperty ownerId = m_infoObject.properties().getProperty(OWNERID);

		// With no stored owner, the current user is reported; if that lookup fails, the result is
		// 0.
		if (ownerId == null)
		{
			try
			{
				return m_session.getUserInfo().getUserID();
			}
			catch (SDKException e)
			{
				LOG.error("getScheduleOnBehalfOf(): should never happen", e);
				return 0;
			}
		}

		return ((Property) ownerId).getInt();
	}

	// this is deliberately left without doc
	// it is considered advanced
	// Sets the scheduling on behalf of another user
	public void setScheduleOnBehalfOf(final int owerID) throws SDKException
	{
		m_infoObject.properties().setProperty(OWNERID, owerID);
		m_isOwerIDSet = true;
	}

	// this is used to enforce the InfoStore scheduling rules that is the start
	// times for the calendar-based schedule types (types 5 to 9) must not be
	// earlier than the current date ...
	private void fixupStartTime(final java.util.Calendar startTime)
	{
		// Only types 5 to 9 are adjusted, and only year, month and day are replaced, keeping the
		// time of day. A start three days ago at 09:30 becomes today at 09:30, which can still be
		// earlier than now. For every type the result is written to STARTTIME, so callers such as
		// setBeginDate and setType depend on this method to store the start time at all.
		final int currentType = getType();
		final Calendar currentTime = new GregorianCalendar(m_timeZone);
		if (currentType == 5 || currentType == 6
				|| currentType == 7 || currentType == 8
				|| currentType == 9)
		{
			if (startTime.before(currentTime))
			{
				startTime.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
				startTime.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
				startTime.set(Calendar.DATE, currentTime.get(Calendar.DATE));
			}
		}

		m_bag.setProperty(STARTTIME, startTime.getTime());
	}

	/**
	 * Sets the time zone and the SI_TIMEZONE_ID property.
	 */
	public void setTimeZone(final java.util.TimeZone timezone)
	{
		m_timeZone = timezone;
		// The field and the property are both updated so getTimeZone and new calendars agree.
		m_bag.setProperty(TIMEZONE_ID, new Integer(TimeZoneConversion.convertToID(timezone)));
	}

	public IProperties properties()
	{
		return m_bag;
	}

	/**
	 * Gets the alert destination of the schedule.
	 */
	public IDestination getAlertDestination()
	{
		PropertyBag destBag = m_bag.getPropertyBag(PropertyIDs.SI_ALERT_DESTINATION);
		if (destBag == null)
		{
			final Property prop = m_bag.addItem(PropertyIDs.SI_ALERT_DESTINATION, null, Property.CONTAINER);
			destBag = prop.getPropertyBag();
		}
		// Each call returns a new wrapper over the same alert destination bag.
		final Destination dest = new Destination(destBag, this);
		dest.initialize();
		return dest;
	}

	/**
	 * @return the id of the SI_CALENDAR_TEMPLATE
	 */
	public int getCalendarTemplate()
	{
		return m_bag.getInt(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
	}

	/**
	 * Sets the id to use for the SI_CALENDAR_TEMPLATE property. NOTE: when setting a non-zero template id then this
	 * WILL OVERWRITE any ICalendarDay days that this schedule object may have.
	 * 
	 * @param templateId
	 *            the index into the System Calendar Template object.
	 */
	public void setCalendarTemplate(final int templateId)
	{
		m_bag.setProperty(PropertyIDs.SI_CALENDAR_TEMPLATE_ID, new Integer(templateId));
	}

	/**
	 * @return the notifications of the schedule
	 * @exception SDKException
	 */
	public INotifications getNotifications() throws SDKException
	{
		final Notifications notifications = new Notifications();
		PropertyBag notifcationBag = m_bag.getPropertyBag(PropertyIDs.SI_NOTIFICATION);
		// A new notification bag is initialised; an existing one is loaded through update.
		if (notifcationBag == null)
		{
			final Property prop = m_bag.addItem(PropertyIDs.SI_NOTIFICATION, null, Property.CONTAINER);
			notifcationBag = prop.getPropertyBag();
			notifications.init(notifcationBag, this);
		}
		else
		{
			notifications.update(notifcationBag, this);
		}
		return notifications;

	}

	public void prepareCommit() throws SDKException
	{
		// Same destination cleanup as prepareSchedule, without the template alignment or date
		// validation.
		updateDestination(PropertyIDs.SI_ALERT_DESTINATION);
		updateDestinations(PropertyIDs.SI_DESTINATIONS);
	}

	// We are saving some objects (like parents) where we only want to modify the security of the objects.
	// We don't want to change the objects that are inside the parent because depending on the operation
	// they could be deleted, this property will be set to false in these cases.
	public void setCleanup(final boolean cleanup)
	{
		m_bag.setProperty(PropertyIDs.SI_CLEANUP, cleanup ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * @return true if the property has already been set and it is true
	 */
	public boolean isCleanup()
	{
		return m_bag.getBoolean(PropertyIDs.SI_CLEANUP);
	}

	// Get a set of IDs of all objects to run in MultiPass mode
	public Set getMultiPassObjects() throws SDKException
	{
		// Built once and cached; later changes go through the returned set into the SI_MULTIPASS
		// bag.
		if (m_multiPassObjs == null)
		{
			IProperty prop = properties().getProperty(PropertyIDs.SI_MULTIPASS);
			if (prop == null)
			{
				prop = properties().add(PropertyIDs.SI_MULTIPASS, null, Property.CONTAINER);
			}
			final PropertyBag propBag = (PropertyBag) prop.getValue();
			m_multiPassObjs = new IntegerPropertySet(propBag, false);
		}
		return m_multiPassObjs;
	}

	public void addPropertyChangeListener(final IPropertyChangeListener listener)
	{
		m_bag.addPropertyChangeListener(listener);
	}

	public void cleanupChanges()
	{
		m_bag.cleanupChanges();
	}

	public void merge(final IBagUnpacker unpacker)
	{
		m_bag.merge(unpacker);
	}

	public void merge(final IBagUnpacker unpacker, final boolean notifyChange, final boolean clobberNestedBags)
	{
		m_bag.merge(unpacker, notifyChange, clobberNestedBags);
	}

	/**
	 * Gets a value which determines whether the schedule will be run on the originating cluster.
	 */
	public boolean getRunOnOriginatingCluster()
	{
		return m_bag.getBoolean(PropertyIDs.SI_SCHEDULE_REMOTELY);
	}

	/**
	 * Changes a value which determines whether the schedule will be run on the originating cluster.
	 */
	public void setRunOnOriginatingCluster(final boolean run)
	{
		m_bag.setProperty(PropertyIDs.SI_SCHEDULE_REMOTELY, run);
	}

	public boolean getRunRemotely() throws SDKException
	{
		// True only when the flag is set and the info object has a non-empty originating cluster
		// id.
		if (getRunOnOriginatingCluster())
		{
			final String originCUID = m_infoObject.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER);
			if (originCUID != null && originCUID.length() != 0)
			{
				return true;
			}
		}
		return false;
	}

	public SDKPropertyBag getSchedulingInfoBag()
	{
		return m_bag;
	}

	protected boolean isDirty()
	{
		return m_bag.isDirty();
	}

	void setStringHandler(StringHandler encryptor)
	{
		m_bag.setStringHandler(encryptor);
	}
}
