// Stand-in for com.baidu.mobad.feeds.RequestParameters (Baidu mobads SDK, not served): feed request parameters and
// their Builder.
package com.baidu.mobad.feeds;

public class RequestParameters {
    final int downloadConfirmPolicy;

    RequestParameters(int downloadConfirmPolicy) {
        this.downloadConfirmPolicy = downloadConfirmPolicy;
    }

    public static class Builder {
        private int policy;

        public Builder downloadAppConfirmPolicy(int downloadConfirmPolicy) {
            policy = downloadConfirmPolicy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(policy);
        }
    }
}
