/*
 * Contract for turning a JSON response into a result object or an int error code.
 */
package com.obtevel.app.riceball.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回数据处理
  *
 */
public interface HttpAPI {

	Object handlerResult(JSONObject obj) throws JSONException;

	int handlerError(JSONObject obj) throws JSONException, Exception;

}
