package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/** The factory's name for the caller's side of a self-test started with an argument. */
public interface SelfTestCallback2 extends TestStepController {
}
