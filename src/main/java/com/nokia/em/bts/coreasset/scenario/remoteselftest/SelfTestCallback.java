package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/** Caller's side of a self-test started without an argument. */
public interface SelfTestCallback extends TestStepController {
}
