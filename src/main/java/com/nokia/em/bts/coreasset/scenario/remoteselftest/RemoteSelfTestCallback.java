package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/** The factory's name for the caller's side of a RemoteSelfTest. */
public interface RemoteSelfTestCallback extends TestProgressSink {
}
