/*
 * Runs an external program, taken from a node's path and argument properties, on a separate thread
 * after expanding macros in its arguments. internalRun builds the token array, splitting the
 * command on whitespace only on Windows. buildCommandLine then runs each argument token through
 * parseArgs, which replaces $..$, #..#, %..% and &..& macros using context nodes, environment
 * variables, the relation target's properties or a user prompt. CommandRunnable starts the
 * process, collects its error output and reports a non-zero exit through the event manager as both
 * a log entry and a pop-up.
 */
package com.dorvevia.studio.client.system.commands.model.ui.actions;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.ARepositoryAction;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.system.commands.messages.SystemCommandMessages;
import com.dorvevia.studio.client.system.commands.model.SystemCommandPropertyDescriptors;
import com.dorvevia.studio.client.system.commands.model.SystemCommandRepository;
import com.dorvevia.studio.client.utils.OsUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Assert;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * This action will execute a system command.
 *
 */
public class SystemCommandAction extends ARepositoryAction {

	private final String command;
	private final String args;

	private final INodeRelation relation;

	private final BrokerEventManager eventManager;
	/**
	 * Supplies the values for &name& macros; it starts as a dialog-backed UserInput and can be
	 * replaced through setUserInput.
	 */
	private UserInput userInput;
	
	/**
	 * Body of the worker thread started by internalRun; it blocks until the process exits.
	 */
	private class CommandRunnable implements Runnable {

		private final String[] commandLine;

		private CommandRunnable(final String[] commandLine) {
			this.commandLine = commandLine;
		}

		@Override
		public void run() {
			try {
				// Standard output goes straight to this JVM's own standard output, so only the
				// error stream has to be read here.
				final Process p = new ProcessBuilder(commandLine).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
				int waitResult = 0;
				try (InputStream error = p.getErrorStream(); InputStreamReader isrerror = new InputStreamReader(error, "UTF-8"); BufferedReader bre = new BufferedReader(isrerror)) {
					final StringBuilder output = new StringBuilder();
					String line = null;
					// Reading all of stderr before waitFor keeps the child from stalling on a full
					// error pipe; lines are joined with no separator between them.
					while ((line = bre.readLine()) != null) {
						output.append(line);
					}
					waitResult = p.waitFor();
					// For exit code 2 with stderr "boom", the text is the returnCode message
					// followed by ": 2. boom", and it goes both to the log and to a pop-up.
					if (p.exitValue() != 0) {

						StringBuilder sb = new StringBuilder();
						sb.append(SystemCommandMessages.returnCode);
						sb.append(": ");
						sb.append(waitResult);
						sb.append(". ");
						sb.append(output);

						eventManager.async(LogEvent.error(
								SystemCommandAction.class,
								sb.toString()
								));
						eventManager.async(
								new PopUpEvent().setTexts(
										SystemCommandMessages.errorExecuteCommand, 
										sb.toString()
										)
								);
					}

				}
			} catch (InterruptedException | IOException e) {
				// Failures to start, read or wait are posted as an exception event instead of
				// escaping the thread.
				eventManager.async(new ExceptionEvent(e));
			}
		}
	}

	public SystemCommandAction(final IRepository input, final INode node, final INodeRelation relation, final BrokerEventManager eventManager) {
		// The command comes from the node's PATH property and the raw argument string from its
		// ARGS property; the node label becomes the action's label.
		this(node.getLabel(), input, node.getProperty(SystemCommandPropertyDescriptors.PATH), node.getProperty(SystemCommandPropertyDescriptors.ARGS), relation, eventManager);
	}

	private SystemCommandAction(final String label, final IRepository input, final String path, final String args, final INodeRelation relation, final BrokerEventManager eventManager) {
		super(label, input);
		this.args = args;
		this.command = path;
		this.relation = relation;
		this.eventManager = eventManager;
		this.userInput = new UserInput();
		// Construction fails when the path is null, empty or blank.
		Assert.isTrue(!StringUtils.isNullEmptyOrBlank(path), "path must not be null or empty");
	}

	/**
	 * Returns the command plus the whole expanded argument string as a single element, whereas
	 * internalRun splits the arguments into separate tokens.
	 */
	public String[] getCommandLine() {
		return new String[] {
				command,
				parseArgs(args)
		};
	}
	
	@Override
	public boolean isEnabled() {
		return selectionSingle();
	}
	
	public void setUserInput(final UserInput userInput) {
		this.userInput = userInput;
	}
	
	@Override
	protected String getImageDescriptorPath() {
		return "platform:/plugin/com.dorvevia.studio.client.system.commands/icons/Addons.png";
	}

	@Override
	protected IUndoHandler internalRun() {
		final String[] commandLine;
		// On Windows the command is split on whitespace into tokens; elsewhere the trimmed path
		// stays one token, so a path containing spaces is not broken up.
		if (OsUtils.isWindows()) {
			commandLine = buildWindowsCommandLine();
		} else {
			final List<String> tokens = new ArrayList<>();
			tokens.add(command.trim());
			commandLine = buildCommandLine(tokens);
		}
		// A null here means argument expansion aborted, so no process is started.
		if (commandLine == null) {
			return null;
		}
		new Thread(
				new CommandRunnable(commandLine)
				, "[STUDIO] System Command Runtime Exec : '" + String.join(" ", commandLine) + "'"
				)
		.start();
		return null;
	}
	
	private String[] buildWindowsCommandLine() {
		final List<String> tokens = new ArrayList<>();
		final StringTokenizer commandTokens = new StringTokenizer(command);
		while (commandTokens.hasMoreTokens()) {
			tokens.add(commandTokens.nextToken());
		}
		return buildCommandLine(tokens);
	}

	/** Adds the arguments to the command's tokens, each substituted on its own, so a value with spaces stays one argument. */
	private String[] buildCommandLine(final List<String> tokens) {
		// One map is shared by all tokens, so an &name& macro that repeats across several
		// arguments prompts the user only once and reuses the answer.
		final Map<String, String> tmpVariables = new HashMap<>(5);
		final StringTokenizer argTokens = new StringTokenizer(args);
		while (argTokens.hasMoreTokens()) {
			final String parsedArg = parseArgs(argTokens.nextToken(), tmpVariables);
			if (parsedArg == null) {
				return null;
			}
			// Arguments that expand to blank, such as an &-macro whose dialog was cancelled, are
			// dropped rather than passed on as empty strings.
			if (!parsedArg.trim().isEmpty()) {
				tokens.add(parsedArg);
			}
		}
		return tokens.toArray(new String[0]);
	}
	
	/**
	 * Matches one macro: word characters and dots between paired #, %, $ or & delimiters, with '='
	 * also allowed for every delimiter except %. In "-f $file$ &n=3&" it finds "$file$" and
	 * "&n=3&".
	 */
	private static final String CAPTURE_KEY_WORD = "((?:#[\\d\\w\\.=]*#)|(?:%[\\d\\w\\.]*%)|(?:\\$[\\d\\w\\.=]*\\$)|(?:&[\\d\\w\\.=]*&))";
	
	private boolean handleCustomMacro(final String arg, final Matcher m, final StringBuffer result, final Map<String, String> tmpVariables) {
		// The key and default come from the text inside the & delimiters: "&count=3&" gives key
		// "count" and default "3"; without '=' the key itself is the default.
		final String cleanArg = arg.replaceAll("&", "");
		String key = cleanArg;
		String defaultValue = cleanArg;
		if (cleanArg.contains("=")) {
			defaultValue = cleanArg.split("=", -1)[1];
			key = cleanArg.split("=")[0];
		}
		// The user is prompted only the first time a key appears in this map; later occurrences
		// reuse the stored answer.
		if (!tmpVariables.containsKey(key)) {
			final String input = userInput.getUserInput(key, defaultValue);
			tmpVariables.put(key, input);
			// quoteReplacement keeps any '$' or '\' in the user's text literal, so they are not
			// read as group references.
			m.appendReplacement(result, Matcher.quoteReplacement(input));
		} else {
			m.appendReplacement(result, Matcher.quoteReplacement(tmpVariables.get(key)));
		}
		return true;
	}
	
	private String parseArgs(final String args) {
		return parseArgs(args, new HashMap<>(5));
	}
	
	/**
	 * Walks the matches with appendReplacement, so text between macros is copied as is; a macro
	 * whose lookup yields nothing is written back verbatim.
	 */
	private String parseArgs(final String args, final Map<String, String> tmpVariables) {
		final StringBuffer result = new StringBuffer();

		final Pattern p = Pattern.compile(CAPTURE_KEY_WORD);
		final Matcher m = p.matcher(args);

		while (m.find()) {
			final String arg = m.group();
			// $ macros resolve through MACRO_TO_DUO to a node class, a property and a context, and
			// the property of the node found in that context replaces the macro. A $ token missing
			// from the map matches no branch and stays in the output unchanged.
			if (arg.startsWith("$") && SystemCommandRepository.MACRO_TO_DUO.get(arg) != null) {
				final Class<? extends ANode> clazz = SystemCommandRepository.MACRO_TO_DUO.get(arg).getClazz();
				final PropertyDescriptor<?> pd = SystemCommandRepository.MACRO_TO_DUO.get(arg).getPropertyDescriptor();
				final IEclipseContext context = SystemCommandRepository.MACRO_TO_DUO.get(arg).getContext();
				final INode node = ContextUtils.find(context, clazz);
				if (pd != null && node != null) {
					tmpVariables.put(arg, node.getProperty(pd).toString());
					m.appendReplacement(result, Matcher.quoteReplacement(node.getProperty(pd).toString()));
				} else {
					tmpVariables.put(arg, arg);
					m.appendReplacement(result, Matcher.quoteReplacement(arg));
				}
			} else if (arg.startsWith("#")) {
				// # macros name an environment variable through MACRO_TO_SYSTEM; an unknown macro
				// or an unset variable leaves the macro text in place.
				final String sysValue = SystemCommandRepository.MACRO_TO_SYSTEM.get(arg) != null ? System.getenv(SystemCommandRepository.MACRO_TO_SYSTEM.get(arg)) : null;
				if (sysValue != null) {
					tmpVariables.put(arg, sysValue);
					m.appendReplacement(result, Matcher.quoteReplacement(sysValue));
				} else {
					tmpVariables.put(arg, arg);
					m.appendReplacement(result, Matcher.quoteReplacement(arg));
				}
			} else if (arg.startsWith("%")) {
				final PropertyDescriptor<?> pd = SystemCommandRepository.MACRO_TO_PROPERTY_DESCRIPTOR.get(arg);
				if (pd != null) {
					// % macros read a property from the relation's target node.
					tmpVariables.put(arg, relation.getTarget().getProperty(pd).toString());
					m.appendReplacement(result, Matcher.quoteReplacement(relation.getTarget().getProperty(pd).toString()));
				} else {
					tmpVariables.put(arg, arg);
					m.appendReplacement(result, Matcher.quoteReplacement(arg));
				}
			} else if (arg.startsWith("&")) {
				if (!handleCustomMacro(arg, m, result, tmpVariables)) {
					return null;
				}
			} 

		}
		// Copies whatever follows the last macro, so an argument with no macros comes back
		// unchanged.
		m.appendTail(result);


		return result.toString();
	}

}
