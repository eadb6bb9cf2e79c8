/*
 * Carries an event kind, currently only TAB_DEAL, together with an optional code string; both
 * fields are mutable through setters after construction.
 */
package com.obtevel.app.event;

public class DealEvent {
    public enum Event {
        TAB_DEAL       // 交易Tab
    }

    private String strCode;
    private Event  event;

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public DealEvent(Event event, String strCode) {
        this.strCode = strCode;
        this.event = event;
    }

    /**
     * Leaves strCode null, so a receiver reading the code must handle its absence.
     */
    public DealEvent(Event event) {
        this.event = event;
    }
}
