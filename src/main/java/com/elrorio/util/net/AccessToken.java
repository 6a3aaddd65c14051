/*
 * Empty package-private class that HostAddressConverter's package constructor takes as a parameter
 * and ignores.
 */
package com.elrorio.util.net;

class AccessToken
{
}
