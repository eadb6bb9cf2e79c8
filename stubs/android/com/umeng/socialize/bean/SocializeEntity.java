// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.bean;

/** 一个分享服务（按描述符）的实体，分享回调时交回给调用者。 */
public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
