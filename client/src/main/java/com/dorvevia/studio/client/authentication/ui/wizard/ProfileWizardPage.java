/*
 * Edits a profile node's server and proxy connection settings and can test them against the
 * server. customCreateControl builds two groups of form fields, each seeded from the target node's
 * current property values. performFinish copies every field value back onto that same node. test
 * first calls performFinish, then in a scheduler task reads the values back from the node, applies
 * the profile's proxy configuration, authenticates and disconnects, and reports the outcome
 * through the event manager. The Test button is disabled while a test is running and re-enabled on
 * the display thread when the task ends.
 */
package com.dorvevia.studio.client.authentication.ui.wizard;

import com.dorvevia.studio.client.authentication.CustomProxySelector;
import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.AuthenticationTypes;
import com.dorvevia.studio.client.authentication.model.service.ws.AuthenticationWebService;
import com.dorvevia.studio.client.authentication.model.service.ws.DisconnectionWebService;
import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.IntegerTextField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.PasswordField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.TextField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ProfileWizardPage extends CustomWizardPage {

    /**
     * Collaborators supplied by the constructor and used only by test: the scheduler runs the
     * check, the two web services perform it, and the event manager reports its result.
     */
    private final AuthenticationWebService authenticationWebService;
    private final DisconnectionWebService disconnectionWebService;
    private final BrokerEventManager eventManager;
    private final Scheduler scheduler;
    /**
     * Field wrappers are kept as members so that performFinish and the password validator can read
     * their values after customCreateControl has returned.
     */
    private TextField loginTextField;
    private TextField serverUrlTextField;
    private TextField proxyLoginTextField;
    private TextField proxyAddressTextField;
    private TextField serverAddressTextField;

    private CheckField useSslCheckField;
    private CheckField proxyServerCheckField;
    private CheckField proxyInternetCheckField;

    private IntegerTextField proxyPortIntegerTextField;
    private IntegerTextField serverPortIntegerTextField;

    private PasswordField passwordTextField;
    private PasswordField proxyPasswordField;
    /**
     * Kept as a member because the scheduler task in test re-enables it after the check finishes.
     */
    private Button testButton;

    /**
     * Uses the class's simple name as the page name.
     */
    public ProfileWizardPage(
            final Scheduler scheduler,
            final AuthenticationWebService authenticationWebService,
            final DisconnectionWebService disconnectionWebService,
            final BrokerEventManager eventManager) {
        this(ProfileWizardPage.class.getSimpleName(), scheduler, authenticationWebService, disconnectionWebService, eventManager);
    }

    /**
     * Lets a subclass pass a different page name while sharing the same collaborators.
     */
    protected ProfileWizardPage(
            final String pageName,
            final Scheduler scheduler,
            final AuthenticationWebService authenticationWebService,
            final DisconnectionWebService disconnectionWebService,
            final BrokerEventManager eventManager) {
        super(pageName);
        this.scheduler = scheduler;
        this.authenticationWebService = authenticationWebService;
        this.disconnectionWebService = disconnectionWebService;
        this.eventManager = eventManager;
    }

    /**
     * Fields appear in the order they are created: the server fields inside the profile group, the
     * proxy fields inside the proxy group, then the Test button below both groups.
     */
    public Composite customCreateControl(Composite parent) {
        final Composite composite = SWTUtils.createComposite(parent, 1, false, 5, 5);
        // This node seeds every field's initial value and is the same node that performFinish and
        // test later work on.
        final INode target = getInput().getTarget();

        final Group profileGroup =
                SWTUtils.createGroup(
                        composite,
                        AuthenticationTypes.PROFILE.getLabel(),
                        10,
                        2,
                        false,
                        SWTUtils.createGridDataHorizontalFill());

        IForm form = getForm();
        // The address field is the only field here whose validator requires non-empty text; every
        // other field passes a null validator.
        serverAddressTextField =
                new TextField(
                        SWTUtils.createText(profileGroup),
                        PropertyDescriptors.ADDRESS.label,
                        target.getProperty(PropertyDescriptors.ADDRESS),
                        form,
                        ControlValidators.TEXT_NON_EMPTY_VALIDATOR);

        // Login has no validator of its own; the password validator below checks whether it is
        // blank.
        loginTextField =
                new TextField(
                        SWTUtils.createText(profileGroup),
                        AuthenticationPropertyDescriptors.LOGIN.label,
                        target.getProperty(AuthenticationPropertyDescriptors.LOGIN),
                        form,
                        null);

        passwordTextField =
                new PasswordField(
                        SWTUtils.createPassword(profileGroup),
                        AuthenticationPropertyDescriptors.PWD.label,
                        target.getProperty(AuthenticationPropertyDescriptors.PWD),
                        form,
                        new ControlValidators.AControlValidator<Text>() {

                            // The form can show this message whenever validate returns false.
                            public String getMessage() {
                                return AuthenticationMessages.errorPasswordAndNoLogin;
                            }

                            // Cross-field rule that reads both the password and login fields, not
                            // only the control it is given.
                            @Override
                            public boolean validate(Text control) {
                                // A disabled password control always passes, so the rule applies
                                // only while the user can edit it.
                                if (!control.isEnabled()) {
                                    return true;
                                }
                                // Fails only when a password is entered without a login. For
                                // example, password "x" with a blank login returns false, while
                                // login "a" with a blank password passes.
                                if (!StringUtils.isNullEmptyOrBlank(passwordTextField.getValue()) && StringUtils.isNullEmptyOrBlank(loginTextField.getValue())) {
                                    return false;
                                }
                                return true;
                            }
                        });
        passwordTextField.setValue(
                target.getProperty(AuthenticationPropertyDescriptors.PWD));

        useSslCheckField =
                new CheckField(
                        SWTUtils.createButtonCheck(profileGroup),
                        AuthenticationPropertyDescriptors.USE_SSL.label,
                        target.getProperty(AuthenticationPropertyDescriptors.USE_SSL),
                        form,
                        null);
        // Ticking or unticking SSL overwrites the port with 8443 or 8080, replacing any port the
        // user typed. The listener refers to serverPortIntegerTextField, which is only assigned
        // further down; this works because the listener can only fire on a click, after this
        // method has finished.
        useSslCheckField.getControl()
                .addSelectionListener(
                        new SelectionAdapter() {

                            @Override
                            public void widgetSelected(SelectionEvent e) {
                                super.widgetSelected(e);
                                serverPortIntegerTextField.setValue(
                                        useSslCheckField.getValue() ? 8443 : 8080);
                            }
                        });

        serverPortIntegerTextField =
                new IntegerTextField(
                        SWTUtils.createText(profileGroup),
                        AuthenticationPropertyDescriptors.PORT.label,
                        target.getProperty(AuthenticationPropertyDescriptors.PORT),
                        form,
                        null);

        serverUrlTextField =
                new TextField(
                        SWTUtils.createText(profileGroup),
                        AuthenticationPropertyDescriptors.URL.label,
                        target.getProperty(AuthenticationPropertyDescriptors.URL),
                        form,
                        null);

        // Second group, holding the proxy address, port, credentials and the two proxy-use flags.
        final Group proxyGroup =
                SWTUtils.createGroup(
                        composite,
                        AuthenticationMessages.labelProxies,
                        10,
                        2,
                        false,
                        SWTUtils.createGridDataHorizontalFill());

        proxyAddressTextField =
                new TextField(
                        SWTUtils.createText(proxyGroup),
                        AuthenticationPropertyDescriptors.PROXY_ADDRESS.label,
                        target.getProperty(AuthenticationPropertyDescriptors.PROXY_ADDRESS),
                        form,
                        null);

        proxyPortIntegerTextField =
                new IntegerTextField(
                        SWTUtils.createText(proxyGroup),
                        AuthenticationPropertyDescriptors.PROXY_PORT.label,
                        target.getProperty(AuthenticationPropertyDescriptors.PROXY_PORT),
                        form,
                        null);

        proxyLoginTextField =
                new TextField(
                        SWTUtils.createText(proxyGroup),
                        AuthenticationPropertyDescriptors.PROXY_LOGIN.label,
                        target.getProperty(AuthenticationPropertyDescriptors.PROXY_LOGIN),
                        form,
                        null);

        proxyPasswordField =
                new PasswordField(
                        SWTUtils.createPassword(proxyGroup),
                        AuthenticationPropertyDescriptors.PROXY_PASSWORD.label,
                        target.getProperty(
                                AuthenticationPropertyDescriptors.PROXY_PASSWORD),
                        form,
                        null);

        // The two proxy checkboxes are stored as separate properties, USE_PROXY_INTERNET and
        // USE_PROXY_SERVER; performFinish writes both.
        proxyInternetCheckField =
                new CheckField(
                        SWTUtils.createButtonCheck(proxyGroup),
                        AuthenticationPropertyDescriptors.USE_PROXY_INTERNET.label,
                        target.getProperty(
                                AuthenticationPropertyDescriptors.USE_PROXY_INTERNET),
                        form,
                        null);

        proxyServerCheckField =
                new CheckField(
                        SWTUtils.createButtonCheck(proxyGroup),
                        AuthenticationPropertyDescriptors.USE_PROXY_SERVER.label,
                        target.getProperty(
                                AuthenticationPropertyDescriptors.USE_PROXY_SERVER),
                        form,
                        null);

        // Clicking disables the button before calling test, and test's finally block enables it
        // again. While one check is running, the button cannot start another.
        testButton =
                SWTUtils.createButtonPush(
                        composite,
                        16777224,
                        1,
                        CommonsMessages.keywordTest,
                        new SelectionAdapter() {

                            @Override
                            public void widgetSelected(SelectionEvent e) {
                                testButton.setEnabled(false);
                                test();
                            }
                        });

        return composite;
    }

    /**
     * Fixed size for this page: 500 wide by 650 high.
     */
    public Point getPageSize() {
        return new Point(500, 650);
    }

    /**
     * Overwrites all twelve edited properties on the target node with the current field values and
     * returns true unconditionally. test also calls it, so running a test commits the edits to the
     * node.
     */
    protected boolean performFinish() {
        final INode target = getInput().getTarget();
        target.addPropertyValue(AuthenticationPropertyDescriptors.LOGIN, loginTextField.getValue());
        target.addPropertyValue(AuthenticationPropertyDescriptors.PWD, passwordTextField.getValue());
        target.addPropertyValue(
                PropertyDescriptors.ADDRESS,
                serverAddressTextField.getValue());
        target.addPropertyValue(
                AuthenticationPropertyDescriptors.URL, serverUrlTextField.getValue());
        target.addPropertyValue(
                AuthenticationPropertyDescriptors.PORT, serverPortIntegerTextField.getValue());
        target.addPropertyValue(
                AuthenticationPropertyDescriptors.USE_SSL, useSslCheckField.getValue());
        target.addPropertyValue(
                AuthenticationPropertyDescriptors.PROXY_ADDRESS, proxyAddressTextField.getValue());
        target.addPropertyValue(
                AuthenticationPropertyDescriptors.PROXY_LOGIN, proxyLoginTextField.getValue());
        target.addPropertyValue(
                AuthenticationPropertyDescriptors.PROXY_PASSWORD, proxyPasswordField.getValue());
        target.addPropertyValue(
                AuthenticationPropertyDescriptors.PROXY_PORT, proxyPortIntegerTextField.getValue());
        target.addPropertyValue(
                AuthenticationPropertyDescriptors.USE_PROXY_INTERNET,
                proxyInternetCheckField.getValue());
        target.addPropertyValue(
                AuthenticationPropertyDescriptors.USE_PROXY_SERVER, proxyServerCheckField.getValue());
        return true;
    }

    /**
     * The test reads its values from the node, not from the widgets, so the edits must be written
     * to the node first.
     */
    protected void test() {
        // Without this call the test would use the node's previous values instead of what is
        // currently typed.
        performFinish();
        // Everything after this line runs inside the task handed to the scheduler; widget access
        // from here goes through syncExec in the finally block.
        scheduler.execute(
                () -> {
                    try {
                        final INode profile = getInput().getTarget();
                        final String serverAddress =
                                profile.getProperty(PropertyDescriptors.ADDRESS);
                        // A blank address raises an exception, which the catch below turns into an
                        // ExceptionEvent. The finally block still re-enables the button.
                        if (StringUtils.isNullEmptyOrBlank(serverAddress)) {
                            throw new Exception("No server selected");
                        }

                        // The profile's proxy settings are applied before authenticating so the
                        // call uses them. disabledLast in the finally block undoes this whether
                        // the check succeeds or fails.
                        CustomProxySelector.setConfiguration(profile);
                        // COMPLETE_URL is not among the properties performFinish writes; the test
                        // uses whatever value the node returns for it.
                        final String uri =
                                profile.getProperty(
                                        AuthenticationPropertyDescriptors.COMPLETE_URL);
                        final String login =
                                profile.getProperty(AuthenticationPropertyDescriptors.LOGIN);
                        final String password =
                                profile.getProperty(AuthenticationPropertyDescriptors.PWD);
                        // Authenticates and then disconnects straight away, so a passing test
                        // leaves no session open. An exception from either call skips the success
                        // popup.
                        authenticationWebService.authenticate(uri, login, password);
                        disconnectionWebService.disconnect();
                        // The success popup is posted asynchronously with the connected icon.
                        eventManager.async(
                                new PopUpEvent()
                                        .setTexts("Success", AuthenticationMessages.testProfileSuccess)
                                        .setImagePath("platform:/plugin/com.dorvevia.studio.client.events/img/connected.png"));
                    } catch (Exception e) {
                        // Any failure is reported synchronously, wrapped in a new RuntimeException
                        // that carries only the original message, not the original exception.
                        eventManager.sync(new ExceptionEvent(new RuntimeException(e.getMessage())));
                    } finally {
                        CustomProxySelector.disabledLast();
                        // Re-enables the button through the display thread. The disposal check
                        // covers the case where the wizard was closed while the test was still
                        // running.
                        SWTUtils.getDisplay()
                                .syncExec(
                                        () -> {
                                            if (!testButton.isDisposed()) {
                                                testButton.setEnabled(true);
                                            }
                                        });
                    }
                });
    }
}
