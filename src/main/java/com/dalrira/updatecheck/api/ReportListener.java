package com.dalrira.updatecheck.api;

/**
 * The host's report listener; the same contract as the module's own.
 */
public interface ReportListener extends com.dalrira.updatecheck.listener.ReportListener {
}
