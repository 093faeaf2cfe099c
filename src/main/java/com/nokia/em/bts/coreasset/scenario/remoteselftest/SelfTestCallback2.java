package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/** Caller's side of a self-test started with an argument. */
public interface SelfTestCallback2 extends TestStepController {
}
