/*
 * Maps each session option to a script variable and back. assign stores an option's value as text
 * in the ScriptContext under variableName. apply takes a variable by name, finds the matching
 * constant with forName and lets that constant's applyTo parse the text into the TransferSettings.
 * Names that match no constant are ignored by apply, so ordinary script variables pass through
 * without effect.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.filetransfer.AftpSecurityMode;
import com.elrorio.filetransfer.Protocol;
import com.elrorio.filetransfer.TransferMode;
import com.elrorio.ftcl.handler.TransferSettings;
import com.elrorio.util.Quantity;
import com.elrorio.util.Timeout;

import java.io.File;
import java.util.Locale;

/**
 * The session options as script variables: an option that is set is also assigned to its variable, and a
 * variable that is read from the console is applied to the settings of its option.
 * The variable of a constant is named by the constant in lower case (e.g. {@code hostname}).
 */
public enum SessionVariable {

    PROTOCOL {
        // constantNamed chooses among Protocol.values() by each constant's name field, which is
        // the same lookup ProtocolOption uses.
        void applyTo(TransferSettings settings, String value) {
            settings.setProtocol(
                    ConstantCommand.constantNamed(Protocol.values(), protocol -> protocol.name, value));
        }
    },
    USE_SFTP {
        void applyTo(TransferSettings settings, String value) {
            // Only a true value sets the protocol; false, or any text other than true in some
            // letter case, leaves the current protocol as it is.
            if (Boolean.parseBoolean(value)) {
                settings.setProtocol(Protocol.SFTP);
            }
        }
    },
    HOSTNAME {
        void applyTo(TransferSettings settings, String value) {
            settings.setHostname(value);
        }
    },
    PORT {
        void applyTo(TransferSettings settings, String value) {
            // The text is trimmed before parsing, so " 21 " gives 21, and text that is not a whole
            // number throws NumberFormatException out of apply.
            settings.setPort(Integer.parseInt(value.trim()));
        }
    },
    CONNECTION_TIMEOUT {
        void applyTo(TransferSettings settings, String value) {
            // The number is read as seconds, so "30" becomes Timeout.seconds(30).
            settings.setConnectionTimeout(Timeout.seconds(Long.parseLong(value.trim())));
        }
    },
    USERNAME {
        void applyTo(TransferSettings settings, String value) {
            settings.setUsername(value);
        }
    },
    PASSWORD {
        void applyTo(TransferSettings settings, String value) {
            settings.setPassword(value);
        }
    },
    LOG_FILE {
        void applyTo(TransferSettings settings, String value) {
            settings.setLogFile(new File(value));
        }
    },
    TRANSFER_MODE {
        void applyTo(TransferSettings settings, String value) {
            settings.setTransferMode(
                    ConstantCommand.constantNamed(TransferMode.values(), mode -> mode.name, value));
        }
    },
    PASSIVE_MODE {
        void applyTo(TransferSettings settings, String value) {
            settings.setPassive(Boolean.parseBoolean(value));
        }
    },
    WIRE_ENCODING {
        void applyTo(TransferSettings settings, String value) {
            settings.setWireEncoding(value);
        }
    },
    DEBUG_MODE {
        void applyTo(TransferSettings settings, String value) {
            settings.setUseDebugMode(Boolean.parseBoolean(value));
        }
    },
    DEBUG_FILE {
        void applyTo(TransferSettings settings, String value) {
            // the handler opens the debug file itself
        }
    },
    KEEP_ALIVE {
        void applyTo(TransferSettings settings, String value) {
            settings.setKeepAlive(Boolean.parseBoolean(value));
        }
    },
    BYTE_LIMIT {
        void applyTo(TransferSettings settings, String value) {
            // Byte limit and offset both take a trimmed whole number, so "1024" becomes
            // Quantity.of(1024).
            settings.setByteLimit(Quantity.of(Long.parseLong(value.trim())));
        }
    },
    BYTE_OFFSET {
        void applyTo(TransferSettings settings, String value) {
            settings.setByteOffset(Quantity.of(Long.parseLong(value.trim())));
        }
    },
    SECURITY_MODE {
        void applyTo(TransferSettings settings, String value) {
            settings.setSecurityMode(
                    ConstantCommand.constantNamed(AftpSecurityMode.values(), mode -> mode.name, value));
        }
    },
    BOOLEAN_SETTING {
        void applyTo(TransferSettings settings, String value) {
            settings.setBooleanSetting(Boolean.parseBoolean(value));
        }
    },
    STRING_LIST {
        void applyTo(TransferSettings settings, String value) {
            // The variable holds one text, so it becomes a one-element array and is never split.
            settings.setStringList(new String[] {value});
        }
    },
    INTEGER_VALUE {
        void applyTo(TransferSettings settings, String value) {
            settings.setIntegerValue(Long.parseLong(value.trim()));
        }
    };

    /**
     * For example, CONNECTION_TIMEOUT gives connection_timeout, and Locale.ROOT keeps the result
     * the same under every default locale.
     */
    public final String variableName = name().toLowerCase(Locale.ROOT);

    abstract void applyTo(TransferSettings settings, String value) throws Exception;

    public void assign(Object value, ScriptContext context) {
        // String.valueOf turns a null value into the text null, and apply would later hand that
        // text to applyTo as it is.
        context.setVariable(variableName, String.valueOf(value));
    }

    public static SessionVariable forName(String variableName) {
        // The scan is linear and the match is exact, so "HOSTNAME" or "HostName" is not found,
        // only "hostname".
        for (SessionVariable variable : values()) {
            if (variable.variableName.equals(variableName)) {
                return variable;
            }
        }
        throw new IllegalArgumentException(variableName);
    }

    public static void apply(String name, ScriptContext context, TransferSettings settings) throws Exception {
        SessionVariable variable;
        try {
            variable = forName(name);
        } catch (IllegalArgumentException e) {
            return; // not a session option
        }
        // The variable must already be set in the context, or getVariable throws
        // EvaluationException. The stored value is a literal StringValue, and its toString gives
        // back the raw text.
        variable.applyTo(settings, context.getVariable(name).toString());
    }
}
