package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Reply to a test level request: a result code (36 = ok).
 */
public class TestLevelResponse extends ResultCodeMessage {

    public TestLevelResponse(int id, Node node) throws Exception {
        super(id, node);
    }

    public TestLevelResponse(int id, int code) {
        super(id, code);
    }
}
