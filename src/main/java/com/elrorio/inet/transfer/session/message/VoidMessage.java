package com.elrorio.inet.transfer.session.message;

public class VoidMessage implements Message2 {
}
