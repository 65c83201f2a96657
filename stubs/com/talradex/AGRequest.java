// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// a request to protect; transformRequest puts the headers to add into it.
package com.talradex;

import java.util.HashMap;
import java.util.Map;

public class AGRequest {
    public final String url;
    public final Object body;
    private final Map<String, String> headers = new HashMap<>();

    private AGRequest(String url, Object body) {
        this.url = url;
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        private String url;
        private Object body;

        public Builder post(Object body) {
            this.body = body;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public AGRequest build() {
            return new AGRequest(url, body);
        }
    }
}
