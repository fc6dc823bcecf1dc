/*
 * Runs one HTTP GET or POST on an AsyncTask worker thread and wraps the outcome in an ApiResult.
 * Callers pass the JSON body as params[0] and the URL as params[1]. For POST, sendRequest uses
 * createPost to stamp the body with addTimestamp, run it through CryptoUtil.encrypt with the three
 * key strings and wrap it as {'s':...}. A 200 reply is read by readStream and mapped by Gson onto
 * responseType. Any other status, or any exception, becomes an ApiResult carrying a message
 * instead of data.
 */
package com.prirenia.api;

import android.os.AsyncTask;
import android.util.Base64;

import com.prirenia.beans.ApiResult;
import com.google.gson.Gson;
import com.prirenia.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 请求任务
 */
public class ApiRequestTask<T> extends AsyncTask<String, Void, ApiResult<T>> {

    private Class<T> responseType;

    /**
     * Built once at class load and passed together to CryptoUtil.encrypt for every POST body, both
     * here and in StringApiRequestTask.
     */
    public static final String cipherKeyA = new String(Base64.decode("OTgzMzY5NkE=", Base64.DEFAULT));
    public static final String cipherKeyB = new String(Base64.decode("M0RGQzRFRUE=",Base64.DEFAULT));
    public static final String cipherKeyC = new String(Base64.decode("OUZDRjcxRTU=",Base64.DEFAULT));

    protected String httpMethod;

    /**
     * Request-Send-Task
     */
    public ApiRequestTask(Class<T> responseType, String methodName) {
        // GET and POST are accepted in any letter case, so sendRequest always builds one of the
        // two requests.
        if ("GET".equalsIgnoreCase(methodName) || "POST".equalsIgnoreCase(methodName)) {
            this.responseType = responseType;
            this.httpMethod = methodName;
        } else {
            throw new IllegalArgumentException("Method name is invalid");
        }
    }


    /**
     * Both branches read params[0] and params[1], since the GET branch logs params[0]. With fewer
     * than two params this throws ArrayIndexOutOfBoundsException, which the catch turns into an
     * error result.
     */
    protected ApiResult<T> sendRequest(String... params) {
        ApiResult<T> result = null;
        // A new client is made for each call; the finally block shuts its connection manager down
        // whether the request succeeded or threw.
        HttpClient client = new DefaultHttpClient();
        HttpRequestBase request = null;
        try {
            if ("GET".equalsIgnoreCase(httpMethod)) {
                request = new HttpGet(params[1]);
                Logger.debug("测试"+params[0]+","+params[1]);
            } else if ("POST".equalsIgnoreCase(httpMethod)) {
                Logger.debug("测试"+params[0]+","+params[1]);
                request = createPost(params[0], params[1]);
            }
            Logger.debug("接口：" + request.getURI().toString());
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Gson gson = new Gson();
                String jsonContent = readStream(response.getEntity().getContent());
                Logger.debug("GOT: " + jsonContent);
                // A body that is not valid JSON for responseType throws here and ends in the catch
                // as an error result.
                T obj = gson.fromJson(jsonContent, responseType);
                result = new ApiResult<T>(obj);
            } else {
                String jsonContent = readStream(response.getEntity().getContent());
                Logger.debug("GOT-Http_error: " +  jsonContent);
                // A non-200 result carries the status line and body in its message, with no data
                // and no exception.
                result = new ApiResult<T>("HTTP请求错误：" + response.getStatusLine()+":"+jsonContent, null);
            }
        } catch (Exception e) {
            Logger.error("GOT-Http_exception");
            Logger.error(new ApiResult<T>("API访问错误：" + e.getLocalizedMessage(), e)+"");
            result = new ApiResult<T>("API访问错误：" + e.getLocalizedMessage(), e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * The POST every API call makes: the JSON with a timestamp, ciphered, sent as {'s':...}
     */
    public static HttpPost createPost(String json, String url) throws Exception {
        // The method declares its exceptions, such as encoding failures from StringEntity or
        // failures from CryptoUtil, so that sendRequest's catch handles them.
        String postData = addTimestamp(json);
        String cipherData = CryptoUtil.encrypt(postData, cipherKeyA, cipherKeyB, cipherKeyC);
        String jsonData="{'s':'" + cipherData + "'}";
        Logger.verbose("加密"+jsonData);
        StringEntity entity = new StringEntity(jsonData, "UTF-8");
        HttpPost request = new HttpPost(url);
        request.setHeader("Content-Type", "application/json");
        request.setEntity(entity);
        return request;
    }

    /**
     * Adds a 'ts' member holding the current local time, in yyyy-MM-dd'T'HH:mm:ss.SSSZ form, to a
     * JSON object string. For example, "{'a':1}" becomes "{'a':1,'ts':'<now>'}". The text "{}"
     * becomes "{'ts':'<now>'}" because its head ends with "{". An empty or blank string also
     * becomes "{'ts':'<now>'}". Any other text, such as an array, comes back trimmed but otherwise
     * unchanged, and null input throws.
     */
    public static String addTimestamp(String json) {
        String raw = json.trim();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (raw.endsWith("}")) {
            String head = raw.substring(0, raw.length() - 1).trim();
            raw = head + (head.endsWith("{") ? "" : ",") + "'ts':'" + sdf.format(new Date()) + "'}";
        }
        else if(raw.isEmpty()) raw = "{'ts':'" + sdf.format(new Date()) + "'}";
        return raw;
    }

    /**
     * Reads the whole stream as UTF-8 in chunks of 512 chars until read returns -1; an IOException
     * is rethrown unchecked through sneakyThrow.
     */
    public static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[512];
        int readCnt;
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            do {
                readCnt = r.read(buf);
                if (readCnt > 0) sb.append(buf, 0, readCnt);
            } while (readCnt > -1);
        } catch (IOException e) {
            throw ApiRequestTask.<RuntimeException>sneakyThrow(e);
        }
        return sb.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast is unchecked and erased, so the original checked exception escapes as it is.
        // The RuntimeException return type lets callers write throw sneakyThrow(e), so the
        // compiler sees that path end.
        throw (E) thrown;
    }

    @Override
    protected ApiResult<T> doInBackground(String... params) {
        return sendRequest(params);
    }
}
