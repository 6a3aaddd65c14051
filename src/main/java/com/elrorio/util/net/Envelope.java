package com.elrorio.util.net;

/** A message together with the connection it came from; callers name it only as a type. */
public class Envelope<M> {
}
