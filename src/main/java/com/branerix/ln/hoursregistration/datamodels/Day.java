/*
 * Pairs a day's text value with whether it has been submitted, and both can be changed through
 * setters.
 */
package com.branerix.ln.hoursregistration.datamodels;

public class Day {

    private String day;
    private boolean isSubmitted = false;

    public Day(String day, boolean isSubmitted) {
        this.day = day;
        this.isSubmitted = isSubmitted;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }
}
