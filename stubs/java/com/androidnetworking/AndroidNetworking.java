/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: a small
 * working replacement for the calls the app makes. post(url) builds a real HTTP form POST that
 * runs off the main thread; its JSON object answer (or its error) is delivered on the main thread.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
