package com.quavatra.forum.tool;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.Map;

public class TextTools {
    /**
     * Posts the body as JSON to host + path with the headers and query parameters, and returns the
     * answer. method names the HTTP method, which is POST here.
     */
    public static HttpResponse doPost(String host, String path, String method, Map<String, String> headers,
                                      Map<String, String> querys, String body) throws Exception {
        URIBuilder uri = new URIBuilder(host + path);
        for (Map.Entry<String, String> query : querys.entrySet()) {
            uri.addParameter(query.getKey(), query.getValue());
        }
        HttpPost request = new HttpPost(uri.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        request.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        return new DefaultHttpClient().execute(request);
    }
}
