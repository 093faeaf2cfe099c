// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.alarm;

import java.util.List;
import java.util.Map;

/** An alarm raised by a device. */
public class Alarm {
    private int type;
    private int number;
    private int severity;
    private String text;
    private AlarmSource alarmSource;
    private String time;
    private String source;

    protected Alarm() {
    }

    @SuppressWarnings("rawtypes")
    public Alarm(int type, int number, int severity, int a4, int a5, String text, AlarmSource alarmSource,
            String time, Map m9, Map m10, String source, int a12, int a13, int a14, int a15, int a16, int a17,
            String s18, int a19, String s20, int a21, List l22, int a23) {
        this.type = type;
        this.number = number;
        this.severity = severity;
        this.text = text;
        this.alarmSource = alarmSource;
        this.time = time;
        this.source = source;
    }
}
