/*
 * Shows JFace message dialogs, titled with localized keywords, on the SWT display thread. Each
 * public method wraps its dialog in a Runnable for run, which runs it at once on the UI thread or
 * hands it over from other threads. Confirm and question keep the user's answer in a Holder, so
 * they need the synchronous path.
 */
package com.dorvevia.studio.client.commons.jface.dialogs;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;

import javax.xml.ws.Holder;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public final class MessageDialogUtils {
	private static final String INFO = CommonsMessages.keywordInfo;
	private static final String ERROR = CommonsMessages.keywordError;
	private static final String CONFIRM = CommonsMessages.keywordConfirm;
	private static final String QUESTION = CommonsMessages.keywordQuestion;

	public static boolean openConfirm(final String message) {
		// A Holder gives the lambda a writable slot, since captured locals must be effectively
		// final.
		final Holder<Boolean> confirmed = new Holder<>(false);

		run(
				() ->
						confirmed.value =
								MessageDialog.openConfirm(
										SWTUtils.getDisplay().getActiveShell(), CONFIRM, message),
				true);

		return confirmed.value;
	}

	public static void openError(final String message) {
		// Passing false queues the dialog and returns at once, so a caller off the UI thread
		// continues before the error appears.
		run(
				() ->
						MessageDialog.openError(
								SWTUtils.getDisplay().getActiveShell(), ERROR, message),
				false);
	}

	public static void openInformation(final String message) {
		run(
				() ->
						MessageDialog.openInformation(
								SWTUtils.getDisplay().getActiveShell(), INFO, message),
				true);
	}

	public static boolean openQuestion(final String message) {
		final Holder<Boolean> confirmed = new Holder<>(false);

		run(
				() ->
						confirmed.value =
								MessageDialog.openQuestion(
										SWTUtils.getDisplay().getActiveShell(), QUESTION, message),
				true);

		return confirmed.value;
	}

	private static void run(final Runnable runnable, final boolean syncExec) {
		final Display d = SWTUtils.getDisplay();

		// Widgets must be opened on the display's own thread; any other thread hands the runnable
		// to it.
		if (Thread.currentThread() != d.getThread()) {
			if (syncExec) {
				d.syncExec(runnable);
			} else {
				d.asyncExec(runnable);
			}
		} else {
			runnable.run();
		}
	}

	private MessageDialogUtils() {
		/* Not used. */
	}
}
