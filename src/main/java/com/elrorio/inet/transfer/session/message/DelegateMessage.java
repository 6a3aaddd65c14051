package com.elrorio.inet.transfer.session.message;

import com.elrorio.inet.transfer.session.SessionRecord;

public class DelegateMessage implements Message2 {
    public final SessionRecord record;

    public DelegateMessage(SessionRecord record) {
        this.record = record;
    }
}
