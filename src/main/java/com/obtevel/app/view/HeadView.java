/*
 * The view contract for showing an avatar URL and a nickname.
 */
package com.obtevel.app.view;

public interface HeadView extends View {
	void setHeadUrl(String strHeadUrl);

	void setNickName(String strNickName);
}
