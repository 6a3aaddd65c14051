package com.elrorio.inet.transfer.session.message;

public class EmptyMessage implements Message2 {
}
