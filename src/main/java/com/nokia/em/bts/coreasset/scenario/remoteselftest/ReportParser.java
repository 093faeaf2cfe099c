package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.io.File;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Reads a self-test report file (XML) into the report model (SelfTestScenario): the test case name is the
 * suite's name, the procedure name that of its first step.
 */
class ReportParser {

	private final Logger logger = Logger.getLogger(getClass());

	/** The report's names; null when the file cannot be read. */
	ReportInfo parse(File file) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setExpandEntityReferences(false);
			Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
			SelfTestScenario suite = new SelfTestScenario(root.getChildNodes());
			String procedure = suite.getSteps().isEmpty() ? null : suite.getSteps().get(0).getName();
			return new ReportInfo(suite.getName(), procedure);
		} catch (Exception e) {
			logger.warn(file, e);
			return null;
		}
	}
}
