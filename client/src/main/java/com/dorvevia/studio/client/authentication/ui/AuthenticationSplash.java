/*
 * Shows a borderless splash shell, sized to its background image, where the user picks a profile,
 * enters a login and password, and asks to connect; all application windows are hidden while it is
 * open. The OK button posts an asynchronous DO_LOGIN authentication event on the broker. The
 * result comes back through the inherited loggedIn, loggedFail and loggedOut callbacks, which
 * close the splash and show the windows, show an error, or reopen the splash. Listeners are
 * registered once in postConstruct and removed in preDestroy. The connecting flag is shared by
 * sendLoginEvent, these callbacks and the form's validation runnable, so only one login request is
 * pending at a time.
 */
package com.dorvevia.studio.client.authentication.ui;

import com.dorvevia.studio.client.authentication.Activator;
import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.AuthenticationTypes;
import com.dorvevia.studio.client.authentication.model.repository.ProfileRepository;
import com.dorvevia.studio.client.authentication.model.repository.decorator.ProfileRepositoryDecorator;
import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.ComboField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.PasswordField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.TextField;
import com.dorvevia.studio.client.commons.jface.validation.form.Form;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.MoveShellListener;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.update.StudioVersion;
import com.dorvevia.studio.client.events.update.UpdateEvent;
import com.dorvevia.studio.client.events.update.UpdateEventHandler;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.edit.EditNodeRelationAction;
import com.dorvevia.studio.client.model.ui.actions.edit.RemoveNodesAction;
import com.dorvevia.studio.client.model.ui.actions.edit.WizardCreateNodeRelationAction;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeCombo;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.client.workbench.properties.MainView;

import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

/**
 * Splash shell shown to let the user log in with a profile.
 * While it is open, the application windows are hidden; they are shown again once the login succeeds.
 */
@Creatable
@Singleton
public final class AuthenticationSplash extends AuthenticationEventHandler implements IRepositoryListener {
    
    /**
     * Loaded through SWTUtils.getImageFromUrl; the pixel size of this image becomes the size of
     * the shell.
     */
    private static final String SPLASH_IMAGE_NAME = "platform:/plugin/com.dorvevia.studio.client.authentication/img/splash.png";
    
    // Injected values
    private final ProfileRepositoryDecorator profileRepository;
    /**
     * Used to send login requests and error events, and to receive authentication and update
     * events.
     */
    private final BrokerEventManager eventManager;
    private final MApplication application;
    private final IEclipseContext context;
    
    // Dialog's composite
    private Shell shell;
    private Label stateLabel;
    private Button editButton;
    private Button validButton;
    private Button removeButton;
    private NodeCombo profileCombo;
    private TextField loginField;
    private TextField passwordField;
    
    // State
    private boolean connecting;
    
    /**
     * Kept in a field so it can be unsubscribed on login, subscribed again on logout and removed
     * in preDestroy.
     */
    UpdateEventHandler updateEventHandler;
    
    /**
     * Only stores the injected collaborators; no widget is built here, because open() builds a new
     * shell each time it is called.
     */
    @Inject
    public AuthenticationSplash(
            final ProfileRepositoryDecorator profileRepository, 
            final BrokerEventManager eventManager, 
            final MApplication application,
            final IEclipseContext context) {
        this.profileRepository = profileRepository;
        this.eventManager = eventManager;
        this.application = application;
        this.context = context;
    }
    
    /**
     * Copies the LOGIN and PWD properties of the selected relation's target profile into the two
     * fields. A null relation clears both fields and disables edit and remove, which only work on
     * a selected profile.
     */
    private void fillFields(final INodeRelation relation) {
        if (relation != null) {
            loginField.setValue(relation.getTarget().getProperty(AuthenticationPropertyDescriptors.LOGIN));
            passwordField.setValue(relation.getTarget().getProperty(AuthenticationPropertyDescriptors.PWD));
        } else {
            loginField.setValue("");
            passwordField.setValue("");
        }

        profileCombo.relationsRemoved(null, null);
        removeButton.setEnabled(relation != null);
        editButton.setEnabled(relation != null);
    }

    /**
     * Rebuilds the shell and every widget and reassigns the widget fields. It runs on every
     * open(), so a logout followed by a reopen gets a new UI.
     */
    private void initComponent() {
        final Bundle bundle = Activator.getContext().getBundle();
        final StudioVersion version = new StudioVersion(bundle.getVersion());

        final Display display = SWTUtils.getDisplay();
        final Monitor monitor = SWTUtils.getCursorMonitor();
        final Rectangle bounds = monitor.getBounds();
        
        final Image splashImage = SWTUtils.getImageFromUrl(SPLASH_IMAGE_NAME);
        final int shellWidth = splashImage.getImageData().width;
        final int shellHeight = splashImage.getImageData().height;
        
        // Centres the shell using the primary monitor's size, then adds the origin of the monitor
        // under the cursor. Example: primary width 1920, image width 600, cursor monitor x 1920
        // gives (1920-600)/2+1920 = 2580.
        final int shellX = ((display.getPrimaryMonitor().getBounds().width - shellWidth) / 2) + bounds.x;
        final int shellY = ((display.getPrimaryMonitor().getBounds().height - shellHeight) / 2) + bounds.y;
        
        final GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 20;
        layout.marginWidth = 20;

        // SWT.NONE gives a shell without trim, which is why MoveShellListener and the Escape
        // handler are attached below.
        shell = new Shell(display, SWT.NONE);
        shell.setLayout(layout);
        shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
        shell.setBounds(shellX, shellY, shellWidth, shellHeight);
        
        shell.setText(AuthenticationMessages.messageWelcome);
        shell.setBackgroundImage(splashImage);
        // SWT images hold native resources, and each initComponent loads a new one, so the image
        // is freed together with the shell.
        shell.addDisposeListener(e -> splashImage.dispose());
        // Escape leaves the application the same way as the Quit button: profiles are saved and
        // the JVM exits.
        shell.addListener(SWT.Traverse, e -> {
            if(e.detail == SWT.TRAVERSE_ESCAPE) {
                quit();
            }
        });

        new MoveShellListener(shell);

        // Init controls ///////////////////////////////////////////////////////
        final GridData parentGridData = new GridData(SWT.BEGINNING, SWT.END, true, true);
        parentGridData.widthHint = 380;
                
        final Composite parent = SWTUtils.createComposite(shell, 2, false, 0, 10, parentGridData);

        final String text = version.getFullVersion();

        final Label major = SWTUtils.createLabel(shell, text);
        
        // Double-click on the version label opens the properties view in a separate shell
        major.addMouseListener(
                new MouseAdapter() {
                    // Opens a new MainView in an 800x600 shell; any Throwable is only printed, so
                    // a failure stays inside this handler.
                    @Override
                    public void mouseDoubleClick(final MouseEvent e) { 
                        try {
                            final MainView view = new MainView();
                            // This local shell hides the field of the same name. It is a top-level
                            // shell on the display, not a child of the splash, so closing the
                            // splash does not dispose it.
                            final Shell shell = new Shell(SWTUtils.getDisplay());
                            shell.setSize(800, 600);
                            view.createPartControl(shell);
                            shell.open();
                        } catch (final Throwable t) {
                            t.printStackTrace();
                        }
                    }
        });
        // Collects the field validators below; the form drives the enabled state of the OK button.
        final IForm form = new Form();
        // Profile
        SWTUtils.createLabel(parent, AuthenticationMessages.labelProfile);

        final GridData comboGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        comboGridData.widthHint = 300;
        
        // Four columns: the profile combo followed by the create, edit and remove buttons.
        final Composite combParent = SWTUtils.createComposite(parent, 4, false, 0, 5, comboGridData);

        profileCombo = new NodeCombo(combParent, profileRepository, new TypeDescriptor[] { AuthenticationTypes.PROFILE });
        new ComboField(profileCombo.getControl(), null, form, ControlValidators.COMBO_NON_EMPTY_VALIDATOR);

        // The override makes the wizard create the new profile relation directly under the
        // decorated profile repository.
        final StudioAction createAction = new WizardCreateNodeRelationAction(profileRepository, context, AuthenticationTypes.PROFILE, null, true) {
            @Override
            protected INode getParent() {
                return AuthenticationSplash.this.profileRepository;
            }
        };

        final Button createButton = SWTUtils.createButtonPush(combParent, SWT.END, SWT.CENTER,
                createAction.getImageDescriptor().createImage(), new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        createAction.run();
                        validButton.setFocus();
                    }
                });
        // SWTBot widget key, used by UI tests to find this button.
        createButton.setData("org.eclipse.swtbot.widget.key", "createProfileButton");
        // Edit button
        final StudioAction editAction = new EditNodeRelationAction(profileRepository, context, false);
        editButton = SWTUtils.createButtonPush(combParent, SWT.END, SWT.CENTER,
                editAction.getImageDescriptor().createImage(), new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        editAction.run();
                        // Re-reads the current selection after editing so the login and password
                        // fields show the edited profile values.
                        selectionChanged(null, profileRepository);
                        validButton.setFocus();
                    }
                });
        editButton.setData("org.eclipse.swtbot.widget.key", "editProfileButton");
        // Remove button
        final StudioAction removeAction = new RemoveNodesAction(profileRepository, true, true, true);
        removeButton = SWTUtils.createButtonPush(combParent, SWT.END, SWT.CENTER,
                removeAction.getImageDescriptor().createImage(), new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        removeAction.run();
                    }
                });
        removeButton.setData("org.eclipse.swtbot.widget.key", "removeProfileButton");

        // Login
        loginField = new TextField(SWTUtils.createText(parent), AuthenticationMessages.labelLogin, "", form, ControlValidators.TEXT_NON_EMPTY_VALIDATOR);
        // Password
        passwordField = new PasswordField(SWTUtils.createPassword(parent), AuthenticationMessages.labelPassword, "", form, ControlValidators.TEXT_NON_EMPTY_VALIDATOR);

        // Spanner
        SWTUtils.createSpanner(parent, 1, 1);

        // State
        final GridData stateGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        stateGridData.widthHint = 300;
        stateGridData.heightHint = 30;
        // Status line written only through setState, for connection progress, login errors and
        // update notices.
        stateLabel = SWTUtils.createLabel(parent, "");
        stateLabel.setLayoutData(stateGridData);

        // Spanner
        SWTUtils.createSpanner(parent, 1, 0);

        // Buttons
        final Composite compoButtons = SWTUtils.createComposite(parent, 2, false, 0, 5, new GridData(SWT.END, SWT.BEGINNING, false, false));
        // Also set as the shell's default button in open(), so Enter triggers a login.
        validButton = SWTUtils.createButtonDefault(compoButtons, SWT.FILL, SWT.BEGINNING, CommonsMessages.keywordOk,
                new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        sendLoginEvent();
                    }
                });

        validButton.setData("org.eclipse.swtbot.widget.key", "validButton");
        // The tracked button is tied to the form's validation. The runnable enables it only while
        // no login request is pending.
        form.registerValidationTrackingControl(validButton);
        form.registerValidationTrackingRunnable(() -> { validButton.setEnabled(!connecting);});

        // Must come after the combo, both text fields and the edit and remove buttons are created,
        // because fillFields uses all of them.
        fillFields(profileRepository.getSelection());
        
        final Button quitButton = SWTUtils.createButtonPush(compoButtons, SWT.FILL, SWT.BEGINNING, CommonsMessages.keywordQuit,
                new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        quit();
                    }
                });

        quitButton.setData("org.eclipse.swtbot.widget.key", "quitButton");
    }

    /**
     * Called once from postConstruct, before any open(). From then on this object receives profile
     * selection changes and events on the studio/authentication topic.
     */
    private void initListeners() {        
        profileRepository.registerSelectionListener(this);
        eventManager.subscribe("studio/authentication", false, this);
        
        updateEventHandler = new UpdateEventHandler() {
            @Override
            public void handleEvent(final UpdateEvent event) {
                // Only EXECUTE_UPDATE is shown on the splash. syncExec runs the label change on
                // the UI thread and blocks the caller until it is done.
                if (UpdateEvent.UpdateEventType.EXECUTE_UPDATE.equals(event.getEventType())) {
                    SWTUtils.getDisplay().syncExec(() -> setState(AuthenticationMessages.updateInProgress, StudioColor.YELLOW.toSWT()));
                }
            }
        };
        eventManager.subscribe("studio/update", false, updateEventHandler);
    }

    @Override
    protected void loggedFail() {
        // A blank message from the last event becomes an empty status text, and a missing colour
        // falls back to red. Clearing connecting allows the user to try again.
        final String message = StringUtils.isNullEmptyOrBlank(lastEvent.getMessage()) ? "" : lastEvent.getMessage();
        final Color messageColor = lastEvent.getColor();
        setState(message, messageColor != null ? messageColor : StudioColor.RED.toSWT());
        connecting = false;
    }

    @Override
    protected void loggedIn() {
        connecting = false;
        // After login the splash no longer reacts to update events; loggedOut subscribes the
        // handler again.
        eventManager.unsubscribe(updateEventHandler);
        // Closing disposes the shell, which ends the event loop in open().
        shell.close();
        // Shows the windows and appends the profile label to their titles, e.g. "Studio" becomes
        // "Studio - Local".
        setWindowsVisibleAndOnTop(true, lastEvent.getProfile().getLabel());
    }

    @Override
    protected void loggedOut() {
        connecting = false;
        eventManager.subscribe("studio/update", false, updateEventHandler);
        // Deferred with asyncExec because open() blocks in its own dispatch loop until the splash
        // is disposed.
        SWTUtils.getDisplay().asyncExec(() -> open());
    }

    /**
     * Builds the splash, hides the application windows and restores their original titles, then
     * runs a nested SWT event loop. It returns only after the shell is disposed, which happens
     * when loggedIn closes it, so it must be called on the UI thread.
     */
    public void open() {
        initComponent();
        setWindowsVisibleAndOnTop(false, "");
        shell.setDefaultButton(validButton);
        shell.forceActive();
        shell.open();
        
        final Display display = SWTUtils.getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    @PostConstruct
    public void postConstruct() {
        initListeners();
    }

    @PreDestroy
    public void preDestroy() {
        // Reverses the registrations made in initListeners.
        eventManager.unsubscribe(this);
        eventManager.unsubscribe(updateEventHandler);
        profileRepository.unregisterSelectionListener(this);
    }

    /**
     * Saves the profiles through the undecorated repository; if adapt returns null, nothing is
     * saved. A save failure is reported asynchronously and shown in an error dialog. The JVM exits
     * with status 0 in every case.
     */
    private void quit() {
        try {
            final ProfileRepository undecoratedRepository = profileRepository.adapt(ProfileRepository.class);
            if (undecoratedRepository != null) {
                undecoratedRepository.save();
            }
        } catch (final IOException e) {
            eventManager.async(new ExceptionEvent(e));
            MessageDialogUtils.openError(AuthenticationMessages.errorSaveProfiles);
        }
        System.exit(0);
    }

    @Override
    public void selectionChanged(final Object source, final IRepository repository) {
        // Selection events can arrive before the first open or after login has disposed the shell;
        // the fields are only refreshed while the splash exists.
        if (shell != null && !shell.isDisposed()) {
            fillFields(repository.getSelection());
        }
    }

    /** Send the login event. */
    private void sendLoginEvent() {
        // Ignores repeated clicks while a request is pending; only the loggedIn, loggedFail and
        // loggedOut callbacks reset the flag.
        if (connecting) {
            return;
        }
        connecting = true;

        final IRepository repository = profileRepository.adapt(IRepository.class);
        final INodeRelation selection = repository.getSelection();

        setState(AuthenticationMessages.keywordConnecting, StudioColor.BLUE.toSWT());
        // The selected relation's target is sent as the profile, together with the typed password
        // and login.
        eventManager.async(new AuthenticationEvent(AuthenticationEvent.Type.DO_LOGIN).setProfile(selection.getTarget()).setPwd(passwordField.getValue()).setLogin(loginField.getValue()));
        // Writes the current epoch milliseconds as LAST_CONNEXION as soon as the request is sent,
        // before the login outcome is known.
        selection.getTarget().addPropertyValue(AuthenticationPropertyDescriptors.LAST_CONNEXION, System.currentTimeMillis());
    }
    
    private void setState(String text, final Color color) {
        // Returns without change when the label is already disposed, for example when an update
        // event arrives after the splash has closed.
        if(stateLabel.isDisposed()) return;
        stateLabel.setText(text);
        stateLabel.setToolTipText(text);
        stateLabel.setForeground(color);
        // Lays out the parent again so the new text and its size take effect.
        stateLabel.getParent().layout();
    }
    
    /**
     * Applies visibility and on-top to every top-level window; focus is forced only when showing.
     * With a non-blank message, the current title is stored under the AObject.LABEL.id property
     * and then suffixed. With a blank message, the stored title is put back if one exists.
     * Example: "Studio" is stored, shown as "Studio - Local", then restored to "Studio".
     */
    private void setWindowsVisibleAndOnTop(final boolean visible, final String message) {
        for(final MWindow window : application.getChildren()) {
            window.setVisible(visible);
            window.setOnTop(visible);
            if(visible){
                final Shell windowShell = (Shell) window.getWidget();
                if (windowShell != null && !windowShell.isDisposed()){
                    windowShell.forceFocus();
                }
            }
            
            if(!StringUtils.isNullEmptyOrBlank(message)) {
                window.getProperties().put(AObject.LABEL.id, window.getLabel());
                window.setLabel(window.getLabel() + " - " + message);
            } else {
                final String label = window.getProperties().get(AObject.LABEL.id);
                if(!StringUtils.isNullEmptyOrBlank(label)) { 
                    window.setLabel(label);
                }
            }
        }
    }
}
