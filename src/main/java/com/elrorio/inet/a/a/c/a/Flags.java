/*
 * Holds one package-wide mutable static int, which starts at 0.
 */
package com.elrorio.inet.a.a.c.a;

class Flags {
  static int mode;
}
