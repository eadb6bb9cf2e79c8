/*
 * Pairs one of three event kinds with an optional string held in strHeadUrl; both can be changed
 * through setters after construction, and nothing here ties a given kind to needing that string.
 */
package com.obtevel.app.event;

public class HeadEvent {
    public enum Event {
        HEAD_URL, // 头像
        NICK_NAME, // 昵称
        TAB_DEAL       // 跳转交易Tab
    }

    private String strHeadUrl;
    private Event  event;

    public String getStrHeadUrl() {
        return strHeadUrl;
    }

    public void setStrHeadUrl(String strHeadUrl) {
        this.strHeadUrl = strHeadUrl;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public HeadEvent(Event event, String strHeadUrl) {
        this.strHeadUrl = strHeadUrl;
        this.event = event;
    }

    /**
     * Leaves strHeadUrl null for events created without a value.
     */
    public HeadEvent(Event event) {
        this.event = event;
    }
}
