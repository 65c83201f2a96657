// Stands in for Firebase's UserAgentPublisher (platforminfo) under the short name q.i that d_2 implements.
package com.google.firebase.q;

public interface i {
    String a();
}
