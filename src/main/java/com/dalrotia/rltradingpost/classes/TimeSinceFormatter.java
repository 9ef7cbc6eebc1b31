package com.dalrotia.rltradingpost.classes;

import android.content.Context;

import com.dalrotia.rltradingpost.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *  TimeSinceFormatter provides a way to get user-friendly text for displaying relative times.
 */
public class TimeSinceFormatter
{
	private Context context;

	/**
	 *  Constructor that sets the context from the given context.
	 *
	 *  @param context  the current context.
	 */
	public TimeSinceFormatter(Context context)
	{
		this.context = context;
	}

	/**
	 *  Returns the time since the given date formatted to user-friendly text for display in the listing.
	 *
	 *  @param lastActiveDate  the date to use to format with.
	 *
	 *  @return the formatted string for the time since the given last active date.
	 */
	public String getFormattedTradeListingTime(Date lastActiveDate)
	{
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		// Get the current timeInMillis after subtracting the offset for the set TimeZone.
		Date today = cal.getTime();
		// Now is shifted back by the zone's offset at this instant, e.g. 7,200,000 ms for UTC+2,
		// so lastActiveDate is compared on that shifted clock. getFormattedTimeSinceLastLogin
		// compares against the unshifted time.
		today.setTime(cal.getTimeInMillis() - tz.getOffset(cal.getTimeInMillis()));

		// Integer division floors each unit, so 7,199 seconds shows as 1 hour. A date ahead of now
		// gives a negative count, which lands in the seconds branch. The int holds up to
		// 2,147,483,647 seconds, about 68 years.
		int seconds = (int)((today.getTime() - lastActiveDate.getTime()) / 1000);
		if (seconds < Constants.SECONDS_PER_MINUTE)
		{
			return context.getString(R.string.trade_last_active, getFormattedSecondsAgo(seconds));
		}
		else if (seconds < Constants.SECONDS_PER_HOUR)
		{
			return context.getString(R.string.trade_last_active, getFormattedMinutesAgo(seconds / Constants.SECONDS_PER_MINUTE));
		}
		else if (seconds < Constants.SECONDS_PER_DAY)
		{
			return context.getString(R.string.trade_last_active, getFormattedHoursAgo(seconds / Constants.SECONDS_PER_HOUR));
		}
		else
		{
			return context.getString(R.string.trade_last_active, getFormattedDaysAgo(seconds / Constants.SECONDS_PER_DAY));
		}
	}

	/**
	 *  Returns the time since the given date formatted to user-friendly text for display in the garage.
	 *
	 *  @param lastActiveDate  the date to use to format with.
	 *
	 *  @return the formatted string for the time since the given last active date.
	 */
	public String getFormattedTimeSinceLastLogin(Date lastActiveDate)
	{
		Calendar cal = Calendar.getInstance();
		Date today = cal.getTime();

		int seconds = (int)((today.getTime() - lastActiveDate.getTime()) / 1000);
		if (seconds < Constants.SECONDS_PER_MINUTE)
		{
			// The absolute time of day is shown in the default short format next to the relative
			// text.
			return context.getString(R.string.garage_last_login, DateFormat.getTimeInstance(DateFormat.SHORT).format(lastActiveDate), getFormattedSecondsAgo(seconds));
		}
		else if (seconds < Constants.SECONDS_PER_HOUR)
		{
			return context.getString(R.string.garage_last_login, DateFormat.getTimeInstance(DateFormat.SHORT).format(lastActiveDate), getFormattedMinutesAgo(seconds / Constants.SECONDS_PER_MINUTE));
		}
		else if (seconds < Constants.SECONDS_PER_DAY)
		{
			return context.getString(R.string.garage_last_login, DateFormat.getTimeInstance(DateFormat.SHORT).format(lastActiveDate), getFormattedHoursAgo(seconds / Constants.SECONDS_PER_HOUR));
		}
		else
		{
			return context.getString(R.string.garage_last_login, DateFormat.getTimeInstance(DateFormat.SHORT).format(lastActiveDate), getFormattedDaysAgo(seconds / Constants.SECONDS_PER_DAY));
		}
	}

	/**
	 *  Returns the given date formatted to user-friendly text for display of a sent message.
	 *
	 *  @param dateSent  the date to use to format with.
	 *
	 *  @return the formatted string for the given date.
	 */
	public String getFormattedTimeMessageSent(Date dateSent)
	{
		// Create a short time format in the default time zone.
		DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		timeFormat.setTimeZone(TimeZone.getDefault());

		// For today's date, we don't attempt to get formatted date text, instead we show a formatted time string for today.
		Date todayDate = getStartOfToday();
		// The comparison is strictly after midnight, so a message at exactly 00:00:00.000 today is
		// labelled yesterday. Dates in the future also count as today.
		if (dateSent.getTime() > todayDate.getTime())
		{
			return context.getString(R.string.day_time_message_sent, context.getString(R.string.today), timeFormat.format(dateSent));
		}
		// For yesterday's date, we also don't attempt to get formatted date text, instead we just show "yesterday," followed by the formatted time that the message was sent.
		else if (todayDate.getTime() - dateSent.getTime() < 86400000)
		{
			return context.getString(R.string.day_time_message_sent, context.getString(R.string.yesterday), timeFormat.format(dateSent));
		}
		// If the date is not yesterday or today, then it is within the last week or else it is older, so we attempt to get the date display string.
		else
		{
			// If the date is within the last week (and not including yesterday or today), then we return a more abbreviated string.
			if (todayDate.getTime() - dateSent.getTime() < 604800000)
			{
				// For the day of the week name of the particular day, we use SimpleDateFormat.
				DateFormat dateFormat = new SimpleDateFormat("EEEE");
				dateFormat.setTimeZone(TimeZone.getDefault());
				return context.getString(R.string.day_time_message_sent,dateFormat.format(dateSent), timeFormat.format(dateSent));
			}
			// Otherwise, we return the full date plus time.
			else
			{
				DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
				dateFormat.setTimeZone(TimeZone.getDefault());
				return context.getString(R.string.day_time_message_sent, dateFormat.format(dateSent), timeFormat.format(dateSent));
			}
		}
	}

	/**
	 *  Returns the given date formatted to user-friendly text for display of a conversation.
	 *
	 *  @param conversationDate  the date to use to format with.
	 *
	 *  @return the formatted string for the given date.
	 */
	public String getFormattedConversationTime(Date conversationDate)
	{
		Date today = getStartOfToday();

		// Today's date will show time since it's hours ago and not days ago.
		if (conversationDate.getTime() > today.getTime())
		{
			DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
			timeFormat.setTimeZone(TimeZone.getDefault());
			return timeFormat.format(conversationDate);
		}
		// Yesterday's date will show "yesterday" instead of the full days ago.
		else if (today.getTime() - conversationDate.getTime() < 86400000)
		{
			return context.getString(R.string.yesterday);
		}
		// If the conversation was sent within this last week, it will display the day of the week.
		else if (today.getTime() - conversationDate.getTime() < 604800000)
		{
			DateFormat dateFormat = new SimpleDateFormat("EEEE");
			dateFormat.setTimeZone(TimeZone.getDefault());
			return dateFormat.format(conversationDate);
		}
		// Otherwise, we return the short date.
		else
		{
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
			dateFormat.setTimeZone(TimeZone.getDefault());
			return dateFormat.format(conversationDate);
		}
	}

	/**
	 *  Returns the formatted text for the given number of seconds ago.
	 *
	 *  @param secondsAgo  the number of seconds ago.
	 *
	 *  @return the formatted text for the given number of seconds ago.
	 */
	private String getFormattedSecondsAgo(int secondsAgo)
	{
		return context.getString(R.string.active_seconds_ago, secondsAgo);
	}

	/**
	 *  Returns the formatted text for the given number of minutes ago.
	 *
	 *  @param minutesAgo  the number of minutes ago.
	 *
	 *  @return the formatted text for the given number of minutes ago.
	 */
	private String getFormattedMinutesAgo(int minutesAgo)
	{
		return context.getString(R.string.active_minutes_ago, minutesAgo);
	}

	/**
	 *  Returns the formatted text for the given number of hours ago.
	 *
	 *  @param hoursAgo  the number of hours ago.
	 *
	 *  @return the formatted text for the given number of hours ago.
	 */
	private String getFormattedHoursAgo(int hoursAgo)
	{
		return context.getString(R.string.active_hours_ago, hoursAgo);
	}

	/**
	 *  Returns the formatted text for the given number of days ago.
	 *
	 *  @param daysAgo  the number of days ago.
	 *
	 *  @return the formatted text for the given number of days ago.
	 */
	private String getFormattedDaysAgo(int daysAgo)
	{
		return context.getString(R.string.active_days_ago, daysAgo);
	}

	/**
	 *  Returns the start of today's date with time set to 0 for hour, minute, seconds, and milliseconds.
	 *
	 *  @return the start of today's date with time set to 0 for hour, minute, seconds, and milliseconds.
	 */
	private Date getStartOfToday()
	{
		// Midnight of the current day in the default zone. The day boundaries in the message and
		// conversation methods are measured from it.
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
}
