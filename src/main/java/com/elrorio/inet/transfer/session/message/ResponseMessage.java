package com.elrorio.inet.transfer.session.message;

public class ResponseMessage implements Message2 {
}
