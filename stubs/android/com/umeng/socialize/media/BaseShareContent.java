// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
	private String mContent;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mImage;

	public void setShareContent(String content) {
		mContent = content;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		mImage = image;
	}

	public void setShareMedia(UMImage image) {
		mImage = image;
	}
}
