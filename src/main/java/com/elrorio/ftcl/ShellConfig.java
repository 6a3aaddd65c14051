/*
 * Turns command-line arguments into a set of final connection settings and converts them into
 * TransferSettings. fromArgs passes the named options together with twenty generic key/value
 * options to one OptionParser parse, then reads each named option back and gathers the matched
 * key/value pairs into a SettingsMap. The option names and the labels used by toString are built
 * during class loading by two character-XOR helpers. toSessionSettings picks SFTP or FTP from
 * secure and turns passive mode on unless it is explicitly false.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.Protocol;
import com.elrorio.ftcl.handler.TransferSettings;
import com.elrorio.ftcl.handler.strings.SettingsMap;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.Validation;
import com.elrorio.util.prompt.options.KeyValueOption;
import com.elrorio.util.prompt.options.Option;
import com.elrorio.util.prompt.options.OptionException;
import com.elrorio.util.prompt.options.OptionParser;
import com.elrorio.util.prompt.options.Parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Command line settings of the shell.
 */
public class ShellConfig {

	/**
	 * Option objects are static and shared by every fromArgs call, which reads their values after
	 * parse. The name option is the only one created with true as its second argument, and the
	 * only one read with getValue rather than getValueOrDefault.
	 */
	private static final Option<String> nameSetting =
		Option.stringOption(unscrambleString(xorStringToChars("")), true);
	private static final Option<String> hostSetting =
		Option.stringOption(unscrambleString(xorStringToChars("")), false);
	private static final Option<Integer> portSetting =
		Option.intOption(unscrambleString(xorStringToChars("")), false);
	/**
	 * Parsed as a long and wrapped with TimeInterval.of only when present; an absent timeout
	 * becomes null.
	 */
	private static final Option<Long> timeoutSetting =
		Option.longOption(unscrambleString(xorStringToChars("")), false);
	private static final Option<String> userSetting =
		Option.stringOption(unscrambleString(xorStringToChars("")), false);
	private static final Option<String> passwordSetting =
		Option.stringOption(unscrambleString(xorStringToChars("")), false);
	private static final Option<Boolean> secureSetting =
		Option.booleanOption(unscrambleString(xorStringToChars("")), false);
	private static final Option<String> keyFileSetting =
		Option.stringOption(unscrambleString(xorStringToChars("")), false);
	private static final Option<Boolean> passiveSetting =
		Option.booleanOption(unscrambleString(xorStringToChars("")), false);
	private static final Option<String> directorySetting =
		Option.stringOption(unscrambleString(xorStringToChars("")), false);

	public static ShellConfig fromArgs(String[] args) throws OptionException {
		final OptionParser argumentParser = OptionParser.create();
		// New placeholder objects on every call, so the key/value options carry only the matches
		// from this parse.
		List<KeyValueOption> keySettings = newSettingList();
		// A single parse covers both the named options and the placeholders, and a parse error
		// leaves this method as an OptionException.
		argumentParser.parse(args, toParamArray(keySettings));

		final SettingsMap settings = buildSettings(keySettings);

		return new ShellConfig(
			nameSetting.getValue(),
			hostSetting.getValueOrDefault(null),
			portSetting.getValueOrDefault(null),
			timeoutSetting.isPresent() ? TimeInterval.of(timeoutSetting.getValue()) : null,
			userSetting.getValueOrDefault(null),
			passwordSetting.getValueOrDefault(null),
			secureSetting.getValueOrDefault(null),
			keyFileSetting.getValueOrDefault(null),
			passiveSetting.getValueOrDefault(null),
			directorySetting.getValueOrDefault(null),
			settings);

	}

	private static Parameter[] toParamArray(List<KeyValueOption> keySettings) {
		// The named options come first, followed by the placeholders. They are copied into a
		// LinkedList because the list from Arrays.asList has a fixed size, and addAll on it would
		// throw UnsupportedOperationException.
		List<Parameter> params = new LinkedList<Parameter>(Arrays.asList(nameSetting, hostSetting, portSetting, timeoutSetting,
			userSetting, passwordSetting,
			secureSetting, keyFileSetting, passiveSetting, directorySetting));

		params.addAll(keySettings);

		return params.toArray(new Parameter[params.size()]);
	}

	private static List<KeyValueOption> newSettingList() {
		// a fixed number of options that collect the key/value settings

		List<KeyValueOption> result = new ArrayList<KeyValueOption>(KEY_VALUE_OPTIONS);
		// Every placeholder is built with the EMPTY name, and buildSettings adds at most one entry
		// per placeholder.
		for (int i = 0; i < KEY_VALUE_OPTIONS; i++) {
			result.add(new KeyValueOption(EMPTY));
		}
		return result;
	}

	private static SettingsMap buildSettings(List<KeyValueOption> keySettings) {
		final SettingsMap settings = new SettingsMap();
		for (KeyValueOption setting : keySettings) {
			// Placeholders that matched nothing are skipped, so an empty SettingsMap means no
			// key/value setting was given.
			if (setting.isMatched()) {
				settings.put(setting.getKey(), setting.getMatchedValue());
			}
		}
		return settings;
	}

	public static final String PREFIX = unscrambleString(xorStringToChars(""));
	private static final String EMPTY = "";

	/**
	 * Caps how many key/value pairs one command line can contribute: at most 20 entries reach the
	 * SettingsMap.
	 */
	private static final int KEY_VALUE_OPTIONS = 20;

	public final String name;
	public final String host;
	public final Integer port;
	public final TimeInterval timeout;
	public final String user;
	public final String password;
	public final Boolean secure;
	public final String keyFile;
	public final Boolean passive;
	public final String directory;
	public final SettingsMap settings;

	private static final String[] strings = { unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")),
	unscrambleString(xorStringToChars("")) };

	public ShellConfig(String name, String host, Integer port, TimeInterval timeout, String user, String password,
		Boolean secure, String keyFile, Boolean passive, String directory, SettingsMap settings) {

		// Only name is checked; every other argument may be null, and both toSessionSettings and
		// toString accept those nulls.
		Validation.notNull(name);
		this.name = name;
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		this.user = user;
		this.password = password;
		this.secure = secure;
		this.keyFile = keyFile;
		this.passive = passive;
		this.directory = directory;
		this.settings = settings;
	}

	public TransferSettings toSessionSettings() {
		// Examples: with secure and passive both null, the result is Protocol.FTP with passive on;
		// with secure TRUE and passive FALSE, it is SFTP with passive off. port and timeout pass
		// through as-is, possibly null, while the null slots are fields not set from the command
		// line.
		return new TransferSettings(
			secure != null && secure ? Protocol.SFTP : Protocol.FTP,

			host,
			port,
			timeout,

			user,
			password,
			null,
			null,
			passive == null || passive, /*passive*/
			null,
			null,

			keyFile != null ? new File(keyFile) : null,
			null,
			null,

			null, null, null, null,

			null, null, null, null);
	}

	@Override
	public String toString() {
		// Labels come from strings in a mixed index order, and all eleven entries are used once. A
		// non-null password prints as ****, while a null one prints as null.
		return strings[3] + name + '\''
			+ strings[1] + host + '\''
			+ strings[10] + port
			+ strings[0] + timeout
			+ strings[5] + user + '\''
			+ strings[9] + (password == null ? null : "****") + '\''
			+ strings[6] + secure
			+ strings[4] + keyFile + '\''
			+ strings[7] + passive
			+ strings[2] + directory + '\''
			+ strings[8] + settings + '}';
	}

	/* Decoding step for obfuscated string constants. */
	private static char[] xorStringToChars(String input) {
		// Only a one-character input gets this extra XOR with 38 on its single char; any longer
		// input is returned as a plain char array.
		char[] chars = input.toCharArray();
		if (chars.length == 1)
			chars[0] ^= (char) 38;
		return chars;
	}

	/* Decoding step for obfuscated string constants. */
	private static String unscrambleString(char[] encrypted) {
		// Works in place on the array it is given, with no copy made. The XOR key repeats every
		// five positions: 120, 125, 27, 94, 38. For example, index 7 gives 7 % 5 = 2 and uses 27.
		char[] chars = encrypted;
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= (char) 120;
				break;
			case 1:
				chars[i] ^= (char) 125;
				break;
			case 2:
				chars[i] ^= (char) 27;
				break;
			case 3:
				chars[i] ^= (char) 94;
				break;
			default:
				chars[i] ^= (char) 38;
				break;
			}
		}
		// Interned, so equal results share a single String instance.
		return new String(chars).intern();
	}

}
