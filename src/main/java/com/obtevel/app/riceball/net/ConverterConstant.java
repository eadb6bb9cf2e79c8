/*
 * String keys naming the text, JSON and XML data formats.
 */
package com.obtevel.app.riceball.net;

/**
 * 定义变量规范问题
  *
 */
public class ConverterConstant {

	public static final String Text = "text";
	public static final String JSON = "json";
	public static final String XML = "xml";

}
