/*
 * Base for one network call. The constructor fixes the context and address, setters supply the
 * type, form pairs and files, and a subclass's request() performs the call and leaves the parsed
 * reply in handleResult for getHandleResult to return.
 */
package com.obtevel.app.riceball.net;

import android.content.Context;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 接口请求基类
 */
public abstract class BaseAPI {

	protected Context mContext;
	protected String url;
	protected int type;
	protected List<NameValuePair> valuePair;
	protected List<File> fileList;
	protected Object handleResult;

	public BaseAPI(Context context, String url) {
		this.mContext = context;
		this.url = url;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValuePair(List<NameValuePair> valuePair) {
		this.valuePair = valuePair;
	}

	public void setFileList(List<File> fileList) {
		this.fileList = fileList;
	}

	public Object getHandleResult() {
		return handleResult;
	}

	/**
	 * Called after the setters; true means handleResult now holds a result.
	 */
	public abstract boolean request() throws Exception;
}
