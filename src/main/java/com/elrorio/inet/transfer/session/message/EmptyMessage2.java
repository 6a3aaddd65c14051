package com.elrorio.inet.transfer.session.message;

public class EmptyMessage2 implements Message2 {
}
