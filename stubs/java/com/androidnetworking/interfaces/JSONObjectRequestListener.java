/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: the
 * listener of a request answered with a JSON object.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
