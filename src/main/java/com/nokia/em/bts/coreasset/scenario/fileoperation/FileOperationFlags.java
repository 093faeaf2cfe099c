package com.nokia.em.bts.coreasset.scenario.fileoperation;

/** Opaque switch of FileOperationScenario; false normally. */
class FileOperationFlags {

	static boolean flag;
}
