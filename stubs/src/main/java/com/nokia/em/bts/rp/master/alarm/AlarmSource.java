// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.alarm;

/** Source of an alarm. */
public class AlarmSource {
}
