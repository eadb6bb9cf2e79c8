// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	public SocializeException(String message) {
		super(message);
	}
}
