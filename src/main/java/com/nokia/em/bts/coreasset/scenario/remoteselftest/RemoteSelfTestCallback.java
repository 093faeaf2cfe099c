package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/** Caller's side of a RemoteSelfTest; see {@link TestProgressSink}. */
public interface RemoteSelfTestCallback extends TestProgressSink {
}
