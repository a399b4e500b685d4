// Stand-in for the maker's tracking client (com.jalnelix.android.lib.ut): one custom event (id,
// page, arg1, args) and the builder callers fill in before WDUT.commitEvent.
package com.jalnelix.android.lib.ut.bean;

import java.util.Map;

public class TraceInfo {
    public int eventId;
    public String page;
    public String arg1;
    public Map<String, String> args;

    public static class TraceBuilder {
        private final TraceInfo mInfo = new TraceInfo();

        public TraceBuilder setEventId(int eventId) {
            mInfo.eventId = eventId;
            return this;
        }

        public TraceBuilder setPage(String page) {
            mInfo.page = page;
            return this;
        }

        public TraceBuilder setArg1(String arg1) {
            mInfo.arg1 = arg1;
            return this;
        }

        public TraceBuilder setArgs(Map<String, String> args) {
            mInfo.args = args;
            return this;
        }

        public TraceInfo build() {
            return mInfo;
        }
    }
}
