/*
 * Package-private empty marker interface that declares no methods and holds no state.
 */
package com.elrorio.inet.codec;

interface CodecMarker {}
