/*
 * Performs one blocking HTTP request per call and returns the response body as a string. The
 * two-argument serviceCall passes null params to the three-argument one. That method picks POST,
 * GET or NONE by the method code, attaches the params the way that mode uses, runs the request and
 * reads the entity. Every failure, timeouts included, is printed and returned as null, so callers
 * must check for null instead of catching exceptions.
 */
package com.valrator.onesmartdiet.data;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.HttpGet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class DataServiceMulti {
    /**
     * Request mode codes for serviceCall: GET puts params in a query string, POST puts them in a
     * form body, and NONE appends only their values as path segments.
     */
    public final static int GET = 1;
    public final static int POST = 2;
    public final static int NONE = 3;
    private Context mContext;

    public DataServiceMulti() {
    }

    public DataServiceMulti(Context context) {
        mContext = context;
    }

    /*
     * Making service call
     *
     * @url - url to make request
     *
     * @method - http request method
     */
    public String serviceCall(String url, int method) {
        return this.serviceCall(url, method, null);
    }

    /*
     * Making service call
     *
     * @url - url to make request
     *
     * @method - http request method
     *
     * @params - http request params
     */
    public String serviceCall(String url, int method,
                              List<NameValuePair> params) {
        String response = null; // each call its own answer: calls run on several threads at once
        try {
            // A fresh client per call means no connections or cookies carry over between calls.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpEntity httpEntity = null;
            HttpResponse httpResponse = null;

            HttpParams httpParameters = httpClient.getParams();
            httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
            // Both limits are in milliseconds: 3 s to connect and 3 s of silence while reading;
            // exceeding either throws an IOException that ends in a null return.
            httpParameters.setParameter("http.connection.timeout", 3000);
            httpParameters.setParameter("http.socket.timeout", 3000);

            // Checking http request method type
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                if (params != null) {
                    // Adding post params
                    httpPost.setEntity(new UrlEncodedFormEntity(params,
                            HTTP.UTF_8));
                }

                httpResponse = httpClient.execute(httpPost);

            } else if (method == GET) {
                // appending params to url
                if (params != null) {
                    // Encodes names and values as UTF-8 form pairs, e.g. [(q, a b), (n, 2)] gives
                    // q=a+b&n=2.
                    String paramString = URLEncodedUtils
                            .format(params, "utf-8");
                    url += "?" + paramString;
                }

                HttpGet httpGet = new HttpGet(url);

                httpResponse = httpClient.execute(httpGet);
            } else if (method == NONE) {
                // appending params to url
                if (params != null) {
                    // Names are dropped and values are appended unencoded in list order: base /api
                    // with values 5 and x becomes /api/5/x.
                    String post = "";
                    for (NameValuePair np : params) {
                        post += "/" + np.getValue();
                    }

                    url += post;
                }

                HttpGet httpGet = new HttpGet(url);

                httpResponse = httpClient.execute(httpGet);
            }

            // If the method code matched no branch, httpResponse is still null here, and the
            // NullPointerException ends in the last catch, so null is returned.
            httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                response = EntityUtils.toString(httpEntity);
                Log.d("RESPONSE", response);
                return response;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception or a response without an entity, so the value is
        // null in both cases.
        return response;
    }
}
