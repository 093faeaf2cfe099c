package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/** What a self-test report file tells: its test case and procedure names ("" when absent). */
class ReportInfo {

	private final String testCaseName;
	private final String procedureName;

	ReportInfo(String testCaseName, String procedureName) {
		this.testCaseName = testCaseName == null ? "" : testCaseName;
		this.procedureName = procedureName == null ? "" : procedureName;
	}

	String getTestCaseName() {
		return testCaseName;
	}

	String getProcedureName() {
		return procedureName;
	}
}
