/*
 * Reads an event's description, start and end from a JSON string through SSAObj into plain string
 * fields. Each field is left null when its key is absent, and the start is taken from the "init"
 * key.
 */
package com.ironsource.sdk.data;

public class SSAEventCalendar extends SSAObj {

    // event calendar keys
    private String idKey = "id";
    private String descriptionKey = "description";
    private String initKey = "init";
    private String endKey = "end";
    private String statusKey = "status";

    // recurrence keys
    private String recurrenceKey = "recurrence";
    private String reminderKey = "reminder";
    private String frequencyKey = "frequency";
    private String intervalKey = "interval";
    private String expiresKey = "expires";

    // recurrence exception dates keys
    private String exceptionDatesKey = "exceptionDates";

    // recurrence days in week
    private String daysInWeekKey = "daysInWeek";

    // recurrence days in month
    private String daysInMonthKey = "daysInMonth";

    // recurrence days in year
    private String daysInYearKey = "daysInYear";

    // recurrence weeks in month
    private String weeksInMonthKey = "weeksInMonth";

    // recurrence months in year
    private String monthsInYearKey = "monthsInYear";

    // recurrence frequency values
    private String dailyKey = "daily";
    private String weeklyKey = "weekly";
    private String monthlyKey = "monthly";
    private String yearlyKey = "yearly";

    // members
    private String description;
    private String start;
    private String end;

    /**
     * A malformed string gives an empty JSON object in SSAObj, so all three fields then stay null
     * and the constructor does not throw.
     */
    public SSAEventCalendar(String jsonStr) {
        super(jsonStr);

        // parse event calendar keys
        if(containsKey(descriptionKey))
            setDescription(getString(descriptionKey));

        // The start comes from "init", not from a "start" key, so the incoming JSON has to use
        // that name.
        if(containsKey(initKey))
            setStart(getString(initKey));

        if(containsKey(endKey))
            setEnd(getString(endKey));
    }

    public String getDescription() {
        return description;
    }

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Setters change only these fields and do not write back into the backing JSON object, so
     * toString still shows the parsed input.
     */
    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
