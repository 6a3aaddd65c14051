package com.elrorio.inet.transfer.session.message;

import com.elrorio.util.Quantity;

public class ComplexMessage implements Message2 {
    public final String name;
    public final long time;
    public final Quantity flag;
    public final boolean enabled;
    public final boolean visible;

    public ComplexMessage(String name, long time, Quantity flag, boolean enabled, boolean visible) {
        this.name = name;
        this.time = time;
        this.flag = flag;
        this.enabled = enabled;
        this.visible = visible;
    }
}
