/*
 * Static final constants shared across the app: string keys for a kline view and four news
 * sections, an app id, and a refresh interval in milliseconds.
 */
package com.obtevel.app.constants;

public class Configs {
	public static final String KLINE = "kline";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; 
	public static final int REFRESH_TIME= 5000;//刷新时间：5s
	public static final String News_MAIN = "news_home"; 
	public static final String News_Important = "news_important"; 
	public static final String News_Quotation = "news_quotation"; 
	public static final String News_Notice = "news_notice"; 
}
