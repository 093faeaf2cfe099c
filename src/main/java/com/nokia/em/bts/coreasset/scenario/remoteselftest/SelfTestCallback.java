package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/** The factory's name for the caller's side of a self-test started without an argument. */
public interface SelfTestCallback extends TestStepController {
}
