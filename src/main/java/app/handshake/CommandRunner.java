/*
 * Runs one command line through a shell process, on its own thread. run() starts sh, or su when
 * runAsRoot is set. It starts reader threads for the process's stdout and stderr, writes the
 * command to the shell's stdin and then closes stdin, so the shell reaches end of input after that
 * one command. Subclasses may override onStarted and onOutput and must implement onFinished.
 * onFinished runs in the finally block whether or not the process started, and it is where
 * joinStreams and getExitCode can wait for the process to end.
 */
package app.handshake;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

public abstract class CommandRunner extends Thread
{
	public final String command;
	public final boolean runAsRoot;
	public Process process;
	public StreamLogger stdoutThread;
	public StreamLogger stderrThread;
	public PrintStream stdinWriter;
	public final String logTag;
	public final String shellPath;
	public final String suPath;

    public CommandRunner(final String logTag, final String command,
		final boolean runAsRoot)
    {
		super(logTag +"-stdin");
		this.logTag = logTag;
		this.command = command;
		this.runAsRoot = runAsRoot;
		this.shellPath = resolveBinary("sh");
		this.suPath = resolveBinary("su");
	}

    /**
     * Checks /system/bin/ first, then /system/xbin/. For example, if only /system/xbin/su exists,
     * "su" resolves to "/system/xbin/su". If neither directory has the binary, the bare name is
     * returned and ProcessBuilder looks it up on the PATH.
     */
    public static String resolveBinary(String name)
    {
		for (final String dirPath : new String[] {"/system/bin/", "/system/xbin/"}) {
			final String point = dirPath +name;
			final File fFile = new File(point);

			if (fFile.exists())
				return point;
		}
		return name;
	}

    public void onOutput(final String line)
    {

	}

    public void onInput(final String input)
    {

	}

    public abstract void onFinished();

    public final void joinStreams() throws InterruptedException
    {
		this.stdoutThread.join();
		this.stderrThread.join();
	}

    public final int getExitCode()
    {
		return ProcessUtils.waitForExitCode(this.process);
    }

    public void onStarted()
    {

	}

    @Override
    public final void run()
    {
		// The shell is started with no arguments; the command reaches it only as a line written to
		// its stdin.
		final ProcessBuilder builder = new ProcessBuilder(this.runAsRoot ? this.suPath : this.shellPath);
		Log.d(this.logTag, String.format("invoking external process: %s", ProcessUtils.joinWithSeparator(builder.command(), ' ')));
		try {
			this.process = builder.start();
			this.stdoutThread = new InfoStreamReader(this, this.logTag +"-stdout", this.process.getInputStream(), true);
			this.stdoutThread.start();
			this.stderrThread = new ErrorStreamReader(this, this.logTag +"-stderr", this.process.getErrorStream(), true);
			this.stderrThread.start();
			this.stdinWriter = new PrintStream(this.process.getOutputStream());
			Log.d(this.logTag, String.format("invoking command line: %s", this.command));
			this.stdinWriter.println(this.command);
			this.stdinWriter.flush();
			onStarted();
			// The finally block still runs after this return, so onFinished always follows
			// onStarted.
			return;
		}
		catch (final IOException e) {
			Log.e(this.logTag,String.format("invoking external process: %s", ProcessUtils.joinWithSeparator(builder.command(), ' ')), e);
		}
		finally {
			// If builder.start() threw, stdinWriter, process and both stream threads are still
			// null when onFinished runs. closeQuietly skips a null stream.
			ProcessUtils.closeQuietly(this.stdinWriter);
			onFinished();
		}
	}
}
