/*
 * A variant of ApiRequestTask that skips Gson and returns the raw response body as a String. Its
 * sendRequest builds the same GET, or the same ciphered POST as the parent's createPost, written
 * inline, with params[0] as the body and params[1] as the URL. Unlike the parent, a non-200 reply
 * keeps the body as data alongside the status-line message.
 */
package com.prirenia.api;

import com.prirenia.beans.ApiResult;
import com.prirenia.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class StringApiRequestTask extends ApiRequestTask<String> {

    public StringApiRequestTask(String methodName) {
        // String.class fills the parent's Gson target, which this class's sendRequest never reads.
        super(String.class, methodName);
    }

    @Override
    protected ApiResult<String> sendRequest(String... params) {
        ApiResult<String> result = null;
        HttpClient client = new DefaultHttpClient();
        HttpRequestBase request = null;
        try {
            if ("GET".equalsIgnoreCase(httpMethod)) {
                request = new HttpGet(params[1]);
            } else if ("POST".equalsIgnoreCase(httpMethod)) {
                // Same steps in the same order as createPost: timestamp, then cipher, then wrap as
                // {'s':...}. Change both places together so every POST body keeps one format.
                String postData = addTimestamp(params[0]);
                String cipherData = CryptoUtil.encrypt(postData, cipherKeyA, cipherKeyB, cipherKeyC);
                String jsonData="{'s':'" + cipherData + "'}";
                StringEntity entity = new StringEntity(jsonData, "UTF-8");
                request = new HttpPost(params[1]);
                request.setHeader("Content-Type", "application/json");
                ((HttpPost)request).setEntity(entity);
            }
            Logger.debug(request.getURI().toString());
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String jsonContent = readStream(response.getEntity().getContent());
                Logger.debug("GOT: " + jsonContent);
                result = new ApiResult<String>(jsonContent);
            } else {
                String jsonContent = readStream(response.getEntity().getContent());
                result = new ApiResult<String>(jsonContent, "HTTP请求错误：" + response.getStatusLine(), null);
            }
        } catch (Exception e) {
            // Exceptions, including too few params, give a message and an exception but no data.
            result = new ApiResult<String>("API访问错误：" + e.getLocalizedMessage(), e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected ApiResult<String> doInBackground(String... params) {
        return sendRequest(params);
    }
}
