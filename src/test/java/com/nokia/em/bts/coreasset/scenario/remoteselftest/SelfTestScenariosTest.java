/*
 * Checks the remote self-test and the plain self-test scenarios against scripted replies. The
 * remote test asks for the test items and passes them to setItems. It then runs a command whose
 * FileDataMessage lists report files, which a further transfer request fetches. Failures along the
 * way are reported as setStatus codes. The self-test sends a ScenarioStartMessage with or without
 * a description and reports begin and finish, or a status when the reply is another kind or an
 * error.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.coreasset.message.AssetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileDataMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SelfTestScenariosTest extends BtsFixture {

	/**
	 * Wraps a list as an AssetMessage reply by overriding getItems, so the test chooses the item
	 * list directly.
	 */
	private static AssetMessage items(final List<?> items) {
		return new AssetMessage(0) {
			@Override
			public List getItems() {
				return items;
			}
		};
	}

	@Test
	public void remoteSelfTestFetchesTheReports() throws Exception {
		// The report file is written into the device folder before the run, since the scenario
		// fetches it once the command reply names it.
		write(bts.deviceFolder(), "report.xml", "<suite><step/></suite>");
		FileEntry report = new FileEntry();
		report.setName("report.xml");
		bts.answer(ScenarioRequestMessage.class, items(Arrays.asList("cpu", "ram")));
		bts.answer(ScenarioCommandMessage.class, new FileDataMessage(0, 36, Collections.singletonList(report), true));
		factory.createRemoteSelfTest(rec.proxy(RemoteSelfTestCallback.class)).start();
		assertEquals("setItems[[cpu, ram]]", rec.next());
		assertEquals("finished[]", rec.next());
		// The third captured request, after the item query and the command, must be the transfer
		// naming report.xml.
		assertEquals(Arrays.asList("report.xml"), ((FileTransferMessage) bts.requests().get(2)).getFileNames());
	}

	@Test
	public void remoteSelfTestErrors() throws Exception {
		// An error reply to the item query gives status 1, and an empty item list gives status 3.
		bts.answerOnce(ScenarioRequestMessage.class, new ErrorMessage(0));
		factory.createRemoteSelfTest(rec.proxy(RemoteSelfTestCallback.class)).start();
		assertEquals("setStatus[1]", rec.next());
		bts.answerOnce(ScenarioRequestMessage.class, items(Collections.emptyList()));
		factory.createRemoteSelfTest(rec.proxy(RemoteSelfTestCallback.class)).start();
		assertEquals("setStatus[3]", rec.next());
		bts.answerOnce(ScenarioRequestMessage.class, items(Arrays.asList("cpu")));
		// Kind 37 with no file list, instead of 36, makes the command step end in status 28 after
		// setItems.
		bts.answerOnce(ScenarioCommandMessage.class, new FileDataMessage(0, 37, null, true));
		factory.createRemoteSelfTest(rec.proxy(RemoteSelfTestCallback.class)).start();
		// Consumes the setItems call without checking its argument.
		rec.next("setItems");
		assertEquals("setStatus[28]", rec.next());
	}

	@Test
	public void selfTestStartsWithOrWithoutArgument() throws Exception {
		// Kind 34 gives begin then finish, and this one answer serves both runs.
		bts.answer(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 34));
		factory.createSelfTestScenario2(rec.proxy(SelfTestCallback2.class), "10.0.0.1").start();
		assertEquals("begin[]", rec.next());
		assertEquals("finish[]", rec.next());
		assertEquals("10.0.0.1", ((ScenarioStartMessage) bts.requests().get(0)).getDescription());
		factory.createSelfTest(rec.proxy(SelfTestCallback.class)).start();
		assertEquals("begin[]", rec.next());
		assertEquals("finish[]", rec.next());
		// The factory without an address sends a null description.
		assertNull(((ScenarioStartMessage) bts.requests().get(1)).getDescription());
	}

	@Test
	public void selfTestRunningOrRefused() throws Exception {
		// Kind 103 still produces a first call, consumed unchecked, followed by status 0. An error
		// reply ends the same way with status 1.
		bts.answerOnce(ScenarioStartMessage.class, new ScenarioReplyMessage(0, 103));
		factory.createSelfTest(rec.proxy(SelfTestCallback.class)).start();
		rec.next();
		assertEquals("setStatus[0]", rec.next());
		bts.answerOnce(ScenarioStartMessage.class, new ErrorMessage(0));
		factory.createSelfTestScenario2(rec.proxy(SelfTestCallback2.class), "x").start();
		rec.next();
		assertEquals("setStatus[1]", rec.next());
	}
}
