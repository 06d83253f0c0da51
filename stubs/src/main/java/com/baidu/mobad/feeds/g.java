// Stand-in for com.baidu.mobad.feeds.g (Baidu mobads SDK, not served): feed request parameters; a_2 is its
// builder, a_2.a(int) the download-confirm policy, a_2.a() builds.
package com.baidu.mobad.feeds;

public class g {
    final int downloadConfirmPolicy;

    g(int downloadConfirmPolicy) {
        this.downloadConfirmPolicy = downloadConfirmPolicy;
    }

    public static class a_2 {
        private int policy;

        public a_2 a(int downloadConfirmPolicy) {
            policy = downloadConfirmPolicy;
            return this;
        }

        public g a() {
            return new g(policy);
        }
    }
}
