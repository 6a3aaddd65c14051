package com.elrorio.ftcl.handler.strings;

import java.util.LinkedHashMap;

/**
 * Key/value settings in the order they were given.
 */
public class SettingsMap extends LinkedHashMap<String, String> {
}
