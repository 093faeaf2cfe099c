/*
 * Wraps the caller's ScenarioState in Extracting before passing the config on to
 * TechLogFileScenario, so every fetched file goes through TechLogFileExtractor first. finished()
 * passes straight through to the caller.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;

import java.io.File;
import java.io.IOException;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * Fetches tech-log files like TechLogFileScenario and unpacks each (gzip / zip, see TechLogFileExtractor)
 * before handing the extracted files to the caller's ScenarioState; a file that cannot be unpacked is
 * handed over as it is.
 */
public class TechLogExtractScenario extends TechLogFileScenario {

	public TechLogExtractScenario(BtsConnection conn, TechLogConfig config, TargetType target) {
		this(conn, config, target, null);
	}

	public TechLogExtractScenario(BtsConnection conn, TechLogConfig config, TargetType target, BiPredicate<String, Integer> filter) {
		// The state taken from the config is replaced by the wrapper; the other config values pass
		// through unchanged.
		super(conn, new Extracting(config.getState(), filter), config.getTransferSource(), config.getLabel(),
				config.getDescription(), config.getFileNames(), config.isPaused(), target);
	}

	private static class Extracting implements ScenarioState {

		private final Logger logger = Logger.getLogger(getClass());
		private final ScenarioState state;
		/**
		 * This is null when the scenario is built by the three-argument constructor, and it goes
		 * to the extractor as it is.
		 */
		private final BiPredicate<String, Integer> filter;
		/**
		 * Numbers the files in order of arrival, so the first file is 1 and the second is 2; the
		 * extractor receives the number with each file.
		 */
		private int sequence;

		Extracting(ScenarioState state, BiPredicate<String, Integer> filter) {
			this.state = state;
			this.filter = filter;
		}

		public void fileReceived(String name, File file) {
			try {
				TechLogFileExtractor extractor = new TechLogFileExtractor(file, name, ++sequence, true, filter);
				for (File extracted : extractor.getExtractedFiles()) {
					state.fileReceived(extracted.getName(), extracted);
				}
			} catch (IOException e) {
				logger.warn(name, e);
				state.fileReceived(name, file);
			}
		}

		public void finished() {
			state.finished();
		}
	}
}
