/*
 * Offers static helpers that turn dates and times to and from strings using SimpleDateFormat
 * patterns, plus reminder logic based on stored start and end dates. getReminderDate and
 * isWithinRange read those dates through SharedValues with the class's static context. The string
 * dates they hold are parsed by getDate as yyyy-MM-dd. Most helpers catch parse failures and
 * return "", null or a default instead of throwing. The exceptions are the checks for an empty
 * format string and the hour and minute parsers convertMinutesToLNHours and localTimeToStandard.
 */
package com.branerix.ln.hoursregistration.utilities;

import android.content.Context;
import android.text.TextUtils;

import com.branerix.ln.hoursregistration.sharedpreferences.SharedValues;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DateUtilities {

    public static final String REQUIRED_DATE_FORMAT_1 = "MM/dd/yyyy  HH:mm:ss";
    public static final String REQUIRED_DATE_FORMAT_2 = "MM/dd/yyyy  hh:mm:ss";
    public static final String REQUIRED_DATE_FORMAT_3 = "yyyy-MM-dd";
    public static final String REQUIRED_DATE_FORMAT_4 = "MM/dd/yyyy";
    public static final String REQUIRED_DATE_FORMAT_5 = "yyyy/MM/dd";
    public static final String REQUIRED_DATE_FORMAT_6 = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String REQUIRED_DATE_FORMAT_7 = "HH:mm";
    public static final String REQUIRED_DATE_FORMAT_DAY = "EEE";
    public static final String REQUIRED_DATE_FORMAT_DAY_MONTH_DATE_YEAR = "EEEE, MMM dd, yyyy";
    public static final String REQUIRED_DATE_FULL_DAY = "EEEE";
    public static final String STANDARD_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static final String DATE_FORMAT_12 = "MM/dd/yyyy  HH:mm";
    public static final String GET_UTC = "UTC";
    private static Context context;


    /**
     * A private constructor, so the class is used only through its static members.
     */
    private DateUtilities() {}

    /**
     * An empty required format throws, but an unparseable input date only logs and returns "", so
     * callers must check for an empty result.
     */
    public static String getDateFormat(String originalDateStr, String originalFormatStr,
                                       String requiredFormatStr) throws Exception {
        if (TextUtils.isEmpty(requiredFormatStr))
            throw new Exception("Date conversion failed. Unknown required format "
                    + requiredFormatStr);
        try {
            Date originalDate = new SimpleDateFormat(originalFormatStr).parse(originalDateStr);
            SimpleDateFormat dateFormat = new SimpleDateFormat(requiredFormatStr);
            return dateFormat.format(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The input must be yyyy-MM-dd. The empty-format check here is caught right away and only
     * logged, so unlike the other overloads this one never throws.
     */
    public static String getDateFormat(String yyyy_MM_dd,String requiredDateFormat) {
        try {
            if (TextUtils.isEmpty(requiredDateFormat))
                throw new Exception("Date conversion failed. Unknown required format "
                        + requiredDateFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Date originalDate = new SimpleDateFormat("yyyy-MM-dd").parse(yyyy_MM_dd);
            SimpleDateFormat dateFormat = new SimpleDateFormat(requiredDateFormat);
            return dateFormat.format(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null date fails inside format and is caught, which gives "". isWithinRange depends on this
     * when a stored date is missing.
     */
    public static String getDateFormat(Date date, String requiredFormatStr) throws Exception {
        if (TextUtils.isEmpty(requiredFormatStr))
            throw new Exception("Date conversion failed. Unknown required format "
                    + requiredFormatStr);
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(requiredFormatStr);
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDateFormat(Calendar calendar, String requiredFormatStr) throws Exception {
        if (TextUtils.isEmpty(requiredFormatStr))
            throw new Exception("Date conversion failed. Unknown required format "
                    + requiredFormatStr);
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(requiredFormatStr);
            return dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Gives a reminder one day before the stored end date (yyyy-MM-dd), and saves it, but only while
     * today lies in the start to end range. Otherwise it gives null. For example, an end of Friday
     * gives Thursday 00:00.
     */
    public static String getReminderDate()
    {
        String reminderDate=null;
        try
        {
            Utils.trackLogThread("start date  "+(SharedValues.getInstance(context).getStartDate()!=null?SharedValues.getInstance(context).getStartDate():null));
            if (SharedValues.getInstance(context).getStartDate()!=null)
            {

                // Formatting to yyyy-MM-dd and parsing back gives today at 00:00. That lets
                // isWithinRange's equals test match a start date that getDate also parsed at
                // midnight.
                String date = DateUtilities.getDateFormat(new Date(), DateUtilities.REQUIRED_DATE_FORMAT_3);
                Date currentDate = new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_3).parse(date);
                Utils.trackLogThread("current date ");
                Date dateAndTime = getDate(SharedValues.getInstance(context).getEndDate());

                Utils.trackLogThread("with in range "+isWithinRange(currentDate));
                if (isWithinRange(currentDate))
                {
                    // Set alert one day before the end date
                    Date date1 = new Date(dateAndTime.getTime() - 1000 * 60 * 60 * 24 * 1);
                    reminderDate = DateUtilities.getDateFormat(date1, DateUtilities.REQUIRED_DATE_FORMAT_6);
                    SharedValues.getInstance(context).setReminderDate(reminderDate);
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return reminderDate;
    }

    /**
     * The start date counts as inside the range and the end date does not. With a start of Monday
     * and an end of Friday, Monday to Thursday give true and Friday gives false.
     */
    public static boolean isWithinRange(Date testDate) {

        Utils.trackLogThread("checking date is within the range ");
        try {
            Date sDate=null,eDate=null;
            if (SharedValues.getInstance(context).getStartDate()!=null)
                sDate=DateUtilities.getDate(SharedValues.getInstance(context).getStartDate());
            if (SharedValues.getInstance(context).getEndDate()!=null)
                eDate=DateUtilities.getDate(SharedValues.getInstance(context).getEndDate());

            // If either stored date is missing or unparseable, the date is null here and
            // getDateFormat returns "". Parsing "" then throws, which is caught and gives false.
            String startDate= getDateFormat(sDate,DateUtilities.REQUIRED_DATE_FORMAT_3);
            String endDate= getDateFormat(eDate,DateUtilities.REQUIRED_DATE_FORMAT_3);

            Date start = new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_3).parse(startDate);
            Date end = new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_3).parse(endDate);
            if (testDate.equals(start) || (testDate.after(start) && testDate.before(end)))
            {
                return true;
            }
                return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * The format check is the same as in getDateFormat(Date, String), but nothing is caught, so a
     * null date throws to the caller.
     */
    public static String getUTCFormattedString(Date date, String requiredFormatStr) throws Exception {
        if (TextUtils.isEmpty(requiredFormatStr))
            throw new Exception("Date conversion failed. Unknown required format "
                    + requiredFormatStr);
        SimpleDateFormat dateFormat = new SimpleDateFormat(requiredFormatStr);
        return dateFormat.format(date);
    }

    /**
     * Parses and then reformats yyyy-MM-dd. Because parsing is lenient, an out-of-range month or
     * day rolls over instead of failing. Null, empty or unparseable input gives "".
     */
    public static String getDayInUTCFormatString(String dayOfDate) {
        if (dayOfDate != null && !dayOfDate.isEmpty()) {
            try {
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_3,
                                Locale.ENGLISH);
                Date date = simpleDateFormat.parse(dayOfDate);
                return simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Changes the Date that is passed in and returns that same object, so a caller who needs the
     * original must pass a copy. A negative hours value moves the time back.
     */
    public static Date addHours(Date date, int hours) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.HOUR_OF_DAY, hours);
        date.setTime(c.getTimeInMillis());
        return date;
    }

    /**
     * Uses the default time zone and gives 00:00 of that day. Null or unparseable input gives null
     * rather than throwing.
     */
    public static Date getDate(String date)
    {
        Date d=null;
        try
        {
             d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return d;
    }

    public static Date getDateAndTime(String date)
    {
        Date d=null;
        try
        {
            d = new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_6).parse(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Changes yyyy-MM-dd'T'HH:mm:ss into DATE_FORMAT_12, which has two spaces before the time and
     * drops the seconds. Null, empty or unparseable input gives null.
     */
    public static String getDateTimeFormat(String date1) {
        Date date= null;
        if (date1 != null && !date1.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_6);
            try {
                date = format.parse(date1);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            return new SimpleDateFormat(DateUtilities.DATE_FORMAT_12).format(date);
        }
        return null;

    }


    public static Date getDateForReminder(String date)
    {
        Date d=null;
        try
        {
            d = new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_6).parse(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Does the same parse as getDate, and no time zone shift is applied here.
     */
    public static Date convertLocalToUTC(String timeToConvert) {
        return getDate(timeToConvert);
    }

    public static Date convertUTCToLocal(Date date) {
        // Adds the default zone's offset as it is right now, not the offset on the given date. An
        // offset of +2h adds 7,200,000 ms.
        return new Date(date.getTime() + TimeZone.getDefault().getOffset(new Date().getTime()));

    }

    /**
     * There is no check on the format here, so a null or invalid pattern throws to the caller.
     */
    public static String changeDateFormat(Date d,String format)
    {

        SimpleDateFormat sdf;
        sdf=new SimpleDateFormat(format);
        return sdf.format(d);
    }

    public static String getCurrentDateTime() {

        SimpleDateFormat sdf;
        sdf=new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_1);
        return sdf.format(new Date());

    }

    public static String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf;
        sdf=new SimpleDateFormat(DateUtilities.REQUIRED_DATE_FORMAT_7);
        return sdf.format(cal.getTime());

    }
    /**
     * Splits the decimal text of hoursValue into whole hours and a fraction, and rounds the
     * fraction to minutes. For 7.75, 0.75 * 60 = 45, which gives "07:45". For 1.999, 59.94 rounds
     * to 60, which carries into hours and gives "02:00". Zero, negative values and any failure
     * give "00:00".
     */
    public static String getHoursOrMinutesFromLN(double hoursValue) {
        try {
            if (hoursValue > 0) {
                String s = "" + hoursValue;
                if (s.contains(".")) {
                    String[] firstString = s.split("\\.");
                    int hours = Integer.parseInt(firstString[0]);

                    String s1 = "0." + firstString[1];
                    float f = Float.parseFloat(s1);


                    int minutes = Math.round(f * 60);
                    if (minutes == 60) {
                        hours++;
                        minutes = 0;
                    }
                    return String.format("%02d:%02d", hours, minutes);
                } else {
                    return String.format("%02d:%02d", s, 0);
                }

            } else
                return String.format("%02d:%02d", 0, 0);
        } catch (Exception e) {
            return String.format("%02d:%02d", 0, 0);
        }
    }

    /**
     * The input must be "H:M". A missing part or a non-number throws. For "01:20", 80 minutes
     * divided by 60 gives "1.33", and a total of 0 gives "0.00".
     */
    public static String convertMinutesToLNHours(String time) {

        String hour_min[] = time.split(":");

        int hours = Integer.parseInt(hour_min[0]);
        int minutes = Integer.parseInt(hour_min[1]);
        double t = hours * 60 + minutes;

        if (t > 0) {
            double value = t / 60;
            return String.format(Locale.ENGLISH,"%.2f", value);
        }
        else
            return "0.00";
    }

    /**
     * Zero-pads both parts, so "7:5" gives "07:05". Malformed input throws instead of falling
     * back.
     */
    public static String localTimeToStandard(String localTime) {
        String hour_min[] = localTime.split(":");

        int hours = Integer.parseInt(hour_min[0]);
        int minutes = Integer.parseInt(hour_min[1]);

        return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);

    }

    /**
     * Same padding as localTimeToStandard, but on failure the input is returned unchanged.
     */
    public static String standardToLocal(String time) {
        try {
            String hour_min[] = time.split(":");

            Integer hours = Integer.parseInt(hour_min[0]);
            Integer minutes = Integer.parseInt(hour_min[1]);
            return String.format("%02d:%02d", hours, minutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Counts whole calendar days from date1 to date2 by local date, ignoring the time of day. The
     * result is negative when date2 is earlier.
     */
    public static int getDaysDifference(Date date1, Date date2) {
        return Days.daysBetween(LocalDate.fromDateFields(date1), LocalDate.fromDateFields(date2)).getDays();
    }

    /**
     * "7:5" gives "07h 05m". Empty input, or text with no ':' (which fails when reading the
     * minutes part), keeps the default "00h 00m".
     */
    public static String getHoursMinsFormat(String time) {
        String stringTime = String.format("%02d%s %02d%s", 0, "h", 0, "m");
        try {
            if (!TextUtils.isEmpty(time)) {
                String[] splitHoursAndMins = time.split(":");
                if (splitHoursAndMins.length > 0) {
                    String hrs = splitHoursAndMins[0];
                    String mins = splitHoursAndMins[1];
                    if (mins.length() < 2) {
                        mins = "0" + mins;
                    }
                    if (hrs.length() < 2) {
                        hrs = "0" + hrs;
                    }
                    stringTime = String.format("%02d%s %02d%s", Integer.parseInt(hrs), "h", Integer.parseInt(mins), "m");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringTime;
    }
}
