/*
 * Receives a parsed JSON body on success, plus the inherited error callback.
 */
package com.milavex.sdk.core;

import org.json.JSONObject;

public interface JsonSuccessListener extends HttpRequest.ErrorListener {
 void onSuccess(JSONObject response);
}
