/*
 * An event telling whether notices were read or new ones arrived, plus a type string; only the
 * event is exposed.
 */
package com.obtevel.app.event;

public class NoticeEvent {
	public enum Event {
		NOTICE_NON, // 消息已读
		NOTICE_USE  // 有新消息
	}

	private Event event;
	private String type;

	public NoticeEvent(Event event, String type) {
		this.event = event;
		this.type = type;
	}

	public Event getEvent() {
		return event;
	}

}
