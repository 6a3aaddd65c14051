/*
 * Declares a package-private interface with no methods, visible only inside this package.
 */
package com.elrorio.inet.client;

interface Hook {
}
