/*
 * Runs a request described by a RequestEntity through a BaseAPI and returns the handled result,
 * optionally passed through the entity's DataProcessing hook first.
 */
package com.obtevel.app.riceball;

import com.obtevel.app.riceball.net.BaseAPI;
import com.obtevel.app.riceball.net.RequestAPI;

/**
 * 默认提供一组服务方法 规范Activity和Service的使用
  *
 */
public class BaseService {

	public interface DataProcessing {
		Object processing(Object data);
	}

	/**
	 * Returns null when the request reports failure or throws; exceptions are printed, not
	 * rethrown.
	 */
	public static Object getData(RequestEntity request) {
		Object result = null;
		BaseAPI api = setAPI(request);
		try {
			if (api.request()) {
				result = (request.getProcessing() != null) ? (request.getProcessing().processing(api.getHandleResult())) : api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected static BaseAPI setAPI(RequestEntity reqeust){
		BaseAPI api = null;
		// A preset API on the entity wins; otherwise a RequestAPI is built from its context, URL,
		// entity, type, value pairs and file list.
		if (reqeust.getApi() != null) {
			api = reqeust.getApi();
		} else {
			api = new RequestAPI(reqeust.getContext(), reqeust.getUrl(),reqeust.getEntity());
			api.setType(reqeust.getType());
			api.setValuePair(reqeust.getList());
			api.setFileList(reqeust.getFileList());
		}

		return api;
	}
}
