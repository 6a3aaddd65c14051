package com.elrorio.inet.transfer.session.message;

public class RequestMessage implements Message2 {
}
