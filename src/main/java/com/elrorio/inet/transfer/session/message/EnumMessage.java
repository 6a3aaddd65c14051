package com.elrorio.inet.transfer.session.message;

import com.elrorio.inet.transfer.session.Mode;

public class EnumMessage implements Message2 {
    public final Mode mode;

    public EnumMessage(Mode mode) {
        this.mode = mode;
    }
}
