/*
 * Runs a parsed FTCL script by acting as the visitor for its command and option nodes: execute
 * hands a node to accept, which calls back the matching method here. Option methods evaluate their
 * node against the shared ScriptContext, store the result in TransferSettings and mirror it into a
 * session variable, and a few also push it into the live FileTransfer. Remote commands need
 * connect to have built a transfer from the current settings first, while local file commands work
 * on java.io.File directly. Results reported by the transfer arrive as listener events and, like
 * other output, pass through printDebug.
 */
package com.elrorio.ftcl.handler;

import com.elrorio.filetransfer.AftpSecurityMode;
import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferChangeDirEvent;
import com.elrorio.filetransfer.FileTransferCommandEvent;
import com.elrorio.filetransfer.FileTransferConnectedEvent;
import com.elrorio.filetransfer.FileTransferCreateDirEvent;
import com.elrorio.filetransfer.FileTransferDeleteDirEvent;
import com.elrorio.filetransfer.FileTransferDeleteFileEvent;
import com.elrorio.filetransfer.FileTransferDisconnectedEvent;
import com.elrorio.filetransfer.FileTransferDownloadEvent;
import com.elrorio.filetransfer.FileTransferFactory;
import com.elrorio.filetransfer.FileTransferListener;
import com.elrorio.filetransfer.FileTransferProgressEvent;
import com.elrorio.filetransfer.FileTransferRenameFileEvent;
import com.elrorio.filetransfer.FileTransferResponseEvent;
import com.elrorio.filetransfer.FileTransferSslHandshakeEvent;
import com.elrorio.filetransfer.FileTransferUploadEvent;
import com.elrorio.filetransfer.FtpTransfer;
import com.elrorio.filetransfer.FtpsTransfer;
import com.elrorio.filetransfer.Protocol;
import com.elrorio.filetransfer.TransferMode;
import com.elrorio.ftcl.handler.command.AppendUploadCommand;
import com.elrorio.ftcl.handler.command.AppendUploadHandler;
import com.elrorio.ftcl.handler.command.AssignCommand;
import com.elrorio.ftcl.handler.command.AssignHandler;
import com.elrorio.ftcl.handler.command.AssignMaskedCommand;
import com.elrorio.ftcl.handler.command.AssignMaskedHandler;
import com.elrorio.ftcl.handler.command.AssignPromptedCommand;
import com.elrorio.ftcl.handler.command.AssignPromptedHandler;
import com.elrorio.ftcl.handler.command.BooleanSettingHandler;
import com.elrorio.ftcl.handler.command.BooleanSettingOption;
import com.elrorio.ftcl.handler.command.ByteLimitHandler;
import com.elrorio.ftcl.handler.command.ByteLimitOption;
import com.elrorio.ftcl.handler.command.ByteOffsetHandler;
import com.elrorio.ftcl.handler.command.ByteOffsetOption;
import com.elrorio.ftcl.handler.command.ChangeDirCommand;
import com.elrorio.ftcl.handler.command.ChangeDirHandler;
import com.elrorio.ftcl.handler.command.CommandExecutor;
import com.elrorio.ftcl.handler.command.ConnectCommand;
import com.elrorio.ftcl.handler.command.ConnectHandler;
import com.elrorio.ftcl.handler.command.ConnectionTimeoutHandler;
import com.elrorio.ftcl.handler.command.ConnectionTimeoutOption;
import com.elrorio.ftcl.handler.command.CopyLocalFileCommand;
import com.elrorio.ftcl.handler.command.CopyLocalFileHandler;
import com.elrorio.ftcl.handler.command.DebugFileHandler;
import com.elrorio.ftcl.handler.command.DebugFileOption;
import com.elrorio.ftcl.handler.command.DebugModeHandler;
import com.elrorio.ftcl.handler.command.DebugModeOption;
import com.elrorio.ftcl.handler.command.DeleteDirCommand;
import com.elrorio.ftcl.handler.command.DeleteDirHandler;
import com.elrorio.ftcl.handler.command.DeleteFileCommand;
import com.elrorio.ftcl.handler.command.DeleteFileHandler;
import com.elrorio.ftcl.handler.command.DeleteLocalFileCommand;
import com.elrorio.ftcl.handler.command.DeleteLocalFileHandler;
import com.elrorio.ftcl.handler.command.DisconnectCommand;
import com.elrorio.ftcl.handler.command.DisconnectHandler;
import com.elrorio.ftcl.handler.command.DownloadCommand;
import com.elrorio.ftcl.handler.command.DownloadDirCommand;
import com.elrorio.ftcl.handler.command.DownloadDirHandler;
import com.elrorio.ftcl.handler.command.DownloadHandler;
import com.elrorio.ftcl.handler.command.EchoCommand;
import com.elrorio.ftcl.handler.command.EchoHandler;
import com.elrorio.ftcl.handler.command.HostnameHandler;
import com.elrorio.ftcl.handler.command.HostnameOption;
import com.elrorio.ftcl.handler.command.IntegerHandler;
import com.elrorio.ftcl.handler.command.IntegerOption;
import com.elrorio.ftcl.handler.command.KeepAliveHandler;
import com.elrorio.ftcl.handler.command.KeepAliveOption;
import com.elrorio.ftcl.handler.command.ListCommand;
import com.elrorio.ftcl.handler.command.ListHandler;
import com.elrorio.ftcl.handler.command.LocalDirCommand;
import com.elrorio.ftcl.handler.command.LocalDirHandler;
import com.elrorio.ftcl.handler.command.LogFileHandler;
import com.elrorio.ftcl.handler.command.LogFileOption;
import com.elrorio.ftcl.handler.command.MakeDirCommand;
import com.elrorio.ftcl.handler.command.MakeDirHandler;
import com.elrorio.ftcl.handler.command.MakeLocalDirCommand;
import com.elrorio.ftcl.handler.command.MakeLocalDirHandler;
import com.elrorio.ftcl.handler.command.MoveLocalFileCommand;
import com.elrorio.ftcl.handler.command.MoveLocalFileHandler;
import com.elrorio.ftcl.handler.command.MultiDownloadCommand;
import com.elrorio.ftcl.handler.command.MultiDownloadHandler;
import com.elrorio.ftcl.handler.command.MultiUploadCommand;
import com.elrorio.ftcl.handler.command.MultiUploadHandler;
import com.elrorio.ftcl.handler.command.PassiveModeHandler;
import com.elrorio.ftcl.handler.command.PassiveModeOption;
import com.elrorio.ftcl.handler.command.PasswordHandler;
import com.elrorio.ftcl.handler.command.PasswordOption;
import com.elrorio.ftcl.handler.command.PortHandler;
import com.elrorio.ftcl.handler.command.PortOption;
import com.elrorio.ftcl.handler.command.ProtocolHandler;
import com.elrorio.ftcl.handler.command.ProtocolOption;
import com.elrorio.ftcl.handler.command.RawCommand;
import com.elrorio.ftcl.handler.command.RawCommandHandler;
import com.elrorio.ftcl.handler.command.RemoveLocalDirCommand;
import com.elrorio.ftcl.handler.command.RemoveLocalDirHandler;
import com.elrorio.ftcl.handler.command.RenameFileCommand;
import com.elrorio.ftcl.handler.command.RenameFileHandler;
import com.elrorio.ftcl.handler.command.RenameLocalFileCommand;
import com.elrorio.ftcl.handler.command.RenameLocalFileHandler;
import com.elrorio.ftcl.handler.command.RunProcessCommand;
import com.elrorio.ftcl.handler.command.RunProcessHandler;
import com.elrorio.ftcl.handler.command.ScriptCommand;
import com.elrorio.ftcl.handler.command.ScriptContext;
import com.elrorio.ftcl.handler.command.SecurityModeHandler;
import com.elrorio.ftcl.handler.command.SecurityModeOption;
import com.elrorio.ftcl.handler.command.SessionVariable;
import com.elrorio.ftcl.handler.command.SleepCommand;
import com.elrorio.ftcl.handler.command.SleepHandler;
import com.elrorio.ftcl.handler.command.StringListHandler;
import com.elrorio.ftcl.handler.command.StringListOption;
import com.elrorio.ftcl.handler.command.TransferModeHandler;
import com.elrorio.ftcl.handler.command.TransferModeOption;
import com.elrorio.ftcl.handler.command.UploadCommand;
import com.elrorio.ftcl.handler.command.UploadDirCommand;
import com.elrorio.ftcl.handler.command.UploadDirHandler;
import com.elrorio.ftcl.handler.command.UploadHandler;
import com.elrorio.ftcl.handler.command.UseSftpHandler;
import com.elrorio.ftcl.handler.command.UseSftpOption;
import com.elrorio.ftcl.handler.command.UsernameHandler;
import com.elrorio.ftcl.handler.command.UsernameOption;
import com.elrorio.ftcl.handler.command.WireEncodingHandler;
import com.elrorio.ftcl.handler.command.WireEncodingOption;
import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.util.FileUtil;
import com.elrorio.util.Quantity;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.StringUtil;
import com.elrorio.util.Timeout;
import com.elrorio.util.Validation;
import com.elrorio.util.prompt.Console;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

/**
 * <p>Executes FTCL commands.</p>
 */
public class CommandHandler implements CommandExecutor,
                                       EchoHandler,
                                       ProtocolHandler,
                                       UseSftpHandler,
                                       HostnameHandler,
                                       PortHandler,
                                       ConnectionTimeoutHandler,
                                       UsernameHandler,
                                       PasswordHandler,
                                       LogFileHandler,
                                       TransferModeHandler,
                                       PassiveModeHandler,
                                       WireEncodingHandler,
                                       DebugModeHandler,
                                       DebugFileHandler,
                                       KeepAliveHandler,
                                       ByteLimitHandler,
                                       ByteOffsetHandler,
                                       SecurityModeHandler,
                                       BooleanSettingHandler,
                                       StringListHandler,
                                       IntegerHandler,
                                       AssignHandler,
                                       AssignMaskedHandler,
                                       AssignPromptedHandler,
                                       LocalDirHandler,
                                       MakeLocalDirHandler,
                                       RemoveLocalDirHandler,
                                       DeleteLocalFileHandler,
                                       MoveLocalFileHandler,
                                       RenameLocalFileHandler,
                                       CopyLocalFileHandler,
                                       RunProcessHandler,
                                       SleepHandler,
                                       ConnectHandler,
                                       DisconnectHandler,
                                       RawCommandHandler,
                                       ChangeDirHandler,
                                       MakeDirHandler,
                                       DeleteDirHandler,
                                       ListHandler,
                                       DeleteFileHandler,
                                       RenameFileHandler,
                                       DownloadHandler,
                                       MultiDownloadHandler,
                                       DownloadDirHandler,
                                       UploadHandler,
                                       AppendUploadHandler,
                                       MultiUploadHandler,
                                       UploadDirHandler,
                                       FileTransferListener {

    // fields
    protected final TransferSettings settings;
    // Builds a fresh FileTransfer from the settings on each connect.
    protected final FileTransferFactory transferFactory;
    // Holds the script's variables; every node here is evaluated against it, and the session
    // variables written here mirror what was stored in settings.
    protected final ScriptContext scriptContext;

    // Source of user input for the prompted and masked assignments.
    protected final Console console;

    // The live connection: null until connect and null again after disconnectQuietly. Setting
    // methods check it so options can be given before connecting, and remote commands reject a
    // null value through ensureConnected.
    protected FileTransfer transfer;
    // Becomes true once applyDebugFile has opened a file stream; resetSession uses it to decide
    // whether there is a debug stream to close.
    protected boolean debugStreamSet;

    // constructors
    public CommandHandler(TransferSettings settings,
                           FileTransferFactory transferFactory,
                           ScriptContext scriptContext,
                           Console console) {
        // Each collaborator is checked before it is stored, so a missing argument fails at
        // construction rather than at the first command that uses it.
        Validation.checkNotNull(settings);
        this.settings = settings;
        Validation.checkNotNull(transferFactory);
        this.transferFactory = transferFactory;
        Validation.checkNotNull(scriptContext);
        this.scriptContext = scriptContext;
        Validation.checkNotNull(console);
        this.console = console;
    }

    // Double dispatch: the node's accept calls the handler method for its own type, so a new
    // command needs both a node type and a matching interface method here.
    public void execute(ScriptCommand commandNode) throws Exception {
        commandNode.accept(this);
    }

    // Ends a script session by dropping any connection, with disconnect errors ignored, and by
    // closing a debug file stream if one was opened; closeDebugStream leaves System.out open.
    public void resetSession() {
        disconnectQuietly();
        if (debugStreamSet) {
            closeDebugStream();
        }
    }

    public void echo(EchoCommand echoCommand) throws Exception {
        // Echo output goes through printDebug, so it is written only when debug mode is true and a
        // debug stream is set.
        printDebug(echoCommand.evaluate(scriptContext));
    }

    public void applyProtocol(ProtocolOption protocolNode) throws Exception {
        // Option methods share one pattern: evaluate the node, store the value in settings, then
        // mirror it into the matching session variable.
        Protocol protocol = protocolNode.evaluate(scriptContext);
        // The protocol is only stored; an open transfer keeps its protocol until connect builds a
        // new one from the settings.
        settings.setProtocol(protocol);
        SessionVariable.PROTOCOL.assign(protocol.name, scriptContext);
    }

    public void applyUseSftp(UseSftpOption useSftpNode) throws Exception {
        boolean useSftp = useSftpNode.evaluate(scriptContext);
        // The variable is assigned for both values, but only true changes the protocol; false
        // leaves whatever protocol was set before, and the PROTOCOL session variable is not
        // touched here.
        SessionVariable.USE_SFTP.assign(useSftp, scriptContext);
        if (useSftp) {
            settings.setProtocol(Protocol.SFTP);
        }
    }

    public void applyHostname(HostnameOption hostnameNode) throws Exception {
        String hostname = hostnameNode.evaluate(scriptContext);
        // Hostname, port, timeout, username and password are only stored in settings; a live
        // transfer is not updated, so they are picked up when connect next builds a transfer.
        settings.setHostname(hostname);
        SessionVariable.HOSTNAME.assign(hostname, scriptContext);
    }

    public void applyPort(PortOption portNode) throws Exception {
        int port = portNode.evaluate(scriptContext);
        settings.setPort(port);
        SessionVariable.PORT.assign(port, scriptContext);
    }

    public void applyConnectionTimeout(ConnectionTimeoutOption connectionTimeoutNode) throws Exception {
        Timeout timeout = connectionTimeoutNode.evaluate(scriptContext);
        settings.setConnectionTimeout(timeout);
        // Only the timeout's value field is mirrored into the session variable, while settings
        // receive the whole Timeout.
        SessionVariable.CONNECTION_TIMEOUT.assign(timeout.value, scriptContext);
    }

    public void applyUsername(UsernameOption usernameNode) throws Exception {
        String username = usernameNode.evaluate(scriptContext);
        settings.setUsername(username);
        SessionVariable.USERNAME.assign(username, scriptContext);
    }

    public void applyPassword(PasswordOption passwordNode) throws Exception {
        String password = passwordNode.evaluate(scriptContext);
        settings.setPassword(password);
        SessionVariable.PASSWORD.assign(password, scriptContext);
    }

    public void applyLogFile(LogFileOption logFileNode) throws Exception {
        String logFilePath = logFileNode.evaluate(scriptContext);
        // The path is wrapped in a File but nothing is created or opened here.
        settings.setLogFile(new File(logFilePath));
        SessionVariable.LOG_FILE.assign(logFilePath, scriptContext);
    }

    public void applyTransferMode(TransferModeOption transferModeNode) throws Exception {
        TransferMode mode = transferModeNode.evaluate(scriptContext);
        settings.setTransferMode(mode);
        SessionVariable.TRANSFER_MODE.assign(mode.name, scriptContext);
        // Transfer mode is one of the settings pushed into an open transfer, through the mode's
        // own applyTo, so it takes effect without reconnecting.
        if (this.transfer != null) {
            mode.applyTo(this.transfer);
        }
    }

    public void applyPassiveMode(PassiveModeOption passiveModeNode) throws Exception {
        boolean passive = passiveModeNode.evaluate(scriptContext);
        settings.setPassive(passive);
        SessionVariable.PASSIVE_MODE.assign(passive, scriptContext);
        // Passive mode is likewise pushed into a live transfer as well as stored for the next
        // connect.
        if (this.transfer != null) {
            this.transfer.setPassive(passive);
        }
    }

    public void applyWireEncoding(WireEncodingOption wireEncodingNode) throws Exception {
        String wireEncoding = wireEncodingNode.evaluate(scriptContext);
        settings.setWireEncoding(wireEncoding);
        SessionVariable.WIRE_ENCODING.assign(wireEncoding, scriptContext);
        if (this.transfer != null) {
            this.transfer.setWireEncoding(wireEncoding);
        }
    }

    public void applyDebugMode(DebugModeOption debugModeNode) throws Exception {
        boolean debugMode = debugModeNode.evaluate(scriptContext);
        settings.setUseDebugMode(debugMode);
        SessionVariable.DEBUG_MODE.assign(debugMode, scriptContext);
        // The transfer gets the flag too, while printDebug reads it from settings, so both sides
        // switch together.
        if (this.transfer != null) {
            this.transfer.setDebug(debugMode);
        }
    }

    public void applyDebugFile(DebugFileOption debugFileNode) throws Exception {
        String debugFilePath = debugFileNode.evaluate(scriptContext);
        File debugFile = new File(debugFilePath);
        // Order matters: parent directories are created first so the stream can be opened, and the
        // previous stream is closed before settings is given the new one; System.out is never
        // closed there.
        FileUtil.makeDirectories(debugFile.getParentFile());
        closeDebugStream();
        // PrintStream(File, String) creates or truncates the file and throws
        // UnsupportedEncodingException if debugEncoding names no charset the runtime knows.
        PrintStream out = new PrintStream(debugFile, debugEncoding);
        settings.setDebugStream(out);
        SessionVariable.DEBUG_FILE.assign(debugFilePath, scriptContext);
        // Records that a file stream now exists, so resetSession will close it.
        debugStreamSet = true;
        if (this.transfer != null) {
            // The transfer gets the same stream object as settings, so its debug output and
            // printDebug lines land in one file.
            this.transfer.setDebugStream(out);
        }
    }

    public void applyKeepAlive(KeepAliveOption node) throws Exception {
        boolean keepAlive = node.evaluate(scriptContext);
        // Keep-alive, byte limit, byte offset, security mode and the generic settings below are
        // only stored and mirrored; none of them is pushed into a live transfer here.
        settings.setKeepAlive(keepAlive);
        SessionVariable.KEEP_ALIVE.assign(keepAlive, scriptContext);
    }

    public void applyByteLimit(ByteLimitOption node) throws Exception {
        Quantity byteLimit = node.evaluate(scriptContext);
        settings.setByteLimit(byteLimit);
        // Only the Quantity's value field is mirrored, as with the timeout; settings keep the
        // whole Quantity.
        SessionVariable.BYTE_LIMIT.assign(byteLimit.value, scriptContext);
    }

    public void applyByteOffset(ByteOffsetOption node) throws Exception {
        Quantity byteOffset = node.evaluate(scriptContext);
        settings.setByteOffset(byteOffset);
        SessionVariable.BYTE_OFFSET.assign(byteOffset.value, scriptContext);
    }

    public void applySecurityMode(SecurityModeOption securityModeNode) throws Exception {
        AftpSecurityMode securityMode = securityModeNode.evaluate(scriptContext);
        settings.setSecurityMode(securityMode);
        SessionVariable.SECURITY_MODE.assign(securityMode.name, scriptContext);
    }

    public void applyBooleanSetting(BooleanSettingOption node) throws Exception {
        boolean option = node.evaluate(scriptContext);
        settings.setBooleanSetting(option);
        SessionVariable.BOOLEAN_SETTING.assign(option, scriptContext);
    }

    public void applyStringList(StringListOption node) throws Exception {
        String[] options = node.evaluate(scriptContext);
        settings.setStringList(options);
        // For the session variable the list elements are joined with no separator, so element
        // boundaries are not kept there; settings keep the array itself.
        SessionVariable.STRING_LIST.assign(StringUtil.join("", options), scriptContext);
    }

    public void applyIntegerValue(IntegerOption node) throws Exception {
        int integer = node.evaluate(scriptContext);
        settings.setIntegerValue(integer);
        SessionVariable.INTEGER_VALUE.assign(integer, scriptContext);
    }

    public void assignVariable(AssignCommand assignVarNode) throws Exception {
        // A plain assignment only writes the variable; unlike the prompted forms it does not call
        // SessionVariable.apply, so assigning to a session option's name this way leaves settings
        // unchanged.
        String value = assignVarNode.evaluate(scriptContext);
        scriptContext.setVariable(assignVarNode.name, value);
    }

    public void assignMaskedVariable(AssignMaskedCommand assignMaskedVarNode) throws Exception {
        String prompt = assignMaskedVarNode.evaluate(scriptContext);
        // The masked prompt reads the value from the console without echoing it, then stores it
        // like any other variable.
        String value = console.promptMasked(prompt);
        scriptContext.setVariable(assignMaskedVarNode.name, value);

        // Pushes the new value into settings when the name matches a session option, so a prompted
        // password or hostname takes effect just as the option command would.
        SessionVariable.apply(assignMaskedVarNode.name, scriptContext, settings);
        // The debug file path is then replayed through applyDebugFile so its stream is opened and
        // handed to any live transfer.
        applyDebugFileIfSet(assignMaskedVarNode.name);
    }

    public void assignPromptedVariable(AssignPromptedCommand assignPromptedVarNode) throws Exception {
        String prompt = assignPromptedVarNode.evaluate(scriptContext);
        // Same flow as the masked form, except the input is read visibly.
        String value = console.prompt(prompt);
        scriptContext.setVariable(assignPromptedVarNode.name, value);

        SessionVariable.apply(assignPromptedVarNode.name, scriptContext, settings);
        applyDebugFileIfSet(assignPromptedVarNode.name);
    }

    public void applyLocalDirectory(LocalDirCommand lcdNode) throws Exception {
        String localDirPath = lcdNode.evaluate(scriptContext);
        File localDir = new File(localDirPath);
        // The directory is not checked for existence here; it is stored for future transfers and
        // pushed into a live one.
        settings.setLocalDirectory(localDir);
        if (this.transfer != null) {
            this.transfer.setLocalDir(localDir);
        }
    }

    public void makeLocalDirectory(MakeLocalDirCommand node) throws Exception {
        String dir = node.evaluate(scriptContext);
        File localDir = new File(dir);
        // Output goes through printDebug with the message formatted around the created directory.
        FileUtil.makeDirectories(localDir);
        printDebug(String.format(messages[2], localDir));
    }

    public void removeLocalDirectory(RemoveLocalDirCommand node) throws Exception {
        String dir = node.evaluate(scriptContext);
        File localDir = new File(dir);
        // Failure comes back as false rather than an exception, and is turned into an IOException
        // so it reaches the caller of execute.
        boolean result = FileUtil.deleteDirectory(localDir, true);
        if (result) {
            printDebug(String.format(messages[12], localDir));
        } else {
            throw new IOException(String.format(messages[11], localDir));
        }
    }

    public void deleteLocalFile(DeleteLocalFileCommand node) throws Exception {
        String filePath = node.evaluate(scriptContext);
        File localFile = new File(filePath);
        // File.delete returns false for a missing file, a non-empty directory or a permission
        // problem, and each of these becomes an IOException.
        boolean result = localFile.delete();
        if (result) {
            printDebug(String.format(messages[4], localFile));
        } else {
            throw new IOException(String.format(messages[3], localFile));
        }
    }

    public void moveLocalFile(MoveLocalFileCommand node) throws Exception {
        String sourcePath = node.evaluate(scriptContext);
        File source = new File(sourcePath);
        // The source path is evaluated before the target, matching the order of the two operands.
        String destPath = node.evaluateTarget(scriptContext);
        File dest = new File(destPath);
        SocketUtil.move(source, dest);
        printDebug(String.format(messages[21], source, dest));
    }

    public void renameLocalFile(RenameLocalFileCommand node) throws Exception {
        String oldName = node.evaluate(scriptContext);
        File oldFile = new File(oldName);
        String newName = node.evaluateTarget(scriptContext);
        File newFile = new File(newName);
        // isSameFile fails on a missing source before the target is touched, and keeps a file renamed to itself
        if (newFile.exists() && !Files.isSameFile(oldFile.toPath(), newFile.toPath())) {
            FileUtil.delete(newFile);
        }
        SocketUtil.move(oldFile, newFile);
        // The message is built from the raw path strings rather than from the File objects.
        printDebug(String.format(messages[9], oldName, newName));
    }

    public void copyLocalFile(CopyLocalFileCommand node) throws Exception {
        String fromFilename = node.evaluate(scriptContext);
        File from = new File(fromFilename);
        String toFilename = node.evaluateTarget(scriptContext);
        File to = new File(toFilename);

        // Copying goes through FileUtil and is then reported through printDebug.
        FileUtil.copy(from, to);
        printDebug(String.format(messages[14], from, to));
    }

    public void runProcess(RunProcessCommand node) throws Exception {
        String cmd = node.evaluate(scriptContext);
        // The command may receive a prefix depending on the operating system; see resolveCommand.
        cmd = resolveCommand(cmd);
        // Runtime.exec(String) splits the command on whitespace without shell quoting, so a quoted
        // argument containing spaces is not kept together.
        Process process = Runtime.getRuntime().exec(cmd);
        // read the output before waiting so a full pipe cannot block the process
        drainProcess(process);
        // The exit code is read but never compared, so a process that exits with a non-zero code
        // still completes the command normally.
        process.waitFor();
        process.exitValue(); // throw IllegalThreadStateException if process not terminated
    }

    public void sleep(SleepCommand node) throws Exception {
        // The evaluated duration is converted to milliseconds; an interrupt during the sleep
        // surfaces as InterruptedException from this command.
        long millis = node.evaluate(scriptContext).toMillis();
        Thread.sleep(millis);
    }

    public void connect(ConnectCommand connectNode) throws Exception {
        // Any earlier connection is dropped first, with its errors ignored, so connect can be
        // repeated within one script.
        disconnectQuietly();
        // The factory receives the settings as they stand at this moment, which is when the
        // connection-only options take effect.
        this.transfer = this.transferFactory.transferFor(settings);
        // The listener is registered before connect so the connected event is already reported to
        // this handler.
        this.transfer.addFileTransferListener(this);
        this.transfer.connect();
    }

    public void disconnect(DisconnectCommand disconnectNode) throws Exception {
        // ensureConnected only checks that a transfer exists; it does not ask whether the
        // connection is still open.
        ensureConnected();
        this.transfer.disconnect();
    }

    public void issueCommand(RawCommand node) throws Exception {
        ensureConnected();
        String command = node.evaluate(scriptContext);
        // Raw commands are sent only for the two FTP transfer types; for any other transfer the
        // command is evaluated and then nothing is sent, without error.
        if (this.transfer instanceof FtpTransfer) {
            ((FtpTransfer) this.transfer).issueCommand(command);
        } else if (this.transfer instanceof FtpsTransfer) {
            ((FtpsTransfer) this.transfer).issueCommand(command);
        }
    }

    public void changeDirectory(ChangeDirCommand cdNode) throws Exception {
        // Remote commands follow one pattern: check for a transfer, evaluate the node, delegate;
        // results are reported through listener events rather than here.
        ensureConnected();
        String dir = cdNode.evaluate(scriptContext);
        this.transfer.setDir(dir);
    }

    public void makeRemoteDirectory(MakeDirCommand mkdirNode) throws Exception {
        ensureConnected();
        String dir = mkdirNode.evaluate(scriptContext);
        this.transfer.makeDirRecursive(dir);
    }

    public void deleteRemoteDirectory(DeleteDirCommand node) throws Exception {
        ensureConnected();
        String dir = node.evaluate(scriptContext);
        this.transfer.deleteDir(dir, true);
    }

    public void listDirectory(ListCommand lsNode) throws Exception {
        String listing;
        ensureConnected();
        // A node that names a directory lists that path; otherwise the no-argument listing is
        // used.
        if (lsNode.hasDirectory()) {
            String dir = lsNode.evaluate(scriptContext);
            listing = this.transfer.getDirListingAsString(dir);
        } else {
            listing = this.transfer.getDirListingAsString();
        }
        // The listing is returned as a string and shown only through printDebug.
        printDebug(listing);
    }

    public void deleteRemoteFile(DeleteFileCommand node) throws Exception {
        ensureConnected();
        String filename = node.evaluate(scriptContext);
        this.transfer.deleteFile(filename);
    }

    public void renameRemoteFile(RenameFileCommand node) throws Exception {
        ensureConnected();
        String oldName = node.evaluate(scriptContext);
        String newName = node.evaluateTarget(scriptContext);
        // Both names are evaluated before the rename call, the old one first.
        this.transfer.renameFile(oldName, newName);
    }

    public void downloadFile(DownloadCommand node) throws Exception {
        ensureConnected();
        String file = node.evaluate(scriptContext);
        // Completion is reported by the download listener event rather than by this method.
        this.transfer.download(file);
    }

    public void multiDownload(MultiDownloadCommand node) throws Exception {
        ensureConnected();
        String files = node.evaluate(scriptContext);
        // The evaluated string is passed on as a whole; any splitting into several files is left
        // to the transfer.
        this.transfer.mdownload(files);
    }

    public void downloadDirectory(DownloadDirCommand node) throws Exception {
        ensureConnected();
        String dir = node.evaluate(scriptContext);
        this.transfer.downloadDir(dir);
    }

    public void uploadFile(UploadCommand node) throws Exception {
        ensureConnected();
        String file = node.evaluate(scriptContext);
        // With a target the remote name is given explicitly; otherwise the two-argument upload is
        // used.
        if (node.hasTarget()) {
            String remoteFilename = node.evaluateTarget(scriptContext);
            this.transfer.upload(file, remoteFilename, false);
        } else {
            this.transfer.upload(file, false);
        }
    }

    public void appendUpload(AppendUploadCommand node) throws Exception {
        ensureConnected();
        String file = node.evaluate(scriptContext);
        if (node.hasTarget()) {
            String remoteFilename = node.evaluateTarget(scriptContext);
            // Mirrors uploadFile except that true is passed as the final flag on both branches.
            this.transfer.upload(file, remoteFilename, true);
        } else {
            this.transfer.upload(file, true);
        }
    }

    public void multiUpload(MultiUploadCommand node) throws Exception {
        ensureConnected();
        String files = node.evaluate(scriptContext);
        this.transfer.mupload(files);
    }

    public void uploadDirectory(UploadDirCommand node) throws Exception {
        ensureConnected();
        String dir = node.evaluate(scriptContext);
        // The directory is wrapped in a File here, while downloadDirectory passes its path as a
        // string.
        this.transfer.uploadDir(new File(dir));
    }

    // FileTransferListener implementation
    public void connected(FileTransferConnectedEvent event) {
        // Listener methods are called by the transfer during its own operations, so their lines
        // appear between any output of the commands that caused them.
        printDebug(String.format(messages[7], event.getHostname()));
    }

    public void disconnected(FileTransferDisconnectedEvent event) {
        printDebug(String.format(messages[15], event.getHostname()));
    }

    public void commandSent(FileTransferCommandEvent event) {
        // no-op
    }

    public void responseReceived(FileTransferResponseEvent event) {
        // no-op
    }

    public void upload(FileTransferUploadEvent event) {
        // The format receives the file name, size and time from the event, in that order.
        printDebug(String.format(messages[13], event.getFilename(), event.getSize(), event.getTime()));
    }

    public void download(FileTransferDownloadEvent event) {
        printDebug(String.format(messages[5], event.getFilename(), event.getSize(), event.getTime()));
    }

    public void progress(FileTransferProgressEvent event) {
        // no-op
    }

    public void createDir(FileTransferCreateDirEvent event) {
        printDebug(String.format(messages[6], event.getDirectory()));
    }

    public void deleteDir(FileTransferDeleteDirEvent event) {
        printDebug(String.format(messages[1], event.getDirectory()));
    }

    public void deleteFile(FileTransferDeleteFileEvent event) {
        printDebug(String.format(messages[0], event.getFile()));
    }

    public void renameFile(FileTransferRenameFileEvent event) {
        printDebug(String.format(messages[10], event.getOldFile(), event.getNewFile()));
    }

    public void changeDir(FileTransferChangeDirEvent event) {
        printDebug(String.format(messages[16], event.getDirectory()));
    }

    public void sslHandshakeCompleted(FileTransferSslHandshakeEvent event) {
        // no-op
    }

    protected void ensureConnected() throws Exception {
        if (this.transfer == null) {
            // A missing transfer is reported as a plain Exception, not a more specific type.
            throw new Exception(messages[8]);
        }
    }

    protected String resolveCommand(String command) {
        // A command already starting with messages[17] is left as it is; otherwise the system
        // property named by messages[20] is upper-cased, and if it starts with messages[19],
        // messages[18] is put in front of the command.
        if (!command.startsWith(messages[17])) {
            String os = System.getProperty(messages[20]).toUpperCase();
            if (os.startsWith(messages[19])) {
                command = messages[18] + command;
            }
        }
        return command;
    }

    protected void applyDebugFileIfSet(String optionName) throws Exception {
        try {
            // forName throws IllegalArgumentException for names that are not session options; the
            // catch below lets ordinary variables pass through silently.
            SessionVariable var = SessionVariable.forName(optionName);
            if (var == SessionVariable.DEBUG_FILE) {
                // The stored variable is cast to StringValue; a value of another type would throw
                // ClassCastException, which the catch does not cover.
                applyDebugFile(
                        new DebugFileOption((StringValue) scriptContext.getVariable(optionName)));
            }
        } catch (IllegalArgumentException e) {
            // the name is not a session option
        }
    }

    protected void drainProcess(Process process) throws Exception {
        // Both readers decode the process output with the platform default charset.
        BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
        BufferedReader stderr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        try {
            // stderr is read on its own thread, so a full stderr pipe cannot block the process while stdout is read
            FutureTask<Void> errors = new FutureTask<Void>(() -> {
                readLines(stderr);
                return null;
            });
            // The stderr reader runs on a new thread while this thread reads stdout to its end.
            new Thread(errors).start();
            readLines(stdout);
            // get waits until stderr reaches its end, and rethrows any IOException from that
            // thread wrapped in ExecutionException.
            errors.get();
        } finally {
            // Both readers are closed even when reading fails, which also closes the process's
            // output streams.
            SocketUtil.closeQuietly(stdout);
            SocketUtil.closeQuietly(stderr);
        }
    }

    protected void readLines(BufferedReader reader) throws IOException {
        String line;
        // Lines are printed until end of stream; since two threads call this, stdout and stderr
        // lines can interleave in any order.
        while ((line = reader.readLine()) != null) {
            printDebug(line);
        }
    }

    protected void disconnectQuietly() {
        if (transfer != null) {
            // Disconnect errors are swallowed, and finally clears the field even when disconnect
            // throws, so the next connect always starts fresh.
            try {
                transfer.disconnect();
            } catch (Exception ignored) {
            } finally {
                transfer = null;
            }
        }
    }

    protected void closeDebugStream() {
        PrintStream out = settings.getDebugStream();
        // System.out is never closed, because closing it would end console output for the whole
        // program.
        if (out == System.out) {
            return;
        }

        SocketUtil.closeQuietly(out);
    }

    protected void printDebug(String message) {
        // The setting is a Boolean, so it has three states: unset, false and true.
        Boolean useDebugMode = settings.getUseDebugMode();
        PrintStream debugStream = settings.getDebugStream();

        // Nothing is printed unless debug mode was explicitly set to true and a debug stream is
        // present; unset, false and a null stream each return silently.
        if (useDebugMode == null) {
            return;
        }

        if (useDebugMode) {
            if (debugStream == null) {
                return;
            }

            debugStream.println(message);
        }
    }

    // static
    protected static final String debugEncoding;
    // Twenty-two format strings used by index with String.format, so the arguments at each call
    // must match that entry's placeholders.
    private static final String[] messages;

    static {
        // The charset name used when applyDebugFile opens a debug file stream.
        debugEncoding = decode("");
        String[] decoded = new String[22];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        decoded[19] = decode("");
        decoded[20] = decode("");
        decoded[21] = decode("");
        // The array is published only after every entry is filled.
        messages = decoded;
    }

    // Each character is XORed with a key chosen by its index modulo 5, from a cycle of five keys;
    // for example index 7 gives 7 % 5 = 2 and key 60, and index 10 gives 0 and key 113. XOR is its
    // own inverse, so applying this twice returns the input.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the canonical pooled instance of the resulting string.
        return new String(chars).intern();
    }
}
