/*
 * Holds one package-level static int, mode, which is zero until something assigns it.
 */
package com.elrorio.inet.a.a.c.a;

class Config {
  static int mode;
}
