// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the headers of a response, for parseResponse.
package com.talradex;

import java.util.HashMap;
import java.util.Map;

public class AGResponse {
    private final Map<String, String> headers;

    private AGResponse(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        private Map<String, String> headers = new HashMap<>();

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public AGResponse build() {
            return new AGResponse(headers);
        }
    }
}
