/*
 * Tests the commissioning scenario. After a positive reply to the create request, the device sends
 * a file list, and each listed file is either fetched or reported as aborted depending on whether
 * it exists in the device folder. The files that exist are fetched through one transfer request. A
 * refusal or an error reply each end in onError with a status value.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.BtsFixture;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CommissioningScenarioTest extends BtsFixture {

    /**
     * Builds a list entry that carries only a name, which is all these tests set.
     */
    private static FileEntry entry(String name) {
        FileEntry entry = new FileEntry();
        entry.setName(name);
        return entry;
    }

    @Test
    public void filesOfTheListAreFetchedAndNamedRight() throws Exception {
        // Only site.xml is written to the device folder, so gone.xml is the entry expected to
        // abort.
        Files.write(new File(bts.deviceFolder(), "site.xml").toPath(), new byte[] { 1 });
        bts.answer(CreateScenarioRequest.class, new ResultMessage(0, true),
                new FileListResponse(0, 42, Arrays.asList(entry("gone.xml"), entry("site.xml"))));
        factory.createCommissioning(rec.proxy(CommissioningCallback.class)).start();
        // The three callbacks are collected into a set so the test does not depend on the order in
        // which they arrive.
        HashSet<String> calls = new HashSet<String>();
        for (int i = 0; i < 3; i++) {
            calls.add(rec.next());
        }
        assertEquals(new HashSet<String>(Arrays.asList("onFileAborted[gone.xml]", "onCompleted[]",
                "onFileCompleted[site.xml]")), calls);
        // The two requests are the create request and a single FileTransferMessage that names only
        // the file present on the device.
        assertEquals(2, bts.requests().size());
        assertEquals(Arrays.asList("site.xml"), ((FileTransferMessage) bts.requests().get(1)).getFileNames());
    }

    @Test
    public void refusalAndWrongReplyAreErrors() throws Exception {
        // answerOnce scripts one reply, so each of the two starts meets its own answer. The
        // refusal's 44 reaches onError unchanged, while an ErrorMessage gives 28.
        bts.answerOnce(CreateScenarioRequest.class, new ResultMessage(0, false, 44));
        factory.createCommissioning(rec.proxy(CommissioningCallback.class)).start();
        assertEquals("onError[44]", rec.next());
        bts.answerOnce(CreateScenarioRequest.class, new ErrorMessage(0));
        factory.createCommissioning(rec.proxy(CommissioningCallback.class)).start();
        assertEquals("onError[28]", rec.next());
    }
}
