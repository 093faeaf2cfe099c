// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.util.concurrency;

/** Base of a unit of work run by a thread. */
public abstract class Worker implements Runnable {
}
