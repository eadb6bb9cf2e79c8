/*
 * A mutable holder for one request's settings: context, address, type, form pairs, the class to
 * parse the reply into, files, an API object and a processing callback. The first five have
 * setters; files, API and processing have getters only.
 */
package com.obtevel.app.riceball;

import android.content.Context;

import com.obtevel.app.riceball.net.BaseAPI;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 一次请求的参数：地址、表单、返回实体
 */
public class RequestEntity {

	private Context context;
	private String url;
	private int type;
	/**
	 * The class the reply JSON is parsed into.
	 */
	private Class<?> entity;
	/**
	 * Form fields as name-value pairs.
	 */
	private List<NameValuePair> list;
	private List<File> fileList;
	private BaseAPI api;
	private BaseService.DataProcessing processing;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Class<?> getEntity() {
		return entity;
	}

	public void setEntity(Class<?> entity) {
		this.entity = entity;
	}

	public List<NameValuePair> getList() {
		return list;
	}

	public void setList(List<NameValuePair> list) {
		this.list = list;
	}

	public List<File> getFileList() {
		return fileList;
	}

	public BaseAPI getApi() {
		return api;
	}

	public BaseService.DataProcessing getProcessing() {
		return processing;
	}
}
